/*
 * Base for a placed sticker: a width-by-height item positioned in the view by its own Matrix, with
 * horizontal and vertical flip flags. Subclasses supply the size, drawing and drawable. This class
 * derives rotation and scale from the matrix, maps corners, bounds and the center into view
 * coordinates, and hit-tests touches. The fill methods write into arrays the caller or the class
 * supplies, while the get methods allocate fresh results. contains goes through fillFlipPoints,
 * mapPoints and the matrix's rotation, so every hit test reflects the matrix's current state.
 */
package com.dravoza.stickers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Geometry lives in local coordinates from 0,0 to getWidth, getHeight and is mapped to the view
 * by matrix. The scratch arrays are reused on every call, so instances are not safe across
 * threads.
 */
public abstract class Sticker {
    /**
     * Scratch array for getMatrixValue. Every call copies all nine matrix values, then picks one.
     */
    private final float[] matrixValues = new float[9];
    private final Matrix matrix = new Matrix();
    /**
     * Scratch buffers for containsPoint, all overwritten on each call: the corners after mapping
     * and un-rotating, the touch point, the local corners, and the mapped corners.
     */
    private final float[] mappedPoints = new float[8];
    private final float[] touchPoint = new float[2];
    private final float[] flipPoints = new float[8];
    private final float[] transformedPoints = new float[8];
    private final RectF bounds = new RectF();
    public boolean locked;
    private boolean flippedHorizontally;
    private boolean flippedVertically;

    public float getRotationAngle(@NonNull Matrix matrix) {
        // For a matrix that rotates by θ with scale s, MSCALE_X holds s·cos θ and MSKEW_X holds
        // −s·sin θ, so this returns θ in degrees; for example, setRotate(90) gives 90.
        return (float) Math.toDegrees(-Math.atan2(getMatrixValue(matrix, Matrix.MSKEW_X), getMatrixValue(matrix, Matrix.MSCALE_X)));
    }

    public float getScaleX(@NonNull Matrix matrix) {
        final float scaleX = getMatrixValue(matrix, Matrix.MSCALE_X);
        final float skewY = getMatrixValue(matrix, Matrix.MSKEW_Y);
        // This is the length of the first column, which is the x-axis scale with rotation removed.
        // For example, a uniform scale of 2 rotated 90° has MSCALE_X 0 and MSKEW_Y 2, giving 2.
        return (float) Math.sqrt(Math.pow(scaleX, 2) + Math.pow(skewY, 2));
    }

    public float getMatrixValue(@NonNull Matrix matrix, int valueIndex) {
        matrix.getValues(matrixValues);
        return matrixValues[valueIndex];
    }

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract void draw(@NonNull Canvas canvas);

    @NonNull
    public abstract Drawable getDrawable();

    @NonNull
    public abstract Sticker setAlpha(int alpha);

    public abstract Sticker setDrawable(@NonNull Drawable drawable);

    public abstract Sticker setDrawableResource(Context context, int drawableResId);

    public abstract Sticker setImageResource(Context context, int resid);

    public void release() {
    }

    public void setColorFilter(int color, PorterDuff.Mode mode) {
    }

    public boolean isFlippedHorizontally() {
        return flippedHorizontally;
    }

    public boolean isFlippedVertically() {
        return flippedVertically;
    }

    @NonNull
    public Sticker setFlippedHorizontally(boolean flippedHorizontally) {
        this.flippedHorizontally = flippedHorizontally;
        return this;
    }

    @NonNull
    public Sticker setFlippedVertically(boolean flippedVertically) {
        this.flippedVertically = flippedVertically;
        return this;
    }


    public Sticker setMatrix(@Nullable Matrix matrix) {
        // Copies the values, so later changes to the argument do not move the sticker; passing
        // null resets the matrix to the identity.
        this.matrix.set(matrix);
        return this;
    }


    public boolean contains(float x, float y) {
        return containsPoint(new float[]{x, y});
    }

    /**
     * Maps the corners into view space, then rotates both the corners and the touch by minus the
     * matrix's angle. For a rotate, scale and translate matrix, the corners then form an
     * axis-aligned box that RectF.contains can test. A sticker turned 45° is therefore tested
     * against its turned rectangle rather than its wider enclosing box. point holds x at index 0
     * and y at index 1.
     */
    public boolean containsPoint(@NonNull float[] point) {
        Matrix tempMatrix = new Matrix();
        tempMatrix.setRotate(-getRotation());

        // Flipping changes only the order of the four corners, not which points they are, so the
        // hit area is the same whether or not the sticker is flipped.
        fillFlipPoints(flipPoints);

        mapPoints(transformedPoints, flipPoints);
        tempMatrix.mapPoints(mappedPoints, transformedPoints);
        tempMatrix.mapPoints(touchPoint, point);

        BoundsCalculator.computeBounds(bounds,mappedPoints);
        return bounds.contains(touchPoint[0], touchPoint[1]);
    }

    @NonNull
    public RectF getLocalBounds() {
        RectF rect = new RectF();
        fillLocalBounds(rect);
        return rect;
    }

    public void fillLocalBounds(@NonNull RectF dst) {
        dst.set(0, 0, getWidth(), getHeight());
    }

