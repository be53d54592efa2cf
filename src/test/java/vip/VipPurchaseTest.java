/*
 * Drives the VIP purchase dialog and order refreshes under Robolectric against loopback servers
 * from CmsStandInSupport. The plain server answers every order as unpaid; PaidCmsStandIn answers
 * every order as paid. Each test starts signed out with no pending sync, and reads the per-tab VIP
 * icons through reflection on HomeController's vipIcon field. The tests cover paying while signed
 * out, paying while signed in with no WeChat app, polling after a reported payment, and the paid
 * state reaching every tab and being dropped after the app returns from the background. After each
 * test the plain server is restored and DialogX's dismiss timer is cancelled.
 */
package vip;

import static com.drarinex.musciextract.TestSupport.findText;
import static com.drarinex.musciextract.TestSupport.findView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.drarinex.musciextract.MainApplication;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.TestSupport;
import com.drarinex.musciextract.activity.MainActivity;
import com.drarinex.musciextract.home.HomeController;
import com.drarinex.musciextract.home.HomeDiscoverController;
import com.drarinex.musciextract.home.HomeFragment;
import com.drarinex.pay.widget.WechatPayBtn;
import com.drarinex.server.CmsStandInSupport;
import com.drarinex.server.PaidCmsStandIn;
import com.kongzue.dialogx.dialogs.WaitDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.core.UserManager;
import app.media3.AppConfig;
import app.pay.UserOrderService;
import app.settings.KvStore;

/** VIP purchase and the order refresh against the server stand-in; billing is never paid there. */
@RunWith(RobolectricTestRunner.class)
public class VipPurchaseTest {

    /**
     * Resets both the stored keys and the in-memory order, so that a login or paid flag left by an
     * earlier test cannot carry over. clearSyncPending undoes what startSyncWait leaves.
     */
    @Before
    public void signedOutWithNoPaymentPending() {
        VipPurchaser.clearSyncPending();
        KvStore.getInstance().putString("APP_WXLOGIN_USER_ID", "");
        KvStore.getInstance().putBoolean("IS_PAYED", false);
        AppConfig.setSignature("");
        UserOrderService.getInstance().clearOrder();
    }

    @After
    public void unpaidServer() throws Exception {
        // The last test points cms.host at a paid server, so every test ends by pointing it back
        // at the plain one. That test also calls this method halfway through to switch servers.
        System.setProperty("cms.host", CmsStandInSupport.standIn());
        // DialogX closes a tip on a Timer thread of its own, which would post into the next test.
        Field timer = WaitDialog.class.getDeclaredField("delayDismissTimer");
        timer.setAccessible(true);
        if (timer.get(null) != null) {
            ((java.util.Timer) timer.get(null)).cancel();
        }
    }

    /** Idles the main looper letting its clock run (the order polling posts delayed retries). */
    private static boolean await(BooleanSupplier condition, double seconds) {
        // The deadline is wall-clock time: 60 seconds gives now plus 60000 ms. Each pass advances
        // the main looper's clock by 100 ms, so delayed retries fire sooner than in real time. The
        // 20 ms sleep gives background network threads real time to answer.
        long deadline = System.currentTimeMillis() + (long) (seconds * 1000);
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return true;
    }

    private static HomeFragment home(ActivityController<MainActivity> main) {
        TestSupport.idle();
        // Idling first lets a pending fragment transaction run before the fragment is looked up by
        // the tag "HomeFragment".
        return (HomeFragment) main.get().getSupportFragmentManager().findFragmentByTag("HomeFragment");
    }

    private static ActivityController<MainActivity> startMain() {
        // Marks the privacy dialog as shown and runs the post-agreement init before the activity
        // is built. The returned controller lets the test pause, stop, start and resume
        // MainActivity later.
        KvStore.getInstance().putBoolean("APP_IS_SHOWED_PRIVACY_DIALOG", true);
        MainApplication.initAfterPrivacyAgree();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** The top-bar VIP icon of every tab. */
    private static List<ImageView> vipIcons(HomeFragment home) throws Exception {
        ViewGroup pager = home.getView().findViewById(R.id.viewpager);
        ((ViewPager) pager).setCurrentItem(3);
        TestSupport.idle();
        Field field = HomeController.class.getDeclaredField("vipIcon");
        field.setAccessible(true);
        List<ImageView> icons = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            icons.add((ImageView) field.get(pager.getChildAt(i)));
        }
        return icons;
    }

