/*
 * Binds the two required views of SettingActivity by id, the top bar and the group list, for
 * ButterKnife.bind. A missing id or a view of the wrong type makes the lookup throw an exception
 * that names the field.
 */
package com.drarinex.musicextract.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarinex.musciextract.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

public class SettingActivity_ViewBinding implements Unbinder {
    @UiThread
    public SettingActivity_ViewBinding(SettingActivity settingActivity, View view) {
        // Assigns the activity's package-visible fields directly, so their names and types must
        // match the @BindView declarations.
        settingActivity.mTopBar = Utils.findRequiredViewAsType(view, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
        settingActivity.mSettingGroupListView = Utils.findRequiredViewAsType(view, R.id.setting_list, "field 'mSettingGroupListView'", QMUIGroupListView.class);
    }

    @Override
    public void unbind() {
    }
}
