// Stand-in for the not-served LanSoEditor SDK (com.lansosdk.videoeditor): "initialising" means checking that the ffmpeg command runs.
package com.lansosdk.videoeditor;

import android.content.Context;

public class LanSoEditor {
    /**
     * The real SDK loads its native library here; the stand-in hands all media work to the
     * ffmpeg/ffprobe commands, so it answers whether `ffmpeg -version` runs.
     */
    public static boolean initSDK(Context context, String key) {
        return Ffmpeg.run(new String[]{"-version"}, null, 0, null) == 0;
    }
}
