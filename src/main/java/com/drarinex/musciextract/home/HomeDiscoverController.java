/*
 * Builds and runs the home discover screen. It inflates the layout and fills three feature lists
 * from DetailUnitConfs. A tapped conf goes to a video, audio or image picker, or to
 * AppRecommendActivity for type 201. Before a picker starts, the conf is stored in the static
 * AppReviewConfig.defaultDetailUnitConf. When the picker returns with request code 1001, 1002 or
 * 1003, onActivityResult reads that conf back, wraps the picked files as AudioAdapter.ItemData and
 * hands them to DetailLauncher. onResume can replay AppReviewConfig.detailUnitConf to reopen a
 * picker, but only while this controller is marked visible.
 */
package com.drarinex.musciextract.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.github.zalvetra.R;
import com.drarinex.apprecommend.AppRecommendActivity;
import com.drarinex.base.app.BaseApplication;
import com.drarinex.common.ad.BannerAdPreloadManager;
import com.drarinex.common.ad.NativeAdPreloadManager;
import com.drarinex.common.util.ConfigUtil;
import com.drarinex.common.util.DialogUtil;
import com.drarinex.common.util.EventReportUtil;
import com.drarinex.common.util.TipDialogUtil;
import com.drarinex.musciextract.app.rate.AppRateLayout;
import com.drarinex.musciextract.discover.BqbFeatureLayout;
import com.drarinex.musciextract.discover.FeatureLayout;
import com.drarinex.musciextract.discover.FeatureRecyclerAdapter;
import com.drarinex.musciextract.module.adapter.AudioAdapter;
import com.drarinex.musciextract.module.data.AudioEditData;
import com.drarinex.musciextract.module.data.AudioExtractData;
import com.drarinex.musciextract.module.data.ImageEditData;
import com.drarinex.musciextract.module.detail.entrance.DetailUnitConf;
import com.drarinex.musciextract.widget.TipsBar;
import com.drarinex.pay.model.UserOrderModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.vincent.filepicker.activity.AudioPickActivity;
import com.vincent.filepicker.activity.ImagePickActivity;
import com.vincent.filepicker.activity.VideoPickActivity;
import com.vincent.filepicker.filter.entity.AudioFile;
import com.vincent.filepicker.filter.entity.ImageFile;
import com.vincent.filepicker.filter.entity.VideoFile;

import app.core.AppReviewConfig;
import app.core.AppSettings;
import app.detail.DetailUnitConfs;
import event.TipsBarEvent;
import app.feature.FeatureConfig;
import listener.EndDragListener;
import app.log.Logger;
import app.media.AudioCoverUtil;
import app.media.DetailLauncher;
import app.media.ImagePickImport;
import network.NetworkStateManager;
import app.threads.ThreadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements FeatureRecyclerAdapter.ItemClickListener so that each FeatureLayout, once given this
 * as its listener, forwards taps to onItemClick.
 */
public class HomeDiscoverController extends HomeController implements FeatureRecyclerAdapter.ItemClickListener {

    /**
     * The context field is assigned only after super(context) returns. openEditor later casts it
     * to Activity, so the context passed in must be an Activity.
     */
    public HomeDiscoverController(Context context) {
        super(context);
        this.context = context;
    }

    private QMUITopBarLayout topBarLayout;

    private TipsBar tipsBar;

    private FeatureLayout audioFeatureLayout;

    private FeatureLayout videoFeatureLayout;

    private FeatureLayout imageFeatureLayout;

    private BqbFeatureLayout bqbFeatureLayout;

    private AppRateLayout appRateLayout;

    /** 是否在前台显示*/
    private boolean visible = true;

    /**
     * Used to build picker intents and, cast to Activity, to launch the detail screen in
     * openEditor.
     */
    private Context context;

    /**
     * Fills the audio section with the confs returned for 2 and registers this controller as the
     * click listener, so taps reach onItemClick.
     */
    private void initAudioFeatures() {
        audioFeatureLayout.setTitleAndIcon(BaseApplication.getContext().getResources().getString(R.string.app_famous_audio_functions), R.drawable.icon_audio_features);
        ArrayList<DetailUnitConf> data = DetailUnitConfs.getConfsFor(2);
        audioFeatureLayout.setData(data);
        audioFeatureLayout.setOnItemClickListener(this);
        audioFeatureLayout.setOnEndDragListener(new EndDragListener() {});
    }

