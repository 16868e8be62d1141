/*
 * Runs the sticker eraser, the cut-paste eraser and the segmentation editor under Robolectric the
 * way the frame editor drives them. Inputs go into Utils statics, the screen is started, and once
 * it finishes with RESULT_OK its output bitmap is read from another Utils static. stroke turns a
 * layer coordinate into a touch point using the view's current zoom and translation plus the brush
 * OFFSET, and event builds one- or two-finger MotionEvents. Pixels are checked first on the layer
 * the view draws and then on the result. The result keeps the input size for the sticker and
 * segmentation screens, while cut-paste scales its longer side to 750.
 */
package com.dravoza.instashape;

import static com.dravoza.TestImages.solid;
import static com.dravoza.TestImages.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.exifinterface.media.ExifInterface;

import com.dravoza.eraser.TouchImageView;
import com.dravoza.utils.Utils;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import app.nova.instashape.R;

/**
 * The three eraser screens, started as the frame editor starts them: inputs in Utils statics,
 * startActivityForResult, result static and result code read back.
 */
@RunWith(RobolectricTestRunner.class)
public class EraserScreensTest {
    /** The screens' default brush offset: a stroke lands this far above the finger. */
    private static final int OFFSET = 250;

    /**
     * The Utils statics outlive a test, so each one used as an input or a result is cleared here.
     */
    @After
    public void resetUtils() {
        Utils.selectedImageUri = null;
        Utils.stickerEraserSource = Utils.stickerEraserResult = Utils.cutPasteResult = null;
        Utils.originalBitmap = Utils.editSourceBitmap = Utils.editedBitmap = null;
        Utils.scratchColor = 0;
    }

