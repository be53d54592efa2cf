/*
 * Sets HomeFragment's mViewPager and mTabSegment from the source view, by the ids its @BindView
 * annotations name. It keeps the target so unbind can later null those fields.
 */
package com.drarinex.musicextract.home;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarinex.musciextract.R;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    @UiThread
    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;
        target.mViewPager = Utils.c(source, R.id.pager, "field 'mViewPager'", ViewPager.class);
        target.mTabSegment = Utils.c(source, R.id.tabs, "field 'mTabSegment'", QMUITabSegment.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeFragment target = this.target;
        // A second unbind throws, because the first call clears target before nulling the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mTabSegment = null;
    }
}
