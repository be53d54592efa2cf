/*
 * Builds the output-file tab: it inflates a layout, adds an "add" icon to the top bar that opens
 * the video picker, and hands nearly all work to OutVideoFileLayout. Picker results, page
 * visibility, pause, destroy and data add/update calls are forwarded to that layout. When an order
 * update reports a paid user, the layout's ad container is hidden. A close button hides the delete
 * tip and stores in KvStore that it has been shown.
 */
package com.drarinex.musciextract.home;

import util.LayoutUtil;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.github.zalvetra.R;
import com.drarinex.base.app.BaseApplication;
import com.drarinex.musciextract.home.outfile.OutVideoFileLayout;
import com.drarinex.musciextract.module.data.AudioData;
import com.drarinex.pay.model.UserOrderModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import app.settings.KvStore;

public class OutFileHomeController extends HomeController {
    private QMUITopBarLayout mTopBar;
    private OutVideoFileLayout videoFileLayout;
    private RelativeLayout deleteTipView;
    private RelativeLayout deleteTipCloseButton;
    public static boolean deleteTipShown = false;
    public OutFileHomeController(Context context) {
        super(context);
    }

    @Override
    protected String getTitle() {
        return BaseApplication.getContext().getResources().getString(R.string.home_tab_out_explorer);
    }

    /**
     * Attaches the file layout to the current top activity. initLayout calls this after
     * setupTopBar.
     */
    private void initVideoFileLayout() {
        videoFileLayout.attach(getTopActivity());
    }

    private void setupTopBar() {
        mTopBar.setTitle(getTitle());

        // 设置topbar的属性，这里单位是像素
        ViewGroup.LayoutParams topBarParams = mTopBar.getTopBar().getLayoutParams();
        topBarParams.height = activity.getResources().getDimensionPixelSize(R.dimen.top_bar_height);
        mTopBar.getTopBar().setLayoutParams(topBarParams);

        // The add icon gets a generated view id and opens the layout's video picker when tapped.
        View videoPickerView = createTopIcon(R.drawable.ic_add);
        mTopBar.addRightView(videoPickerView, LayoutUtil.generateViewId(), getTopViewParams());
        videoPickerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoFileLayout.openVideoPicker();
            }
        });
        addTopIcon(mTopBar);

    }

    /**
     * Adds a new item to the layout; updateAudioData below updates an existing one instead. Both
     * do nothing before initLayout has found the layout.
     */
    public void setAudioData(AudioData audioData) {
        if (videoFileLayout != null) {
           videoFileLayout.addData(audioData);
        }
    }

    @Override
    protected void initLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.out_file_home_controller, this);
        mTopBar = findViewById(R.id.topbar);
        videoFileLayout = findViewById(R.id.video_file_layout);
        deleteTipView = findViewById(R.id.delete_tip_view);
        deleteTipCloseButton = findViewById(R.id.delete_tip_close);
        // Closing the tip hides it for this view and stores the "shown" flag in KvStore.
        deleteTipCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteTipView.setVisibility(View.GONE);
                KvStore.getInstance().putBoolean("APP_IS_SHOWED_DELETE_ENTRY_TIP",true);
            }
        });

        setupTopBar();
        initVideoFileLayout();
    }
    /**
     * Forwards every activity result to the layout, which handles the picker result using the
     * request code.
     */
    @Override
    public void onActivityResult(int videoRequestCode, int resultCode, Intent data) {
        if(videoFileLayout != null){
            videoFileLayout.handlePickResult(videoRequestCode, resultCode, data);
        }
    }

    /**
     * Passes tab visibility to the layout as a page-selection change.
     */
    @Override
    public void onVisibilityChanged(boolean isVisibile) {
        super.onVisibilityChanged(isVisibile);
        videoFileLayout.onPageSelectedChanged(isVisibile);
    }

    /**
     * Pauses the layout's ad when the page pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (videoFileLayout != null) {
            videoFileLayout.pauseAd();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        
        if (videoFileLayout != null) {
            videoFileLayout.onDestroy();
        }
    }
    /**
     * Hides the ad container only when the order is paid. A later unpaid update does not show it
     * again here.
     */
    @Override
    public void updateVipState(UserOrderModel userOrderModel) {
        super.updateVipState(userOrderModel);
        // 处理会员UI
        if(videoFileLayout != null) {
            if(userOrderModel!=null) {
                if (userOrderModel.isPayed()) {
                    videoFileLayout.setAdContainerVisiable(View.GONE);
                }
            }
        }

    }
    public void updateAudioData(AudioData audioData) {
        if (videoFileLayout != null) {
            videoFileLayout.updateData(audioData);
        }
    }

}
