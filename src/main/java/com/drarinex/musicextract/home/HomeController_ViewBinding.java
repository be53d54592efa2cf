/*
 * Fills a HomeController's mTopBar and mRecyclerView fields from the source view, by the same ids
 * its @BindView annotations name. unbind does nothing here, so the fields stay set after it runs.
 */
package com.drarinex.musicextract.home;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarinex.musciextract.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class HomeController_ViewBinding implements Unbinder {
    @UiThread
    public HomeController_ViewBinding(HomeController target, View source) {
        target.mTopBar = Utils.c(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
        target.mRecyclerView = Utils.c(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
    }
}