    /**
     * Same wiring as the audio section, using the confs returned for 1.
     */
    private void initVideoFeatures() {
        videoFeatureLayout.setTitleAndIcon(BaseApplication.getContext().getResources().getString(R.string.app_famous_video_functions), R.drawable.icon_video_feature);
        ArrayList<DetailUnitConf> data = DetailUnitConfs.getConfsFor(1);
        videoFeatureLayout.setData(data);
        videoFeatureLayout.setOnItemClickListener(this);
        videoFeatureLayout.setOnEndDragListener(new EndDragListener() {});
    }

    /**
     * Uses the confs for 64. When the app is not in review, the conf for 201 is put at index 0,
     * and onItemClick opens AppRecommendActivity for it instead of a picker.
     */
    private void initRecommendFeatures() {
        imageFeatureLayout.setTitleAndIcon( BaseApplication.getContext().getResources().getString(R.string.app_image_functions)+"【为您推荐】", R.drawable.icon_image_feature);
        ArrayList<DetailUnitConf> data = DetailUnitConfs.getConfsFor(64);
        if (!AppReviewConfig.isAppInReview()) {
            data.add(0, DetailUnitConfs.getUnitConf(201));
        }
        imageFeatureLayout.setData(data);
        imageFeatureLayout.setOnItemClickListener(this);
        imageFeatureLayout.setOnEndDragListener(new EndDragListener() {});
    }

    /**
     * Opens the audio picker with request code 1002, which must match the case in onActivityResult
     * that turns the result into AudioEditData.
     */
    private void startAudioPick(DetailUnitConf conf) {
        Intent i = new Intent(context, AudioPickActivity.class);
        i.putExtra("KEY_IS_NEED_CAMERA", false);
        i.putExtra("KEY_IS_NEED_FOLDER_LIST", true);
        i.putExtra("KEY_IS_CLICK_ITEM_SELECTED", true);
        // With getMaxDataCount() == 1, the picker closes on the first selection; any larger
        // maximum requires the user to confirm.
        i.putExtra("KEY_IS_AUTO_FINISH_WHEN_MAX_SELECTED", conf.getMaxDataCount() == 1);
        // Only a conf of type 32 limits the picker to the extensions AudioCoverUtil reports; other
        // types leave the picker's default filter.
        if (conf.getType() == 32) {
            i.putExtra("KEY_SUPPORT_AUDIO_SUFFIX", AudioCoverUtil.getSupportedExtensions());
        }
        i.putExtra("MaxNumber", conf.getMaxDataCount());
        i.putExtra("MinNumber", conf.getMinDataCount());
        // The result comes back through controlListener to onActivityResult.
        // AppReviewConfig.defaultDetailUnitConf must already hold conf at this point, and
        // onItemClick sets it first.
        controlListener.startActivityForResult(i, 1002);
    }

    /**
     * Opens the image picker with request code 1003, filtered to the conf's supported image type.
     * Unlike the audio and video pickers, it does not set KEY_IS_CLICK_ITEM_SELECTED.
     */
    private void startImagePick(DetailUnitConf conf) {
        Intent i = new Intent(context, ImagePickActivity.class);
        i.putExtra("KEY_IS_NEED_CAMERA", false);
        i.putExtra("KEY_IS_NEED_FOLDER_LIST", true);
        i.putExtra("KEY_IS_NEED_IMAGE_PAGER", false);
        i.putExtra("KEY_SUPPORT_IMAGE_TYPE", conf.getSupportImageType());
        i.putExtra("KEY_IS_AUTO_FINISH_WHEN_MAX_SELECTED", conf.getMaxDataCount() == 1);
        i.putExtra("MaxNumber", conf.getMaxDataCount());
        i.putExtra("MinNumber", conf.getMinDataCount());
        controlListener.startActivityForResult(i, 1003);
    }

