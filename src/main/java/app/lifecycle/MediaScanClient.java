/*
 * Asks the system media scanner to index the given paths. The constructor connects at once using
 * the application context, onMediaScannerConnected submits the scan, and onScanCompleted
 * disconnects.
 */
package app.lifecycle;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.drarinex.base.app.BaseApplication;

public class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
    private Context context;
    private MediaScannerConnection connection;
    private String[] paths;
    private String[] mimeTypes;

    public MediaScanClient(String[] paths, String[] mimeTypes, MediaScanClient.ScanListener listener) {
        this.context = BaseApplication.getContext();
        this.paths = paths;
        this.mimeTypes = mimeTypes;
        this.connection = new MediaScannerConnection(this.context, this);
        this.connection.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        // Passing this as the callback routes each path's completion to onScanCompleted.
        MediaScannerConnection.scanFile(this.context, this.paths, this.mimeTypes, this);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // Completion arrives once per path, so with several paths the first one disconnects and
        // later ones find the connection already null.
        if (this.connection != null) {
            this.connection.disconnect();
        }
        this.connection = null;
    }

    public interface ScanListener {

    }
}