    /** Taps the Discover tab's VIP icon (once the order is known) and the dialog's pay button. */
    private static View payFromVipIcon(HomeFragment home, int planId) throws Exception {
        ImageView icon = vipIcons(home).get(0);
        assertTrue(TestSupport.waitUntil(() -> icon.getVisibility() == View.VISIBLE, 20));
        icon.performClick();
        TestSupport.idle();
        View decor = home.getActivity().getWindow().getDecorView();
        assertNotNull(findText(decor, "开通VIP"));
        // A planId of 0 keeps the dialog's default plan; otherwise the view with that id is
        // clicked before paying.
        if (planId != 0) {
            decor.findViewById(planId).performClick();
        }
        findView(decor, WechatPayBtn.class).performClick();
        TestSupport.idle();
        return decor;
    }

    @Test
    public void notLoggedInAsksForLoginFirst() throws Exception {
        HomeFragment home = TestSupport.startHome();
        View decor = payFromVipIcon(home, 0);
        // The login request cannot reach WeChat here, so the kept plan is dropped again.
        assertNotNull(findText(decor, "您还未安装微信客户端！"));
        assertFalse(app.settings.AdPolicy.adsEnabled);
        assertFalse(UserOrderService.getInstance().isLogin());
    }

    @Test
    public void loggedInOrderIsCreatedButPaymentNeverCompletes() throws Exception {
        HomeFragment home = TestSupport.startHome();
        CmsStandInSupport.wechatLogin("code-vip");
        View decor = payFromVipIcon(home, 2131231121);
        // The stand-in created the order; the WeChat Pay step has no app here, the order stays unpaid.
        assertTrue(TestSupport.waitUntil(() -> findText(decor, "未安装微信或微信版本过低") != null, 20));
        assertFalse(KvStore.getInstance().getBoolean("IS_PAYED"));
        assertTrue(UserManager.getInstance().isFreeLevel());
        assertFalse(vipIcons(home).get(0).isSelected());
    }

    @Test
    public void pendingPaymentPollsTheOrderUntilItGivesUp() throws Exception {
        HomeFragment home = TestSupport.startHome();
        CmsStandInSupport.wechatLogin("code-poll");
        // What a reported WeChat payment leaves: the sync window.
        VipPurchaser.startSyncWait();
        ImageView icon = vipIcons(home).get(0);
        icon.performClick();
        TestSupport.idle();
        View decor = home.getActivity().getWindow().getDecorView();
        assertNotNull(findText(decor, "VIP状态正在同步，请稍候"));
        // await is used here instead of waitUntil because polling posts delayed retries that need
        // the looper clock advanced. Billing never reports paid, so polling gives up and shows
        // this message.
        assertTrue(await(() -> findText(decor, "支付成功，VIP状态同步中，请稍后刷新") != null, 60));
        assertFalse(KvStore.getInstance().getBoolean("IS_PAYED"));
        assertTrue(UserManager.getInstance().isFreeLevel());
    }

    @Test
    public void orderRefreshOnHomeCreateAndForegroundReachesEveryTab() throws Exception {
        // start launches a fresh paid process on every call; this one serves only this test.
        System.setProperty("cms.host", CmsStandInSupport.start(PaidCmsStandIn.class));
        ActivityController<MainActivity> main = startMain();
        HomeFragment home = home(main);
        CmsStandInSupport.wechatLogin("code-paid");
        List<ImageView> icons = vipIcons(home);
        assertEquals(4, icons.size());
        // HomeFragment's refresh (then the login's) -> PayEvent -> every tab's updateVipState.
        assertTrue(TestSupport.waitUntil(() -> icons.stream().allMatch(View::isSelected), 20));
        TextView vipText = home.getView().findViewById(R.id.vip_remain_time);
        assertTrue(vipText.getText().toString().startsWith("剩余"));
        assertFalse(UserManager.getInstance().isFreeLevel());
        assertTrue(KvStore.getInstance().getBoolean("IS_PAYED"));

        // Back from the background the order is fetched again: the plain stand-in says unpaid.
        unpaidServer();
        // Pausing, stopping, then starting and resuming the controller sends the app to the
        // background and back. That triggers a new order fetch, now answered by the plain server,
        // so every icon loses its selection.
        main.pause().stop();
        main.start().resume();
        assertTrue(TestSupport.waitUntil(() -> icons.stream().noneMatch(View::isSelected), 20));
        assertTrue(UserManager.getInstance().isFreeLevel());
    }
}
