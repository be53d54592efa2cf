/*
 * Builds a rotation panel inside a detail screen for an AudioExtractData item. bindData takes the
 * item's path and inflates the stub layout, and the stepped slider is set up only when MediaInfo
 * can probe that file. Each slider move posts a MediaEvent through the EventBus with the step
 * multiplied by scaleFactor as the rotate value. The submit button sends that same value as text
 * to the presenter's convertVideo, unless the path is empty or the value is zero. The button and
 * slider exist only once bindData has inflated the stub, so submitExtract depends on bindData
 * having run first.
 */
package app.detail.part;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;

import app.audio.edit.VideoConvertPresenter2;
import app.editor.base.BaseEditView;
import event.MediaEvent;
import com.lansosdk.videoeditor.MediaInfo;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.module.data.AudioExtractData;
import com.drarinex.musciextract.module.detail.entrance.DetailDataBuilder;
import com.drarinex.musciextract.module.widget.TextSeekLayout;

public class AudioExtractPart2 extends BaseEditView<VideoConvertPresenter2> implements View.OnClickListener, TextSeekLayout.ValueChangeListener {

    protected ViewStub viewStub;
    private Button actionButton;
    private AudioExtractData extractData;
    private TextSeekLayout seekLayout;
    /**
     * Public and static, so changing it shifts the values of every instance at once; with 90, step
     * 2 becomes 180 and step 3 becomes 270.
     */
    public static float scaleFactor = 90f;
    private String filePath;

    /**
     * Returns before touching the slider when there is no path. When prepare fails, the slider is
     * also left unconfigured and without a listener, so unreadable files never post rotate events.
     */
    private void initSeekLayout(){
        if(TextUtils.isEmpty(filePath)){
            return;
        }

        MediaInfo mediaInfo = new MediaInfo(filePath);
        if(mediaInfo.prepare()){
            String title = activity.getResources().getString(R.string.title_edit_rotate);
            seekLayout.setup(title, 0, 0, 3, scaleFactor);
            seekLayout.setOnDataChangeListener(this);
        }
    }

    @Override
    public void onValueChanged(int originalValue, int factor, int offset, boolean fromUser) {
        // The product is truncated to int; with a factor of 90 every whole step gives an exact
        // value, for example 3 × 90 = 270.
        int ratio = (int) (originalValue * scaleFactor);
        // The event is handed to the EventBus default instance, so any registered subscriber
        // receives each slider change as it happens.
        MediaEvent mediaEvent = new MediaEvent(2, 6);
        mediaEvent.rotate = ratio;
        org.greenrobot.eventbus.EventBus.getDefault().post(mediaEvent);
    }

    @Override
    public void bindData(Activity activity, View rootView, DetailDataBuilder.DetailData detailData) {
        viewStub = rootView.findViewById(R.id.viewstub_audio_extract2);

        this.detailData = detailData;

        // Only an AudioExtractData payload is accepted. Any other type leaves extractData and
        // filePath null, and submitExtract then shows the missing-path toast.
        if(detailData != null && detailData.getItemData() != null
                && this.detailData.getItemData().audioData != null
                && this.detailData.getItemData().audioData instanceof AudioExtractData){
            extractData = (AudioExtractData) this.detailData.getItemData().audioData;
        }

        if(extractData != null){
            filePath = extractData.path;
        }

        if (viewStub != null) {
            viewStub.setLayoutResource(getLayoutId());
            View layoutView = viewStub.inflate();
            actionButton = layoutView.findViewById(R.id.btn_submit);
            actionButton.setOnClickListener(this);
            seekLayout = layoutView.findViewById(R.id.textSeekLayout_rotate);
            // Must run after seekLayout has been looked up, because initSeekLayout configures that
            // view.
            initSeekLayout();
        }
    }

    public void submitExtract(){
        if(TextUtils.isEmpty(filePath)){
            showToast(activity.getResources().getString(R.string.toast_cannot_base_path), 3);
            return;
        }

        // The slider steps are sent as degrees in text, e.g. step 1 gives "90". "0" stops here
        // with a toast, so no conversion is started.
        String extractFactor = "" + (int) (seekLayout.getData() * scaleFactor);
        if("0".equals(extractFactor)){
            showToast("不旋转", 4);
            return;
        }

        // The presenter receives the path together with the rotation as a decimal string, for
        // example "180".
        presenter.convertVideo(filePath, extractFactor);
    }

    public int getLayoutId(){
        return R.layout.layout_part_audio_extract2;
    }

    @Override
    public void onClick(View v) {
        if(v == null){
            return;
        }

        if(v.getId() == R.id.btn_submit){
            submitExtract();
        }
    }
}
