/*
 * Account screen with login, logout and delete-account buttons, shown according to the stored
 * login state. Login sends a WeChat auth request and closes the screen. Logout and deletion each
 * ask for confirmation first. Deletion calls WxReleaseService, and on success it marks the account
 * as logged out and then runs the same clearing as logout. Clearing wipes the stored user id,
 * session, signature and subtitle, clears the saved order, publishes an unpaid order through
 * PayEvent and closes the screen. The back key closes the screen with its own transition.
 */
package com.drarinex.pay.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.PopTip;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.drarinex.pay.R;
import com.drarinex.pay.model.UserOrderModel;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import app.media3.AppConfig;

import event.PayEvent;

import org.greenrobot.eventbus.EventBus;

import app.settings.KvStore;

import app.pay.UserOrderService;
import app.pay.WxLoginService;
import app.pay.WxReleaseService;

public class LoginInfoActivity extends QMUIActivity implements View.OnClickListener {
  private Button cancelAccountButton;
  private Button loginButton;
  private Button logoutButton;
  private QMUITopBarLayout topBar;

  private void clearLoginInfo() {
    KvStore.getInstance().putString("APP_WXLOGIN_USER_ID", "");
    KvStore.getInstance().putString("APP_ACCOUNT_SESSION", "");
    // The signature is emptied before the model below reads it back through getSignature, so the
    // published order carries the empty signature.
    AppConfig.setSignature("");
    AppConfig.setSubtitle("");
    UserOrderService.getInstance().clearOrder();
    // Publish a logged-out, unpaid order state
    UserOrderModel orderModel =
        new UserOrderModel(
            AppConfig.getServerUrl(),
            AppConfig.getSignature(),
            false,
            0L,
            "",
            -1000,
            "",
            "",
            "");
    // IS_PAYED is taken from the placeholder model, so the stored flag matches the PayEvent posted
    // next.
    KvStore.getInstance().putBoolean("IS_PAYED", orderModel.isPayed());
    EventBus.getDefault().post(new PayEvent(orderModel));
    finish();
  }

  private void deleteAccount() {
    // On failure only the message is shown and the screen stays open; on success the logged-out
    // flag is set before the login data is cleared.
    WxReleaseService.getInstance()
        .release(
            new WxReleaseService.ReleaseCallback(){
              @Override
              public void onFailure3(String paramAnonymousString)
              {
                PopTip.show(paramAnonymousString);
              }

              @Override
              public void onSuccess(String paramAnonymousString)
              {
                PopTip.show(paramAnonymousString);
                KvStore.getInstance().putBoolean("APP_IS_LOGIN_OUT_ACCOUT", true);
                LoginInfoActivity.this.clearLoginInfo();
              }
            });
  }

  private void updateButtons() {
    // 8 and 0 are View.GONE and View.VISIBLE. For example, isLogin true with loggedOut true hides
    // login, shows logout and hides the delete button.
    boolean loggedOut = KvStore.getInstance().getBoolean("APP_IS_LOGIN_OUT_ACCOUT");
    boolean isLogin = UserOrderService.getInstance().isLogin();
    loginButton.setVisibility(isLogin ? 8 : 0);
    logoutButton.setVisibility(isLogin ? 0 : 8);
    Button button = cancelAccountButton;
    int i = 8;
    // The delete button needs an active login and no logged-out flag; either condition failing
    // keeps it hidden.
    if (isLogin && !loggedOut) i = 0;
    button.setVisibility(i);
  }

  private void initTopBar() {
    QMUIAlphaImageButton backButton = topBar.addLeftBackImageButton();
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });
    this.topBar.setTitle("账号管理");
    ViewGroup.LayoutParams layoutParams = this.topBar.getTopBar().getLayoutParams();
    // Replaces the declared bar height with the top_bar_height dimension.
    layoutParams.height = getResources().getDimensionPixelSize(R.dimen.top_bar_height);
    this.topBar.getTopBar().setLayoutParams(layoutParams);
  }

  @Override
  public void onClick(View paramView) {
    int i = paramView.getId();
    if (i == R.id.login_button) {
      // The screen closes right after the request is sent; it does not wait for the result.
      WxLoginService.getInstance().sendAuthRequest();
      finish();
      return;
    }
    if (i == R.id.logout_button) {
      MessageDialog
          .show("退出登录", "确定退出吗？", "是", "否")
          .setOkButton(new OnDialogButtonClickListener<MessageDialog>(){
            @Override
            public boolean onClick(MessageDialog dialog, View view) {
              dialog.dismiss();
              // Clearing runs only after "是" is pressed; "否" just dismisses the dialog.
              clearLoginInfo();
              return false;
            }
          })
          .setCancelButton(new OnDialogButtonClickListener<MessageDialog>(){
            @Override
            public boolean onClick(MessageDialog dialog, View view) {
              dialog.dismiss();
              return false;
            }
          });
      return;
    }
    if (i == R.id.cancel_account_button) {
      MessageDialog
          .show("注销账号", "确定注销吗？", "是", "否")
          .setOkButton(new OnDialogButtonClickListener<MessageDialog>(){
            @Override
            public boolean onClick(MessageDialog dialog, View view) {
              dialog.dismiss();
              // The release request is sent only after confirmation.
              deleteAccount();
              return false;
            }
          })
          .setCancelButton(new OnDialogButtonClickListener<MessageDialog>(){
            @Override
            public boolean onClick(MessageDialog dialog, View view) {
              dialog.dismiss();
              return false;
            }
          });
    }
  }

  @Override
  protected void onCreate(Bundle paramBundle) {
    // Set before super.onCreate so the theme applies to the views inflated below.
    setTheme(R.style.AppTheme);
    super.onCreate(paramBundle);
    setContentView(R.layout.activity_login_info);
    topBar = (QMUITopBarLayout) findViewById(R.id.topbar);
    loginButton = ((Button) findViewById(R.id.login_button));
    logoutButton = ((Button) findViewById(R.id.logout_button));
    cancelAccountButton = ((Button) findViewById(R.id.cancel_account_button));
    loginButton.setOnClickListener(this);
    logoutButton.setOnClickListener(this);
    cancelAccountButton.setOnClickListener(this);
    initTopBar();
    // Visibility is computed only here, once, when the screen is created.
    updateButtons();
  }

  @Override
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
    // 4 is KeyEvent.KEYCODE_BACK; the event is consumed so the base handling does not also run.
    if (paramInt == 4) {
      finish();
      overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
      return true;
    }
    return super.onKeyDown(paramInt, paramKeyEvent);
  }
}
