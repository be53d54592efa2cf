/*
 * Shows a technical summary of the item's media file: the file name, one list of video properties
 * and one list of audio properties, all built from a MediaInfo probe. bindData resolves the path
 * from whichever of the three payload types is present and flags GIF files as images. It then
 * inflates the stub and passes the probe to fillMediaInfo even when preparing it failed. In image
 * mode, the video list is titled as a thumbnail, its duration comes from android.graphics.Movie,
 * the content layout is shown, and the audio list is hidden.
 */
package app.detail.part;

import android.app.Activity;
import android.graphics.Movie;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.audio.edit.PlaceholderPresenter;
import app.editor.base.BaseEditView;
import com.lansosdk.videoeditor.MediaInfo;
import app.media.MediaInfoReader;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.module.data.AudioData;
import com.drarinex.musciextract.module.data.AudioEditData;
import com.drarinex.musciextract.module.data.AudioExtractData;
import com.drarinex.musciextract.module.data.ImageEditData;
import com.drarinex.musciextract.module.detail.entrance.DetailDataBuilder;
import com.drarinex.musciextract.module.detail.part.view.fileinfo.FileInfoLayout;
import com.drarinex.musciextract.module.detail.part.view.fileinfo.FileInfoRecyclerAdapter;

import java.util.ArrayList;

public class MediaInfoPart extends BaseEditView<PlaceholderPresenter> implements View.OnClickListener {

    protected ViewStub viewStub;
    private FileInfoLayout videoInfoLayout;
    private FileInfoLayout audioInfoLayout;
    private TextView nameView;
    private String filePath;
    private AudioData audioData;
    private LinearLayout contentLayout;
    /**
     * Set to true only for ImageEditData paths that MediaInfoReader.isGif accepts.
     */
    private boolean isImage = false;

    /**
     * Builds one label/value row for a FileInfoLayout list.
     */
    private FileInfoRecyclerAdapter.FileInfoItem createInfoItem(String title, String value){
        FileInfoRecyclerAdapter.FileInfoItem item = new FileInfoRecyclerAdapter.FileInfoItem();
        item.name = title;
        item.value = value;
        return item;
    }

