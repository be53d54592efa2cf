/*
 * Drives the account screen reached from the Me tab's login area under Robolectric. openAccount
 * logs in by handing an auth code to the WeChat entry activity, then builds LoginInfoActivity from
 * the intent that the home activity started. One test confirms logout in a dialog; the other asks
 * the loopback server to delete the account. assertLoggedOut then checks that the stored user id,
 * signature, paid flag and order-service login were all cleared, and that the Me tab's nickname
 * went back to the sign-in prompt.
 */
package com.drarinex.pay.activity;

import static com.drarinex.musciextract.TestSupport.clickText;
import static com.drarinex.musciextract.TestSupport.findText;
import static com.drarinex.musciextract.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.drarinex.musciextract.R;
import com.drarinex.musciextract.TestSupport;
import com.drarinex.musciextract.home.HomeFragment;
import com.drarinex.server.CmsStandInSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.media3.AppConfig;
import app.pay.UserOrderService;
import app.settings.KvStore;

/** Me login area -> account screen: logout, and delete account through the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** Logs in as WeChat would, opens the Me tab and its login area: the account screen. */
    private static LoginInfoActivity openAccount(HomeFragment home, String authCode) {
        // wechatLogin returns only after the stored user id differs from its value before the
        // call, so the id checked here is the one the server just assigned.
        String userId = CmsStandInSupport.wechatLogin(authCode);
        assertEquals(28, userId.length());
        ((ViewPager) home.getView().findViewById(R.id.viewpager)).setCurrentItem(3);
        TestSupport.idle();
        // Under Robolectric the click only records a started intent. nextStarted takes that intent
        // and the screen is built from it, so the screen sees what the click passed.
        home.getView().findViewById(R.id.login_status_area).performClick();
        LoginInfoActivity account = Robolectric.buildActivity(LoginInfoActivity.class,
                TestSupport.nextStarted(home.getActivity(), LoginInfoActivity.class)).setup().get();
        // These two visibilities show that the screen saw a logged-in user before any action is
        // tried.
        assertEquals(View.VISIBLE, account.findViewById(R.id.logout_button).getVisibility());
        assertEquals(View.GONE, account.findViewById(R.id.login_button).getVisibility());
        return account;
    }

    private static void assertLoggedOut(HomeFragment home, LoginInfoActivity account) {
        assertTrue(account.isFinishing());
        assertEquals("", KvStore.getInstance().getString("APP_WXLOGIN_USER_ID", ""));
        assertEquals("", AppConfig.getSignature());
        assertFalse(KvStore.getInstance().getBoolean("IS_PAYED"));
        assertFalse(UserOrderService.getInstance().isLogin());
        // The unpaid PayEvent reaches the Me tab, which asks to sign in again.
        TextView nickname = home.getView().findViewById(R.id.user_nickname);
        // The prompt arrives asynchronously through the PayEvent, so it is polled for.
        // contentEquals compares the CharSequence without converting it.
        assertTrue(waitUntil(() -> "请登录账号".contentEquals(nickname.getText()), 20));
    }

    @Test
    public void logoutClearsTheSession() {
        HomeFragment home = TestSupport.startHome();
        LoginInfoActivity account = openAccount(home, "code-logout");
        TextView nickname = home.getView().findViewById(R.id.user_nickname);
        assertTrue(waitUntil(() -> nickname.getText().toString().startsWith("微信用户"), 20));

        // Logout first opens a confirmation dialog; the session is only cleared once "是" is
        // clicked in it.
        account.findViewById(R.id.logout_button).performClick();
        TestSupport.idle();
        View decor = account.getWindow().getDecorView();
        assertNotNull(findText(decor, "确定退出吗？"));
        clickText(decor, "是");
        TestSupport.idle();
        assertLoggedOut(home, account);
    }

    @Test
    public void deleteAccountReleasesTheUserOnTheServerAndLogsOut() {
        HomeFragment home = TestSupport.startHome();
        LoginInfoActivity account = openAccount(home, "code-delete");
        account.findViewById(R.id.cancel_account_button).performClick();
        TestSupport.idle();
        View decor = account.getWindow().getDecorView();
        // Confirming sends the delete request to the loopback server. Its success text is searched
        // on both the account window and the home window, since either may be on top when it
        // appears.
        clickText(decor, "是");
        // The stand-in's own answer is shown.
        assertTrue(waitUntil(() -> findText(account.getWindow().getDecorView(), "注销成功") != null
                || findText(home.getActivity().getWindow().getDecorView(), "注销成功") != null, 20));
        // Deleting also sets this flag, which logout does not; the remaining checks are the same
        // as for a plain logout.
        assertTrue(KvStore.getInstance().getBoolean("APP_IS_LOGIN_OUT_ACCOUT"));
        assertLoggedOut(home, account);
    }
}
