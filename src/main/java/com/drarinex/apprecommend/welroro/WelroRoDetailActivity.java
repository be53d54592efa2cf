/*
 * onCreate reads the GIF from the intent, shows its picture and category, and calls loadCategory
 * to fill the grid with more GIFs of that category. saveGif runs on a worker thread: Glide fetches
 * the file, a copy named after the GIF is handed to SaveUtils, and the result is posted back to
 * the main thread for the tip, the download report and the app's GIF listener.
 */
package com.drarinex.apprecommend.welroro;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.drarinex.apprecommend.R;
import com.drarinex.apprecommend.welroro.data.WelroRoRsp;
import com.drarinex.apprecommend.welroro.layout.WelroRoGridLayout;
import com.drarinex.musciextract.base.BaseActivity;
import com.kongzue.dialogx.dialogs.PopTip;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.log.Logger;
import app.media3.SaveUtils;
import app.threads.ThreadManager;
import app.welroro.WelroRoCategoryService;
import app.media3.AppConfig;
import app.welroro.WelroRoDownloadService;

/**
 * Shows one network GIF (extra "KEY_BQB_DATA", a WelroRoRsp.Bqb), lets the user save it to the
 * gallery, and lists more GIFs of its category.
 */
public class WelroRoDetailActivity extends BaseActivity {
    private WelroRoRsp.Bqb bqb;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welroro_detail);
        // A missing intent or extra leaves bqb null, and the activity then finishes at once.
        bqb = getIntent() != null ? (WelroRoRsp.Bqb) getIntent().getSerializableExtra("KEY_BQB_DATA") : null;
        QMUITopBarLayout topBar = findViewById(R.id.welroro_topbar);
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (bqb == null) {
            finish();
            return;
        }
        topBar.setTitle(bqb.bqbName);
        Glide.with(this).load(bqb.url).into((ImageView) findViewById(R.id.welroro_image));
        ((TextView) findViewById(R.id.welroro_category)).setText("来自分类：" + bqb.categoryName);
        findViewById(R.id.welroro_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveGif();
            }
        });
        loadCategory();
    }

    private void loadCategory() {
        // Without a category id there is nothing to fetch and the grid stays empty.
        if (TextUtils.isEmpty(bqb.categoryId)) {
            return;
        }
        final WelroRoGridLayout grid = findViewById(R.id.welroro_category_grid);
        WelroRoCategoryService.getInstance().fetchCategoryBqb(bqb.categoryId, new WelroRoCategoryService.CategoryCallback() {
            @Override
            public void onSuccess2(WelroRoRsp listRsp) {
                // The reply can arrive after the user left; isFinishing keeps the grid from being
                // filled then.
                if (listRsp != null && !isFinishing()) {
                    grid.setBqbList(listRsp.bqbList);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // A failed load is only logged, leaving the grid as it was.
                Logger.info("WelroRoDetailActivity", "category load failed code:" + code + " msg:" + msg);
            }
        });
    }

    /** Downloads the GIF through Glide's cache, copies it into the gallery and hands it to the app's GIF listener. */
    private void saveGif() {
        final String url = bqb.url;
        // The file name is the GIF's id, or the current time in milliseconds when it has none; an
        // id "42" gives "42.gif".
        final String name = (TextUtils.isEmpty(bqb.bqbId) ? String.valueOf(System.currentTimeMillis()) : bqb.bqbId) + ".gif";
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean saved = false;
                String savedPath = "";
                try {
                    // submit().get() blocks until Glide has the file in its disk cache, which is
                    // why this runs on its own thread and not the main one.
                    File cached = Glide.with(getApplicationContext()).asFile().load(url).submit().get();
                    File target = new File(getCacheDir(), name);
                    // The copy under the cache dir gives the file a .gif name before SaveUtils
                    // puts it into the gallery; try-with-resources closes both streams even when
                    // the copy fails.
                    try (InputStream in = new FileInputStream(cached); OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        // read returns -1 at the end of the stream, which ends the loop.
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    }
                    SaveUtils.SaveResult result = SaveUtils.saveFileToAlbumResult(getApplicationContext(), target.getAbsolutePath(), true);
                    saved = result.success;
                    savedPath = result.getFinalPath();
                } catch (Exception e) {
                    Logger.info("WelroRoDetailActivity", "save gif failed:" + e.getMessage());
                }
                // Copied into finals so the main-thread runnable can read them.
                final boolean success = saved;
                final String gifPath = savedPath;
                ThreadManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        PopTip.show(success ? "已保存到相册" : "保存失败");
                        if (success) {
                            // Only a successful save is reported, with the GIF's id.
                            WelroRoDownloadService.getInstance().reportDownload(bqb.bqbId);
                            // The app's listener lists the GIF on the GIF page when the setting is on.
                            AppConfig.getListener().afterDownloadGif(gifPath);
                        }
                    }
                });
            }
        }).start();
    }
}
