/*
 * Loads the item's image into a zoomable PhotoView through Glide. For landscape media it also
 * enlarges the preview container so the image keeps its aspect ratio at full screen width.
 * bindData inflates the stub only when both the payload and the stub exist. scaleImageHeight then
 * reads the dimensions through MediaInfo, swaps them for quarter-turn rotations, and writes the
 * new height into the stub's layout params.
 */
package app.detail.part;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import app.editor.base.BaseEditView;
import screen.ScreenUtils;
import app.audio.edit.StubPresenter;
import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lansosdk.videoeditor.MediaInfo;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.module.data.ImageEditData;
import com.drarinex.musciextract.module.detail.entrance.DetailDataBuilder;

public class ImagePreviewPart extends BaseEditView<StubPresenter> {

    protected ViewStub viewStub;
    private PhotoView photoView;
    private ImageEditData imageData;

    private void scaleImageHeight() {
        if(imageData == null){
            return;
        }

        String filePath = imageData.path;
        if(!TextUtils.isEmpty(filePath)){
            int width, height;
            MediaInfo mediaInfo = new MediaInfo(filePath);
            // If the probe fails, the preview keeps the height defined in its layout.
            if(!mediaInfo.prepare()){
                return;
            }

            width = mediaInfo.vWidth;
            height = mediaInfo.vHeight;

            // rotated by a quarter turn: width and height trade places
            if(mediaInfo.vRotateAngle == 90 || mediaInfo.vRotateAngle == 270){
                width = mediaInfo.vHeight;
                height = mediaInfo.vWidth;
            }

            // landscape media: fit the preview height to the screen width, not below the default
            if(width > height){
                int defaultHeight = activity.getResources().getDimensionPixelSize(R.dimen.width_media_info_image);
                // Float division followed by truncation. For example, a 1080-pixel screen and
                // 1920×1080 media give 1080 × 1080 / 1920 = 607, which the next line raises to the
                // dimen default if that default is larger.
                int targetHeight = (int) ((float) (ScreenUtils.getScreenWidth(activity) * height) / width);
                ViewGroup.LayoutParams layoutParams = viewStub.getLayoutParams();
                layoutParams.height = targetHeight < defaultHeight ? defaultHeight : targetHeight;
                viewStub.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void bindData(Activity activity, View rootView, DetailDataBuilder.DetailData detailData) {
        viewStub = rootView.findViewById(R.id.viewstub_image_preview);

        this.detailData = detailData;

        if(detailData != null && detailData.getItemData() != null
                && this.detailData.getItemData().audioData != null){
            imageData = (ImageEditData) this.detailData.getItemData().audioData;
        }

        // Nothing is inflated without image data, so the preview stays collapsed.
        if(imageData == null || viewStub == null){
            return;
        }

        viewStub.setLayoutResource(getLayoutId());
        View layoutView = viewStub.inflate();
        if(layoutView == null){
            return;
        }

        photoView = layoutView.findViewById(R.id.photoView);
        RequestOptions options = new RequestOptions();
        Glide.with(this.activity)
                .load(imageData.path)
                .apply(options.fitCenter())
                .into(photoView);

        // Runs after inflation so the height change applies to the layout that now stands in place
        // of the stub.
        scaleImageHeight();
    }

    public int getLayoutId(){
        return R.layout.layout_part_image_preview;
    }
}
