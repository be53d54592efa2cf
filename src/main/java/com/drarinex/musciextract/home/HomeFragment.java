/*
 * Hosts the four-tab home screen: a ViewPager whose pages are HomeController views held in one map
 * keyed by HomeTab, next to a QMUI tab segment built in the same order. onCreateView binds the
 * views, builds the tabs and creates the controllers, and only then registers for EventBus events,
 * whose handlers read that map. Lifecycle calls, activity results and page selection go to every
 * controller in turn. Payment, tips, file and success events go only to the controller they
 * concern, and all of them except FileEvent are handled after being posted to the main thread.
 * Pressing back first returns to the first tab and then asks before exiting.
 */
package com.drarinex.musciextract.home;

import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarinex.base.app.BaseApplication;
import com.drarinex.common.util.EventReportUtil;
import com.github.zalvetra.R;
import com.drarinex.musciextract.base.BaseFragment;
import com.drarinex.musciextract.module.data.AudioEditData;
import com.drarinex.musciextract.module.data.AudioExtractData;
import com.qmuiteam.qmui.widget.tab.QMUIBasicTabSegment;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.qmuiteam.qmui.widget.tab.QMUITabView;

import app.core.UserManager;
import app.detail.DetailUnitConfs;
import app.feature.FeatureConfig;
import flag.FlagEvent;
import event.TipsBarEvent;
import app.log.Logger;
import app.settings.KvStore;
import app.threads.ThreadManager;
import dialog.CustomDialog;
import event.PayEvent;
import org.greenrobot.eventbus.Subscribe;
import event.AudioSuccessEvent;
import event.FileEvent;
import event.VideoSuccessEvent;

