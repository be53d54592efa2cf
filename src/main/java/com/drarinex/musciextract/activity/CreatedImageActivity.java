/*
 * Screen listing generated images through an OutImageFileLayout, with a top bar whose back button
 * closes it and whose add button opens the layout's image picker. The picker result comes back
 * through onActivityResult and is handed to the layout. FileEvent posts of type 3 from EventBus
 * update the layout's data. Registration with EventBus in onCreate is matched by unregistration in
 * onDestroy, where the layout is also destroyed.
 */
package com.drarinex.musciextract.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.github.zalvetra.R;
import com.drarinex.musciextract.base.BaseActivity;
import com.drarinex.musciextract.home.outfile.OutImageFileLayout;
import com.drarinex.musciextract.module.data.AudioData;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.FileEvent;

import util.LayoutUtil;
import screen.ScreenUtils;

public class CreatedImageActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private OutImageFileLayout outImageFileLayout;
    private QMUITopBarLayout topBarLayout;

    /**
     * Static accessor that the add-button listener uses to reach the layout of the given activity.
     */
    static OutImageFileLayout getImageFileLayout(CreatedImageActivity activity) {
        return activity.outImageFileLayout;
    }

    private void initFileLayout() {
        outImageFileLayout.attach(this);
        outImageFileLayout.onPageSelectedChanged(true);
    }

    private void initTopBar() {
        // 设置 TopBar 高度
        ViewGroup.LayoutParams params = topBarLayout.getTopBar().getLayoutParams();
        params.height = getResources().getDimensionPixelSize(R.dimen.top_bar_height);
        topBarLayout.getTopBar().setLayoutParams(params);
        
        // 设置返回按钮
        topBarLayout.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        // 设置标题
        topBarLayout.setTitle(getResources().getString(R.string.home_image));
        
        // 添加右侧按钮
        View rightButton = createImageView(R.drawable.icon_top_add);
        // The add button is a plain ImageView placed on the right, with a freshly generated view
        // id and a 30 dp square layout.
        topBarLayout.addRightView(rightButton, LayoutUtil.generateViewId(), createButtonLayoutParams());
        
        // 右侧按钮点击事件
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker owned by the layout; its answer returns through
                // onActivityResult below.
                getImageFileLayout(CreatedImageActivity.this).openImagePicker();
            }
        });
    }
    
    /**
     * 创建 ImageView
     */
    protected ImageView createImageView(int resId) {
        ImageView imageView = new ImageView(context);
        // Uses the context field, so this only works after onCreate has assigned it.
        imageView.setImageDrawable(context.getResources().getDrawable(resId));
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return imageView;
    }
    
    /**
     * 创建按钮布局参数
     */
    protected RelativeLayout.LayoutParams createButtonLayoutParams() {
        // Sizes come from ScreenUtils.dp2px: a 30 dp square centred in its parent, with 3 dp above
        // and below and 10 dp on the right. If dp2px scales by a density of 2, that gives a 60 px
        // square with a 20 px right margin.
        int size = ScreenUtils.dp2px(context, 30);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        
        layoutParams.topMargin = ScreenUtils.dp2px(context, 3);
        layoutParams.bottomMargin = ScreenUtils.dp2px(context, 3);
        layoutParams.rightMargin = ScreenUtils.dp2px(context, 10);
        
        return layoutParams;
    }

    @Subscribe
    public void onEvent(FileEvent fileEvent) {
        // Only type 3 events reach the layout, with their payload cast to AudioData; null events
        // and all other types are ignored.
        if (fileEvent != null && fileEvent.type == 3) {
            this.outImageFileLayout.updateData((AudioData) fileEvent.data);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result is passed on unfiltered, with its request code, for the layout to
        // interpret.
        outImageFileLayout.handlePickResult(requestCode, resultCode, intent);
    }

    public void onClick(View view) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_created_image);
        
        // Both views are looked up before initTopBar and initFileLayout, which both use them.
        topBarLayout = findViewById(R.id.topbar);
        outImageFileLayout = findViewById(R.id.out_file_layout);
        
        initTopBar();
        initFileLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        this.outImageFileLayout.onDestroy();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Key code 4 is the back key: it finishes with a fixed pair of enter and exit animation
        // ids instead of the default transition. Other keys go to the superclass.
        if (i == 4) {
            finish();
            overridePendingTransition(2130772075, 2130772073);
            return true;
        }
        return super.onKeyDown(i, keyEvent);
    }
}
