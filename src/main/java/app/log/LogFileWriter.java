/*
 * Keeps one static logging state guarded by synchronized methods. log prints every line to logcat,
 * and after init it also appends a timestamped line to the current day's file, reopening the
 * writer whenever the day name changes. openFile closes the previous writer and prunes old files
 * before it opens the new one in append mode. zipFolder flushes pending output and then archives
 * the plain files of a given folder.
 */
package app.log;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import logcore.LogDefaults;

/**
 * Writes each log line to logcat and, once init has run, appends it as "date level message" to a
 * file per day (named yyyy-MM-dd) in the log folder. Files untouched for longer than the keep
 * time are deleted when a new day's file is opened.
 */
public class LogFileWriter {
    /**
     * Used for logcat output until init replaces it.
     */
    private static String tag = "AE-";
    /**
     * Stays null until init runs; log checks it to skip file output.
     */
    private static File folder;
    private static long keepMillis;
    /**
     * Day name of the open writer; when a new name differs from it, a new file is opened.
     */
    private static String currentName;
    private static Writer writer;

    /**
     * SimpleDateFormat is not thread-safe, and every use of these two formats sits inside a
     * synchronized static method, which serialises the calls.
     */
    private static final SimpleDateFormat DAY_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    public static synchronized void init(String logTag, String folderPath, long keepTimeMillis) {
        tag = logTag;
        folder = new File(folderPath);
        keepMillis = keepTimeMillis;
    }

    public static synchronized void log(int level, String message) {
        Log.println(level, tag, message);
        if (folder == null) {
            return;
        }
        Date now = new Date();
        try {
            String name = DAY_FORMAT.format(now);
            // A line logged just after midnight gets the new day's name, which differs from
            // currentName, so the old file is closed and a new one opened.
            if (writer == null || !name.equals(currentName)) {
                openFile(name);
            }
            writer.write(TIME_FORMAT.format(now) + " " + LogDefaults.levelName(level) + " " + message + "\n");
            // Flushing each line means that lines already logged are on disk even if the process
            // stops without closing the writer.
            writer.flush();
        } catch (IOException e) {
            Log.w(tag, "log file write failed: " + e);
        }
    }

    private static void openFile(String name) throws IOException {
        if (writer != null) {
            writer.close();
            writer = null;
        }
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File[] old = folder.listFiles();
        if (old != null) {
            long now = System.currentTimeMillis();
            for (File file : old) {
                // Pruning runs only when a file is opened, and it deletes any file in the folder.
                // With keepMillis of 604,800,000 (seven days), a file last changed eight days ago
                // is removed.
                if (now - file.lastModified() > keepMillis) {
                    file.delete();
                }
            }
        }
        // Opening in append mode means that reopening the same day's file, for example after a
        // restart, keeps its earlier lines.
        writer = new FileWriter(new File(folder, name), true);
        currentName = name;
    }

    /**
     * Packs every file of the folder into one zip file at zipPath, replacing it.
     */
    public static synchronized void zipFolder(String folderPath, String zipPath) throws IOException {
        // Flushing first makes the open file hold every line logged so far before it is read.
        if (writer != null) {
            writer.flush();
        }
        File[] files = new File(folderPath).listFiles();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath))) {
            // The zip stream is already open here, so a missing folder still produces an empty zip
            // file.
            if (files == null) {
                return;
            }
            byte[] buffer = new byte[8192];
            for (File file : files) {
                // Subfolders are skipped, and entries are stored flat under the file's own name.
                if (!file.isFile()) {
                    continue;
                }
                out.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
                out.closeEntry();
            }
        }
    }
}
