/*
 * Creates a payment order on the server and hands the signed result to WechatPayTools to open the
 * payment in the WeChat app. The singleton registers the WeChat API once, with the
 * AppConfig.getServerUrl value, when it is first created. getApi shares that same instance with
 * WxLoginService. createOrder needs a non-empty AppConfig.getSignature and turns calls away while
 * a request runs. Every error it detects itself reaches the ResultCallback with code 5 and a
 * message.
 */
package app.pay;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.MainThread;

import callback.ResultCallback;
import com.google.gson.Gson;
import app.log.Logger;
import app.media3.AppConfig;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.drarinex.base.app.BaseApplication;
import com.drarinex.common.util.CmsHost;
import com.drarinex.pay.model.WechatPayModel;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

import app.pay2.WechatPayTools;

public class WechatPayService {
    private static WechatPayService instance;
    /**
     * Created in the constructor, so it exists before any caller can obtain the instance;
     * WxLoginService reads it through getApi.
     */
    private IWXAPI api;
    // 1: idle, 2: request running, 3: request finished
    private int state;

    private WechatPayService() {
        state = 1;
        initApi();
    }

    @MainThread
    public static WechatPayService getInstance() {
        if (instance == null){
            instance = new WechatPayService();
        }
        return instance;
    }

    private void initApi() {
        api = WXAPIFactory.createWXAPI(BaseApplication.getContext(), AppConfig.getServerUrl(), true);
        api.registerApp(AppConfig.getServerUrl());
    }

    /**
     * Null-safe wrapper, so each early return and handler path can report without its own check.
     */
    private void notifyPayCallback(ResultCallback mCallback, int code, String msg) {
        if (mCallback != null) {
            mCallback.onResult(code, msg);
        }
    }

    public void createOrder(Context context, String order_total, String order_desc, String refer, ResultCallback callback) {
        // Unlike UserOrderService, a call made while a request runs is not queued: its callback is
        // told at once with code 5.
        if (state == 2) {
            Logger.info("PAY-WechatService", "createOrder is progressing" + " order_desc:" + order_desc+" order_total:"+order_total);
            notifyPayCallback(callback, 5, "订单创建中，请稍候");
            return;
        }

        String userId = AppConfig.getSignature();
        // The busy check comes first, so while a request runs even a signed-out caller gets the
        // in-progress message.
        if (TextUtils.isEmpty(userId)) {
            Logger.info("PAY-WechatService", "createOrder is fail" + " userId is null");
            notifyPayCallback(callback, 5, "请先登录后再开通VIP");
            return;
        }
        Logger.info("PAY-WechatService", "createOrder start" + " order_desc:" + order_desc+" order_total:"+order_total);
        AsyncHttpClient client = new AsyncHttpClient();
        String url = String.format("https://%s/v1/wechat-order/pay", CmsHost.getCmsHost());

        RequestParams params = new RequestParams();
        params.put("appId", AppConfig.getServerUrl());
        params.put("userId", userId);
        params.put("orderDesc", order_desc);
        params.put("orderTotal", order_total);
        params.put("qua", AppConfig.getSecretKey());
        params.put("refer", refer);

        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String rsp = new String(responseBody, "utf-8");
                    JSONObject json = new JSONObject(rsp);
                    Logger.info("PAY-WechatService", "createOrder success"
                            + " statusCode:" + statusCode + " rsp:" + json.toString() + " order_desc:" + order_desc+" order_total:"+order_total);
                    int code = json.getInt("code");
                    String message = json.getString("message");
                    // On code 0 the message field is itself a JSON string holding the payment
                    // fields and is parsed a second time. Any missing key throws and lands in the
                    // catch, which reports code 5.
                    if (code == 0) {
                        JSONObject response = new JSONObject(message);
                        String appId = response.getString("app_id");
                        String partnerId = response.getString("mich_id");
                        String prepayId = response.getString("prepay_id");
                        String packageValue = response.getString("package_value");
                        // Arguments are positional: mich_id fills partnerId, and order_no fills
                        // the nonceStr slot of WechatPayModel.
                        String nonceStr = response.getString("order_no");
                        String timeStamp = response.getString("sign_time_stamp");
                        String sign = response.getString("sign");
                        WechatPayModel payInfo = new WechatPayModel(appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign);
                        // The model is serialized with Gson and passed on as a string. No result
                        // is reported here; the callback goes to WechatPayTools.doWxPay.
                        String payORder = new Gson().toJson(payInfo);
                        WechatPayTools.doWxPay(context, appId, payORder, callback);
                    }else {
                        notifyPayCallback(callback, 5, message);
                    }
                } catch (Exception e) {
                    Logger.info("PAY-WechatService", "createOrder rsp code " + " message:" + e.getMessage() + " order_desc:" + order_desc+" order_total:"+order_total);
                    notifyPayCallback(callback, 5, e.getMessage());
                }
                // Reached after both the normal and the exception paths, so the service leaves
                // state 2 whatever the response held.
                state = 3;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // The default message is kept when the error body is null, is not JSON or lacks
                // message. The catch absorbs those cases so the callback still runs.
                String message = "订单创建失败，请稍后重试";
                try {
                    String rsp = new String(errorResponse, "utf-8");
                    JSONObject json = new JSONObject(rsp);
                    message = json.optString("message", "订单创建失败，请稍后重试");
                    Logger.info("PAY-WechatService", "createOrder end fail" + " statusCode:" + statusCode + " rsp:" + json.toString() + " order_desc:" + order_desc+" order_total:"+order_total);
                } catch (Exception ignored) {

                }
                notifyPayCallback(callback, 5, message);
                state = 3;
            }
        });
        // Marks the service busy right after posting; only the response handlers move it to 3.
        state = 2;
    }

    public IWXAPI getApi() {
        return api;
    }
}
