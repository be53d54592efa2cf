package app.pay2;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens WeChat Pay for one order. Errors: 1 WeChat missing or too old, 2 bad pay parameters,
 * 3 WeChat refused the request.
 */
public class WechatPay {
    public static final int NO_OR_LOW_WX = 1;
    public static final int ERROR_PAY_PARAM = 2;
    public static final int ERROR_PAY = 3;

    private static WechatPay instance;
    private final IWXAPI api;

    public interface PayCallback {
        void onSuccess();

        void onError(int errorCode);

        void onCancel();
    }

    private WechatPay(Context context, String wxAppId) {
        api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(wxAppId);
    }

    /** Keeps the first instance; later calls do nothing. */
    public static void init(Context context, String wxAppId) {
        if (instance == null) {
            instance = new WechatPay(context, wxAppId);
        }
    }

    public static WechatPay getInstance() {
        return instance;
    }

    /**
     * payParam is the JSON of a WechatPayModel. The result of the payment itself comes back from
     * WeChat later; this only reports the failures found before the request is sent.
     */
    public void doPay(String payParam, PayCallback callback) {
        if (!api.isWXAppInstalled() || api.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT) {
            if (callback != null) {
                callback.onError(NO_OR_LOW_WX);
            }
            return;
        }
        PayReq req = new PayReq();
        try {
            JSONObject param = new JSONObject(payParam);
            req.appId = param.optString("appId");
            req.partnerId = param.optString("partnerId");
            req.prepayId = param.optString("prepayId");
            req.packageValue = param.optString("packageValue");
            req.nonceStr = param.optString("nonceStr");
            req.timeStamp = param.optString("timeStamp");
            req.sign = param.optString("sign");
        } catch (JSONException e) {
            if (callback != null) {
                callback.onError(ERROR_PAY_PARAM);
            }
            return;
        }
        if (TextUtils.isEmpty(req.appId) || TextUtils.isEmpty(req.partnerId) || TextUtils.isEmpty(req.prepayId)
                || TextUtils.isEmpty(req.packageValue) || TextUtils.isEmpty(req.nonceStr)
                || TextUtils.isEmpty(req.timeStamp) || TextUtils.isEmpty(req.sign)) {
            if (callback != null) {
                callback.onError(ERROR_PAY_PARAM);
            }
            return;
        }
        if (!api.sendReq(req) && callback != null) {
            callback.onError(ERROR_PAY);
        }
    }
}
