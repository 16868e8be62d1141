/*
 * Draws a block of text, laid out with StaticLayout, over a background drawable, both transformed
 * by the sticker's matrix. The sticker's size is the drawable's intrinsic size. drawableRect
 * bounds the background and textRect is the box the text fits into. The setters only change fields
 * or textPaint; the layout that draw uses is rebuilt only by resizeText, so call resizeText after
 * changing text, size, spacing, alignment or region. resizeText shrinks the font in 2 px steps
 * down to minTextSize and, if the text is still too tall, cuts it and adds an ellipsis.
 */
package com.dravoza.stickers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.nova.instashape.R;

public class TextSticker extends Sticker {

    /**
     * Appended by resizeText when the text still overflows at the minimum size.
     */
    private static final String ELLIPSIS = "…";

    private final Context context;
    private final TextPaint textPaint;
    /**
     * Box the text is laid out in and centred within, in the drawable's coordinates before the
     * matrix is applied.
     */
    private final Rect textRect;
    private final Rect drawableRect;
    /**
     * Also the source of getWidth and getHeight, so it must be non-null whenever those run.
     */
    private Drawable drawable;
    private String text;
    private StaticLayout staticLayout;
    private Layout.Alignment alignment;
    /**
     * Starting size in px for resizeText; the paint's size can end up smaller after resizing.
     */
    private float textSize = 10;
    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingExtra = 0.0f;
    private int shadowColor = Color.BLACK;
    private int shadowRadius = 1;
    private int shadowDx = 5;
    private int shadowDy = 5;
    private int gradientStartColor = Color.BLACK;
    private int gradientEndColor = Color.BLUE;
    private boolean multicolor;
    /**
     * Lower bound in px for resizeText's shrinking.
     */
    private float minTextSize;

    public TextSticker(@NonNull Context context) {
        // A null drawable makes the constructor fall back to the transparent background resource.
        this(context, null);
    }

    @NonNull
    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @NonNull
    @Override
    public TextSticker setDrawable(@NonNull Drawable drawable) {
        this.drawable = drawable;
        // Both boxes are reset to the new drawable's full size, which discards any earlier text
        // region.
        drawableRect.set(0, 0, getWidth(), getHeight());
        textRect.set(0, 0, getWidth(), getHeight());
        return this;
    }

    @NonNull
    public TextSticker setDrawableWithRegion(@NonNull Drawable drawable, @Nullable Rect region) {
        this.drawable = drawable;
        drawableRect.set(0, 0, getWidth(), getHeight());
        if (region == null) {
            textRect.set(0, 0, getWidth(), getHeight());
        } else {
            // The region uses the same coordinates as the drawable bounds.
            textRect.set(region.left, region.top, region.right, region.bottom);
        }
        return this;
    }

    @NonNull
    public TextSticker setLineSpacing(float add, float multiplier) {
        // Passed to StaticLayout as the spacing multiplier and the added spacing; they take effect
        // on the next measure or resizeText.
        this.lineSpacingMultiplier = multiplier;
        this.lineSpacingExtra = add;
        return this;
    }

    @NonNull
    public TextSticker setTextSizeSp(float size) {
        // Example: 20 sp at a scaledDensity of 2 gives 40 px, which becomes the starting size for
        // resizeText.
        textPaint.setTextSize(this.spToPx(size));
        textSize = textPaint.getTextSize();
        return this;
    }

    @NonNull
    public TextSticker setMinTextSize(float minTextSizeScaledPixels) {
        minTextSize = spToPx(minTextSizeScaledPixels);
        return this;
    }

    public float getMinTextSize() {
        return minTextSize;
    }

    @NonNull
    public boolean setMulticolor(boolean ismulticolor) {
        multicolor = ismulticolor;
        return ismulticolor;
    }

    @NonNull
    public TextSticker setText(@Nullable String text) {
        this.text = text;
        return this;
    }

    @NonNull
    public TextSticker setAlignment(@NonNull Layout.Alignment alignment) {
        this.alignment = alignment;
        return this;
    }

