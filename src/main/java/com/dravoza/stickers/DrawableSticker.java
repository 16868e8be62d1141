/*
 * Wraps one Drawable as a sticker. Its width and height come from the drawable's intrinsic size,
 * draw applies the sticker's matrix to that box, and the setters replace or restyle the held
 * drawable. All setters except setColorFilter return this, so calls can be chained.
 */
package com.dravoza.stickers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

/**
 * A sticker that shows a drawable at its intrinsic size, placed by the sticker's matrix.
 */
public class DrawableSticker extends Sticker {
    private Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
    }

    @NonNull
    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public DrawableSticker setDrawable(@NonNull Drawable drawable) {
        this.drawable = drawable;
        return this;
    }

    @Override
    public DrawableSticker setDrawableResource(Context context, int drawableResId) {
        // Both resource setters end in setDrawable, so the new drawable replaces the old one and
        // the sticker's size follows the new intrinsic size.
        return setDrawable(ContextCompat.getDrawable(context, drawableResId));
    }

    @Override
    public DrawableSticker setImageResource(Context context, int resid) {
        return setDrawableResource(context, resid);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // save and restore keep this sticker's matrix off the canvas, so stickers drawn after it
        // are not transformed by it.
        canvas.save();
        canvas.concat(getMatrix());
        // Bounds are reset on every draw to the intrinsic box in the sticker's own coordinates;
        // the concatenated matrix then maps that box to the screen.
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getWidth() {
        // A drawable with no intrinsic size returns -1 here and in getHeight.
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    @NonNull
    @Override
    public DrawableSticker setAlpha(int alpha) {
        // Alpha runs from 0 (invisible) to 255 (opaque).
        drawable.setAlpha(alpha);
        return this;
    }

    /**
     * Recolours the drawable, e.g. from the colour picker icon.
     */
    @Override
    public void setColorFilter(int color, PorterDuff.Mode mode) {
        drawable.setColorFilter(color, mode);
    }
}
