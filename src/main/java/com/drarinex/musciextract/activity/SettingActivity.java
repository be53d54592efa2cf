/*
 * Builds the settings screen: a top bar with a back button and a grouped list with a feature
 * section and a privacy section. onCreate binds the views, then initTopBar and initSettingItems
 * fill them. Each switch row reads its starting state from FeatureConfig and writes every toggle
 * straight back to it. The language row opens a single-choice dialog that saves the picked locale
 * through LocaleManager and restarts the app only when setLocale returns true. The three document
 * rows open PrivacyActivity, each with a different integer extra.
 */
package com.drarinex.musciextract.activity;

import screen.ScreenUtils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.zalvetra.R;
import com.drarinex.base.app.BaseApplication;
import com.drarinex.common.activity.PrivacyActivity;
import com.drarinex.common.util.EventReportUtil;
import com.drarinex.musciextract.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

import java.util.HashMap;
import java.util.Locale;

import app.core.AppRestarter;
import app.core.LocaleManager;

import app.feature.FeatureConfig;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set to this activity in onCreate. applySectionStyle, showLanguageDialog and the row
     * listeners all read it, so none of them may run before onCreate assigns it.
     */
    private Context context;
   
    /**
     * Filled by ButterKnife.bind in onCreate and null until then.
     */
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.setting_list)
    QMUIGroupListView mSettingGroupListView;
    
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        context = this;
        setContentView(R.layout.activity_setting);
        // Must come before initTopBar and initSettingItems. Both dereference mTopBar and
        // mSettingGroupListView, and without the bind those fields are still null and the calls
        // throw NullPointerException.
        ButterKnife.bind(this);
        initTopBar();
        initSettingItems();
    }

    @Override
    public void onClick(View view) {
    }
    
    /**
     * Gives both sections the same spacing. initSettingItems calls it on each section before
     * passing that section to addTo.
     */
    private void applySectionStyle(
            QMUIGroupListView.Section section) {
        // The icon width is 20 dp converted to pixels for this screen. The separator inset uses
        // one dimension resource for both sides.
        int iconSize = ScreenUtils.dp2px(context, 20);
        int padding = getResources().getDimensionPixelSize(R.dimen.setting_section_space);
        section.setLeftIconSize(iconSize, -2);
        section.setMiddleSeparatorInset(padding, padding);
    }
    
    private void showLanguageDialog() {
        // A display name and a locale at the same index must describe the same language, because
        // the click handler maps the chosen row index straight into locales.
        String[] languageNames = new String[]{context.getResources().getString(R.string.setting_language_auto), context.getResources().getString(R.string.setting_language_chinese_simple), context.getResources().getString(R.string.setting_language_english), context.getResources().getString(R.string.setting_language_chinese_trad), context.getResources().getString(R.string.setting_language_hindi), context.getResources().getString(R.string.setting_language_indonesian), context.getResources().getString(R.string.setting_language_spanish), context.getResources().getString(R.string.setting_language_french), context.getResources().getString(R.string.setting_language_arabic), context.getResources().getString(R.string.setting_language_russian), context.getResources().getString(R.string.setting_language_japanese), context.getResources().getString(R.string.setting_language_korean)};
        Locale[] locales = new Locale[]{LocaleManager.systemDefault, LocaleManager.simplifiedChinese, LocaleManager.english, LocaleManager.traditionalChinese, LocaleManager.hindi, LocaleManager.indonesian, LocaleManager.spanishSpain, LocaleManager.french, LocaleManager.arabicEgypt, LocaleManager.russian, LocaleManager.japanese, LocaleManager.korean};
        Locale currentLocale = LocaleManager.getInstance().getSavedLocale(BaseApplication.getContext());
        // Preselect the option that matches the current app locale
        int checkedIndex = 0;
        // The bound 12 is the length of both arrays, so adding a language means growing both
        // arrays and this bound together. If no entry equals the saved locale, checkedIndex stays
        // 0 (LocaleManager.systemDefault). If several entries match, the last one wins. For
        // example, a saved locale equal to LocaleManager.french leaves checkedIndex at 7.
        for (int index = 0; index < 12; index++) {
            if (locales[index].equals(currentLocale)) {
                checkedIndex = index;
            }
        }
        QMUIDialog.CheckableDialogBuilder builder = new QMUIDialog.CheckableDialogBuilder(context);
        builder.setCheckedIndex(checkedIndex).setTitle(R.string.please_choice_your_app_language).addItems(languageNames, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                // which is the row index, so it indexes locales directly. The dialog is dismissed
                // first. The restart runs only when setLocale returns true; otherwise the dialog
                // just closes.
                if (LocaleManager.getInstance().setLocale(BaseApplication.getContext(), locales[which])) {
                    AppRestarter.getInstance().restartApp();
                }
            }
        }).create(R.style.QMUI_Dialog_Checkable).show();
        // The event is reported as soon as the dialog is shown, not when a language is picked.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("action", "language_click");
        EventReportUtil.reportEvent("about_page", hashMap);
    }
    
    /**
     * Builds both sections row by row, then styles and attaches them. Rows appear in the order
     * they are added to their section.
     */
    private void initSettingItems() {
        QMUIGroupListView.Section featureSection = QMUIGroupListView.newSection(this.context);
        featureSection.setTitle("功能");
        QMUICommonListItemView languageItem = this.mSettingGroupListView.createItemView(BaseApplication.getContext().getResources().getString(R.string.about_change_app_language));
        // Accessory type 1 is used for rows that react to a tap. The switch rows below set type 2
        // before calling getSwitch(), so they must keep that type.
        languageItem.setAccessoryType(1);
        languageItem.setOrientation(0);
        featureSection.addItemView(languageItem, new View.OnClickListener() {
            public void onClick(View view) {
                SettingActivity.this.showLanguageDialog();
            }
        });
        QMUICommonListItemView firstSwitchItem = this.mSettingGroupListView.createItemView(BaseApplication.getContext().getResources().getString(R.string.setting_back_to_media_pick));
        firstSwitchItem.setAccessoryType(2);
        firstSwitchItem.setOrientation(0);
        // The saved value is set before the listener is attached, so loading it does not call the
        // FeatureConfig setter. If the two steps were swapped, opening the screen could write the
        // same value back.
        firstSwitchItem.getSwitch().setChecked(FeatureConfig.isBackToMediaPick());
        firstSwitchItem.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                FeatureConfig.setBackToMediaPick(isChecked);
            }
        });
        // The row's own click listener does nothing. The value changes only through the switch's
        // checked-change listener.
        featureSection.addItemView(firstSwitchItem, new View.OnClickListener() {
            public void onClick(View view) {
            }
        });
        QMUICommonListItemView secondSwitchItem = this.mSettingGroupListView.createItemView(BaseApplication.getContext().getResources().getString(R.string.setting_discover_feature_order));
        secondSwitchItem.setAccessoryType(2);
        secondSwitchItem.setOrientation(0);
        // The same order applies here and to every later switch: read from FeatureConfig first,
        // then attach the writer.
        secondSwitchItem.getSwitch().setChecked(FeatureConfig.isFeatureOrder());
        secondSwitchItem.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                FeatureConfig.setFeatureOrder(isChecked);
            }
        });
        featureSection.addItemView(secondSwitchItem, new View.OnClickListener() {
            public void onClick(View view) {
            }
        });
        QMUICommonListItemView thirdSwitchItem = this.mSettingGroupListView.createItemView(BaseApplication.getContext().getResources().getString(R.string.setting_download_gif_into_gif_page));
        thirdSwitchItem.setAccessoryType(2);
        thirdSwitchItem.setOrientation(0);
        thirdSwitchItem.getSwitch().setChecked(FeatureConfig.isDownloadGifIntoGifPage());
        thirdSwitchItem.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                FeatureConfig.setDownloadGifIntoGifPage(isChecked);
            }
        });
        featureSection.addItemView(thirdSwitchItem, new View.OnClickListener() {
            public void onClick(View view) {
            }
        });
        QMUIGroupListView.Section privacySection = QMUIGroupListView.newSection(this.context);
        privacySection.setTitle("隐私");
        QMUICommonListItemView privacySwitchItem = this.mSettingGroupListView.createItemView(BaseApplication.getContext().getResources().getString(R.string.setting_personal_recommend));
        privacySwitchItem.setAccessoryType(2);
        privacySwitchItem.setOrientation(0);
        privacySwitchItem.getSwitch().setChecked(FeatureConfig.isOpenPersonalRecommend());
        privacySwitchItem.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                FeatureConfig.setOpenPersonalRecommend(isChecked);
            }
        });
        privacySection.addItemView(privacySwitchItem, new View.OnClickListener() {
            public void onClick(View view) {
            }
        });
        QMUICommonListItemView privacyPolicyItem = this.mSettingGroupListView.createItemView(BaseApplication.getContext().getResources().getString(R.string.about_app_privacy));
        privacyPolicyItem.setAccessoryType(1);
        privacyPolicyItem.setOrientation(0);
        privacySection.addItemView(privacyPolicyItem, new View.OnClickListener() {
            public void onClick(View view) {
                // The context field holds this activity, so PrivacyActivity is started from it.
                // The three document rows differ only in the value put under KEY_DISPLAY_HTML: 1,
                // 5 and 6.
                Intent intent = new Intent(SettingActivity.getActivityContext(SettingActivity.this), PrivacyActivity.class);
                intent.putExtra("KEY_DISPLAY_HTML", 1);
                SettingActivity.this.startActivity(intent);
            }
        });
        QMUICommonListItemView secondDocumentItem = this.mSettingGroupListView.createItemView(BaseApplication.getContext().getResources().getString(R.string.about_personal_info_collection));
        secondDocumentItem.setAccessoryType(1);
        secondDocumentItem.setOrientation(0);
        privacySection.addItemView(secondDocumentItem, new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(SettingActivity.getActivityContext(SettingActivity.this), PrivacyActivity.class);
                intent.putExtra("KEY_DISPLAY_HTML", 5);
                SettingActivity.this.startActivity(intent);
            }
        });
        QMUICommonListItemView thirdDocumentItem = this.mSettingGroupListView.createItemView(BaseApplication.getContext().getResources().getString(R.string.about_third_party_sdk));
        thirdDocumentItem.setAccessoryType(1);
        thirdDocumentItem.setOrientation(0);
        privacySection.addItemView(thirdDocumentItem, new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(SettingActivity.getActivityContext(SettingActivity.this), PrivacyActivity.class);
                intent.putExtra("KEY_DISPLAY_HTML", 6);
                SettingActivity.this.startActivity(intent);
            }
        });
        // Both sections are styled before either is passed to addTo.
        applySectionStyle(featureSection);
        applySectionStyle(privacySection);
        // The order of the addTo calls fixes the on-screen order: the feature section, then a
        // section with no items, then the privacy section.
        featureSection.addTo(this.mSettingGroupListView);
        QMUIGroupListView.newSection(this.context).addTo(this.mSettingGroupListView);
        privacySection.addTo(this.mSettingGroupListView);
    }
    
    private void initTopBar() {
        // The existing layout params are edited in place and then set back. setLayoutParams is
        // what makes the bar re-measure with the new height.
        ViewGroup.LayoutParams layoutParams = this.mTopBar.getTopBar().getLayoutParams();
        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.top_bar_height);
        this.mTopBar.getTopBar().setLayoutParams(layoutParams);
        // This back button only finishes the activity. Unlike onKeyDown, it does not override the
        // exit transition.
        this.mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SettingActivity.this.finish();
            }
        });
        this.mTopBar.setTitle(getResources().getString(R.string.tab_setting));
    }
    
    /**
     * Consumes the back key: returning true keeps the base class from handling it as well. Every
     * other key falls through to the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // 4 is the back key
        if (keyCode != 4) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        finish();
        // Called after finish() to replace the default transition with the given enter and exit
        // animation resources.
        overridePendingTransition(2130772075, 2130772073);
        return true;
    }

    /**
     * Returns the context field of the given activity, which onCreate set to that activity itself.
     * Called before onCreate, it returns null.
     */
    static Context getActivityContext(SettingActivity baseActivity) {
        return baseActivity.context;
    }
}
