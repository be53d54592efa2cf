/*
 * Exercises the output name format screen opened from the Me tab, and checks that
 * FileUtil.generateFileName follows the saved format. Before each test, newProcess wipes the saved
 * format JSON, sets the counter to 1 and nulls NameFormatManager's static singleton through
 * reflection. The home screen then starts against a loopback server that answers every order as
 * paid, because saving needs the paid flag. saveClipFormat fills in and saves a format. The tests
 * check the Me entry's sample name, the name proposed by the audio-cut page, that the counter
 * survives a rebuilt manager, and that an unpaid user cannot save.
 */
package nameformat;

import static com.drarinex.musciextract.TestSupport.clickText;
import static com.drarinex.musciextract.TestSupport.findView;
import static com.drarinex.musciextract.TestSupport.idle;
import static com.drarinex.musciextract.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.drarinex.apprecommend.name.NameFormatActivity;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.TestSupport;
import com.drarinex.musciextract.activity.EditDetailActivity;
import com.drarinex.musciextract.home.HomeFragment;
import com.drarinex.musciextract.home.MeHomeController;
import com.drarinex.server.CmsStandInSupport;
import com.drarinex.server.PaidCmsStandIn;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;

import app.media.FileUtil;
import app.settings.KvStore;

/** The output name format screen from the Me tab: a saved format names the next output. */
@RunWith(RobolectricTestRunner.class)
public class NameFormatTest {

