/*
 * Runs ATDeluxePhotoFrameEditorActivity under Robolectric and plays the part of each screen it
 * opens. next() checks which activity was started. The test then sets the Utils or
 * ATDeluxePhotoFrameFontText_Activity statics that screen would set, and answer() delivers
 * RESULT_OK and drains the main looper. render() draws the StickerView into a bitmap so pixels of
 * the composed picture can be checked. The statics are process-wide and outlive each activity, so
 * the @After puts every one back to fixed values.
 */
package com.dravoza.instashape;

import static com.dravoza.TestImages.solid;
import static com.dravoza.TestImages.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravoza.stickers.DrawableSticker;
import com.dravoza.stickers.StickerView;
import com.dravoza.stickers.TextSticker;
import com.dravoza.utils.Utils;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import app.nova.instashape.R;

/**
 * The frame editor started as SecondShape_Activity starts it; the screens it opens are answered
 * with the statics and result codes they set.
 */
@RunWith(RobolectricTestRunner.class)
public class ATDeluxePhotoFrameEditorActivityTest {
    /**
     * A plain white photo, so any pixel that differs shows a pattern, a sticker or a recolour.
     */
    private static final int PHOTO = Color.WHITE;

    @After
    public void resetStatics() {
        Utils.savedBitmap = Utils.stickerEraserSource = Utils.stickerEraserResult = Utils.cutPasteResult = null;
        Utils.originalBitmap = Utils.editSourceBitmap = Utils.editedBitmap = null;
        Utils.pendingUri = Utils.selectedImageUri = null;
        ATDeluxePhotoFrameFontText_Activity.textInput = null;
        ATDeluxePhotoFrameFontText_Activity.multicolorCheck = null;
        ATDeluxePhotoFrameFontText_Activity.currentTypeface = null;
        // The style statics go back to set values rather than null: grey shadow, black gradient
        // ends, no offset, radius 1 and full alpha 255.
        ATDeluxePhotoFrameFontText_Activity.shadowColor = Color.GRAY;
        ATDeluxePhotoFrameFontText_Activity.gradientColorStart = Color.BLACK;
        ATDeluxePhotoFrameFontText_Activity.gradientColorEnd = Color.BLACK;
        ATDeluxePhotoFrameFontText_Activity.shadowDx = ATDeluxePhotoFrameFontText_Activity.shadowDy = 0;
        ATDeluxePhotoFrameFontText_Activity.shadowRadius = 1;
        ATDeluxePhotoFrameFontText_Activity.textAlpha = 255;
    }