    /**
     * Both lists are created fresh on each call. A missing stream still gets a header prefixed
     * with the "no" string and an empty list, so both layouts always receive data.
     */
    private void fillMediaInfo(MediaInfo mediaInfo){
        ArrayList<FileInfoRecyclerAdapter.FileInfoItem> vList = new ArrayList<>();
        ArrayList<FileInfoRecyclerAdapter.FileInfoItem> aList = new ArrayList<>();

        if(mediaInfo.isHaveVideo()){

            // The probe's duration is multiplied by 1000 and truncated for the "ms" row; for
            // example, 2.5 becomes 2500.
            int durationTime = (int) (mediaInfo.vDuration * 1000);

            // animated images report their own duration
            if(isImage){
                // Movie.decodeFile returns null when the file cannot be decoded, and then the
                // probe-based duration is kept.
                Movie movie = Movie.decodeFile(filePath);

                if(movie != null){
                    durationTime = movie.duration();
                }
            }

            vList.add(createInfoItem("display width", mediaInfo.vWidth + "px"));
            vList.add(createInfoItem("display height", mediaInfo.vHeight + "px"));
            vList.add(createInfoItem("codec name", mediaInfo.vCodecName + ""));
            vList.add(createInfoItem("codec width", mediaInfo.vCodecWidth + "px"));
            vList.add(createInfoItem("codec height", mediaInfo.vCodecHeight + "px"));
            vList.add(createInfoItem("bit rate", mediaInfo.vBitRate + "bps"));
            vList.add(createInfoItem("total frames", mediaInfo.vTotalFrames + " frame"));
            vList.add(createInfoItem("total duration", durationTime + "ms"));
            vList.add(createInfoItem("frame rate", mediaInfo.vFrameRate+ "fps"));
            vList.add(createInfoItem("rotate angel", mediaInfo.vRotateAngle+ "°"));
            vList.add(createInfoItem("has B frame", mediaInfo.vHasBFrame + ""));
            vList.add(createInfoItem("pixel format", mediaInfo.vPixelFmt + ""));

            if(isImage){
                // The content layout starts out GONE in bindData and becomes visible only for
                // images that report a video stream.
                contentLayout.setVisibility(View.VISIBLE);
            }

            videoInfoLayout.setHeader(this.activity.getResources().getString(isImage ? R.string.file_info_title_thumb : R.string.file_info_title_video), R.drawable.ic_file_video_medium);
        }else{
            // The header is the "no" string and the video title joined by a single space.
            String noVideoTitle = this.activity.getResources().getString(R.string.file_info_title_no) + " " + this.activity.getResources().getString(R.string.file_info_title_video);
            videoInfoLayout.setHeader(noVideoTitle, R.drawable.ic_file_video_medium);
        }

        videoInfoLayout.setData(vList);

        if(mediaInfo.isHaveAudio()){
            aList.add(createInfoItem("simple rate", mediaInfo.aSampleRate + "Hz"));
            aList.add(createInfoItem("channels", mediaInfo.aChannels + ""));
            aList.add(createInfoItem("codec name", mediaInfo.aCodecName + ""));
            aList.add(createInfoItem("total frames", mediaInfo.aTotalFrames + " frame"));
            aList.add(createInfoItem("bit rate", mediaInfo.aBitRate + "kbps"));

            audioInfoLayout.setHeader(this.activity.getResources().getString(R.string.file_info_title_audio), R.drawable.ic_file_audio_medium);
        }else{
            String noAudioTitle = this.activity.getResources().getString(R.string.file_info_title_no) + " " + this.activity.getResources().getString(R.string.file_info_title_audio);
            audioInfoLayout.setHeader(noAudioTitle, R.drawable.ic_file_audio_medium);
        }

        audioInfoLayout.setData(aList);

        // INVISIBLE hides the audio block in image mode but keeps its space in the layout.
        audioInfoLayout.setVisibility(isImage ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void bindData(Activity activity, View rootView, DetailDataBuilder.DetailData detailData) {
        viewStub = rootView.findViewById(R.id.viewstub_media_info);

        this.detailData = detailData;

        if(detailData != null && detailData.getItemData() != null
                && this.detailData.getItemData().audioData != null){
            audioData = this.detailData.getItemData().audioData;
            // Checks run in order and the first matching type wins. A payload of any other type
            // leaves filePath null, which the empty check below reports.
            if(audioData instanceof AudioEditData){
                filePath = ((AudioEditData) audioData).path;
            }else if(audioData instanceof AudioExtractData){
                filePath = ((AudioExtractData) audioData).path;
            }else if(audioData instanceof ImageEditData){
                filePath = ((ImageEditData) audioData).path;
                if(MediaInfoReader.isGif(filePath)){
                    isImage = true;
                }
            }
        }

        // When no path was resolved, the user gets a toast and the stub is never inflated.
        if(TextUtils.isEmpty(filePath)){
            showToast(this.activity.getResources().getString(R.string.toast_media_info_no_media), 3);
            return;
        }

        if (viewStub != null) {
            viewStub.setLayoutResource(getLayoutId());
            View layoutView = viewStub.inflate();
            if(layoutView != null){
                videoInfoLayout = layoutView.findViewById(R.id.file_info_video);
                audioInfoLayout = layoutView.findViewById(R.id.file_info_audio);
                nameView = layoutView.findViewById(R.id.text_view_file_name);
                // audioData is non-null here, because a non-empty filePath can only have come from
                // it. The name and type are joined with a dot.
                nameView.setText(audioData.name+ "." + audioData.type);
                contentLayout = layoutView.findViewById(R.id.layout_content);
                contentLayout.setVisibility(View.GONE);

                MediaInfo mediaInfo = new MediaInfo(filePath);
                // A failed prepare only shows a toast; fillMediaInfo still runs and lists whatever
                // the probe reports.
                if(!mediaInfo.prepare()) {
                    showToast(this.activity.getResources().getString(R.string.toast_media_info_no_media), 3);
                }
                fillMediaInfo(mediaInfo);

                // Logs the full probe under the PartMediaInfoView tag for debugging.
                Log.i("PartMediaInfoView", "info:" + mediaInfo.toString());
            }
        }
    }

    public int getLayoutId(){
        return R.layout.layout_part_media_info;
    }

    @Override
    public void onClick(View v) {
        if(v == null){
            return;
        }

        int id = v.getId();
    }
}
