/*
 * Base activity that wraps its context through LocaleManager and applies the day/night theme
 * before creation. It registers itself with AutoKillManager for its lifetime and reports page
 * start and end to MobclickAgent under a fixed name. When the system signals memory pressure, it
 * passes the trim level on to MemoryTrimUtil.
 */
package com.drarinex.musciextract.base;

import screen.ScreenUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.drarinex.base.app.BaseApplication;
import com.drarinex.musciextract.R;
import com.qmuiteam.qmui.arch.QMUIActivity;
import com.umeng.analytics.MobclickAgent;

import app.core.LocaleManager;

import app.lifecycle.AutoKillManager;

import app.media3.MemoryTrimUtil;

@SuppressLint("Registered")
public class BaseActivity extends QMUIActivity
{
	@Override
	protected int backViewInitOffset() {
		return ScreenUtils.dpToPx(BaseApplication.getContext(), 100);
	}

	@Override
	protected void attachBaseContext(Context newBase)
	{
		super.attachBaseContext(LocaleManager.getInstance().wrapContext(newBase));
	}
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		// The theme is set before super.onCreate so the views the base class creates use it.
		setTheme(R.style.AppTheme_DayNight);
		
		super.onCreate(savedInstanceState);
		
		AutoKillManager.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		AutoKillManager.getInstance().removeActivity(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("BaseActivity");
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart("BaseActivity");
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// TRIM_MEMORY_UI_HIDDEN 及以上
		if (level >= 20) {
			MemoryTrimUtil.trimGlideMemory(this, level);
		}
	}
}
