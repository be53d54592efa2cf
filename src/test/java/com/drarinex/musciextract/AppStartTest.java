/*
 * Starts the app the way Robolectric hosts it and walks the first-run privacy dialog. Agreeing
 * only counts once the agreement text is ticked; it then stores the flag and moves on to
 * MainActivity with four tabs. Cancelling finishes the launcher without starting anything, and a
 * later run skips the dialog. Pressing back on the Discover tab, both fresh and after a recreate,
 * shows an exit dialog instead of finishing. Each test resets the privacy flag first, because the
 * key-value store is shared by the whole process.
 */
package com.drarinex.musciextract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.drarinex.musciextract.activity.LauncherActivity;
import com.drarinex.musciextract.activity.MainActivity;
import com.drarinex.musciextract.home.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.settings.KvStore;

/**
 * The app's start as Robolectric hosts it: MainApplication from the manifest, then the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Searches depth first from view and returns the first TextView whose whole text equals text,
     * or null; contentEquals works with any CharSequence, including spanned text.
     */
    static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void idle() {
        // Runs every task queued on the main looper, so clicks and posted work take effect before
        // the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void firstRun() {
        // The store is a process-wide singleton: start each test as a first run.
        KvStore.getInstance().putBoolean("APP_IS_SHOWED_PRIVACY_DIALOG", false);
    }

    @Test
    public void firstRunAgreeingStoresTheFlagAndOpensTheFourTabs() {
        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
        // The privacy dialog is the latest dialog shown during setup; its decor view is the root
        // for text searches.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("privacy dialog", dialog);
        View root = dialog.getWindow().getDecorView();

        // Agree does nothing until the short agreement text is ticked.
        findText(root, "同意").performClick();
        idle();
        assertFalse(KvStore.getInstance().getBoolean("APP_IS_SHOWED_PRIVACY_DIALOG"));

        dialog.findViewById(R.id.privacy_agree_text).performClick();
        findText(root, "同意").performClick();
        idle();
        assertTrue(KvStore.getInstance().getBoolean("APP_IS_SHOWED_PRIVACY_DIALOG"));
        // The start is only recorded; it is built into a real MainActivity below.
        Intent next = shadowOf(launcher.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.get().isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("HomeFragment");
        assertNotNull(home);
        ViewPager pager = home.getView().findViewById(R.id.viewpager);
        // Four pages; selecting index 2 checks that paging works.
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        idle();
        assertEquals(2, pager.getCurrentItem());

        // Back on the Discover tab asks before leaving.
        pager.setCurrentItem(0);
        idle();
        // The dialog from before the press is kept so that a new one can be told apart from it.
        Dialog before = ShadowDialog.getLatestDialog();
        main.onBackPressed();
        idle();
        Dialog exit = ShadowDialog.getLatestDialog();
        // A different dialog that is showing, while the activity is not finishing, means back
        // asked instead of leaving.
        assertTrue(exit != before && exit.isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void afterARotationBackStillAsksBeforeLeaving() {
        // Marks the privacy dialog as already agreed, so this run skips it.
        KvStore.getInstance().putBoolean("APP_IS_SHOWED_PRIVACY_DIALOG", true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // The fragment manager restores HomeFragment into the new activity.
        controller.recreate();
        idle();
        MainActivity main = controller.get();
        Dialog before = ShadowDialog.getLatestDialog();
        main.onBackPressed();
        idle();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit != before && exit.isShowing());
        // The fragment is still found under the same tag after the rebuild.
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("HomeFragment"));
    }

    @Test
    public void firstRunDisagreeingFinishes() {
        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        findText(root, "取消").performClick();
        idle();
        assertTrue(launcher.get().isFinishing());
        // The flag stays false, so the dialog shows again on the next start.
        assertFalse(KvStore.getInstance().getBoolean("APP_IS_SHOWED_PRIVACY_DIALOG"));
        assertNull(shadowOf(launcher.get()).getNextStartedActivity());
    }

    @Test
    public void laterRunGoesOnToMainWithoutTheDialog() {
        KvStore.getInstance().putBoolean("APP_IS_SHOWED_PRIVACY_DIALOG", true);
        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
        // The splash ad stand-in loads no ad; the launcher's own fallback moves on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // With the flag already set, no dialog is shown at all.
        assertNull(ShadowDialog.getLatestDialog());
        Intent next = shadowOf(launcher.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
