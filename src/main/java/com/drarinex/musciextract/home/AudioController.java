/*
 * Shows the audio tab of the home screen: it inflates its own layout, sets up the top bar, and
 * passes almost everything else to the OutAudioFileLayout found in that layout. The add icon on
 * the top bar opens that layout's audio picker, and the pick result comes back through
 * onActivityResult. Lifecycle calls, page-visibility changes, the paid state and new audio data
 * are forwarded to the layout the same way.
 */
package com.drarinex.musciextract.home;

import util.LayoutUtil;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.zalvetra.R;
import com.drarinex.base.app.BaseApplication;
import com.drarinex.musciextract.home.outfile.OutAudioFileLayout;
import com.drarinex.musciextract.module.data.AudioData;
import com.drarinex.pay.model.UserOrderModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class AudioController extends HomeController {
    private QMUITopBarLayout topBar;
    private OutAudioFileLayout audioFileLayout;
    public static boolean audioFlag = false;

    public AudioController(Context context) {
        super(context);
    }

    @Override
    protected String getTitle() {
        // The title comes from the application context, so it resolves the same way whichever
        // activity hosts the controller.
        return BaseApplication.getContext().getResources().getString(R.string.home_audio);
    }

    private void initAudioLayout() {
        audioFileLayout.attach(getTopActivity());
    }

    private void initTopBar() {
        topBar.setTitle(getTitle());
        ViewGroup.LayoutParams layoutParams = topBar.getTopBar().getLayoutParams();
        // Replaces the bar's default height with the dimension resource, then writes the params
        // back so the new height takes effect.
        layoutParams.height = activity.getResources().getDimensionPixelSize(R.dimen.top_bar_height);
        topBar.getTopBar().setLayoutParams(layoutParams);
        View rightIcon = createTopIcon(R.drawable.icon_top_add);
        // The icon gets a freshly generated id, so it cannot clash with other views in the bar.
        topBar.addRightView(rightIcon, LayoutUtil.generateViewId(), getTopViewParams());
        rightIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // audioFileLayout is already assigned here, because initLayout looks it up before
                // it calls initTopBar.
                AudioController.this.audioFileLayout.openAudioPicker();
            }
        });
        addTopIcon(topBar);
    }

    @Override
    protected void initLayout(Context context) {
        // The layout is inflated into this view, so the findViewById calls below only work after
        // this line.
        LayoutInflater.from(context).inflate(R.layout.audio_home_controller, this);
        topBar = (QMUITopBarLayout) findViewById(R.id.top_bar);
        audioFileLayout = (OutAudioFileLayout) findViewById(R.id.audio_file_container);
        initAudioLayout();
        initTopBar();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (audioFileLayout != null) {
            audioFileLayout.handlePickResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visibility) {
        super.onVisibilityChanged(visibility);
        audioFileLayout.onPageSelectedChanged(visibility);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (audioFileLayout != null) {
            audioFileLayout.pauseAd();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (audioFileLayout != null) {
            audioFileLayout.resumeAd();
        }
    }

    @Override
    public void updateVipState(UserOrderModel userOrderModel) {
        super.updateVipState(userOrderModel);
        // Hides the ad container only when the order is paid; nothing in this class shows it
        // again.
        if (audioFileLayout != null && userOrderModel != null && userOrderModel.isPayed()) {
            audioFileLayout.setAdContainerVisiable(GONE);
        }
    }

    public void loadAudio(AudioData data) {
        if (audioFileLayout != null) {
            // HomeFragment calls this for a FileEvent of type 2, which hands the data to
            // updateData.
            audioFileLayout.updateData(data);
        }
    }

    public void showExtractedAudio(AudioData data) {
        if (audioFileLayout != null) {
            // HomeFragment calls this after an AudioSuccessEvent has switched to this tab, which
            // hands the data to addData.
            audioFileLayout.addData(data);
        }
    }
}