    /**
     * Writes the four corners as x,y pairs, and dst needs at least 8 slots. Unflipped, the order
     * is (0,0), (w,0), (0,h), (w,h); a horizontal flip swaps the x values within each pair of
     * corners, and a vertical flip swaps the top and bottom pairs. For example, width 100, height
     * 50 and only a horizontal flip give 100,0, 0,0, 100,50, 0,50.
     */
    public void fillFlipPoints(@NonNull float[] dst) {
        if (!flippedHorizontally) {
            if (!flippedVertically) {
                dst[0] = 0;
                dst[1] = 0;
                dst[2] = getWidth();
                dst[3] = 0;
                dst[4] = 0;
                dst[5] = getHeight();
                dst[6] = getWidth();
                dst[7] = getHeight();
            } else {
                dst[0] = 0;
                dst[1] = getHeight();
                dst[2] = getWidth();
                dst[3] = getHeight();
                dst[4] = 0;
                dst[5] = 0;
                dst[6] = getWidth();
                dst[7] = 0;
            }
        } else {
            if (!flippedVertically) {
                dst[0] = getWidth();
                dst[1] = 0;
                dst[2] = 0;
                dst[3] = 0;
                dst[4] = getWidth();
                dst[5] = getHeight();
                dst[6] = 0;
                dst[7] = getHeight();
            } else {
                dst[0] = getWidth();
                dst[1] = getHeight();
                dst[2] = 0;
                dst[3] = getHeight();
                dst[4] = getWidth();
                dst[5] = 0;
                dst[6] = 0;
                dst[7] = 0;
            }
        }
    }

    public float[] getFlipPoints() {
        float[] dst = new float[8];
        fillFlipPoints(dst);
        return dst;
    }

    @NonNull
    public PointF getCenterPoint() {
        PointF point = new PointF();
        fillCenterPoint(point);
        return point;
    }

    public void fillCenterPoint(@NonNull PointF dst) {
        // Multiplying by 1f forces float division, so a width of 101 gives 50.5 rather than 50.
        dst.set((getWidth() * 1f) / 2f, (getHeight() * 1f) / 2f);
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef(
            flag = true,
            value = {
                    Position.LEFT,
                    Position.TOP,
                    Position.RIGHT,
                    Position.BOTTOM,
                    Position.CENTER,
            })
    public @interface Position {
        // Each side has its own bit, so values can be combined as flag = true allows; for example,
        // TOP | LEFT is 2 | 4 = 6.
        int LEFT = 4;
        int TOP = 2;
        int RIGHT = 8;
        int BOTTOM = 16;
        int CENTER = 1;
    }

    public float getRotation() {
        return getRotationAngle(matrix);
    }

    public float getScaledHeight() {
        // Height is scaled by the x-axis factor from getScaleX; a height of 40 under a uniform
        // scale of 1.5 gives 60.
        return getScaleX(matrix) * getHeight();
    }

    public float getScale() {
        return getScaleX(matrix);
    }

    public float getScaledWidth() {
        return getScaleX(matrix) * getWidth();
    }

    @NonNull
    public RectF getMappedBounds() {
        RectF bounds = new RectF();
        mapBounds(bounds, getLocalBounds());
        return bounds;
    }

    public void mapBounds(@NonNull RectF dst, @NonNull RectF src) {
        // mapRect stores the axis-aligned box around the mapped rectangle, so a rotated sticker
        // yields an enclosing box larger than the sticker itself.
        matrix.mapRect(dst, src);
    }

    @NonNull
    public float[] getMappedFlipPoints() {
        float[] dst = new float[8];
        // Corners keep the order from fillFlipPoints; after a horizontal flip, for example, slots
        // 0 and 1 hold the mapped (width, 0).
        mapPoints(dst, getFlipPoints());
        return dst;
    }

    @NonNull
    public PointF getMappedCenterPoint() {
        PointF point = getCenterPoint();
        float[] mappedPoints = new float[2];
        float[] src = new float[2];
        fillMappedCenterPoint(point, mappedPoints, src);
        return point;
    }

    /**
     * dst serves as both input and output: it is filled with the local center, copied into src,
     * mapped into mappedCenter, and then overwritten with the view position. src and mappedCenter
     * each need at least two slots.
     */
    public void fillMappedCenterPoint(@NonNull PointF dst, @NonNull float[] mappedCenter, @NonNull float[] src) {
        fillCenterPoint(dst);
        src[0] = dst.x;
        src[1] = dst.y;
        mapPoints(mappedCenter, src);
        dst.set(mappedCenter[0], mappedCenter[1]);
    }

    public void mapPoints(@NonNull float[] dst, @NonNull float[] src) {
        matrix.mapPoints(dst, src);
    }

    @NonNull
    public float[] getMappedPoints(@NonNull float[] src) {
        // src holds x,y pairs, and the result is a new array of the same length.
        float[] dst = new float[src.length];
        matrix.mapPoints(dst, src);
        return dst;
    }

    @NonNull
    public Matrix getMatrix() {
        // Returns the live matrix rather than a copy, so changing it moves, scales or rotates the
        // sticker directly.
        return matrix;
    }

}
