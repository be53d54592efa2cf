/*
 * Ringtone button. It keeps the audioData of a bound item and, on click, sets that file as the
 * phone ringtone through RingtoneHelper. This happens only when the app is allowed to write system
 * settings. Without that permission the click opens the system page for granting it and does
 * nothing else, so the user has to tap again after granting.
 */
package com.drarinex.musciextract.module.operation.op;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.drarinex.base.app.BaseApplication;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.module.adapter.AudioAdapter;
import com.drarinex.musciextract.module.data.AudioEditData;
import com.drarinex.musciextract.module.operation.base.OperationButton;

import java.io.File;

import app.core.RingtoneHelper;

public class OpRingtone extends OperationButton{
    private Context context;
    private Object data;

    public OpRingtone(Context context, Activity activity) {
        super(context,activity);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        initConfig();
        applyConfig();
    }

    private void initConfig() {
        config.iconRes = R.mipmap.icon_op_ringtone;
        config.text = BaseApplication.getContext().getResources().getString(R.string.op_ringtone);
        config.viewId = R.id.op_ringtone;
        config.opType = 2;
    }

    private void applyConfig() {
        setText(config.text);
        setBg(config.iconRes);
    }

    @Override
    public void bind(Object item, int position) {
        super.bind(item,position);
        if(item instanceof AudioAdapter.ItemData) {
            // Any other item type keeps the data from the previous bind.
            data = ((AudioAdapter.ItemData) item).audioData;
        }
    }

    public OpRingtone(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OpRingtone(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public Object getData() {
        return data;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The cast runs before the permission check, so the data must be an AudioEditData or null
        // even on a click that only opens settings.
        AudioEditData audioEditData = (AudioEditData) getData();

        // Checked on every click against the application context; the answer can change while the
        // app runs.
        if (!Settings.System.canWrite(BaseApplication.getContext())) {
            // The "package:" URI points the settings page at this app's own entry.
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getTopActivity().getPackageName()));
            // 开启系统设置  修改权限页面
            getTopActivity().startActivity(intent);
        }else {
            // With null data the permitted click does nothing further.
            if (audioEditData != null) {
                File fl = new File(audioEditData.path);
                // TYPE_RINGTONE selects the phone ringtone slot; the file is built from the stored
                // path, and the name is passed along with it.
                RingtoneHelper.setRingtone(getTopActivity(), RingtoneManager.TYPE_RINGTONE, fl, audioEditData.name);
            }
        }
    }


}
