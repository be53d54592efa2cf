/*
 * Drives the VIP purchase flow. showVipDialog lets the user pick one of three plans, then either
 * starts a WeChat login (stashing the plan in AdPolicy fields) or calls startWechatPay to create
 * an order. After a successful payment, a deadline persisted in KvStore opens a five-minute sync
 * window. queryOrderStatus then polls the user order on the main handler until it reports paid or
 * the retries run out. While the window is open and the order is unpaid, both entry points are
 * blocked by blockIfSyncing, which restarts polling instead.
 */
package vip;

import com.drarinex.musciextract.R;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import callback.OrderCallback;
import callback.ResultCallback;

import com.kongzue.dialogx.dialogs.BottomDialog;
import com.kongzue.dialogx.dialogs.TipDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.drarinex.common.activity.PrivacyActivity;
import com.drarinex.common.util.EventReportUtil;
import com.drarinex.pay.model.UserOrderModel;
import com.drarinex.pay.widget.WechatPayBtn;

import app.media3.AppConfig;

import java.util.HashMap;

import app.log.Logger;

import app.pay.UserOrderService;
import app.pay.WechatPayService;
import app.pay.WxLoginService;

import app.settings.AdPolicy;
import app.settings.KvStore;

import testenv.TestEnvironment;

import app.threads.ThreadManager;

import app.core.UserManager;

public class VipPurchaser {

    /**
     * KvStore key holding the sync deadline in epoch milliseconds; 0 means no sync is pending.
     */
    private static final String PAY_SYNC_PENDING_UNTIL = "PAY_SYNC_PENDING_UNTIL";
    /**
     * 5 * 60 * 1000 = 300000 ms, so the window is five minutes.
     */
    private static final long PAY_SYNC_PENDING_WINDOW_MS = 5 * 60 * 1000L;
    private static final long PAY_SYNC_RETRY_DELAY_MS = 500L;
    /**
     * Polling runs for retryCount 0 through 12, which is 13 queries at most, with twelve 500 ms
     * gaps, so about 6 s plus request time.
     */
    private static final int PAY_SYNC_MAX_RETRY = 12;

    static void startSyncWait() {
        setSyncPendingWindow();
    }

    static void retryQueryStatus(int retryCount) {
        queryOrderStatus(retryCount);
    }

    /**
     * Writing 0 makes the next isSyncPending call see an expired deadline.
     */
    public static void clearSyncPending() {
        KvStore.getInstance().putLong(PAY_SYNC_PENDING_UNTIL, 0L);
    }

    public static void startWechatPay(
            Activity activity,
            String totalPrice,
            String desc,
            String channelName
    ) {
        // Refuses to create a new order while an earlier payment is still syncing.
        if (blockIfSyncing()) {
            return;
        }
        WaitDialog.show("开通中……");
        // The callback treats code 0 as success; any other code shows msg as an error tip.
        WechatPayService.getInstance().createOrder(activity, totalPrice, desc, channelName, new ResultCallback() {
            @Override
            public void onResult(int code, String msg) {
                Logger.info("doPay result: code:" + code + " msg:" + msg);
                boolean success = code == 0;
                WaitDialog.dismiss();
                TipDialog.show(success ? "微信支付成功，正在同步VIP状态" : msg, success ? WaitDialog.TYPE.SUCCESS : WaitDialog.TYPE.ERROR);
                if (success) {
                    // The window is opened before polling starts, so a tap made while polling is
                    // in progress is already blocked.
                    startSyncWait();
                    retryQueryStatus(0);
                } else {
                    // On failure, the order is refreshed once without retries or a sync window.
                    UserManager.getInstance().refreshUserOrder();
                }

                HashMap<String, String> param = new HashMap<>();
                param.put("code", String.valueOf(code));
                param.put("msg", msg);

                if (success) {
                    EventReportUtil.reportEvent("pay_success", param);
                } else {
                    EventReportUtil.reportEvent("pay_fail", param);
                }
            }

        });

        // Reported as soon as the order request is sent, before its result is known.
        HashMap<String, String> payParam = new HashMap<>();
        payParam.put("desc", desc);
        payParam.put("total", totalPrice);
        EventReportUtil.reportEvent("do_pay", payParam);
    }

    /**
     * Returns true when the caller must stop. In that case it shows a waiting tip and starts a
     * fresh polling chain from zero, so each blocked tap starts another chain.
     */
    private static boolean blockIfSyncing() {
        if (!isSyncPending()) {
            return false;
        }
        TipDialog.show("VIP状态正在同步，请稍候", WaitDialog.TYPE.SUCCESS);
        queryOrderStatus(0);
        return true;
    }

    /**
     * A paid order ends the window at once; otherwise the window lasts until the deadline.
     * Example: with the deadline set at t + 300000, a check at t + 299999 is pending, while a
     * check at t + 300000 clears the key and returns false. Both non-pending cases reset the key
     * to 0.
     */
    private static boolean isSyncPending() {
        UserOrderModel model = UserOrderService.getInstance().getUserOrder();
        if (model != null && model.isPayed()) {
            clearSyncPending();
            return false;
        }
        long until = KvStore.getInstance().getLong(PAY_SYNC_PENDING_UNTIL, 0L);
        if (until <= System.currentTimeMillis()) {
            clearSyncPending();
            return false;
        }
        return true;
    }

