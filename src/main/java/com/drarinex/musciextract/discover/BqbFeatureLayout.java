/*
 * Builds a panel that inflates its layout into itself, shows a combined title over a background
 * image, and holds a grid that loads its data once on demand. Both constructors run initViews, so
 * every view field is set before any public method can be called. Subclasses can change the layout
 * by overriding getLayoutResId, which runs during construction.
 */
package com.drarinex.musciextract.discover;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.drarinex.apprecommend.welroro.layout.WelroRoGridLayout;
import com.drarinex.musciextract.R;

public class BqbFeatureLayout extends LinearLayout {
    private TextView titleText;
    private ImageView backgroundView;
    private View coverView;
    private WelroRoGridLayout hotBqbGrid;



    public BqbFeatureLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    protected Context context;

    /**
     * Views are looked up only after inflation has attached the layout to this view; coverView and
     * backgroundView both resolve to the same R.id.bg_icon view.
     */
    protected void initViews(Context context) {
        inflate(context, getLayoutResId(), this);
        this.context = context;
        coverView = findViewById(R.id.bg_icon);
        titleText = findViewById(R.id.entrance_feature_title);
        backgroundView = findViewById(R.id.bg_icon);
        hotBqbGrid = findViewById(R.id.layout_hot_bqb);
    }

    public int getLayoutResId() {
        return R.layout.slh_bqb_feature_layout;
    }

    /**
     * Joins the two strings with " - ", so "Hot" and "Weekly" display as "Hot - Weekly".
     */
    public void setFeature(String title, String title2, int bg) {
        titleText.setText(title + " - " + title2);
        backgroundView.setBackgroundResource(bg);
    }

    public BqbFeatureLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Asks the grid for data at most while it has none: a missing grid or one already holding data
     * makes the call a no-op, so repeated calls do not reload.
     */
    public void getHotBqb() {
        if (hotBqbGrid == null) {
            return;
        }
        if (hotBqbGrid.hasData()) {
            return;
        }
        hotBqbGrid.requestData();
    }


}
