package util;

import android.view.View;

/**
 * Ids for views built in code.
 */
public class LayoutUtil {

    /**
     * A view id that clashes with no id from the resources.
     */
    public static int generateViewId() {
        return View.generateViewId();
    }
}
