/*
 * Base view for one home tab. It inflates the shared home_layout, binds the top bar and
 * RecyclerView through ButterKnife, and gives subclasses empty hooks for activity results, events,
 * page selection, pause and resume, which the host fragment calls. Subclasses supply a title and
 * can add a VIP icon to the top bar; the icon stays hidden until updateVipState receives an order
 * model. Activity launches go out through the HomeControlListener the host sets. Saving and
 * restoring view state swaps the RecyclerView's id, so the RecyclerView's state is stored under
 * this instance's recyclerId field.
 */
package com.drarinex.musicextract.home;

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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarinex.musciextract.R;
import com.drarinex.musicextract.common.AdConfig2;
import com.drarinex.musicextract.widget.PayPageLauncher;
import com.drarinex.pay.model.UserOrderModel;
import com.qmuiteam.qmui.util.d_2;
import com.qmuiteam.qmui.util.l;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;

import lib.core.common.event.GenericEvent;
import lib.core.common.stats.EventTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于实现主界面一个Tab的实际行为，由{@link HomeFragment}创建的子Controller，使用ButterKnife绑定视图
 */
public abstract class HomeController extends QMUIWindowInsetLayout {
    protected ImageView vipButton;
    protected HomeControlListener homeControlListener;
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private int recyclerId = l.b();

    protected Activity topActivity;

    public HomeController(Context context) {
        super(context);
        // The cast throws ClassCastException unless the context is an Activity, so controllers
        // must be built with one.
        topActivity = (Activity) context;
        // inflateLayout runs inside this constructor, so an override of it runs before the
        // subclass's own field initialisers.
        inflateLayout(context);
    }

    /**
     * 页面标题
     *
     * @return
     */
    protected abstract String getTitle();

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void handleEvent(GenericEvent event){}

    protected Activity getTopActivity() {
        return topActivity;
    }

    public void setPageSelected(boolean selected) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /**
     * One iconSize value sets both width and height, so the icon area is square and centred in its
     * parent, with equal left and right margins.
     */
    protected RelativeLayout.LayoutParams getTopViewParams() {
        int iconSize = d_2.a(getTopActivity(), 30);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(iconSize, iconSize);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        lp.topMargin = d_2.a(getTopActivity(), 3);
        lp.bottomMargin = d_2.a(getTopActivity(), 3);
        lp.rightMargin = d_2.a(getTopActivity(), 10);
        lp.leftMargin = d_2.a(getTopActivity(), 10);
        return lp;
    }

    protected ImageView createIconView(int resId) {
        ImageView iconView = new ImageView(getTopActivity());
        iconView.setImageDrawable(topActivity.getResources().getDrawable(resId));
        iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return iconView;
    }

    protected void inflateLayout(Context context){
        LayoutInflater.from(context).inflate(R.layout.home_layout, this);
        ButterKnife.bind(this);
    }

    protected void addVipButton(QMUITopBarLayout mTopBar) {
        vipButton = createIconView(R.drawable.drawable_vip_btn_bg);
        mTopBar.o(vipButton, l.b(), getTopViewParams());
        vipButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPayPage();
            }
        });
        // The button starts hidden, and only updateVipState makes it visible.
        vipButton.setVisibility(GONE);
    }

    private void showPayPage(){
        PayPageLauncher.open(topActivity);

        Map<String, String> params = new HashMap<>();
        params.put("refer", "top_title");
        EventTracker.track("pay_click", params);
    }

    /**
     * 保存状态时将RecyclerView的ID临时置为一个固定值，保存完成后改回原来的ID
     */
    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        // Every controller inflates the same layout, so their RecyclerViews share
        // R.id.recyclerView. Swapping in recyclerId around the super call stores this view's saved
        // state under that field instead. Putting oldId back afterwards keeps lookups by the
        // layout id working.
        if (mRecyclerView != null) {
            int oldId = mRecyclerView.getId();
            mRecyclerView.setId(recyclerId);
            super.dispatchSaveInstanceState(container);
            mRecyclerView.setId(oldId);
        }
    }

    /**
     * 恢复状态时将RecyclerView的ID临时置为同一个固定值，恢复完成后改回原来的ID
     */
    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        if (mRecyclerView != null) {
            int oldId = mRecyclerView.getId();
            // Uses the same recyclerId as the save path, because state is found only under the key
            // it was saved with.
            mRecyclerView.setId(recyclerId);
            super.dispatchRestoreInstanceState(container);
            mRecyclerView.setId(oldId);
        }
    }

    /**
     * Controller和HomeFragment交互接口
     */
    public interface HomeControlListener {
        /**
         * 请求一个Activity
         *
         * @param intent
         * @param requestCode
         */
        void requestActivity(Intent intent, int requestCode);
    }

    public void setHomeControlListener(HomeControlListener listener) {
        homeControlListener = listener;
    }

    public void updateVipState(UserOrderModel mUserOrderModel) {
        // Does nothing while addVipButton hasn't created the button, or when no model is given.
        // The selected state mirrors whether the user has paid, and visibility follows AdConfig2,
        // not payment.
        if (mUserOrderModel != null && vipButton != null) {
            vipButton.setSelected(mUserOrderModel.isPayed());
            vipButton.setVisibility(AdConfig2.isVipHidden() ? View.GONE : View.VISIBLE);
        }
    }
}
