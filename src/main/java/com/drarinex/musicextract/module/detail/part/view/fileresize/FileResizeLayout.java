/*
 * Shows a media file's preview and lets the user pick the output width, height and frame rate for
 * it. setData stores the path, and loadPreview reads the source size, rotation and frame rate
 * through MediaInfo. It turns these into limits for the nested FileSizeLayout and the fps
 * InputSeekLayout, then loads the file into previewView with Glide. Each width or height change
 * that FileSizeLayout reports resizes previewView's layout params, so the preview follows the
 * chosen size. Callers read the chosen values back through getFps and getSize.
 */
package com.drarinex.musicextract.module.detail.part.view.fileresize;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.q.h;
import com.lansosdk.videoeditor.MediaInfo;
import com.drarinex.base.app.BaseApplication;
import com.drarinex.musciextract.R;
import com.drarinex.musicextract.module.detail.part.view.filesize.FileSizeChangeListener;
import com.drarinex.musicextract.module.detail.part.view.filesize.FileSizeLayout;
import com.drarinex.musicextract.module.widget.InputSeekLayout;
import com.drarinex.musicextract.util.SizeFormatter;
import com.qmuiteam.qmui.util.d_2;

import lib.common.base.log.LogUtil;

public class FileResizeLayout extends LinearLayout {
    private Context context;
    private FileSizeLayout fileSizeLayout;
    private String filePath;
    private InputSeekLayout fpsLayout;

    private ImageView previewView;
    // 调整的最小宽度
    private static int minWidth = 0;
    // 视频预览放大倍数
    private static int sizeMultiplier = 2;

    public FileResizeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public FileResizeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    private void loadPreview() {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        // Nothing is updated unless prepare succeeds; a file it cannot read leaves the inputs and
        // the preview as they were.
        MediaInfo info = new MediaInfo(filePath);

        if (info.prepare()) {
            int width = info.vWidth;
            int height = info.vHeight;
            int fps = (int) info.vFrameRate;

            // 考虑旋转角度
            float rotate = info.vRotateAngle;
            // Swapping makes width and height describe the frame as displayed: a 1280x720 stream
            // with a 90 degree rotation is treated as 720 wide and 1280 high.
            if (rotate == 90 || rotate == 270) {
                width = info.vHeight;
                height = info.vWidth;
            }

            // 保证宽度在合理的范围内,拉高放大倍数
            int scaledWidth = width * sizeMultiplier;
            int scaledHeight = sizeMultiplier * height;

            // Example with the rotated 720x1280 frame: the scaled size is 1440x2560; if minWidth
            // were 1600, scale is about 1.111, so width becomes 1600 and height becomes 2844.
            if (scaledWidth < minWidth) {
                // 等比例拉长到最小宽度
                float scale = (float)minWidth/scaledWidth;
                scaledWidth = minWidth;
                // The compound assignment casts the float product back to int, which truncates the
                // fraction.
                scaledHeight *= scale;
            }

            // The source size becomes each input's starting value, and the scaled size becomes its
            // upper bound.
            setSizeLimits(width, height, scaledWidth, scaledHeight);

            // A non-positive frame rate is raised to 1 so that the fps range 1..fps is never
            // empty.
            if (fps <= 0) {
                fps = 1;
            }

            fpsLayout.setup(BaseApplication.getInstance().getResources().getString(R.string.output_file_fps), fps, 1, fps);

            new h();
            Glide.with(context).load(filePath).into(previewView);
        }
    }

    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.widget_file_resize_layout, this);

        this.context = context;


        previewView = findViewById(R.id.image);

        fileSizeLayout = (FileSizeLayout) findViewById(R.id.file_size);
        fileSizeLayout.setOnFileSizeChangeListener(new FileSizeChangeListener() {
            @Override
            public void onSizeChanged(int width, int height) {
                if (width <= 0 || height <= 0) {
                    return;
                }

                setPreviewSize(width, height);
            }
        });

        fpsLayout = (InputSeekLayout)findViewById(R.id.file_fps);

        // minWidth is static, so all instances share the value that each init writes here, and
        // loadPreview reads whichever value was stored last.
        minWidth = d_2.h(this.context);
    }

    private void setPreviewSize(int width, int height) {
        ViewGroup.LayoutParams layoutParams = previewView.getLayoutParams();

        if (layoutParams == null) {
            return;
        }

        // Layout params are reassigned only when the size differs, so repeated identical reports
        // do not request a new layout.
        if (layoutParams.width != width || layoutParams.height != height) {
            layoutParams.width = width;
            layoutParams.height = height;
            previewView.setLayoutParams(layoutParams);

            LogUtil.log("mPuzzleContainer W:" + width + " H:" + height);
        }
    }

    public void setSizeLimits(int width, int height, int maxWidth, int maxHeight) {
        // Limits below 1 are ignored, and the minimum for both inputs is fixed at 10.
        if (maxWidth < 1 || maxHeight < 1) {
            return;
        }

        this.fileSizeLayout.setWidthLimit(width, 10, maxWidth);
        this.fileSizeLayout.setHeightLimit(height, 10, maxHeight);
    }

    public int getFps() {
        return this.fpsLayout.getData();
    }

    public Pair getSize() {
        int width = SizeFormatter.format(this.fileSizeLayout.getWidthData());
        int height = SizeFormatter.format(this.fileSizeLayout.getHeightData());

        return Pair.create(width, height);
    }

    public void setData(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        this.filePath = filePath;

        loadPreview();
    }
}
