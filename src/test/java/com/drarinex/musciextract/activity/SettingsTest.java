/*
 * Exercises the settings screen reached from the Me page: choosing English in the language dialog,
 * and the switches for reopening the media picker, ordering Discover features, saving downloaded
 * GIFs as created images, and personal recommendations. Each switch test flips the switch through
 * the real UI with setSwitch, checks that FeatureConfig reports the new value, then drives the
 * code that reads it and compares the outcome in the off and on cases. Settings and data live in
 * KvStore and the database across tests, so start clears the stored language and the language test
 * puts the default locale back at its end.
 */
package com.drarinex.musciextract.activity;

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

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.drarinex.apprecommend.welroro.WelroRoDetailActivity;
import com.drarinex.apprecommend.welroro.data.WelroRoRsp;
import com.drarinex.base.app.BaseApplication;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.TestSupport;
import com.drarinex.musciextract.discover.FeatureLayout;
import com.drarinex.musciextract.discover.FeatureRecyclerAdapter;
import com.drarinex.musciextract.home.HomeFragment;
import com.drarinex.musciextract.home.MeHomeController;
import com.drarinex.server.CmsStandInSupport;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.vincent.filepicker.activity.AudioPickActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.security.Permission;
import java.util.Locale;

import app.core.LocaleManager;
import app.feature.FeatureConfig;
import app.media.DbDataService;
import app.settings.KvStore;

