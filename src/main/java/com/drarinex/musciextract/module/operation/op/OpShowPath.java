/*
 * Path button. It keeps the audioData of a bound item and, on click, shows a dialog with the file
 * path of an AudioEditData, AudioExtractData or ImageEditData. The dialog has two actions. The
 * copy action closes the dialog, puts the path on the clipboard and shows a success tip. The OK
 * action only closes the dialog. For data of any other type, or null, the path stays empty and the
 * dialog still opens.
 */
package com.drarinex.musciextract.module.operation.op;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.drarinex.base.app.BaseApplication;
import com.drarinex.common.util.TipDialogUtil;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.module.adapter.AudioAdapter;
import com.drarinex.musciextract.module.data.AudioEditData;
import com.drarinex.musciextract.module.data.AudioExtractData;
import com.drarinex.musciextract.module.data.ImageEditData;
import com.drarinex.musciextract.module.operation.base.OperationButton;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public class OpShowPath extends OperationButton{
    private Context context;
    private Object data;

    public OpShowPath(Context context, Activity activity) {
        super(context,activity);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        initConfig();
        applyConfig();
    }

    private void initConfig() {
        config.iconRes = R.mipmap.icon_op_path;
        config.text = BaseApplication.getContext().getResources().getString(R.string.op_file_path);
        config.viewId = R.id.op_path;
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

    public OpShowPath(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OpShowPath(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
        // Starts empty so the dialog always has a message, even when no branch below matches.
        String path = "";
        if(getData() instanceof AudioEditData) {
            path = ((AudioEditData)getData()).path;
        }else  if(getData() instanceof AudioExtractData) {
            path = ((AudioExtractData)getData()).path;
        }else  if(getData() instanceof ImageEditData) {
            path = ((ImageEditData)getData()).path;
        }
        // The anonymous listener can capture only an effectively final variable, and path is
        // reassigned above, so it gets this final copy.
        final String pathToCopy = path;
        new QMUIDialog.MessageDialogBuilder(getTopActivity()).setTitle(getResources().getString(R.string.op_file_path))
                    .setMessage(path).addAction(getResources().getString(R.string.menu_copy), new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            // The dialog is closed before the copy, so the success tip appears
                            // with no dialog on screen.
                            dialog.dismiss();
                            copyToClipboard(pathToCopy);
                        }

                    })
                    .addAction(getResources().getString(R.string.ok), new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                        }
                    })
                    .create(R.style.DialogTheme_QMUI_Dark)
                    .show();

    }

    /**
     * The clipboard service is taken from the application context, which does not depend on the
     * activity.
     */
    private void copyToClipboard(String path) {
        ClipboardManager clipboard = (ClipboardManager) BaseApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE); //获取剪切板
        clipboard.setPrimaryClip(ClipData.newPlainText("FilePath", path)); //创建普通字符型ClipData
        // Uses tip kind 2, the same value OpRename passes for a successful rename.
        TipDialogUtil.showResultTip(getTopActivity(), getResources().getString(R.string.success),2,2000);
    }

}
