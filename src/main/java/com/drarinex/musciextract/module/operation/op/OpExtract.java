/*
 * Extract button. It keeps the whole bound list item and, on click, opens the detail screen for
 * unit configuration 1 with that item. It first checks that external storage is mounted; if not,
 * it shows a tip and returns. A null item skips the launch. Construction creates a VideoEditor,
 * then fills the shared config, then applies its text and icon to the views; that last step
 * depends on the one before it.
 */
package com.drarinex.musciextract.module.operation.op;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.lansosdk.videoeditor.VideoEditor;
import com.drarinex.base.app.BaseApplication;
import com.drarinex.common.util.TipDialogUtil;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.module.adapter.AudioAdapter;
import com.drarinex.musciextract.module.operation.base.OperationButton;

import app.detail.DetailUnitConfs;
import app.media.DetailLauncher;
import app.media.FileUtil;

public class OpExtract extends OperationButton {
    private Context context;
    private VideoEditor editor;
    /**
     * Holds the raw ItemData, not its audioData, because the detail screen takes the whole item.
     */
    private Object data;

    public OpExtract(Context context, Activity activity) {
        super(context,activity);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        createEditor();
        initConfig();
        applyConfig();
    }

    private void createEditor() {
        editor = new VideoEditor();
    }

    private void initConfig() {
        config.iconRes = R.mipmap.icon_op_extract;
        config.text = BaseApplication.getContext().getResources().getString(R.string.op_extract);
        config.viewId = R.id.op_extract;
        // Becomes the first part of the optype value reported on click.
        config.opType = 1;
    }

    private void applyConfig() {
        setText(config.text);
        setBg(config.iconRes);
    }

    @Override
    public void bind(Object item, int position) {
        super.bind(item,position);
        // Replaced on every bind, after super.bind has recorded the position.
        data = item;
    }

    public OpExtract(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OpExtract(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    @Override
    public Object getData() {
        return data;
    }


    @Override
    public void onClick(View v) {
        // Reports the event before the storage check, so the event is sent even for a click that
        // does nothing.
        super.onClick(v);
        // The bound item must be an AudioAdapter.ItemData or null, or the cast throws
        // ClassCastException.
        AudioAdapter.ItemData item = (AudioAdapter.ItemData) getData();
        if (!FileUtil.isExternalStorageMounted()) {
            TipDialogUtil.showResultTip(getTopActivity(), getResources().getString(R.string.tip_storage_invalid), 3, 1500);
            return;
        }
        if(item != null)
            DetailLauncher.openDetail(getTopActivity(), DetailUnitConfs.getUnitConf(1), item);
    }


}
