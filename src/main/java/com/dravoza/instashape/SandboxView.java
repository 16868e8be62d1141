package com.dravoza.instashape;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap that can be moved, scaled and rotated through touch.
 * <p>
 * The transformation includes three concepts: 1) position, which is
 * managed by a Vector2D, 2) rotation, which is stored as a float in radians,
 * and 3) scaling, which is also stored as a float.
 */
public class SandboxView extends View implements View.OnTouchListener {
	private final Bitmap bitmap;

	// used to concatenate transformations on top of the image.
	private Matrix matrix = new Matrix();

	// The object's position
	private Vector2D position = new Vector2D();
	private float scale = 1;
	private float rotation = 0;

	// Tracks up to two pointers.
	private TouchManager touchManager = new TouchManager(2);

	/**
	 * The dimensions are read once; the bitmap field is final and never replaced.
	 */
	private final int bitmapWidth;
	private final int bitmapHeight;
	private boolean initialized = false;

	// Only the first two pointers will be tracked.
	private Vector2D firstTouch = null;
	private Vector2D secondTouch = null;

	private Vector2D firstPrevTouch = null;
	private Vector2D secondPrevTouch = null;

	public SandboxView(Context context, Bitmap bmp) {
		super(context);

		this.bitmap = bmp;
		bitmapWidth = bmp.getWidth();
		bitmapHeight = bmp.getHeight();

		setOnTouchListener(this);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (!initialized) {
			// The view size is not known in the constructor,
			// so it is read during the first draw call.
			int screenWidth = getWidth();
			int screenHeight = getHeight();

			// We position the object in the center of
			// the display.
			int x = screenWidth / 2;
			int y = screenHeight / 2;
			// Integer division: a 1081-pixel-wide view gives x = 540.
			position.set(x, y);
			initialized = true;
		}

		Paint p = new Paint();

		// Post-operations apply in call order, so the bitmap is rotated and scaled about its own
		// center before it is moved. For example, a 200x100 bitmap is first shifted by (-100,
		// -50).
		matrix.reset();

		// Move the object such that its center overlap
		// with the desired position.
		matrix.postTranslate(-bitmapWidth / 2f, -bitmapHeight / 2f);

		// Apply rotation.
		matrix.postRotate(getDegreesFromRadians(rotation));

		// Apply scale.
		matrix.postScale(scale, scale);

		// Move the object from the (0,0)-centered position
		// to its desired position.
		matrix.postTranslate(position.getX(), position.getY());
		canvas.drawBitmap(bitmap, matrix, p);
	}

	public boolean onTouch(View view, MotionEvent event) {
		// Reset the touch lists.
		firstTouch = null;
		secondTouch = null;
		firstPrevTouch = null;
		secondPrevTouch = null;

		try {
			touchManager.onTouchEvent(event);

			// SINGLE TOUCH
			if (touchManager.getPointerCount() == 1) {
				firstTouch = touchManager.getCurrentPoint(0);
				firstPrevTouch = touchManager.getPreviousPoint(0);

				Vector2D delta = touchManager.getPointerDelta(0);

				// We translate the only touch.
				position.add(delta);

			} else if (touchManager.getPointerCount() == 2) {
				// In the case the event involved multiple touches
				// lets also track the line connecting the first touch to the second.
				firstTouch = touchManager.getCurrentPoint(0);
				firstPrevTouch = touchManager.getPreviousPoint(0);
				secondTouch = touchManager.getCurrentPoint(1);
				secondPrevTouch = touchManager.getPreviousPoint(1);

				// get the current vector connecting the two pointers, and the prev
				Vector2D touchVector = touchManager.getCurrentVector(0, 1);
				Vector2D prevTouchVector = touchManager.getPinchVector(0, 1);

				// getting the length of the vector is useful for calculating scaling amount
				float touchSize = touchVector.length();
				float prevTouchSize = prevTouchVector.length();

				// avoid divide by 0
				if (prevTouchSize != 0f) {
					// Zoom is relative to the previous pinch: a distance that grows from 100 to
					// 150 pixels multiplies scale by 1.5. Scale has no upper or lower bound.
					scale *= (touchSize / prevTouchSize);
				}

				// change in angles is useful for calculating rotation
				rotation -= Vector2D.getSignedAngleBetween(touchVector, prevTouchVector);
			}
			// Redraws after every handled event, including events with no pointers or more than
			// two, which change nothing.
			invalidate();
		} catch (Throwable t) {
			// Errors while handling a touch event are ignored.
		}

		// Returning true, even after an ignored error, consumes the event so that the view keeps
		// receiving the rest of the gesture.
		return true;
	}

	/**
	 * Matrix rotation takes degrees while rotation is stored in radians; for example, π gives 180.
	 */
	private static float getDegreesFromRadians(float rad) {
		return (float) (rad * 180.0 / Math.PI);
	}
}
