package com.drarinex.musciextract.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.tencent.cos.xml.R;

import e.a_2;

/**
 * Assigns UpdateListActivity's bound views from the inflated source view.
 */
public class UpdateListActivity_ViewBinding implements Unbinder {
  private UpdateListActivity target;

  @UiThread
  public UpdateListActivity_ViewBinding(UpdateListActivity target, View source) {
    this.target = target;

    target.mTopBar = a_2.c(source, 2131231792, "field 'mTopBar'", QMUITopBarLayout.class);
    // R.id.container must resolve to the same id as the @BindView on mContainer. The R class here
    // is imported from a different package than the activity's.
    target.mContainer = a_2.c(source, R.id.container, "field 'mContainer'", LinearLayout.class);
  }

}
