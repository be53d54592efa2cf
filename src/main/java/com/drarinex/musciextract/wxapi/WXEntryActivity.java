/*
 * Receives WeChat SDK callbacks. onCreate registers a login callback with WxLoginService, then
 * hands the launching intent, and any later one through onNewIntent, to the WeChat API, which
 * calls onReq or onResp. onResp forwards the response to WxLoginService and closes the activity.
 * On login success the callback stores the user id, saves the order and posts a PayEvent; when
 * AdPolicy.adsEnabled is set it also continues a WeChat payment. Failure and cancel each reset the
 * purchase configuration and show a message.
 */
package com.drarinex.musciextract.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.kongzue.dialogx.dialogs.PopTip;
import com.github.zalvetra.R;
import com.drarinex.pay.model.UserOrderModel;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import app.media3.AppConfig;

import event.PayEvent;

import app.log.Logger;

import org.greenrobot.eventbus.EventBus;

import app.settings.AdPolicy;
import app.settings.KvStore;

import vip.VipPurchaser;

import app.pay.UserOrderService;
import app.pay.WechatPayService;
import app.pay.WxLoginService;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

  /**
   * Registered in onCreate before the intent is handed to the WeChat API, so the callback is in
   * place by the time onResp forwards the result.
   */
  private void requestLogin() {
    WxLoginService.getInstance()
        .setCallback(
            new WxLoginService.LoginCallback() {
              @Override
              public void onFailure2() {
                VipPurchaser.resetPurchaseConfig();
                PopTip.show("服务器错误");
              }

              @Override
              public void onLoginSuccess(UserOrderModel paramUserOrderModel) {
                // A null model ends the callback with no message at all.
                if (paramUserOrderModel != null) {
                  // Clears the logged-out flag that account deletion sets.
                  KvStore.getInstance().putBoolean("APP_IS_LOGIN_OUT_ACCOUT", false);
                  if (!TextUtils.isEmpty(paramUserOrderModel.getUserId())) {
                    String userId = paramUserOrderModel.getUserId();
                    int length = userId.length();
                    // Only an id of exactly 28 characters is stored and used as the signature; a
                    // 27-character id is skipped, but the rest of the success handling still runs.
                    if (length == 28) {
                      KvStore.getInstance()
                          .putString("APP_WXLOGIN_USER_ID", paramUserOrderModel.getUserId());
                      AppConfig.setSignature(paramUserOrderModel.getUserId());
                    }
                  }
                  // The order, the IS_PAYED flag and the PayEvent are all tied to a valid
                  // response; an invalid one changes none of them.
                  if (paramUserOrderModel.isResponseValid()) {
                    UserOrderService.getInstance().saveUserOrder(paramUserOrderModel);
                    KvStore.getInstance().putBoolean("IS_PAYED", paramUserOrderModel.isPayed());
                    EventBus.getDefault().post(new PayEvent(paramUserOrderModel));
                  }
                  // Continue a purchase that was waiting for the login to finish
                  if (AdPolicy.adsEnabled) {
                    // Payment starts only for a valid response with code 200; in every other case
                    // the user sees a login failure message. The purchase configuration is reset
                    // either way.
                    if ((paramUserOrderModel.isResponseValid())
                        && (paramUserOrderModel.getCode() == 200))
                      VipPurchaser.startWechatPay(
                          WXEntryActivity.this,
                          String.valueOf(AdPolicy.debugCode),
                          AdPolicy.channel,
                          AdPolicy.channelName);
                    else PopTip.show("登录失败，请稍后重试");
                    VipPurchaser.resetPurchaseConfig();
                  }
                  // Shown whether or not ads are enabled; any other code adds no message here.
                  if (paramUserOrderModel.getCode() == 200) PopTip.show("登录成功");
                }
              }

              @Override
              public void onCancel() {
                VipPurchaser.resetPurchaseConfig();
                PopTip.show("取消登录");
              }
            });
  }

  @Override
  public void onCreate(Bundle paramBundle) {
    Logger.info("onCreate");
    super.onCreate(paramBundle);
    requestLogin();
    setContentView(R.layout.activity_wxpay);
    WechatPayService.getInstance().getApi().handleIntent(getIntent(), this);
  }

  @Override
  protected void onNewIntent(Intent paramIntent) {
    Logger.info("onNewIntent");
    super.onNewIntent(paramIntent);
    // Replaces the stored intent so later getIntent calls return the newest one.
    setIntent(paramIntent);
    WechatPayService.getInstance().getApi().handleIntent(paramIntent, this);
  }

  @Override
  public void onReq(BaseReq paramBaseReq) {
    Logger.info("onReq");
  }

  @Override
  public void onResp(BaseResp paramBaseResp) {
    Logger.info("onResp, errCode = " + paramBaseResp.errCode);
    WxLoginService.getInstance().onResp(paramBaseResp);
    // The activity closes after every response.
    finish();
  }
}