    /**
     * Opens the video picker with request code 1001. It has the same count limits and auto-finish
     * rule as the audio picker.
     */
    private void startVideoPick(DetailUnitConf conf) {
        Intent i = new Intent(context, VideoPickActivity.class);
        i.putExtra("KEY_IS_NEED_CAMERA", false);
        i.putExtra("KEY_IS_NEED_FOLDER_LIST", true);
        i.putExtra("KEY_IS_CLICK_ITEM_SELECTED", true);
        i.putExtra("KEY_IS_AUTO_FINISH_WHEN_MAX_SELECTED", conf.getMaxDataCount() == 1);
        i.putExtra("MaxNumber", conf.getMaxDataCount());
        i.putExtra("MinNumber", conf.getMinDataCount());
        controlListener.startActivityForResult(i, 1001);
    }

    /**
     * A null, empty or "default" setting means no forced update. Any other value is matched
     * against the running app by ConfigUtil.isVersionOrAllMatch, and on a match the must-update
     * dialog is shown on the top activity.
     */
    private void checkMustUpdate() {
        String appMustUpdate = AppSettings.getInstance().getString("appMustUpdate");
        if (TextUtils.isEmpty(appMustUpdate) || "default".equals(appMustUpdate)) {
            Logger.info("app appMustUpdate_default config is default or null! config :" + appMustUpdate);
            return;
        }
        boolean best = ConfigUtil.isVersionOrAllMatch(appMustUpdate);
        if (best) {
            DialogUtil.showMustUpdateDialog(getTopActivity());
        }
    }

    /**
     * Replaces the top bar's height with the top_bar_height dimension before addTopIcon adds its
     * icons.
     */
    private void initTopBar() {
        topBarLayout.setTitle(getTitle());
        ViewGroup.LayoutParams params = topBarLayout.getTopBar().getLayoutParams();
        params.height = mContext.getResources().getDimensionPixelSize(R.dimen.top_bar_height);
        topBarLayout.getTopBar().setLayoutParams(params);
        addTopIcon(topBarLayout);
    }

    @Override
    protected String getTitle() {
        return BaseApplication.getContext().getResources().getString(R.string.app_discover_functions);
    }

    /**
     * Returns early if the view is not bound yet. Otherwise the whole block is hidden while the
     * app is in review, or shown with its labels and refreshed through getHotBqb. It runs at
     * layout time and again on each VIP state update.
     */
    private void refreshBqbFeature(){
        if(bqbFeatureLayout == null) return;
        if(AppReviewConfig.isAppInReview()){
            bqbFeatureLayout.setVisibility(GONE);
            return;
        }
        bqbFeatureLayout.setVisibility(VISIBLE);
        bqbFeatureLayout.setFeature(getContext().getResources().getString(R.string
                        .app_bqb_pic_sign)
                ,getContext().getResources().getString(R.string.app_bqb_pic_feature)
                ,R.drawable.icon_bqb_pic);
        bqbFeatureLayout.getHotBqb();
    }

    @Override
    protected void initLayout(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.app_home_discover_layout, this);
        topBarLayout = findViewById(R.id.top_bar);
        tipsBar = findViewById(R.id.tips_bar);
        audioFeatureLayout = findViewById(R.id.audio_feature_layout);
        videoFeatureLayout = findViewById(R.id.video_feature_layout);
        imageFeatureLayout = findViewById(R.id.image_feature_layout);
        bqbFeatureLayout = findViewById(R.id.bqb_feature_layout);

