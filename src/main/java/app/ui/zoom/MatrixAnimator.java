/*
 * Animates a view Matrix from one state to another over 200 ms with an accelerate-decelerate
 * curve. MatrixEvaluator produces each frame's matrix from interpolated translation and scale, and
 * ListenerWrapper forwards frames to the caller's listener through a weak reference. The caller
 * receives frames through animation.getAnimatedValue() and is not kept alive by the running
 * animator.
 */
package app.ui.zoom;

import android.animation.FloatEvaluator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.lang.ref.WeakReference;

public class MatrixAnimator {

	public void animateMatrix(Matrix start, Matrix to, ValueAnimator.AnimatorUpdateListener updateListener) {
		ValueAnimator matrixAnimator = ValueAnimator.ofObject(new MatrixEvaluator(), start, to);
		matrixAnimator.addUpdateListener(new ListenerWrapper(updateListener));
		matrixAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		matrixAnimator.setDuration(200);
		matrixAnimator.start();
	}

	/**
	 * Holding the listener weakly means that once it is garbage-collected, the remaining frames
	 * are dropped silently instead of keeping it reachable.
	 */
	private static class ListenerWrapper implements ValueAnimator.AnimatorUpdateListener {

		private WeakReference<ValueAnimator.AnimatorUpdateListener> listenerRef;

		private ListenerWrapper(ValueAnimator.AnimatorUpdateListener listenerRef) {
			this.listenerRef = new WeakReference<>(listenerRef);
		}

		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			ValueAnimator.AnimatorUpdateListener listener = this.listenerRef.get();
			if (listener != null) {
				listener.onAnimationUpdate(animation);
			}
		}
	}

	/**
	 * Interpolates only translation and the value at matrix index 0 as a uniform scale, so
	 * rotation, skew or a separate Y scale in either matrix is not carried into the frames.
	 */
	private static class MatrixEvaluator implements TypeEvaluator<Matrix> {

		private Matrix startMatrix, endMatrix;

		private Matrix tmpMatrix = new Matrix();

		private float startX, startY, startScale, endX, endY, endScale;

		private FloatEvaluator floatEvaluator = new FloatEvaluator();

		public MatrixEvaluator() {
		}

		private void cacheMatrices(Matrix start, Matrix end) {
			MatrixHelper helper = new MatrixHelper();
			this.startX = helper.getTransX(start);
			this.startY = helper.getTransY(start);
			this.startScale = helper.getScale(start);
			this.endX = helper.getTransX(end);
			this.endY = helper.getTransY(end);
			this.endScale = helper.getScale(end);
			this.startMatrix = start;
			this.endMatrix = end;
		}

		/**
		 * Compares by identity; values are re-read only when a different start or end instance
		 * arrives, so they reflect the matrices at the first frame, not at the animateMatrix call.
		 */
		private boolean matricesChanged(Matrix start, Matrix end) {
			return startMatrix != start || endMatrix != end;
		}

		@Override
		public Matrix evaluate(float fraction, Matrix startValue, Matrix endValue) {
			if (matricesChanged(startValue, endValue)) {
				cacheMatrices(startValue, endValue);
			}
			float x = floatEvaluator.evaluate(fraction, startX, endX);
			float y = floatEvaluator.evaluate(fraction, startY, endY);
			float scale = floatEvaluator.evaluate(fraction, startScale, endScale);
			// The same tmpMatrix instance is returned every frame, so a listener that keeps one
			// must copy it.
			tmpMatrix.reset();
			// Scaling before translating yields [s 0 x; 0 s y], so the translation is not itself
			// scaled.
			tmpMatrix.postScale(scale, scale);
			tmpMatrix.postTranslate(x, y);
			return tmpMatrix;
		}
	}
}
