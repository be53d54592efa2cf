/*
 * A tappable button used in item operation rows, made of an inflated layout with a background
 * image and a label that setBg and setText change. It listens to its own clicks, and each click
 * reports an "operation" event tagged with the configured type and operation. updateWidth sizes
 * the root layout to a width shared through static AdConfig fields.
 */
package com.drarinex.musicextract.module.operation.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.drarinex.musciextract.R;
import com.drarinex.musicextract.config.AdConfig;
import com.vincent.filepicker.l;

import java.util.HashMap;

import lib.common.stats.event.EventTracker;

public class OperationButton extends LinearLayout implements OperationData, View.OnClickListener {

    /**
     * Holds the operation code set by bindData and a type, which onClick joins into the event tag.
     */
    protected OperationConfig options = new OperationConfig();
    private LinearLayout rootLayout;
    private ImageView bgImage;
    private TextView textView;
    protected Activity activity;

    /**
     * Only this constructor stores an Activity; buttons built from attributes get null from
     * getTopActivity.
     */
    public OperationButton(Context context, Activity activity) {
        super(context);
        initView(context);
        this.activity = activity;
    }

    public OperationButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OperationButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.operation_button, this);
        rootLayout = findViewById(R.id.root);
        bgImage = findViewById(R.id.button_bg);
        textView = findViewById(R.id.button_text);
        setOnClickListener(this);
    }

    @Override
    public void bindData(Object data, int operation) {
        // Only the operation code is kept; the data argument is not stored.
        this.options.operation = operation;
    }

    public Object getData() {
        return null;
    }

    protected Activity getTopActivity() {
        return activity;
    }

    public void setBg(int resId) {
        bgImage.setBackgroundResource(resId);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    @Override
    public void onClick(View v) {
        if (options != null) {
            HashMap<String, Object> paramsMap = new HashMap<>();
            // For example, type 2 and operation 5 give the optype "2_5".
            paramsMap.put("optype", options.type + "_" + options.operation);
            EventTracker.onEvent("operation", paramsMap);
        }
    }

    public void updateWidth(Context context) {
        if (rootLayout == null || rootLayout.getLayoutParams() == null) return;
        // Five buttons share the screen width minus a 20dp margin
        if (AdConfig.screenWidth <= 0) {
            AdConfig.screenWidth = l.i(context);
            AdConfig.buttonWidth = (AdConfig.screenWidth - l.c(context, 20f)) / 5;
        }
        ViewGroup.LayoutParams mFloatLayParams = rootLayout.getLayoutParams();
        mFloatLayParams.width = AdConfig.buttonWidth;
        rootLayout.setLayoutParams(mFloatLayParams);
    }
}
