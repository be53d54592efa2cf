/*
 * Builds the detail page's top bar, with a back button that closes the activity and colors and a
 * title chosen by the conf's dark flag. When other units of the same media kind exist, it also
 * adds a more button. That button opens a bottom grid sheet listing those units and four fixed
 * actions. Picking a unit hands it with the current DetailData to RefreshPresenter.startDetail,
 * while share, show path, feedback and settings are handled here from the item's data. Each
 * more-button tap and each recognized sheet click is reported through EventReportUtil under
 * edit_detail_page.
 */
package app.detail.part;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.github.zalvetra.R;
import com.drarinex.base.app.BaseApplication;
import com.drarinex.common.activity.FeedbackActivity;
import com.drarinex.common.util.EventReportUtil;
import com.drarinex.common.util.StatusBarUtil;
import com.drarinex.musciextract.activity.SettingActivity;
import com.drarinex.musciextract.module.data.AudioData;
import com.drarinex.musciextract.module.data.AudioEditData;
import com.drarinex.musciextract.module.data.AudioExtractData;
import com.drarinex.musciextract.module.data.ImageEditData;
import com.drarinex.musciextract.module.detail.entrance.DetailDataBuilder;
import com.drarinex.musciextract.module.detail.entrance.DetailUnitConf;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import app.editor.base.BaseEditView;
import app.detail.DetailUnitConfs;
import media.ShareHelper;
import app.audio.edit.RefreshPresenter;
import util.LayoutUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class DetailTopBarPanel extends BaseEditView<RefreshPresenter> {

    protected ViewStub topBarStub;
    private QMUITopBarLayout topBarLayout;
    /**
     * Starts empty and is replaced in setupTopBar by the units that share the conf's media flag.
     * The more button is only added when this holds at least one unit.
     */
    private ArrayList<DetailUnitConf> unitConfs = new ArrayList<>();
    /**
     * Stays null when the conf carries none of flags 1, 2 or 64; it only feeds the reported event
     * name.
     */
    private String mediaType;

    public int getLayoutId() {
        return R.layout.part_detail_top_bar;
    }

    @Override
    public void bindData(Activity act, View rootView, DetailDataBuilder.DetailData data) {
        this.topBarStub = rootView.findViewById(R.id.part_top_bar);
        this.detailData = data;
        if (this.topBarStub != null) {
            this.topBarStub.setLayoutResource(getLayoutId());
            // ViewStub.inflate works once per stub, so bindData is meant to be called once per
            // root view.
            View view = this.topBarStub.inflate();
            if (view != null) {
                topBarLayout = view.findViewById(R.id.topbar);
                setupTopBar();
            }
        }
    }

    private void openFeedback() {
        // No activity is started from one that is missing or finishing. The feedback screen
        // receives the conf's type, which requires detailData and its conf to be non-null.
        if (activity != null && !activity.isFinishing()) {
            Intent intent = new Intent(activity, FeedbackActivity.class);
            intent.putExtra(FeedbackActivity.EXTRA_TYPE, detailData.getConf().getType());
            activity.startActivity(intent);
        }
    }

    private void setupTopBar() {
        // Without the inflated top bar or an activity nothing is configured, not even the back
        // button.
        if (topBarLayout == null
                || activity == null) {
            return;
        }
        // The top bar height is forced from the top_bar_height dimension before any buttons are
        // added.
        ViewGroup.LayoutParams lp = topBarLayout.getTopBar().getLayoutParams();
        lp.height = activity.getResources().getDimensionPixelSize(R.dimen.top_bar_height);
        topBarLayout.getTopBar().setLayoutParams(lp);

        topBarLayout.addLeftBackImageButton().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (activity != null) {
                            activity.finish();
                            // Called right after finish so the given transition replaces the
                            // default one for this close.
                            activity.overridePendingTransition(2130772075, 2130772073);
                        }
                    }
                }
        );

        if (detailData != null) {
            // Dark mode hides the bottom divider and leaves the title unset; only the light branch
            // sets the title and its gravity.
            if (isDarkMode()) {
                StatusBarUtil.setActivityStatusBarColor(activity, activity.getResources().getColor(R.color.detail_status_bar_dark));
                topBarLayout.setBackgroundColor(activity.getResources().getColor(R.color.detail_top_bar_dark));
                topBarLayout.setBottomDividerAlpha(0);
            } else {
                StatusBarUtil.setActivityStatusBarColor(activity, activity.getResources().getColor(R.color.detail_top_bar_light));
                topBarLayout.setBackgroundColor(activity.getResources().getColor(R.color.detail_top_bar_light));
                if (detailData.getConf() != null) {
                    topBarLayout.setTitle(detailData.getConf().getTitle());
                }
                topBarLayout.setTitleGravity(9);
            }
        }

        if (detailData != null && detailData.getConf() != null) {
            DetailUnitConf unitConf = detailData.getConf();
            // the more menu lists the other units for the same kind of media
            if (unitConf.hasFlag(1)) {
                // Flags are tested in the order 1, 2, 64 and the first match wins, so a conf
                // carrying both 1 and 2 lists only the other video units.
                unitConfs = DetailUnitConfs.getConfsExcluding(1, unitConf);
                mediaType = "video";
            } else if (unitConf.hasFlag(2)) {
                unitConfs = DetailUnitConfs.getConfsExcluding(2, unitConf);
                mediaType = "audio";
            } else if (unitConf.hasFlag(64)) {
                unitConfs = DetailUnitConfs.getConfsExcluding(64, unitConf);
                mediaType = "image";
            }
            // With no matching flag, unitConfs keeps its initial empty list, so no more button is
            // added.
            if (unitConfs.size() > 0) {
                topBarLayout.addRightImageButton(R.mipmap.icon_top_more, LayoutUtil.generateViewId())
                        .setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        onMoreUnitClick();
                                    }
                                }
                        );
            }
        }
    }

    public void onMoreUnitClick() {
        // The event is reported after the sheet is shown. With mediaType null, Java string
        // concatenation yields the action top_more_unit_click_null.
        showMoreMenu();
        HashMap<String, String> properties = new HashMap<>();
        properties.put("action", "top_more_unit_click_" + mediaType);
        EventReportUtil.reportEvent("edit_detail_page", properties);
    }

    protected boolean isDarkMode() {
        // False when there is no DetailData or no conf; otherwise flag 4 of the conf decides.
        return detailData != null && detailData.getConf() != null
                ? detailData.getConf().hasFlag(4)
                : false;
    }

    private void openSettings() {
        // Same guard as openFeedback: no settings screen is started from a missing or finishing
        // activity.
        if (activity != null && !activity.isFinishing()) {
            Intent intent = new Intent(activity, SettingActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * The share is chosen by the runtime type of audioData: AudioExtractData goes to
     * shareAudioExtract. Any other subtype does nothing.
     */
    private void shareAudioFile() {
        if (activity != null && !activity.isFinishing()) {
            if (detailData != null && detailData.getItemData() != null && detailData.getItemData().audioData != null) {
                // The instanceof checks run in the order AudioExtractData, AudioEditData,
                // ImageEditData, and each sends its own uri to the matching ShareHelper method.
                // Any other runtime type shares nothing.
                if (detailData.getItemData().audioData instanceof AudioExtractData) {
                    Uri uri = ((AudioExtractData) detailData.getItemData().audioData).uri;
                    ShareHelper.shareAudioExtract(activity, uri);
                } else if (detailData.getItemData().audioData instanceof AudioEditData) {
                    Uri uri = ((AudioEditData) detailData.getItemData().audioData).uri;
                    ShareHelper.shareAudio(activity, uri);
                } else if (detailData.getItemData().audioData instanceof ImageEditData) {
                    Uri uri = ((ImageEditData) detailData.getItemData().audioData).uri;
                    ShareHelper.shareImage(activity, uri);
                }
            }
        }
    }

    private void showMoreMenu() {
        if (unitConfs == null) {
            return;
        }
        QMUIBottomSheet.BottomGridSheetBuilder builder = new QMUIBottomSheet.BottomGridSheetBuilder(activity);
        // Unit entries come first, each tagged with its DetailUnitConf, followed by the four fixed
        // actions tagged with strings. The click listener tells them apart by the tag's type.
        for (int i = 0; i < unitConfs.size(); i++) {
            builder.addItem(unitConfs.get(i).getIcon(), unitConfs.get(i).getTitle(), unitConfs.get(i), 0);
        }
        // The fixed actions are added whatever the number of units, but the sheet is only
        // reachable through the more button, which needs at least one unit.
        builder.addItem(R.mipmap.icon_more_share, activity.getResources().getString(R.string.share), "share", 1);
        builder.addItem(R.mipmap.icon_more_path, activity.getResources().getString(R.string.operation_showpath), "show_path", 1);
        builder.addItem(R.mipmap.icon_more_feedback, activity.getResources().getString(R.string.labl_setting_feedback), "feedback_bug", 1);
        builder.addItem(R.mipmap.icon_more_setting, activity.getResources().getString(R.string.tab_setting), "setting", 1);
        builder.setCancelText(activity.getResources().getText(R.string.abc_capital_off).toString());
        builder.setOnSheetItemClickListener(new QMUIBottomSheet.BottomGridSheetBuilder.OnSheetItemClickListener() {
            @Override
            public void onClick(QMUIBottomSheet dialog, View itemView) {
                // Each item view carries as tag the object given to addItem.
                Object item = itemView.getTag();
                HashMap<String, String> properties = new HashMap<>();
                // Only the unit and feedback branches dismiss the sheet; share, show path and
                // settings leave it open behind what they start.
                if (item instanceof DetailUnitConf) {
                    dialog.dismiss();
                    DetailUnitConf conf = (DetailUnitConf) item;
                    presenter.startDetail(conf, detailData);
                    properties.put("action", "top_more_goto_other_unit:" + conf.getType());
                } else if (item instanceof String) {
                    String action = (String) item;
                    switch (action) {
                        case "share":
                            shareAudioFile();
                            properties.put("action", "top_more_click_share");
                            break;
                        case "show_path":
                            showPathDialog();
                            properties.put("action", "top_more_click_showpath");
                            break;
                        case "feedback_bug":
                            dialog.dismiss();
                            openFeedback();
                            properties.put("action", "top_more_click_feedback");
                            break;
                        case "setting":
                            openSettings();
                            properties.put("action", "top_more_click_setting");
                            break;
                        // An unknown string tag, like a tag of any other type below, returns
                        // without reporting an event.
                        default:
                            return;
                    }
                } else {
                    return;
                }
                // Reached only by a recognized item, so exactly one event with one action is
                // reported per such click.
                EventReportUtil.reportEvent("edit_detail_page", properties);
            }
        }).build().show();
    }

    private void showPathDialog() {
        if (activity != null && !activity.isFinishing()) {
            if (detailData == null || detailData.getItemData() == null || detailData.getItemData().audioData == null) {
                return;
            }
            AudioData data = detailData.getItemData().audioData;
            // path stays empty for an AudioData subtype other than the three checked, and the
            // dialog then shows an empty message.
            String path = "";
            if (data != null) {
                if (detailData.getItemData().audioData instanceof AudioExtractData) {
                    path = ((AudioExtractData) detailData.getItemData().audioData).path;
                } else if (detailData.getItemData().audioData instanceof AudioEditData) {
                    path = ((AudioEditData) detailData.getItemData().audioData).path;
                } else if (detailData.getItemData().audioData instanceof ImageEditData) {
                    path = ((ImageEditData) detailData.getItemData().audioData).path;
                }
            }
            // The anonymous listener can only capture an effectively final local, and path is
            // reassigned above, so it is copied here.
            final String pathToCopy = path;
            new QMUIDialog.MessageDialogBuilder(activity)
                    .setTitle(activity.getResources().getString(R.string.operation_showpath))
                    .setMessage(path)
                    .addAction(activity.getResources().getString(R.string.copy_to_clipboard),
                            new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                    // The dialog is dismissed before the copy, which then shows
                                    // its own success toast.
                                    copyPathToClipboard(pathToCopy);
                                }
                            })
                    .addAction(activity.getResources().getString(R.string.ok),
                            new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                }
                            })
                    .create(R.style.QMUI_Dialog_Checkable).show();
        }
    }

    private void copyPathToClipboard(String path) {
        // The clipboard service comes from the application context rather than the activity. The
        // copied text is labeled FilePath and is the path string even when it is empty.
        ClipboardManager clipboard = (ClipboardManager) (BaseApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE));
        ClipData data = ClipData.newPlainText("FilePath", path);
        clipboard.setPrimaryClip(data);
        // The toast is shown whether or not a path was found.
        showToast(activity.getResources().getString(R.string.success), 2);
    }
}
