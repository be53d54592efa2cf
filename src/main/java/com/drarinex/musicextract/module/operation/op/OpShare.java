/*
 * Shares the file behind a list entry through ShareUtils. setData unwraps the ItemData's
 * audioData. onClick picks one of three private helpers by the payload's runtime class: edited
 * audio, extracted audio or edited image. Each helper returns with no message when its data or
 * that data's uri is null. Otherwise it passes the current top activity and the uri to the
 * matching ShareUtils call.
 */
package com.drarinex.musicextract.module.operation.op;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.drarinex.base.app.BaseApplication;
import com.drarinex.musciextract.R;
import com.drarinex.musicextract.module.adapter.AudioAdapter;
import com.drarinex.musicextract.module.data.AudioEditData;
import com.drarinex.musicextract.module.data.AudioExtractData;
import com.drarinex.musicextract.module.data.ImageEditData;
import com.drarinex.musicextract.module.operation.base.OperationButton;
import com.drarinex.musicextract.module.operation.base.OperationData;
import com.drarinex.musicextract.util.ShareUtils;

public class OpShare extends OperationButton
        implements OperationData {


    /**
     * Payload from the last ItemData, typed as Object because it may be any of the three data
     * classes.
     */
    private Object audioData;

    public OpShare(Context context, Activity topActivity) {
        super(context, topActivity);
        initialize(context);
    }

    public OpShare(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public OpShare(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * loadConfig runs first so that applyConfig finds the label and icon in options.
     */
    private void initialize(Context context) {
        loadConfig();
        applyConfig();
    }

    private void loadConfig() {
        options.iconRes = R.mipmap.operation_icon_audio_share;
        options.label = BaseApplication.getInstance().getResources().getString(R.string.operation_share);
        options.viewId = R.id.audio_share;
        options.type = 3;
    }

    private void applyConfig() {
        setText(options.label);
        setBg(options.iconRes);
    }

    /**
     * Both guards end the action with no feedback, so an entry without a uri simply does nothing
     * when clicked.
     */
    private void shareEditAudio(AudioEditData data) {
        if (data == null) {
            return;
        }
        if (data.uri == null) {
            return;
        }

        // Shares the uri rather than the file path.
        ShareUtils.shareEditedAudio(getTopActivity(), data.uri);
    }

    /**
     * Same guard pattern as the audio helpers, routed to ShareUtils.shareImage.
     */
    private void shareImage(ImageEditData data) {
        if (data == null) {
            return;
        }
        if (data.uri == null) {
            return;
        }

        ShareUtils.shareImage(getTopActivity(), data.uri);
    }


    /**
     * Returns on a null payload or a null uri. Otherwise it hands the uri to the extracted-audio
     * share.
     */
    private void shareExtractAudio(AudioExtractData data) {
        if (data == null) {
            return;
        }
        if (data.uri == null) {
            return;
        }

        ShareUtils.shareExtractedAudio(getTopActivity(), data.uri);
    }

    @Override
    public void setData(Object data, int position) {
        super.setData(data, position);
        // Other input types reach the superclass but do not replace the stored payload.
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
        // Dispatch depends on the runtime class. A null or unrecognised payload matches no branch,
        // and the click has no effect.
        if (getData() instanceof AudioEditData) {
            shareEditAudio((AudioEditData) getData());
        } else if (getData() instanceof AudioExtractData) {
            shareExtractAudio((AudioExtractData) getData());
        } else if (getData() instanceof ImageEditData) {
            shareImage((ImageEditData) getData());
        }
    }
}