        appRateLayout = findViewById(R.id.app_rate_layout);
        // Choosing "next time" only hides the rate layout. showAppRate can make it visible again
        // later.
        appRateLayout.setListener(new AppRateLayout.OnNextTimeListener() {
            @Override
            public void onNextTime() {
                if (appRateLayout != null) {
                    appRateLayout.setVisibility(GONE);
                }
            }
        }, getTopActivity());
        //初始化标题栏
        initTopBar();
        initAudioFeatures();
        initVideoFeatures();
        initRecommendFeatures();
        // Both ad managers are asked to preload with a null callback, so nothing here consumes the
        // ad when it arrives.
        NativeAdPreloadManager.getInstance().getAd(null);
        BannerAdPreloadManager.getInstance().getAd(getTopActivity(),null);
        checkMustUpdate();
        refreshBqbFeature();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i("HomeDiscoverController", "onConfigurationChanged newconfig:" + newConfig.toString());
    }


    /**
     * Handles only the three picker request codes; any other code is ignored. Each branch builds
     * ItemData from the picked files and opens the editor with the conf saved in onItemClick.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ArrayList<AudioAdapter.ItemData> audios;
        switch (requestCode) {

            case 1001:
                if (resultCode == Activity.RESULT_OK) {
                    // A missing result list, a non-OK result, or a list whose entries are all null
                    // returns without opening anything.
                    ArrayList<VideoFile> videos = data.getParcelableArrayListExtra("ResultPickVideo");
                    if (videos == null) return;
                    List<AudioExtractData> pickVideos = new ArrayList<>();
                    List<AudioAdapter.ItemData> itemDatas = new ArrayList<>();
                    for (VideoFile videoFile : videos) {
                        if (videoFile != null) {
                            AudioExtractData audioEditData = AudioExtractData.fromVideoFile(videoFile);
                            AudioAdapter.ItemData itemData = new AudioAdapter.ItemData();
                            itemData.audioData = audioEditData;
                            itemDatas.add(itemData);
                        }
                    }
                    if (itemDatas.size() <= 0) return;
                    // The cast holds because itemDatas was created as an ArrayList.
                    audios = (ArrayList<AudioAdapter.ItemData>) itemDatas;
                } else {
                    return;
                }
                // The first item becomes the selected one and the rest stay in audios. For
                // example, 3 picked videos give selected = videos[0] and a list of 2, while 1
                // video leaves an empty list, which openEditor turns into null.
                openEditor(AppReviewConfig.defaultDetailUnitConf, audios.remove(0), audios);
                break;
            case 1002:
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<AudioFile> dataList = data.getParcelableArrayListExtra("ResultPickAudio");
                    if (dataList == null) return;
                    List<AudioEditData> pickAudios = new ArrayList<>();
                    List<AudioAdapter.ItemData> itemDatas = new ArrayList<>();
                    for (AudioFile audioFile : dataList) {
                        if (audioFile != null) {
                            AudioEditData audioEditData = AudioEditData.fromAudioFile(audioFile);
                            AudioAdapter.ItemData itemData = new AudioAdapter.ItemData();
                            itemData.audioData = audioEditData;
                            itemDatas.add(itemData);
                        }
                    }
                    if (itemDatas.size() <= 0) return;
                    audios = (ArrayList<AudioAdapter.ItemData>) itemDatas;
                } else {
                    return;
                }
                openEditor(AppReviewConfig.defaultDetailUnitConf, audios.remove(0), audios);

                break;
            case 1003:
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<ImageFile> imageFiles = data.getParcelableArrayListExtra("ResultPickImage");
                    if (imageFiles == null) return;
                    // Images go through ImagePickImport before the editor opens. The editor opens
                    // in the callback, only when at least one imported image is non-null, and the
                    // first image is split off the same way as for video and audio.
                    ImagePickImport.importImages(getTopActivity(), imageFiles, new ImagePickImport.ImportCallback() {
                        @Override
                        public void onImported(ArrayList<ImageFile> images) {
                            List<ImageEditData> pickImages = new ArrayList<>();
                            List<AudioAdapter.ItemData> itemDatas = new ArrayList<>();
                            for (ImageFile file : images) {
                                if (file != null) {
                                    ImageEditData multiAudioData = ImageEditData.fromImageFile(file);
                                    AudioAdapter.ItemData itemData = new AudioAdapter.ItemData();
                                    itemData.audioData = multiAudioData;
                                    itemDatas.add(itemData);
                                }
                            }
                            if (itemDatas.size() > 0) {
                                openEditor(AppReviewConfig.defaultDetailUnitConf, itemDatas.remove(0), (ArrayList<AudioAdapter.ItemData>) itemDatas);
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * An empty or null remainder list is passed to DetailLauncher as null, so the detail screen
     * only ever receives a non-empty list or null.
     */
    private void openEditor(DetailUnitConf conf, AudioAdapter.ItemData selectData, ArrayList<AudioAdapter.ItemData> all) {
        DetailLauncher.startDetailActivity(
                (Activity) context, conf,
                selectData, all == null || all.size() <= 0 ? null : all);
    }

    /**
     * Posts to the main handler so the view update runs on the UI thread, whatever thread
     * delivered the event. A null event is ignored, and hide=true sets the bar to GONE.
     */
    public void onTipsBarEvent(final TipsBarEvent event) {
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (event != null) {
                    tipsBar.setVisibility(event.hide ? GONE : VISIBLE);
                }
            }
        });
    }

    /**
     * Does nothing when the layout is not bound. Otherwise it shows the rate layout and reports an
     * app_rate event with action show_dialog.
     */
    public void showAppRate() {
        if (appRateLayout != null) {
            appRateLayout.setVisibility(VISIBLE);
            HashMap<String, String> map = new HashMap<>();
            map.put("action", "show_dialog");
            EventReportUtil.reportEvent("app_rate", map);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visibility) {
        super.onVisibilityChanged(visibility);
        // Stores the flag that onResume checks before reopening a picker.
        visible = visibility;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("author","HomeDiscoverController onpause");
    }

    /**
     * Reopening a picker needs three things: the back-to-media-pick feature is on, this controller
     * is visible, and configLoaded is set. Clearing configLoaded afterwards makes the replay
     * happen once per load. If detailUnitConf is null, the flag stays set. The network state is
     * refreshed on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (FeatureConfig.isBackToMediaPick() && visible && AppReviewConfig.configLoaded) {
            DetailUnitConf conf = AppReviewConfig.detailUnitConf;
            if (conf != null) {
                // A null holder is fine because onItemClick never reads it.
                onItemClick(null, conf);
                AppReviewConfig.configLoaded = false;
                Log.i("author","HomeDiscoverController reopen media pick");
            }
        }
        Log.i("author","HomeDiscoverController onresume");
        NetworkStateManager.getInstance().refresh();
    }

    /**
     * The network check comes before event reporting, so a forbidden tap shows the tip and reports
     * nothing. Dispatch order decides what opens: type 201 wins, then flag 1 (video), then 2
     * (audio), then 64 (image). A conf carrying several flags therefore opens only the first
     * matching picker.
     */
    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, DetailUnitConf conf) {
        if (conf == null) {
            Log.d("HomeDiscoverController", "onItemClick conf is null");
            return;
        }
        if (NetworkStateManager.getInstance().isUseForbidden()) {
            TipDialogUtil.showResultTip(getTopActivity(), BaseApplication.getContext().getResources().getString(R.string.app_network_forbidden_use), 3, 1500);
            Logger.info("onItemClick no network forbidden use");
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("click", String.valueOf(conf.getType()));
        EventReportUtil.reportEvent("discover_item_click", map);
        // Clearing the saved conf first means a tap on 201, or on a conf with none of the flags,
        // leaves no old conf for a later picker result to use.
        AppReviewConfig.defaultDetailUnitConf = null;
        if (conf.getType() == 201) {
            Intent intent = new Intent(getTopActivity(), AppRecommendActivity.class);
            getTopActivity().startActivity(intent);
        } else if (conf.hasFlag(1)) {
            //先将conf保存起来，在onActivityResult的时候使用
            AppReviewConfig.defaultDetailUnitConf = conf;
            startVideoPick(conf);
        } else if (conf.hasFlag(2)) {
            //先将conf保存起来，在onActivityResult的时候使用
            AppReviewConfig.defaultDetailUnitConf = conf;
            startAudioPick(conf);
        } else if (conf.hasFlag(64)) {
            //先将conf保存起来，在onActivityResult的时候使用
            AppReviewConfig.defaultDetailUnitConf = conf;
            startImagePick(conf);
        }


    }

    /**
     * A VIP state change can affect what the bqb block shows, so it is rebuilt after the base
     * class handles the update.
     */
    @Override
    public void updateVipState(UserOrderModel userOrderModel) {
        super.updateVipState(userOrderModel);
        refreshBqbFeature();
    }
}
