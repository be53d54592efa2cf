/*
 * Puts three small GIFs in two category folders, two under funny and one under work, in the
 * directory that CmsStandInSupport serves GIFs from. It then starts home and waits for the hot
 * grid to list all three. One test opens the last hot GIF with saving into created images enabled,
 * checks the size of its category grid, saves it, confirms with ffprobe that the stored file is a
 * GIF, then reloads the hot list and expects that GIF to have moved up. The other test saves with
 * the setting off and expects no new created image.
 */
package com.drarinex.musciextract.discover;

import static com.drarinex.musciextract.TestSupport.findText;
import static com.drarinex.musciextract.TestSupport.findView;
import static com.drarinex.musciextract.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.drarinex.apprecommend.welroro.WelroRoDetailActivity;
import com.drarinex.apprecommend.welroro.data.WelroRoRsp;
import com.drarinex.apprecommend.welroro.layout.WelroRoGridLayout;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.TestSupport;
import com.drarinex.musciextract.home.HomeFragment;
import com.drarinex.server.CmsStandInSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.feature.FeatureConfig;
import app.media.DbDataService;

/** Discover's hot GIFs, served by the server stand-in from a folder of GIFs made here. */
@RunWith(RobolectricTestRunner.class)
public class HotGifTest {
    private HomeFragment home;
    private WelroRoGridLayout hot;

    @Before
    public void gifsOnTheServer() throws Exception {
        // Each path is category/name under the GIF folder, so the folder name is the category:
        // funny gets two GIFs and work gets one.
        for (String gif : new String[] {"funny/cat.gif", "funny/dog.gif", "work/desk.gif"}) {
            File out = new File(CmsStandInSupport.gifDir(), gif);
            out.getParentFile().mkdirs();
            TestSupport.ffmpeg(out, "-f", "lavfi", "-i", "testsrc=duration=0.4:size=32x32:rate=5");
        }
        home = TestSupport.startHome();
        hot = findView(home.getView(), WelroRoGridLayout.class);
        // Three children means every file made above is listed.
        assertTrue(waitUntil(() -> hot.getChildCount() == 3, 20));
    }

    /** Taps a hot GIF: the detail screen it asks for. */
    private Intent tap(int index) {
        hot.getChildAt(index).performClick();
        // The click only records the start request, and the recorded intent is returned so its
        // extras can be read or the detail screen built from it.
        return TestSupport.nextStarted(home.getActivity(), WelroRoDetailActivity.class);
    }

    private WelroRoDetailActivity open(int index) {
        return Robolectric.buildActivity(WelroRoDetailActivity.class, tap(index)).setup().get();
    }

    private static String bqbId(Intent intent) {
        // The detail intent carries the GIF as a serializable Bqb under KEY_BQB_DATA; only its id
        // is needed to tell the GIFs apart.
        return ((WelroRoRsp.Bqb) intent.getSerializableExtra("KEY_BQB_DATA")).bqbId;
    }

    @Test
    public void downloadedHotGifJoinsTheCreatedImagesAndRisesInTheList() {
        FeatureConfig.setDownloadGifIntoGifPage(true);
        // The last of the list: the least downloaded.
        WelroRoDetailActivity detail = open(2);
        String id = bqbId(detail.getIntent());
        // More of its category.
        WelroRoGridLayout more = detail.findViewById(R.id.welroro_category_grid);
        // A GIF whose id starts with "funny-" expects a category grid of 2, the two funny GIFs;
        // any other id expects 1, the single work GIF.
        assertTrue(waitUntil(() -> more.getChildCount() == (id.startsWith("funny-") ? 2 : 1), 20));

        int before = DbDataService.getInstance().listImageEdits().size();
        detail.findViewById(R.id.welroro_save).performClick();
        // The save completes later, so the created-image count is polled until it has grown by
        // exactly one.
        assertTrue(waitUntil(() -> DbDataService.getInstance().listImageEdits().size() == before + 1, 30));
        assertTrue(findText(detail.getWindow().getDecorView(), "已保存到相册") != null);
        // Reads the entry at index before, the position the new item takes when the list grows by
        // one at its end.
        String path = DbDataService.getInstance().listImageEdits().get(before).path;
        // ffprobe prints the codec name of each stream, and a GIF file reports gif.
        assertTrue(TestSupport.run("ffprobe", "-v", "error", "-show_entries", "stream=codec_name", path).contains("gif"));

        // The stand-in counted the download: in the hot list that GIF is no longer last.
        View shown = hot.getChildAt(0);
        hot.requestData();
        assertTrue(waitUntil(() -> hot.getChildCount() == 3 && hot.getChildAt(0) != shown, 20));
        // After the reload the saved GIF must be first or second; each tap records a fresh start
        // request, whose id is read back and compared.
        assertTrue(id.equals(bqbId(tap(0))) || id.equals(bqbId(tap(1))));
    }

    @Test
    public void settingOffKeepsTheDownloadOutOfTheCreatedImages() {
        FeatureConfig.setDownloadGifIntoGifPage(false);
        WelroRoDetailActivity detail = open(0);
        int before = DbDataService.getInstance().listImageEdits().size();
        detail.findViewById(R.id.welroro_save).performClick();
        assertTrue(waitUntil(() -> findText(detail.getWindow().getDecorView(), "已保存到相册") != null, 30));
        // With the setting off the save still confirms, but the created-image count stays the
        // same.
        assertEquals(before, DbDataService.getInstance().listImageEdits().size());
    }
}
