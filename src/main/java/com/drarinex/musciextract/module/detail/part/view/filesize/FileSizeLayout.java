/*
 * Provides linked width and height sliders with a lock that keeps their ratio equal to
 * maxWidth/maxHeight. Every slider change is reported to OnFileSizeChangeListener with both
 * current values. While locked, the other slider is recomputed from the ratio. The width and
 * height fields cache the last values so the recomputed slider's own callback stops instead of
 * looping. Linking does nothing until both setMaxWidth and setMaxHeight have run.
 */
package com.drarinex.musciextract.module.detail.part.view.filesize;

import sizechange.OnFileSizeChangeListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.drarinex.base.app.BaseApplication;
import com.github.zalvetra.R;
import com.drarinex.musciextract.module.widget.InputSeekLayout;

public class FileSizeLayout extends RelativeLayout implements View.OnClickListener {

    /**
     * Last values seen while locked; a callback whose value equals its cache is treated as an
     * echo.
     */
    private int width;
    private int height;
    private int maxWidth;
    private int maxHeight;

    private InputSeekLayout widthLayout;
    private InputSeekLayout heightLayout;
    private Context context;
    private ImageView lockButton;
    private OnFileSizeChangeListener sizeChangeListener;
    /**
     * Taken from the maximum sizes, not from the current slider values.
     */
    private float aspectRatio;
    private boolean keepAspect = true;

    public FileSizeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public FileSizeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    /**
     * Despite its name, w is the starting value here and h the maximum.
     */
    public void setMaxHeight(int w, int step, int h) {
        this.maxHeight = h;
        heightLayout
                .setup(BaseApplication.getContext().getResources().getString(R.string.height),
                        w, step, h);
    }

    public void setMaxWidth(int origW, int step, int width) {
        this.maxWidth = width;
        widthLayout
                .setup(BaseApplication.getContext().getResources()
                                .getString(R.string.width),
                        origW,
                        step, width);
    }

    public void setOnFileSizeChangeListener(OnFileSizeChangeListener listener) {
        this.sizeChangeListener = listener;
    }


    public int getHeightData() {
        return heightLayout.getData();
    }


    public int getWidthData() {
        return widthLayout.getData();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lock) {
            toggleKeepAspect();
        }
    }

    /**
     * Re-locking immediately recomputes height from the current width; unlocking leaves both
     * values as they are.
     */
    private void toggleKeepAspect() {
        keepAspect = ! keepAspect ;
        lockButton.setBackgroundResource(keepAspect ? R.drawable.video_ratio_lock : R.drawable.video_ratio_unlock);
        if (keepAspect) {
            syncLinkedSize(true);
        }
    }

    private void initViews(Context context) {
        View.inflate(context, R.layout.layout_file_size, this);
        this.context = context;
        widthLayout = findViewById(R.id.width_layout);
        heightLayout = findViewById(R.id.height_layout);
        lockButton = findViewById(R.id.lock);
        lockButton.setOnClickListener(this);
        setupListeners();
    }


    private void setupListeners() {
        widthLayout.setOnDataChangeListener(new InputSeekLayout.OnDataChangeListener() {
            @Override
            public void onDataChanged(int data, int minimum, int maximum, boolean formUser) {
                // Reported before the lock check, so echoed and unlocked changes reach the
                // listener too.
                if (sizeChangeListener != null)
                    sizeChangeListener.onFileSizeChange(data, heightLayout.getData());

                if (!keepAspect) return;

                if (data == width) return;

                width = data;
                syncLinkedSize(true);
            }
        });
        heightLayout.setOnDataChangeListener(new InputSeekLayout.OnDataChangeListener() {
            @Override
            public void onDataChanged(int data, int minimum, int maximum, boolean formUser) {
                if (sizeChangeListener != null)
                    sizeChangeListener.onFileSizeChange(widthLayout.getData(), data);

                // Unlocked, the sliders move independently and the cache is not updated.
                if (!keepAspect) return;

                if (data == height) return;

                height = data;
                syncLinkedSize(false);
            }
        });
    }

    private void syncLinkedSize(boolean isWidth) {
        // Until both maxima are set, the ratio would divide by zero, so linking is skipped.
        if (maxWidth <= 0 || maxHeight <= 0) return;

        // Both sliders are read fresh, overriding the cache, for example after an unlocked period.
        width = widthLayout.getData();
        height = heightLayout.getData();

        aspectRatio = maxWidth / ((float) maxHeight);

        if (isWidth) {
            // With maxima 1920x1080 the ratio is about 1.7778, so width 960 gives
            // (int)(960/1.7778)=540.
            int newHeight = (int) (width / aspectRatio);
            // The cache is set before setValue, so any echo from the height listener matches it and
            // stops there.
            heightLayout.setValue(height = newHeight);
        } else {
            // The same ratio turns height 1000 into (int)(1000*1.7778)=1777.
            int newWidth = (int) (height * aspectRatio);
            widthLayout.setValue(width = newWidth );
        }

    }
}
