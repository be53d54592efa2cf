/*
 * Format-convert button. It keeps the whole bound list item and, on click, opens the detail screen
 * for unit configuration 3 with that item. If external storage is not mounted, it shows a tip and
 * stops instead. Construction runs createEditor, initConfig and applyConfig in that order;
 * applyConfig reads the label and icon that initConfig has just written into the shared config.
 */
package com.drarinex.musciextract.module.operation.op;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.lansosdk.videoeditor.AudioEditor;
import com.drarinex.base.app.BaseApplication;
import com.drarinex.common.util.TipDialogUtil;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.module.adapter.AudioAdapter;
import com.drarinex.musciextract.module.operation.base.OperationButton;

import app.detail.DetailUnitConfs;
import app.media.DetailLauncher;
import app.media.FileUtil;

public class OpConvert extends OperationButton {
    private Context context;
    private AudioEditor editor;
    /**
     * Holds the raw bound item rather than its audioData, because onClick hands the whole ItemData
     * to the detail screen.
     */
    private Object data;

    public OpConvert(Context context, Activity activity) {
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
        // Each button instance gets its own AudioEditor.
        editor = new AudioEditor();
    }

    private void initConfig() {
        config.iconRes = R.mipmap.icon_op_convert;
        config.text = BaseApplication.getContext().getResources().getString(R.string.op_format_convert);
        config.viewId = R.id.op_format_convert;
        // Becomes the first part of the optype value reported on click.
        config.opType = 2;
    }

    private void applyConfig() {
        setText(config.text);
        setBg(config.iconRes);
    }

    @Override
    public void bind(Object item, int position) {
        super.bind(item,position);
        // Set after super.bind so the position is recorded too; every bind replaces the item,
        // including with null.
        data = item;
    }

    public OpConvert(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OpConvert(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    @Override
    public Object getData() {
        return data;
    }


    @Override
    public void onClick(View v) {
        // Called first so the event is reported even when the storage check below stops the click.
        super.onClick(v);
        // The bound item must be an AudioAdapter.ItemData or null; any other type makes this cast
        // throw ClassCastException.
        AudioAdapter.ItemData item = (AudioAdapter.ItemData) getData();
        if (!FileUtil.isExternalStorageMounted()) {
            TipDialogUtil.showResultTip(getTopActivity(), getResources().getString(R.string.tip_storage_invalid), 3, 1500);
            return;
        }
        DetailLauncher.openDetail(getTopActivity(), DetailUnitConfs.getUnitConf(3), item);
    }


}
