/*
 * Links SettingActivity's two bound fields to views under source, and clears them again.
 * findRequiredViewAsType throws if a view is missing or of another type, naming the field in its
 * message. unbind nulls the fields once; a second call throws IllegalStateException because target
 * is already null.
 */
package com.drarinex.musciextract.activity;

import com.drarinex.musciextract.R;
import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

import butterknife.internal.Utils;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.mSettingGroupListView = Utils.findRequiredViewAsType(source, R.id.setting_list, "field 'mSettingGroupListView'", QMUIGroupListView.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mSettingGroupListView = null;
  }
}
