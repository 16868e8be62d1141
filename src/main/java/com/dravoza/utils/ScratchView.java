/*
 * Keeps an offscreen ARGB layer the size of the view. refresh fills the layer with the pattern,
 * and onDraw only copies the layer to the screen. Touches build one Path per stroke and draw it
 * onto the layer with a CLEAR paint, so each stroke removes the pattern's pixels under it until
 * the next refresh. setBitmap only stores the pattern; the layer changes on the next refresh,
 * which onSizeChanged also calls.
 */
package com.dravoza.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A scratch layer over the photo: it shows a pattern bitmap stretched over the view, and a finger
 * stroke clears the pattern along its path so that what lies underneath shows through.
 */
public class ScratchView extends View {
    private Bitmap pattern;
    private Bitmap layer;
    private Canvas layerCanvas;
    private final Path path = new Path();
    private final Paint scratchPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scratchPaint.setColor(Color.TRANSPARENT);
        // CLEAR makes the layer's pixels under the stroke fully transparent, so the view shows
        // what lies beneath.
        scratchPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        scratchPaint.setStyle(Paint.Style.STROKE);
        scratchPaint.setStrokeJoin(Paint.Join.ROUND);
        scratchPaint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke is 40 dp wide, which is 80 px at a density of 2.
        scratchPaint.setStrokeWidth(40 * context.getResources().getDisplayMetrics().density);
    }

    public void setBitmap(Bitmap bitmap) {
        pattern = bitmap;
    }

    /**
     * Draws the pattern whole again, undoing every scratch.
     */
    public void refresh() {
        // Without a pattern or a size, any existing layer is kept; before the first successful
        // refresh the layer stays null and touches are ignored.
        if (pattern == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // A new bitmap replaces the old one, which throws away every scratch made so far.
        layer = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        layerCanvas = new Canvas(layer);
        // A null source rectangle stretches the whole pattern over the view, without keeping its
        // aspect ratio.
        layerCanvas.drawBitmap(pattern, null, new Rect(0, 0, getWidth(), getHeight()), null);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refresh();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (layer != null) {
            canvas.drawBitmap(layer, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (layer == null) {
            // Returning false lets touches reach the views below until the layer exists.
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Each down starts a fresh path, so a new stroke is not joined to the last one by a
            // straight line.
            path.reset();
            path.moveTo(event.getX(), event.getY());
        } else {
            path.lineTo(event.getX(), event.getY());
        }
        // The whole path is drawn again on every event; clearing pixels that are already clear
        // changes nothing.
        layerCanvas.drawPath(path, scratchPaint);
        invalidate();
        return true;
    }
}
