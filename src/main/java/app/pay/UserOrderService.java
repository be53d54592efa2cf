/*
 * Fetches the signed-in user's order record from the host given by CmsHost and caches the last
 * valid result in a process-wide singleton. fetchUserOrder queues each caller's callback and posts
 * one request. While that request runs (state 2), further callers only join the queue. The
 * response handler builds a UserOrderModel, caches it through saveUserOrder and then drains the
 * queue. isLogin restores the user id and session from KvStore into AppConfig, which
 * fetchUserOrder then reads; getInstance is marked for main-thread use.
 */
package app.pay;

import android.text.TextUtils;

import androidx.annotation.MainThread;

import callback.OrderCallback;
import app.log.Logger;
import app.media3.AppConfig;
import app.settings.KvStore;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.drarinex.common.util.CmsHost;
import com.drarinex.common.util.HttpHeaderUtil;
import com.drarinex.pay.model.UserOrderModel;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class UserOrderService {
    /**
     * Callbacks waiting for the running request; emptied each time a response is delivered.
     */
    private final ArrayList<OrderCallback> mPendingCallbacks = new ArrayList<>();
    /**
     * Last model for which isResponseValid returned true; null until one arrives or after
     * clearOrder.
     */
    private UserOrderModel userOrder;
    private static UserOrderService instance;
    // 1: idle, 2: request running, 3: request finished
    private int state;

    private UserOrderService() {
        state = 1;
        setup();
    }

    private void setup() {

    }

    private void addCallback(OrderCallback callback) {
        if (callback != null) {
            mPendingCallbacks.add(callback);
        }
    }

    /**
     * The request is marked finished before delivery so a callback may start a new fetch. The
     * queue is copied and cleared first, so callbacks added during delivery wait for the next
     * response instead of getting this one, and the loop never walks a list that is being changed.
     */
    private void notifyCallbacks(UserOrderModel result) {
        state = 3;
        saveUserOrder(result);
        final ArrayList<OrderCallback> pending = new ArrayList<>(mPendingCallbacks);
        mPendingCallbacks.clear();
        for (OrderCallback callback : pending) {
            callback.onUserOrder(result);
        }
    }

    @MainThread
    public static UserOrderService getInstance() {
        if (instance == null){
            instance = new UserOrderService();
        }
        return instance;
    }

    public void clearOrder() {
        userOrder = null;
    }

    public UserOrderModel getUserOrder() {
        // Never returns null: without a cached order it builds a new placeholder from the current
        // AppConfig values with status -1000, the same value fetchUserOrder reports when appId is
        // empty.
        return userOrder == null ? new UserOrderModel(AppConfig.getServerUrl(), AppConfig.getSignature(),false, 0, "", -1000, "", "", "") : userOrder;
    }

    public void fetchUserOrder(OrderCallback callback) {
        String appId = AppConfig.getServerUrl();
        String userId = AppConfig.getSignature();
        // Without appId no request is made; only this caller is answered directly, and the queue
        // and state are left untouched.
        if (TextUtils.isEmpty(appId)) {
            Logger.info("PAY-UserOrderService", "getUserOrderInfo param is fail" + "appId:" + appId + "userId:" + userId);
            UserOrderModel model = new UserOrderModel(appId, userId,false, 0, "", -1000, "", "", "");
            if (callback != null) {
                callback.onUserOrder(model);
            }
            return;
        }

        // An empty userId is only logged; the request still goes out carrying it.
        if (TextUtils.isEmpty(userId)) {
            Logger.info("PAY-UserOrderService", "getUserOrderInfo param is fail" + "userId is empty!");
        }

        // A call made while a request runs just joins the queue, so three quick callers share one
        // network round trip and all receive the same model.
        if (state == 2) {
            Logger.info("PAY-UserOrderService", "getUserOrderInfo is progressing" + " appId:" + appId + " userId:" + userId);
            addCallback(callback);
            return;
        }

        Logger.info("PAY-UserOrderService", "getUserOrderInfo start" + " appId:" + appId + " userId:" + userId);
        addCallback(callback);
        AsyncHttpClient client = new AsyncHttpClient();
        HttpHeaderUtil.addCommonHeaders(client, appId, userId);
        String url = String.format("https://%s/v1/app-login/user_order", CmsHost.getCmsHost());

        RequestParams params = new RequestParams();
        params.put("appId", AppConfig.getServerUrl());
        params.put("userId", userId);
        params.put("channel", "WECHAT");
        params.put("qua", AppConfig.getSecretKey());
        params.put("refer", "app_login.user_order");

        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Both this parse-failure path and onFailure build a model carrying the HTTP
                // status, so each queued callback is answered whichever way the request ends.
                try {
                    String rsp = new String(responseBody, "utf-8");
                    UserOrderModel model = UserOrderModel.response2UserOrderModel(appId, userId, rsp, statusCode, "PAY-UserOrderService");
                    notifyCallbacks(model);
                } catch (Exception e) {
                    Logger.info("PAY-UserOrderService", "getUserOrderInfo success expection" + " statusCode:" + statusCode + " excepiton:" + e.getMessage() + " appId:" + appId + " userId:" + userId);
                    UserOrderModel model = new UserOrderModel(appId, userId,false, 0, "", statusCode, "", "", "");
                    notifyCallbacks(model);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                Logger.info("PAY-UserOrderService", "getUserOrderInfo end fail" + " statusCode:" + statusCode + " appId:" + appId + " userId:" + userId);
                UserOrderModel model = new UserOrderModel(appId, userId, false, 0, "", statusCode, "", "", "");
                notifyCallbacks(model);
            }
        });
        // From here until notifyCallbacks sets 3, calls to fetchUserOrder only queue.
        state = 2;
    }

    public boolean isLogin() {
        // A stored logout flag wins over any saved id: the signature, the payment flag and the
        // cached order are cleared. The flag itself is not reset here.
        boolean isClearAccountStatus = KvStore.getInstance().getBoolean("APP_IS_LOGIN_OUT_ACCOUT");
        if (isClearAccountStatus) {
            AppConfig.setSignature("");
            KvStore.getInstance().putBoolean("IS_PAYED", false);
            clearOrder();
            Logger.info("PAY-UserOrderService", "isLogin account is release!");
            return false;
        }

        String userId = KvStore.getInstance().getString("APP_WXLOGIN_USER_ID", "");
        // Only an id of exactly 28 characters is accepted. For such an id it becomes the signature
        // and the stored session becomes the subtitle, which WxReleaseService checks before a
        // release; an id of 27 characters returns false and leaves AppConfig unchanged.
        if (!TextUtils.isEmpty(userId) && userId.length() == 28) {
            AppConfig.setSignature(userId);
            AppConfig.setSubtitle(KvStore.getInstance().getString("APP_ACCOUNT_SESSION",""));
            Logger.info("PAY-UserOrderService", "isLogin get userid from mmkv wxopenid! userid is :" + userId);
            return true;
        }
        return false;
    }

    /**
     * Null or invalid models are ignored, so a failed fetch keeps the previous cached order rather
     * than erasing it.
     */
    public void saveUserOrder(UserOrderModel userOrder) {
        if (userOrder != null && userOrder.isResponseValid()) {
            this.userOrder = userOrder;
        }
    }
}
