/*
 * Shows the app-rating prompt from layout_app_rate and sends taps on its close, later and confirm
 * views to one click handler. Each tap first zeroes the three edit success counters in KvStore and
 * raises the rate-star count in FeatureConfig. Close or later then calls the registered
 * OnNextTimeListener and reports a next_time event. Confirm opens the app market through the
 * stored activity and reports goto_market. setListener must be called before a tap, or no listener
 * or activity is set.
 */
package com.drarinex.musciextract.app.rate;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.drarinex.common.util.EventReportUtil;
import com.drarinex.common.util.MarketUtil;
import com.drarinex.musciextract.R;

import java.util.HashMap;

import app.feature.FeatureConfig;
import app.settings.KvStore;

public class AppRateLayout extends LinearLayout implements View.OnClickListener
{
	public interface OnNextTimeListener
	{
		void onNextTime();
	}

	private Context context;

	private ImageView closeButton;
	
	private TextView laterText;
	private TextView rateText;
	
	private OnNextTimeListener listener;
	private Activity activity;
	
	public AppRateLayout(Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
		
		init(context);
	}

	public AppRateLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		
		init(context);
	}

	private void init(Context context)
	{
		// Inflates into this layout itself, so the findViewById calls below find the three views
		// as its children.
		View.inflate(context, R.layout.layout_app_rate, this);
		
		this.context = context;
		
		this.closeButton = findViewById(R.id.app_rate_close_button);
		this.laterText = findViewById(R.id.app_rate_cancel);
		this.rateText = findViewById(R.id.app_rate_confirm);
		
		this.closeButton.setOnClickListener(this);
		this.laterText.setOnClickListener(this);
		this.rateText.setOnClickListener(this);
		
		// Runs from the constructor after the views are bound, so an override can use them, but it
		// runs before any subclass field initializers.
		onViewReady();
	}

	public void onViewReady()
	{
		
	}
	
	public void setListener(OnNextTimeListener listener, Activity activity)
	{
		this.listener = listener;
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		if (view == null) {
			return;
		}

		int id = view.getId();
		// 重置成功计数
		KvStore.getInstance().putInt("EDIT_AUDIO_SUCCESS_COUNT", 0);
		KvStore.getInstance().putInt("EDIT_VIDEO_SUCCESS_COUNT", 0);
		KvStore.getInstance().putInt("EDIT_IMAGE_SUCCESS_COUNT", 0);
		// Runs for a tap on any of the three views, before the branch picks what happens next.
		FeatureConfig.increaseRateStarSuccNum();

		// 关闭or稍后：稍后再说
		if (id == R.id.app_rate_close_button || id == R.id.app_rate_cancel) {
			notifyNextTime();
		}
		// 现在评价：跳转到应用市场
		else if (id == R.id.app_rate_confirm) {
			openMarket();
		}
	}

	private void notifyNextTime()
	{
		// Without a listener, neither the callback nor the next_time event happens.
		if (listener != null) {
			listener.onNextTime();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("action", "next_time");
			EventReportUtil.reportEvent("app_rate", map);
		}
	}

	private void openMarket()
	{
		MarketUtil.openAppMarket(activity, null, "discover");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "goto_market");
		EventReportUtil.reportEvent("app_rate", map);
	}
}
