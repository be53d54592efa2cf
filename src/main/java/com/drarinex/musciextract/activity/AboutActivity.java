/*
 * Builds the About screen: a top bar with a back arrow, and a grouped list whose entries each open
 * PrivacyActivity with a numeric page type. Views are bound by ButterKnife after the layout is
 * set. Both init methods use those bound fields, so their calls have to stay after
 * ButterKnife.bind. Every entry click also reports the same analytics event. The back key finishes
 * the activity with a slide-out animation.
 */
package com.drarinex.musciextract.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarinex.common.activity.PrivacyActivity;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.base.BaseActivity;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

import app.core.AppReviewConfig;
import com.drarinex.common.util.EventReportUtil;

import java.util.HashMap;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to this activity in onCreate; used to create the list section and to convert dp sizes.
     */
    private Context context;

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;

    @BindView(R.id.about_list)
    QMUIGroupListView mAboutGroupListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.home_about_layout);
        // Fills the @BindView fields; before this call mTopBar and mAboutGroupListView are null.
        ButterKnife.bind(this);
        initTopBar();
        initGroupList();
    }

    private void initTopBar() {
        ViewGroup.LayoutParams layoutParams = mTopBar.getTopBar().getLayoutParams();
        // Replaces the default bar height with the top_bar_height dimension, in pixels.
        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.top_bar_height);
        mTopBar.getTopBar().setLayoutParams(layoutParams);
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
       mTopBar.setTitle(getResources().getString(R.string.about_title));
    }

    /**
     * While the app is in review (AppReviewConfig.isAppInReview()), the section is still added but has no items.
     */
    private void initGroupList() {
        QMUIGroupListView.Section builder =
                QMUIGroupListView.newSection(context);

        // the privacy, agreement and disclaimer entries are hidden while the app is in review
        if (!AppReviewConfig.isAppInReview()) {
            QMUICommonListItemView itemWithChevron =
                    mAboutGroupListView.createItemView(
                            getResources().getString(R.string.about_app_privacy));
            itemWithChevron.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
            builder.addItemView(itemWithChevron, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The types passed by the three items are 1 for privacy, 2 for user agreement
                    // and 3 for disclaimer, matching their labels.
                    openPrivacyPage(1);
                }
            });
            QMUICommonListItemView itemWithChevron1 =
                    mAboutGroupListView.createItemView(
                            getResources().getString(R.string.about_user_agreement));
            itemWithChevron1.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
            builder.addItemView(itemWithChevron1, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPrivacyPage(2);
                }
            });
            QMUICommonListItemView itemWithChevron2 =
                    mAboutGroupListView.createItemView(
                            getResources().getString(R.string.about_disclaimer));
            itemWithChevron2.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
            builder.addItemView(itemWithChevron2, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPrivacyPage(3);
                }
            });
        }

        // 20 dp converted to pixels is used as the icon width; the height wraps content.
        int size = QMUIDisplayHelper.dp2px(context, 20);
        builder.setLeftIconSize(size, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Attaches the built section to the list view; without this call the items never appear.
        builder.addTo(mAboutGroupListView);
    }

    /**
     * Puts type under the extra key KEY_DISPLAY_HTML and starts PrivacyActivity, then reports one
     * event.
     */
    private void openPrivacyPage(int type) {
        Intent intent = new Intent(this, PrivacyActivity.class);
        intent.putExtra("KEY_DISPLAY_HTML", type);
        startActivity(intent);

        // The report carries only action=privacy_click under about_page, so the three entries are
        // not told apart in analytics.
        HashMap<String, String> kvs = new HashMap<>();
        kvs.put("action", "privacy_click");
        EventReportUtil.reportEvent("about_page", kvs);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            // Returning true after finish consumes the back key, so the default handler does not
            // run as well.
            overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
