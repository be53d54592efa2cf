/*
 * Sets the bound edited-audio file as the device ringtone. setData unwraps the ItemData's
 * audioData, and onClick casts it to AudioEditData. On API 23 and later the write-settings
 * permission is checked first. If it is missing, the system settings screen for this package is
 * opened instead of setting anything. Below API 23 the ringtone is set directly through
 * RingtoneUtils using the entry's file path and title.
 */
package com.drarinex.musicextract.module.operation.op;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.drarinex.base.app.BaseApplication;
import com.drarinex.musciextract.R;
import com.drarinex.musicextract.media.RingtoneUtils;
import com.drarinex.musicextract.module.adapter.AudioAdapter;
import com.drarinex.musicextract.module.data.AudioEditData;
import com.drarinex.musicextract.module.operation.base.OperationButton;
import com.drarinex.musicextract.module.operation.base.OperationData;

import java.io.File;

public class OpRingtone extends OperationButton
        implements OperationData {


    /**
     * onClick casts this to AudioEditData, so a payload of another class makes that cast throw.
     */
    private Object audioData;


    public OpRingtone(Context context, Activity topActivity) {
        super(context, topActivity);
        initialize(context);
    }

    public OpRingtone(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public OpRingtone(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * Fills options first, because applyConfig reads the label and icon from it.
     */
    private void initialize(Context context) {
        loadConfig();
        applyConfig();
    }

    private void loadConfig() {
        options.iconRes = R.mipmap.operation_icon_audio_ringtone;
        options.label = BaseApplication.getInstance().getResources().getString(R.string.operation_ringtone);
        options.viewId = R.id.audio_ringtone;
        options.type = 2;
    }

    private void applyConfig() {
        setText(options.label);
        setBg(options.iconRes);
    }

    @Override
    public void setData(Object data, int position) {
        super.setData(data, position);
        // Non-ItemData input keeps the previously stored payload.
        if (data instanceof AudioAdapter.ItemData) {
            audioData = ((AudioAdapter.ItemData) data).audioData;
        }
    }

    @Override
    public Object getData() {
        return audioData;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The cast runs before any permission check, and a null payload passes the cast unchanged.
        AudioEditData itemData = (AudioEditData) getData();
        // From API 23, changing system settings such as the ringtone needs the user-granted
        // permission that Settings.System.canWrite reports.
        if (Build.VERSION.SDK_INT >= 23) {
            if (Settings.System.canWrite(BaseApplication.getInstance())) {
                // Checked only after the permission test, so the settings screen opens even when
                // no item is bound.
                if (itemData == null) {
                    return;
                }
                // Uses RingtoneManager.TYPE_RINGTONE with a File built from the entry's filePath,
                // plus its title.
                RingtoneUtils.setRingtone(getTopActivity(), RingtoneManager.TYPE_RINGTONE, new File(itemData.filePath), itemData.title);
            } else {
                // Setting a ringtone needs the write-settings permission, so send the user to grant it
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getTopActivity().getPackageName()));
                // The method ends after opening the screen. Once permission is granted, the user
                // has to click again to set the ringtone.
                getTopActivity().startActivity(intent);
            }
        } else {
            // Below API 23 this permission is granted at install time, so only the null check
            // remains.
            if (itemData == null) {
                return;
            }
            RingtoneUtils.setRingtone(getTopActivity(), RingtoneManager.TYPE_RINGTONE, new File(itemData.filePath), itemData.title);
        }
    }
}
