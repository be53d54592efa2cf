/*
 * Binds UpdateListActivity's required top bar and LinearLayout container by id when
 * ButterKnife.bind runs. A missing id or a view of the wrong type throws an exception that names
 * the field.
 */
package com.drarinex.musicextract.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarinex.musciextract.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class UpdateListActivity_ViewBinding implements Unbinder {
    @UiThread
    public UpdateListActivity_ViewBinding(UpdateListActivity updateListActivity, View view) {
        // Writes straight into the activity's package-visible fields, so each id and type here
        // must match its @BindView declaration.
        updateListActivity.mTopBar = Utils.findRequiredViewAsType(view, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
        updateListActivity.mContainer = Utils.findRequiredViewAsType(view, R.id.container, "field 'mContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
    }
}
