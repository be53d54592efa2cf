/*
 * A single screen with a top bar whose back button closes it and a download button that sends the
 * user to the app market page for RECOMMEND_PACKAGE.
 */
package com.drarinex.apprecommend;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.drarinex.common.util.MarketUtil;
import com.drarinex.musciextract.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * Recommends the maker's GIF toolbox app and opens its page in the app market.
 */
public class AppRecommendActivity extends BaseActivity {
    /**
     * Package name passed to MarketUtil.openAppMarket to choose the market page.
     */
    private static final String RECOMMEND_PACKAGE = "com.drarinex.giftoolbox";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold recommend_topbar and app_recommend_download, both looked up below.
        setContentView(R.layout.activity_app_recommend);
        QMUITopBarLayout topBar = findViewById(R.id.recommend_topbar);
        topBar.setTitle(getString(R.string.app_recommend_title));
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only finishes the activity; nothing is returned to the caller.
                finish();
            }
        });
        findViewById(R.id.app_recommend_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarketUtil.openAppMarket(AppRecommendActivity.this, RECOMMEND_PACKAGE, "app_recommend");
            }
        });
    }
}
