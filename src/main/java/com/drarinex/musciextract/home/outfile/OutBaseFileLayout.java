/*
 * A QMUIFrameLayout base for the output file lists. attach(activity) stores the activity and
 * inflates out_base_file_layout, wiring a RecyclerView with an AudioAdapter, an empty view, a path
 * label and an ad container. Subclasses supply the data by overriding the hooks onDataAdded,
 * onDataChanged, refreshData, setupEmptyView and getPageType; addData and updateData each call one
 * hook and then refreshData. After a refresh, the subclasses shown here call adUpdateListener.
 * That posts updateAd, which shows, creates or resumes a NativeAd only while feed ads are allowed,
 * the page is selected and the list is short enough. isPageSelected, set by onPageSelectedChanged,
 * gates both reloading and ad resumption.
 */
package com.drarinex.musciextract.home.outfile;

import com.drarinex.musciextract.R;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarinex.base.app.BaseApplication;
import com.drarinex.common.ad.NativeAd;
import com.drarinex.common.widget.EmptyView;
import com.drarinex.musciextract.module.adapter.AudioAdapter;
import com.drarinex.musciextract.module.adapter.ItemActionListener;
import com.drarinex.musciextract.module.data.AudioData;
import com.drarinex.musciextract.module.data.AudioEditData;
import com.drarinex.musciextract.module.data.AudioExtractData;
import com.drarinex.musciextract.module.data.ImageEditData;
import com.qmuiteam.qmui.layout.QMUIFrameLayout;

import java.util.ArrayList;

import app.log.Logger;
import app.media3.FileUtils;
import app.settings.AdPolicy;
import app.core.AppConstants;

/**
 * Base layout for the output file lists.
 */
public class OutBaseFileLayout extends QMUIFrameLayout implements ItemActionListener {

    /**
     * Null until attach; subclasses check it before touching views from posted callbacks.
     */
    protected Activity activity;
    protected TextView pathText;
    protected RecyclerView recyclerView;
    protected AudioAdapter adapter;
    protected EmptyView emptyView;
    /**
     * Starts true, so a page counts as selected until onPageSelectedChanged or setIsPageSelected
     * says otherwise.
     */
    protected boolean isPageSelected = true;
    /**
     * Created lazily by initAd and reset to null by releaseAd, so a null value means no ad is
     * loaded.
     */
    protected NativeAd adView;
    protected FrameLayout adContainer;

    /**
     * post defers updateAd to a later message on the UI thread, so it runs after the adapter
     * changes made in the current message.
     */
    protected AdUpdateListener adUpdateListener = new AdUpdateListener() {
        @Override
        public void onUpdate() {
            post(new Runnable() {
                @Override
                public void run() {
                    updateAd();
                }
            });
        }
    };

    public OutBaseFileLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OutBaseFileLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * init xml view.
     *
     * @return view
     */
    private View initView() {
        // preInitView runs before inflation so a subclass can prepare state; the base version does
        // nothing.
        preInitView();
        // With this as the root, inflate attaches the layout and returns this view, which is a
        // FrameLayout, so the cast holds.
        FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(activity)
                .inflate(R.layout.out_base_file_layout, this);
        pathText = frameLayout.findViewById(R.id.system_file_tip_text);
        recyclerView = frameLayout.findViewById(R.id.recycle);
        emptyView = (EmptyView) frameLayout.findViewById(R.id.emptyView);
        adContainer = findViewById(R.id.adcontainer);
        // setupRecyclerView must run before setupEmptyView, and emptyView must already be bound,
        // because the subclass overrides call emptyView.show.
        setupRecyclerView();
        setupEmptyView();
        return frameLayout;
    }

    public void preInitView(){

    }
    protected void setupEmptyView(){
    }


