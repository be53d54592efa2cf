package com.drarinex.musciextract.wxapi;

import static com.drarinex.musciextract.TestSupport.findText;
import static com.drarinex.musciextract.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.drarinex.musciextract.R;
import com.drarinex.musciextract.TestSupport;
import com.drarinex.musciextract.home.HomeFragment;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.media3.AppConfig;
import app.pay.UserOrderService;
import app.settings.AdPolicy;
import app.settings.KvStore;

/** WeChat login from the Me tab against the server stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public class WechatLoginTest {

    @Test
    public void authCodeFromWechatLogsInAndMeTabShowsTheUser() {
        HomeFragment home = TestSupport.startHome();
        View root = home.getView();
        ((androidx.viewpager.widget.ViewPager) root.findViewById(R.id.viewpager)).setCurrentItem(3);
        TestSupport.idle();
        View loginArea = root.findViewById(R.id.login_status_area);
        assertNotNull(loginArea);
        // No WeChat app here: the SDK says so and the code's own message shows.
        loginArea.performClick();
        TestSupport.idle();
        assertNotNull(findText(home.getActivity().getWindow().getDecorView(), "您还未安装微信客户端！"));

        // What WeChat answers after the user agreed: an auth code to WXEntryActivity.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "auth-code-1";
        entry.onResp(resp);
        assertTrue(entry.isFinishing());

        TextView nickname = root.findViewById(R.id.user_nickname);
        assertTrue(waitUntil(() -> nickname.getText().toString().startsWith("微信用户"), 20));
        String userId = KvStore.getInstance().getString("APP_WXLOGIN_USER_ID", "");
        assertEquals(28, userId.length());
        assertEquals(userId, AppConfig.getSignature());
    }

    @Test
    public void refusedAuthCodeDuringPurchaseShowsTheFailureTipAndStaysLoggedOut() {
        KvStore.getInstance().putString("APP_WXLOGIN_USER_ID", "");
        AppConfig.setSignature("");
        HomeFragment home = TestSupport.startHome();
        View decor = home.getActivity().getWindow().getDecorView();
        // What the VIP dialog's pay button leaves while it asks WeChat for a login.
        AdPolicy.adsEnabled = true;
        ActivityController<WXEntryActivity> entry = Robolectric.buildActivity(WXEntryActivity.class).setup();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "";
        entry.get().onResp(resp);
        // It finished itself; the system then takes it down and the home screen is on top again.
        entry.pause().stop().destroy();

        assertTrue(waitUntil(() -> findText(decor, "登录失败，请稍后重试") != null, 20));
        assertEquals(null, findText(decor, "登录成功"));
        assertFalse(UserOrderService.getInstance().isLogin());
        assertFalse(AdPolicy.adsEnabled);
    }
}
