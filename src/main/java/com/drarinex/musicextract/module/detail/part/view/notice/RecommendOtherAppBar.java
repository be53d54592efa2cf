/*
 * Shows a bar whose download button opens the app market entry for a fixed package, passing the
 * context and a "recommend_bar" string to ActivityLauncher.openMarket.
 */
package com.drarinex.musicextract.module.detail.part.view.notice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.drarinex.musciextract.R;
import com.drarinex.musicextract.util.ActivityLauncher;

public class RecommendOtherAppBar extends RelativeLayout {
    protected Button downloadButton;

    public RecommendOtherAppBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(final Context context) {
        inflate(context, R.layout.widget_recommend_other_app_bar_layout, this);
        // Making the bar focusable and clickable lets it take touches on its own area rather than
        // letting them reach views behind it.
        setFocusable(true);
        setClickable(true);

        downloadButton = findViewById(R.id.download_btn);
        downloadButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.openMarket(context, "com.drarinex.giftoolbox", "recommend_bar");
            }
        });

    }

}
