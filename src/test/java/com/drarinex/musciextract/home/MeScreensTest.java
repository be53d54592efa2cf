/*
 * Covers the Me page's own entries: shipped documents opened from Me, About and Settings, the ICP
 * record link, feedback, release notes, the server-driven update entry and forced update, the
 * rating card, and hidden debug entries. Each test starts a home fragment, switches its pager to
 * the Me page and clicks rows by their text, then builds the activity that the click asked for
 * from the recorded intent. start resets the server config, the rating threshold and the three
 * success counters, because these live in shared stores that outlast a single test.
 */
package com.drarinex.musciextract.home;

import static com.drarinex.musciextract.TestSupport.clickText;
import static com.drarinex.musciextract.TestSupport.findText;
import static com.drarinex.musciextract.TestSupport.findView;
import static com.drarinex.musciextract.TestSupport.idle;
import static com.drarinex.musciextract.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.drarinex.base.app.BaseApplication;
import com.drarinex.common.activity.FeedbackActivity;
import com.drarinex.common.activity.PrivacyActivity;
import com.drarinex.common.info.ServerConfig;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.TestSupport;
import com.drarinex.musciextract.activity.AboutActivity;
import com.drarinex.musciextract.activity.SettingActivity;
import com.drarinex.musciextract.activity.UpdateListActivity;
import com.drarinex.musciextract.web.WebviewActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import app.feature.FeatureConfig;
import app.settings.ConfigManager;
import app.settings.KvStore;

/** The Me tab's own screens: documents, About, ICP link, feedback, release notes, update, rating, debug entries. */
@RunWith(RobolectricTestRunner.class)
public class MeScreensTest {

    private HomeFragment home;
    private MeHomeController me;

    @Before
    public void start() {
        // A null server config leaves the shipped defaults in effect, which the first half of the
        // update test depends on.
        ConfigManager.getInstance().setServerConfig(null);
        // Puts the rating threshold back to its default, because the rating test raises it.
        KvStore.getInstance().putInt(FeatureConfig.rateStarSuccNumKey, FeatureConfig.defaultRateStarSuccNum);
        for (String key : new String[]{"EDIT_AUDIO_SUCCESS_COUNT", "EDIT_VIDEO_SUCCESS_COUNT", "EDIT_IMAGE_SUCCESS_COUNT"}) {
            KvStore.getInstance().putInt(key, 0);
        }
    }

    /**
     * Index 3 of the home pager is the Me page; idle lets the page switch finish before
     * MeHomeController is looked up.
     */
    private void startOnMe() {
        home = TestSupport.startHome();
        ViewPager pager = home.getView().findViewById(R.id.viewpager);
        pager.setCurrentItem(3);
        idle();
        me = findView(home.getView(), MeHomeController.class);
    }

    private static String asset(String name) throws Exception {
        // Reads the document file as shipped, with the path relative to the directory the tests
        // run in, decoded as UTF-8.
        return new String(Files.readAllBytes(Paths.get("src/main/assets/docs", name)), StandardCharsets.UTF_8);
    }

    /** Clicks the row, checks PrivacyActivity was asked for the document and shows its shipped text. */
    private static void openDocument(Activity from, View root, String row, int key, String asset) throws Exception {
        clickText(root, row);
        Intent intent = nextStarted(from, PrivacyActivity.class);
        // The document is chosen by the int under KEY_DISPLAY_HTML; 0 is the value read when the
        // extra is missing, and no expected key is 0.
        assertEquals(key, intent.getIntExtra("KEY_DISPLAY_HTML", 0));
        PrivacyActivity doc = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
        String text = ((TextView) doc.findViewById(R.id.privacy_text)).getText().toString();
        // Checking for non-empty text first keeps an empty screen and an empty file from passing
        // as equal.
        assertFalse(text.isEmpty());
        assertEquals(asset(asset), text);
    }

    @Test
    public void documentsOpenFromMeAboutAndSettingsWithTheirShippedText() throws Exception {
        startOnMe();
        Activity main = home.getActivity();
        // On the Me page the privacy row's text is wrapped in 《 》 marks, while Settings shows the
        // bare title; both must request key 1.
        openDocument(main, me, "《" + main.getString(R.string.about_app_privacy) + "》", 1, "privacy_policy.txt");

        clickText(me, main.getString(R.string.me_title_about));
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, nextStarted(main, AboutActivity.class)).setup().get();
        View aboutRoot = about.getWindow().getDecorView();
        openDocument(about, aboutRoot, about.getString(R.string.about_user_agreement), 2, "user_agreement.txt");
        openDocument(about, aboutRoot, about.getString(R.string.about_disclaimer), 3, "disclaimer.txt");

