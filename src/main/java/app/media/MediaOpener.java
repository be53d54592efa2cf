package app.media;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Opens a media file in another app (ACTION_VIEW through a chooser) with read access to its uri.
 * A null uri or no app that can open it does nothing but a short toast.
 */
public class MediaOpener {
    public static void openVideo(Activity activity, Uri uri) {
        open(activity, uri, "video/*");
    }

    public static void openAudio(Activity activity, Uri uri) {
        open(activity, uri, "audio/*");
    }

    public static void openImage(Activity activity, Uri uri) {
        open(activity, uri, "image/*");
    }

    private static void open(Activity activity, Uri uri, String mimeType) {
        if (activity == null || uri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(Intent.createChooser(intent, null));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有可以打开此文件的应用", Toast.LENGTH_SHORT).show();
        }
    }
}
