/*
 * Builds the result panel for a finished audio, video or image item. It takes a file path, a media
 * kind and a type from whichever AudioData subclass the item holds. It then inflates buttons that
 * save the file to the album, open it in a viewer, start AppRecommendActivity, or ask the
 * presenter to refresh. After inflation it marks the save button as done if the file already
 * exists, shows either share or more depending on the kind, and fills an optional network gif row
 * from BqbCache. Saving copies the file on a background thread and updates the button back on the
 * main thread.
 */
package app.detail.part;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.audio.edit.FeaturePresenter;
import app.cache.BqbCache;
import app.editor.base.BaseEditView;
import app.media.MediaOpener;
import app.media3.SaveUtils;
import app.threads.ThreadManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.drarinex.apprecommend.AppRecommendActivity;
import com.drarinex.apprecommend.welroro.WelroRoDetailActivity;
import com.drarinex.apprecommend.welroro.data.WelroRoRsp;
import com.drarinex.base.app.BaseApplication;
import com.drarinex.common.util.EventReportUtil;
import com.drarinex.common.util.TipDialogUtil;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.module.data.AudioData;
import com.drarinex.musciextract.module.data.AudioEditData;
import com.drarinex.musciextract.module.data.AudioExtractData;
import com.drarinex.musciextract.module.data.ImageEditData;
import com.drarinex.musciextract.module.detail.entrance.DetailDataBuilder;

import java.io.File;
import java.util.HashMap;

public class OperationPartView extends BaseEditView<FeaturePresenter> {
    protected ViewStub viewStub;

    // operations panel
    private AudioData audioData;
    /**
     * filePath, mediaKind and mediaType stay null when the item's data is none of the three
     * handled subclasses. Later code treats a null kind as non-image and a null path as nothing to
     * save.
     */
    private String filePath;
    private String mediaKind;
    private String mediaType;
    private Button saveButton, openButton, shareButton, moreButton;
    /**
     * Guards saveFile against repeated saves. It becomes true either when checkFileSaved finds the
     * file already on disk or when a save is started.
     */
    private boolean saved = false;

    // network gif panel
    private RelativeLayout bqbLayout;
    private ImageView previewImage;
    private TextView bqbNameView;
    private TextView categoryView;

    public int getLayoutId() {
        return R.layout.operation_panel_part;
    }

