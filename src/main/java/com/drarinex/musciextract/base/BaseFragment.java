/*
 * Base QMUI fragment whose only setting is a back-swipe start offset of 100 dp converted to
 * pixels.
 */
package com.drarinex.musciextract.base;

import screen.ScreenUtils;

import com.qmuiteam.qmui.arch.QMUIFragment;

public abstract class BaseFragment extends QMUIFragment
{
	@Override
	protected int backViewInitOffset() {
		return ScreenUtils.dpToPx(getContext(), 100);
	}
	
	@Override
	public void T() {
		
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
