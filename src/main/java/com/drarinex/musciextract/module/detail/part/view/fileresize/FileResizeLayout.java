/*
 * Configures the output width, height and frame rate for a media file and shows a preview image.
 * setData reads the file with MediaInfo, swaps dimensions for 90 or 270 degree rotation, and sets
 * ranges on the nested FileSizeLayout and the fps InputSeekLayout. It also loads the preview with
 * Glide. Size changes reported by FileSizeLayout resize the preview, and getSize and getFps read
 * the current slider values back.
 */
package com.drarinex.musciextract.module.detail.part.view.fileresize;

import sizechange.OnFileSizeChangeListener;

import screen.ScreenUtils;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lansosdk.videoeditor.MediaInfo;
import com.drarinex.base.app.BaseApplication;
import com.github.zalvetra.R;
import com.drarinex.musciextract.module.detail.part.view.filesize.FileSizeLayout;
import com.drarinex.musciextract.module.widget.InputSeekLayout;


import app.log.Logger;

public class FileResizeLayout extends LinearLayout {
    private String mediaPath;
    private ImageView previewView;
    private FileSizeLayout sizeLayout;
    private InputSeekLayout fpsLayout;
    private Context context;

    /**
     * Static, so shared by all instances; the slider maximum is this multiple of the original
     * size.
     */
    private static int sizeScale = 2;
    /**
     * Static and overwritten by every instance's initViews with that context's screen width.
     */
    private static int screenWidth;

    public FileResizeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public FileResizeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    public int getFps() {
        return fpsLayout.getData();
    }

    public Pair getSize() {
        // The slider values are already pixels, taken from the media dimensions.
        int width = sizeLayout.getWidthData();
        int height = sizeLayout.getHeightData();
        // Width is first in the Pair.
        return Pair.create(width, height);
    }


    public void setData(String mediaPath) {
        // An empty path is ignored and the previous media stays loaded.
        if (TextUtils.isEmpty(mediaPath)) {
            return;
        }
        this.mediaPath = mediaPath;
        loadMediaInfo();
    }

    private void loadMediaInfo() {
        if (TextUtils.isEmpty(mediaPath)) {
            return;
        }
        MediaInfo mediaInfo = new MediaInfo(mediaPath);
        // If prepare fails, ranges, fps and preview are left unchanged.
        if (mediaInfo.prepare()) {
            int origWidth = mediaInfo.vWidth;
            int origHeight = mediaInfo.vHeight;
            int origFps = (int) mediaInfo.vFrameRate;
            float rotateAngle = mediaInfo.vRotateAngle;
            // Uses displayed orientation: a 1920x1080 stream rotated 90 degrees becomes 1080x1920.
            if (rotateAngle == 90 || rotateAngle == 270) {
                int temp = origWidth;
                origWidth = origHeight;
                origHeight = temp;
            }

            int i_width = origWidth * sizeScale;
            int i_height = origHeight * sizeScale;

            // The maximum is widened to at least the screen width, keeping the ratio: 480x270
            // doubled is 960x540, and on a 1080px screen the height becomes
            // (int)(540*1080/960f)=607 and the width 1080.
            if (i_width < screenWidth) {
                i_height = (int) (i_height * (screenWidth / (float) i_width));
                i_width = screenWidth;
            }

            setSizeRange(origWidth, origHeight, i_width, i_height);

            // A zero or negative rate is raised to 1, so the fps range 1..origFps is never empty;
            // it starts at the original rate.
            if (origFps <= 0) {
                origFps = 1;
            }
            fpsLayout.setup(BaseApplication.getContext().getResources()
                    .getString(R.string.fps),
                    origFps, 1, origFps);

            RequestOptions options = new RequestOptions();
            Glide.with(context).load(mediaPath).into(previewView);

        }
    }

    private void initViews(Context context, AttributeSet attrs) {
        View.inflate(context, R.layout.layout_file_resize, this);
        this.context = context;
        previewView = findViewById(R.id.image);

        sizeLayout = findViewById(R.id.size_layout);
        sizeLayout.setOnFileSizeChangeListener(new OnFileSizeChangeListener() {
            @Override
            public void onFileSizeChange(int w, int h) {
                // Non-positive sizes would collapse the preview, so they are skipped.
                if (w <= 0 || h <= 0) return;

                setPreviewSize(w, h);
            }
        });
        fpsLayout = findViewById(R.id.fps_layout);
        screenWidth = ScreenUtils.getScreenWidth(context);
    }


    private void setPreviewSize(int width, int height) {
        ViewGroup.LayoutParams layoutParams = previewView.getLayoutParams();
        // Layout is requested only when the size really changes; null params, as before the view
        // has them, skip the update.
        if (layoutParams != null && (layoutParams.width != width || layoutParams.height != height)) {
            layoutParams.width = width;
            layoutParams.height = height;
            previewView.setLayoutParams(layoutParams);
            Logger.info("mPuzzleContainer W:" + width + " H:" + height);
        }
    }


    /**
     * Maxima below 1 are ignored; both sliders start at the original size and move in steps of 10.
     */
    public void setSizeRange(int origW, int origH, int maxWidth, int maxHeight) {
        if (maxWidth < 1 || maxHeight < 1) {
            return;
        }

        sizeLayout.setMaxWidth(origW, 10, maxWidth);
        sizeLayout.setMaxHeight(origH, 10, maxHeight);

    }
}
