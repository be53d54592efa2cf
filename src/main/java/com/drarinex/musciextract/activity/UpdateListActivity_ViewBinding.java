/*
 * Links UpdateListActivity's top bar and container fields to the views with matching ids under
 * source, and clears them on unbind. findRequiredViewAsType throws when a view is missing or not
 * of the requested type, naming the field. A second unbind throws IllegalStateException because
 * target was already cleared.
 */
package com.drarinex.musciextract.activity;

import com.drarinex.musciextract.R;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import butterknife.internal.Utils;

public class UpdateListActivity_ViewBinding implements Unbinder {
  private UpdateListActivity target;

  @UiThread
  public UpdateListActivity_ViewBinding(UpdateListActivity target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    // The id must stay equal to the @BindView id on mContainer.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.frames_recycle, "field 'mContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    UpdateListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mContainer = null;
  }
}
