package com.drarinex.musciextract.activity;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.github.zalvetra.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import binding.ViewUtils;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        // The description strings name the target fields and should match them.
        target.mTopBar = ViewUtils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
        target.mWXLoginBtn = ViewUtils.findRequiredViewAsType(source, R.id.login_tv, "field 'mWXLoginBtn'", Button.class);
    }
}
