/*
 * Swaps one view for another in 300 ms by turning it about its horizontal axis with a Camera,
 * hiding the first and showing the second halfway. initialize must run before applyTransformation,
 * since it creates the Camera and the centre pivot.
 */
package com.dravoza.instashape;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimationY extends Animation {
	private Camera camera;
	private View firstView, secondView;

	private float pivotX;
	private float pivotY;

	public FlipAnimationY(View fromView, View toView) {
		firstView = fromView;
		secondView = toView;
		setDuration(300);
		setFillAfter(false);
		setInterpolator(new AccelerateDecelerateInterpolator());
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// The PI factors cancel, so the angle is time times 180; past halfway it drops by 180,
		// e.g. 0.6 gives 108 then -72.
		float degress = (float) (interpolatedTime * Math.PI * 180 / Math.PI);
		if (interpolatedTime >= 0.5f) {
			degress -= 180f;
			firstView.setVisibility(View.GONE);
			secondView.setVisibility(View.VISIBLE);
		}

		Matrix matrix = t.getMatrix();

		camera.save();
		camera.rotateX(degress);
		camera.getMatrix(matrix);
		camera.restore();

		// Shifting to the centre before the rotation and back after makes the turn happen about
		// the view centre.
		matrix.preTranslate(-pivotX, -pivotY);
		matrix.postTranslate(pivotX, pivotY);
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		pivotX = width / 2;
		pivotY = height / 2;
		camera = new Camera();

	}
}
