/*
 * Asks the server to release the signed-in user's account and reports the outcome through a
 * ReleaseCallback. release goes through releaseInternal, which checks appId and userId and turns
 * calls away while a release runs. When AppConfig.getSubtitle is empty, releaseInternal first runs
 * UserOrderService.fetchUserOrder and only then calls requestRelease. requestRelease posts with
 * common headers and maps the reply to onSuccess or onFailure3. State 2 is set in releaseInternal
 * before either path, and the response handlers set it to 3.
 */
package app.pay;

import android.text.TextUtils;

import androidx.annotation.MainThread;

import callback.OrderCallback;
import app.log.Logger;
import app.media3.AppConfig;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.drarinex.common.util.CmsHost;
import com.drarinex.common.util.HttpHeaderUtil;
import com.drarinex.pay.model.UserOrderModel;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class WxReleaseService {
    private static WxReleaseService instance;
    // 1: idle, 2: request running, 3: request finished
    private int state;

    private WxReleaseService() {
        state = 1;
        setup();
    }

    @MainThread
    public static WxReleaseService getInstance() {
        if (instance == null){
            instance = new WxReleaseService();
        }
        return instance;
    }

    private void setup() {

    }

    private void releaseInternal(final ReleaseCallback callback, boolean shouldFetchOrder) {
        String appId = AppConfig.getServerUrl();
        String userId = AppConfig.getSignature();
        // Both values are required here, unlike UserOrderService, which still sends an empty
        // userId.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(appId)) {
            Logger.info("PAY-WxreleaseService", "release param is fail" + "appId:" + appId + "userId:" + userId);
            if (callback != null) {
                callback.onFailure3("参数非法，请检查");
            }
            return;
        }

        // A call made during a running release returns without calling back.
        if (state == 2) {
            Logger.info("PAY-WxreleaseService", "release is progressing" + " appId:" + appId + " userId:" + userId);
            return;
        }

        // The subtitle is the session that UserOrderService.isLogin restores. When it is empty,
        // the order is fetched first and the release proceeds whatever the fetch returns. State is
        // set to 2 before the fetch, so calls during the fetch are turned away too.
        if (shouldFetchOrder && TextUtils.isEmpty(AppConfig.getSubtitle())) {
            Logger.info("PAY-WxreleaseService", "release refresh user order before release" + " appId:" + appId + " userId:" + userId);
            state = 2;
            UserOrderService.getInstance().fetchUserOrder(new OrderCallback() {
                @Override
                public void onUserOrder(UserOrderModel result) {
                    requestRelease(callback);
                }
            });
            return;
        }

        state = 2;
        requestRelease(callback);
    }

    private void requestRelease(final ReleaseCallback callback) {
        // The values are read again rather than passed in, so after a fetch the request uses
        // whatever AppConfig holds when the fetch answers.
        String appId = AppConfig.getServerUrl();
        String userId = AppConfig.getSignature();
        Logger.info("PAY-WxreleaseService", "release start" + " appId:" + appId + " userId:" + userId);
        AsyncHttpClient client = new AsyncHttpClient();
        HttpHeaderUtil.addCommonHeaders(client, appId, userId);
        String url = String.format("https://%s/v1/wxlogin/release", CmsHost.getCmsHost());

        RequestParams params = new RequestParams();
        params.put("appId", AppConfig.getServerUrl());
        params.put("userId", userId);
        params.put("qua", AppConfig.getSecretKey());
        params.put("refer", "wxlogin.release");

        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String rsp = new String(responseBody, "utf-8");
                    JSONObject json = new JSONObject(rsp);
                    Logger.info("PAY-WxreleaseService", "release success"
                            + " statusCode:" + statusCode + " rsp:" + json.toString() + " appId:" + appId + " userId:" + userId);
                    int code = json.getInt("code");
                    String message = json.getString("message");
                    if (callback != null) {
                        // Code 0 passes the server message to onSuccess; any other code passes the
                        // message, or the default failure text when the message is empty.
                        if (code == 0) {
                            callback.onSuccess(message);
                        } else {
                            callback.onFailure3(TextUtils.isEmpty(message) ? "注销失败" : message);
                        }
                    }
                } catch (Exception e) {
                    // Reached when the body is not JSON or lacks code or message.
                    Logger.info("PAY-WxreleaseService", "release success expection" + " statusCode:" + statusCode + " excepiton:" + e.getMessage() + " appId:" + appId + " userId:" + userId);
                    if (callback != null) {
                        callback.onFailure3("回包解析失败");
                    }
                }
                state = 3;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                String message = "请求失败";
                // A null or empty error body keeps the default text; a JSON body with a message
                // field replaces it.
                if (errorResponse != null && errorResponse.length > 0) {
                    try {
                        String rsp = new String(errorResponse, "utf-8");
                        JSONObject json = new JSONObject(rsp);
                        message = json.optString("message", "请求失败");
                    } catch (Exception ignored) {

                    }
                }
                Logger.info("PAY-WxreleaseService", "release end fail" + " statusCode:" + statusCode + " message:" + message + " appId:" + appId + " userId:" + userId);
                if (callback != null) {
                    callback.onFailure3(message);
                }
                state = 3;
            }
        });
    }

    public void release(final ReleaseCallback callback) {
        // Always passes true, so the subtitle check in releaseInternal applies to every public
        // release.
        releaseInternal(callback, true);
    }

    public interface ReleaseCallback {
        void onSuccess(String message);
        void onFailure3(String message);
    }
}
