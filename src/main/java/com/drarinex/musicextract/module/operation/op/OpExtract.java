/*
 * Opens the extraction detail screen for one list item. Constructors run initialize, which runs
 * loadLibrary and then fills the inherited options and shows the label and icon. setData stores
 * the whole adapter item. onClick needs storage write access and a non-null item before passing it
 * to ActivityLauncher with the entrance built from code 1.
 */
package com.drarinex.musicextract.module.operation.op;

import app.ui.widget.toast.ToastUtil;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.lansosdk.videoeditor.VideoEditor;
import com.drarinex.base.app.BaseApplication;
import com.drarinex.musciextract.R;
import com.drarinex.musicextract.module.adapter.AudioAdapter;
import com.drarinex.musicextract.module.detail.entrance.DetailEntrance;
import com.drarinex.musicextract.module.operation.base.OperationButton;
import com.drarinex.musicextract.module.operation.base.OperationData;
import com.drarinex.musicextract.util.ActivityLauncher;
import com.drarinex.musicextract.util.FileUtil;

public class OpExtract extends OperationButton
        implements OperationData {


    /**
     * Holds the raw object given to setData. onClick casts it to AudioAdapter.ItemData, and any
     * other class makes the cast throw.
     */
    private Object item;

    public OpExtract(Context context, Activity topActivity) {
        super(context, topActivity);
        initialize(context);
    }

    public OpExtract(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public OpExtract(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * loadConfig must run before applyConfig, because applyConfig reads the label and icon that
     * loadConfig sets.
     */
    private void initialize(Context context) {
        loadLibrary();
        loadConfig();
        applyConfig();
    }

    private void loadLibrary() {
        VideoEditor videoEditor = new VideoEditor();
    }

    private void loadConfig() {
        options.iconRes = R.mipmap.operation_icon_audio_extract;
        options.label = BaseApplication.getInstance().getResources().getString(R.string.operation_extract);
        options.viewId = R.id.audio_extract;
        options.type = 1;
    }

    private void applyConfig() {
        setText(options.label);
        setBg(options.iconRes);
    }

    @Override
    public void setData(Object data, int position) {
        // The superclass sees the data first. The stored copy is what getData returns.
        super.setData(data, position);
        item = data;
    }

    @Override
    public Object getData() {
        return item;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        AudioAdapter.ItemData itemData = (AudioAdapter.ItemData) getData();
        // The storage check runs before the null check, so the permission toast can appear even
        // when no item is bound.
        if (!FileUtil.canWriteStorage()) {
            ToastUtil.show(getTopActivity(), getResources().getString(R.string.no_sdcard_write_permission), 3, 1500);
            return;
        }
        // A null item, either because setData was never called or because it was given null, skips
        // the launch with no message.
        if (itemData != null) {
            // Launches the detail screen with the unwrapped ItemData and the entrance built from
            // code 1.
            ActivityLauncher.launchDetail(getTopActivity(), DetailEntrance.create(1), itemData);
        }
    }
}
