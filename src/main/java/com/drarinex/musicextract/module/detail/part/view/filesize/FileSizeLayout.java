/*
 * Couples a width input and a height input so that the pair keeps one aspect ratio while the lock
 * is on. Each input change is first forwarded to the registered FileSizeChangeListener. Then, if
 * the lock is on, syncOtherSize recomputes the other dimension from the ratio maxWidth /
 * maxHeight, which is the ratio of the limits rather than of the current values. setWidthLimit and
 * setHeightLimit store those limits, and no syncing happens until both are positive. The lock
 * button toggles the lock and re-syncs height from width when the lock turns back on.
 */
package com.drarinex.musicextract.module.detail.part.view.filesize;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.drarinex.base.app.BaseApplication;
import com.drarinex.musciextract.R;
import com.drarinex.musicextract.module.widget.InputSeekLayout;

public class FileSizeLayout extends RelativeLayout implements View.OnClickListener {
    private InputSeekLayout widthLayout;
    private InputSeekLayout heightLayout;
    private ImageView lockButton;
    // 在宽度与高度之间的约束
    private boolean aspectLocked = true;
    /**
     * Holds the last value seen or written for each side; the listeners compare against these to
     * skip recomputing a value that has already been handled.
     */
    private int lastWidth;
    private int lastHeight;
    private float aspectRatio;

    private int maxWidth;
    private int maxHeight;

    private FileSizeChangeListener sizeListener;

    public FileSizeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public FileSizeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    /**
     * Example: limits of 1440x2560 give a ratio of 0.5625, so a width of 720 sets height to
     * (int)(720 / 0.5625) = 1280, and a height of 1000 sets width to (int)(1000 * 0.5625) = 562.
     */
    private void syncOtherSize(boolean widthChanged) {
        if (maxWidth <= 0 || maxHeight <= 0) {
            return;
        }

        // Both sides are reread from the inputs before one of them is overwritten, so the stored
        // values match what is shown.
        lastWidth = widthLayout.getData();
        lastHeight = heightLayout.getData();
        aspectRatio = (float)maxWidth / maxHeight;

        if (widthChanged) {
            lastHeight = (int)(lastWidth / aspectRatio);
            this.heightLayout.setValue(lastHeight);
        } else {
            lastWidth = (int)(lastHeight * aspectRatio);
            this.widthLayout.setValue(lastWidth);
        }
    }

    private void toggleLock() {
        aspectLocked = !aspectLocked;

        lockButton.setBackgroundResource(aspectLocked ? R.mipmap.icon_lock : R.mipmap.icon_lock_open);

        if (aspectLocked) {
            syncOtherSize(true);
        }
    }

    private void init(Context context) {
        inflate(context, R.layout.widget_file_size_layout, this);

        widthLayout = (InputSeekLayout)findViewById(R.id.width);
        heightLayout = (InputSeekLayout)findViewById(R.id.height);
        lockButton = (ImageView) findViewById(R.id.lock_btn);

        lockButton.setOnClickListener(this);

        setupListeners();
    }

    private void setupListeners() {
        widthLayout.setOnDataChangeListener(new InputSeekLayout.RangeChangeListener() {
            @Override
            public void onRangeChanged(int value, int min, int max, boolean fromUser) {
                // The listener hears every change, whether or not the lock is on, and hears it
                // before the other side is adjusted.
                if (sizeListener != null) {
                    sizeListener.onSizeChanged(value, heightLayout.getData());
                }

                if (!aspectLocked) {
                    return;
                }

                // syncOtherSize stores the value it writes before calling setValue, so a change
                // equal to that value stops here instead of syncing back.
                if (value == lastWidth) {
                    return;
                }

                lastWidth = value;
                syncOtherSize(true);
            }
        });

        heightLayout.setOnDataChangeListener(new InputSeekLayout.RangeChangeListener() {
            @Override
            public void onRangeChanged(int value, int min, int max, boolean fromUser) {
                if (sizeListener != null) {
                    sizeListener.onSizeChanged(widthLayout.getData(), value);
                }

                if (!aspectLocked) {
                    return;
                }

                if (value == lastHeight) {
                    return;
                }

                lastHeight = value;
                syncOtherSize(false);
            }
        });
    }

    public int getHeightData() {
        return this.heightLayout.getData();
    }

    public int getWidthData() {
        return this.widthLayout.getData();
    }

    public void setHeightLimit(int value, int min, int max) {
        // maxHeight is also the denominator of the aspect ratio, so it must be positive for
        // locking to take effect.
        maxHeight = max;

        this.heightLayout.setup(BaseApplication.getInstance().getResources().getString(R.string.output_file_height), value, min, max);
    }

    public void setWidthLimit(int value, int min, int max) {
        maxWidth = max;
        this.widthLayout.setup(BaseApplication.getInstance().getResources().getString(R.string.output_file_width), value, min, max);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.lock_btn) {
            toggleLock();
        }
    }

    public void setOnFileSizeChangeListener(FileSizeChangeListener listener) {
        this.sizeListener = listener;
    }
}
