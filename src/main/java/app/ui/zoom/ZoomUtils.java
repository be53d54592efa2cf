/*
 * Static helpers for clamping, rectangle geometry, pixel conversion and quiet cleanup of files and
 * streams.
 */
package app.ui.zoom;

import android.content.res.Resources;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Closeable;
import java.io.File;

public abstract class ZoomUtils {

	/**
	 * When min exceeds max, min wins: clamp(5, 6, 3) returns 6, while clamp(5, 0, 3) returns 3.
	 */
	public static float clamp(float value, float min, float max) {
		return Math.max(Math.min(value, max), min);
	}

	/**
	 * Exceptions from close are swallowed, so a failed close is never reported.
	 */
	public static void closeQuietly(@Nullable Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (Exception e) {
			// do nothing
		}
	}

	/**
	 * Intersects the rect with the bounds in place; if they do not overlap, the result is
	 * inverted, with left above right or top above bottom.
	 */
	public static void clipRect(int minX, int minY, int maxX, int maxY, RectF srcDestRect) {
		srcDestRect.set(
				Math.max(srcDestRect.left, minX),
				Math.max(srcDestRect.top, minY),
				Math.min(srcDestRect.right, maxX),
				Math.min(srcDestRect.bottom, maxY));
	}

	/**
	 * Uses the system display density: 16 dp at density 2.625 gives 42 px.
	 */
	public static int dpToPx(int dp) {
		return Math.round(Resources.getSystem().getDisplayMetrics().density * dp);
	}

	public static void delete(@Nullable File file) {
		if (file != null) {
			file.delete();
		}
	}

	/**
	 * Mutates the given rect and returns that same instance; a negative expand shrinks it.
	 */
	public static RectF expandRect(float expand, @NonNull RectF rect) {
		rect.top -= expand;
		rect.bottom += expand;
		rect.left -= expand;
		rect.right += expand;
		return rect;
	}

	public static boolean hasNull(Iterable<?> iter) {
		for (Object obj : iter) {
			if (obj == null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Shifts rect by the margins and keeps it inside 0..bound. Example: a 50-wide rect at left 0
	 * with margin 80 and bound 100 clamps to left 50, right 100; a rect wider than the bound is
	 * pinned at 0 because min wins in clamp.
	 */
	public static RectF fitRectInBounds(@NonNull RectF rect,
	                             float marginLeft, float marginTop, int boundWidth, int boundHeight, @NonNull RectF dest) {
		float left = clamp(rect.left + marginLeft, 0f, boundWidth - rect.width());
		float right = left + rect.width();
		float top = clamp(rect.top + marginTop, 0f, boundHeight - rect.height());
		dest.set(left, top, right, top + rect.height());
		return dest;
	}
}
