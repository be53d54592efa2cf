/*
 * Exports the app's log folder for sharing: initLog points LogFileWriter at the folder, and
 * shareLogs zips that folder to a fixed archive path and offers the archive through the system
 * chooser as a FileProvider content URI. Both paths are built once, when the class loads, from the
 * application context's internal files directory, so BaseApplication's context must already exist
 * on first use. A wait dialog covers the zip and share steps and is dismissed whether they succeed
 * or throw.
 */
package app.log;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.kongzue.dialogx.dialogs.PopTip;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.drarinex.base.app.BaseApplication;

import java.io.File;

import app.media3.AppConfig;

public class LogSharer {

    public final static String logDir = BaseApplication.getContext().getFilesDir().getAbsolutePath() + File.separator + "ae_log";

    public final static String zipPath = BaseApplication.getContext().getFilesDir().getAbsolutePath() + File.separator + "ae_log.zip";

    /**
     * Every level is logged under the tag "AE-", to logcat and to one file per day in logDir as
     * "date level message"; files older than 2 days are deleted.
     */
    public static void initLog() {
        // The age limit is in milliseconds: 2 × 86,400,000 = 172,800,000.
        LogFileWriter.init("AE-", logDir, 172800000L);
    }

    /**
     * Any exception from zipping or from building and launching the share intent lands in the
     * catch, which logs it through Logger.error, closes the wait dialog and shows a short failure
     * tip.
     */
    public static void shareLogs(Activity activity) {
        try {
            WaitDialog.show("打包本地日志中");
            LogFileWriter.zipFolder(logDir, zipPath);
            shareFile(activity);
            WaitDialog.dismiss();
        } catch (Exception e) {
            Logger.error("LogSharer", "shareLogs failed: " + e);
            WaitDialog.dismiss();
            PopTip.show("日志分享失败");
        }
    }

    private static void shareFile(Activity activity) {
        File file = new File(zipPath);
        // If the zip step produced no archive without throwing, the user gets a "file missing" tip
        // instead of the chooser.
        if (file.exists()) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // The authority must match a declared FileProvider whose paths cover the files
            // directory; otherwise getUriForFile throws, and shareLogs handles that.
            Uri uri = FileProvider.getUriForFile(BaseApplication.getContext(), AppConfig.getFilePath() + ".my.package.name.provider", file);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setType("application/x-zip-compressed");
            // setFlags replaces every flag added so far, so the read grant is added again on the
            // next line.
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(Intent.createChooser(shareIntent, "分享文件"));
        } else {
            PopTip.show("分享文件不存在");
        }
    }
}
