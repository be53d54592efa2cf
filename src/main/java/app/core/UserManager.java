/*
 * Keeps the user id and session for the process and works out the membership level. The single
 * instance restores a stored id into AppConfig on first use. getMembershipLevel ranks users from
 * the review flag, the cached order and a trial setting, and refreshUserOrder fetches the order,
 * caches its paid state and posts a PayEvent.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.MainThread;

import org.greenrobot.eventbus.EventBus;
import callback.OrderCallback;
import app.media3.AppConfig;
import event.PayEvent;
import app.log.Logger;
import app.pay.UserOrderService;
import app.settings.KvStore;
import com.drarinex.base.app.BaseApplication;
import com.drarinex.common.util.ConfigUtil;
import com.drarinex.pay.model.UserOrderModel;
import vip.VipPurchaser;

public class UserManager {
    private static volatile UserManager instance;
    private volatile boolean initialized = false;

    private UserManager(Context context) {
        restoreUserId();
    }

    /**
     * Double-checked locking on the volatile field creates one instance, built with the
     * application context.
     */
    @MainThread
    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager(BaseApplication.getContext());
                }
            }
        }
        return instance;
    }

    /**
     * The body runs once per instance: initialized is set even when neither stored id has the
     * expected length, so later calls from getUserId do not re-read the store. The session is
     * restored only when an id is accepted, and the 28-length key is tried before the 16-length
     * one.
     */
    private void restoreUserId() {
        if (this.initialized) {
            return;
        }
        // stored ids are told apart by length: 28 for a WeChat openid, 16 for a client id
        String oaid = KvStore.getInstance().getString("APP_WXLOGIN_USER_ID", "");
        if (!TextUtils.isEmpty(oaid) && oaid.length() == 28) {
            AppConfig.setSignature(oaid);
            restoreSession();
            Logger.info("UserManager", "isLogin get userid from mmkv wxopenid! userid is :" + oaid);
            this.initialized = true;
            return;
        }
        String userId = KvStore.getInstance().getString("APP_USER_ID", "");
        if (!TextUtils.isEmpty(userId) && userId.length() == 16) {
            AppConfig.setSignature(userId);
            restoreSession();
            Logger.info("UserManager", "isLogin get userid from mmkv clienid! userid is :" + userId);
        }
        this.initialized = true;
    }

    private void restoreSession() {
        AppConfig.setSubtitle(KvStore.getInstance().getString("APP_ACCOUNT_SESSION", ""));
    }

    /**
     * Level 3 for review mode or a paid cached order, 2 when the trial setting matches this
     * version, 1 otherwise; e.g. an unpaid user with the setting empty or "default" gets 1.
     */
    public int getMembershipLevel() {
        if (AppReviewConfig.isAppInReview()) {
            return 3;
        }
        if (UserOrderService.getInstance().getUserOrder() != null && UserOrderService.getInstance().getUserOrder().isPayed()) {
            return 3;
        }
        String unPayAndTestuseVersion = AppSettings.getInstance().getString("appUnPayAndTestuse");
        if (TextUtils.isEmpty(unPayAndTestuseVersion) || "default".equals(unPayAndTestuseVersion)) {
            return 1;
        }
        if (ConfigUtil.isVersionOrAllMatch(unPayAndTestuseVersion)) {
            return 2;
        }
        return 1;
    }

    /**
     * Returns a fixed label for levels 1 and 2, and an empty string for level 3.
     */
    public String getMembershipLabel() {
        switch (getMembershipLevel()) {
            case 1:
                return "开通VIP可用";
            case 2:
                return "限时试用中";
            default:
                return "";
        }
    }

    public String getUserId() {
        restoreUserId();
        return AppConfig.getSignature();
    }

    public boolean isFreeLevel() {
        return getMembershipLevel() == 1;
    }

    public void refreshUserOrder() {
        refreshUserOrder(null);
    }

    /**
     * Nothing is fetched until the privacy dialog flag is set; until then a given callback gets
     * null at once. After a fetch the callback receives the model, valid or not. Caching IS_PAYED
     * and posting the PayEvent happen only for a valid response, and clearing VipPurchaser's
     * pending sync happens only when that response is paid.
     */
    public void refreshUserOrder(final OrderCallback callback) {
        boolean isShowPrivacy = KvStore.getInstance().getBoolean("APP_IS_SHOWED_PRIVACY_DIALOG");
        if (!isShowPrivacy) {
            Logger.info("updateUserOrder return  isShowPrivacy:" + isShowPrivacy + " perm is not allow");
            if (callback != null) {
                callback.onUserOrder(null);
                return;
            }
            return;
        }
        UserOrderService.getInstance().fetchUserOrder(new OrderCallback() {
            @Override
            public void onUserOrder(UserOrderModel userOrderModel) {
                if (userOrderModel != null && userOrderModel.isResponseValid()) {
                    KvStore.getInstance().putBoolean("IS_PAYED", userOrderModel.isPayed());
                    if (userOrderModel.isPayed()) {
                        VipPurchaser.clearSyncPending();
                    }
                    EventBus.getDefault().post(new PayEvent(userOrderModel));
                }
                if (callback != null) {
                    callback.onUserOrder(userOrderModel);
                }
            }
        });
    }
}
