/*
 * Fits a transformed rectangle so that it covers a target rectangle, and reads scale and
 * translation out of a Matrix. fitMatrix works on a copy of the given matrix, re-mapping the
 * source rect after each scale or shift so that later checks see the updated bounds.
 */
package app.ui.zoom;

import android.graphics.Matrix;
import android.graphics.RectF;

public class MatrixHelper {

	private float[] values = new float[9];

	/**
	 * Example: a 100×100 source at the origin with an identity matrix and a 0,0,200,150 target
	 * scales by 2 about (50,50) to −50,−50,150,150, then shifts right 50 to 0,−50,200,150, which
	 * now covers the target.
	 */
	public static Matrix fitMatrix(RectF sourceRectF, Matrix resultMatrix, RectF targetRect) {
		RectF sourceRect = new RectF();
		sourceRect.set(sourceRectF);

		Matrix to = new Matrix();
		to.set(resultMatrix);
		RectF toRect = new RectF(sourceRectF);
		to.mapRect(toRect);

		//If the image's size is smaller than the frame, proportionally stretch to fit the frame
		if (toRect.width() < targetRect.width()) {
			float scale = targetRect.width() / toRect.width();
			scaleAndMap(sourceRect, scale, to, toRect);
		}
		// After a width scale the height test runs on the enlarged rect, so a second scale happens
		// only when the first left the height short.
		if (toRect.height() < targetRect.height()) {
			float scale = targetRect.height() / toRect.height();
			scaleAndMap(sourceRect, scale, to, toRect);
		}

		// Each side check shifts the mapped rect only to close a gap with the target; when the
		// rect is narrower than the target after scaling, the later check wins.
		if (toRect.left > targetRect.left) {
			translateAndMap(sourceRect, targetRect.left - toRect.left, 0, to, toRect);
		}
		if (toRect.right < targetRect.right) {
			translateAndMap(sourceRect, targetRect.right - toRect.right, 0, to, toRect);
		}
		if (toRect.top > targetRect.top) {
			translateAndMap(sourceRect, 0, targetRect.top - toRect.top, to, toRect);
		}
		if (toRect.bottom < targetRect.bottom) {
			translateAndMap(sourceRect, 0, targetRect.bottom - toRect.bottom, to, toRect);
		}
		return to;
	}

	private static void scaleAndMap(RectF sourceRect, float scale, Matrix to, RectF toRect) {
		// Scaling about the mapped center keeps the image centered while it grows.
		to.postScale(scale, scale, toRect.centerX(), toRect.centerY());
		mapRectTo(sourceRect, to, toRect);
	}

	private static void mapRectTo(RectF sourceRect, Matrix to, RectF toRect) {
		toRect.set(sourceRect);
		to.mapRect(toRect);
	}

	private static void translateAndMap(RectF sourceRect, float x, float y, Matrix to, RectF toRect) {
		to.postTranslate(x, y);
		mapRectTo(sourceRect, to, toRect);
	}

	/**
	 * Index 0 is the X scale; indices 2 and 5 read by the methods below are X and Y translation,
	 * all from one shared array refilled on each call.
	 */
	public float getScale(Matrix matrix) {
		matrix.getValues(this.values);
		return this.values[0];
	}

	public float getTransX(Matrix matrix) {
		matrix.getValues(this.values);
		return this.values[2];
	}

	public float getTransY(Matrix matrix) {
		matrix.getValues(this.values);
		return this.values[5];
	}
}
