/*
 * A sticker drawn as a round touch handle: draw paints a circle at (iconX, iconY) with iconRadius,
 * then the drawable on top of it. Touch phases arriving through StickerIconEvent are passed on to
 * the attached iconEvent, and each one is ignored when none is set. The icon's action is therefore
 * chosen with setIconEvent rather than by subclassing. Gravity records which corner the icon
 * belongs to, but this class only stores it, just as it only stores and returns iconExtraRadius.
 */
package com.dravoza.stickers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BitmapStickerIcon extends DrawableSticker implements StickerIconEvent {
    public static final int LEFT_TOP = 0;
    public static final int RIGHT_TOP = 1;
    public static final int LEFT_BOTTOM = 2;
    public static final int RIGHT_BOTTOM = 3;
    public static final float DEFAULT_ICON_RADIUS = 30f;
    public static final float DEFAULT_ICON_EXTRA_RADIUS = 10f;
    private float iconRadius = DEFAULT_ICON_RADIUS;
    private float iconExtraRadius = DEFAULT_ICON_EXTRA_RADIUS;
    /**
     * Circle center used by draw. It starts at 0,0 and changes only through setIconX and setIconY.
     */
    private float iconX;
    private float iconY;
    private StickerIconEvent iconEvent;
    private int gravity = LEFT_TOP;

    public BitmapStickerIcon(Drawable drawable, @Gravity int gravity) {
        super(drawable);
        this.gravity = gravity;
    }

    /**
     * The circle is drawn first so the drawable sits on top of it. paint sets only the circle's
     * color and style, because the drawable's own draw call does not receive it.
     */
    public void draw(Canvas canvas, Paint paint) {
        canvas.drawCircle(iconX, iconY, iconRadius, paint);
        super.draw(canvas);
    }

    public StickerIconEvent getIconEvent() {
        return iconEvent;
    }

    public float getIconExtraRadius() {
        return iconExtraRadius;
    }

    public float getIconRadius() {
        return iconRadius;
    }

    public int getGravity() {
        return gravity;
    }

    public float getIconX() {
        return iconX;
    }

    public float getIconY() {
        return iconY;
    }

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
        if (iconEvent != null) {
            iconEvent.onActionDown(stickerView, event);
        }
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        if (iconEvent != null) {
            iconEvent.onActionMove(stickerView, event);
        }
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        if (iconEvent != null) {
            iconEvent.onActionUp(stickerView, event);
        }
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    public void setIconExtraRadius(float iconExtraRadius) {
        this.iconExtraRadius = iconExtraRadius;
    }

    public void setIconRadius(float iconRadius) {
        this.iconRadius = iconRadius;
    }

    public void setGravity(@Gravity int gravity) {
        this.gravity = gravity;
    }

    public void setIconX(float iconX) {
        this.iconX = iconX;
    }

    public void setIconY(float iconY) {
        this.iconY = iconY;
    }

    /**
     * Source-only marker that restricts gravity arguments to the four corner constants, 0 through
     * 3, in lint checks.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({LEFT_TOP, RIGHT_TOP, LEFT_BOTTOM, RIGHT_BOTTOM})
    public @interface Gravity {
    }
}
