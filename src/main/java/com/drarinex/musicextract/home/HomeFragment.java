/*
 * Hosts the four home tabs (discover, video, audio and me) as HomeController views in a ViewPager
 * linked to a QMUI tab segment. createView binds the views and adds the tabs, then builds the
 * controllers keyed by HomeTab and installs the pager adapter. This order means the map exists
 * before the adapter first asks for a count. Activity results, pause and resume, page selection
 * and subscribed events are passed on to every controller, most events after being re-posted
 * through AppHandler.getHandler(). When the discover tab is shown again and the summed edit
 * counters reach the configured limit, the discover controller is told. Back presses return to the
 * first tab before offering an exit dialog.
 */
package com.drarinex.musicextract.home;

import android.content.Intent;
import android.util.Log;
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
import com.drarinex.musciextract.R;
import com.drarinex.musicextract.base.BaseFragment;
import com.drarinex.musicextract.common.UserInfoManager;
import com.drarinex.musicextract.common.limit.EditLimitConfig;
import com.drarinex.musicextract.event.AudioSelectEvent;
import com.drarinex.musicextract.event.DiscoverEvent;
import com.drarinex.musicextract.event.OperationEvent;
import com.drarinex.musicextract.event.UserOrderEvent;
import com.drarinex.musicextract.event.VideoSelectEvent;
import com.drarinex.musicextract.module.data.AudioEditData;
import com.drarinex.musicextract.module.data.AudioExtractData;
import com.drarinex.musicextract.module.detail.entrance.DetailEntrance;
import com.drarinex.musicextract.module.widget.ExitDialog;
import com.qmuiteam.qmui.widget.tab.QMUIBasicTabSegment;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.qmuiteam.qmui.widget.tab.b_2;
import com.qmuiteam.qmui.widget.tab.e_2;