import java.util.Collection;
import java.util.HashMap;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment {
    /**
     * The declaration order is the page order and the tab order: index 0 is the first page and the
     * first tab built in initTabs.
     */
    enum HomeTab {
        /**
         * 发现
         */
        DISCOVER,
        VIDEO,
        AUDIO,
        /**
         * 我的
         */
        ME;

        /**
         * Maps a pager position to its tab; any index outside 0 to 3 falls through to ME, so
         * fromIndex(7) returns ME.
         */
        public static HomeTab fromIndex(int index) {
            switch (index) {
                case 0:
                    return DISCOVER;
                case 1:
                    return VIDEO;
                case 2:
                    return AUDIO;
                case 3:
                    return ME;
            }
            return ME;
        }
    }
    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    @BindView(R.id.tab_segment)
    QMUITabSegment mTabSegment;

    /**
     * Created in initControllers and read by the adapter, so it must exist before setAdapter is
     * called.
     */
    private HashMap<HomeTab, HomeController> controllers;
    /**
     * Each page is the controller view itself, looked up by position through HomeTab.fromIndex.
     */
    private PagerAdapter pagerAdapter = new PagerAdapter() {
        // Holds getCount() as it was at the last notifyDataSetChanged; it stays 0 until the first
        // notify.
        private int countAtNotify = 0;
        @Override
        public int getCount() {
            return controllers.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        // Returns POSITION_NONE only while countAtNotify is 0, meaning before any notify or after
        // a notify with an empty map. After that it falls back to the default, which leaves
        // existing pages where they are.
        @Override
        public int getItemPosition(Object object) {
            //Notify equivalent
            if (countAtNotify == 0)
                return POSITION_NONE;
            else
                return super.getItemPosition(object);
        }

        @Override
        public void notifyDataSetChanged() {
            // Records the count before the base call, because the base call queries
            // getItemPosition, which reads this value.
            countAtNotify = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is detached; the controller stays in the map and keeps its state when
            // the page is rebuilt.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The controller is both the added view and the returned key, which matches the
            // identity check in isViewFromObject.
            HomeController controller = controllers.get(HomeTab.fromIndex(position));
            container.addView(controller, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return controller;
        }
    };
    
    private void refreshDiscoverTab() {
        if (mTabSegment == null) {
            return;
        }
        // The discover page is only asked to show the rating prompt when it really is a
        // HomeDiscoverController.
        HomeController discoverController = controllers.get(HomeTab.fromIndex(0));
        if(discoverController != null && discoverController instanceof HomeDiscoverController) {
            HomeDiscoverController homeDiscoverController = (HomeDiscoverController) discoverController;
            homeDiscoverController.showAppRate();
        }
    }

    /**
     * Updated only by tab clicks, not by swipes or by selectTab calls; it starts at 0, the first
     * tab.
     */
    private int selectedIndex;
    /**
     * Keeps a second back press from opening another exit dialog while one is open; onCancel
     * resets it.
     */
    private boolean exitDialogShown;
    /**
     * True only for index 0, and only once the three stored edit-success counters together reach
     * the configured threshold. For example, 2 audio plus 1 video plus 0 image edits make 3, which
     * passes a threshold of 3. A missing counter counts as 0.
     */
    private boolean hasEditSuccessCount(int index) {
        if (index != 0) {
            return false;
        }
        int count = KvStore.getInstance().getInt("EDIT_AUDIO_SUCCESS_COUNT", 0)
                + KvStore.getInstance().getInt("EDIT_VIDEO_SUCCESS_COUNT", 0)
                + KvStore.getInstance().getInt("EDIT_IMAGE_SUCCESS_COUNT", 0);
        return count >= FeatureConfig.getRateStarSuccNum();
    }

    @Override
    protected boolean shouldUseDefaultTopBar() {
        return false;
    }

    private void exitApp() {
        getActivity().finishAffinity();
        System.exit(0); // 确保应用完全退出
    }


    /**
     * All four controllers share one listener, so any activity they start goes through this
     * fragment, and results come back through onActivityResult below.
     */
    private void initControllers() {
        HomeController.HomeControlListener controlListener = new HomeController.HomeControlListener() {
            @Override
            public void startActivity(Intent i) {
                HomeFragment.this.startActivity(i);
            }

            @Override
            public void startActivityForResult(Intent i, int requestCode) {
                HomeFragment.this.startActivityForResult(i, requestCode);
            }
        };
        /**
         * 各个子界面初始化
         */
        controllers = new HashMap<>();
        HomeController discoverController = new HomeDiscoverController(getActivity());
        discoverController.setHomeControlListener(controlListener);
        controllers.put(HomeTab.DISCOVER, discoverController);

        HomeController videoController = new OutFileHomeController(getActivity());
        videoController.setHomeControlListener(controlListener);
        controllers.put(HomeTab.VIDEO, videoController);

        HomeController audioController = new AudioController(getActivity());
        audioController.setHomeControlListener(controlListener);
        controllers.put(HomeTab.AUDIO, audioController);

        HomeController meController = new MeHomeController(getActivity());
        meController.setHomeControlListener(controlListener);
        controllers.put(HomeTab.ME, meController);

        mViewPager.setAdapter(pagerAdapter);
        // false keeps the tabs already built by initTabs instead of taking titles from the
        // adapter, which has none.
        mTabSegment.setupWithViewPager(mViewPager, false);

        mTabSegment.setOnTabClickListener(new QMUIBasicTabSegment.OnTabClickListener() {
            @Override
            public boolean onTabClick(QMUITabView tab, int index) {
                // The rating check runs only on a change of tab, so tapping the tab that is
                // already current does nothing here.
                if (selectedIndex != index) {
                  if (hasEditSuccessCount(index)) {
                      refreshDiscoverTab();
                  }
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("home_tab_click_index", String.valueOf(index));
                EventReportUtil.reportEvent("page_click", map);
                // Stored after the comparison above, so the next click is compared against this
                // one.
                selectedIndex = index;
                // Returning false lets the tab segment carry on with its own handling of the
                // click.
                return false;
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.i("HomeFragment","onPageSelected :"+position);
                // Tells each controller whether its page is the one now shown, so exactly one
                // receives true.
                for(int i = 0; i < HomeTab.values().length; i++) {
                    HomeController controller = controllers.get(HomeTab.fromIndex(i));
                    if(controller != null) {
                        controller.onVisibilityChanged(i == position);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initTabs() {
        // Clears any earlier tabs so that calling this again cannot add duplicates.
        mTabSegment.reset();
        // The one builder is reused for all four tabs; each chain overwrites the drawables and
        // text set for the tab before it.
        QMUITabBuilder builder = mTabSegment.tabBuilder().setGravity(Gravity.CENTER);
        mTabSegment.setBackgroundColor(getActivity().getResources().getColor(R.color.home_tab_bg));
        QMUITab tab1 = builder.setNormalDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.home_tab_discover))
                .setSelectedDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.home_tab_discover_selected))
                .setText(BaseApplication.getContext().getResources().getString(R.string.home_discover))
                .setIconPosition(1)
                .build(getContext());
        mTabSegment.addTab(tab1);

        QMUITab tab2 = builder.setNormalDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.home_tab_video))
                .setSelectedDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.home_tab_video_selected))
                .setText(BaseApplication.getContext().getResources().getString(R.string.home_video))
                .setIconPosition(1)
                .build(getContext());
        mTabSegment.addTab(tab2);

        QMUITab tab3 = builder.setNormalDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.home_tab_audio))
                .setSelectedDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.home_tab_audio_selected))
                .setText(BaseApplication.getContext().getResources().getString(R.string.home_audio))
                .setIconPosition(1)
                .build(getContext());
        mTabSegment.addTab(tab3);
        QMUITab tab4 = builder.setNormalDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.home_tab_about))
                .setSelectedDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.home_tab_about_selected))
                .setText(BaseApplication.getContext().getResources().getString(R.string.home_about))
                .setIconPosition(1)
                .build(getContext());
        mTabSegment.addTab(tab4);
        // Tabs are added in HomeTab order, so the tab index and the pager position always refer to
        // the same controller.
        mTabSegment.notifyDataChanged();
    }

    private void initUserInfo() {
        boolean privacyAccepted = KvStore.getInstance().getBoolean("APP_IS_SHOWED_PRIVACY_DIALOG");
        // The user's order is refreshed only once the stored privacy-dialog flag is set.
        if(privacyAccepted) {
            UserManager.getInstance().refreshUserOrder();
            Logger.info("HomeFragment", "initUserInfo success");
        }
    }

    /**
     * Confirming or pressing back in the dialog exits the app; cancelling only clears
     * exitDialogShown.
     */
    private void showExitDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setCallback(new CustomDialog.Builder.Callback() {
            @Override
            public void onConfirm() {
                Log.d("HomeFragment","onExit");
                exitApp();
            }

            @Override
            public void onCancel() {
                Log.d("HomeFragment","onCancel");
                exitDialogShown = false;
            }
        });
        CustomDialog dialog = builder.build();
        dialog.setListener(new CustomDialog.OnBackPressedListener() {
            @Override
            public void onBackPressed() {
                exitApp();
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed2() {
        if (mTabSegment != null) {
            // On any tab other than the first, back returns to the first tab and goes no further.
            if (mTabSegment.getSelectedIndex() != 0) {
                mTabSegment.selectTab(0, true, false);
                return;
            } else {
                // 显示退出对话框
                if (!exitDialogShown) {
                    showExitDialog();
                    // The flag is set after show(), and only the dialog's onCancel clears it
                    // again.
                    exitDialogShown = true;
                }
            }
        } else {
            // Without a bound tab segment there is no tab to return to, so the app exits at once.
            exitApp();
        }
    }

    @Override
    protected View onCreateView() {
        DetailUnitConfs.initAll();
        FrameLayout view = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.home_fragment_layout, null);
        // Binding must come first, because initTabs and initControllers use mTabSegment and
        // mViewPager.
        ButterKnife.bind(this, view);
        initTabs();
        initControllers();
        // Paired with org.greenrobot.eventbus.EventBus.getDefault().unregister(this) in onDestroy.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        initUserInfo();
        return view;
    }

    @Subscribe
    public void onEvent(PayEvent event) {
        // Every controller gets the order, and each decides for itself what the paid state
        // changes.
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Returning when mTabSegment is null skips events that arrive while the views are
                // not bound.
                if (event == null || mTabSegment == null) {
                    return;
                }
                Collection<HomeController> homeControllers = controllers.values();
                for(HomeController controller: homeControllers) {
                    if(controller != null) {
                        controller.updateVipState(event.order);
                    }
                }
            }
        });
    }

    @Subscribe
    public void onEvent(TipsBarEvent event) {
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (event == null || mTabSegment == null) {
                    return;
                }
                // Only the discover page handles tips-bar events.
                HomeController discoverController = controllers.get(HomeTab.fromIndex(0));
                if(discoverController == null || !(discoverController instanceof HomeDiscoverController)) {
                    return;
                }
                HomeDiscoverController homeDiscoverController = (HomeDiscoverController)discoverController;
                homeDiscoverController.onTipsBarEvent(event);
            }
        });
    }

    @Subscribe
    public void onEvent(FlagEvent event) {
    }

    /**
     * Unlike the other handlers, this one runs directly on the thread the event was posted from.
     */
    @Subscribe
    public void onEvent(FileEvent event) {
        if (event == null || mTabSegment == null) {
            return;
        }
        // Type 1 goes to the video page and type 2 to the audio page, and any other type is
        // ignored. event.data must be AudioExtractData for type 1 or AudioEditData for type 2, or
        // the cast fails.
        if (event.type == 1) {
            HomeController videoController = controllers.get(HomeTab.fromIndex(1));
            if(videoController == null || !(videoController instanceof OutFileHomeController)) {
                return;
            }
            OutFileHomeController outFileHomeController = (OutFileHomeController)videoController;
            outFileHomeController.updateAudioData(((AudioExtractData)event.data));
        } else if (event.type == 2) {
            HomeController audioController = controllers.get(HomeTab.fromIndex(2));
            if(audioController == null || !(audioController instanceof AudioController)) {
                return;
            }
            AudioController controller = (AudioController) audioController;
            controller.loadAudio(((AudioEditData)event.data));
        }
    }
    @Subscribe
    public void onEvent(AudioSuccessEvent event) {
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (event == null || mTabSegment == null) {
                    return;
                }
                // Switches to the audio tab first, then gives that page the extracted audio to
                // add.
                mTabSegment.selectTab(2, true, false);
                HomeController audioController = controllers.get(HomeTab.fromIndex(2));
                if(audioController == null || !(audioController instanceof AudioController)) {
                    return;
                }
                AudioController controller = (AudioController) audioController;
                controller.showExtractedAudio(event.data);
            }
        });
    }

    @Subscribe
    public void onEvent(VideoSuccessEvent event) {
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (event == null || mTabSegment == null) {
                    return;
                }
                // Switches to the video tab first, then gives that page the result.
                mTabSegment.selectTab(1, true, false);
                HomeController videoController = controllers.get(HomeTab.fromIndex(1));
                if(videoController == null || !(videoController instanceof OutFileHomeController)) {
                    return;
                }
                OutFileHomeController outFileHomeController = (OutFileHomeController)videoController;
                outFileHomeController.setAudioData(event.data);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);
        // Every controller receives every result whatever the requestCode; telling them apart is
        // left to each controller.
        for(int i = 0; i < HomeTab.values().length; i++) {
            HomeController controller = controllers.get(HomeTab.fromIndex(i));
            if(controller != null) {
                controller.onActivityResult(requestCode, resultCode, resultIntent);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Controllers are destroyed before the fragment unregisters, so an event posted in between
        // can still reach a destroyed controller.
        Collection<HomeController> homeControllers = controllers.values();
        for(HomeController controller: homeControllers) {
            if(controller != null) {
                controller.onDestroy();
            }
        }
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        for(int i = 0; i < HomeTab.values().length; i++) {
            HomeController controller = controllers.get(HomeTab.fromIndex(i));
            if(controller != null) {
                controller.onPause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for(int i = 0; i < HomeTab.values().length; i++) {
            HomeController controller = controllers.get(HomeTab.fromIndex(i));
            if(controller != null) {
                controller.onResume();
            }
        }
        // Repeats the rating check on return, but it only acts when the shown tab is the first
        // one.
        if (mViewPager != null && hasEditSuccessCount(mViewPager.getCurrentItem())) {
            refreshDiscoverTab();
        }
    }
}
