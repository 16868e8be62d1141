/*
 * Keeps an ordered list of stickers. dispatchDraw paints them after the children, so later
 * stickers sit on top, and hit tests search from the end so the topmost sticker wins.
 * onInterceptTouchEvent takes a gesture from the children only when it starts on an icon or a
 * sticker. onTouchEvent then sets a mode (none, drag, two-finger zoom, icon), and each move
 * rebuilds the current sticker's matrix from the copy saved when the touch went down. placeIcons
 * moves the icons onto the sticker's corners before every draw and every icon hit test. The
 * touch-down fields are shared between onTouchDown, the pointer handling, handleMove and the icon
 * events.
 */
package com.dravoza.stickers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import app.nova.instashape.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds stickers and draws them over its children. A touched sticker becomes the current one and
 * shows a border and corner icons: one finger drags it, two fingers scale and rotate it, and the
 * icons delete, flip, copy, zoom/rotate it or ask the host for a colour or a typeface. Text
 * stickers get delete, typeface, copy and zoom; other stickers delete, flip, colour and zoom.
 */
public class StickerView extends FrameLayout {

    /**
     * Whether the current sticker shows its icons and its border, for every StickerView.
     */
    public static boolean showIcons = true;
    public static boolean showBorder = true;

    /**
     * The mode is set on ACTION_DOWN or ACTION_POINTER_DOWN and decides what handleMove does; in
     * MODE_NONE moves change nothing.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ZOOM_WITH_TWO_FINGER = 2;
    private static final int MODE_ICON = 3;
    /**
     * A copy is shifted this many view pixels right and down, so it does not lie exactly over its
     * source.
     */
    private static final float COPY_OFFSET = 30f;

    /**
     * List order is drawing order: the last sticker is painted on top, and findSticker walks
     * backwards so it is hit first.
     */
    private final List<Sticker> stickers = new ArrayList<>();
    private final List<BitmapStickerIcon> icons = new ArrayList<>(4);
    /**
     * Holds the same delete and zoom icon objects as icons, so placing either list also moves
     * those two.
     */
    private final List<BitmapStickerIcon> textIcons = new ArrayList<>(4);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Snapshot taken when the gesture starts. Every move rebuilds moveMatrix from it, so each move
     * applies the total change since touch-down rather than adding steps on top of each other.
     */
    private final Matrix downMatrix = new Matrix();
    private final Matrix moveMatrix = new Matrix();
    /**
     * Pivot for scaling and rotation: the sticker's mapped centre for a one-finger or icon
     * gesture, the midpoint of the two fingers for a pinch.
     */
    private PointF midPoint = new PointF();
    private float downX, downY, oldDistance, oldRotation;
    private int currentMode = MODE_NONE;
    /**
     * The selected sticker. It is null when nothing is selected, and then no border or icons are
     * drawn.
     */
    private Sticker handlingSticker;
    private BitmapStickerIcon currentIcon;
    private boolean locked;
    private boolean constrained;
    private OnStickerOperationListener onStickerOperationListener;

    /**
     * What the host does for the current sticker when an icon asks for it.
     */
    public interface OnStickerOperationListener {
        /** The zoom icon was let go after scaling/rotating the sticker. */
        void onStickerZoomFinished(Sticker sticker);

        /** The colour icon was tapped: recolour the sticker (setColorFilter, or setTextColor for text). */
        void onColorPickerClicked(Sticker sticker);

