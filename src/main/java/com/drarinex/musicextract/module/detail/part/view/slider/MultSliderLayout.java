/*
 * Lets the user place split points on a timeline of a given length and turns them into contiguous
 * time ranges. setup must run first: it sets the thumb limits, the total and the slider maximum,
 * and then adds the first thumb. The thumbs map tracks each thumb by id, together with a time
 * label and a delete icon that are positioned over the thumb's x. Adding, dragging and removing a
 * thumb all end in notifySplitsChanged, which rebuilds every range from the sorted split values
 * and passes the full list to the listener.
 */
package com.drarinex.musicextract.module.detail.part.view.slider;

import lib.common.core.util.TimeUtil;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.drarinex.musciextract.R;
import com.drarinex.musicextract.module.detail.part.view.outfile.OutFileAdapter;
import com.drarinex.musicextract.util.SplitCalculator;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import lib.common.ui.toast.ToastUtil;

import io.apptik.widget.MultiSlider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

public class MultSliderLayout extends LinearLayout implements MultiSlider.a_2 {
    private int total;
    private Context context;

    private MultiSlider slider;
    private RelativeLayout deleteContainer;
    private RelativeLayout textContainer;
    private LinearLayout addButton;

    /**
     * Keyed by thumb id. The same id goes to the slider and onto the delete icon's tag, so removal
     * and updates find the entry only when all three agree.
     */
    private HashMap<Integer, ThumbInfo> thumbs = new HashMap<>();

    /**
     * These limit thumbs, not ranges; setup replaces them with values one less than its own
     * arguments.
     */
    private int maxThumbs = 2;
    private int minThumbs = 1;

    private SplitListener listener;

    /**
     * textWidth and iconWidth keep the last non-zero measured width, so views that are not yet
     * measured are still centred using an earlier width.
     */
    private int sliderWidth = 0;
    private int textWidth = 0;
    private int iconWidth = 0;
    private int edgePadding = 0;

    public class ThumbInfo {
        public int thumbId;
        public int value;
        public TextView label;
        public ImageView icon;
    }

