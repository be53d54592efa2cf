/*
 * Shows the file path of a list entry in a dialog and can copy it to the clipboard. setData
 * unwraps the ItemData's audioData. onClick reads filePath from whichever of the three data
 * classes the payload is, falling back to an empty string, and builds a QMUI message dialog with a
 * copy action and an OK action. The copy action closes the dialog, puts the text on the system
 * clipboard through copyPath and confirms with a toast.
 */
package com.drarinex.musicextract.module.operation.op;

import app.ui.widget.toast.ToastUtil;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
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
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public class OpShowPath extends OperationButton
        implements OperationData {


    /**
     * Payload from the last ItemData. It may be edited audio, extracted audio or an edited image.
     */
    private Object audioData;

    public OpShowPath(Context context, Activity topActivity) {
        super(context, topActivity);
        initialize(context);
    }

    public OpShowPath(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public OpShowPath(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * Uses the application context's clipboard service and stores a plain-text clip labelled
     * FilePath. It then shows the success toast on the top activity, even when the text is empty.
     */
    private void copyPath(String text) {
        ClipboardManager clipboard = (ClipboardManager) BaseApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("FilePath", text);
        clipboard.setPrimaryClip(clip);
        ToastUtil.show(getTopActivity(), getResources().getString(R.string.success), 2, 2000);
    }


    /**
     * Options must be set before applyConfig copies the label and icon onto the button.
     */
    private void initialize(Context context) {
        loadConfig();
        applyConfig();
    }

    private void loadConfig() {
        options.iconRes = R.mipmap.operation_icon_audio_showpath;
        options.label = BaseApplication.getInstance().getResources().getString(R.string.operation_showpath);
        options.viewId = R.id.audio_showpath;
        options.type = 3;
    }

    private void applyConfig() {
        setText(options.label);
        setBg(options.iconRes);
    }

    @Override
    public void setData(Object data, int position) {
        super.setData(data, position);
        // Non-ItemData input leaves the earlier payload as it was.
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
        String path;
        // Each known payload class supplies its own filePath field.
        if (getData() instanceof AudioEditData) {
            path = ((AudioEditData) getData()).filePath;
        } else if (getData() instanceof AudioExtractData) {
            path = ((AudioExtractData) getData()).filePath;
        } else if (getData() instanceof ImageEditData) {
            path = ((ImageEditData) getData()).filePath;
        } else {
            // A null or unknown payload gives an empty string, so the dialog still opens with an
            // empty message.
            path = "";
        }
        // Final copy for the anonymous listeners below to capture.
        final String pathText = path;
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(getTopActivity());
        builder.setTitle(getResources().getString(R.string.operation_showpath));
        builder.setMessage(pathText);
        // Dismisses first and then copies, so the success toast appears after the dialog is gone.
        builder.addAction(getResources().getString(R.string.copy_to_clipboard), new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                copyPath(pathText);
            }
        });
        // OK only closes the dialog.
        builder.addAction(getResources().getString(R.string.ok), new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
            }
        });

        // The dialog is built with the QMUI_Dialog style and is hosted by the top activity.
        builder.create(R.style.QMUI_Dialog).show();
    }
}
