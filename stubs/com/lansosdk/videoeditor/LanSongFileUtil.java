// Stand-in for the not-served LanSoEditor SDK (com.lansosdk.videoeditor): the SDK's temp "box" folder and file helpers.
package com.lansosdk.videoeditor;

import android.os.Environment;

import java.io.File;

public class LanSongFileUtil {
    /** Folder for intermediate files, with a trailing slash; set by initTempDir. */
    public static String TMP_DIR;

    private static long counter;

    /** Creates the box folder on external storage (falls back to java.io.tmpdir). */
    public static synchronized void initTempDir() {
        File dir = null;
        try {
            dir = new File(Environment.getExternalStorageDirectory(), "lansongBox");
            dir.mkdirs();
        } catch (RuntimeException ignored) {
        }
        if (dir == null || !dir.isDirectory()) {
            dir = new File(System.getProperty("java.io.tmpdir"), "lansongBox");
            dir.mkdirs();
        }
        TMP_DIR = dir.getAbsolutePath() + File.separator;
    }

    static synchronized String boxDir() {
        if (TMP_DIR == null) {
            initTempDir();
        }
        return TMP_DIR;
    }

    /** A new, not yet existing path in the box with the given suffix (".mp4" or "mp4"). */
    static synchronized String createFileInBox(String suffix) {
        if (suffix == null) {
            suffix = "";
        } else if (suffix.length() > 0 && !suffix.startsWith(".")) {
            suffix = "." + suffix;
        }
        String path;
        do {
            path = boxDir() + System.currentTimeMillis() + "_" + (counter++) + suffix;
        } while (new File(path).exists());
        return path;
    }

    public static String createJpgFileInBox() {
        return createFileInBox(".jpg");
    }

    /** Deletes the files in the box whose names start with prefix and end with suffix. */
    public static void deleteNameFiles(String prefix, String suffix) {
        File[] files = new File(boxDir()).listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            String name = f.getName();
            if (f.isFile() && name.startsWith(prefix) && name.endsWith(suffix)) {
                f.delete();
            }
        }
    }

    public static boolean renameFile(File srcFile, File dstFile) {
        if (srcFile == null || dstFile == null || !srcFile.exists()) {
            return false;
        }
        return srcFile.renameTo(dstFile);
    }
}
