/*
 * Runs WeChat sign-in in two steps. sendAuthRequest opens the WeChat app for authorization.
 * onResp, given the auth reply, exchanges the returned code for a user order record through
 * requestLogin. One LoginCallback, set with setCallback, is held across both steps and cleared
 * after each final outcome, so it must be set before sendAuthRequest, and a reply that arrives
 * with no callback set is dropped. A successful login response is also cached in UserOrderService.
 * The API instance comes from WechatPayService, which registered it.
 */
package app.pay;

import android.text.TextUtils;

import androidx.annotation.MainThread;

import app.log.Logger;
import app.media3.AppConfig;

import com.kongzue.dialogx.dialogs.PopTip;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.drarinex.common.util.CmsHost;
import com.drarinex.pay.model.UserOrderModel;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import cz.msebera.android.httpclient.Header;

public class WxLoginService {
    private static WxLoginService instance;
    /**
     * Single listener for the whole flow. Setting it again replaces the previous one, and each
     * terminal path nulls it so it is answered once.
     */
    private LoginCallback callback;
    // 1: idle, 2: request running, 3: request finished
    private int state;

    private WxLoginService() {
        state = 1;
        setup();
    }

    @MainThread
    public static WxLoginService getInstance() {
        if (instance == null){
            instance = new WxLoginService();
        }
        return instance;
    }

    private void setup() {

    }

    public boolean sendAuthRequest() {

        final IWXAPI api = WechatPayService.getInstance().getApi();
        // When the WeChat client is missing, a tip is shown and false is returned without sending;
        // the stored callback is not invoked on this path.
        if (!api.isWXAppInstalled()) {
            PopTip.show( "您还未安装微信客户端！");
            return false;
        }
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "app_wechat";
        // The returned flag only tells whether the request was handed to WeChat; the sign-in
        // result arrives later through onResp.
        boolean sendStatus = api.sendReq(req);
        if (!sendStatus) {
            PopTip.show( "微信登录拉起失败，请稍后重试");
        }
        return sendStatus;
    }

    public void requestLogin(String code) {

        String appId = AppConfig.getServerUrl();
        String userId = AppConfig.getSignature();
        // The auth code is masked in the log and printed as *** when present.
        Logger.info("PAY-WxloginService", "login param " + "appId:" + appId + " userId:" + userId + " code:"+ (TextUtils.isEmpty(code) ? "" : "***"));
        // A missing appId is reported through onLoginSuccess with status -1000 rather than
        // onFailure2, so listeners must inspect the model.
        if (TextUtils.isEmpty(appId)) {
            Logger.info("PAY-WxloginService", "login param is fail" + "appId:" + appId + "userId:" + userId);
            UserOrderModel model = new UserOrderModel(appId, userId,false, 0, "", -1000, "", "", "");
            if (callback != null) {
                callback.onLoginSuccess(model);
            }
            callback = null;
            return;
        }

        // A repeated reply during a running login is dropped, and the callback stays set for the
        // request already in flight.
        if (state == 2) {
            Logger.info("PAY-WxloginService", "login is progressing" + " appId:" + appId + " userId:" + userId);
            return;
        }

        Logger.info("PAY-WxloginService", "login start" + " appId:" + appId + " userId:" + userId);
        AsyncHttpClient client = new AsyncHttpClient();
        String url = String.format("https://%s/v1/app-login/login", CmsHost.getCmsHost());

        RequestParams params = new RequestParams();
        params.put("appId", AppConfig.getServerUrl());
        params.put("userId", userId);
        params.put("channel", "WECHAT");
        params.put("authCode", code);
        params.put("qua", AppConfig.getSecretKey());
        params.put("refer", "app_login.login");

        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String rsp = new String(responseBody, "utf-8");
                    UserOrderModel model = UserOrderModel.response2UserOrderModel(appId, userId, rsp, statusCode, "PAY-WxloginService");
                    // Caches the result so that UserOrderService.getUserOrder reflects the login
                    // without a separate fetch; saveUserOrder ignores invalid models.
                    UserOrderService.getInstance().saveUserOrder(model);

                    if (callback != null) {
                        callback.onLoginSuccess(model);
                    }
                } catch (Exception e) {
                    Logger.info("PAY-WxloginService", "getUserOrderInfo success expection" + " statusCode:" + statusCode + " excepiton:" + e.getMessage() + " appId:" + appId + " userId:" + userId);
                    // A response that fails to parse is still delivered through onLoginSuccess,
                    // with the HTTP status in the model.
                    UserOrderModel model = new UserOrderModel(appId, userId,false, 0, "", statusCode, "", "", "");
                    if (callback != null) {
                        callback.onLoginSuccess(model);
                    }

                }
                callback = null;
                state = 3;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                Logger.info("PAY-WxloginService", "getUserOrderInfo end fail" + " statusCode:" + statusCode + " appId:" + appId + " userId:" + userId);
                UserOrderModel model = new UserOrderModel(appId,userId,false,0,"", statusCode,"","","");
                if (callback != null) {
                    callback.onLoginSuccess(model);
                }
                callback = null;
                state = 3;
            }
        });
        state = 2;
    }

    public void onResp(BaseResp resp) {
        // Replies that arrive with no callback set, such as after a finished flow cleared it, are
        // ignored, so no login request starts.
        if (callback == null || resp == null) {
            Logger.info("PAY-WxloginService", "onResp return" + " mcallback or resp is null");
            return;
        }

        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // For ERR_OK the reply is cast to SendAuth.Resp to read the auth code; the
                // callback stays set until requestLogin's handler clears it.
                String code = ((SendAuth.Resp) resp).code;
                requestLogin(code);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                callback.onCancel();
                callback = null;
                break;
            // Every other error code is reported through onFailure2.
            default:
                callback.onFailure2();
                callback = null;
                break;
        }
    }

    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }

    public interface LoginCallback {
        void onLoginSuccess(UserOrderModel model);
        void onFailure2();
        void onCancel();
    }
}
