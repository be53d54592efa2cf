/*
 * Delete button. It keeps only the audioData of a bound AudioAdapter.ItemData. On click it posts a
 * FileEvent with that data and a numeric type code to the default EventBus; this class removes
 * nothing itself. Construction fills the shared config and then copies its text and icon onto the
 * views.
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

import org.greenrobot.eventbus.EventBus;

import event.FileEvent;

public class OpDelete extends OperationButton{
    private Context context;
    private Object data;

    public OpDelete(Context context,Activity activity) {
        super(context,activity);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        initConfig();
        applyConfig();
    }

    private void initConfig() {
        config.iconRes = R.mipmap.icon_op_delete;
        config.text = BaseApplication.getContext().getResources().getString(R.string.op_delete);
        config.viewId = R.id.op_delete;
        config.opType = 3;
    }

    private void applyConfig() {
        setText(config.text);
        setBg(config.iconRes);
    }

    @Override
    public void bind(Object item, int position) {
        super.bind(item,position);
        // Items of any other type leave the data from the previous bind in place.
        if(item instanceof AudioAdapter.ItemData) {
            data = ((AudioAdapter.ItemData) item).audioData;
        }
    }

    public OpDelete(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OpDelete(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
        // Type codes: AudioEditData gives 2, AudioExtractData gives 1, ImageEditData gives 3. Null
        // or any other type keeps 0, and the event is still posted.
        int type = 0;
        if(getData() instanceof AudioEditData){
            type = 2;
        }else  if(getData() instanceof AudioExtractData){
            type = 1;
        }else  if(getData() instanceof ImageEditData){
            type = 3;
        }
        // The event carries the same data object that bind stored, together with its type code.
        EventBus.getDefault().post(new FileEvent(getData(),type));
    }


}
