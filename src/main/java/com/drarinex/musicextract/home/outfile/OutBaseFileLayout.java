/*
 * Base tab view that shows a list of AudioData entries, with an empty-state placeholder and a
 * native ad slot. attachActivity keeps the host activity and inflates the layout, then wires the
 * RecyclerView to an AudioAdapter and calls setupEmptyView. Subclasses supply the data source
 * through storeData, persistData, loadList and setupEmptyView, which are empty here. addData and
 * updateData go through those hooks and then reload. The isPageSelected flag, set by
 * onPageSelected, decides whether the ad is resumed or paused. updateAdVisibility shows and lazily
 * creates the ad while the list has at most AdConfig.nativeAdMaxListSize items.
 */
package com.drarinex.musicextract.home.outfile;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarinex.musciextract.R;
import com.drarinex.musicextract.ad.NativeAd;
import com.drarinex.musicextract.config.AdConfig;
import com.drarinex.musicextract.config.AdConfig2;
import com.drarinex.musicextract.module.adapter.AdapterListener;
import com.drarinex.musicextract.module.adapter.AudioAdapter;
import com.drarinex.musicextract.module.data.AudioData;
import com.drarinex.musicextract.module.widget.empty.EmptyView;
import com.qmuiteam.qmui.layout.QMUIFrameLayout;

import java.util.ArrayList;

import lib.base.core.log.LogUtil;

