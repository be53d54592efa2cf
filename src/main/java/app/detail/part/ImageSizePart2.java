/*
 * Collects export settings for turning the item's pictures into a video: an output width and
 * height capped at the source image's size, a bit rate from a slider, and a background colour.
 * bindData inflates the stub and sets up the bit-rate slider. loadImageSize then reads the image
 * dimensions through MediaInfoReader, and applySize makes them the upper bounds of the size
 * fields. initColorPicker starts the picker at black. On submit, the current widget values and the
 * detail data's conf are passed to exportPictures.
 */
package app.detail.part;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;

import app.audio.edit.PicturesToVideoPresenter;
import app.editor.base.BaseEditView;
import app.fade.ColorInfo;
import app.media.MediaInfoReader;
import com.drarinex.base.app.BaseApplication;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.module.data.ImageEditData;
import com.drarinex.musciextract.module.detail.entrance.DetailDataBuilder;
import com.drarinex.musciextract.module.detail.part.view.filesize.FileSizeLayout;
import com.drarinex.musciextract.module.widget.InputColorPickerLayout;
import com.drarinex.musciextract.module.widget.InputSeekLayout;

public class ImageSizePart2 extends BaseEditView<PicturesToVideoPresenter> implements View.OnClickListener {

    protected ViewStub viewStub;
    private Button actionButton;
    private FileSizeLayout fileSizeLayout;
    private ImageEditData imageData;
    private int targetWidth;
    private int targetHeight;
    private int bitRate;
    private InputSeekLayout bitRateLayout;
    private InputColorPickerLayout colorPicker;
    /**
     * Static, so every instance opens its colour picker at the same starting colour, black.
     */
    private static int defaultColor = Color.BLACK;

    @Override
    public void bindData(Activity activity, View rootView, DetailDataBuilder.DetailData detailData) {
        viewStub = rootView.findViewById(R.id.viewstub_image_size2);

        this.detailData = detailData;

        if(detailData != null && detailData.getItemData() != null
                && this.detailData.getItemData().audioData != null){
            imageData = (ImageEditData) this.detailData.getItemData().audioData;
        }

        if (viewStub != null) {
            viewStub.setLayoutResource(getLayoutId());
            View layoutView = viewStub.inflate();
            if(layoutView != null){
                actionButton = layoutView.findViewById(R.id.btn_submit);
                fileSizeLayout = layoutView.findViewById(R.id.layout_file_size);
                colorPicker = layoutView.findViewById(R.id.layout_color_picker);
                bitRateLayout = layoutView.findViewById(R.id.layout_input_seek_load);

                String bitRateTitle = this.activity.getResources().getString(R.string.title_download_bit_rate_progress);
                bitRateLayout.setup(bitRateTitle, 2000, 100, 4000);

                actionButton.setOnClickListener(this);
                // Both calls depend on the widgets found above, so they run only when inflation
                // produced a layout.
                loadImageSize();
                initColorPicker();
            }
        }
    }

    public void submitResize(){
        // These fields are overwritten on every submit and are read nowhere else, so they only
        // hold the most recent request.
        targetWidth = fileSizeLayout.getWidthData();
        targetHeight = fileSizeLayout.getHeightData();
        bitRate = bitRateLayout.getData();
        ColorInfo colorData = colorPicker.getData();

        // Fallback hex value sent when the picker has no selection; otherwise the picker's
        // colorStr is passed on unchanged.
        String colorValue = "000000";

        if (colorData != null) {
            colorValue = colorData.colorStr;
        }

        // detailData is used without a null check, so this requires bindData to have stored a
        // non-null value.
        presenter.exportPictures(detailData.getConf(), targetWidth, targetHeight, bitRate, colorValue);
    }

    private void initColorPicker(){
        String title = BaseApplication.getContext().getResources().getString(R.string.title_pic_to_video_bg_color);
        colorPicker.setupWithAlpha(title, defaultColor, true, false);
        colorPicker.setIsShowCheckBox(false);
        // The listener body is empty, so colour changes are not tracked here; submitResize reads
        // the picker's current value instead.
        colorPicker.setOnDataChangeListener(new InputColorPickerLayout.OnDataChangeListener() {
            @Override
            public void onDataChanged(ColorInfo newData, boolean isCustom) {

            }
        });
    }

    private void loadImageSize(){
        if(imageData == null){
            return;
        }

        String filePath = imageData.path;
        if(TextUtils.isEmpty(filePath)){
            return;
        }

        if(!TextUtils.isEmpty(filePath)){
            MediaInfoReader.MediaSize mediaSize = MediaInfoReader.getInstance().getMediaSize(filePath);
            if(mediaSize != null){
                int w = mediaSize.width;
                int h = mediaSize.height;

                // rotated by a quarter turn: width and height trade places
                if(mediaSize.rotation == 90 || mediaSize.rotation == 270){
                    w = mediaSize.height;
                    h = mediaSize.width;
                }

                applySize(w , h);
            }
        }
    }

    public void applySize(int width, int height){
        if(imageData == null || TextUtils.isEmpty(imageData.path)){
            return;
        }

        // A size below 1, as from an unreadable file, leaves the size layout untouched. Otherwise
        // each source dimension becomes the cap for its field.
        if(width >= 1 && height >= 1){
            fileSizeLayout.setMaxWidth(width, 1, width);
            fileSizeLayout.setMaxHeight(height, 1, height);
        }
    }

    public int getLayoutId(){
        return R.layout.layout_part_image_size2;
    }

    @Override
    public void onClick(View v) {
        if(v == null){
            return;
        }

        if(v.getId() == R.id.btn_submit){
            submitResize();
        }
    }
}
