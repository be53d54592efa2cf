/*
 * Rename button for extracted audio. It keeps the audioData of a bound AudioAdapter.ItemData and,
 * on click, checks external storage and opens a text-input dialog that shows the current name as a
 * placeholder. Confirming a trimmed, non-empty name that differs from the old one renames the file
 * through FileUtil.renameFile and shows a success or failure tip. Only the AttributeSet
 * constructors exist, so the inherited activity stays null, and tips and dialogs use getContext()
 * instead of getTopActivity().
 */
package com.drarinex.musciextract.module.operation.op;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.drarinex.base.app.BaseApplication;
import com.drarinex.common.util.TipDialogUtil;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.module.adapter.AudioAdapter;
import com.drarinex.musciextract.module.data.AudioExtractData;
import com.drarinex.musciextract.module.operation.base.OperationButton;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import app.media.FileUtil;

public class OpRename extends OperationButton{
    private Context context;
    private Object data;

    public OpRename(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        initConfig();
        applyConfig();
    }

    private void initConfig() {
        config.iconRes = R.mipmap.icon_op_delete;
        config.text = BaseApplication.getContext().getResources().getString(R.string.op_rename);
        config.viewId = R.id.op_rename;
        config.opType = 3;
    }

    private void applyConfig() {
        setText(config.text);
        setBg(config.iconRes);
    }
    /**
     * Declared final so both anonymous listeners can reach the path and name.
     */
    private void showRenameDialog(final AudioExtractData audioData) {
        // Captured once so the OK handler can skip a rename to the same name.
        final String oldName = audioData.name;
        // Final so the OK listener can read the text the user typed from this builder's EditText.
        final QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(getContext());
        builder.setTitle(getContext().getResources().getString(R.string.op_rename))
                .setPlaceholder(oldName)
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .addAction(getContext().getResources().getString(R.string.cancel), new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(getContext().getResources().getString(R.string.ok), new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        CharSequence text = builder.getEditText().getText();
                        String newName = text.toString().trim();
                        // Example: with old name "track", input "  track " trims to "track",
                        // equals oldName and renames nothing; input "   " trims to empty and is
                        // skipped too.
                        if(newName != null && newName.length() >0 && !newName.equals(oldName)) {
                            boolean res = FileUtil.renameFile(audioData.path, newName);
                            // The tip text is the rename label followed by the success or failed
                            // string, with kind 2 on success and 3 on failure.
                            TipDialogUtil.showResultTip(getContext(),getResources().getString(R.string.op_rename) + (res ? getResources().getString(R.string.success) : getResources().getString(R.string.failed)),res ?  2 : 3,2500);
                        }
                        // The dialog closes whether or not a rename was attempted.
                        dialog.dismiss();
                    }
                })
                .create(R.style.DialogTheme_QMUI_Dark)
                .show();

    }

    @Override
    public void bind(Object item, int position) {
        super.bind(item,position);
        if(item instanceof AudioAdapter.ItemData) {
            // Any other item type keeps the data from the previous bind.
            data = ((AudioAdapter.ItemData) item).audioData;
        }
    }

    public OpRename(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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

        // The stored data must be an AudioExtractData or null here, or the cast throws
        // ClassCastException.
        AudioExtractData dat = (AudioExtractData) getData();
        if (!FileUtil.isExternalStorageMounted()) {
            TipDialogUtil.showResultTip(getContext(), getResources().getString(R.string.tip_storage_invalid), 3, 1500);
            return;
        }
        // A null data after a passing storage check ends the click without a dialog.
        if (dat != null) {
            showRenameDialog(dat);
        }
    }


}
