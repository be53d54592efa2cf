/*
 * Shows a horizontal strip of picked files for batch processing and lets paying users add more.
 * bindData inflates the stub, binds the list to the empty selectedFiles, shows the membership
 * label and opens the batch section with its checkbox checked and hidden. When a free-level user
 * taps the container or the add action, they get the VIP dialog and a pay_click event is reported.
 * Other users pick videos, audio or images through the presenter, up to 15 files in total. The
 * list lives in batchLayout: addFiles and onItemClicked copy its data, change the copy and set it
 * back.
 */
package app.detail.part;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarinex.common.util.EventReportUtil;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.module.detail.entrance.DetailDataBuilder;
import com.drarinex.musciextract.module.detail.part.view.horimult.HoriMultFileSelectAdapter;
import com.drarinex.musciextract.module.detail.part.view.horimult.HoriMultFileSelectLayout;
import com.drarinex.pay.model.UserOrderModel;

import app.audio.edit.FilePickPresenter;
import app.core.UserManager;
import app.editor.base.BaseEditView;
import vip.VipPurchaser;
import app.settings.KvStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class PartBatchFileView extends BaseEditView<FilePickPresenter> implements HoriMultFileSelectLayout.MultActionListener, HoriMultFileSelectAdapter.ItemClickListener {

    protected ViewStub stub;
    private RelativeLayout batchContainer;
    private HoriMultFileSelectLayout batchLayout;
    private CheckBox batchCheck;
    private TextView payText;
    /**
     * Only the initial list handed to batchLayout. Later changes pass newly built lists to
     * batchLayout, so this field does not follow the files shown.
     */
    private ArrayList<String> selectedFiles = new ArrayList<>();

    public PartBatchFileView() {

    }

    @Override
    public void bindData(Activity activity, View rootView, DetailDataBuilder.DetailData detailData) {
        this.stub = rootView.findViewById(R.id.part_batch_file_content);
        this.detailData = detailData;
        if (stub != null) {
            stub.setLayoutResource(getLayoutId());
            View vg = stub.inflate();
            if (vg != null) {
                batchLayout = vg.findViewById(R.id.select);
                batchContainer = vg.findViewById(R.id.batch_select_action);
                batchCheck = vg.findViewById(R.id.batch_select_check);
                payText = vg.findViewById(R.id.batch_pay_text);

                setupList();
                refreshPayText();
                setupContainer();
            }
        }
    }

    public ArrayList<String> getAllFiles() {
        return batchLayout.getData();
    }

    /**
     * Returns every file when the checkbox is checked and an empty list otherwise. setupContainer
     * checks the box and hides it, so as bound here every file counts as checked.
     */
    public ArrayList<String> getCheckedFiles() {
        ArrayList<String> checked = new ArrayList<>();
        if (batchCheck.isChecked()) {
            checked.addAll(batchLayout.getData());
        }
        return checked;
    }

    private void setupContainer() {
        // Opening the section and hiding the checkbox leaves users no control here to switch batch
        // mode off. The open state is written to KvStore on each bind.
        setBatchSelected(true);
        batchCheck.setVisibility(View.GONE);
        batchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isFreeLevel()) {
                    VipPurchaser.showVipDialog(activity, "BATCH_FILE");
                    HashMap<String, String> ev = new HashMap<>();
                    ev.put("refer", "batch_file_container_click_"+detailData.getItemData().itemType);
                    EventReportUtil.reportEvent("pay_click", ev);
                }
            }
        });
    }

    private void refreshPayText() {
        payText.setText(UserManager.getInstance().getMembershipLabel());
    }

    private void setupList() {
        batchLayout.setData(selectedFiles);
        batchLayout.setOnItemClickListener(this);
        batchLayout.setMultActionChangeListener(this);
    }

    private void setBatchSelected(boolean open) {
        this.batchCheck.setChecked(open);
        this.batchLayout.setVisibility(open ?  View.VISIBLE : View.GONE);

        // Stored under OPEN_BATCH_FILE_SELECT as 1 for open and 0 for closed.
        KvStore.getInstance().putInt("OPEN_BATCH_FILE_SELECT", open ? 1 : 0);
    }

    public int getLayoutId() {
        return R.layout.part_batch_file;
    }

    /**
     * Appends without removing duplicates, so a file picked twice is listed twice. No cap is
     * applied here; the 15-file limit is applied before picking, in onAddClicked.
     */
    public void addFiles(ArrayList<String> newFiles) {
        ArrayList<String> current = new ArrayList<>();
        current.addAll(getAllFiles());
        current.addAll(newFiles);
        batchLayout.setData(current);
    }

    @Override
    public void onAddClicked() {
        if (UserManager.getInstance().isFreeLevel()) {
            VipPurchaser.showVipDialog(activity, "BATCH_FILE");
            HashMap<String, String> ev = new HashMap<>();
            ev.put("refer", "batch_file_need_pay_"+detailData.getItemData().itemType);
            EventReportUtil.reportEvent("pay_click", ev);
            return;
        }
        // The pick limit is what is left of 15, so 12 listed files allow 3 more. At 15 or more, a
        // toast formatted with 15 is shown and nothing is picked.
        int remainCount = 15 - getCheckedFiles().size();
        if (remainCount <= 0) {
            showToast(String.format(Locale.US, activity.getResources().getString(R.string.batch_limit_tips), 15), 3);
            return;
        }
        // Source flag 1 picks videos and 2 picks audio. Anything else picks images limited to the
        // conf's supported types.
        if (detailData.getConf().hasFlag(1)) {
            presenter.pickVideo(remainCount);
        } else if (detailData.getConf().hasFlag(2)) {
            presenter.pickAudio(remainCount);
        } else {
            presenter.pickImage(remainCount, detailData.getConf().getSupportImageType());
        }

    }

    /**
     * Refreshes the label after an order change, so a new membership shows without binding again.
     */
    public void onOrderUpdate(UserOrderModel order) {
        refreshPayText();
    }

    @Override
    public void onItemClicked(RecyclerView.ViewHolder holder, String item) {
        // Clicking an item removes it: the list is copied, the first equal entry is removed and
        // the copy is set back. An item that is not in the list leaves the list unchanged.
        ArrayList<String> data = new ArrayList<>();
        data.addAll(getAllFiles());

        if (data.contains(item)) {
            data.remove(item);
        }

        this.batchLayout.setData(data);
    }
}
