/*
 * Deferred bitmap load request that holds a uri, a target size and a callback, and passes them to
 * p6.a_2.g().k at most once, and only when both dimensions are non-zero.
 */
package app.ui.zoom;

import android.content.Context;
import android.net.Uri;

public class LoadBitmapCommand {
    private Uri uri;
    private int width;
    private int height;
    private p6.a_2.a_3 callback;
    private boolean loaded;

    public LoadBitmapCommand(Uri uri, int width, int height, p6.a_2.a_3 callback) {
        this.uri = uri;
        this.width = width;
        this.height = height;
        this.callback = callback;
        loaded = false;
    }

    /**
     * Lets a caller supply real dimensions after a zero-size attempt so that a later execute can
     * proceed.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void execute(Context context) {
        if (loaded) {
            return;
        }

        // A zero width or height only logs and leaves loaded false, so the command can be executed
        // again after setSize.
        if (width != 0 && height != 0) {
            loaded = true;
            p6.a_2.g().k(context, uri, width, height, callback);
        } else {
            ZoomLog.log("LoadBitmapCommand for %s delayed, wrong dimensions {width=%d, height=%d}", uri.toString(), width, height);
        }
    }
}
