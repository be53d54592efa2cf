/*
 * Covers the video-to-audio feature from the home screen under Robolectric. openDetail taps the
 * Discover entry tagged 1, answers the video picker and builds the detail activity from the intent
 * it started. It stores the home fragment in a field that listedAudios reads later. The tests
 * cover a saved .m4a with only an audio stream shown on the Audio tab, a silent video that shows
 * the no-audio message, a free user's batch add that shows the VIP dialog, and a blocked network
 * that starts nothing.
 */
package app.audio.edit;

import static com.drarinex.musciextract.TestSupport.idle;
import static com.drarinex.musciextract.TestSupport.makeVideo;
import static com.drarinex.musciextract.TestSupport.nextStarted;
import static com.drarinex.musciextract.TestSupport.pick;
import static com.drarinex.musciextract.TestSupport.startHome;
import static com.drarinex.musciextract.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.drarinex.musciextract.R;
import com.drarinex.musciextract.TestSupport;
import com.drarinex.musciextract.activity.EditDetailActivity;
import com.drarinex.musciextract.home.HomeFragment;
import com.drarinex.musciextract.home.outfile.OutAudioFileLayout;
import com.drarinex.musciextract.module.adapter.AudioAdapter;
import com.drarinex.musciextract.module.data.AudioEditData;
import com.vincent.filepicker.activity.VideoPickActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

import app.media.DbDataService;

/** Discover -> "video to audio" (feature 1) -> picker -> detail page -> save -> Audio tab. */
@RunWith(RobolectricTestRunner.class)
public class VideoToAudioTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set by openDetail, or directly by a test, before listedAudios runs; listedAudios reads its
     * view.
     */
    private HomeFragment home;

    /** Starts the app, taps "video to audio" on Discover, picks the video; the detail page. */
    private EditDetailActivity openDetail(File video) {
        home = startHome();
        Activity main = home.getActivity();
        // The entry is found by its tag, 1, this feature's type number within the video card.
        View feature = home.getView().findViewById(R.id.video_feature_layout).findViewWithTag(1);
        assertNotNull("video to audio entry", feature);
        feature.performClick();
        idle();
        // pick answers the picker the click started and returns that picker's intent, whose target
        // must be the video picker.
        Intent asked = pick(main, video);
        assertEquals(VideoPickActivity.class.getName(), asked.getComponent().getClassName());
        Intent detail = nextStarted(main, EditDetailActivity.class);
        // Robolectric does not launch the started detail page itself, so a fresh activity is built
        // and set up from the intent.
        return Robolectric.buildActivity(EditDetailActivity.class, detail).setup().get();
    }

    /**
     * Depth-first, pre-order search. It returns the view itself if it is an instance of type,
     * including subclasses. Otherwise it returns the first match among the children in child
     * order, or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns 0 while the Audio tab's list layout is not yet in the tree or its RecyclerView has
     * no adapter, so it can be polled before the tab loads.
     */
    private int listedAudios() {
        OutAudioFileLayout list = find(home.getView(), OutAudioFileLayout.class);
        if (list == null) {
            return 0;
        }
        RecyclerView rv = find(list, RecyclerView.class);
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /**
     * Returns the first edits row whose path ends with name, skipping rows with a null path, or
     * null if none qualifies.
     */
    private static AudioEditData listedRow(String name) {
        for (AudioEditData row : DbDataService.getInstance().listAudioEdits()) {
            if (row.path != null && row.path.endsWith(name)) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void extractsTheAudioTrackToM4aListedOnTheAudioTab() throws Exception {
        File video = makeVideo(tmp.newFile("clip.mp4"), 2, true);
        EditDetailActivity detail = openDetail(video);
        // Output format ".m4a" from the format menu, then save.
        detail.findViewById(2131230838).performClick();
        idle();
        // The format choices appear in a popup, so its ListView is taken from the app's latest
        // popup window.
        ListView menu = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
        int at = 0;
        // Scans the adapter for the .m4a entry. If it is absent, the scan runs past the end and
        // the test errors.
        while (!".m4a".equals(menu.getAdapter().getItem(at))) {
            at++;
        }
        // Passing the adapter's own view for that position makes this act like a tap on the row.
        menu.performItemClick(menu.getAdapter().getView(at, null, menu), at, at);
        detail.findViewById(2131230918).performClick();

        ViewPager pager = home.getView().findViewById(R.id.viewpager);
        // Page index 2 of the home pager is expected to be the Audio tab. The poll waits up to 120
        // s for it to be shown with one item.
        assertTrue("audio tab shown", waitUntil(() -> pager.getCurrentItem() == 2 && listedAudios() == 1, 120));
        // After a successful save the detail page has finished.
        assertTrue(detail.isFinishing());
        AudioAdapter adapter = (AudioAdapter) find(find(home.getView(), OutAudioFileLayout.class), RecyclerView.class).getAdapter();
        File out = new File(adapter.getItems().get(0).audioData.path);
        // The saved file must sit under a Music folder with the chosen extension.
        assertTrue(out.getPath(), out.getPath().contains("/Music/") && out.getName().endsWith(".m4a"));
        assertEquals(2.0, TestSupport.duration(out), 0.2);
        assertEquals("[audio]", TestSupport.streams(out).toString());
        // The same file must also appear in the edits table, matched by file name.
        assertNotNull("db row", listedRow(out.getName()));
    }

    @Test
    public void videoWithoutAudioFailsWithTheNoAudioMessage() throws Exception {
        File video = makeVideo(tmp.newFile("mute.mp4"), 2, false);
        EditDetailActivity detail = openDetail(video);
        // The table size is taken before the attempt, to show afterwards that no row was added.
        int rows = DbDataService.getInstance().listAudioEdits().size();
        detail.findViewById(2131230918).performClick();
        String message = detail.getString(R.string.no_audio_stream);
        assertTrue(message, waitUntil(() -> TestSupport.findText(detail.getWindow().getDecorView(), message) != null, 20));
        // The condition is never true, so this waits the full 2 s and lets any late work run
        // before the checks below.
        waitUntil(() -> false, 2);
        assertFalse(detail.isFinishing());
        assertEquals(0, listedAudios());
        assertEquals(rows, DbDataService.getInstance().listAudioEdits().size());
    }

    @Test
    public void batchAddAsksAFreeUserToBuyVip() throws Exception {
        // A 1-second clip is enough, since nothing is extracted here.
        EditDetailActivity detail = openDetail(makeVideo(tmp.newFile("clip.mp4"), 1, true));
        RecyclerView batch = find(detail.findViewById(R.id.select), RecyclerView.class);
        batch.getChildAt(0).performClick();
        // The dialog is detected by its literal text in the window, not through a string resource.
        assertTrue("VIP dialog", waitUntil(() -> TestSupport.findText(detail.getWindow().getDecorView(), "开通VIP") != null, 20));
        // No activity was started from the page, so no picker opened.
        assertNull("no picker for a free user", shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void aBlockedNetworkStopsTheFeatureWithTheTip() {
        // The active network is set to a disconnected Wi-Fi network in the BLOCKED state before
        // home starts, so the feature's check at the click sees it.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.BLOCKED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // Home is started directly rather than through openDetail, since no detail page should
        // open.
        home = startHome();
        Activity main = home.getActivity();
        home.getView().findViewById(R.id.video_feature_layout).findViewWithTag(1).performClick();
        String tip = main.getString(R.string.app_network_forbidden_use);
        assertTrue(tip, waitUntil(() -> TestSupport.findText(main.getWindow().getDecorView(), tip) != null, 20));
        // Nothing was started from main, so the picker never opened.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
