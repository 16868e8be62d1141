package com.dravoza.eraser;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The eraser's brush marker, laid over the drawing view. The screens set the finger position
 * (centerX, centerY), the brush radius and the offset; the circle is drawn offset pixels above the
 * finger, where the stroke lands, with a dot at the finger itself.
 */
public class BrushImageView extends ImageView {
    public int offset;
    public float centerX;
    public float centerY;
    public float radius;
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BrushImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(3);
        ring.setColor(Color.RED);
        dot.setColor(Color.argb(160, 255, 0, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(centerX, centerY - offset, radius, ring);
        canvas.drawCircle(centerX, centerY, 8, dot);
    }
}