    public MultSliderLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MultSliderLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.widget_mult_slider_layout, this);

        this.context = context;

        slider = findViewById(R.id.mult_slider);
        slider.setOnThumbValueChangeListener(this);

        deleteContainer = findViewById(R.id.mult_delete_container);

        textContainer = findViewById(R.id.mult_text_container);

        addButton = findViewById(R.id.add_btn);
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addThumb();
            }
        });
    }

    /**
     * Maps a time value to a pixel x across the slider's inner width, shifted by the start padding
     * plus 14dp. Example: width 1000, paddings 20 and 20, total 60000, value 30000 gives 960 *
     * 30000 / 60000 = 480, plus 20, plus 28 at density 2, which is 528.
     */
    private int valueToX(int value) {
        sliderWidth = slider.getMeasuredWidth();
        edgePadding = QMUIDisplayHelper.dp2px(context, 14);
        int paddingStart = slider.getPaddingStart();
        int paddingEnd = slider.getPaddingEnd();
        return (int)(((float)(sliderWidth - paddingStart - paddingEnd)) * value / total) + edgePadding + paddingStart;
    }

    private int nextThumbId() {
        return (int)(System.currentTimeMillis() % 10000);
    }

    /**
     * At the limit it only shows a toast. Otherwise it builds the label and delete icon, registers
     * the thumb with the slider and in the map, and positions both views on a later frame.
     */
    private void addThumb() {
        if (thumbs.size() >= maxThumbs) {
            ToastUtil.show(context, "Already up to max",
                    4, 2000);
            return;
        }

        ThumbInfo info = new ThumbInfo();

        final int value = SplitCalculator.nextSplitValue(getMaxValue(), total);

        info.thumbId = nextThumbId();
        info.value = value;

        TextView text = new TextView(context);
        text.setText(TimeUtil.formatDuration(value));
        text.setMaxLines(1);
        text.setBackgroundResource(R.drawable.mult_slider_text_bg);

        textContainer.addView(text);
        info.label = text;

        ImageView icon = new ImageView(context);
        icon.setBackgroundResource(R.mipmap.operation_icon_audio_delete);
        // The tag holds the id, so a tap on the icon removes the thumb that this icon belongs to.
        icon.setTag(info.thumbId);
        icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = (int)v.getTag();
                removeThumb(id);
            }
        });

        deleteContainer.addView(icon);
        info.icon = icon;

        final MultiSlider.c_2 thumb = slider.f(info.thumbId, value);

        thumbs.put(info.thumbId, info);
        Log.d("MultSliderLayout", "addThumbView thumbid:" + info.thumbId);

        // Position the label and delete icon once the new views have been laid out
        post(new Runnable() {
            @Override
            public void run() {
                // By now the new views can report measured widths. The key must match a thumbs
                // entry, or updateThumb ignores the call.
                updateThumb(thumb.a(), value);
            }
        });
    }

    /**
     * Before setup the minimum is 1, so a lone thumb stays. After setup with min 1 the minimum is
     * 0, so the last thumb can be deleted as well.
     */
    private void removeThumb(final int thumbId) {
        if (thumbs.size() <= minThumbs) {
            ToastUtil.show(context, "Need one or more",
                    4, 2000);
            return;
        }

        if (!thumbs.containsKey(thumbId)) {
            Log.d("MultSliderLayout", "removeThumbView fail! id is illgl:" + thumbId);
            return;
        }

        ThumbInfo info = thumbs.get(thumbId);
        // The thumb is taken off the slider, both containers and the map before the ranges are
        // rebuilt, so the new list no longer contains its split.
        slider.A(thumbId);
        deleteContainer.removeView(info.icon);
        textContainer.removeView(info.label);

        thumbs.remove(thumbId);
        Log.d("MultSliderLayout", "removeThumbView thumbId:" + thumbId);

        notifySplitsChanged();
    }

    /**
     * Returns the largest current split, or 0 when there are no thumbs.
     */
    private int getMaxValue() {
        int max = 0;
        Iterator<Integer> iterator = thumbs.keySet().iterator();
        while(iterator.hasNext()) {
            int id = iterator.next();
            ThumbInfo info = thumbs.get(id);
            if (info.value > max) {
                max = info.value;
            }
        }
        return max;
    }

    private void updateThumb(int thumbId, int value) {
        if (thumbs == null) return;
        if (!thumbs.containsKey(thumbId)) return;
        ThumbInfo info = thumbs.get(thumbId);
        info.value = value;

        // A label laid out for the first time can report a width of 0; in that case the cached
        // width from an earlier label is used.
        int tw = info.label.getMeasuredWidth();
        if(tw > 0) textWidth = tw;
        info.label.setText(TimeUtil.formatDuration(value));
        int x = valueToX(value);

        RelativeLayout.LayoutParams textLp = (RelativeLayout.LayoutParams)info.label.getLayoutParams();
        // A start margin of x minus half the width centres the view on x. Example: x 528 with a
        // label 100 wide gives a margin of 478.
        textLp.setMarginStart(x - (int)(textWidth / 2f));
        info.label.setLayoutParams(textLp);

        int iw = info.icon.getMeasuredWidth();
        if(iw > 0) iconWidth = iw;

        RelativeLayout.LayoutParams iconLp = (RelativeLayout.LayoutParams)info.icon.getLayoutParams();
        iconLp.setMarginStart(x - (int)(iconWidth / 2f));
        info.icon.setLayoutParams(iconLp);

        notifySplitsChanged();
    }

    /**
     * The values are sorted because HashMap order is arbitrary and the ranges need their splits in
     * time order.
     */
    private ArrayList<Integer> getSplits() {
        ArrayList<Integer> splits = new ArrayList<>();
        Iterator<Integer> iterator = thumbs.keySet().iterator();
        while(iterator.hasNext()) {
            int id = iterator.next();
            ThumbInfo info = thumbs.get(id);
            splits.add(info.value);
        }
        Collections.sort(splits);
        return splits;
    }

    /**
     * n sorted splits give n + 1 contiguous ranges. Example: total 60000, splits [20000, 45000]
     * give [0,20000], [20000,45000], [45000,60000]. With no thumb, the single range is
     * [0, total].
     */
    private void notifySplitsChanged() {
        ArrayList<OutFileAdapter.SplitRange> ranges = new ArrayList<>();
        ArrayList<Integer> splits = getSplits();
        for(int i = 0; i < splits.size() + 1; i++) {
            OutFileAdapter.SplitRange item = new OutFileAdapter.SplitRange();
            if(i == 0) {
                item.start = 0;
                item.end = splits.isEmpty() ? total : splits.get(0);
            }else if(i == splits.size()) {
                item.start = splits.get(i - 1);
                item.end = total;
            }else{
                item.start = splits.get(i - 1);
                item.end = splits.get(i);
            }
            ranges.add(item);
        }

        if(listener != null) {
            listener.onSplitsChanged(ranges);
        }
    }

    @Override
    public void a(MultiSlider multiSlider, MultiSlider.c_2 thumb, int thumbIndex, int value) {
        updateThumb(thumb.a(), value);
    }

    /**
     * Unlike getSplits, the values come back in map iteration order, not sorted.
     */
    public ArrayList<Integer> getSplitData() {
        ArrayList<Integer> data = new ArrayList<>();
        Iterator<Integer> iterator = thumbs.keySet().iterator();
        while(iterator.hasNext()) {
            int id = iterator.next();
            ThumbInfo info = thumbs.get(id);
            data.add(info.value);
        }
        return data;
    }

    /**
     * n splits give n + 1 ranges, so max 3 and min 1 allow from 0 to 2 thumbs. The duration is
     * narrowed to int.
     */
    public void setup(long duration, int max, int min, SplitListener listener) {
        maxThumbs = max - 1;
        minThumbs = min - 1;
        this.listener = listener;

        total = (int) duration;
        slider.setMax(total);

        addThumb();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if(thumbs == null) return;
        Iterator<Integer> iterator = thumbs.keySet().iterator();
        while(iterator.hasNext()) {
            int id = iterator.next();
            ThumbInfo info = thumbs.get(id);
            updateThumb(info.thumbId, info.value);
        }
    }
}