    protected void setupRecyclerView() {
        // The adapter reports item actions back to this layout through onItemAction.
        adapter = new AudioAdapter(getContext(), activity);
        adapter.setListener(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    protected void updateEmptyState() {
        if (adapter != null) {
            // An empty list shows only the empty view; any items show the list and path label
            // instead. Before attach, adapter is null and nothing changes.
            emptyView.setVisibility(adapter.getItems().size() == 0 ? View.VISIBLE : View.GONE);
            recyclerView.setVisibility(adapter.getItems().size() == 0 ? View.GONE : View.VISIBLE);
            pathText.setVisibility(adapter.getItems().size() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * A linear scan using AudioData.equals; a null data or an empty adapter returns false.
     */
    protected boolean containsData(AudioData data) {
        boolean result = false;
        if (adapter != null) {
            for (int i = 0, count = adapter.getItems().size(); i < count; i++) {
                AudioAdapter.ItemData itemData = (AudioAdapter.ItemData) adapter.getItems().get(i);
                if (itemData != null && data != null && data.equals(itemData.audioData)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * The hook persists the item, then the reload brings it into the list.
     */
    public void addData(AudioData data) {
        onDataAdded(data);
        refreshData();
    }

    protected void onDataAdded(AudioData data) {

    }

    /**
     * The path comes from the first item only. An unknown subtype leaves path empty but still sets
     * the text; a null or empty list keeps the previous text.
     */
    @SuppressLint("SetTextI18n")
    protected void updatePathText(ArrayList<AudioAdapter.ItemData> list) {
        if (pathText != null && list != null && list.size() > 0) {
            AudioEditData data;
            String path = "";
            AudioData audioData = list.get(0).audioData;
            if (audioData instanceof AudioEditData) {
                data = (AudioEditData) audioData;
                path = data.path;
            } else if (audioData instanceof AudioExtractData) {
                path = ((AudioExtractData) audioData).path;
            } else if (audioData instanceof ImageEditData) {
                path = ((ImageEditData) audioData).path;
            }

            // Shows the save-location label followed by the parent directory that FileUtils
            // derives from the file path.
            pathText.setText(BaseApplication.getContext().getString(R.string.save_system_path) + "\n路径：" + FileUtils.getParentDirectory(path));
        }
    }

    /**
     * The path label is updated even when the adapter is null.
     */
    protected void setAdapterData(ArrayList<AudioAdapter.ItemData> itemData) {
        if (adapter != null) {
            adapter.updateItems(itemData);
        }
        updatePathText(itemData);
    }


    @Override
    public void onItemAction(AudioAdapter.ItemData item, int actionId) {
    }

    /**
     * Items not currently in the adapter are ignored, so neither the hook nor a reload runs for
     * them.
     */
    public void updateData(AudioData data) {
        if (containsData(data)) {
            onDataChanged(data);
            refreshData();
        }
    }

    protected void onDataChanged(AudioData data) {

    }

    protected void refreshData() {

    }


    /**
     * The ad is destroyed, detached from its parent and set to null, so a later initAd builds a
     * fresh one.
     */
    public void releaseAd() {
        if(adView != null){
            adView.destroy();
            ViewParent oldParent = adView.getParent();
            if(oldParent != null && oldParent instanceof ViewGroup){
                ((ViewGroup)oldParent).removeView(adView);
            }
            adView = null;
        }
    }


    /**
     * Must be called once before any method that uses the views, adapter or activity.
     */
    public void attach(Activity activity) {
        this.activity = activity;
        initView();
    }

    /**
     * Does nothing if an ad already exists; the new ad is tagged with getPageType and placed in
     * adContainer.
     */
    protected void initAd(){
        if(adView == null){
            adView = new NativeAd(activity,getPageType());
            adContainer.addView(adView);
            Logger.info("OutBaseFileLayout", "init ad");
        }
    }

    protected String getPageType(){
        return "base";
    }

    protected Activity getActivity()
    {
        return activity;
    }


    public void onDestroy() {
        releaseAd();
    }

    /**
     * Selecting a page reloads it, and that reload triggers the ad update through
     * adUpdateListener; deselecting only pauses the ad.
     */
    public void onPageSelectedChanged(boolean isPageSelected){
        this.isPageSelected = isPageSelected;
        if(isPageSelected){
            refreshData();
        }else{
            pauseAd();
        }
    }

    public void pauseAd(){
        if(adView != null){
            Logger.info("OutBaseFileLayout", "onPause");
            adView.pause();
        }
    }



    public void resumeAd(){
        // Resumption is skipped while the page is not selected, so a background page keeps its ad
        // paused.
        if(adView != null && isPageSelected){
            Logger.info("OutBaseFileLayout", "onResume");
            adView.resume();
        }
    }


    /**
     * The policy check comes first, so a disallowed feed releases the ad even on an unselected
     * page. Otherwise, for a selected page with N items, the ad is shown when N <=
     * AppConstants.kindThird, created on first use and resumed after that. A longer list hides the
     * container but keeps the ad.
     */
    protected void updateAd() {
        if (!AdPolicy.isFeedAllowed()) {
            releaseAd();
            Logger.info("updateAd getIsShowAd is false not init Ad");
            return;
        }

        if(!isPageSelected){
            return;
        }

        if (adapter != null) {
            if (adapter.getItems().size() <= AppConstants.kindThird) {
                adContainer.setVisibility(View.VISIBLE);
                if (adView == null) {
                    Logger.info("OutBaseFileLayout", "updateAd init Ad");
                    initAd();
                } else {
                    Logger.info("OutBaseFileLayout", "updateAd resume");
                    resumeAd();
                }
            } else {
                adContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Safe to call before attach; it does nothing while adContainer is null.
     */
    public void setAdContainerVisiable(int visibility){
        if(adContainer != null){
            adContainer.setVisibility(visibility);
        }
    }

    /**
     * Unlike onPageSelectedChanged, this only sets the flag, without reloading or pausing the ad.
     */
    protected void setIsPageSelected(boolean isPageSelected){
        this.isPageSelected = isPageSelected;
    }
}