public class OutBaseFileLayout extends QMUIFrameLayout implements AdapterListener
{
    public OutBaseFileLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    } public OutBaseFileLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * Null until attachActivity. The subclasses' list callbacks check it before touching views.
     */
    protected Activity activity;
    protected AudioAdapter adapter;
    protected RecyclerView recyclerView;
    protected EmptyView emptyView;
    protected FrameLayout adContainer;
    /**
     * Starts true, so a tab shown before any onPageSelected call still gets its ad evaluated.
     */
    protected boolean isPageSelected=true;

    /**
     * Null until loadAd creates it. releaseAd sets it back to null, so a later loadAd builds a
     * fresh one.
     */
    protected NativeAd nativeAd;

    /**
     * onPreInflate runs before inflation. The adapter and empty view are set up only after all
     * three child views are found, because both setup steps use them.
     */
    private View initView() {
        onPreInflate();
        // Inflating with this view as root attaches the layout's children to it, so the following
        // lookups find them.
        FrameLayout view = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.widget_outfile_tab_layout, this);
        recyclerView = view.findViewById(R.id.recycle);
        emptyView = view.findViewById(R.id.emptyView);
        adContainer = findViewById(R.id.adcontainer);
        setupAdapter();
        setupEmptyView();
        return view;
    }

    /**
     * Hook that runs before the layout is inflated; it does nothing by default.
     */
    public void onPreInflate()
    {

    }
    protected void storeData(AudioData data)
    {

    }
    /**
     * Scans the adapter's items linearly, comparing them with data.equals. Returns false when the
     * adapter or data is null, or when no item matches.
     */
    protected boolean containsData(AudioData data)
    {
        boolean isContain=false;
        if (adapter!=null)
        {
            int size = adapter.getItems().size();
            for (int i=0;i<size;i++)
            {
                AudioAdapter.ItemData itemData = (AudioAdapter.ItemData) adapter.getItems().get(i);
                if (itemData!=null&&data!=null&&data.equals(itemData.audioData))
                {
                    return true;
                }
            }
        }
        return isContain;
    }
    /**
     * An empty list shows the placeholder and hides the RecyclerView, and the reverse when it has
     * items. Ad visibility is re-evaluated even when the adapter is null.
     */
    protected void updateEmptyState()
    {
        if (adapter!=null)
        {
            emptyView.setVisibility(adapter.getItems().size() == 0 ? VISIBLE : GONE);
            recyclerView.setVisibility(adapter.getItems().size() == 0 ? GONE : View.VISIBLE);
        }
        updateAdVisibility();
    }
    /**
     * Stores first and then reloads, so the new entry appears only once the subclass's loadList
     * reads it back from storage.
     */
    public void addData(AudioData data)
    {
        storeData(data);
        loadList();
    }
    /**
     * Entries not currently in the adapter are ignored without being persisted.
     */
    public void updateData(AudioData data)
    {
        if (containsData(data)){
            persistData(data);
            loadList();
        }
    }
    protected void persistData(AudioData data)
    {

    }
    protected void  loadList()
    {

    }
    protected  void  setupEmptyView()
    {

    }
    /**
     * Replaces the adapter contents only. The caller must still notify the adapter and update the
     * empty state.
     */
    protected void setAdapterData(ArrayList<AudioAdapter.ItemData> itemDatas){
        if (adapter!=null)
        {
            adapter.replaceItems(itemDatas);
        }
    }
    /**
     * Registers this view as the adapter's item listener. The onItemClick here does nothing, so
     * subclasses must override it to react to taps.
     */
    protected void setupAdapter() {
        adapter = new AudioAdapter(getContext(), activity);
        adapter.setItemListener(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
    }
    @Override
    public void onItemClick(AudioAdapter.ItemData item, int position) {
    }
    public void attachActivity(Activity attachActivity) {
        activity = attachActivity;
        initView();
    }

    public void release()
    {
        releaseAd();
    }

    /**
     * Creates the ad once and adds it to the container. Later calls are skipped until releaseAd
     * clears the field.
     */
    protected void loadAd()
    {
        if (nativeAd == null) {
            nativeAd= new NativeAd(activity, "YOUR_NATIVE_AD_SLOT_ID",getPageType());
            adContainer.addView(nativeAd);
        }
    }

    protected String getPageType()
    {
        return "giffile";
    }
    /**
     * Destroys the ad, detaches it from its parent and clears the field, so the next loadAd builds
     * a new view.
     */
    public void releaseAd() {
        if (nativeAd != null) {
            nativeAd.destroy();
            ViewParent parent = nativeAd.getParent();
            if (parent!=null&&(parent instanceof ViewGroup)){
                ((ViewGroup)parent).removeView(nativeAd);
            }
            nativeAd=null;
        }
    }
    /**
     * When selected, reloads the list, and the reload ends by calling the refresh listener. When
     * deselected, calls the listener directly so the ad is paused at once.
     */
    public void onPageSelected(boolean isSelect) {
        isPageSelected = isSelect;
        if (isPageSelected) {
            loadList();
        } else {
            refreshListener.onRefresh();
        }
    }

    /**
     * Posts to this view's message queue, so the ad pause or resume and the visibility check run
     * on the UI thread after the current work.
     */
    protected RefreshListener refreshListener = new RefreshListener() {
        @Override
        public void onRefresh() {
            post(new Runnable() {
                @Override
                public void run() {
                    if (nativeAd != null) {
                        if (isPageSelected) {
                            nativeAd.resume();
                        } else {
                            nativeAd.pause();
                        }
                    }
                    updateAdVisibility();
                }
            });
        }
    };
    /**
     * Changes the flag only, without reloading or touching the ad.
     */
    protected void setIsPageSelected(boolean isSelect)
    {
        isPageSelected=isSelect;
    }

    /**
     * Does nothing before attachActivity has found the container.
     */
    public void setAdContainerVisiable(int visiable)
    {
        if (adContainer!=null)
        {
            adContainer.setVisibility(visiable);
        }
    }

    protected Activity getActivity()
    {
        return activity;
    }

    /**
     * When ads are disabled, the ad is released rather than just hidden. A deselected page leaves
     * the container as it is.
     */
    protected void updateAdVisibility() {
        if (!AdConfig2.getIsShowAd()) {
            releaseAd();
            LogUtil.log("getIsShowAd is false not init Ad");
            return;
        }
        if (!isPageSelected) {
            // 当前界面不显示，不需要判断是否显示广告
            return;
        }
        // 列表条目不多于阈值时显示原生广告，否则隐藏
        if (adapter != null) {
            // The check is inclusive. With a threshold of 5, a 5-item list shows and loads the ad,
            // while a 6-item list only hides the container and keeps the ad object.
            if (adapter.getItems().size() <= AdConfig.nativeAdMaxListSize) {
                adContainer.setVisibility(VISIBLE);
                loadAd();
            } else {
                adContainer.setVisibility(GONE);
            }
        }
    }
}
