/*
 * Clickable bar with a single button that opens the app market page for a fixed package, passing a
 * source tag that identifies this bar.
 */
package com.drarinex.musciextract.module.detail.part.view.notice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.drarinex.common.util.MarketUtil;
import com.drarinex.musciextract.R;

public class RecommendOtherAppBar extends RelativeLayout {

    protected Button recommendButton;

    public RecommendOtherAppBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    private void setupViews(final Context context) {
        inflate(context, R.layout.recommand_other_app_bar, this);
        // Being focusable and clickable lets the bar itself take touches that land outside its
        // button.
        setFocusable(true);
        setClickable(true);
        recommendButton = (Button) findViewById(R.id.button);
        recommendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MarketUtil.openAppMarket(context, "com.drarinex.giftoolbox", "recommend_bar");
            }
        });
    }

}
