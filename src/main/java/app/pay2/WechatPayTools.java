/*
 * Starts a WeChat Pay payment for an order and reports the outcome through ResultCallback. Success
 * maps to 0, cancel maps to 4, and errors 1 to 3 map to the same numbers, each with a Chinese
 * message. WechatPay is initialised with the context and app id before its instance starts the
 * payment.
 */
package app.pay2;

import android.content.Context;

import app.log.Logger;
import callback.ResultCallback;

public class WechatPayTools {
    //下面开始操作微信支付代码
    public static void doWxPay(Context context, String wechatAppId, String orderNo, ResultCallback callback) {
        Logger.info("PAY-WechatPayTools", "doWXPay start");
        WechatPay.init(context, wechatAppId);
        WechatPay.getInstance().doPay(orderNo, new WechatPay.PayCallback() {
            @Override
            public void onSuccess() {
                Logger.info("PAY-WechatPayTools", "doWXPay success");
                callback.onResult(0, "微信支付成功");
            }

            @Override
            public void onCancel() {
                Logger.info("PAY-WechatPayTools", "doWXPay cancel");
                callback.onResult(4, "支付取消");
            }

            @Override
            public void onError(int errorCode) {
                Logger.info("PAY-WechatPayTools", "doWXPay error errorCode:" + errorCode);
                // Error codes outside 1 to 3 are logged but do not call the callback.
                switch (errorCode) {
                    case 1://表示未安装微信或者微信版本过低
                        callback.onResult(1, "未安装微信或微信版本过低");
                        break;
                    case 2://表示参数错误
                        callback.onResult(2, "参数错误");
                        break;
                    case 3://表示支付失败
                        callback.onResult(3, "支付失败");
                        break;
                }

            }
        });
    }

}
