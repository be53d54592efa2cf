/*
 * Base fragment-hosting activity with the same locale wrapping, day/night theme, AutoKillManager
 * registration and page reporting as BaseActivity. It reports under its own page name.
 */
package com.drarinex.musciextract.base;

import android.content.Context;
import android.os.Bundle;

import com.drarinex.musciextract.R;
import com.qmuiteam.qmui.arch.QMUIFragmentActivity;
import com.umeng.analytics.MobclickAgent;

import app.core.LocaleManager;

import app.lifecycle.AutoKillManager;

import app.media3.MemoryTrimUtil;

public abstract class BaseFragmentActivity extends QMUIFragmentActivity
{
	@Override
	protected void attachBaseContext(Context newBase)
	{
		super.attachBaseContext(LocaleManager.getInstance().wrapContext(newBase));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setTheme(R.style.AppTheme_DayNight);

		super.onCreate(savedInstanceState);
		
		AutoKillManager.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// Trims at the fixed level 20 on every destroy, the same threshold BaseActivity uses in
		// onTrimMemory, before the activity is unregistered.
		MemoryTrimUtil.trimGlideMemory(this, 20);

		AutoKillManager.getInstance().removeActivity(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("BaseFragmentActivity");
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart("BaseFragmentActivity");
	}
}
