/*
 * Share button. It keeps the audioData of a bound item and, on click, picks one of three
 * ShareHelper calls by the runtime type of that data: edited audio, extracted audio or edited
 * image. Each private helper returns quietly when the data or its uri is null, so an item without
 * a uri shares nothing. Data of any other type, or null, fails every instanceof test, and the
 * click then only reports the analytics event.
 */
package com.drarinex.musciextract.module.operation.op;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.drarinex.base.app.BaseApplication;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.module.adapter.AudioAdapter;
import com.drarinex.musciextract.module.data.AudioEditData;
import com.drarinex.musciextract.module.data.AudioExtractData;
import com.drarinex.musciextract.module.data.ImageEditData;
import com.drarinex.musciextract.module.operation.base.OperationButton;

import media.ShareHelper;

public class OpShare extends OperationButton {
    private Context context;
    private Object data;

    public OpShare(Context context, Activity activity) {
        super(context,activity);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        initConfig();
        applyConfig();
    }

    private void initConfig() {
        config.iconRes = R.mipmap.icon_op_share;
        config.text = BaseApplication.getContext().getResources().getString(R.string.op_share);
        config.viewId = R.id.op_share;
        config.opType = 3;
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

    public OpShare(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OpShare(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
        // Branch order does not matter for distinct classes, since each instanceof test checks one
        // exact data type.
        if(getData() instanceof AudioEditData) {
            shareAudioEdit((AudioEditData) getData());
        }else  if(getData() instanceof AudioExtractData) {
            shareAudioExtract((AudioExtractData) getData());
        }else  if(getData() instanceof ImageEditData) {
            shareImage((ImageEditData) getData());
        }
    }



    private void shareAudioEdit(AudioEditData data){
        if(data == null || data.uri == null)
            return;
        // Shares by uri, not by file path.
        ShareHelper.shareAudio(getTopActivity(),data.uri);
    }

    private void shareImage(ImageEditData data){
        if(data == null || data.uri == null)
            return;
        ShareHelper.shareImage(getTopActivity(),data.uri);
    }

    private void shareAudioExtract(AudioExtractData data){
        if(data == null || data.uri == null)
            return;
        ShareHelper.shareAudioExtract(getTopActivity(),data.uri);
    }
}