    @Test
    public void patternTapAndYesShowsThePatternAndAScratchUncoversThePhoto() throws Exception {
        // A 200x100 photo, so start passes "100x200" as Size.
        ATDeluxePhotoFrameEditorActivity editor = start(solid(200, 100, PHOTO));
        StickerView view = editor.findViewById(R.id.sticker_view);
        // "Size" is "HxW": the editing area is twice as wide as high.
        assertEquals(2f, view.getWidth() / (float) view.getHeight(), 0.02f);

        RecyclerView list = editor.findViewById(R.id.pattern_list);
        // There are three pattern entries. Position 1 is tapped and its dialog confirmed with the
        // positive button.
        assertEquals(3, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ImgPatternList).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Glide decodes the asset on its own threads and answers on the main looper.
        for (int i = 0; i < 500 && editor.patternBitmap == null; i++) {
            // At most 500 rounds of 10 ms, about five seconds, each followed by idling the main
            // looper so Glide's callback can run.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After Yes, the tapped index becomes the selected frame: its patternSelected flag is true
        // and its patternEnabled flag is false.
        assertEquals(1, editor.selectedFrame);
        assertTrue(editor.patternSelected.get(1));
        assertFalse(editor.patternEnabled.get(1));
        // The pattern's corner pixel serves as its colour. It must differ from white, or the
        // scratch checks would prove nothing.
        int pattern = editor.patternBitmap.getPixel(0, 0);
        assertNotEquals(PHOTO, pattern);
        int w = view.getWidth(), h = view.getHeight();
        // Before any touch, the pattern covers the photo at the centre.
        assertEquals(pattern, render(view).getPixel(w / 2, h / 2));

        long t = SystemClock.uptimeMillis();
        // One horizontal stroke through the middle, from x=10 to w-10 in 10-pixel steps, all with
        // the same timestamp.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, h / 2, 0));
        for (int x = 20; x < w - 10; x += 10) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, h / 2, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, w - 10, h / 2, 0));
        Bitmap shown = render(view);
        // The centre, on the stroke, now shows the white photo. The point at y=5, away from the
        // stroke, still shows the pattern.
        assertEquals(PHOTO, shown.getPixel(w / 2, h / 2));
        assertEquals(pattern, shown.getPixel(w / 2, 5));
    }

    @Test
    public void textJoinsAsAStickerAndItsTypefaceIconEditsThatSticker() {
        ATDeluxePhotoFrameEditorActivity editor = start(solid(200, 100, PHOTO));
        StickerView view = editor.findViewById(R.id.sticker_view);
        editor.findViewById(R.id.btn_text).performClick();
        Intent text = next(editor, ATDeluxePhotoFrameFontText_Activity.class);
        // A new text opens the text screen with no extras, unlike the edit below.
        assertNull(text.getExtras());
        // The editor reads the text screen's result from these statics, so the test fills them
        // with views and values instead of running that screen.
        ATDeluxePhotoFrameFontText_Activity.textInput = new EditText(editor);
        ATDeluxePhotoFrameFontText_Activity.textInput.setText("Hello");
        ATDeluxePhotoFrameFontText_Activity.multicolorCheck = new CheckBox(editor);
        ATDeluxePhotoFrameFontText_Activity.multicolorCheck.setChecked(true);
        ATDeluxePhotoFrameFontText_Activity.currentTypeface = Typeface.MONOSPACE;
        ATDeluxePhotoFrameFontText_Activity.gradientColorStart = Color.RED;
        ATDeluxePhotoFrameFontText_Activity.gradientColorEnd = Color.BLUE;
        ATDeluxePhotoFrameFontText_Activity.shadowDx = 3;
        ATDeluxePhotoFrameFontText_Activity.shadowRadius = 2;
        ATDeluxePhotoFrameFontText_Activity.textAlpha = 200;
        answer(editor, text);

        // The new text becomes the current sticker and carries every style static set above.
        TextSticker sticker = (TextSticker) view.getCurrentSticker();
        assertEquals("Hello", sticker.getText());
        assertSame(Typeface.MONOSPACE, sticker.getTypeface());
        assertTrue(sticker.isMulticolor());
        assertEquals(Color.BLUE, sticker.getGradientEndColor());
        assertEquals(3, sticker.getShadowDx());
        assertEquals(2, sticker.getShadowRadius());
        assertEquals(200, sticker.getAlpha());

        // The typeface icon reopens the text screen with the sticker's text and style.
        ATDeluxePhotoFrameFontText_Activity.gradientColorStart = Color.BLACK;
        ATDeluxePhotoFrameFontText_Activity.textAlpha = 255;
        view.onTypefaceIconClicked();
        Intent edit = next(editor, ATDeluxePhotoFrameFontText_Activity.class);
        // The extras "Msg" and "isfrommulti" carry the text and the multicolour flag. The statics
        // are refilled from the sticker, so gradientColorStart is RED and textAlpha is 200 again.
        assertEquals("Hello", edit.getStringExtra("Msg"));
        assertTrue(edit.getBooleanExtra("isfrommulti", false));
        assertEquals(Color.RED, ATDeluxePhotoFrameFontText_Activity.gradientColorStart);
        assertEquals(200, ATDeluxePhotoFrameFontText_Activity.textAlpha);
        ATDeluxePhotoFrameFontText_Activity.textInput.setText("Bye");
        answer(editor, edit);
        // Answering an edit changes the existing sticker instead of adding another one.
        assertSame(sticker, view.getCurrentSticker());
        assertEquals("Bye", sticker.getText());
    }

    @Test
    public void cutJoinsAsAStickerThatEraseAndTheColourIconChange() {
        // The cut writes its temp file to the public Pictures folder, so external storage is
        // reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ATDeluxePhotoFrameEditorActivity editor = start(solid(200, 100, PHOTO));
        StickerView view = editor.findViewById(R.id.sticker_view);
        // The cut button must clear this earlier Uri, so the eraser reads the temp file instead.
        Utils.selectedImageUri = Uri.parse("file:///earlier.jpg");
        editor.findViewById(R.id.btn_cut).performClick();
        Intent cut = next(editor, EraserCutpastImageActivity.class);
        assertNull(Utils.selectedImageUri);
        File temp = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "erasetempBackgroung.jpg");
        Bitmap written = BitmapFactory.decodeFile(temp.getPath());
        // The temp file holds the whole 200x100 photo.
        assertEquals(200, written.getWidth());
        assertEquals(100, written.getHeight());
        Utils.cutPasteResult = solid(40, 40, Color.RED);
        answer(editor, cut);
        DrawableSticker sticker = (DrawableSticker) view.getCurrentSticker();
        // The sticker's drawable wraps the very bitmap placed in cutPasteResult.
        assertSame(Utils.cutPasteResult, bitmapOf(sticker.getDrawable()));

        editor.findViewById(R.id.btn_erase).performClick();
        Intent erase = next(editor, ATDeluxePhotoFrameEraserStickerActivity.class);
        // The sticker eraser gets a copy: equal pixels, but a different object.
        assertNotSame(Utils.cutPasteResult, Utils.stickerEraserSource);
        assertTrue(Utils.cutPasteResult.sameAs(Utils.stickerEraserSource));
        Utils.stickerEraserResult = solid(40, 40, Color.BLUE);
        answer(editor, erase);
        // Answering swaps the drawable of the same sticker instead of adding another one.
        assertSame(sticker, view.getCurrentSticker());
        assertSame(Utils.stickerEraserResult, bitmapOf(sticker.getDrawable()));

        // The colour icon's dialog starts at green; OK recolours the sticker.
        view.openColorPicker();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The sticker is centred, so the centre pixel shows its new colour.
        assertEquals(Color.GREEN, render(view).getPixel(view.getWidth() / 2, view.getHeight() / 2));
    }

    @Test
    public void segmentGetsThePhotoAndItsResultBecomesThePhoto() {
        Bitmap photo = solid(200, 100, PHOTO);
        ATDeluxePhotoFrameEditorActivity editor = start(photo);
        editor.findViewById(R.id.btn_segment).performClick();
        Intent segment = next(editor, SegmentationEditActivity.class);
        // Segmentation gets the photo twice: originalBitmap with equal pixels, and
        // editSourceBitmap as a separate copy.
        assertTrue(photo.sameAs(Utils.originalBitmap));
        assertNotSame(Utils.originalBitmap, Utils.editSourceBitmap);
        assertTrue(photo.sameAs(Utils.editSourceBitmap));
        Utils.editedBitmap = solid(200, 100, Color.BLUE);
        answer(editor, segment);
        ImageView photoView = editor.findViewById(R.id.editor_photo);
        // The returned editedBitmap object itself is set on the photo view.
        assertSame(Utils.editedBitmap, bitmapOf(photoView.getDrawable()));
    }

    @Test
    public void doneAnswers9WithTheComposedPictureAndBackCancels() throws Exception {
        ATDeluxePhotoFrameEditorActivity editor = start(solid(200, 100, PHOTO));
        // A red 40x40 cut sticker is added first, so the saved picture holds more than the photo.
        editor.findViewById(R.id.btn_cut).performClick();
        Utils.cutPasteResult = solid(40, 40, Color.RED);
        answer(editor, shadowOf(editor).getNextStartedActivity());
        editor.findViewById(R.id.done).performClick();

        assertTrue(editor.isFinishing());
        // Done finishes with result code 9 and the picture's file Uri as the data.
        assertEquals(9, shadowOf(editor).getResultCode());
        Bitmap picture = BitmapFactory.decodeFile(shadowOf(editor).getResultIntent().getData().getPath());
        assertEquals(200, picture.getWidth());
        assertEquals(100, picture.getHeight());
        // The sticker (a quarter of the width, centred) without its corner icons, over the photo.
        assertEquals(Color.RED, picture.getPixel(100, 50));
        // A quarter of 200 is 50, so the sticker covers about x 75..125 and y 25..75. (69,19) lies
        // just past its top-left corner, where an icon would be drawn, and must still be photo.
        assertEquals(PHOTO, picture.getPixel(69, 19));
        assertEquals(PHOTO, picture.getPixel(5, 95));

        // A photo handed over as Utils.pendingUri; Back answers RESULT_CANCELED.
        File file = write(solid(120, 60, Color.BLUE), new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png"));
        // With no saved bitmap, the editor loads the photo from Utils.pendingUri.
        Utils.saveBitmapImage(null);
        Utils.pendingUri = Uri.fromFile(file);
        // Size "60x120" matches the 120x60 file, whose centre is (60,30).
        editor = Robolectric.buildActivity(ATDeluxePhotoFrameEditorActivity.class, intent(60, 120)).setup().get();
        ImageView photoView = editor.findViewById(R.id.editor_photo);
        assertEquals(Color.BLUE, bitmapOf(photoView.getDrawable()).getPixel(60, 30));
        editor.findViewById(R.id.back).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
    }

    /** As SecondShape_Activity's editor button: saveBitmapImage, pendingUri null, the extras. */
    private static ATDeluxePhotoFrameEditorActivity start(Bitmap photo) {
        Utils.saveBitmapImage(photo);
        Utils.pendingUri = null;
        ATDeluxePhotoFrameEditorActivity editor = Robolectric.buildActivity(ATDeluxePhotoFrameEditorActivity.class,
                intent(photo.getHeight(), photo.getWidth())).setup().get();
        // Drains work queued during setup, so it has run before the test reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    private static Intent intent(int height, int width) {
        // Size is height then width, "100x200" for the 200x100 test photo.
        return new Intent(RuntimeEnvironment.getApplication(), ATDeluxePhotoFrameEditorActivity.class)
                .putExtra("isFromMain", true).putExtra("Size", height + "x" + width).putExtra("Tital", "Create Your Own");
    }

    private static Intent next(Activity editor, Class<?> screen) {
        Intent started = shadowOf(editor).getNextStartedActivity();
        // Compares the started component's class name, so a wrong screen fails here.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    private static void answer(Activity editor, Intent request) {
        // Delivers RESULT_OK with no data, since the editor reads the outcome from the statics.
        // The looper is then drained so the follow-up work runs.
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Bitmap render(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // view.draw paints the whole StickerView, photo and stickers, at its laid-out size.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static Bitmap bitmapOf(android.graphics.drawable.Drawable drawable) {
        return ((BitmapDrawable) drawable).getBitmap();
    }
}
