/*
 * Drives the invite screen, reached from the Me tab, against a test server. Opening it needs a
 * login first; after login it shows a six-character own code, shares and copies that code, and
 * badges the Me item. A friend's code is refused when it is unknown or the user's own, is accepted
 * once, and lowers the inviter's remaining count; an unreachable host shows the failure tip. Each
 * test starts signed out on the Me tab, and every opened InviteActivity is kept so it can be torn
 * down afterwards.
 */
package com.drarinex.invite;

import static com.drarinex.musciextract.TestSupport.clickText;
import static com.drarinex.musciextract.TestSupport.findText;
import static com.drarinex.musciextract.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.drarinex.musciextract.R;
import com.drarinex.musciextract.TestSupport;
import com.drarinex.musciextract.home.HomeFragment;
import com.drarinex.server.CmsStandInSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.codeinput.CodeInputView;
import app.media3.AppConfig;
import app.pay.UserOrderService;
import app.settings.KvStore;

/** Me -> invite (login first) against the server stand-in: own code, share, entering a friend's code. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {
    /**
     * The home screen the current test drives; signedOut sets it afresh before each test.
     */
    private HomeFragment home;
    /**
     * Every invite screen opened, kept so closeInvites can destroy the ones still alive.
     */
    private final List<ActivityController<InviteActivity>> opened = new ArrayList<>();

    @Before
    public void signedOut() {
        // A blank user id, a blank signature and no order make each test start signed out; these
        // stores outlive a single test.
        KvStore.getInstance().putString("APP_WXLOGIN_USER_ID", "");
        AppConfig.setSignature("");
        UserOrderService.getInstance().clearOrder();
        home = TestSupport.startHome();
        ((ViewPager) home.getView().findViewById(R.id.viewpager)).setCurrentItem(3);
        TestSupport.idle();
    }

    @After
    public void closeInvites() {
        // The event bus outlives a test: left open, a screen would answer the next test's events.
        for (ActivityController<InviteActivity> invite : opened) {
            // Screens already destroyed, for example by the mid-test closeInvites call, are
            // skipped so each one is torn down only once.
            if (!invite.get().isDestroyed()) {
                invite.pause().stop().destroy();
            }
        }
    }

    /** Me -> invite item -> InviteActivity, once its record has loaded. */
    private ActivityController<InviteActivity> openInvite() {
        // Once a record has loaded, the item carries the reward.
        clickText(home.getView(), findText(home.getView(), "邀请好友") != null ? "邀请好友" : "邀请好友-7天VIP");
        ActivityController<InviteActivity> invite = Robolectric.buildActivity(InviteActivity.class,
                TestSupport.nextStarted(home.getActivity(), InviteActivity.class)).setup();
        opened.add(invite);
        // The own code arrives from the server asynchronously; while the card's code is empty the
        // record has not loaded, so this waits up to 20 s.
        assertTrue(waitUntil(() -> !"".equals(myCard(invite.get()).getCode()), 20));
        return invite;
    }

    private static CodeInputView myCard(InviteActivity activity) {
        return (CodeInputView) ((android.view.ViewGroup) activity.findViewById(R.id.invite_my_code_card_container)).getChildAt(0);
    }

    private static CodeInputView entryCard(InviteActivity activity) {
        return (CodeInputView) ((android.view.ViewGroup) activity.findViewById(R.id.invite_set_code_card_container)).getChildAt(0);
    }

    /** Types a code into the entry card, taps accept, waits for the server's answer tip. */
    private static void enter(InviteActivity activity, String code, String tip) {
        entryCard(activity).setCode(code);
        clickText(entryCard(activity), "接受邀请");
        assertTrue(tip, waitUntil(() -> findText(activity.getWindow().getDecorView(), tip) != null, 20));
    }

    @Test
    public void inviteNeedsLoginThenSharesOwnCodeAndBadgesMe() {
        clickText(home.getView(), "邀请好友");
        // Signed out, the tap starts no activity at all.
        assertNull(shadowOf(home.getActivity()).getNextStartedActivity());

        CmsStandInSupport.wechatLogin("code-inviter");
        InviteActivity invite = openInvite().get();
        String code = myCard(invite).getCode();
        // Codes have six characters; the split paste below relies on this.
        assertEquals(6, code.length());
        assertNotNull(findText(invite.getWindow().getDecorView(), "好友填写后，你可获得7天VIP\n还可邀请 10 位好友"));
        // The loaded record badges the Me item with the reward.
        assertTrue(waitUntil(() -> findText(home.getView(), "邀请好友-7天VIP") != null, 5));

        clickText(myCard(invite), "复制并分享");
        Intent chooser = shadowOf(invite).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(code));
        ClipboardManager clip = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(send.getStringExtra(Intent.EXTRA_TEXT), clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void friendsCodeIsAcceptedOnceAndCountedForTheInviter() {
        CmsStandInSupport.wechatLogin("code-a");
        ActivityController<InviteActivity> a = openInvite();
        String codeA = myCard(a.get()).getCode();
        // Closes A's screen before switching users so it cannot answer B's events; the teardown
        // later skips it as destroyed.
        closeInvites();

        CmsStandInSupport.wechatLogin("code-b");
        InviteActivity b = openInvite().get();
        // Wrong code and own code: the server's tip, the entry cleared.
        enter(b, "QQQQQQ".equals(codeA) ? "WWWWWW" : "QQQQQQ", "邀请码不存在");
        assertEquals("", entryCard(b).getCode());
        // The user's own code gets a refusal tip of its own.
        enter(b, myCard(b).getCode(), "不能填写自己的邀请码");

        // A pasted code with a separator keeps all its characters.
        entryCard(b).setCode(codeA.substring(0, 3) + "-" + codeA.substring(3));
        // A pasted "abc-def" reads back as "abcdef": the separator is dropped and all six
        // characters remain.
        assertEquals(codeA, entryCard(b).getCode());
        enter(b, codeA, "填写成功，已获得7天VIP");
        // InviteSuccessEvent reloads the record: the entry card turns read-only with the code.
        assertTrue(waitUntil(() -> findText(b.getWindow().getDecorView(), "已填写邀请码") != null, 20));
        assertEquals(codeA, entryCard(b).getCode());

        CmsStandInSupport.wechatLogin("code-a");
        InviteActivity again = openInvite().get();
        // After B accepted, A's remaining count went from 10 to 9.
        assertNotNull(findText(again.getWindow().getDecorView(), "好友填写后，你可获得7天VIP\n还可邀请 9 位好友"));
    }

    @Test
    public void unreachableServerShowsTheFailureTip() {
        CmsStandInSupport.wechatLogin("code-offline");
        InviteActivity invite = openInvite().get();
        String code = myCard(invite).getCode();
        // The host is switched only after the record has loaded, so only the accept request goes
        // to loopback port 9, where no answer is expected.
        System.setProperty("cms.host", "127.0.0.1:9");
        // The code differs from the user's own, so the failure tip rather than the own-code
        // refusal is what should appear.
        enter(invite, code.equals("ABCDEF") ? "BCDEFG" : "ABCDEF", "请求失败");
    }
}
