package media;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Shares one media file with another app (ACTION_SEND through a chooser), granting read access to
 * its uri.
 */
public class ShareHelper {
    public static void shareAudio(Activity activity, Uri uri) {
        share(activity, uri, "audio/*");
    }

    public static void shareImage(Activity activity, Uri uri) {
        share(activity, uri, "image/*");
    }

    /** An AudioExtractData entry is a picked video. */
    public static void shareAudioExtract(Activity activity, Uri uri) {
        share(activity, uri, "video/*");
    }

    private static void share(Activity activity, Uri uri, String mimeType) {
        if (activity == null || uri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(Intent.createChooser(intent, null));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有可以分享的应用", Toast.LENGTH_SHORT).show();
        }
    }
}
