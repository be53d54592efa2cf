/*
 * Opens the conversion detail screen for one list item. Each constructor runs initialize, which
 * fills the inherited options with icon, label, view id and type and then shows the label and
 * icon. setData keeps the whole adapter item, not just its payload. onClick first checks storage
 * write access and then hands that item to ActivityLauncher with the entrance built from code 3.
 */
package com.drarinex.musicextract.module.operation.op;

import app.ui.widget.toast.ToastUtil;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.lansosdk.videoeditor.AudioEditor;
import com.drarinex.base.app.BaseApplication;
import com.drarinex.musciextract.R;
import com.drarinex.musicextract.module.adapter.AudioAdapter;
import com.drarinex.musicextract.module.detail.entrance.DetailEntrance;
import com.drarinex.musicextract.module.operation.base.OperationButton;
import com.drarinex.musicextract.module.operation.base.OperationData;
import com.drarinex.musicextract.util.ActivityLauncher;
import com.drarinex.musicextract.util.FileUtil;

public class OpConvert extends OperationButton
        implements OperationData {

    /**
     * Holds whatever setData last received. onClick casts it to AudioAdapter.ItemData, so a value
     * of any other class makes that cast throw ClassCastException.
     */
    private Object item;

    public OpConvert(Context context, Activity topActivity) {
        super(context, topActivity);
        initialize(context);
    }

    public OpConvert(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public OpConvert(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * Order matters here: loadConfig must fill options before applyConfig reads label and iconRes
     * from it.
     */
    private void initialize(Context context) {
        loadLibrary();
        loadConfig();
        applyConfig();
    }

    private void loadLibrary() {
        AudioEditor audioEditor = new AudioEditor();
    }

    /**
     * The label comes from BaseApplication's resources, not from the context passed to the
     * constructor.
     */
    private void loadConfig() {
        options.iconRes = R.mipmap.operation_icon_audio_convert;
        options.label = BaseApplication.getInstance().getResources().getString(R.string.labl_convert);
        options.viewId = R.id.audio_convert;
        options.type = 2;
    }

    private void applyConfig() {
        setText(options.label);
        setBg(options.iconRes);
    }

    @Override
    public void setData(Object data, int position) {
        // The superclass gets the item and position first. The local copy is the value getData
        // returns.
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
        // Without storage write access only a toast is shown and no screen opens.
        if (!FileUtil.canWriteStorage()) {
            ToastUtil.show(getTopActivity(), getResources().getString(R.string.no_sdcard_write_permission), 3, 1500);
            return;
        }
        // Passes the full ItemData together with the entrance built from code 3.
        ActivityLauncher.launchDetail(getTopActivity(), DetailEntrance.create(3), itemData);
    }
}
