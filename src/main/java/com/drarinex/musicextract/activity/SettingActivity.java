/*
 * Shows a settings screen with two switch rows whose checked state is read from SettingsStore and
 * written back each time a switch is toggled. onCreate inflates the layout and calls
 * ButterKnife.bind before building anything, because initTopBar and initListItems both use the
 * bound view fields. The screen closes through the top-bar back button or the hardware back key,
 * and only the key path sets the slide-out transition.
 */
package com.drarinex.musicextract.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarinex.musciextract.R;
import com.drarinex.musicextract.helper.settings.SettingsStore;
import com.drarinex.musicextract.base.BaseActivity;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Keeps this activity as a Context for creating the list section and for converting dp to
     * pixels.
     */
    private Context activityContext;

    /**
     * Bound by SettingActivity_ViewBinding, which assigns these fields directly, so they cannot be
     * private.
     */
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.setting_list)
    QMUIGroupListView mSettingGroupListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activityContext = this;
        // The layout must be set before bind, since binding looks up the required views inside it.
        setContentView(R.layout.home_setting_layout);
        ButterKnife.bind(this);

        initTopBar();
        initListItems();
    }

    private void initTopBar() {
        // The bar's layout params are changed and then set again, so the height from the dimension
        // resource replaces the height in the layout.
        ViewGroup.LayoutParams layoutParams = mTopBar.getTopBar().getLayoutParams();
        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.top_bar_height);
        mTopBar.getTopBar().setLayoutParams(layoutParams);
        // This button only finishes the activity and sets no transition, unlike the back key in
        // onKeyDown.
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingActivity.this.finish();
            }
        });
        mTopBar.setTitle(getResources().getString(R.string.tab_setting));
    }

    private void initListItems() {
        // 第一组
        QMUIGroupListView.Section section = QMUIGroupListView.newSection(activityContext);

        // The row shows the title with a description line beneath it, and a switch on the right.
        QMUICommonListItemView itemWithSwitch = mSettingGroupListView.createItemView(getResources().getString(R.string.setting_back_to_media_pick));
        itemWithSwitch.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_SWITCH);
        itemWithSwitch.setOrientation(QMUICommonListItemView.VERTICAL);
        itemWithSwitch.setDetailText(getResources().getString(R.string.setting_back_to_media_pick_desc));
        // The switch is checked before its listener is attached, so loading the stored value does
        // not fire the listener and write the same value back.
        itemWithSwitch.getSwitch().setChecked(SettingsStore.isBackToMediaPickEnabled());
        itemWithSwitch.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SettingsStore.setBackToMediaPickEnabled(isChecked);
            }
        });
        // The row's own click handler does nothing, so the setting changes only through the switch
        // listener.
        section.addItemView(itemWithSwitch, new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Follows the same pattern for the discover feature order setting, which has its own
        // getter and setter in SettingsStore.
        QMUICommonListItemView featureOrderItem = mSettingGroupListView.createItemView(getResources().getString(R.string.setting_discover_feature_order));
        featureOrderItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_SWITCH);
        featureOrderItem.setOrientation(QMUICommonListItemView.VERTICAL);
        featureOrderItem.setDetailText(getResources().getString(R.string.setting_discover_feature_order_desc));
        featureOrderItem.getSwitch().setChecked(SettingsStore.isDiscoverFeatureOrderEnabled());
        featureOrderItem.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SettingsStore.setDiscoverFeatureOrderEnabled(isChecked);
            }
        });
        section.addItemView(featureOrderItem, new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Sets the left icon to 20dp wide, converted to pixels, with a wrap-content height,
        // although neither row here sets an icon.
        section.setLeftIconSize(QMUIDisplayHelper.dp2px(activityContext, 20), ViewGroup.LayoutParams.WRAP_CONTENT);
        // The section is attached only after both rows have been added to it.
        section.addTo(mSettingGroupListView);
    }

    /**
     * Required by View.OnClickListener; the body is empty.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * The back key finishes the activity and then overrides the pending transition so that it
     * slides out to the right. Returning true consumes the key, while every other key goes to the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // 按下键盘上返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SettingActivity.this.finish();
            overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }
}
