/*
 * Registers an audio file with the system media store and makes it the default sound for a
 * RingtoneManager type, showing a success or failure tip to the user. setRingtone checks the file,
 * then on API 29 and up copies it into a new pending MediaStore entry under Ringtones; below that
 * it registers the file at its existing path. Both routes remove a matching older entry before
 * inserting, and return whether the default was set.
 */
package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import app.log.Logger;
import com.drarinex.musciextract.R;
import com.drarinex.base.app.BaseApplication;
import com.drarinex.common.util.TipDialogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class RingtoneHelper {
    /**
     * Returns false with only a log line, and no tip, when the file is null or missing; otherwise
     * the result and the tip come from the chosen route. The type value is passed unchanged to
     * RingtoneManager.setActualDefaultRingtoneUri.
     */
    public static boolean setRingtone(Context context, int type, File file, String name) {
        if (file == null || !file.exists()) {
            Logger.info("SystemRingtone","set ringtone file is null");
            return false;
        }
        Logger.info("SystemRingtone","set ringtone start");
        return Build.VERSION.SDK_INT >= 29 ? setRingtoneMediaStore(context, type, file, name) : setRingtoneLegacy(context, type, file, name);
    }

    private static boolean setRingtoneLegacy(Context context, int type, File file, String name) {
        // type follows RingtoneManager.TYPE_*: 1 ringtone, 2 notification, 4 alarm, 7 all
        boolean isRing = false;
        boolean isNoti = false;
        boolean isAlarm = false;
        boolean isMusic = false;
        // One flag is set for 1, 2, 4 or 7; any other type leaves all four false, and the row is
        // still inserted and passed on with that type.
        if (type == 1) {
            isRing = true;
        } else if (type == 2) {
            isNoti = true;
        } else if (type == 4) {
            isAlarm = true;
        } else if (type == 7) {
            isMusic = true;
        }
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("title", TextUtils.isEmpty(name) ? file.getName() : name);
        values.put("mime_type", "audio/*");
        values.put("is_ringtone", Boolean.valueOf(isRing));
        values.put("is_notification", Boolean.valueOf(isNoti));
        values.put("is_alarm", Boolean.valueOf(isAlarm));
        values.put("is_music", Boolean.valueOf(isMusic));
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
        try {
            // getContentUriForPath picks the internal or external audio collection from the path,
            // and removing any row already pointing at this path keeps repeated calls from
            // stacking rows for one file.
            context.getContentResolver().delete(uri, "_data=?", new String[]{file.getAbsolutePath()});
            Uri newUri = context.getContentResolver().insert(uri, values);
            if (newUri == null) {
                Log.d("SystemRingtone", "set ringtone fail! insert returned null");
                showRingtoneFailToast(context);
                return false;
            }
            RingtoneManager.setActualDefaultRingtoneUri(context, type, newUri);
            Log.d("SystemRingtone", "set ringtone suc!");
            showRingtoneSuccessToast(context);
            return true;
        } catch (Exception e) {
            Log.d("SystemRingtone", "set ringtone fail!");
            showRingtoneFailToast(context);
            e.printStackTrace();
            return false;
        }
    }

    private static boolean setRingtoneMediaStore(Context context, int type, File file, String name) {
        boolean isRing = false;
        boolean isNoti = false;
        boolean isAlarm = false;
        boolean isMusic = false;
        if (type == 1) {
            isRing = true;
        } else if (type == 2) {
            isNoti = true;
        } else if (type == 4) {
            isAlarm = true;
        } else if (type == 7) {
            isMusic = true;
        }
        // The lower-cased copy is only for suffix tests; the extension is cut from the original
        // name so its case is kept, e.g. Song.MP3 yields .MP3, while a name whose only dot is at
        // index 0 yields no extension.
        String fileName = file.getName().toLowerCase();
        // MediaStore keeps a display name with the file's extension ("song" is stored as
        // "song.mp3"), so the name gets it too, or the delete below would never find the entry.
        String extension = fileName.lastIndexOf('.') > 0 ? file.getName().substring(fileName.lastIndexOf('.')) : "";
        // An empty name falls back to the file name; a name already ending with the extension in
        // any case is kept, so for Song.MP3 the name ring.mp3 stays as is while ring becomes
        // ring.MP3.
        String displayName = TextUtils.isEmpty(name) ? file.getName() : (name.toLowerCase().endsWith(extension.toLowerCase()) ? name : name + extension);
        // The MIME type follows the lower-cased suffix, e.g. a.M4A gives audio/mp4; any unlisted
        // suffix, or none, falls back to audio/mpeg.
        String mimeType = fileName.endsWith(".ogg") ? "audio/ogg" : (fileName.endsWith(".wav") ? "audio/wav" : (fileName.endsWith(".flac") ? "audio/flac" : (fileName.endsWith(".aac") ? "audio/aac" : (fileName.endsWith(".m4a") ? "audio/mp4" : "audio/mpeg"))));
        ContentValues values = new ContentValues();
        values.put("_display_name", displayName);
        values.put("mime_type", mimeType);
        values.put("relative_path", "Ringtones");
        values.put("is_ringtone", Boolean.valueOf(isRing));
        values.put("is_notification", Boolean.valueOf(isNoti));
        values.put("is_alarm", Boolean.valueOf(isAlarm));
        values.put("is_music", Boolean.valueOf(isMusic));
        // keep the entry hidden until the file has been copied
        values.put("is_pending", 1);
        Uri collection = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        try {
            // Rows with the same display name are removed first, so calling this again with the
            // same name replaces the entry instead of adding another. A store that refuses this
            // cleanup (an entry of another app, or none to find) does not stop the new entry.
            try {
                context.getContentResolver().delete(collection, "_display_name=?", new String[]{displayName});
            } catch (SecurityException e) {
                Log.w("SystemRingtone", "old ringtone entry not removed: " + e);
            }
            Uri uri = context.getContentResolver().insert(collection, values);
            if (uri == null) {
                Log.e("SystemRingtone", "insert to MediaStore failed, uri is null");
                showRingtoneFailToast(context);
                return false;
            }
            // Both streams close when this block ends, before is_pending is cleared, so the entry
            // turns visible only after the copy is written out. If no output stream is opened, the
            // pending row just inserted is deleted.
            try (OutputStream out = context.getContentResolver().openOutputStream(uri);
                 InputStream in = new FileInputStream(file)) {
                if (out == null) {
                    Log.e("SystemRingtone", "openOutputStream failed");
                    context.getContentResolver().delete(uri, null, null);
                    showRingtoneFailToast(context);
                    return false;
                }
                // Copies in 8192-byte chunks until read returns -1; an empty file gives an entry
                // with no data.
                byte[] buffer = new byte[8192];
                while (true) {
                    int len;
                    if ((len = in.read(buffer)) == -1) {
                        break;
                    }
                    out.write(buffer, 0, len);
                }
            }
            ContentValues done = new ContentValues();
            done.put("is_pending", 0);
            context.getContentResolver().update(uri, done, null, null);
            RingtoneManager.setActualDefaultRingtoneUri(context, type, uri);
            Log.d("SystemRingtone", "set ringtone suc! uri=" + uri);
            showRingtoneSuccessToast(context);
            return true;
        } catch (Exception e) {
            Log.e("SystemRingtone", "set ringtone fail!", e);
            showRingtoneFailToast(context);
            return false;
        }
    }

    /**
     * Both tips take their text through the application context; only the message and the second
     * argument (3 here, 2 for success) differ.
     */
    private static void showRingtoneFailToast(Context context) {
        TipDialogUtil.showResultTip(context, BaseApplication.getContext().getResources().getString(R.string.global_set_ringtone_fail), 3, 1500);
    }

    private static void showRingtoneSuccessToast(Context context) {
        TipDialogUtil.showResultTip(context, BaseApplication.getContext().getResources().getString(R.string.global_set_ringtone_success), 2, 1500);
    }
}
