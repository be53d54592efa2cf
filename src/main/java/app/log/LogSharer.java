package app.log;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.kongzue.dialogx.dialogs.PopTip;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.drarinex.base.app.BaseApplication;

import java.io.File;

import q1.d_2;
import q1.f_2;

import app.media3.AppConfig;
import app.media3.FileUtils;

public class LogSharer {

    /**
     * Both paths sit under the internal files directory and are built once at class load, so the
     * BaseApplication context must already exist.
     */
    public final static String logDir = BaseApplication.getContext().getFilesDir().getAbsolutePath() + File.separator + FileUtils.getFileExtensionOrDefault() + "_log";

    public final static String zipPath = BaseApplication.getContext().getFilesDir().getAbsolutePath() + File.separator + "ae_log.zip";

    public static void initLog() {
        f_2.f(
            new q1.a_2.a_3()
                .r(Integer.MIN_VALUE)
                .s("AE-").p(),
            new e2.a_2(true),
            new f2.a_2.b_2(logDir)
                .c(new i2.b_2())
                .b(new h2.b_2(172800000L))
                .e(new r1.c_2("{d} {l} {m}"))
                .a()
        );
    }

    /**
     * Zips logDir into zipPath before sharing, because shareFile only offers the file if it exists
     * at zipPath.
     */
    public static void shareLogs(Activity activity) {
        try {
            WaitDialog.B1("打包本地日志中");
            d_2.a(logDir, zipPath);
            shareFile(activity);
            WaitDialog.k1();
        } catch (Exception e) {
            f_2.c(e);
        }
    }

    private static void shareFile(Activity activity) {
        File file = new File(zipPath);
        if (file.exists()) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // FileProvider resolves this authority from its declared provider, and zipPath must
            // lie under a path that provider exposes, or getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(BaseApplication.getContext(), AppConfig.getFilePath() + ".my.package.name.provider", file);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setType("application/x-zip-compressed");
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(Intent.createChooser(shareIntent, "分享文件"));
        } else {
            PopTip.i1("分享文件不存在");
        }
    }
}