        /** The typeface icon of a text sticker was tapped: edit its text and style. */
        void onTypefaceClicked(Sticker sticker);
    }

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The border and the icons use the same pink.
        borderPaint.setColor(Color.rgb(255, 64, 129));
        borderPaint.setStrokeWidth(2f);
        iconPaint.setColor(Color.rgb(255, 64, 129));
        // Each icon's gravity also selects which corner placeIcons puts it on.
        icons.add(icon(R.drawable.sticker_ic_delete, BitmapStickerIcon.LEFT_TOP, new DeleteIconEvent()));
        icons.add(icon(R.drawable.sticker_ic_flip, BitmapStickerIcon.RIGHT_TOP, new FlipHorizontallyEvent()));
        icons.add(icon(R.drawable.sticker_ic_color, BitmapStickerIcon.LEFT_BOTTOM, new ColorpickerEvent()));
        icons.add(icon(R.drawable.sticker_ic_zoom, BitmapStickerIcon.RIGHT_BOTTOM, new ZoomIconEvent()));
        // Index 0 is delete and index 3 is zoom; text stickers reuse both and swap flip for
        // typeface and colour for copy.
        textIcons.add(icons.get(0));
        textIcons.add(icon(R.drawable.sticker_ic_typeface, BitmapStickerIcon.RIGHT_TOP, new TypefaceEvent()));
        textIcons.add(icon(R.drawable.sticker_ic_copy, BitmapStickerIcon.LEFT_BOTTOM, new CopyStickerEvent()));
        textIcons.add(icons.get(3));
    }

    private BitmapStickerIcon icon(int drawableId, int gravity, StickerIconEvent event) {
        BitmapStickerIcon icon = new BitmapStickerIcon(ContextCompat.getDrawable(getContext(), drawableId), gravity);
        icon.setIconEvent(event);
        return icon;
    }

    /**
     * The icons the current sticker shows.
     */
    private List<BitmapStickerIcon> getIcons() {
        // instanceof is false for null, so with no current sticker the general icon list is
        // returned.
        return handlingSticker instanceof TextSticker ? textIcons : icons;
    }

    public void addSticker(Sticker sticker) {
        addSticker(sticker, Sticker.Position.CENTER);
    }

    /**
     * Adds the sticker scaled to half the view and centred on the view's centre, or on a quarter
     * line for Sticker.Position TOP, BOTTOM, LEFT, RIGHT (ORed); it becomes the current sticker.
     */
    public void addSticker(final Sticker sticker, final int position) {
        // Before the first layout the width and height are 0, which would give a zero scale and a
        // corner position, so the add waits on the view's message queue instead.
        if (ViewCompat.isLaidOut(this)) {
            addStickerImmediately(sticker, position);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    addStickerImmediately(sticker, position);
                }
            });
        }
    }

    private void addStickerImmediately(Sticker sticker, int position) {
        // LEFT is tested before RIGHT, and TOP before BOTTOM, so if both flags of a pair are set
        // the first one wins. In an 800x600 view, LEFT|TOP gives x=200, y=150.
        float x = (position & Sticker.Position.LEFT) != 0 ? getWidth() / 4f
                : (position & Sticker.Position.RIGHT) != 0 ? getWidth() * 3 / 4f : getWidth() / 2f;
        float y = (position & Sticker.Position.TOP) != 0 ? getHeight() / 4f
                : (position & Sticker.Position.BOTTOM) != 0 ? getHeight() * 3 / 4f : getHeight() / 2f;
        // Fits the sticker into half of the view. A 400x200 sticker in an 800x600 view gives
        // min(2, 3) / 2 = 1, so it keeps its size.
        float scale = Math.min(getWidth() / (float) sticker.getWidth(), getHeight() / (float) sticker.getHeight()) / 2;
        // Translating first puts the sticker's centre on (x, y); scaling about (x, y) then leaves
        // that centre in place. Both calls post onto whatever matrix the sticker already has.
        sticker.getMatrix().postTranslate(x - sticker.getWidth() / 2f, y - sticker.getHeight() / 2f);
        sticker.getMatrix().postScale(scale, scale, x, y);
        stickers.add(sticker);
        handlingSticker = sticker;
        invalidate();
    }

    public Sticker getCurrentSticker() {
        return handlingSticker;
    }

    public boolean removeCurrentSticker() {
        // With no current sticker nothing is removed and false is returned; the selection is
        // cleared and the view redrawn either way.
        boolean removed = stickers.remove(handlingSticker);
        handlingSticker = null;
        invalidate();
        return removed;
    }

    /**
     * Adds a copy of the current sticker (a text sticker with its text and style), a little below
     * and right of it, and makes the copy current.
     */
    public void copySticker() {
        if (handlingSticker == null) {
            return;
        }
        Sticker copy;
        if (handlingSticker instanceof TextSticker) {
            TextSticker text = (TextSticker) handlingSticker;
            // The text copy gets a copied drawable, then every style value is set one by one.
            TextSticker textCopy = new TextSticker(getContext(), copyOf(text.getDrawable()));
            textCopy.setText(text.getText());
            textCopy.setTypeface(text.getTypeface());
            textCopy.setTextColor(text.getColor());
            textCopy.setGradientEndColor(text.getGradientEndColor());
            textCopy.setMulticolor(text.isMulticolor());
            // Applied after the colour, gradient end colour and multicolour flag are set, so the
            // gradient is built from the copied values.
            textCopy.applyGradient();
            textCopy.setShadowColor(text.getShadowColor());
            textCopy.setShadowRadius(text.getShadowRadius());
            textCopy.setShadowOffset(text.getShadowDx(), text.getShadowDy());
            textCopy.setTextAlpha(text.getAlpha());
            // The copy that is added is the sticker returned by resizeText.
            copy = textCopy.resizeText();
        } else {
            copy = new DrawableSticker(copyOf(handlingSticker.getDrawable()));
        }
        // The copy starts from the source's matrix, then is shifted in view coordinates, so it
        // keeps the source's scale and rotation.
        copy.setMatrix(handlingSticker.getMatrix());
        copy.getMatrix().postTranslate(COPY_OFFSET, COPY_OFFSET);
        // The flip flags are copied as well, since the copied matrix already contains any
        // mirroring.
        copy.setFlippedHorizontally(handlingSticker.isFlippedHorizontally());
        copy.setFlippedVertically(handlingSticker.isFlippedVertically());
        stickers.add(copy);
        handlingSticker = copy;
        invalidate();
    }

    private Drawable copyOf(Drawable drawable) {
        Drawable.ConstantState state = drawable.getConstantState();
        // mutate gives the copy its own state, so a later alpha or colour filter on it leaves the
        // source alone. A drawable with no constant state is shared as it is.
        return state == null ? drawable : state.newDrawable(getResources()).mutate();
    }

    /**
     * Mirrors the current sticker about its centre: bit 1 horizontally, bit 2 vertically.
     */
    public void flip(int direction) {
        if (handlingSticker == null) {
            return;
        }
        // Mirrors about the unmapped centre with preScale, which works in the sticker's own
        // coordinates, so a rotated sticker still flips about its own centre. A direction of 3
        // flips both ways.
        PointF center = handlingSticker.getCenterPoint();
        if ((direction & 1) != 0) {
            handlingSticker.getMatrix().preScale(-1, 1, center.x, center.y);
            handlingSticker.setFlippedHorizontally(!handlingSticker.isFlippedHorizontally());
        }
        if ((direction & 2) != 0) {
            handlingSticker.getMatrix().preScale(1, -1, center.x, center.y);
            handlingSticker.setFlippedVertically(!handlingSticker.isFlippedVertically());
        }
        invalidate();
    }

    public void openColorPicker() {
        // Does nothing without a current sticker or a listener.
        if (handlingSticker != null && onStickerOperationListener != null) {
            onStickerOperationListener.onColorPickerClicked(handlingSticker);
        }
    }

    public void onTypefaceIconClicked() {
        if (handlingSticker != null && onStickerOperationListener != null) {
            onStickerOperationListener.onTypefaceClicked(handlingSticker);
        }
    }

    /**
     * Scales and rotates the current sticker about its centre as the touch moves away from or
     * around it, measured from where the touch went down.
     */
    public void zoomAndRotateCurrentSticker(MotionEvent event) {
        // The reference values come from onTouchDown. If the touch went down 100 px from the
        // centre and is now 150 px away, the scale is 1.5. Moving from straight right of the
        // centre (0 degrees) to straight below it (90 degrees) adds a 90 degree clockwise turn on
        // screen.
        if (handlingSticker == null) {
            return;
        }
        float scale = distance(midPoint.x, midPoint.y, event.getX(), event.getY()) / oldDistance;
        moveMatrix.set(downMatrix);
        moveMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
        moveMatrix.postRotate(rotation(midPoint.x, midPoint.y, event.getX(), event.getY()) - oldRotation,
                midPoint.x, midPoint.y);
        handlingSticker.setMatrix(moveMatrix);
    }

    public OnStickerOperationListener getOnStickerOperationListener() {
        return onStickerOperationListener;
    }

    public StickerView setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.onStickerOperationListener = listener;
        return this;
    }

    /**
     * A locked view ignores touches and shows no border or icons.
     */
    public StickerView setLocked(boolean locked) {
        // Redraws at once so the border and icons appear or vanish immediately.
        this.locked = locked;
        invalidate();
        return this;
    }

    /**
     * A constrained view keeps a dragged sticker's centre inside the view.
     */
    public StickerView setConstrained(boolean constrained) {
        this.constrained = constrained;
        return this;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so every sticker covers them.
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        // Stickers are still drawn when nothing is selected or the view is locked; only the
        // decorations are skipped.
        if (handlingSticker == null || locked) {
            return;
        }
        // Refreshes the icon positions for this frame as well as returning the corners.
        float[] corners = placeIcons();
        if (showBorder) {
            // Corner pairs are (0,1) left-top, (2,3) right-top, (4,5) left-bottom and (6,7)
            // right-bottom. These four lines are the top, left, right and bottom edges.
            canvas.drawLine(corners[0], corners[1], corners[2], corners[3], borderPaint);
            canvas.drawLine(corners[0], corners[1], corners[4], corners[5], borderPaint);
            canvas.drawLine(corners[2], corners[3], corners[6], corners[7], borderPaint);
            canvas.drawLine(corners[4], corners[5], corners[6], corners[7], borderPaint);
        }
        if (showIcons) {
            for (BitmapStickerIcon icon : getIcons()) {
                icon.draw(canvas, iconPaint);
            }
        }
    }

    /**
     * Puts each icon of the current sticker on its corner, turned with the sticker, and returns
     * the corners as seen: left-top, right-top, left-bottom, right-bottom (x,y each).
     */
    private float[] placeIcons() {
        float[] corners = handlingSticker.getMappedFlipPoints();
        // The angle of the bottom edge, from left-bottom to right-bottom, is the sticker's
        // on-screen rotation, so the icons turn with it.
        float angle = rotation(corners[4], corners[5], corners[6], corners[7]);
        for (BitmapStickerIcon icon : getIcons()) {
            // The gravity value is used as the corner's number in the returned array, so an icon's
            // gravity fixes which corner it sits on.
            float x = corners[icon.getGravity() * 2];
            float y = corners[icon.getGravity() * 2 + 1];
            icon.setIconX(x);
            icon.setIconY(y);
            // Each icon is rotated about its own centre and then moved so that centre sits on the
            // corner; the reset stops rotations from piling up across frames.
            icon.getMatrix().reset();
            icon.getMatrix().postRotate(angle, icon.getWidth() / 2f, icon.getHeight() / 2f);
            icon.getMatrix().postTranslate(x - icon.getWidth() / 2f, y - icon.getHeight() / 2f);
        }
        return corners;
    }

    private BitmapStickerIcon findIcon(float x, float y) {
        // Hidden icons cannot be hit.
        if (handlingSticker == null || !showIcons) {
            return null;
        }
        // Places the icons first, so hit testing matches the current matrix even before the next
        // draw.
        placeIcons();
        for (BitmapStickerIcon icon : getIcons()) {
            // A touch counts if it lies within the icon's radius plus its extra margin. When icons
            // overlap, the first one in list order wins.
            float reach = icon.getIconRadius() + icon.getIconExtraRadius();
            if (distance(icon.getIconX(), icon.getIconY(), x, y) <= reach) {
                return icon;
            }
        }
        return null;
    }

    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked. The gesture is taken from the children only when it starts
        // on an icon or a sticker, and otherwise they receive it as usual.
        if (!locked && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return findIcon(ev.getX(), ev.getY()) != null || findSticker(ev.getX(), ev.getY()) != null;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            // A locked view keeps the plain FrameLayout handling, so stickers cannot be selected
            // or moved.
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!onTouchDown(event)) {
                    // Returning false on down means the rest of this gesture is not delivered
                    // here, so a touch that misses everything reaches the views below.
                    return false;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A pinch starts only when the second finger lands on the current sticker and no
                // icon is being handled. Its baseline is taken from the two fingers, with the
                // pivot between them.
                if (handlingSticker != null && currentMode != MODE_ICON
                        && handlingSticker.contains(event.getX(1), event.getY(1))) {
                    downMatrix.set(handlingSticker.getMatrix());
                    midPoint.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    oldDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    oldRotation = rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    currentMode = MODE_ZOOM_WITH_TWO_FINGER;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                handleMove(event);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (currentMode == MODE_ICON) {
                    // The icon that took the down also gets the up, for example to report that
                    // zooming has finished.
                    currentIcon.onActionUp(this, event);
                }
                currentMode = MODE_NONE;
                currentIcon = null;
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting either finger ends the pinch, and the remaining finger does not resume
                // dragging until a new touch goes down.
                currentMode = MODE_NONE;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Picks the touched icon, else the touched sticker (none when the touch misses them all, and
     * the touch then goes on to what lies below).
     */
    private boolean onTouchDown(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        // An icon takes priority. On an icon hit the current sticker stays selected; on any other
        // touch the sticker under the finger, or null if there is none, becomes current, which
        // clears the selection.
        currentIcon = findIcon(downX, downY);
        if (currentIcon == null) {
            handlingSticker = findSticker(downX, downY);
        }
        currentMode = currentIcon != null ? MODE_ICON : handlingSticker != null ? MODE_DRAG : MODE_NONE;
        if (handlingSticker != null) {
            downMatrix.set(handlingSticker.getMatrix());
            // The centre and the distance and angle to the touch point are the baseline that the
            // zoom icon measures against.
            midPoint = handlingSticker.getMappedCenterPoint();
            oldDistance = distance(midPoint.x, midPoint.y, downX, downY);
            oldRotation = rotation(midPoint.x, midPoint.y, downX, downY);
        }
        if (currentIcon != null) {
            // The icon is told only after the baseline is set, so its event can use it.
            currentIcon.onActionDown(this, event);
        }
        invalidate();
        return currentMode != MODE_NONE;
    }

    private void handleMove(MotionEvent event) {
        if (currentMode == MODE_DRAG && handlingSticker != null) {
            // Dragging adds the finger's offset from the down point to the snapshot matrix.
            moveMatrix.set(downMatrix);
            moveMatrix.postTranslate(event.getX() - downX, event.getY() - downY);
            handlingSticker.setMatrix(moveMatrix);
            // Pulls the centre back inside the view. With a view 800 wide and a centre at x=850,
            // the sticker moves by -50 px.
            if (constrained) {
                PointF center = handlingSticker.getMappedCenterPoint();
                handlingSticker.getMatrix().postTranslate(
                        Math.max(0, Math.min(getWidth(), center.x)) - center.x,
                        Math.max(0, Math.min(getHeight(), center.y)) - center.y);
            }
        } else if (currentMode == MODE_ZOOM_WITH_TWO_FINGER && handlingSticker != null && event.getPointerCount() > 1) {
            // The scale is the ratio of the finger spacing. Fingers 200 px apart at the start and
            // 300 px apart now give 1.5. The pointer count check skips moves that report a single
            // finger.
            float scale = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1)) / oldDistance;
            moveMatrix.set(downMatrix);
            moveMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
            moveMatrix.postRotate(rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1)) - oldRotation,
                    midPoint.x, midPoint.y);
            handlingSticker.setMatrix(moveMatrix);
        } else if (currentMode == MODE_ICON) {
            // In icon mode, every move goes to the icon that took the down.
            currentIcon.onActionMove(this, event);
        }
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    private static float rotation(float x1, float y1, float x2, float y2) {
        // atan2 gives degrees from -180 to 180, measured clockwise on screen because y grows
        // downwards.
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }
}
