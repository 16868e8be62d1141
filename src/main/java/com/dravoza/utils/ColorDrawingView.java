/*
 * Finger-painting view: touches build a smoothed Path that is drawn live over an offscreen ARGB
 * bitmap and is drawn into that bitmap when the finger lifts. The brush Paint and its colour,
 * alpha, size and erase settings are static, so every instance shares them, and the static setters
 * act on the paint of the most recently constructed view. Those setters need a view to have been
 * constructed first, since drawPaint is created there. The bitmap is created in onSizeChanged, so
 * draw depends on the view having been sized.
 */
package com.dravoza.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

@SuppressLint("ResourceAsColor")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ColorDrawingView extends View {
    /**
     * Minimum movement in px on either axis before a move extends the path.
     */
    private static final float TOUCH_TOLERANCE = 4f;
    public static int paintAlpha = 0;
    public static Paint drawPaint;
    public static int paintColor = Color.GRAY;
    public static int strokeSize = 100;
    public static boolean erase = false;
    Bitmap bitmap;
    Canvas canvas;
    Paint bitmapPaint;
    Path path;
    private boolean touchEnabled = true;
    /**
     * The brush alpha on a 0 to 255 scale, set by setAlphaPercent; the default of 255 reads as 100
     * percent.
     */
    private static int alphaScale = 255;
    private float lastX, lastY;

    public ColorDrawingView(Context c) {
        super(c);
        drawPaint = new Paint();
        drawPaint.setAntiAlias(true);
        drawPaint.setDither(true);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);
        // Uses the static strokeSize, so a new view keeps the last size set with setsize.
        drawPaint.setStrokeWidth(strokeSize);
        path = new Path();
        bitmapPaint = new Paint();
        bitmapPaint.setColor(paintColor);
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The bitmap holds finished strokes; the path is the stroke in progress, drawn on top with
        // the current brush.
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        canvas.drawPath(path, drawPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A fresh blank bitmap is made on each size change, so earlier strokes are lost.
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
    }

    private void touchMove(float x, float y) {
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            // Uses the last point as the control point and the midpoint as the end to smooth the
            // curve. Example: from (0,0) to (10,6) the curve ends at (5,3). Smaller moves are
            // skipped without updating lastX, so they add up.
            path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            lastX = x;
            lastY = y;
        }
    }

    private void touchStart(float x, float y) {
        path.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    private void touchUp() {
        // Ends the stroke at the last accepted point and draws it into the bitmap, then returns to
        // SRC_OVER so erase mode lasts for one stroke only.
        path.lineTo(lastX, lastY);
        canvas.drawPath(path, drawPaint);
        drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        path.reset();
        path = new Path();
    }

    public static int getAlphaPercent() {
        // Example: 128 / 255 * 100 = 50.2, which rounds to 50.
        return Math.round((float) alphaScale / 255 * 100);
    }

    public static int setAlpha(int newAlpha) {
        paintAlpha = newAlpha;
        drawPaint.setAlpha(paintAlpha);
        return newAlpha;
    }

    public static boolean setErase(boolean isErase) {
        // Puts the brush into clearing mode, so a finished stroke makes bitmap pixels transparent;
        // returns the argument.
        drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        return isErase;
    }

    public static int setcolor(int color) {

        drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        paintColor = color;
        drawPaint.setColor(paintColor);
        // After the colour is set, the alpha is fixed at 100 of 255.
        drawPaint.setAlpha(100);
        return paintColor;
    }

    public static int setcoloralpha(int alpha, int red, int green,
                                    int blue) {
        paintAlpha = alpha;
        // Replaces colour and alpha together but leaves paintColor as it was, so a later
        // setAlphaPercent restores the earlier paintColor.
        drawPaint.setARGB(alpha, red, green, blue);
        return alpha;

    }


    public static int setcolor(int color, int red, int green,
                               int blue) {
        drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        paintColor = color;
        drawPaint.setColor(paintColor);
        // setARGB overrides the colour just set, with alpha 100 and the given RGB, while
        // paintColor keeps the color argument.
        drawPaint.setARGB(100, red, green, blue);
        return paintColor;
    }

    public static void setAlphaPercent(int newAlpha) {
        // Converts a percentage to the 0 to 255 scale. For example, 50 gives 127.5, which rounds
        // to 128. The paint colour is reset to paintColor with that alpha.
        alphaScale = Math.round((float) newAlpha / 100 * 255);
        drawPaint.setColor(paintColor);
        drawPaint.setAlpha(alphaScale);

    }

    public static int setsize(int pixelSize) {

        strokeSize = pixelSize;
        drawPaint.setStrokeWidth(strokeSize);
        return strokeSize;
    }

    public static void setErase() {
        // Restores normal SRC_OVER painting, which ends erase mode.
        drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            // Returning false lets the touch pass to other views while drawing is off.
            return false;
        }
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStart(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                touchMove(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                touchUp();
                invalidate();
                break;
        }
        return true;
    }
}
