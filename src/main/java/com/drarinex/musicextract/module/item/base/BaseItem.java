/*
 * Shows one audio entry in a list: its name with extension, size, duration, a checkbox and an
 * expandable area of operation buttons. Rows are reused, so bind copies in an ItemData and resets
 * the row. item.checked holds the checkbox state, and item.selected holds whether the operation
 * area is open. Subclasses fill operationContainer in prepareOperations, which runs only when the
 * area is opened or bound while open. Each check toggle is reported to the listener together with
 * the row's type.
 */
package com.drarinex.musicextract.module.item.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarinex.musciextract.R;
import com.drarinex.musicextract.config.AdConfig2;
import com.drarinex.musicextract.home.HomeConfig;
import com.drarinex.musicextract.home.HomeFlags;
import com.drarinex.musicextract.module.adapter.AdapterListener;
import com.drarinex.musicextract.module.adapter.AudioAdapter;
import com.drarinex.musicextract.module.operation.base.OperationButton;
import com.drarinex.musicextract.util.FileUtil;
import com.qmuiteam.qmui.widget.QMUIFloatLayout;

import lib.common.core.util.TimeUtil;

public class BaseItem extends LinearLayout implements View.OnClickListener {

	protected Context context;

	protected ImageView thumbnail;

	private TextView nameView;

	private TextView sizeView;

	protected TextView durationView;

	protected View splitView;

	protected TextView timeStampView;

	private LinearLayout checkboxContainer;
	private ImageView checkbox;

	private LinearLayout toggleContainer;
	private ImageView toggleButton;

	protected AdapterListener listener;
	protected AudioAdapter.ItemData item;
	protected QMUIFloatLayout operationContainer;

	protected int type;
	/**
	 * Only the four-argument constructor sets this; getTopActivity returns it and is null
	 * otherwise.
	 */
	protected Activity activity;

	private RelativeLayout itemContainer;

	/**
	 * Operation buttons are built on first expand, or in bind when the area is open;
	 * clearOperations resets this on every bind.
	 */
	protected boolean operationsAdded;

	public BaseItem(Context context) {
		super(context);
		init(context);
	}

	public BaseItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BaseItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public BaseItem(Context context, Activity activity) {
		super(context);
		init(context);

		this.activity = activity;
	}

	/**
	 * Empties the button area and sets the float layout back to one line of at most 5 children, so
	 * a reused row builds buttons for its new item.
	 */
	private void clearOperations() {
		if (operationContainer != null){
			operationContainer.removeAllViews();
			operationContainer.setMaxLines(1);
			operationContainer.setMaxNumber(5);
			operationsAdded = false;
		}
	}

	/**
	 * An empty hook: subclasses add their OperationButton views to operationContainer here.
	 */
	protected void prepareOperations() {

	}

	private void init(Context context) {
		this.context = context;

		LayoutInflater.from(context).inflate(R.layout.home_base_item, this);

		itemContainer = (RelativeLayout) findViewById(R.id.item_container);

		thumbnail = (ImageView) findViewById(androidx.preference.R.id.image);
		nameView = (TextView) findViewById(R.id.name);
		sizeView = (TextView) findViewById(R.id.size);
		durationView = (TextView) findViewById(R.id.duration);
		splitView = findViewById(R.id.split_view);
		timeStampView = (TextView) findViewById(R.id.time_stamp);

		checkboxContainer = (LinearLayout) findViewById(R.id.checkbox_container);
		checkbox = (ImageView) findViewById(androidx.appcompat.R.id.checkbox);

		toggleContainer = (LinearLayout) findViewById(R.id.toggle_operation_btn_container);
		toggleButton = (ImageView) findViewById(R.id.toggle_operation_btn);

		operationContainer = (QMUIFloatLayout) findViewById(R.id.operation_container);

		itemContainer.setOnClickListener(this);

		checkboxContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleSelected();
			}
		});

		toggleContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleOperations();
			}
		});
	}

	/**
	 * Type 2 follows HomeConfig.detailCheckMode and type 1 follows HomeFlags.localCheckMode; any
	 * other type never shows the checkbox.
	 */
	private boolean isCheckboxShown(){
		return (type == 2 && HomeConfig.detailCheckMode ||
				type == 1 && HomeFlags.localCheckMode);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	private void initOperations() {
		if (operationContainer != null) {
			int count = operationContainer.getChildCount();
			for (int i = 0; i < count; i++) {
				// Every child is cast to OperationButton, so prepareOperations must add only such
				// buttons.
				OperationButton button = (OperationButton) operationContainer.getChildAt(i);
				if (button == null) {
					continue;
				}
				button.updateWidth(context);
			}
		}
	}

	/**
	 * Builds the buttons on first use, then flips item.selected and shows or hides the area and
	 * its arrow to match.
	 */
	private void toggleOperations() {
		if(!operationsAdded) {
			prepareOperations();
			initOperations();

			operationsAdded = true;
		}

		if(operationsAdded) {
			item.selected = !item.selected;
			operationContainer.setVisibility(item.selected ? View.VISIBLE : View.GONE);
			toggleButton.setBackgroundResource(item.selected ?
					R.drawable.toggle_operation_area_btn_up : R.drawable.toggle_operation_area_btn_down);
		}
	}

	private void toggleSelected() {
		item.checked = !item.checked;
		checkbox.setSelected(item.checked);

		if(listener != null) {
			listener.onItemChecked(item, type);
		}
	}

	public void bind(int type, AudioAdapter.ItemData itemData, AdapterListener listener) {
		// A null item leaves the row showing whatever it was last bound to.
		if (itemData == null){
			return;
		}
		this.listener = listener;
		this.item = itemData;

		if (item != null && item.audioData != null) {
			nameView.setText(item.audioData.name + "." +item.audioData.extension);
			sizeView.setText(FileUtil.formatSize(item.audioData.size));
			durationView.setText(TimeUtil.formatDuration(item.audioData.duration));
		}
		clearOperations();

		// Check mode and an open operation area exclude each other: showing checkboxes closes the
		// area, and hiding them clears the check.
		if(isCheckboxShown()) {
			checkboxContainer.setVisibility(View.VISIBLE);
			item.selected = false;
		}else{
			checkboxContainer.setVisibility(View.GONE);
			item.checked = false;
		}
		if(item.selected) {
			prepareOperations();
			initOperations();
			operationsAdded = true;
		}
		operationContainer.setVisibility(item.selected ? View.VISIBLE : View.GONE);
		toggleButton.setBackgroundResource(item.selected ?
				R.drawable.toggle_operation_area_btn_up : R.drawable.toggle_operation_area_btn_down);
		checkbox.setSelected(item.checked);

		// Expand the operation area once, for the first item bound
		if(!AdConfig2.firstItemExpanded) {
			// toggleOperations flips item.selected, so the area opens only if it is closed at this
			// point. AdConfig2.firstItemExpanded is static state shared by every row.
			toggleOperations();
			AdConfig2.firstItemExpanded = true;
		}
	}

	public Activity getTopActivity() {
		return activity;
	}

	@Override
	public void onClick(View v) {
		// clicking the item toggles its checkbox while checkboxes are shown
		if(isCheckboxShown()) {
			// Flips the checkbox state; the listener is told below.
			item.checked = !item.checked;
			checkbox.setSelected(item.checked);

			if(listener != null) {
				listener.onItemChecked(item, type);
			}
		}
	}
}
