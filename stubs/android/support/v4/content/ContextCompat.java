// Stand-in for the pre-AndroidX support library class that io.apptik multislider 1.2 calls: hands
// on to androidx.core's ContextCompat.
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {

    public static Drawable getDrawable(Context context, int id) {
        return androidx.core.content.ContextCompat.getDrawable(context, id);
    }
}
