/*
 * Tests the shape editing screen, which start() opens on a photo file the way Home does. The tests
 * press its buttons and shape tiles and then sample what the shape area draws: pixel() reads a
 * corner, where the mask lies, and the centre, where the photo shows through. Utils.savedBitmap
 * and Utils.pendingUri are static fields that the screen shares with other screens, so setUp and
 * tearDown reset them around every test. One test drives TouchManager directly with events built
 * by touch(). The others check the intents and files the screen hands to the frame editor, remake,
 * share and viewer screens, and how it rejects an image it cannot decode.
 */
package com.dravoza.instashape;

import static com.dravoza.TestImages.solid;
import static com.dravoza.TestImages.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.nova.instashape.R;

import com.dravoza.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SecondShape_ActivityTest {
    // Placeholder mask colours: geometric shapes (the circle the screen starts with) and hearts.
    private static final int GEOMETRIC = 0xFF1E88E5, HEARTS = 0xFFE91E63;
    private File pictures;
    /**
     * Set by start(); every helper that finds views reads from this instance.
     */
    private SecondShape_Activity activity;

    @Before
    public void setUp() {
        pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // This makes background work such as loading and saving run inline, so a click's effects
        // are complete after idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Utils.savedBitmap = null;
        // The field starts as Uri.EMPTY and not null, so the later check that the editor button
        // clears it to null means something.
        Utils.pendingUri = Uri.EMPTY;
    }

    @After
    public void tearDown() {
        Utils.savedBitmap = null;
        Utils.pendingUri = null;
    }

    private File image(String name, int color) throws Exception {
        // The bitmap is a single 300x200 colour, so any pixel of the photo reads as that colour
        // and its 3:2 ratio can be checked after it is handed on.
        return write(solid(300, 200, color), new File(pictures, name));
    }

    /** Starts the screen as Home does after the camera, the gallery or a template: extra imagePath. */
    private void start(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondShape_Activity.class).putExtra("imagePath", path);
        activity = Robolectric.buildActivity(SecondShape_Activity.class, intent).setup().get();
        idle();
    }

    private void startOnRedPhoto() throws Exception {
        start(image("shape_photo.png", Color.RED).getAbsolutePath());
    }

    /** Runs what is due, and a frame for views added since (the photo is placed at its first draw). */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Tile i of the open shape gallery; 0 is the close tile. */
    private void tile(int i) {
        ViewGroup gallery = activity.findViewById(R.id.dfrntcatgry_shapes_layout);
        ((ViewGroup) gallery.getChildAt(i)).getChildAt(0).performClick();
        idle();
    }

    /** The shape area as it is drawn (and saved): the photo with the mask over it. */
    private int pixel(boolean centre) {
        View screen = activity.findViewById(R.id.shape_screen);
        // The bitmap matches the laid-out size of the shape area and draw() paints the photo with
        // its mask. For a 480-pixel square, the centre sample is (240, 240) and the corner sample
        // is (3, 3).
        Bitmap drawn = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(drawn));
        return centre ? drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2) : drawn.getPixel(3, 3);
    }

    /** A touch event whose pointers have the given ids, at the given x (y 0), in that order. */
    private static MotionEvent touch(int action, int[] ids, float... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[ids.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ids.length];
        // Pointer i gets id ids[i] and x xs[i]; y stays 0 because PointerCoords starts at zero.
        for (int i = 0; i < ids.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = ids[i];
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
        }
        // Down and event times are 0, the x and y precision are 1 and the other fields are 0; the
        // test varies only the action, the ids and the x values.
        return MotionEvent.obtain(0, 0, action, ids.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void thePhotosTouchTrackingFollowsTheFingerLeftWhenTheFirstLifts() {
        TouchManager touches = new TouchManager(2);
        touches.onTouchEvent(touch(MotionEvent.ACTION_DOWN, new int[] { 0 }, 0));
        // The pointer index is packed into the action: 1 << ACTION_POINTER_INDEX_SHIFT added to
        // ACTION_POINTER_DOWN says that index 1, which is id 1 here, went down.
        touches.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, new int[] { 0, 1 }, 0, 100));
        // With no index bits set, the event refers to index 0, so the finger with id 0 lifts while
        // id 1 stays down.
        touches.onTouchEvent(touch(MotionEvent.ACTION_POINTER_UP, new int[] { 0, 1 }, 0, 100));
        // Id 1 now sits at index 0, so TouchManager must track it by id to report x = 110 for
        // pointer 1.
        touches.onTouchEvent(touch(MotionEvent.ACTION_MOVE, new int[] { 1 }, 110));
        assertTrue(touches.isPointerDown(1));
        assertEquals(110, touches.getCurrentPoint(1).getX(), 0);
        touches.onTouchEvent(touch(MotionEvent.ACTION_UP, new int[] { 1 }, 110));
        // Once the last finger lifts, no pointers remain tracked.
        assertEquals(0, touches.getPointerCount());
    }

    @Test
    public void aCategoryAndAShapeTilePutThatMaskOverThePhoto() throws Exception {
        startOnRedPhoto();
        View screen = activity.findViewById(R.id.shape_screen);
        // The shape area is laid out as a square.
        assertEquals(screen.getWidth(), screen.getHeight());
        // Before any choice, the corner shows the geometric mask colour of the starting circle,
        // and the centre shows the red photo through the mask's opening.
        assertEquals(GEOMETRIC, pixel(false));
        assertEquals(Color.RED, pixel(true));

        click(R.id.heart_shapes_btn);
        ViewGroup gallery = activity.findViewById(R.id.dfrntcatgry_shapes_layout);
        // There are 16 children: the close tile at index 0 plus 15 heart shapes.
        assertEquals(16, gallery.getChildCount());
        // The category row is hidden while a shape gallery is open.
        assertEquals(View.GONE, activity.findViewById(R.id.shapes_category_layout).getVisibility());
        tile(1);
        assertEquals(HEARTS, pixel(false));
        assertEquals(Color.RED, pixel(true));

        // Tile 0 closes the gallery and brings back the category row.
        tile(0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.shapes_category_layout).getVisibility());
        assertEquals(View.GONE, gallery.getVisibility());
    }

    @Test
    public void theColourPickerRecoloursThisAndLaterMasks() throws Exception {
        startOnRedPhoto();
        click(R.id.shape_color_btn);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button is pressed without picking a colour, so green is what the picker
        // applies by default.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Color.GREEN, pixel(false));
        assertEquals(Color.RED, pixel(true));

        click(R.id.heart_shapes_btn);
        // A mask picked after the colour change is also drawn green, so the chosen colour carries
        // over to later masks.
        tile(1);
        assertEquals(Color.GREEN, pixel(false));
        assertEquals(Color.RED, pixel(true));
    }

    @Test
    public void theFrameEditorGetsThePhotoAndItsResult9ReplacesIt() throws Exception {
        startOnRedPhoto();
        click(R.id.shape_editor_btn);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(5, started.requestCode);
        Intent intent = started.intent;
        assertEquals(ATDeluxePhotoFrameEditorActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("isFromMain", false));
        // The screen hands the photo over through the static Utils.savedBitmap.
        Bitmap handed = Utils.savedBitmap;
        // Size is given as height then width: a 300x200 bitmap gives "200x300".
        assertEquals(handed.getHeight() + "x" + handed.getWidth(), intent.getStringExtra("Size"));
        // The handed bitmap may be scaled, so only its 3:2 ratio is checked, within 0.02.
        assertEquals(300f / 200, (float) handed.getWidth() / handed.getHeight(), 0.02f);
        assertEquals("Create Your Own", intent.getStringExtra("Tital"));
        assertNull(Utils.pendingUri);

        // Only result code 9 replaces the photo; the editor's file is read, then deleted.
        ViewGroup frame = activity.findViewById(R.id.imageview_frame);
        View photo = frame.getChildAt(0);
        File edited = write(solid(120, 240, Color.BLUE), new File(pictures, "edited.png"));
        // RESULT_OK is not 9, so the photo view must stay the same instance and the editor's file
        // must stay on disk.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(edited)));
        idle();
        assertSame(photo, frame.getChildAt(0));
        assertTrue(edited.exists());
        shadowOf(activity).receiveResult(intent, 9, new Intent().setData(Uri.fromFile(edited)));
        idle();
        assertEquals(1, frame.getChildCount());
        // The decoded replacement is read from the view's private "bitmap" field by reflection;
        // its 120x240 size shows it was shown without being fitted to the old photo.
        Bitmap shown = ReflectionHelpers.getField(frame.getChildAt(0), "bitmap");
        assertEquals(120, shown.getWidth());
        assertEquals(240, shown.getHeight());
        assertEquals(Color.BLUE, pixel(true));
        // After a result of 9 has been read, the editor's file is removed.
        assertFalse(edited.exists());
    }

    @Test
    public void remakeAndShareStartTheirScreensWithThePhotoAndTheCapture() throws Exception {
        startOnRedPhoto();
        // The screen passes the display width as the resolution, and the share capture is a square
        // of that size.
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        click(R.id.shape_remake_btn);
        ShadowActivity.IntentForResult remake = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(5, remake.requestCode);
        assertEquals(Image_Remake.class.getName(), remake.intent.getComponent().getClassName());
        // The remake data is a file Uri for Pictures/InstaShapes/tempeditor.png. It holds the bare
        // photo, which is red at (10, 10), with no mask.
        File temp = new File(remake.intent.getData().getPath());
        assertEquals(new File(pictures, "InstaShapes/tempeditor.png"), temp);
        assertEquals(Color.RED, BitmapFactory.decodeFile(temp.getPath()).getPixel(10, 10));
        assertEquals(width, remake.intent.getIntExtra("picresolution", 0));
        // The tool titles are checked in this exact order.
        assertArrayEquals(new String[] { "CROP", "ORIENTATION", "EFFECTS", "VINTAGE", "OVERLAY", "FRAMES", "BORDER", "RESET" },
                remake.intent.getStringArrayExtra("tool_title"));

        click(R.id.shape_share_btn);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Share_Activity.class.getName(), share.getComponent().getClassName());
        File capture = new File(share.getData().getPath());
        // Share captures go to Pictures/InstaShapes, while Done saves to a folder named after the
        // app.
        assertEquals(new File(pictures, "InstaShapes"), capture.getParentFile());
        Bitmap captured = BitmapFactory.decodeFile(capture.getPath());
        assertEquals(width, captured.getWidth());
        assertEquals(width, captured.getHeight());
        assertEquals(width, share.getIntExtra("picresolution", 0));
        assertEquals("InstaShapes", share.getStringExtra("foldername"));
    }

    @Test
    public void doneSavesAPngInTheAppFolderAndOpensTheViewerOnIt() throws Exception {
        startOnRedPhoto();
        click(R.id.done);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewImage_Activity.class.getName(), viewer.getComponent().getClassName());
        File saved = new File(viewer.getStringExtra("imgPath"));
        assertEquals(new File(pictures, activity.getString(R.string.app_name)), saved.getParentFile());
        assertTrue(saved.getName().endsWith("_.png"));
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        // The saved PNG matches what is drawn: the mask colour at the corner and the photo at the
        // centre.
        assertEquals(GEOMETRIC, png.getPixel(3, 3));
        assertEquals(Color.RED, png.getPixel(png.getWidth() / 2, png.getHeight() / 2));
        assertEquals("Editor", viewer.getStringExtra("Type"));
        // The default is true, so this passes only if the extra is present and false.
        assertFalse(viewer.getBooleanExtra("isfromcreation", true));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUndecodableFileIsReportedAndTheScreenCloses() throws Exception {
        File text = new File(pictures, "not_an_image.jpg");
        try (FileOutputStream out = new FileOutputStream(text)) {
            // The text bytes cannot be decoded as a bitmap, which sends the screen down its error
            // path.
            out.write("no image here".getBytes("UTF-8"));
        }
        start(text.getAbsolutePath());
        assertEquals("unsupported image file", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
