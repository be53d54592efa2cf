/*
 * Lets the user place split markers on a time axis from 0 to maxValue and reports the resulting
 * segments. Each marker is a Thumb holding a bubble label and a clickable dot, positioned by
 * margins above and on the MultiSlider, and repackSliderThumbs re-syncs the slider's fixed thumb
 * pool to the marker values after each marker is added or removed. Dragging a slider thumb arrives
 * in onValueChanged, which moves the matching label and dot. Every position update rebuilds the
 * segment list in notifySplitsChanged and hands it to the SplitChangeListener. setup must run
 * first, since it sets maxValue, the marker limits and the listener, and adds the first marker.
 */
package com.drarinex.musciextract.module.detail.part.view.slider;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.drarinex.common.util.TipDialogUtil;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.module.detail.part.view.outfile.MultOutFileAdapter;

import screen.ScreenUtils;

import app.media3.RandomUtils;
import app.media3.TimeFormats;


import io.apptik.widget.MultiSlider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class MultSliderLayout extends LinearLayout implements MultiSlider.OnThumbValueChangeListener {
    private Context context;
    private RelativeLayout thumbContainer;
    private RelativeLayout labelContainer;
    private LinearLayout addButton;
    private MultiSlider slider;

    /**
     * One split marker: value is in slider units (the same scale as maxValue), and id is both the
     * key in thumbs and the dot's tag.
     */
    public class Thumb{
        public TextView label;
        public ImageView thumbView;
        public int value;
        public int id;
    }

    /**
     * Markers keyed by id; HashMap order is arbitrary, so callers that need position order sort
     * the values.
     */
    private HashMap<Integer,Thumb> thumbs=new HashMap<>();
    /** Next id for generateThumbId(), so that no two markers share one. */
    private int nextThumbId;

    /**
     * Defaults until setup replaces them from the segment counts.
     */
    private int maxThumbs=3-1;//默认，最大的thumb数量
    private int minThumbs=1;//默认，最小的thumb数量

    /**
     * sliderWidth and padding are refreshed in getThumbX; labelWidth and thumbWidth keep the last
     * non-zero measured width, shared by all markers, for views not yet laid out.
     */
    private int sliderWidth=0;
    private int labelWidth=0;
    private int thumbWidth=0;
    private int padding=0;
    private int maxValue;
    private SplitChangeListener listener;

    /**
     * MultiSlider 1.2 cannot add or remove thumbs, so widget_layout_mult_splits gives it a fixed
     * pool (thumbNumber). The first thumbs.size() of them, in value order, carry the markers; the
     * rest are hidden at the end of the track. This maps each used slider thumb to its marker id.
     */
    private static final int THUMB_POOL = 10;
    private HashMap<MultiSlider.Thumb,Integer> sliderThumbIds=new HashMap<>();
    /**
     * Set while repackSliderThumbs moves pool thumbs, so onValueChanged ignores those moves.
     */
    private boolean repacking=false;

    public MultSliderLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MultSliderLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.widget_layout_mult_splits,this);

        this.context=context;

        slider=findViewById(R.id.slider);
        slider.setOnThumbValueChangeListener(this);

        thumbContainer=findViewById(R.id.thumb_container);
        labelContainer=findViewById(R.id.label_container);
        addButton =findViewById(R.id.btn_slider_add_split);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addThumb();
            }
        });

    }

    private void notifySplitsChanged() {
        // Items get only start and end; name stays null and valid stays true.
        ArrayList<MultOutFileAdapter.OutFileItem> items=new ArrayList<>();

        ArrayList<Integer> values = getSplits();
        // Example: values [30, 70] with maxValue 100 give segments 0-30, 30-70 and 70-100. With
        // no split, the single segment runs from 0 to maxValue.
        for (int i=0;i<values.size()+1;i++){
            //分割线将时间轴分成N+1段
            MultOutFileAdapter.OutFileItem item = new MultOutFileAdapter.OutFileItem();
            int start,end;
            if(i==0){

                //第一段时:start为0
                start=0;
                end=values.isEmpty()?maxValue:values.get(0);

            }else if(i==values.size()){

                //最后段时:end为mp3的时长
                start=values.get(i-1);
                end=maxValue;

            }else{

                //中间段时:start为第i-1个，end为第i个，
                start=values.get(i-1);
                end=values.get(i);

            }
            item.start=start;
            item.end=end;
            items.add(item);
        }

        if(listener!=null) {
            listener.onSplitDataChanged(items);
        }
    }

    private void removeThumb(int thumbId) {
        // Checked before the id lookup, so at the minimum count even an unknown id shows the tip.
        if(thumbs.size()<=minThumbs){
            TipDialogUtil.showResultTip(context,"Need one or more",4,2000);
            return;
        }

        if(!thumbs.containsKey(thumbId)){
            Log.d("MultSliderLayout","removeThumbView fail! id is illgl:"+thumbId);
            return;
        }
        Thumb toRemoved=thumbs.get(thumbId);
        thumbContainer.removeView(toRemoved.thumbView);
        labelContainer.removeView(toRemoved.label);
        thumbs.remove(thumbId);
        // Re-synced so the slider pool no longer carries the removed marker and the remaining ones
        // stay in value order.
        repackSliderThumbs();

        Log.d("MultSliderLayout","removeThumbView thumbId:"+thumbId);

        notifySplitsChanged();
    }

    private void addThumb() {
        // The THUMB_POOL bound applies even if setup allows more markers, since the slider has
        // only that many thumbs.
        if(thumbs.size()>=maxThumbs || thumbs.size()>=THUMB_POOL) {
            TipDialogUtil.showResultTip(context,"Already up to max",4,2000);
            return;
        }

        Thumb thumb=new Thumb();

        // The bounds passed are the largest current marker value (0 when there is none) and
        // maxValue.
        int randomValue= RandomUtils.randomInt(getMaxValue(),maxValue);
        /** 设置标签 */
        thumb.id=generateThumbId();
        thumb.value=randomValue;
        //添加标签
        TextView label=new TextView(context);
        label.setText(TimeFormats.formatDuration(randomValue));
        label.setMaxLines(1);//限制行数
        label.setBackgroundResource(com.drarinex.common.R.drawable.main_bubble);
        labelContainer.addView(label);
        thumb.label=label;



        /** 设置slider上圈住的区域 */
        //添加一个圆点
        ImageView thumbView=new ImageView(context);
        thumbView.setBackgroundResource(R.mipmap.icon_split_thumb);
        // The tag carries the id, so the click handler removes this marker even after others come
        // and go.
        thumbView.setTag(thumb.id);
        thumbView.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v){
                int removedThumbId=Integer.valueOf(v.getTag().toString());
                removeThumb(removedThumbId);
            }
        });
        thumbContainer.addView(thumbView);
        thumb.thumbView=thumbView;

        //为了同步设置slider上新增的thumb
        thumbs.put(thumb.id,thumb);
        repackSliderThumbs();
        Log.d("MultSliderLayout","addThumbView thumbid:"+thumb.id);


        // 调整控件显示
        //因为新增控件时，view还没测量好。所以尽量放到View.post()函数中，这样就能获取view的尺寸啦。
        post(new Runnable() {
            @Override
            public void run() {
                int randomNewValue=randomValue;

                updateThumbPosition(thumb.id, randomNewValue);
            }
        });
    }

    /**
     * 计算滑块的X坐标
     *
     * @param value 滑块的值
     * @return X坐标
     */
    private int getThumbX(int value) {
        // Maps a value linearly onto the track between the slider's start and end padding, then
        // adds a fixed 14dp offset. Example: measured width 320 with paddings 20 and 20 gives a
        // 280 px track; value 25 of maxValue 100 gives 70, then the 14dp in pixels and the start
        // padding 20 are added.
        sliderWidth = slider.getMeasuredWidth();
        padding = ScreenUtils.dp2px(context, 14);
        int leftTrackPing = slider.getPaddingStart();
        int rightTrackPing = slider.getPaddingEnd();
        return (int) ((float) (sliderWidth - leftTrackPing - rightTrackPing) * value / maxValue) + padding + leftTrackPing;
    }

    /**
     * 修改滑块对应的标签位置
     *
     * @param thumbId thumb的id
     * @param nowValue 滑块的值
     */
    private void updateThumbPosition(int thumbId,int nowValue) {
        if(thumbs==null || !thumbs.containsKey(thumbId))return;

        Thumb thumb=thumbs.get(thumbId);

        //记录最新值
        thumb.value=nowValue;

        // Before layout the label measures 0, so the cached width from an earlier label is used
        // instead.
        int labelWidthTemp=thumb.label.getMeasuredWidth();
        if(labelWidthTemp>0)
            labelWidth=labelWidthTemp;

        //设置文本
        thumb.label.setText(TimeFormats.formatDuration(nowValue));
        //计算值所在x轴坐标
        int x=getThumbX(nowValue);
        //调整标签位置
        ViewGroup.MarginLayoutParams labelLayoutParams=(RelativeLayout.LayoutParams)thumb.label.getLayoutParams();
        // Start margins center the label and the dot on x within their RelativeLayouts.
        labelLayoutParams.setMarginStart(x-(int)((float)labelWidth/2));
        thumb.label.setLayoutParams(labelLayoutParams);

        int measuredWidth=thumb.thumbView.getMeasuredWidth();
        if (measuredWidth>0)
            thumbWidth=measuredWidth;
        //调整圆的位置
        ViewGroup.MarginLayoutParams thumbLayoutParams=(RelativeLayout.LayoutParams)thumb.thumbView.getLayoutParams();
        thumbLayoutParams.setMarginStart(x-(int)((float)thumbWidth/2));
        thumb.thumbView.setLayoutParams(thumbLayoutParams);

        // Runs on every move, so the listener hears each drag step.
        notifySplitsChanged();
    }

    /**
     * 返回所有滑块中最大的值，没有滑块时为0
     */
    private int getMaxValue(){
        int maxValue=0;
        for (Integer key:thumbs.keySet()){
            int value=thumbs.get(key).value;
            if(value>maxValue)
                maxValue=value;
        }

        return maxValue;
    }

    private int generateThumbId(){
        // Post-increment: ids start at 0 and are never reused, even after removal.
        return nextThumbId++;
    }

    /**
     * Sorted ascending, which notifySplitsChanged relies on to pair neighbouring values into
     * segments.
     */
    private ArrayList<Integer> getSplits() {
        ArrayList<Integer> values=new ArrayList<>();
        for (Integer key : thumbs.keySet()) {
            values.add(thumbs.get(key).value);
        }

        Collections.sort(values);

        return values;
    }

    /**
     * Unlike getSplits, the values come in HashMap key order and are not sorted.
     */
    public ArrayList<Integer> getSplitData() {
        ArrayList<Integer> values=new ArrayList<>();
        for (Integer key : thumbs.keySet()) {
            values.add(thumbs.get(key).value);
        }

        return values;
    }

    @Override
    public void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex, int value) {
        // Slider callback. value is the new value; the label and dot are moved to it. Moves made
        // while the pool is re-ordered, and hidden pool thumbs, are ignored.
        if(repacking || !sliderThumbIds.containsKey(thumb))return;
        updateThumbPosition(sliderThumbIds.get(thumb),value);
    }

    /**
     * Parks every pool thumb at maxValue (last first, since a thumb cannot pass its neighbours),
     * then gives the first ones the marker values in ascending order and hides the others.
     */
    private void repackSliderThumbs(){
        // Sorted by value so pool thumb i carries the i-th smallest marker; sliderThumbIds is
        // rebuilt because that pairing changes whenever the order changes.
        ArrayList<Thumb> ordered=new ArrayList<>(thumbs.values());
        Collections.sort(ordered, (a, b) -> Integer.compare(a.value, b.value));
        repacking=true;
        sliderThumbIds.clear();
        for(int i=THUMB_POOL-1;i>=0;i--){
            slider.getThumb(i).setValue(maxValue);
        }
        for(int i=0;i<THUMB_POOL;i++){
            MultiSlider.Thumb sliderThumb=slider.getThumb(i);
            // Example: with markers at 30 and 70, pool thumbs 0 and 1 take 30 and 70, and thumbs 2
            // to 9 stay hidden at maxValue.
            if(i<ordered.size()){
                sliderThumb.setInvisibleThumb(false);
                sliderThumb.setValue(ordered.get(i).value);
                sliderThumbIds.put(sliderThumb,ordered.get(i).id);
            }else{
                sliderThumb.setInvisibleThumb(true);
            }
        }
        repacking=false;
        slider.invalidate();
    }

    public void setup(long totalTime, int roomForThumb, int minThumbCount,SplitChangeListener listener){
        // Example: roomForThumb 4 and minThumbCount 2 allow one to three markers, that is two to
        // four segments.
        this.maxThumbs =roomForThumb-1;//最多有多少个格子，就限定了最多有多少个thumbs
        this.minThumbs =minThumbCount-1;//最少有多少个格子，就限定了最少有多少个thumbs

        this.listener=listener;

        // Narrowed to int; the slider, the marker values and the segment bounds all use this same
        // scale.
        maxValue=(int)totalTime;

        slider.setMax(maxValue);

        // The first marker is added here, so it exists before any user action.
        addThumb();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();


        //当控件第一次显示时，会重新根据值重新进行一次排版
        if(thumbs!=null) {
            // Each call also notifies the listener, so attaching reports the segments once per
            // marker.
            for (int key : thumbs.keySet()){
                Thumb thumb=thumbs.get(key);
                updateThumbPosition(thumb.id,thumb.value);
            }
        }
    }
}