    @NonNull
    public TextSticker setTextColor(@ColorInt int color) {
        textPaint.setColor(color);
        // The text colour is also the gradient's start colour, but the shader changes only when
        // applyGradient runs again.
        gradientStartColor = color;
        return this;
    }

    @NonNull
    public TextSticker setShadowOffset(int dx, int dy) {
        // setShadowLayer needs all four values each time, so the stored radius and colour are
        // reused here.
        textPaint.setShadowLayer(this.shadowRadius, dx, dy, shadowColor);
        this.shadowDx = dx;
        this.shadowDy = dy;
        return this;
    }

    @NonNull
    public TextSticker setShadowRadius(int radius) {
        textPaint.setShadowLayer(radius, this.shadowDx, this.shadowDy, shadowColor);
        this.shadowRadius = radius;
        return this;
    }

    @NonNull
    public TextSticker setShadowColor(int shadowColor) {
        // The parameter hides the field, so the new colour is the one passed to the paint.
        textPaint.setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, shadowColor);
        this.shadowColor = shadowColor;
        return this;
    }

    @Nullable
    public String getText() {
        return text;
    }

    public int getAlpha() {
        return textPaint.getAlpha();
    }

    @Override
    @NonNull
    public TextSticker setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        // Only the text paint's alpha changes; the background drawable is left as it is.
        textPaint.setAlpha(alpha);
        return this;
    }

    public TextSticker setTextAlpha(int alpha) {
        textPaint.setAlpha(alpha);
        return this;
    }

    @NonNull
    public int getColor() {
        return textPaint.getColor();
    }

    /**
     * Leaves textPaint at the measured size as a side effect; resizeText sets the final size again
     * afterwards.
     */
    protected int measureTextHeight(@NonNull CharSequence text, int width, float textSize) {
        textPaint.setTextSize(textSize);
        StaticLayout textLayout = new StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, true);
        return textLayout.getHeight();
    }

    @NonNull
    public TextSticker resizeText() {

        int height = textRect.height();
        int width = textRect.width();

        CharSequence text = getText();
        // Drops the layout, so no text is drawn, when there is nothing to lay out or no room.
        if (text == null || (text.length() <= 0) || height <= 0 || width <= 0 || textSize <= 0) {
            staticLayout = null;
            return this;
        }

        // Example: starting at 64 with a minimum of 12 gives 64, 62, … 14, 12. Math.max clamps the
        // last step so the size lands exactly on minTextSize, which the equality check below
        // relies on.
        float targetTextSize = textSize;
        int textHeight = measureTextHeight(text, width, targetTextSize);
        while (textHeight > height && targetTextSize > minTextSize) {
            targetTextSize = Math.max(targetTextSize - 2, minTextSize);
            textHeight = measureTextHeight(text, width, targetTextSize);
        }

        if (targetTextSize == minTextSize && textHeight > height) {
            // Works on a copy so measuring for truncation does not touch the shared paint.
            TextPaint textPaint = new TextPaint(this.textPaint);
            textPaint.setTextSize(targetTextSize);
            StaticLayout textLayout = new StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, false);

            if (textLayout.getLineCount() > 0) {
                // Finds the line at the box's bottom edge and keeps the one above it, the last
                // line that fits fully. If even the first line does not fit, this is -1 and
                // nothing is cut.
                int lastLine = textLayout.getLineForVertical(height) - 1;
                if (lastLine >= 0) {
                    int start = textLayout.getLineStart(lastLine);
                    int end = textLayout.getLineEnd(lastLine);
                    float lineWidth = textLayout.getLineWidth(lastLine);
                    float ellipsisWidth = textPaint.measureText(ELLIPSIS);
                    // Drops characters from the end of that line one at a time until the measured
                    // line plus the ellipsis fits in width; the kept text ends before end.
                    while (width < lineWidth + ellipsisWidth) {
                        lineWidth = textPaint.measureText(text.subSequence(start, --end + 1).toString());
                    }
                    // Replaces the stored text for good, so getText and later resizes see the
                    // shortened string.
                    setText(text.subSequence(0, end) + ELLIPSIS);
                }
            }
        }

        textPaint.setTextSize(targetTextSize);
        // Lays out this.text, which may now be shortened, with the final paint size and the chosen
        // alignment.
        staticLayout = new StaticLayout(this.text, this.textPaint, textRect.width(), alignment,
                lineSpacingMultiplier, lineSpacingExtra, true);

        return this;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Matrix matrix = getMatrix();
        // The background and the text each get their own save/restore with the matrix applied.
        canvas.save();
        canvas.concat(matrix);
        if (drawable != null) {
            drawable.setBounds(drawableRect);
            drawable.draw(canvas);
        }
        canvas.restore();
        if (staticLayout == null) {
            return;
        }
        canvas.save();
        canvas.concat(matrix);
        // Integer centring example: a height of 100 and a layout of 41 give 50 - 20 = 30. A
        // full-width box centres the text in the whole sticker; otherwise it is placed at the
        // region and centred within the region's height.
        if (textRect.width() == getWidth()) {
            canvas.translate(0, getHeight() / 2 - staticLayout.getHeight() / 2);
        } else {
            canvas.translate(textRect.left, textRect.top + textRect.height() / 2 - staticLayout.getHeight() / 2);
        }

        staticLayout.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getWidth() {
        // A drawable with no intrinsic size reports -1.
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    public TextSticker setRawTextSize(int textSize) {
        // Sets only the paint, so the next resizeText starts again from the textSize field.
        textPaint.setTextSize(textSize);
        return this;
    }

    private float spToPx(float sp) {
        // scaledDensity includes the user's font scale setting.
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }

    @Override
    public void release() {
        super.release();
        if (drawable != null) {
            // After this, getWidth, getHeight and any call that uses them cannot run, since they
            // dereference drawable.
            drawable = null;
        }
    }

    public float getTextSize() {
        return textPaint.getTextSize();
    }

    public int getGradientEndColor() {
        return gradientEndColor;
    }
    public void setGradientEndColor(int gradientEndColor) {
        // Takes effect on the next applyGradient.
        this.gradientEndColor = gradientEndColor;
    }

    public TextSticker applyGradient() {
        if (multicolor) {
            // Vertical gradient from the top to the sticker's height; CLAMP repeats the end
            // colours outside that range. While a shader is set, it replaces the plain paint
            // colour.
            textPaint.setShader(new LinearGradient(0, 0, 0, getHeight(),
                    gradientStartColor,
                    gradientEndColor,
                    Shader.TileMode.CLAMP));
        } else {
            textPaint.setShader(null);
        }
        return this;
    }

    public Typeface getTypeface() {
        return textPaint.getTypeface();
    }

    @NonNull
    public TextSticker setTypeface(@Nullable Typeface typeface) {
        textPaint.setTypeface(typeface);
        return this;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public int getShadowDx() {
        return shadowDx;
    }

    public int getShadowDy() {
        return shadowDy;
    }

    public int getShadowRadius() {
        return shadowRadius;
    }

    @NonNull
    public boolean isMulticolor() {
        return multicolor;
    }

    public TextSticker(@NonNull Context context, @Nullable Drawable drawable) {
        this.context = context;
        // drawable must be set before the rects, because getWidth and getHeight read it.
        this.drawable = drawable;

        if (drawable == null) {
            this.drawable = ContextCompat.getDrawable(context, R.drawable.sticker_transparent_background);
        }
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

        drawableRect = new Rect(0, 0, getWidth(), getHeight());
        textRect = new Rect(0, 0, getWidth(), getHeight());
        // Defaults are 6 sp and 32 sp converted to px, and the paint starts at the larger size.
        minTextSize = this.spToPx(6);
        textSize = this.spToPx(32);
        alignment = Layout.Alignment.ALIGN_CENTER;
        textPaint.setTextSize(textSize);
    }

    @Override
    public Sticker setDrawableResource(Context context, int id) {
        return null;
    }

    @Override
    public Sticker setImageResource(Context context, int id) {
        return null;
    }
}
