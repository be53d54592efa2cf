/*
 * Fetches the current user's invite information from the CMS host with an asynchronous POST and
 * reports it to a listener. A single lazily created instance holds a request flag that every call
 * shares, so while one request is in flight further calls are dropped without a callback.
 * requestInviteInfo checks the identifiers taken from AppConfig and builds the form request. Its
 * response handler parses the JSON into an InviteInfo, fills in a missing user id and replies with
 * code 0, or replies with -100 on any failure.
 */
package service.invite;

import android.text.TextUtils;

import androidx.annotation.MainThread;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.drarinex.common.util.CmsHost;
import com.drarinex.common.util.HttpHeaderUtil;
import com.drarinex.invite.model.InviteInfo;

import cz.msebera.android.httpclient.Header;

import app.invite.callback.InviteListener;
import app.log.Logger;
import app.media3.AppConfig;
import com.google.gson.Gson;

public class InviteInfoService {
    private static InviteInfoService instance = null;

    /**
     * Value 2 blocks new requests; it is set after the post is issued and put back to 1 in both
     * the success and the failure callbacks.
     */
    private int requestState = 1;// 1是未被request,2是正在requst

    private InviteInfoService() {
        init();
    }

    @MainThread
    public static InviteInfoService getInstance() {
        if (instance == null) {
            instance = new InviteInfoService();
        }
        return instance;
    }

    private void init() {
    }

    public void requestInviteInfo(final InviteListener listener) {
        final String appId = AppConfig.getServerUrl();
        final String userId = AppConfig.getSignature();
        // Missing identifiers end the call with -100 and no network request, and the request flag
        // is left unchanged.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(appId)) {
            Logger.info("GetInviteInfoService", "getInviteInfo param is failappId:" + appId + "userId:" + userId);
            if (listener != null) {
                listener.onInvite(-100, null);
                return;
            }
            return;
        } else if (requestState == 2) {
            Logger.info("GetInviteInfoService", "getInviteInfo is progressing appId:" + appId + " userId:" + userId);
            return;
        } else {
            Logger.info("GetInviteInfoService", "getInviteInfo start appId:" + appId + " userId:" + userId);
            final AsyncHttpClient client = new AsyncHttpClient();
            HttpHeaderUtil.addCommonHeaders(client, appId, userId);
            String url = "https://" + CmsHost.getCmsHost() + "/v1/invite/get_invite_info";
            RequestParams params = new RequestParams();
            params.put("appId", AppConfig.getServerUrl());
            params.put("userId", userId);
            params.put("refer", "invite.get_info");
            // The qua parameter is sent only when AppConfig has a non-empty secret key.
            if (!TextUtils.isEmpty(AppConfig.getSecretKey())) {
                params.put("qua", AppConfig.getSecretKey());
            }
            client.post(url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String rsp = new String(responseBody, "utf-8");
                        Logger.info("GetInviteInfoService", "getInviteInfo success statusCode:" + statusCode + " rsp:" + rsp + " appId:" + appId + " userId:" + userId);

                        Gson jsonParser = new Gson();
                        InviteInfo inviteInfo = jsonParser.fromJson(rsp, InviteInfo.class);
                        // A record counts as valid only when it parses and has at least one of
                        // user_id or account_no; a null parse result, which Gson returns for an
                        // empty body, leads to -100.
                        if (inviteInfo == null || (TextUtils.isEmpty(inviteInfo.user_id) && TextUtils.isEmpty(inviteInfo.account_no))) {
                            Logger.info("GetInviteInfoService", "getInviteInfo data invalid, inviteInfo is null or account is empty");
                            if (listener != null) {
                                listener.onInvite(-100, null);
                            }
                        } else {
                            // Falls back to account_no so listeners can rely on user_id: with
                            // user_id empty and account_no A1, user_id becomes A1 and the code is
                            // 0.
                            if (TextUtils.isEmpty(inviteInfo.user_id)) {
                                inviteInfo.user_id = inviteInfo.account_no;
                            }
                            if (listener != null) {
                                listener.onInvite(0, inviteInfo);
                            }
                        }
                    } catch (Exception e) {
                        // Decoding or parsing errors, including a null response body, are reported
                        // to the listener as -100 rather than thrown.
                        Logger.info("GetInviteInfoService", "getInviteInfo success expection statusCode:" + statusCode + " excepiton:" + e.getMessage() + " appId:" + appId + " userId:" + userId);
                        if (listener != null) {
                            listener.onInvite(-100, null);
                        }
                    }
                    requestState = 1;
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // The body is decoded only for the log line; the listener gets -100 whatever
                    // the status code.
                    String responseString = "";
                    if (responseBody != null) {
                        try {
                            responseString = new String(responseBody, "utf-8");
                        } catch (Exception e) {
                            Logger.info("GetInviteInfoService", "responseString exception" + e.toString());
                        }
                    }
                    Logger.info("GetInviteInfoService", "getInviteInfo end fail statusCode:" + statusCode + " responseString:" + responseString + " appId:" + appId + " userId:" + userId);
                    if (listener != null) {
                        listener.onInvite(-100, null);
                    }
                    requestState = 1;
                }
            });
            requestState = 2;
        }
    }
}
