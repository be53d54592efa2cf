/*
 * Holds the ButterKnife bindings for HomeFragment: the constructor assigns the pager and tab
 * segment from the inflated view, and unbind sets both back to null.
 */
package com.drarinex.musciextract.home;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.zalvetra.R;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment fragment;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment fragment, View source) {
    this.fragment = fragment;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so a broken
    // layout fails here at bind time.
    fragment.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    fragment.mTabSegment = Utils.findRequiredViewAsType(source, R.id.tab_segment, "field 'mTabSegment'", QMUITabSegment.class);
  }

  @Override
  public void unbind() {
    HomeFragment fragment = this.fragment;
    // Clearing the stored fragment first makes a second unbind call throw instead of silently
    // doing nothing.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.mViewPager = null;
    fragment.mTabSegment = null;
  }
}
