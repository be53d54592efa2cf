package com.drarinex.musciextract.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

import e.a_2;

/**
 * Assigns SettingActivity's bound views from the inflated source view.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // These ids must stay equal to the @BindView ids on SettingActivity's fields. The quoted
    // string names the target field.
    target.mTopBar = a_2.c(source, 2131231792, "field 'mTopBar'", QMUITopBarLayout.class);
    target.mSettingGroupListView = a_2.c(source, 2131231637, "field 'mSettingGroupListView'", QMUIGroupListView.class);
  }

}