import lib.core.base.log.LogHelper;
import lib.core.base.os.AppHandler;
import lib.core.common.event.GenericEvent;
import lib.core.common.prefs.PreferenceHelper;
import lib.core.common.stats.EventTracker;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeFragment extends BaseFragment {
    @BindView(R.id.pager)
    ViewPager mViewPager;
    @BindView(R.id.tabs)
    QMUITabSegment mTabSegment;

    /**
     * Each controller lives here for the fragment's whole life; the pager only adds and removes
     * these same instances.
     */
    private HashMap<HomeTab, HomeController> controllers;

    private PagerAdapter pagerAdapter = new PagerAdapter() {
        private int cachedCount = 0;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the controller itself as the page key, which is why isViewFromObject can
            // compare by identity.
            HomeController layout = controllers.get(HomeTab.fromIndex(position));
            container.addView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The controller is only detached, not discarded, so its state survives. It has to
            // leave the container before instantiateItem can add it again, since a view can have
            // only one parent.
            container.removeView((View) object);
        }

        @Override
        public void notifyDataSetChanged() {
            // The count is stored before super runs, because super makes the ViewPager call
            // getItemPosition for each page during the change.
            cachedCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // If the count was zero at the last notify, every page reports POSITION_NONE, so the
            // pager drops and rebuilds it. Otherwise super's default, POSITION_UNCHANGED, keeps
            // the existing pages.
            if (cachedCount == 0) {
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public int getCount() {
            return controllers.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    };

    /**
     * 当前tab
     */
    private int currentTab = 0;

    @Override
    protected View createView() {
        DetailEntrance.prepare();
        FrameLayout view = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home, null);

        // Binding must come first, since initTabs and initControllers use mTabSegment and
        // mViewPager.
        ButterKnife.bind(this, view);

        initTabs();

        initControllers();

        EventBus.c().o(this);

        initUserInfo();

        return view;
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Walks indices 0 to 3 through fromIndex, so every controller sees the result, including
        // the one whose requestActivity call started the activity.
        for (int i = 0; i < HomeTab.values().length; i++) {
            HomeController controller = controllers.get(HomeTab.fromIndex(i));
            if (controller != null) {
                controller.handleActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.c().q(this);
    }

    @Subscribe
    public void onEvent(final GenericEvent event) {
        // Passing the event to controllers is deferred by posting to AppHandler.getHandler(),
        // instead of running on the thread that delivered the event.
        AppHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < HomeTab.values().length; i++) {
                    HomeController controller = controllers.get(HomeTab.fromIndex(i));
                    if (controller != null) {
                        controller.handleEvent(event);
                    }
                }
            }
        });
    }

    @Subscribe
    public void onEvent(OperationEvent event){
        if (event == null || mTabSegment == null)
            return;

        // This handler is not re-posted like the others; it acts on the delivering thread. Type 1
        // goes to the video tab's HomeFlags with AudioExtractData, type 2 goes to the audio tab's
        // HomeConfig with AudioEditData, and any other type is ignored. event.data must match that
        // type or the cast throws ClassCastException.
        if(event.type == 1){
            HomeController controller = controllers.get(HomeTab.fromIndex(1));
            if(controller != null && controller instanceof HomeFlags){
                ((HomeFlags) controller).updateExtractData((AudioExtractData)event.data);
            }
        } else if(event.type == 2){
            HomeController controller = controllers.get(HomeTab.fromIndex(2));
            if(controller != null && controller instanceof HomeConfig){
                ((HomeConfig) controller).updateEditData((AudioEditData)event.data);
            }
        }
    }

    @Subscribe
    public void onEvent(final DiscoverEvent event){
        AppHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (event == null || mTabSegment == null)
                    return;

                HomeController controller = controllers.get(HomeTab.fromIndex(0));
                if(controller != null && controller instanceof DiscoverController){
                    ((DiscoverController)controller).handleDiscoverEvent(event);
                }
            }
        });
    }

    @Subscribe
    public void onEvent(final AudioSelectEvent event){
        AppHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (event == null || mTabSegment == null)
                    return;

                // Index 2 is AUDIO in HomeTab, so this segment call and the controller lookup
                // below target the same page.
                mTabSegment.F(2, true, false);

                HomeController controller = controllers.get(HomeTab.fromIndex(2));
                if(controller != null && controller instanceof HomeConfig){
                    ((HomeConfig)controller).onAudioSelected(event.data);
                }
            }
        });
    }

    @Subscribe
    public void onEvent(final UserOrderEvent event){
        AppHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (event == null || mTabSegment == null)
                    return;

                // Every controller receives the order model, and updateVipState decides whether
                // there is a button to update.
                for(HomeController controller : controllers.values()){
                    if(controller != null){
                        controller.updateVipState(event.orderModel);
                    }
                }
            }
        });
    }

    @Subscribe
    public void onEvent(final VideoSelectEvent event){
        AppHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (event == null || mTabSegment == null)
                    return;

                // Index 1 is VIDEO in HomeTab, matching the HomeFlags lookup below.
                mTabSegment.F(1, true, false);

                HomeController controller = controllers.get(HomeTab.fromIndex(1));
                if(controller != null && controller instanceof HomeFlags){
                    ((HomeFlags)controller).onVideoSelected(event.data);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

        for (int i = 0; i < HomeTab.values().length; i++) {
            HomeController controller = controllers.get(HomeTab.fromIndex(i));
            if (controller != null) {
                controller.onPause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        for (int i = 0; i < HomeTab.values().length; i++) {
            HomeController controller = controllers.get(HomeTab.fromIndex(i));
            if (controller != null) {
                controller.onResume();
            }
        }

        // Resuming while the pager shows the discover page checks the edit limit again, so the
        // discover controller is told even when no tab click happens.
        if(mViewPager != null && isEditLimitReached(mViewPager.getCurrentItem())){
            refreshDiscover();
        }
    }

    @Override
    protected boolean canSwipeBack() {
        return false;
    }

    /**
     * 初始化子界面
     */
    private void initControllers() {

        // Sends controller requests through this fragment's startActivityForResult, so results
        // come back to onActivityResult above and are passed on to every controller.
        HomeController.HomeControlListener listener = new HomeController.HomeControlListener() {

            @Override
            public void requestActivity(Intent intent, int requestCode) {
                startActivityForResult(intent, requestCode);
            }
        };

        controllers = new HashMap<HomeTab, HomeController>();
        HomeController controller = new DiscoverController(getActivity());
        controller.setHomeControlListener(listener);
        controllers.put(HomeTab.DISCOVER, controller);

        controller = new HomeFlags(getActivity());
        controller.setHomeControlListener(listener);
        controllers.put(HomeTab.VIDEO, controller);

        controller = new HomeConfig(getActivity());
        controller.setHomeControlListener(listener);
        controllers.put(HomeTab.AUDIO, controller);

        controller = new MeController(getActivity());
        controller.setHomeControlListener(listener);
        controllers.put(HomeTab.ME, controller);

        // The adapter is set only after all four controllers are in the map, because getCount
        // returns controllers.size().
        mViewPager.setAdapter(pagerAdapter);
        mTabSegment.M(mViewPager, false);

        mTabSegment.setOnTabClickListener(new QMUIBasicTabSegment.d_2() {
            @Override
            public boolean a(e_2 tabView, int position) {
                // Refreshes only when the click moves to a different tab, that tab is index 0 and
                // the limit is reached. Clicking discover while already on it does nothing here.
                if (currentTab != position && isEditLimitReached(position)) {
                    refreshDiscover();
                }

                Map<String, String> params = new HashMap<>();
                params.put("home_tab_click_index", String.valueOf(position));
                EventTracker.track("page_click", params);

                // currentTab changes only here, so it holds the last clicked tab, not a page
                // reached by swiping.
                currentTab = position;
                return false;
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.i("HomeFragment", "onPageSelected :" + position);
                // Each controller is told whether it is the selected page; for a position from 0
                // to 3, exactly one gets true.
                for(int i = 0; i < HomeTab.values().length; i++){
                    HomeController controller = controllers.get(HomeTab.fromIndex(i));
                    if(controller != null){
                        controller.setPageSelected(i == position);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 初始化Tab
     */
    private void initTabs() {
        mTabSegment.E();

        QMUITab tab;
        b_2 builder = mTabSegment.G();
        builder.b(17);

        mTabSegment.setBackgroundColor(getActivity().getResources().getColor(R.color.qmui_config_color_white));
        // Tabs are added in HomeTab's order: discover, video, audio, then about for ME. This keeps
        // segment index i and HomeTab.fromIndex(i) on the same page.
        builder.d(ContextCompat.getDrawable(getContext(), R.mipmap.home_icon_tabbar_discover));
        builder.e(ContextCompat.getDrawable(getContext(), R.mipmap.home_icon_tabbar_discover_selected));
        builder.f(BaseApplication.a().getResources().getString(R.string.home_discover));
        builder.c(1);
        tab = builder.a(getContext());
        mTabSegment.p(tab);

        builder.d(ContextCompat.getDrawable(getContext(), R.mipmap.home_icon_tabbar_video));
        builder.e(ContextCompat.getDrawable(getContext(), R.mipmap.home_icon_tabbar_video_selected));
        builder.f(BaseApplication.a().getResources().getString(R.string.home_video));
        builder.c(1);
        tab = builder.a(getContext());
        mTabSegment.p(tab);

        builder.d(ContextCompat.getDrawable(getContext(), R.mipmap.home_icon_tabbar_audio));
        builder.e(ContextCompat.getDrawable(getContext(), R.mipmap.home_icon_tabbar_audio_selected));
        builder.f(BaseApplication.a().getResources().getString(R.string.home_audio));
        builder.c(1);
        tab = builder.a(getContext());
        mTabSegment.p(tab);

        builder.d(ContextCompat.getDrawable(getContext(), R.mipmap.home_icon_tabbar_about));
        builder.e(ContextCompat.getDrawable(getContext(), R.mipmap.home_icon_tabbar_about_selected));
        builder.f(BaseApplication.a().getResources().getString(R.string.home_about));
        builder.c(1);
        tab = builder.a(getContext());
        mTabSegment.p(tab);

        mTabSegment.A();
    }

    /**
     * 用户看过隐私弹窗后才初始化用户信息
     */
    private void initUserInfo() {
        // User info is refreshed only once the privacy dialog flag is set; otherwise nothing
        // happens here.
        if (PreferenceHelper.getInstance().getBoolean("APP_IS_SHOWED_PRIVACY_DIALOG")) {
            UserInfoManager.getInstance().refresh();
            LogHelper.log("HomeFragment", "initUserInfo success");
        }
    }

    /**
     * True only for tab 0 when the audio, video and image success counts together reach
     * EditLimitConfig.getLimit(), with a missing counter read as 0. With counts 2, 1 and 0 and a
     * limit of 3, the sum of 3 meets it. Any other tab gives false whatever the counts.
     */
    private boolean isEditLimitReached(int tab){
        return tab == 0 &&
                (PreferenceHelper.getInstance().getInt("EDIT_AUDIO_SUCCESS_COUNT", 0) +
                        PreferenceHelper.getInstance().getInt("EDIT_VIDEO_SUCCESS_COUNT", 0) +
                        PreferenceHelper.getInstance().getInt("EDIT_IMAGE_SUCCESS_COUNT", 0)) >= EditLimitConfig.getLimit();
    }

    private void refreshDiscover(){
        if(mTabSegment != null){
            // Only a DiscoverController at index 0 is notified, and nothing happens while
            // mTabSegment is null.
            HomeController controller = controllers.get(HomeTab.fromIndex(0));
            if(controller != null && controller instanceof DiscoverController){
                ((DiscoverController)controller).onEditLimitReached();
            }
        }
    }

    enum HomeTab {
        DISCOVER, VIDEO, AUDIO, ME;

        /**
         * Indices 0 to 2 map to their own tabs, and every other value, such as 3, 7 or -1, maps to
         * ME, so no index yields null.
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
                default:
                    return ME;
            }
        }
    }

    /**
     * Set when the exit dialog is shown and cleared only on cancel, so repeated back presses don't
     * stack dialogs.
     */
    private boolean exitDialogShown = false;

    private void showExitDialog(){
        ExitDialog.Builder builder = new ExitDialog.Builder(getActivity());
        builder.setExitListener(new ExitDialog.Builder.ExitListener() {
            @Override
            public void onExit() {
                Log.d("HomeFragment", "onExit");
                exitApp();
            }

            @Override
            public void onCancel() {
                Log.d("HomeFragment", "onCancel");
                exitDialogShown = false;
            }
        });
        ExitDialog exitDialog = builder.create();

        // Pressing back inside the dialog exits the app instead of just closing the dialog.
        exitDialog.setOnBackPressedListener(new ExitDialog.BackPressedListener() {
            @Override
            public void onBackPressed() {
                exitApp();
            }
        });

        exitDialog.show();
    }

    private void exitApp(){
        // finishAffinity finishes this activity and those below it in the task with the same
        // affinity; System.exit(0) then ends the process.
        getActivity().finishAffinity();
        System.exit(0);
    }

    @Override
    public void onBackPressed2() {
        if(null != mTabSegment ){
            // On any tab other than index 0, back targets index 0 instead of leaving; only on the
            // first tab does it lead to the exit dialog.
            if(mTabSegment.getSelectedIndex() != 0){
                mTabSegment.F(0, true, false);
            } else {
                if(!exitDialogShown){
                    showExitDialog();
                    exitDialogShown = true;
                }
            }
        } else {
            // Without a tab segment there is no tab to fall back to, so the app exits directly.
            exitApp();
        }

    }
}
