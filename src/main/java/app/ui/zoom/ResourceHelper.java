/*
 * Wraps a Context to read colors through ContextCompat and dimensions as whole pixels.
 */
package app.ui.zoom;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.core.content.ContextCompat;

public class ResourceHelper {

	private Context context;

	public ResourceHelper(Context context) {
		this.context = context;
	}

	@ColorInt
	public int getColor(@ColorRes int id) {
		return ContextCompat.getColor(this.context, id);
	}

	/**
	 * Rounds the float dimension to the nearest pixel: 2.5 becomes 3 and 2.4 becomes 2.
	 */
	public int getDimensionPixelSize(@DimenRes int id) {
		return Math.round(this.context.getResources().getDimension(id));
	}
}
