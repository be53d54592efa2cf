/*
 * Turns a drag offset into a damped one once content would pull past its container, giving a
 * rubber-band feel. setup must run before getXTension or getYTension, since it records the drag
 * origin and builds both borders that computeTension reads. Each axis gets its own border giving
 * how far the offset may move freely in each direction.
 */
package app.ui.zoom;

import android.graphics.RectF;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Helper class that calculates tension for the edge zones
 */
public class EdgeTensionHelper {

	private Interpolator interpolator = new DecelerateInterpolator(2f);

	private float tension;

	private float maxTension;

	private float startX, startY;

	private TensionBorder horizontalBorder, verticalBorder;

	/**
	 * Offsets within start pass unchanged; beyond it the overflow is eased by the decelerate curve
	 * (1 − (1 − f)^4 for factor 2) and capped at tension. Example: content 500×1000 gives tension
	 * 100 and max 1000; with start 0, offset 300 gives f 0.3 and 0.7599 × 100 ≈ 76; any offset of
	 * 1000 or more gives 100.
	 */
	private float computeTension(float rawOffset, TensionBorder border) {
		float current, start, tension;
		float rawOffsetAbs = Math.abs(rawOffset);
		// A zero offset counts as positive, which is harmless because it returns unchanged below
		// any start.
		float sign = rawOffset >= 0 ? 1f : -1f;

		if (sign == 1f) {
			start = border.getPositiveTensionStart();
		} else {
			start = border.getNegativeTensionStart();
		}

		if (rawOffsetAbs < start) {
			return rawOffset;
		}
		current = rawOffsetAbs - start;
		tension = this.tension;
		float max = this.maxTension;
		if (rawOffsetAbs >= start + max) {
			return (tension + start) * sign;
		}
		return (start + this.interpolator.getInterpolation(current / max) * tension) * sign;
	}

	public float getXTension(float currentX) {
		return startX + computeTension(currentX - startX, horizontalBorder);
	}

	public float getYTension(float currentY) {
		return startY + computeTension(currentY - startY, verticalBorder);
	}

	public void setup(float startX, float startY, RectF contentBounds, RectF contentContainer) {
		this.startX = startX;
		this.startY = startY;
		// Tension is 20% of the content's shorter side, and the eased zone spans ten times that.
		this.tension = Math.min(contentBounds.width(), contentBounds.height()) * 0.2f;
		this.maxTension = tension * 10;

		// A positive (rightward) drag may move freely until the content's left edge reaches the
		// container's left edge, and a negative drag until the right edges meet; vertical works
		// the same with top and bottom.
		horizontalBorder = new TensionBorder(contentBounds.right - contentContainer.right, contentContainer.left - contentBounds.left);
		verticalBorder = new TensionBorder(contentBounds.bottom - contentContainer.bottom, contentContainer.top - contentBounds.top);
	}

	private static class TensionBorder {

		private float negativeTensionStart;

		private float positiveTensionStart;

		private TensionBorder(float negativeTensionStart, float positiveTensionStart) {
			// Clamping at zero means content already past the container on a side is damped from
			// the first pixel in that direction.
			this.negativeTensionStart = Math.max(negativeTensionStart, 0f);
			this.positiveTensionStart = Math.max(positiveTensionStart, 0f);
		}

		public float getNegativeTensionStart() {
			return negativeTensionStart;
		}

		public float getPositiveTensionStart() {
			return positiveTensionStart;
		}

		@Override
		public String toString() {
			return "TensionBorder{" +
					"negativeTensionStart=" + negativeTensionStart +
					", positiveTensionStart=" + positiveTensionStart +
					'}';
		}

	}
}