    @Test
    public void stickerEraserErasesStrokesAtTheInputSizeAndReplaysUndoRedo() throws Exception {
        // 640x300 is wider than the screen, so the screen edits a half-size layer.
        Utils.stickerEraserSource = solid(640, 300, Color.RED);
        ActivityController<ATDeluxePhotoFrameEraserStickerActivity> c = start(ATDeluxePhotoFrameEraserStickerActivity.class);
        TouchImageView view = c.get().findViewById(R.id.drawingImageView);
        // Two strokes erase rows 30 and 100 of the layer; one undo must restore only the later
        // stroke, and redo must replay it.
        stroke(view, 30);
        stroke(view, 100);
        assertEquals(0, layerAlpha(view, 60, 100));
        click(c.get(), R.id.iv_undo);
        assertEquals(255, layerAlpha(view, 60, 100));
        assertEquals(0, layerAlpha(view, 60, 30));
        click(c.get(), R.id.iv_redo);
        assertEquals(0, layerAlpha(view, 60, 100));

        // Pinch the image to twice its size about (150, 100); a stroke then lands on the layer
        // pixel that is drawn OFFSET above the finger.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100));
        // Shifting 1 by 8 puts pointer index 1 into the action, so this event is a second finger
        // going down 100 px to the right of the first.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 100, 100, 200, 100));
        // The fingers move from 100 px apart to 200 px apart around x 150, which doubles the zoom.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 50, 100, 250, 100));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP | (1 << 8), 50, 100, 250, 100));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 50, 100));
        assertEquals(2f, view.getCurrentZoom(), 0.01f);
        // This stroke bypasses stroke's mapping: the finger runs from x 150 to 200 along screen y
        // 300.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 150, 300));
        for (int x = 160; x <= 200; x += 10) view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, x, 300));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 200, 300));
        // Inverting the image matrix maps the screen point the brush reaches (the stroke's middle,
        // x 175, OFFSET above the finger) back to a layer pixel.
        Matrix inverse = new Matrix();
        view.getImageMatrix().invert(inverse);
        float[] hit = {175, 300 - OFFSET};
        inverse.mapPoints(hit);
        assertEquals(0, layerAlpha(view, (int) hit[0], (int) hit[1]));

        click(c.get(), R.id.iv_done);
        Bitmap result = awaitResult(c, () -> Utils.stickerEraserResult);
        // The result keeps the 640x300 input size, so every layer coordinate doubles: layer (60,
        // 30) becomes result (120, 60), and layer (60, 100) becomes result (120, 200); hit is
        // truncated to int before it is doubled.
        assertEquals(640, result.getWidth());
        assertEquals(300, result.getHeight());
        assertEquals(0, Color.alpha(result.getPixel(120, 60)));
        assertEquals(0, Color.alpha(result.getPixel(120, 200)));
        assertEquals(0, Color.alpha(result.getPixel((int) hit[0] * 2, (int) hit[1] * 2)));
        // A corner that no stroke reached keeps the source colour.
        assertEquals(Color.RED, result.getPixel(620, 290));
    }

    @Test
    public void cutPasteEraserReadsTheSelectedUriUprightAndReturnsItAt750() throws Exception {
        // Left half red, right half blue, tagged "rotate 90 clockwise": upright, red is on top.
        Bitmap halves = solid(200, 100, Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        new Canvas(halves).drawRect(100, 0, 200, 100, blue);
        File file = write(halves, new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.jpg"));
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        // ROTATE_90 means the stored 200x100 image must be turned a quarter turn clockwise to an
        // upright 100x200, which moves the red left half to the top.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        Utils.selectedImageUri = Uri.fromFile(file);

        ActivityController<EraserCutpastImageActivity> c = start(EraserCutpastImageActivity.class);
        TouchImageView view = c.get().findViewById(R.id.drawingImageView);
        stroke(view, 30);
        stroke(view, 100);
        click(c.get(), R.id.iv_undo);
        assertEquals(255, layerAlpha(view, 60, 100));
        click(c.get(), R.id.iv_redo);
        assertEquals(0, layerAlpha(view, 60, 100));
        click(c.get(), R.id.iv_done);
        Bitmap result = awaitResult(c, () -> Utils.cutPasteResult);

        // The upright 100x200 image, scaled so its longer side is 750, gives 375x750; layer pixels
        // map to result pixels by 750 over the layer height.
        assertEquals(375, result.getWidth());
        assertEquals(750, result.getHeight());
        float scale = 750f / layer(view).getHeight();
        assertEquals(0, Color.alpha(result.getPixel((int) (60 * scale), (int) (30 * scale))));
        assertEquals(0, Color.alpha(result.getPixel((int) (60 * scale), (int) (100 * scale))));
        // The bounds are loose because JPEG compression shifts colours; a red top and a blue
        // bottom show that the EXIF rotation was applied.
        int top = result.getPixel(300, 100), bottom = result.getPixel(300, 700);
        assertTrue(Color.red(top) > 200 && Color.blue(top) < 60);
        assertTrue(Color.blue(bottom) > 200 && Color.red(bottom) < 60);
    }

    @Test
    public void cutPasteEraserWithoutUriReadsTheTempFileInPictures() throws Exception {
        // With no selected Uri the screen reads erasetempBackgroung.jpg from the public Pictures
        // directory, which needs external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        write(solid(300, 150, Color.GREEN), new File(pictures, "erasetempBackgroung.jpg"));

        ActivityController<EraserCutpastImageActivity> c = start(EraserCutpastImageActivity.class);
        click(c.get(), R.id.iv_done);
        Bitmap result = awaitResult(c, () -> Utils.cutPasteResult);
        // The 300x150 file, scaled so its longer side is 750, gives 750x375, and its centre stays
        // green.
        assertEquals(750, result.getWidth());
        assertEquals(375, result.getHeight());
        assertTrue(Color.green(result.getPixel(375, 180)) > 200);
    }

    @Test
    public void cutPasteEraserClosesWithoutAResultWhenTheSelectedUriCannotBeRead() throws Exception {
        // The Uri points to a file that does not exist, so the screen must finish at once with
        // RESULT_CANCELED.
        Utils.selectedImageUri = Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.jpg"));
        ActivityController<EraserCutpastImageActivity> c = start(EraserCutpastImageActivity.class);
        assertTrue(c.get().isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(c.get()).getResultCode());
        // Each controller is torn down before the next screen is started.
        c.pause().stop().destroy();

        // A file that opens but is no image decodes to null.
        File text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.jpg");
        // Readable bytes that are not an image must also make the screen finish straight away.
        Files.write(text.toPath(), "not an image".getBytes());
        Utils.selectedImageUri = Uri.fromFile(text);
        c = start(EraserCutpastImageActivity.class);
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
    }

    @Test
    public void segmentationDrawsColorSegmentErasesAndReplaysModes() throws Exception {
        Utils.originalBitmap = solid(200, 100, Color.WHITE);
        Utils.editSourceBitmap = solid(200, 100, Color.GREEN);
        ActivityController<SegmentationEditActivity> c = start(SegmentationEditActivity.class);
        // The expected draw colour is read from the colorSegment resource.
        int segment = c.get().getResources().getColor(R.color.colorSegment);
        TouchImageView view = c.get().findViewById(R.id.drawingImageView);
        // The drawing layer shows half-transparent over the original.
        assertEquals(65, view.getImageAlpha());

        // btnDraw paints the segment colour along row 30, and btnErase then clears alpha along row
        // 70.
        click(c.get(), R.id.btnDraw);
        stroke(view, 30);
        click(c.get(), R.id.btnErase);
        stroke(view, 70);
        assertEquals(segment, layer(view).getPixel(60, 30));
        assertEquals(0, layerAlpha(view, 60, 70));
        // Two undos reverse both strokes in turn, restoring the source green and full alpha; two
        // redos bring both strokes back before done.
        click(c.get(), R.id.iv_undo);
        click(c.get(), R.id.iv_undo);
        assertEquals(Color.GREEN, layer(view).getPixel(60, 30));
        assertEquals(255, layerAlpha(view, 60, 70));
        click(c.get(), R.id.iv_redo);
        click(c.get(), R.id.iv_redo);

        click(c.get(), R.id.iv_done);
        Bitmap result = awaitResult(c, () -> Utils.editedBitmap);
        // The result keeps the 200x100 input size, so layer coordinates and result coordinates are
        // the same.
        assertEquals(200, result.getWidth());
        assertEquals(100, result.getHeight());
        assertEquals(segment, result.getPixel(60, 30));
        assertEquals(0, Color.alpha(result.getPixel(60, 70)));
        assertEquals(Color.GREEN, result.getPixel(190, 95));
    }

    @Test
    public void backLeavesEveryResultUntouched() throws Exception {
        // Every result static holds the same bitmap beforehand, and after back on each screen it
        // must still be that exact object.
        Bitmap earlier = solid(10, 10, Color.BLACK);
        Utils.cutPasteResult = Utils.stickerEraserResult = Utils.editedBitmap = earlier;
        // Inputs for all three screens are set up front so that each screen starts with an image
        // to edit.
        Utils.selectedImageUri = Uri.fromFile(write(solid(300, 150, Color.GREEN),
                new File(RuntimeEnvironment.getApplication().getCacheDir(), "back.jpg")));
        Utils.stickerEraserSource = solid(200, 100, Color.RED);
        Utils.originalBitmap = solid(200, 100, Color.WHITE);
        Utils.editSourceBitmap = solid(200, 100, Color.GREEN);
        for (Class<? extends Activity> screen : java.util.Arrays.asList(EraserCutpastImageActivity.class,
                ATDeluxePhotoFrameEraserStickerActivity.class, SegmentationEditActivity.class)) {
            ActivityController<? extends Activity> c = start(screen);
            // A stroke is made first, so back discards real edits rather than an untouched layer.
            stroke(c.get().findViewById(R.id.drawingImageView), 30);
            click(c.get(), R.id.back);
            assertTrue(screen.getSimpleName(), c.get().isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(c.get()).getResultCode());
            c.pause().stop().destroy();
        }
        assertSame(earlier, Utils.cutPasteResult);
        assertSame(earlier, Utils.stickerEraserResult);
        assertSame(earlier, Utils.editedBitmap);
    }

    private static <T extends Activity> ActivityController<T> start(Class<T> screen) {
        // setup runs create, start and resume, so on return the screen has loaded its input and
        // laid out its views.
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup();
    }

    /** Waits for the screen's background task to finish it, then lets it be destroyed. */
    private static Bitmap awaitResult(ActivityController<? extends Activity> c, java.util.function.Supplier<Bitmap> result)
            throws InterruptedException {
        // The task scales on a background thread and posts its end to the main looper.
        for (int i = 0; i < 1000 && !c.get().isFinishing(); i++) {
            // Up to 1000 rounds of 10 ms, about 10 s in all; each round idles the main looper so
            // that the finish posted by the task can run.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(c.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(c.get()).getResultCode());
        // The result is read only after the screen is destroyed, so it must survive the screen's
        // teardown.
        c.pause().stop().destroy();
        assertNotNull(result.get());
        return result.get();
    }

    /** A one-finger stroke along layer row y, from x 20 to 100, at the view's current matrix. */
    private static void stroke(TouchImageView view, int y) {
        // Layer point (x, y) is mapped to view point (x*z + t.x, y*z + t.y), and OFFSET is added
        // to y because the brush lands that far above the finger; at zoom 1 with no shift, row 30
        // is touched at view y 280.
        PointF t = view.getTransform();
        float z = view.getCurrentZoom();
        for (int x = 20; x <= 100; x += 10) {
            // Down at x 20, a move every 10 px up to 100, then up at 100 on the same row.
            int action = x == 20 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(event(action, x * z + t.x, y * z + t.y + OFFSET));
        }
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 100 * z + t.x, y * z + t.y + OFFSET));
    }

    private static MotionEvent event(int action, float... xy) {
        // xy holds one x, y pair per finger, and each pointer's id equals its index.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same; meta state, buttons, device, edge flags, source
        // and flags are 0, and both precisions are 1.
        return MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static Bitmap layer(TouchImageView view) {
        // The view's drawable bitmap is the editable layer that the strokes change.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static int layerAlpha(TouchImageView view, int x, int y) {
        return Color.alpha(layer(view).getPixel(x, y));
    }

    private static void click(Activity activity, int id) {
        // No looper idling happens here, because undo, redo, done and back are checked right after
        // the click.
        activity.findViewById(id).performClick();
    }
}
