/*
 * Requests deletion of a list entry by broadcasting it rather than deleting anything itself.
 * setData unwraps AudioAdapter.ItemData to its audioData payload. onClick picks a numeric type
 * from the payload's runtime class and posts both in an OperationEvent on the default EventBus, so
 * whichever subscriber receives the event does the work.
 */
package com.drarinex.musicextract.module.operation.op;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.drarinex.base.app.BaseApplication;
import com.drarinex.musciextract.R;
import com.drarinex.musicextract.event.OperationEvent;
import com.drarinex.musicextract.module.adapter.AudioAdapter;
import com.drarinex.musicextract.module.data.AudioEditData;
import com.drarinex.musicextract.module.data.AudioExtractData;
import com.drarinex.musicextract.module.data.ImageEditData;
import com.drarinex.musicextract.module.operation.base.OperationButton;
import com.drarinex.musicextract.module.operation.base.OperationData;

import org.greenrobot.eventbus.EventBus;

public class OpDelete extends OperationButton
        implements OperationData {

    /**
     * Payload from the most recent ItemData passed to setData; it stays null until one arrives.
     */
    private Object audioData;

    public OpDelete(Context context, Activity topActivity) {
        super(context, topActivity);
        initialize(context);
    }

    public OpDelete(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public OpDelete(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * Fills options before applyConfig reads the label and icon from it.
     */
    private void initialize(Context context) {
        loadConfig();
        applyConfig();
    }

    private void loadConfig() {
        options.iconRes = R.mipmap.operation_icon_audio_delete;
        options.label = BaseApplication.getInstance().getResources().getString(R.string.operation_delete);
        options.viewId = R.id.audio_delete;
        options.type = 3;
    }

    private void applyConfig() {
        setText(options.label);
        setBg(options.iconRes);
    }

    @Override
    public void setData(Object data, int position) {
        super.setData(data, position);
        // Data of any other class still reaches the superclass but leaves the previously stored
        // payload unchanged.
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
        // Stays 0 when the payload is null or is none of the three known classes. For example, an
        // AudioExtractData payload yields 1 and an ImageEditData payload yields 3.
        int type = 0;
        if (getData() instanceof AudioEditData) {
            type = 2;
        } else if (getData() instanceof AudioExtractData) {
            type = 1;
        } else if (getData() instanceof ImageEditData) {
            type = 3;
        }
        // The event is posted in every case, including type 0 with a null payload.
        EventBus.getDefault().post(new OperationEvent(getData(), type));
    }
}
