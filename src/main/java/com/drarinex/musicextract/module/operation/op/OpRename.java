/*
 * Lets the user rename the file behind an extracted-audio entry. setData unwraps the ItemData's
 * audioData. onClick requires storage write access and a non-null payload before calling
 * showRenameDialog. That method opens a QMUI text-input dialog whose OK action calls
 * FileUtil.renameFile with the entry's path and the trimmed text, then reports the boolean result
 * in a toast. Unlike most of the other buttons it has no Activity constructor, and it shows its
 * dialog and toasts through getContext().
 */
package com.drarinex.musicextract.module.operation.op;

import app.ui.widget.toast.ToastUtil;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.drarinex.base.app.BaseApplication;
import com.drarinex.musciextract.R;
import com.drarinex.musicextract.module.adapter.AudioAdapter;
import com.drarinex.musicextract.module.data.AudioExtractData;
import com.drarinex.musicextract.module.operation.base.OperationButton;
import com.drarinex.musicextract.module.operation.base.OperationData;
import com.drarinex.musicextract.util.FileUtil;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public class OpRename extends OperationButton
        implements OperationData {


    /**
     * onClick casts this to AudioExtractData, so an ItemData carrying any other payload class
     * makes that cast throw.
     */
    private Object audioData;

    public OpRename(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public OpRename(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * Options must be filled before applyConfig reads label and iconRes.
     */
    private void initialize(Context context) {
        loadConfig();
        applyConfig();
    }

    private void loadConfig() {
        options.iconRes = R.mipmap.operation_icon_audio_delete;
        options.label = BaseApplication.getInstance().getResources().getString(R.string.operation_rename);
        options.viewId = R.id.audio_rename;
        options.type = 3;
    }

    private void applyConfig() {
        setText(options.label);
        setBg(options.iconRes);
    }

    /**
     * The current title is captured as final so that the placeholder and the OK listener both use
     * the same value.
     */
    private void showRenameDialog(AudioExtractData data) {
        final String title = data.title;
        final QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(getContext());
        builder.setTitle(getContext().getResources().getString(R.string.operation_rename));
        // The old title is offered as the placeholder, and input is limited to the plain text
        // class.
        builder
                .setPlaceholder(title)
                .setInputType(InputType.TYPE_CLASS_TEXT);

        // Cancel only closes the dialog and changes nothing.
        builder.addAction(getContext().getResources().getString(R.string.cancel), new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
            }
        });
        builder.addAction(getContext().getResources().getString(R.string.ok), new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                // Trims surrounding spaces, so "  mix  " becomes "mix".
                String newTitle = builder.getEditText().getText().toString().trim();
                // Renames only for non-empty text that differs from the old title. Entering only
                // spaces, or the same title, just closes the dialog.
                if (newTitle != null && newTitle.length() > 0 && !newTitle.equals(title)) {
                    // The file at the entry's filePath is renamed to the new text, and the call's
                    // true or false result drives the toast below.
                    boolean r = FileUtil.renameFile(data.filePath, newTitle);
                    // The toast text joins the rename label with the success or fail string. The
                    // numeric argument is 2 after success and 3 after failure.
                    ToastUtil.show(
                            getContext(),
                            getResources().getString(R.string.operation_rename)
                                    + getResources().getString(r
                                    ? R.string.success
                                    : R.string.fail),
                            r ? 2 : 3,
                            2500);
                }
                // The dialog closes in every case, whether or not a rename was attempted.
                dialog.dismiss();
            }
        });

        builder.create(R.style.QMUI_Dialog).show();
    }

    @Override
    public void setData(Object data, int position) {
        super.setData(data, position);
        // Data that is not an ItemData leaves the earlier payload in place.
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
        AudioExtractData itemData = (AudioExtractData) getData();
        // The storage check comes before the null check, so the permission toast shows even when
        // nothing is bound.
        if (!FileUtil.canWriteStorage()) {
            ToastUtil.show(getContext(), getResources().getString(R.string.no_sdcard_write_permission), 3, 1500);
            return;
        }
        if (itemData != null) {
            showRenameDialog(itemData);
        }
    }
}