    /**
     * TemporaryFolder gives each test a fresh directory for the generated audio file and deletes
     * it after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HomeFragment home;

    /** A fresh process: no format saved, counter at 1, the manager not yet built. */
    private static void newProcess() throws Exception {
        KvStore.getInstance().putString("NAME_FORMAT_INFO_JSON", "");
        KvStore.getInstance().putInt("NAME_FORMAT_INFO_CURRENT_NUM", 1);
        // Clearing the cached instance makes the next use build a new one from the two keys just
        // written, rather than keep an earlier test's format and counter in memory.
        Field singleton = NameFormatManager.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    /**
     * Static so the paid server process is started once per JVM and reused by every test in this
     * class. CmsStandInSupport.start launches a new process on each call, so calling it per test
     * would pile up processes.
     */
    private static String paidHost;

    @Before
    public void start() throws Exception {
        newProcess();
        // The format is a member's perk: this test's server stand-in answers every order as paid.
        if (paidHost == null) {
            paidHost = CmsStandInSupport.start(PaidCmsStandIn.class);
        }
        // cms.host must be set before startHome, so that the home screen's order request goes to
        // the paid server.
        System.setProperty("cms.host", paidHost);
        home = TestSupport.startHome();
        // IS_PAYED turning true shows the order answer has been stored. The save button's label
        // and behaviour depend on it.
        assertTrue(TestSupport.waitUntil(() -> KvStore.getInstance().getBoolean("IS_PAYED"), 20));
    }

    private MeHomeController meTab() {
        ViewPager pager = home.getView().findViewById(R.id.viewpager);
        pager.setCurrentItem(3);
        idle();
        return findView(home.getView(), MeHomeController.class);
    }

    /** Me -> 文件命名格式: custom prefix "clip", separator "-", a counter; saved. */
    private NameFormatActivity saveClipFormat() {
        // The Me tab's entry is found by its string resource. The activity it starts is recovered
        // with nextStarted and built by hand, because Robolectric does not launch it.
        clickText(meTab(), home.getString(R.string.me_title_video_format));
        Intent intent = nextStarted(home.getActivity(), NameFormatActivity.class);
        NameFormatActivity screen = Robolectric.buildActivity(NameFormatActivity.class, intent).setup().get();
        screen.findViewById(R.id.F).performClick();
        ((EditText) screen.findViewById(R.id.p)).setText("clip");
        screen.findViewById(R.id.Q).performClick();
        screen.findViewById(R.id.m0).performClick();
        // Showing the Me entry's sample name took numbers: start the counter again at 1.
        screen.findViewById(R.id.N).performClick();
        idle();
        clickText(screen.getWindow().getDecorView(), "确定");
        // This view must read 1 once the reset is confirmed; otherwise the -001 and -002 numbers
        // expected later would shift.
        assertEquals("1", ((TextView) screen.findViewById(R.id.o)).getText().toString());
        Button save = screen.findViewById(R.id.recommend_action_button);
        // With the paid flag set, the action button carries the save label. The unpaid test
        // expects the VIP label on the same button instead.
        assertEquals(screen.getString(R.string.recommend_action_save), save.getText().toString());
        save.performClick();
        idle();
        return screen;
    }

    /**
     * Depth-first search in child order that returns the first TextView whose text starts with the
     * given prefix, or null when none does. The output name on the edit page is found by its text
     * because no id for it is used here.
     */
    private static TextView textStartingWith(View view, String start) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(start)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textStartingWith(((ViewGroup) view).getChildAt(i), start);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aSavedFormatNamesTheNextOutputsAndTheMeEntryShowsIt() throws Exception {
        // Finishing the screen and calling onResume by hand makes the Me tab read the saved format
        // again.
        saveClipFormat().finish();
        // Back on the Me tab the entry shows a sample name in the new format.
        home.onResume();
        idle();
        View entry = TestSupport.findText(meTab(), home.getString(R.string.me_title_video_format));
        QMUICommonListItemView item = (QMUICommonListItemView) entry.getParent();
        // Expected shape: prefix "clip", eight digits, two digits, the counter padded to three
        // digits, then the source name "a" and ".mp4". Building this sample took number 001.
        assertTrue(item.getDetailText().toString(), item.getDetailText().toString().matches("clip-\\d{8}-\\d{2}-001-a\\.mp4"));

        // Discover -> 音频剪切: the feature page proposes the output name in the saved format.
        File audio = TestSupport.ffmpeg(new File(tmp.getRoot(), "a.m4a"), "-f", "lavfi", "-i", "sine=duration=2");
        ((ViewPager) home.getView().findViewById(R.id.viewpager)).setCurrentItem(0);
        idle();
        // clickText finds the Discover entry by the string with this resource id. TestSupport.pick
        // then answers the file picker with the two-second sine file made by ffmpeg.
        clickText(home.getView(), home.getString(2131755514));
        TestSupport.pick(home.getActivity(), audio);
        Intent detail = nextStarted(home.getActivity(), EditDetailActivity.class);
        EditDetailActivity page = Robolectric.buildActivity(EditDetailActivity.class, detail).setup().get();
        idle();
        TextView name = textStartingWith(page.getWindow().getDecorView(), "clip-");
        assertNotNull("no output name in the saved format", name);
        // The page proposes 002 because the Me entry's sample took 001. A direct call then yields
        // 003, which shows that each generated name moves the counter on.
        assertTrue(name.getText().toString(), name.getText().toString().matches("clip-\\d{8}-\\d{2}-002-a_cut.*"));
        // Each name takes the next number.
        assertTrue(FileUtil.generateFileName("", "a_cut").matches("clip-\\d{8}-\\d{2}-003-a_cut"));
    }

    @Test
    public void theCounterGoesOnAfterARestart() throws Exception {
        // The screen stays open here. Numbering starts from the value 1 that saveClipFormat reset.
        saveClipFormat();
        assertTrue(FileUtil.generateFileName("", "x").endsWith("-001-x"));
        assertTrue(FileUtil.generateFileName("", "x").endsWith("-002-x"));
        // Nulling the singleton again mimics a restart. Getting 003 rather than 001 shows the
        // counter was read back from KvStore, not only held in memory.
        Field singleton = NameFormatManager.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        assertTrue(FileUtil.generateFileName("", "x").endsWith("-003-x"));
    }

    @Test
    public void withoutMembershipSaveAsksForVipAndNamesStayPlain() throws Exception {
        // The plain stand-in: billing answers unpaid.
        System.setProperty("cms.host", CmsStandInSupport.standIn());
        // @Before already started home against the paid server, so a second home is started after
        // cms.host is switched back. The wait confirms that the unpaid answer replaced the paid
        // flag.
        home = TestSupport.startHome();
        assertTrue(TestSupport.waitUntil(() -> !KvStore.getInstance().getBoolean("IS_PAYED"), 20));
        clickText(meTab(), home.getString(R.string.me_title_video_format));
        Intent intent = nextStarted(home.getActivity(), NameFormatActivity.class);
        NameFormatActivity screen = Robolectric.buildActivity(NameFormatActivity.class, intent).setup().get();
        Button save = screen.findViewById(R.id.recommend_action_button);
        assertEquals(screen.getString(R.string.recommend_action_vip), save.getText().toString());
        screen.findViewById(R.id.F).performClick();
        ((EditText) screen.findViewById(R.id.p)).setText("clip");
        // Tapping the VIP-labelled button with a prefix typed saves nothing. The format JSON stays
        // empty and generated names keep the default "av_" prefix.
        save.performClick();
        idle();
        assertEquals("", KvStore.getInstance().getString("NAME_FORMAT_INFO_JSON", ""));
        assertTrue(FileUtil.generateFileName("", "a_cut").startsWith("av_"));
    }
}
