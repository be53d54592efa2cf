/*
 * Shows a login screen whose top bar is resized and coloured, with a back button that closes the
 * screen using a slide animation; the login button's click calls doLogin.
 */
package com.drarinex.musciextract.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarinex.common.util.StatusBarUtil;
import com.github.zalvetra.R;
import com.drarinex.musciextract.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class LoginActivity extends BaseActivity {
    private Context context;

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.login_tv)
    Button mWXLoginBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_login);
        // bind must follow setContentView because the binding looks views up in the inflated
        // layout; mTopBar and mWXLoginBtn are null before it.
        ButterKnife.bind(this);
        initTopBar();
        mWXLoginBtn.setOnClickListener(v -> {
            doLogin();
        });
    }

    private void initTopBar() {
        // The top bar's height is replaced with the top_bar_height dimension, and the params are
        // set back so the change applies.
        ViewGroup.LayoutParams topBarParams = mTopBar.getTopBar().getLayoutParams();
        topBarParams.height = getResources().getDimensionPixelSize(com.github.zalvetra.R.dimen.top_bar_height);
        mTopBar.getTopBar().setLayoutParams(topBarParams);

        mTopBar.addLeftBackImageButton().setOnClickListener(v -> {
            finish();
            // Called right after finish so the exit uses the bottom slide animations.
            overridePendingTransition(R.anim.bottom_slide_in, R.anim.bottom_slide_out);
        });

        StatusBarUtil.setActivityStatusBarColor(this, getResources().getColor(R.color._064C77));
        mTopBar.setBackgroundColor(getResources().getColor(R.color._0B6F9F));
        mTopBar.setBottomDividerAlpha(0);
    }

    private void doLogin() {
    }
}