    private static void setSyncPendingWindow() {
        long until = System.currentTimeMillis() + PAY_SYNC_PENDING_WINDOW_MS;
        KvStore.getInstance().putLong(PAY_SYNC_PENDING_UNTIL, until);
    }


    /**
     * Restores the AdPolicy purchase fields to the 12-month plan defaults with adsEnabled off.
     */
    public static void resetPurchaseConfig() {
        AdPolicy.adsEnabled = false;
        AdPolicy.debugCode = 3000;
        AdPolicy.channel = AppConfig.getPackageName() + "-12个月VIP";
        AdPolicy.channelName = "";
    }

    public static void showVipDialog(final Activity activity, final String channelName) {
        if (blockIfSyncing()) {
            return;
        }
        String title = "开通VIP";
        if (TestEnvironment.isTestBuild()) {
            title += "(测试环境)";
        }
        // The dialog body is inflated from vip_pay_dialog, and onBind wires its views each time
        // the layout is bound.
        BottomDialog dialog = new BottomDialog(title, new OnBindView<BottomDialog>(R.layout.vip_pay_dialog) {

            @Override
            public void onBind(final BottomDialog dialog, View v) {
                TextView footerTxt = (TextView) v.findViewById(R.id.vip_protocal);
                footerTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(activity, PrivacyActivity.class);
                        intent.putExtra("KEY_DISPLAY_HTML", 4);
                        activity.startActivity(intent);
                    }
                });

                RadioGroup checkGrp = (RadioGroup) v.findViewById(R.id.rg_radio_group);

                RadioButton checkBoxOneMonth = (RadioButton) v.findViewById(R.id.first_price);
                RadioButton checkBoxThreeMonth = (RadioButton) v.findViewById(R.id.second_price);
                RadioButton checkBoxTwelveMonth = (RadioButton) v.findViewById(R.id.three_price);

                WechatPayBtn payBtn = (WechatPayBtn) v.findViewById(R.id.pay_btn);


                // One-element arrays let the anonymous listeners below update the selected plan.
                // The defaults match the 12-month option, so they apply when the user pays without
                // changing the selection.
                final int[] totalPrice = {3000};
                final String[] desc = {AppConfig.getPackageName() + "-12个月VIP"};

                checkGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int i) {
                        // Maps each radio button id to its price and description. An id matching
                        // none of them leaves the previous choice unchanged.
                        if (checkBoxOneMonth.getId() == i) {
                            totalPrice[0] = 600;
                            desc[0] = AppConfig.getPackageName() + "-1个月VIP";
                        } else if (checkBoxThreeMonth.getId() == i) {
                            totalPrice[0] = 1500;
                            desc[0] = AppConfig.getPackageName() + "-3个月VIP";
                        } else if (checkBoxTwelveMonth.getId() == i) {
                            totalPrice[0] = 3000;
                            desc[0] = AppConfig.getPackageName() + "-12个月VIP";
                        }
                    }
                });

                payBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A user who is not logged in is not charged yet. The chosen plan and
                        // channel are stored in AdPolicy fields and a WeChat auth request is sent.
                        // If the request cannot be sent, those fields are reset to the defaults.
                        if (!UserOrderService.getInstance().isLogin()) {
                            AdPolicy.adsEnabled = true;
                            AdPolicy.debugCode = totalPrice[0];
                            AdPolicy.channel = desc[0];
                            AdPolicy.channelName = channelName;
                            if (!WxLoginService.getInstance().sendAuthRequest()) {
                                resetPurchaseConfig();
                            }
                        } else {
                            startWechatPay(activity, String.valueOf(totalPrice[0]), desc[0], channelName);
                        }
                        // The dialog closes on every tap, whichever branch ran.
                        dialog.dismiss();

                    }
                });
            }
        });

        dialog.setBackgroundColor(activity.getResources().getColor(R.color.vip_dialog_background))
                .show();

        UserManager.getInstance().getUserId();
    }

    /**
     * One polling step. A paid order clears the window and shows a success tip. Otherwise it
     * schedules the next step 500 ms later on the main handler until retryCount reaches 12. After
     * that it shows a tip that sync is still under way and leaves the deadline in place.
     */
    private static void queryOrderStatus(final int retryCount) {
        UserManager.getInstance().refreshUserOrder(new OrderCallback() {
            @Override
            public void onUserOrder(UserOrderModel userOrder) {
                if (userOrder != null && userOrder.isPayed()) {
                    clearSyncPending();
                    TipDialog.show("VIP已开通，感谢支持", WaitDialog.TYPE.SUCCESS);
                    return;
                }
                if (retryCount < PAY_SYNC_MAX_RETRY) {
                    ThreadManager.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            retryQueryStatus(retryCount + 1);
                        }
                    }, PAY_SYNC_RETRY_DELAY_MS);
                } else {
                    TipDialog.show("支付成功，VIP状态同步中，请稍后刷新", WaitDialog.TYPE.SUCCESS);
                }
            }
        });
    }

}
