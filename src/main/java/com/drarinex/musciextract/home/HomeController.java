/*
 * Abstract base for the home page panels: it inflates a shared layout with a top bar and a list,
 * binds them with ButterKnife, and lets subclasses add a VIP icon that stays hidden until
 * updateVipState runs. Activity launches go through a HomeControlListener, and the lifecycle hooks
 * are empty for subclasses to fill. When view state is saved or restored, the list briefly takes
 * an id tied to the concrete subclass, so panels of different classes keep separate list state.
 */
package com.drarinex.musciextract.home;

import util.LayoutUtil;
import screen.ScreenUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.core.AppReviewConfig;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarinex.common.util.EventReportUtil;
import com.drarinex.musciextract.R;
import com.drarinex.pay.model.UserOrderModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;

import java.util.HashMap;

import vip.VipPurchaser;

public abstract class HomeController extends QMUIWindowInsetLayout {
    protected HomeControlListener controlListener;
    /**
     * Resolved from the class of the running instance, so all instances of one subclass share an
     * id and different subclasses get different ones; the static map is ready first because static
     * initialisation runs before any instance field.
     */
    private int savedRecyclerId = recyclerIdFor(getClass());
    private static final HashMap<Class<?>, Integer> recyclerIds = new HashMap<>();

    /**
     * Synchronized so two threads cannot generate different ids for the same class; the first call
     * per class creates the id and later calls reuse it.
     */
    private static synchronized int recyclerIdFor(Class<?> type) {
        Integer id = recyclerIds.get(type);
        if (id == null) {
            id = LayoutUtil.generateViewId();
            recyclerIds.put(type, id);
        }
        return id;
    }
    protected Activity activity;
    protected ImageView vipIcon;

    /**
     * Opens the VIP dialog first, then reports a "pay_click" event with refer set to "top_title".
     */
    private void reportVipClick() {
        VipPurchaser.showVipDialog(this.activity, "MAIN_PAGE_TOP_VIP_ICON");
        HashMap<String, String> vipBtnClickParams = new HashMap<>();
        vipBtnClickParams.put("refer", "top_title");
        EventReportUtil.reportEvent("pay_click", vipBtnClickParams);
    }
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    static void onVipIconClicked(HomeController c) {
        c.reportVipClick();
    }

    /**
     * The view is created with getTopActivity() while the drawable comes from the activity field;
     * the two are the same unless a subclass overrides getTopActivity.
     */
    protected ImageView createTopIcon(int homeTopIconDrawableId) {
        ImageView imageView = new ImageView(getTopActivity());
        imageView.setImageDrawable(this.activity.getResources().getDrawable(homeTopIconDrawableId));
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return imageView;
    }

    /**
     * Binding must follow inflation, because the generated binding requires topbar and
     * recyclerView to exist and fails otherwise; the constructor calls this, so an override runs
     * before subclass fields are set.
     */
    protected void initLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.slh_main_fragment_controller_layout, this);
        ButterKnife.bind(this);
    }



    /**
     * Each call adds a new icon under a freshly generated id and points vipIcon at it; the icon
     * starts hidden until updateVipState makes it visible.
     */
    protected void addTopIcon(QMUITopBarLayout topBar) {
        int vipIconId = LayoutUtil.generateViewId();
        vipIcon = createTopIcon(R.drawable.home_top_icon_vip_selector);
        topBar.addLeftView(vipIcon, vipIconId, getTopViewParams());
        vipIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onVipIconClicked(HomeController.this);
            }
        });
        vipIcon.setVisibility(View.GONE);
    }

    /**
     * Without a listener the request is dropped silently, and no result will arrive.
     */
    public void startActivityForResult(Intent intent, int requestCode) {
        if (controlListener != null) {
            controlListener.startActivityForResult(intent, requestCode);
        }
    }

    public void onVisibilityChanged(boolean visibility) {
    }

    public interface HomeControlListener {
        void startActivity(Intent intent);

        void startActivityForResult(Intent intent, int i);
    }


    public void onResume() {
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /**
     * Does nothing until both a model and the icon exist; otherwise the selected state shows
     * whether the order is paid, and the icon stays hidden while the app is in review.
     */
    public void updateVipState(UserOrderModel userOrderModel) {
        if (userOrderModel != null && vipIcon != null) {
            vipIcon.setSelected(userOrderModel.isPayed());
            vipIcon.setVisibility(AppReviewConfig.isAppInReview() ? View.GONE : View.VISIBLE);
        }
    }
    /**
     * The context must be an Activity or the cast throws; activity is assigned before initLayout
     * so layout code can use it.
     */
    public HomeController(Context context) {
        super(context);
        activity = (Activity) context;
        initLayout(context);
    }

    protected RelativeLayout.LayoutParams getTopViewParams() {
        // A 30dp square icon; rule 13 is RelativeLayout.CENTER_IN_PARENT, with 3dp vertical and
        // 10dp horizontal margins.
        int iconWidth = ScreenUtils.dp(getTopActivity(), 30);
        int iconHeight = iconWidth;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(iconWidth, iconHeight);
        params.addRule(13);
        params.topMargin = ScreenUtils.dp(getTopActivity(), 3);
        params.bottomMargin = ScreenUtils.dp(getTopActivity(), 3);
        params.rightMargin = ScreenUtils.dp(getTopActivity(), 10);
        params.leftMargin = ScreenUtils.dp(getTopActivity(), 10);
        return params;
    }

    public void setHomeControlListener(HomeControlListener listener) {
        controlListener = listener;
    }

    protected abstract String getTitle();

    protected Activity getTopActivity() {
        return activity;
    }

    // The RecyclerView temporarily gets a unique id so its state is kept apart from other controllers.
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        // Before binding the whole dispatch is skipped, so no child restores state at all.
        if (mRecyclerView != null) {
            int recyclerOldId = mRecyclerView.getId();
            mRecyclerView.setId(savedRecyclerId);
            super.dispatchRestoreInstanceState(container);
            // The real id is put back so lookups by R.id.recyclerView keep working after restore.
            mRecyclerView.setId(recyclerOldId);
        }
    }

    /**
     * Must use the same temporary id as restore, or the saved list state would not be found again.
     */
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        if (mRecyclerView != null) {
            int recyclerOldId = mRecyclerView.getId();
            mRecyclerView.setId(savedRecyclerId);
            super.dispatchSaveInstanceState(container);
            mRecyclerView.setId(recyclerOldId);
        }
    }
}
