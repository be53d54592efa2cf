/*
 * Shows the output file name or names for an audio edit. bindData reads the source name, type and
 * config flag from the detail data, inflates the stub and fills a MultOutFileLayout.
 * refreshOutputNames builds one item per configured output count from a base name and stores that
 * base in baseName. mergeOutputItems rebuilds the list against new time ranges while keeping
 * existing names. onOrderPaid regenerates the names after a paid order while multi-output is on.
 */
package app.detail.part;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarinex.apprecommend.name.NameFormatActivity;
import com.drarinex.base.app.BaseApplication;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.module.detail.entrance.DetailDataBuilder;
import com.drarinex.musciextract.module.detail.part.view.outfile.MultOutFileAdapter;
import com.drarinex.musciextract.module.detail.part.view.outfile.MultOutFileLayout;
import com.drarinex.pay.model.UserOrderModel;

import java.util.ArrayList;

import app.editor.base.BaseEditView;
import app.audio.edit.AudioStatePresenter;
import app.media.FileUtil;
import app.core.UserManager;

public class OutputNamePanel extends BaseEditView<AudioStatePresenter> {
    protected ViewStub outputStub;
    private MultOutFileLayout outputLayout;
    private TextView nameText;
    private TextView formatLink;
    private String fileName;
    private String fileType;
    /**
     * Base name from the last refresh; mergeOutputItems appends indexes to it for entries beyond
     * the old list.
     */
    private String baseName;
    /**
     * Result of canUseMultiOutput at the last refresh; onOrderPaid checks it.
     */
    private boolean multiOutput;
    /**
     * Starts from the application setting; bindData replaces it with the conf flag check when the
     * data is complete.
     */
    private boolean showFileType = BaseApplication.isShowFileType();

    private void setupFormatLink() {
        formatLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, NameFormatActivity.class);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Needs non-null data and conf, the conf flag check, and a membership level other than 3; any
     * missing piece yields false.
     */
    private boolean canUseMultiOutput() {
        return detailData != null
                && detailData.getConf() != null
                && detailData.getConf().hasFlag(32)
                && UserManager.getInstance().getMembershipLevel() != 3;
    }

    @Override
    public void bindData(Activity activity, View rootView, DetailDataBuilder.DetailData data) {
        outputStub = (ViewStub) rootView.findViewById(R.id.edit_output_stub);
        detailData = data;
        // All four must be non-null before name, type and the flag are read; otherwise those
        // fields keep their earlier values.
        if (detailData != null
                && detailData.getConf() != null
                && detailData.getItemData() != null
                && detailData.getItemData().audioData != null) {
            fileName = detailData.getItemData().audioData.name;
            fileType = detailData.getItemData().audioData.type;
            showFileType = detailData.getConf().hasFlag(16);
        }
        if (outputStub != null) {
            outputStub.setLayoutResource(getLayoutId());
            View contentView = outputStub.inflate();
            if (contentView != null) {
                outputLayout = (MultOutFileLayout) contentView.findViewById(R.id.edit_output_file);
                formatLink = (TextView) contentView.findViewById(R.id.output_name_format_link);
                LinearLayout extensionLayout = (LinearLayout) contentView.findViewById(R.id.edit_output_ext_str);
                nameText = (TextView) contentView.findViewById(R.id.edit_output_name);

                // Joins name and type with a dot, for example "song" and "mp3" give "song.mp3".
                nameText.setText(fileName + "." + fileType);
                extensionLayout.setVisibility(showFileType ? View.VISIBLE : View.GONE);

                // Runs after the layout is bound because it writes the generated items into
                // outputLayout.
                refreshOutputNames();
                setupFormatLink();
            }
        }
    }

    public int getLayoutId() {
        return R.layout.layout_edit_part_output;
    }

    public void refreshOutputNames() {
        if (detailData == null || detailData.getConf() == null) {
            return;
        }

        String suffix = detailData.getConf().getOutFileEndWith();
        multiOutput = canUseMultiOutput();
        // Example: in multi-output mode, name "song" and suffix "x" give "song_x". With three
        // outputs the loop below makes "song_x0", "song_x1" and "song_x2"; a single output keeps
        // "song_x". Without multi-output, the base comes from FileUtil.generateFileName.
        baseName = multiOutput ? fileName + "_" + suffix : FileUtil.generateFileName(fileName, suffix);
        // An empty base name leaves the current list in place.
        if (TextUtils.isEmpty(baseName)) {
            return;
        }

        ArrayList<MultOutFileAdapter.OutFileItem> outFiles = new ArrayList<>();
        // A count of zero or less produces an empty list.
        int outputCount = detailData.getConf().getMaxOutFileCount();
        for (int i = 0; i < outputCount; i++) {
            MultOutFileAdapter.OutFileItem item = new MultOutFileAdapter.OutFileItem();
            item.name = outputCount > 1 ? baseName + i : baseName;
            outFiles.add(item);
        }
        outputLayout.setData(outFiles);
    }

    public boolean isOutputValid() {
        // Validation is left to the layout; bindData must have inflated it first.
        return outputLayout.isAllValid();
    }

    public ArrayList<MultOutFileAdapter.OutFileItem> getOutputItems() {
        // Returns null when the layout was never inflated or holds no data.
        return outputLayout != null && outputLayout.getData() != null ? outputLayout.getData() : null;
    }

    public String getFirstOutputName() {
        return outputLayout != null && outputLayout.getData() != null && outputLayout.getData().size() > 0
                ? outputLayout.getData().get(0).name
                : null;
    }

    /**
     * ranges must be non-null, and its size sets the new item count. Example: old names "a" and
     * "b" with three ranges give "a", "b" and baseName plus "2". Start and end always come from
     * ranges. baseName alone, with no index, is used only for a first item when the old list was
     * empty.
     */
    public void mergeOutputItems(ArrayList<MultOutFileAdapter.OutFileItem> ranges) {
        if (outputLayout == null || outputLayout.getData() == null) {
            return;
        }
        int oldCount = outputLayout.getData().size();
        int newCount = ranges.size();
        ArrayList<MultOutFileAdapter.OutFileItem> outFiles = new ArrayList<>();
        // Keep existing names, generate names for new entries
        for (int i = 0; i < newCount; i++) {
            MultOutFileAdapter.OutFileItem item = new MultOutFileAdapter.OutFileItem();
            item.name = i < oldCount ? outputLayout.getData().get(i).name : baseName + (i == 0 ? "" : i);
            item.start = ranges.get(i).start;
            item.end = ranges.get(i).end;
            outFiles.add(item);
        }
        outputLayout.setData(outFiles);
    }

    public void onOrderPaid(UserOrderModel model) {
        // Regenerating replaces any names already in the layout, and it happens only for a paid
        // order while multi-output is active.
        if (model != null && model.isPayed() && multiOutput) {
            refreshOutputNames();
        }
    }
}
