/*
 * Shows an account screen with exactly one of two buttons, chosen by the stored preference flag
 * APP_IS_LOGIN_OUT_ACCOUT. The login button writes false to that flag at once. The logout button
 * first asks for confirmation in a dialog, then writes true. Either path then posts a LogoutEvent
 * on the default EventBus and closes the screen, so the flag and the event always change together.
 * The back arrow and the hardware back key only close the screen.
 */
package com.drarinex.common.activity;

import libs.ui.kit.dialog.MessageDialog;
import libs.ui.kit.listener.DialogClickListener;
import libs.core.common.AnimIds;
import libs.core.common.DimenIds;
import libs.core.common.LayoutIds;
import libs.core.common.StyleIds;
import libs.core.common.ViewIds;
import libs.core.common.event.LogoutEvent;
import libs.core.common.prefs.PreferenceHelper;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.greenrobot.eventbus.EventBus;

public class LoginInfoActivity extends QMUIActivity implements View.OnClickListener {

    private QMUITopBarLayout topBar;
    private Button loginInButton;
    private Button logoutButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the inflated views pick up
        // its attributes.
        setTheme(StyleIds.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_login_info_layout);
        topBar = findViewById(ViewIds.topbar);
        loginInButton = (Button)findViewById(ViewIds.login_in_btn);
        logoutButton = (Button)findViewById(ViewIds.login_out_btn);
        loginInButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        initTopBar();
        // Runs after both buttons are found, since it changes their visibility.
        refreshButtons();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == ViewIds.login_in_btn) {
            // Stores false, so refreshButtons shows the logout button on the next visit.
            logout(false);
        } else if (viewId == ViewIds.login_out_btn) {
            MessageDialog dialog = MessageDialog.show("注销账号", "确定注销吗？", "是", "否");
            dialog.setOnOkClickListener(new DialogClickListener<MessageDialog>() {
                @Override
                public boolean onClick(MessageDialog dialogT, View v) {
                    dialogT.dismiss();
                    // Dismisses the dialog first, then writes true, posts the event and finishes.
                    logout(true);
                    return false;
                }
            });
            dialog.setOnCancelClickListener(new DialogClickListener<MessageDialog>() {
                @Override
                public boolean onClick(MessageDialog dialogT, View v) {
                    dialogT.dismiss();
                    return false;
                }
            });
        }
    }

    /**
     * Shared by both buttons: the argument is written to the flag, then a LogoutEvent built with
     * no arguments is posted, then the activity finishes. The stored value is the only record of
     * which button was pressed.
     */
    private void logout(boolean isLogout) {
        PreferenceHelper.getInstance().putBoolean("APP_IS_LOGIN_OUT_ACCOUT", isLogout);
        EventBus.getDefault().post(new LogoutEvent());
        finish();
    }

    private void refreshButtons() {
        boolean isAccountLogoutStatus = PreferenceHelper.getInstance().getBoolean("APP_IS_LOGIN_OUT_ACCOUT");
        // Both buttons are hidden first so exactly one ends up visible: flag true shows the login
        // button, and flag false shows the logout button.
        loginInButton.setVisibility(View.GONE);
        logoutButton.setVisibility(View.GONE);
        if (isAccountLogoutStatus) {
            loginInButton.setVisibility(View.VISIBLE);
        } else {
            logoutButton.setVisibility(View.VISIBLE);
        }
    }

    private void initTopBar() {
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topBar.setTitle("账号管理");
        ViewGroup.LayoutParams layoutParams = topBar.getTopBar().getLayoutParams();
        // Replaces the default bar height with the top_bar_height dimension, in pixels.
        layoutParams.height = getResources().getDimensionPixelSize(DimenIds.top_bar_height);
        topBar.getTopBar().setLayoutParams(layoutParams);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            // The slide-out animation is applied after finish. Returning true consumes the back
            // key so the default handling does not also run.
            overridePendingTransition(AnimIds.slide_still, AnimIds.slide_out_right);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
