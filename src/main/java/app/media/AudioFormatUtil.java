/*
 * Maps audio file types to drawable icons and holds the offered bitrate choices. AUDIO_EXTENSIONS
 * and ICON_RES_IDS are parallel arrays matched by index, as are BITRATES and BITRATE_LABELS, so an
 * entry must be added to both at the same position. Extension checks compare case-sensitively
 * against dotted forms, and the icon lookups fall back to the default audio icon when nothing
 * matches.
 */
package app.media;

import android.text.TextUtils;

import app.media3.FileUtils;

import com.drarinex.musciextract.R;
import com.drarinex.musciextract.module.data.AudioData;

import java.util.ArrayList;
import java.util.List;

public class AudioFormatUtil {

    /**
     * Values in bits per second; BITRATES[i] pairs with BITRATE_LABELS[i], for example "128000"
     * with "128kb/s CBR".
     */
    public static final String[] BITRATES;
    public static final String[] BITRATE_LABELS;

    public static final String[] AUDIO_EXTENSIONS;
    public static final int[] ICON_RES_IDS;

    static {
        BITRATES = new String[] {"32000", "64000", "128000", "192000", "256000", "320000"};
        BITRATE_LABELS = new String[] {"32kb/s CBR", "64kb/s CBR", "128kb/s CBR", "192kb/s CBR", "256kb/s CBR", "320kb/s CBR"};
        AUDIO_EXTENSIONS = new String[] {".mp3", ".m4a", ".wav"};
        ICON_RES_IDS = new int[] { R.drawable.icon_mp3, R.drawable.icon_aac, R.drawable.icon_wav};
    }

    public static int getIconRes(AudioData info) {
        if (info == null) {
            return R.drawable.icon_audio_default;
        }
        int resId = R.drawable.icon_audio_default;
        // info.type holds the bare extension: "mp3" becomes ".mp3", matches index 0 and yields
        // icon_mp3, while "MP3" keeps the default.
        String type = "." + info.type;
        for (int i = 0; i < AUDIO_EXTENSIONS.length; i++) {
            if (type.equals(AUDIO_EXTENSIONS[i])) {
                resId = ICON_RES_IDS[i];
            }
        }
        return resId;
    }

    public static int getIconResByPath(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return R.drawable.icon_audio_default;
        }
        int resId = R.drawable.icon_audio_default;
        String type = "." + FileUtils.getFileExtension(filePath);
        for (int i = 0; i < AUDIO_EXTENSIONS.length; i++) {
            if (type.equals(AUDIO_EXTENSIONS[i])) {
                resId = ICON_RES_IDS[i];
            }
        }
        return resId;
    }

    public static String[] getOtherExtensions(AudioData info) {
        List<String> list = new ArrayList<>();
        // Unlike getIconRes there is no null check here. Output keeps array order: type "wav"
        // gives [".mp3", ".m4a"], and an unknown type gives all three.
        String type = "." + info.type;
        for (int i = 0; i < AUDIO_EXTENSIONS.length; i++) {
            if (!type.equals(AUDIO_EXTENSIONS[i])) {
                list.add(AUDIO_EXTENSIONS[i]);
            }
        }
        return list.toArray(new String[list.size()]);
    }

    public static boolean isSupportedExtension(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        for (String fileExtension : AUDIO_EXTENSIONS) {
            // Suffix test on the whole name, so "song.MP3" is not supported.
            if (fileName.endsWith(fileExtension)) {
                return true;
            }
        }
        return false;
    }
}
