/*
 * Submits an invite code for the current user to the CMS host with an asynchronous POST and passes
 * the server's code and message to a listener. One lazily created instance keeps a request flag
 * that every call shares, so a call made while a submission is pending is dropped without a
 * callback. Local failures use fixed codes: -100 for missing input, -200 for a failed request and
 * -300 for an unreadable reply.
 */
package service.invite;

import android.text.TextUtils;

import androidx.annotation.MainThread;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.drarinex.common.util.CmsHost;
import com.drarinex.common.util.HttpHeaderUtil;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

import app.invite.callback.TextListener;
import app.log.Logger;
import app.media3.AppConfig;

public class SetCodeService {
    private static SetCodeService instance = null;

    /**
     * 1 means idle and 2 means a request is pending; the constructor starts it at 1 and both
     * callbacks restore it.
     */
    private int requestState;

    private SetCodeService() {
        this.requestState = 1;
        // 1是未被request,2是正在requst
        init();
    }

    @MainThread
    public static SetCodeService getInstance() {
        if (instance == null) {
            instance = new SetCodeService();
        }
        return instance;
    }

    private void init() {
    }

    public void setCode(final String inviteCode, String deviceId, final TextListener listener) {
        final String appId = AppConfig.getServerUrl();
        final String userId = AppConfig.getSignature();
        // An empty invite code, user id or app id fails with -100 before any request is built.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(appId) || TextUtils.isEmpty(inviteCode)) {
            Logger.info("SetCodeService", "setCode param is failappId:" + appId + "userId:" + userId + " inviteCode:" + inviteCode);
            if (listener != null) {
                listener.onText(-100, "参数非法，请检查");
                return;
            }
            return;
        } else if (this.requestState == 2) {
            Logger.info("SetCodeService", "setCode is progressing appId:" + appId + " userId:" + userId + " inviteCode:" + inviteCode);
            return;
        } else {
            Logger.info("SetCodeService", "setCode start appId:" + appId + " userId:" + userId + " inviteCode:" + inviteCode);
            final AsyncHttpClient client = new AsyncHttpClient();
            HttpHeaderUtil.addCommonHeaders(client, appId, userId);
            String url = "https://" + CmsHost.getCmsHost() + "/v1/invite/set_invite_code";
            RequestParams params = new RequestParams();
            params.put("appId", AppConfig.getServerUrl());
            params.put("userId", userId);
            params.put("inviteCode", inviteCode);
            params.put("refer", "invite.set_code");
            if (!TextUtils.isEmpty(AppConfig.getSecretKey())) {
                params.put("qua", AppConfig.getSecretKey());
            }
            // deviceId is optional and is left out of the form when empty.
            if (!TextUtils.isEmpty(deviceId)) {
                params.put("deviceId", deviceId);
            }
            client.post(url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String rsp = new String(responseBody, "utf-8");
                        JSONObject rspJs = new JSONObject(rsp);
                        Logger.info("SetCodeService", "setCode success statusCode:" + statusCode + " rsp:" + rspJs.toString() + " appId:" + appId + " userId:" + userId + " inviteCode:" + inviteCode);
                        // The reply must carry both a code key and a message key. A missing key or
                        // a body that is not JSON throws and is reported as -300 instead. Server
                        // codes are passed through unchanged.
                        int code = rspJs.getInt("code");
                        String message = rspJs.getString("message");
                        if (listener != null) {
                            listener.onText(code, message);
                        }
                    } catch (Exception e) {
                        Logger.info("SetCodeService", "setCode success expection statusCode:" + statusCode + " excepiton:" + e.getMessage() + " appId:" + appId + " userId:" + userId);
                        if (listener != null) {
                            listener.onText(-300, "回包解析失败");
                        }
                    }
                    requestState = 1;
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // A transport error or error status ends here with -200, and the response body
                    // is not read.
                    Logger.info("SetCodeService", "setCode end fail statusCode:" + statusCode + " appId:" + appId + " userId:" + userId + " inviteCode:" + inviteCode);
                    if (listener != null) {
                        listener.onText(-200, "请求失败");
                    }
                    requestState = 1;
                }
            });
            // Marks the request pending only after post returns; the callbacks then reset it to 1.
            this.requestState = 2;
        }
    }
}
