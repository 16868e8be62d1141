/*
 * Exercises the Image_Remake photo editor under Robolectric by driving its tool buttons, option
 * galleries, dialogs and apply button and then reading back the preview and sourceBitmap. Each
 * test writes a 200x100 photo, red on the left half and blue on the right, and starts the editor
 * on it with a given reported OpenGL ES version. AsyncTask work runs in place, and idle() advances
 * the main looper 400 ms after every action so posted results land before the asserts. The two
 * colours let flips, rotations, crops and borders show up as pixel checks at known points of the
 * scaled image, which is as wide as the display.
 */
package com.dravoza.instashape;

import static com.dravoza.TestImages.solid;
import static com.dravoza.TestImages.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.nova.instashape.R;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageAlphaBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class Image_RemakeTest {
    private static final int RED = Color.RED, BLUE = Color.BLUE;
    private Image_Remake editor;
    /**
     * Display width in pixels; the editor scales the photo to it, so the 200x100 photo shows as
     * width by width/2.
     */
    private int width;

    @Before
    public void setUp() {
        // AsyncTask work runs in place; its results still arrive through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
    }

    /** Starts the editor as SecondShape_Activity.openRemakeEditor does, on a 200x100 photo red left, blue right. */
    private ActivityController<Image_Remake> start(int glEsVersion) throws Exception {
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "remake.png");
        Bitmap bitmap = solid(200, 100, RED);
        // The left half stays red and the right half is painted blue, so a horizontal flip shows
        // blue at the left edge.
        for (int x = 100; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                bitmap.setPixel(x, y, BLUE);
            }
        }
        write(bitmap, photo);
        // The resolution extra is the display width, and tool_title names eight tools, matching
        // the 8 children of btn_gallery asserted later.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Image_Remake.class)
                .setData(Uri.fromFile(photo))
                .putExtra("picresolution", width)
                .putExtra("tool_title", new String[] { "CROP", "ORIENTATION", "EFFECTS", "VINTAGE",
                        "OVERLAY", "FRAMES", "BORDER", "RESET" });
        ActivityController<Image_Remake> controller = Robolectric.buildActivity(Image_Remake.class, intent);
        // Set on the shadow ActivityManager before setup because the editor reads it while
        // starting; in Android's encoding 0x20000 is ES 2.0 and 0x10001 is ES 1.1, on which the
        // editor finishes.
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = glEsVersion;
        shadowOf((ActivityManager) controller.get().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        editor = controller.setup().get();
        idle();
        return controller;
    }

    private static void idle() {
        // A fixed 400 ms of looper time after each action lets posted work and AsyncTask results
        // reach the views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private void tool(int id) {
        // Tool buttons are found in btn_gallery by small integer ids: here 1 opens effects, 2
        // crop, 3 vintage, 4 frames, 5 overlay, 6 reset, 7 border and 8 orientation.
        click(R.id.btn_gallery, id);
    }

    private void click(int galleryId, int id) {
        ((ViewGroup) editor.findViewById(galleryId)).findViewById(id).performClick();
        idle();
    }

    private void apply() {
        editor.findViewById(R.id.pic_apply_layout).performClick();
        idle();
    }

    private Bitmap preview() {
        // The preview drawable must be a BitmapDrawable for this cast.
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.iv_imagemaker)).getDrawable()).getBitmap();
    }

    private static void clickDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }

    @Test
    public void loadsThePhotoAndBuildsTheToolsOnlyWithOpenGlEs2() throws Exception {
        // On ES 2.0 the editor stays, shows the photo at width by width/2 and builds 8 tools and
        // 24 effects.
        start(0x20000);
        assertFalse(editor.isFinishing());
        assertEquals(width, preview().getWidth());
        assertEquals(width / 2, preview().getHeight());
        assertEquals(8, ((ViewGroup) editor.findViewById(R.id.btn_gallery)).getChildCount());
        assertEquals(24, ((ViewGroup) editor.findViewById(R.id.effect_gallery)).getChildCount());

        start(0x10001);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void aCropRatioCropsTheImage() throws Exception {
        start(0x20000);
        tool(2);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.pic_CropImageView).getVisibility());
        // Crop option 1 gives a square; its side cannot exceed the preview height, width/2, as the
        // crop is cut from that picture.
        click(R.id.crop_gallery, 1);
        apply();
        Bitmap cropped = preview();
        assertEquals(cropped.getWidth(), cropped.getHeight());
        assertTrue(cropped.getHeight() <= width / 2);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.iv_imagemaker).getVisibility());
    }

    @Test
    public void rotateAndFlipChangeTheImageAndResetAsksThenReloads() throws Exception {
        start(0x20000);
        tool(8);
        // Flip x mirrors left and right, so (0, width/4) turns blue; rotating right turns width by
        // width/2 into width/2 by width with blue at (width/4, 0); flip y then brings red there.
        click(R.id.orientation_gallery, R.id.flip_x);
        assertEquals(BLUE, preview().getPixel(0, width / 4));
        click(R.id.orientation_gallery, R.id.rotate_right);
        assertEquals(width / 2, preview().getWidth());
        assertEquals(width, preview().getHeight());
        assertEquals(BLUE, preview().getPixel(width / 4, 0));
        click(R.id.orientation_gallery, R.id.flip_y);
        assertEquals(RED, preview().getPixel(width / 4, 0));
        apply();
        assertEquals(width, editor.sourceBitmap.getHeight());

        // Reset asks first, and sourceBitmap stays rotated until yes reloads the photo at the
        // display width with red at the top-left.
        tool(6);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.pic_reset_txt);
        assertTrue(message.getText().toString().contains("reset"));
        assertEquals(width, editor.sourceBitmap.getHeight());
        clickDialog(R.id.pic_dialog_yes);
        assertEquals(width, editor.sourceBitmap.getWidth());
        assertEquals(RED, preview().getPixel(0, 0));

        // Past its half, a flip shows the second view in place of the first.
        for (int axis = 0; axis < 2; axis++) {
            View first = new View(editor), second = new View(editor);
            second.setVisibility(View.GONE);
            Animation flip = axis == 0 ? new FlipAnimationX(first, second) : new FlipAnimationY(first, second);
            flip.initialize(100, 100, 100, 100);
            flip.setStartTime(0);
            // Starting at time 0 and asking for the transformation at 250 runs the animation that
            // far in one step, without a looper.
            flip.getTransformation(250, new Transformation());
            assertEquals(View.GONE, first.getVisibility());
            assertEquals(View.VISIBLE, second.getVisibility());
        }
    }

    /** A renderer whose render fails, as when memory runs out. */
    private GPUImage failingRenderer() {
        // Subclasses GPUImage so the filtered render throws OutOfMemoryError.
        return new GPUImage(editor) {
            @Override
            public Bitmap getBitmapWithFilterApplied() {
                throw new OutOfMemoryError();
            }
        };
    }

    /** Applies the open tool with a render that fails: the picture shown stays, not recycled. */
    private void applyFailingRender() {
        // The editor's renderer field is replaced directly, so apply renders through the failing
        // one.
        editor.gpuImage = failingRenderer();
        Bitmap shown = editor.sourceBitmap;
        apply();
        assertSame(shown, editor.sourceBitmap);
        assertFalse(shown.isRecycled());
    }

    @Test
    public void anEffectPicksTheFilterOfItsIndexAndApplyCommitsIt() throws Exception {
        start(0x20000);
        tool(1);
        click(R.id.effect_gallery, 1);
        // Effect 1 is a hue filter and shows the seek bar layout; effect 0, grayscale, hides it.
        assertTrue(editor.currentFilter instanceof GPUImageHueFilter);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.seekbarlayout).getVisibility());
        click(R.id.effect_gallery, 0);
        assertTrue(editor.currentFilter instanceof GPUImageGrayscaleFilter);
        assertEquals(View.GONE, editor.findViewById(R.id.seekbarlayout).getVisibility());

        // Apply recycles the old sourceBitmap, replaces it with the filtered one at full width and
        // closes the effect gallery.
        Bitmap before = editor.sourceBitmap;
        apply();
        assertNotSame(before, editor.sourceBitmap);
        assertTrue(before.isRecycled());
        assertEquals(View.GONE, editor.findViewById(R.id.effect_gallery).getVisibility());
        assertEquals(width, editor.sourceBitmap.getWidth());

        // Effect 0 is chosen again so a filter is pending when the failing render runs.
        tool(1);
        click(R.id.effect_gallery, 0);
        applyFailingRender();
    }

    @Test
    public void vintageOverlayAndFrameTapsBlendTheirPicture() throws Exception {
        start(0x20000);
        // Each row gives the tool id, its gallery, the option id and the drawable that option must
        // select; each choice becomes an alpha-blend filter over a 256-pixel-wide effect bitmap.
        int[][] taps = { { 3, R.id.vintage_gallery, 2, R.drawable.vintage_pic3 },
                { 5, R.id.overlay_gallery, 0, R.drawable.overlay_pic1 },
                { 4, R.id.frame_gallery, 24, R.drawable.frame_pic25 } };
        for (int[] tap : taps) {
            tool(tap[0]);
            click(tap[1], tap[2]);
            assertEquals(tap[3], Image_Remake.selectedResource);
            assertTrue(editor.currentFilter instanceof GPUImageAlphaBlendFilter);
            assertEquals(256, GPUImageFilterTools.effectBitmap.getWidth());
            Bitmap before = editor.sourceBitmap;
            apply();
            assertNotSame(before, editor.sourceBitmap);
        }
        tool(3);
        click(R.id.vintage_gallery, 2);
        applyFailingRender();
    }

    @Test
    public void borderColourAndSizePaintTheEdges() throws Exception {
        start(0x20000);
        tool(7);
        // At first the border is white: x=7 is white and x=8 red, so it starts 8 pixels wide on
        // the left.
        assertEquals(Color.WHITE, preview().getPixel(7, 50));
        assertEquals(RED, preview().getPixel(8, 50));

        click(R.id.border_gallery, 0);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        View satVal = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        long now = SystemClock.uptimeMillis();
        // A touch at the bottom-left of the saturation-brightness square picks black; OK then
        // repaints the border.
        satVal.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, satVal.getHeight(), 0));
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Color.BLACK, preview().getPixel(7, 50));

        click(R.id.border_gallery, 1);
        SeekBar seekBar = editor.findViewById(R.id.pic_seekbar);
        assertEquals(50, seekBar.getMax());
        seekBar.setProgress(30);
        // setProgress alone does not send onStopTrackingTouch, so the listener is called by hand;
        // at 30 the border reaches x=31 and x=32 is red.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals(Color.BLACK, preview().getPixel(31, 50));
        assertEquals(RED, preview().getPixel(32, 50));
        // Once applied, the border is part of sourceBitmap: the middle of the top row is black.
        apply();
        assertEquals(width, editor.sourceBitmap.getWidth());
        assertEquals(Color.BLACK, editor.sourceBitmap.getPixel(width / 2, 0));
    }

    @Test
    public void doneWritesTheImageAndReturnsNineWithItsFileUri() throws Exception {
        start(0x20000);
        // Done writes the picture to a file, finishes with result code 9 and the file's Uri, and
        // the saved file holds the full-width picture, red at the top-left.
        editor.findViewById(R.id.pic_done_layout).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(9, shadowOf(editor).getResultCode());
        Uri uri = shadowOf(editor).getResultIntent().getData();
        assertEquals("file", uri.getScheme());
        Bitmap saved = android.graphics.BitmapFactory.decodeFile(uri.getPath());
        assertEquals(width, saved.getWidth());
        assertEquals(RED, saved.getPixel(0, 0));
    }

    @Test
    public void backClosesAnOpenToolAndAtTheTopAsksBeforeLeaving() throws Exception {
        start(0x20000);
        tool(2);
        // The first back closes the open crop gallery; the next, with no tool open, shows the exit
        // dialog, where no keeps the editor and yes finishes it with RESULT_CANCELED.
        pressBack();
        assertEquals(View.GONE, editor.findViewById(R.id.crop_gallery).getVisibility());
        assertFalse(editor.isFinishing());

        pressBack();
        assertFalse(editor.isFinishing());
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals(editor.getString(R.string.pic_exit_txt),
                ((TextView) exit.findViewById(R.id.pic_reset_txt)).getText().toString());
        clickDialog(R.id.pic_dialog_no);
        assertFalse(editor.isFinishing());

        pressBack();
        clickDialog(R.id.pic_dialog_yes);
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
    }

    private void pressBack() {
        // A down and an up event are both sent, as a real key press gives.
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }
}
