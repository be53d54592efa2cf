/*
 * Hosts an OutImageFileLayout as a standalone screen of image output files. The top bar gets a
 * back arrow and a right-side add button that asks the layout to pick an image. Activity results
 * are handed straight to the layout. The activity stays subscribed to the default EventBus from
 * onCreate to onDestroy, and adds the AudioData from type 3 OperationEvents to the layout. The
 * layout is bound to the activity at creation and released on destroy.
 */
package com.drarinex.musicextract.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drarinex.musciextract.R;
import com.drarinex.musicextract.base.BaseActivity;
import com.drarinex.musicextract.event.OperationEvent;
import com.drarinex.musicextract.home.outfile.OutImageFileLayout;
import com.drarinex.musicextract.module.data.AudioData;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CreatedImageActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private QMUITopBarLayout topBar;
    private OutImageFileLayout outFileLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Registered before the views are found; paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.home_image);
        topBar = findViewById(R.id.topbar);
        outFileLayout = findViewById(R.id.out_file_layout);
        initTopBar();
        initOutFileLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Unregistering comes first, so onEvent receives no more events once the layout is
        // released.
        outFileLayout.release();
    }

    private void initOutFileLayout() {
        // Binds the layout to this activity, then marks it standalone.
        outFileLayout.bindActivity(this);
        outFileLayout.setStandalone(true);
    }

    private void initTopBar() {
        ViewGroup.LayoutParams layoutParams = topBar.getTopBar().getLayoutParams();
        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.top_bar_height);
        topBar.getTopBar().setLayoutParams(layoutParams);
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
       topBar.setTitle(getResources().getString(R.string.home_image));

        //顶部右侧的添加按钮
        ImageView addButton = createIconView(R.drawable.ic_btn_add_media);
        // A freshly generated view id is used for the add button so it does not clash with other
        // ids in the bar.
        topBar.addRightView(addButton, QMUIViewHelper.generateViewId(), createAddButtonParams());
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outFileLayout.pickImage();
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    protected ImageView createIconView(int resId) {
        ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(context.getResources().getDrawable(resId));
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return imageView;
    }

    protected RelativeLayout.LayoutParams createAddButtonParams() {
        // The button is a 30 dp square centered in its parent, with 3 dp top and bottom margins
        // and a 10 dp right margin.
        int size = QMUIDisplayHelper.dp2px(context, 30);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        params.topMargin = QMUIDisplayHelper.dp2px(context, 3);
        params.bottomMargin = QMUIDisplayHelper.dp2px(context, 3);
        params.rightMargin = QMUIDisplayHelper.dp2px(context, 10);
        return params;
    }

    @Subscribe
    public void onEvent(OperationEvent event) {
        if (event != null) {
            // Only type 3 is handled, and its data is cast to AudioData, so a type 3 event
            // carrying anything else throws ClassCastException. Other types are ignored.
            switch (event.type) {
                case 3: {
                    outFileLayout.addData((AudioData)event.data);
                    break;
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded without checking requestCode or resultCode.
        outFileLayout.handlePickResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