        clickText(me, main.getString(R.string.me_title_setting));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, nextStarted(main, SettingActivity.class)).setup().get();
        View settingsRoot = settings.getWindow().getDecorView();
        openDocument(settings, settingsRoot, settings.getString(R.string.about_app_privacy), 1, "privacy_policy.txt");
        openDocument(settings, settingsRoot, settings.getString(R.string.about_personal_info_collection), 5, "personal_info_collection.txt");
        openDocument(settings, settingsRoot, settings.getString(R.string.about_third_party_sdk), 6, "third_party_sdk.txt");
    }

    @Test
    public void icpLinkOpensTheRecordPageInTheWebScreen() {
        startOnMe();
        clickText(me, home.getString(R.string.me_website_record));
        Intent intent = nextStarted(home.getActivity(), WebviewActivity.class);
        assertEquals("https://beian.miit.gov.cn/", intent.getStringExtra("URL"));
        WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        WebView view = findView(web.getWindow().getDecorView(), WebView.class);
        // Checks that the URL was actually loaded into the WebView, not only passed in the intent.
        assertEquals("https://beian.miit.gov.cn/", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void feedbackIsRecordedOnlyWithText() {
        startOnMe();
        clickText(me, home.getString(R.string.me_title_feedback));
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class,
                nextStarted(home.getActivity(), FeedbackActivity.class)).setup().get();
        // Submitting with an empty input must leave the screen open.
        feedback.findViewById(R.id.feedback_submit).performClick();
        idle();
        assertFalse(feedback.isFinishing());
        ((EditText) feedback.findViewById(R.id.feedback_input)).setText("合并后没有声音");
        feedback.findViewById(R.id.feedback_submit).performClick();
        idle();
        assertTrue(feedback.isFinishing());
        boolean reported = false;
        // The report is read from the log under tag MobclickAgent; any entry that starts with
        // "event feedback" and contains the typed text counts.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            reported |= item.msg.startsWith("event feedback") && item.msg.contains("合并后没有声音");
        }
        assertTrue(reported);
    }

    @Test
    public void releaseNotesListEveryReleaseNewestFirst() {
        UpdateListActivity notes = Robolectric.buildActivity(UpdateListActivity.class).setup().get();
        LinearLayout list = notes.findViewById(2131231137);
        // One child view per entry in updateItems, there must be more than 20 entries, and the
        // first child must hold the heading of the newest release.
        assertEquals(notes.updateItems.size(), list.getChildCount());
        assertTrue(notes.updateItems.size() > 20);
        assertNotNull(findText(list.getChildAt(0), "2021.9.9 - version 1.5.5"));
    }

    @Test
    public void updateEntryAndForcedUpdateFollowTheServerConfig() throws Exception {
        // The shipped defaults: no update entry, no forced update.
        startOnMe();
        // The entry title is the format string filled with the server version; with no server
        // config, no entry for 198 may appear.
        assertNull(findText(me, String.format(home.getString(R.string.me_title_update_app), "198")));
        assertNull(findText(home.getActivity().getWindow().getDecorView(), "当前版本过低"));

        // The server announces 198 and forces every older version to update.
        ConfigManager.getInstance().setServerConfig(new ServerConfig(new JSONObject("{\"appVersion\":198,\"appMustUpdate\":\"197-ALL\"}")));
        // A new home is started so that the new config is read when it starts.
        startOnMe();
        Activity main = home.getActivity();
        View dialogText = findText(main.getWindow().getDecorView(), "当前版本过低");
        assertNotNull("forced update dialog", dialogText);
        clickText(main.getWindow().getDecorView(), "确定");
        // Confirming the dialog must open the app's market page, and the Me update entry below
        // must open the same page.
        assertEquals("market://details?id=com.drarinex.musciextract", shadowOf(main).getNextStartedActivity().getDataString());

        clickText(me, String.format(main.getString(R.string.me_title_update_app), "198"));
        assertEquals("market://details?id=com.drarinex.musciextract", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void rateCardAfterEnoughSuccessesOpensTheMarketAndRaisesTheBar() {
        // 10 audio plus 5 video successes make 15, which must be enough for the rate card to show
        // under the threshold reset in start.
        KvStore.getInstance().putInt("EDIT_AUDIO_SUCCESS_COUNT", 10);
        KvStore.getInstance().putInt("EDIT_VIDEO_SUCCESS_COUNT", 5);
        home = TestSupport.startHome();
        Activity main = home.getActivity();
        View card = home.getView().findViewById(R.id.app_rate_layout);
        assertEquals(View.VISIBLE, card.getVisibility());
        card.findViewById(R.id.app_rate_confirm).performClick();
        idle();
        assertEquals("market://details?id=com.drarinex.musciextract", shadowOf(main).getNextStartedActivity().getDataString());
        // Confirming resets both counters to 0 and raises the threshold to 16; -1 is the fallback,
        // so a key that had been removed would fail these checks.
        assertEquals(0, KvStore.getInstance().getInt("EDIT_AUDIO_SUCCESS_COUNT", -1));
        assertEquals(0, KvStore.getInstance().getInt("EDIT_VIDEO_SUCCESS_COUNT", -1));
        assertEquals(16, FeatureConfig.getRateStarSuccNum());

        // The Me entry opens the market at any time.
        ViewPager pager = home.getView().findViewById(R.id.viewpager);
        pager.setCurrentItem(3);
        idle();
        me = findView(home.getView(), MeHomeController.class);
        clickText(me, main.getString(R.string.me_title_rating));
        assertEquals("market://details?id=com.drarinex.musciextract", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void debugEntriesStayHiddenInANormalRun() {
        // Debug entries depend on BaseApplication.isDebug, so it must be false for the absence
        // checks below to mean anything.
        assertFalse(BaseApplication.isDebug());
        startOnMe();
        assertNotNull(findText(me, home.getString(R.string.me_title_about)));
        for (String debugOnly : new String[]{"edit_debug", "付费", "登录", "激励视频"}) {
            // Each debug-only text must be absent from the Me page; the text is passed as the
            // message so a failure names the entry found.
            assertNull(debugOnly, findText(me, debugOnly));
        }
    }
}
