/*
 * Robolectric tests of StickerView's touch handling and drawing on a 400 x 400 view: dragging one
 * of two stickers, the corner icons for zoom, flip, colour, delete, copy and typeface, whether
 * text with no characters draws, and copying a styled text sticker. Before each test a fresh view
 * is laid out with icons and border on, and a listener records each callback by name in hostCalls.
 * Positions are checked through the stickers' mapped points, and drawing through pixels of a
 * bitmap the view paints into.
 */
package com.dravoza.stickers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {
    private static final int TOP_LEFT = Sticker.Position.TOP | Sticker.Position.LEFT;
    /**
     * Listener callbacks in the order they fired, so a test can check exactly which ones happened
     * and how often.
     */
    private final List<String> hostCalls = new ArrayList<>();
    private StickerView view;

    /** A 400 x 400 view; a 100 x 50 sticker added at TOP|LEFT shows 200 x 100 around (100, 100). */
    @Before
    public void layOutTheView() {
        // These flags are static and outlive a test, so resetting them here undoes the text test
        // that turns them off.
        StickerView.showIcons = true;
        StickerView.showBorder = true;
        view = new StickerView(RuntimeEnvironment.getApplication());
        // Measuring and laying out by hand gives the detached view its 400 x 400 size before
        // addSticker positions anything.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
        view.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerZoomFinished(Sticker sticker) {
                hostCalls.add("zoom");
            }

            @Override
            public void onColorPickerClicked(Sticker sticker) {
                hostCalls.add("color");
            }

            @Override
            public void onTypefaceClicked(Sticker sticker) {
                hostCalls.add("typeface");
            }
        });
    }

    /**
     * The 100 x 50 bitmap is added at scale 2 (checked in the zoom test), so it covers 200 x 100
     * on screen.
     */
    private static DrawableSticker block(int color) {
        Bitmap bitmap = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return new DrawableSticker(new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), bitmap));
    }

    /**
     * Down time and event time are both now, with meta state 0. The return value says whether the
     * view consumed the event, that is, whether a sticker or an icon was hit.
     */
    private boolean touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /**
     * The 0.01 tolerance absorbs float rounding in the matrix mapping.
     */
    private static void assertAt(float x, float y, PointF point) {
        assertEquals(x, point.x, 0.01f);
        assertEquals(y, point.y, 0.01f);
    }

    @Test
    public void aDragMovesTheTouchedStickerOnlyAndBothAreDrawnWhereTheyAre() {
        DrawableSticker red = block(Color.RED);
        DrawableSticker blue = block(Color.BLUE);
        view.addSticker(red, TOP_LEFT);
        view.addSticker(blue, Sticker.Position.BOTTOM | Sticker.Position.RIGHT);

        assertTrue(touch(MotionEvent.ACTION_DOWN, 100, 100));
        assertSame(red, view.getCurrentSticker());
        touch(MotionEvent.ACTION_MOVE, 130, 140);
        touch(MotionEvent.ACTION_UP, 130, 140);
        // The move of (30, 40) shifts red's centre from (100, 100) to (130, 140); blue, placed
        // bottom-right, keeps its centre at (300, 300).
        assertAt(130, 140, red.getMappedCenterPoint());
        assertAt(300, 300, blue.getMappedCenterPoint());

        // A touch beside every sticker selects none and is left to the views below.
        assertFalse(touch(MotionEvent.ACTION_DOWN, 350, 50));
        assertNull(view.getCurrentSticker());

        // (350, 50) lies outside both stickers, so that pixel of the blank bitmap stays 0.
        Bitmap shot = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        assertEquals(Color.RED, shot.getPixel(130, 140));
        assertEquals(Color.BLUE, shot.getPixel(300, 300));
        assertEquals(0, shot.getPixel(350, 50));
    }

    @Test
    public void theZoomIconScalesAndRotatesAboutTheCentreAndTellsTheHost() {
        DrawableSticker sticker = block(Color.RED);
        view.addSticker(sticker, TOP_LEFT);
        assertEquals(2f, sticker.getScale(), 0.01f);

        // From the right-bottom corner (100, 50 off the centre) to twice that, turned 90 degrees.
        touch(MotionEvent.ACTION_DOWN, 200, 150);
        // (0, 300) is (-100, 200) from the centre, against (100, 50) at the start: the length
        // grows from about 111.8 to 223.6 and the vector turns 90 degrees, so the scale goes from
        // 2 to 4 and the rotation from 0 to 90.
        touch(MotionEvent.ACTION_MOVE, 0, 300);
        touch(MotionEvent.ACTION_UP, 0, 300);
        assertEquals(4f, sticker.getScale(), 0.01f);
        assertEquals(90f, sticker.getRotation(), 0.01f);
        assertAt(100, 100, sticker.getMappedCenterPoint());
        // Exactly one callback, the zoom one, is expected for the whole gesture.
        assertEquals(Arrays.asList("zoom"), hostCalls);
    }

    @Test
    public void flipColourAndDeleteIconsOfAnImageSticker() {
        DrawableSticker sticker = block(Color.RED);
        view.addSticker(sticker, TOP_LEFT);

        tap(200, 50); // flip, right-top
        assertTrue(sticker.isFlippedHorizontally());
        // The flip mirrors the sticker within its own bounds, so local (0, 0), before at the
        // left-top (0, 50), now maps to the right-top.
        assertArrayEquals(new float[]{200, 50}, sticker.getMappedPoints(new float[]{0, 0}), 0.01f);
        view.flip(3);
        assertFalse(sticker.isFlippedHorizontally());
        assertTrue(sticker.isFlippedVertically());
        // With only the vertical flip left, local (0, 0) maps to the left-bottom corner (0, 150).
        assertArrayEquals(new float[]{0, 150}, sticker.getMappedPoints(new float[]{0, 0}), 0.01f);

        tap(0, 150); // colour, left-bottom
        // Colour is the only recorded callback: the flip tap reported nothing to the host.
        assertEquals(Arrays.asList("color"), hostCalls);

        tap(0, 50); // delete, left-top
        // Delete removes the sticker outright, so nothing is selected and a DOWN at its former
        // centre is not consumed.
        assertNull(view.getCurrentSticker());
        assertFalse(touch(MotionEvent.ACTION_DOWN, 100, 100));
    }

    @Test
    public void aTextStickerWhoseTextIsClearedDrawsNoText() {
        // With icons and border off, only the text itself can put pixels on the bitmap.
        StickerView.showIcons = StickerView.showBorder = false;
        TextSticker text = new TextSticker(RuntimeEnvironment.getApplication());
        text.setText("Hi");
        // Later changes to text must show in the view, so the test relies on resizeText returning
        // that same sticker.
        view.addSticker(text.resizeText());
        assertTrue(drawsAnything());
        text.setText("");
        text.resizeText();
        assertFalse(drawsAnything());
    }

    /**
     * A fresh bitmap of the same size is all zero, so any pixel the view drew makes the two
     * differ.
     */
    private boolean drawsAnything() {
        Bitmap shot = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return !shot.sameAs(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
    }

    @Test
    public void theCopyIconCopiesATextStickerWithItsStyleAndTheTypefaceIconTellsTheHost() {
        TextSticker text = new TextSticker(RuntimeEnvironment.getApplication());
        text.setText("Hi");
        text.setTypeface(Typeface.SERIF);
        text.setTextColor(Color.GREEN);
        text.setGradientEndColor(Color.BLUE);
        text.setMulticolor(true);
        text.applyGradient();
        text.setShadowColor(Color.GRAY);
        text.setShadowRadius(3);
        text.setShadowOffset(2, 4);
        text.setTextAlpha(200);
        view.addSticker(text.resizeText());

        // The corners are read from the sticker, since its bounds depend on the text's size.
        float[] corners = text.getMappedFlipPoints();
        tap(corners[4], corners[5]); // copy, left-bottom
        TextSticker copy = (TextSticker) view.getCurrentSticker();
        assertNotSame(text, copy);
        assertEquals("Hi", copy.getText());
        assertSame(Typeface.SERIF, copy.getTypeface());
        // The copy is compared with the original's color after applyGradient, not with the green
        // that was set.
        assertEquals(text.getColor(), copy.getColor());
        assertEquals(200, copy.getAlpha());
        assertEquals(Color.BLUE, copy.getGradientEndColor());
        assertTrue(copy.isMulticolor());
        assertEquals(Color.GRAY, copy.getShadowColor());
        assertEquals(3, copy.getShadowRadius());
        assertEquals(2, copy.getShadowDx());
        assertEquals(4, copy.getShadowDy());
        PointF from = text.getMappedCenterPoint();
        // The copy is placed 30 px right and 30 px down from the original's centre.
        assertAt(from.x + 30, from.y + 30, copy.getMappedCenterPoint());
        // This draws once with both stickers present; no pixel is checked, only that drawing
        // completes.
        view.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));

        corners = copy.getMappedFlipPoints();
        // The copy is now the current sticker, so its icons answer; typeface is the only callback,
        // since the copy tap reported nothing.
        tap(corners[2], corners[3]); // typeface, right-top
        assertEquals(Arrays.asList("typeface"), hostCalls);
    }
}