    @Override
    public void bindData(Activity activity, View parentView, DetailDataBuilder.DetailData audioData) {
        viewStub = parentView.findViewById(R.id.operation_panel);
        detailData = audioData;
        if(audioData != null) {
            if (audioData.getItemData() != null && detailData.getItemData().audioData != null) {
                this.audioData = detailData.getItemData().audioData;
                // Each branch reads the same three fields from its own subclass. mediaKind becomes
                // "audio", "video" or "image", and only the "image" case changes which buttons
                // updateMediaButtons shows.
                if (this.audioData instanceof AudioEditData) {
                    this.filePath = ((AudioEditData) this.audioData).path;
                    mediaKind = "audio";
                    mediaType = ((AudioEditData) this.audioData).type;
                } else if(this.audioData instanceof AudioExtractData){
                    this.filePath = ((AudioExtractData) this.audioData).path;
                    mediaKind = "video";
                    mediaType = ((AudioExtractData) this.audioData).type;
                } else if(this.audioData instanceof ImageEditData){
                    this.filePath = ((ImageEditData) this.audioData).path;
                    mediaKind = "image";
                    mediaType = ((ImageEditData) this.audioData).type;
                }
            }
        }
        if(viewStub != null) {
            viewStub.setLayoutResource(getLayoutId());
            View selfView = viewStub.inflate();
            if(selfView != null) {
                saveButton = selfView.findViewById(R.id.btn_save);
                saveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        saveFile();
                    }
                });
                openButton = selfView.findViewById(R.id.btn_open);
                openButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openEditor();
                    }
                });
                shareButton = selfView.findViewById(R.id.btn_share);
                shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The qualified OperationPartView.this reaches the outer view's inherited
                        // activity field from inside the anonymous listener. With no activity, the
                        // tap does nothing.
                        if(OperationPartView.this.activity != null) {
                            Intent intent = new Intent(OperationPartView.this.activity, AppRecommendActivity.class);
                            OperationPartView.this.activity.startActivity(intent);
                        }
                    }
                });
                moreButton = selfView.findViewById(R.id.btn_more);
                moreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The more button does no work here; it only asks the presenter to refresh
                        // its state.
                        presenter.refreshState();
                    }
                });
                bqbLayout = selfView.findViewById(R.id.bqb_column);
                previewImage = selfView.findViewById(R.id.preview_bqb);
                bqbNameView = selfView.findViewById(R.id.bqb_name);
                categoryView = selfView.findViewById(R.id.bqb_category);
                // These three calls use the views found above, so they must run after every
                // findViewById. checkFileSaved builds a File from filePath only when one of the
                // three data types has matched.
                checkFileSaved();
                updateMediaButtons();
                showWelroRo();
            }
        }
    }

    private void showWelroRo(){
        // The entry comes from the shared BqbCache singleton. A null entry means nothing is
        // cached, so the whole row is hidden.
        final WelroRoRsp.Bqb bqb = BqbCache.getInstance().getBqb();
        if(bqb != null) {
            bqbLayout.setVisibility(View.VISIBLE);
            // Glide shows the loading placeholder until the image arrives. It caches on disk with
            // DiskCacheStrategy.ALL and scales the image with fitCenter so it fits inside
            // previewImage without cropping.
            RequestOptions options = new RequestOptions();
            Glide.with(activity)
                    .load(bqb.url)
                    .placeholder(R.drawable.ic_loading)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(options.fitCenter())
                    .into(previewImage);
            bqbNameView.setText(bqb.bqbName);
            categoryView.setText("来自分类：" + bqb.categoryName);
            bqbLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, WelroRoDetailActivity.class);
                    // The whole entry is passed as an intent extra, so WelroRoRsp.Bqb must be
                    // Serializable or Parcelable for this overload.
                    intent.putExtra("KEY_BQB_DATA", bqb);
                    activity.startActivity(intent);

                    // Each tap on the row also reports a "page_click" event with a single
                    // key-value pair identifying this entry point.
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("welroro", "image_preview_into_net_gif_detail");
                    EventReportUtil.reportEvent("page_click", map);
                }
            });
        } else {
            bqbLayout.setVisibility(View.GONE);
        }
    }

    private void updateMediaButtons(){
        // Exactly one of share and more is visible. Image items get share; every other kind,
        // including a null mediaKind, gets more.
        if("image".equals(mediaKind)){
            shareButton.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.GONE);
        } else {
            shareButton.setVisibility(View.GONE);
            moreButton.setVisibility(View.VISIBLE);
        }
    }

    private void checkFileSaved(){
        if(filePath == null){
            return;
        }
        File file = new File(filePath);
        // An existing file at filePath counts as already saved. The flag is set so saveFile
        // returns early, and the button switches to its saved label.
        if(file.exists()){
            saved =true;
            saveButton.setText(R.string.button_saved_title);
        }
    }

    private void openEditor(){
        Uri uri;
        // Nothing opens when activity is null or finishing. Each branch takes the uri, not the
        // path, from the matching subclass and hands it to the matching MediaOpener method; any
        // other data type is ignored.
        if(activity != null && !activity.isFinishing()) {
            if(detailData.getItemData().audioData instanceof AudioExtractData){
                uri = ((AudioExtractData) detailData.getItemData().audioData).uri;
                MediaOpener.openVideo(activity, uri);
            } else if(detailData.getItemData().audioData instanceof AudioEditData){
                uri = ((AudioEditData) detailData.getItemData().audioData).uri;
                MediaOpener.openAudio(activity, uri);
            } else if(detailData.getItemData().audioData instanceof ImageEditData){
                uri = ((ImageEditData) detailData.getItemData().audioData).uri;
                MediaOpener.openImage(activity, uri);
            }
        }
    }

    private void saveFile(){
        // A null or empty path, meaning no supported data type was bound, shows an info toast and
        // saves nothing.
        if(TextUtils.isEmpty(filePath)){
            showToast(BaseApplication.getContext().getResources().getString(R.string.grid_grid_item_content_info_text), 3);
            return;
        }
        // saved is set on the click thread before the background write is posted, so a second tap
        // returns here.
        if(saved) {
            return;
        }
        saved = true;
        // The album copy runs on the named background handler thread so the click thread is not
        // blocked. The follow-up is posted to the main handler because the tip dialog and button
        // text must be changed on the UI thread.
        ThreadManager.getThread("BackGround_HandlerThread")
                .post(new Runnable() {
                    @Override
                    public void run() {
                        // The path is checked again inside the background task, which reads the
                        // field when it runs rather than when it was posted.
                        if(!TextUtils.isEmpty(filePath)) {
                            SaveUtils.saveFileToAlbumPath(BaseApplication.getContext(), filePath);
                        }
                        ThreadManager.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // The flag is already true from the click; setting it again here
                                // keeps it true after the save completes.
                                saved = true;
                                TipDialogUtil.showResultTip(activity, BaseApplication.getContext().getResources().getString(R.string.toast_save_success_prefix), 2, 1000);
                                saveButton.setText(R.string.button_saved_title);
                            }
                        });
                    }
                });
    }
}