/** The settings screen from the Me tab: the language choice and the four switches, each read by the code that uses it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HomeFragment home;

    @Before
    public void start() {
        // An empty stored language is written before home starts, so a language saved by an
        // earlier test does not carry over.
        KvStore.getInstance().putString("APP_CUR_LANGUAGE", "");
        home = TestSupport.startHome();
    }

    /** Opens Me -> 设置 and returns the settings screen. */
    private SettingActivity openSettings() {
        ViewPager pager = home.getView().findViewById(R.id.viewpager);
        // Index 3 of the home pager is the Me page, where MeHomeController holds the settings row.
        pager.setCurrentItem(3);
        idle();
        MeHomeController me = findView(home.getView(), MeHomeController.class);
        clickText(me, home.getString(R.string.me_title_setting));
        Intent intent = nextStarted(home.getActivity(), SettingActivity.class);
        // The settings activity is built from the intent that the click recorded, not from a fresh
        // one.
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    /** Opens the settings from Me and sets the switch of the row titled res to on. */
    private void setSwitch(int res, boolean on) {
        // Each call opens a fresh settings screen and finishes it afterwards, so the loops below
        // can call it once per round.
        SettingActivity settings = openSettings();
        View view = findText(settings.getWindow().getDecorView(), settings.getString(res));
        // The title text sits inside the list row; climbing parents reaches the
        // QMUICommonListItemView that owns the switch.
        while (!(view instanceof QMUICommonListItemView)) {
            view = (View) view.getParent();
        }
        CompoundButton sw = ((QMUICommonListItemView) view).getSwitch();
        // Clicks only when the state differs, so the switch's handler runs at most once per call
        // and a matching state is left alone.
        if (sw.isChecked() != on) {
            sw.performClick();
        }
        settings.finish();
    }

    /** Blocks System.exit (the restart ends the process) and records its status. */
    static class NoExit extends SecurityManager {
        /**
         * Stays null until checkExit is called, then holds the status that was passed to
         * System.exit.
         */
        Integer status;

        /**
         * Both checkPermission overloads allow everything, so exit is the only action this manager
         * blocks.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }

        @Override
        public void checkExit(int code) {
            status = code;
            // Throwing keeps System.exit from ending the JVM that runs the tests.
            throw new SecurityException("exit " + code);
        }
    }

    @Test
    @SuppressWarnings("removal")
    public void languageChoiceIsStoredRestartsTheAppAndTheStringsFollow() {
        SettingActivity settings = openSettings();
        clickText(settings.getWindow().getDecorView(), settings.getString(R.string.about_change_app_language));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        NoExit noExit = new NoExit();
        // The manager is installed only around the click, and finally removes it even when an
        // exception escapes, so later tests run without it.
        System.setSecurityManager(noExit);
        try {
            // A dialog row reports its choice from performClick itself.
            View row = findText(dialog.getWindow().getDecorView(), "English");
            while (!(row instanceof QMUIDialogMenuItemView)) {
                row = (View) row.getParent();
            }
            // idle lets any work the choice posted to the main looper run before the checks below.
            row.performClick();
            idle();
        } finally {
            System.setSecurityManager(null);
        }
        assertEquals(Locale.ENGLISH, LocaleManager.getInstance().getSavedLocale(BaseApplication.getContext()));
        // AppRestarter: the launcher is scheduled, then the process ends.
        ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
        // The restart shows up as a scheduled alarm whose PendingIntent targets LauncherActivity.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(LauncherActivity.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // The exit must have been requested with status 0.
        assertEquals(Integer.valueOf(0), noExit.status);

        // The screens built after the restart speak English.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("Settings", again.getString(R.string.tab_setting));
        assertNotNull(findText(again.getWindow().getDecorView(), "Language"));
        // Back to the default language for the tests that follow (the application outlives a test).
        LocaleManager.getInstance().setLocale(BaseApplication.getContext(), LocaleManager.simplifiedChinese);
    }

    @Test
    public void backToMediaPickReopensThePickerAfterBackFromAFeaturePage() throws Exception {
        // A two-second sine file is the single audio file the picker returns in both rounds.
        File audio = TestSupport.ffmpeg(new File(tmp.getRoot(), "a.m4a"), "-f", "lavfi", "-i", "sine=duration=2");
        // Off is tried first, then on, and both rounds reuse the home fragment started in start.
        for (boolean on : new boolean[]{false, true}) {
            setSwitch(R.string.setting_back_to_media_pick, on);
            assertEquals(on, FeatureConfig.isBackToMediaPick());

            ViewPager pager = home.getView().findViewById(R.id.viewpager);
            // Index 0 of the home pager is the Discover page.
            pager.setCurrentItem(0);
            idle();
            // Discover -> 音频剪切 -> picker -> the feature page, then Back.
            clickText(home.getView(), home.getString(2131755514));
            TestSupport.pick(home.getActivity(), audio);
            Intent detail = nextStarted(home.getActivity(), EditDetailActivity.class);
            EditDetailActivity page = Robolectric.buildActivity(EditDetailActivity.class, detail).setup().get();
            // Back goes through onKeyDown so the page's own back handling runs and finishes it.
            page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(page.isFinishing());
            // Every start recorded so far, including the first picker request, is drained, so only
            // starts made after Back are seen below.
            while (shadowOf(home.getActivity()).getNextStartedActivityForResult() != null) {
                // drop what was started before Back
            }
            // Pausing and resuming the home fragment makes it react to the return from the feature
            // page: with the switch on it must start AudioPickActivity for a result, with it off
            // it starts nothing.
            home.onPause();
            home.onResume();
            idle();
            org.robolectric.shadows.ShadowActivity.IntentForResult again =
                    shadowOf(home.getActivity()).getNextStartedActivityForResult();
            if (on) {
                assertEquals(AudioPickActivity.class.getName(), again.intent.getComponent().getClassName());
            } else {
                assertNull(again);
            }
        }
    }

    @Test
    public void featureOrderSortsTheDiscoverListsByTheStoredOrder() {
        // The stored order lists type 6 before type 2, so the type of the first list item shows
        // whether that order was applied.
        KvStore.getInstance().putString("FEATURE_ORDER_LIST2", "[6, 2]");
        for (boolean on : new boolean[]{false, true}) {
            setSwitch(R.string.setting_discover_feature_order, on);
            assertEquals(on, FeatureConfig.isFeatureOrder());
            // A new Discover page lists the audio features.
            HomeFragment fresh = TestSupport.startHome();
            View title = findText(fresh.getView(), fresh.getString(R.string.app_famous_audio_functions));
            while (!(title instanceof FeatureLayout)) {
                title = (View) title.getParent();
            }
            RecyclerView list = findView(title, RecyclerView.class);
            // Off keeps the default order, whose first type is 2; on applies the stored order, so
            // 6 comes first.
            int first = ((FeatureRecyclerAdapter) list.getAdapter()).getItems().get(0).getType();
            assertEquals(on ? 6 : 2, first);
        }
    }

    @Test
    public void downloadGifIntoGifPageDecidesWhetherASavedGifIsListed() throws Exception {
        // A hot GIF as the server (its stand-in) serves it.
        File category = new File(CmsStandInSupport.gifDir(), "hot");
        category.mkdirs();
        // A 0.3 s, 10 fps test-pattern GIF in the hot category folder is the file that the detail
        // page below downloads.
        TestSupport.ffmpeg(new File(category, "d.gif"), "-f", "lavfi", "-i", "testsrc=duration=0.3:size=32x32:rate=10");
        for (boolean on : new boolean[]{false, true}) {
            setSwitch(R.string.setting_download_gif_into_gif_page, on);
            assertEquals(on, FeatureConfig.isDownloadGifIntoGifPage());
            // The created-images count before saving; saving must add one only when the switch is
            // on.
            int before = DbDataService.getInstance().listImageEdits().size();
            // The GIF's page: save it.
            WelroRoRsp.Bqb bqb = new WelroRoRsp.Bqb();
            // The id differs per round, "gfalse" then "gtrue", so each round saves under its own
            // id.
            bqb.bqbId = "g" + on;
            bqb.bqbName = "gif";
            bqb.url = "https://" + CmsStandInSupport.standIn() + "/bqb/hot/d.gif";
            WelroRoDetailActivity page = Robolectric.buildActivity(WelroRoDetailActivity.class,
                    new Intent().putExtra("KEY_BQB_DATA", bqb)).setup().get();
            page.findViewById(R.id.welroro_save).performClick();
            View root = page.getWindow().getDecorView();
            // The save confirmation appears whether the switch is on or off; it is polled because
            // the save completes later.
            assertTrue(TestSupport.waitUntil(() -> findText(root, "已保存到相册") != null, 30));
            // For example, with 4 created images before, off expects 4 and on expects 5.
            assertEquals(before + (on ? 1 : 0), DbDataService.getInstance().listImageEdits().size());
        }
    }

    @Test
    public void personalRecommendIsOffUntilSwitchedOn() {
        // Off must be the default before any switch is touched in this test.
        assertFalse(FeatureConfig.isOpenPersonalRecommend());
        setSwitch(R.string.setting_personal_recommend, true);
        assertTrue(FeatureConfig.isOpenPersonalRecommend());
    }
}
