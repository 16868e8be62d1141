package com.dravoza.eraser;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows its bitmap through an image matrix, at scale 1 and top-left at start. Two fingers pan by
 * their midpoint and pinch-zoom by their spacing; one finger pans only while pan mode is on. The
 * eraser screens forward their events here and map touches back with getTransform and
 * getCurrentZoom, which report that same matrix.
 */
public class TouchImageView extends ImageView {
    private static final float MIN_ZOOM = 1f;
    private static final float MAX_ZOOM = 8f;
    private final Matrix matrix = new Matrix();
    private final float[] values = new float[9];
    private final PointF last = new PointF();
    private float lastSpacing;
    private boolean pinching;
    private boolean pan;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(matrix);
    }

    public void setPan(boolean pan) {
        this.pan = pan;
    }

    /**
     * Where bitmap pixel (0, 0) is drawn, in view pixels.
     */
    public PointF getTransform() {
        matrix.getValues(values);
        return new PointF(values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]);
    }

    /**
     * View pixels per bitmap pixel.
     */
    public float getCurrentZoom() {
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                pinching = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                track(event, false);
                pinching = true;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The pair of fingers changes: the next move starts from where they are then.
                pinching = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    track(event, pinching);
                    pinching = true;
                } else if (pan && !pinching) {
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    last.set(event.getX(), event.getY());
                }
                setImageMatrix(matrix);
                invalidate();
                break;
        }
        return true;
    }

    /**
     * Follows the first two fingers: with apply, pans by their midpoint's move and zooms about it by
     * the change in their spacing; either way remembers where they are.
     */
    private void track(MotionEvent event, boolean apply) {
        float midX = (event.getX(0) + event.getX(1)) / 2;
        float midY = (event.getY(0) + event.getY(1)) / 2;
        float spacing = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
        if (apply) {
            matrix.postTranslate(midX - last.x, midY - last.y);
            if (lastSpacing > 0 && spacing > 0) {
                float zoom = getCurrentZoom();
                float scale = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom * spacing / lastSpacing)) / zoom;
                matrix.postScale(scale, scale, midX, midY);
            }
        }
        last.set(midX, midY);
        lastSpacing = spacing;
    }
}
