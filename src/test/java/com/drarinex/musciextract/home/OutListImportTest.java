/*
 * Drives the home screen's Video and Audio tabs through the OutLists helpers. Each test builds
 * real media files in a temporary folder, opens a tab and imports through the top-bar picker. It
 * then checks both the database rows from DbDataService and the adapter rows the list shows. The
 * video test imports its two files one after the other so that their order can be checked, and it
 * turns feed ads on through ConfigManager before the activity starts so that the layout requests
 * its native ad.
 */
package com.drarinex.musciextract.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.drarinex.common.ad.NativeAd;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.TestSupport;
import com.drarinex.musciextract.activity.MainActivity;
import com.drarinex.musciextract.home.outfile.OutBaseFileLayout;
import com.drarinex.musciextract.module.data.AudioEditData;
import com.drarinex.musciextract.module.data.AudioExtractData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.List;

import app.media.DbDataService;
import app.settings.ConfigManager;

/**
 * Import on the Video and Audio tabs: the top-bar button opens the picker, the picked files are
 * saved as greenDAO rows and listed newest first; the native ad stand-in serves no ad and the
 * list shows without it.
 */
@RunWith(RobolectricTestRunner.class)
public class OutListImportTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void videoTabImportsPickedVideosNewestFirstWithoutAnAd() throws Exception {
        File first = TestSupport.makeVideo(tmp.newFile("first.mp4"), 1, false);
        File second = TestSupport.makeVideo(tmp.newFile("second.mp4"), 1, false);
        // The server's config allows feed ads: the list asks the ad stand-in, which has none.
        ConfigManager.getInstance().setConfig("isShowFeedAd", true);
        MainActivity main = OutLists.start();
        OutBaseFileLayout layout = OutLists.tab(main, 1);

        OutLists.importFiles(main, layout, first);
        // Two seconds of main-looper time pass between the imports, so the two rows are not made
        // at the same moment; the assertions below expect second.mp4 at index 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        OutLists.importFiles(main, layout, second);

        List<AudioExtractData> saved = DbDataService.getInstance().listAudioExtracts();
        // Video imports land in listAudioExtracts: two picked files give exactly two rows, and
        // index 0 of the database list matches index 0 of the adapter.
        assertEquals(2, saved.size());
        assertEquals(second.getAbsolutePath(), saved.get(0).path);
        assertEquals(second.getAbsolutePath(), ((AudioExtractData) OutLists.rows(layout).get(0).audioData).path);
        assertEquals(first.getAbsolutePath(), ((AudioExtractData) OutLists.rows(layout).get(1).audioData).path);
        // The list is visible even though the NativeAd found below has no children, so showing the
        // list does not wait for an ad.
        assertEquals(View.VISIBLE, OutLists.list(layout).getVisibility());
        ViewGroup adContainer = layout.findViewById(R.id.adcontainer);
        NativeAd ad = TestSupport.findView(adContainer, NativeAd.class);
        assertNotNull("the list asked for its native ad", ad);
        assertEquals("no ad served", 0, ad.getChildCount());
    }

    @Test
    public void audioTabImportsPickedAudio() throws Exception {
        // The audio input is generated by ffmpeg from a one-second lavfi sine source, so no
        // fixture file is needed.
        File song = TestSupport.ffmpeg(tmp.newFile("song.m4a"), "-f", "lavfi", "-i", "sine=frequency=440:duration=1");
        MainActivity main = OutLists.start();
        OutBaseFileLayout layout = OutLists.tab(main, 2);

        OutLists.importFiles(main, layout, song);
        // One import on tab 2 yields an AudioEditData row whose path is the picked file, both in
        // the adapter and in listAudioEdits.
        assertEquals(song.getAbsolutePath(), ((AudioEditData) OutLists.rows(layout).get(0).audioData).path);
        assertEquals(song.getAbsolutePath(), DbDataService.getInstance().listAudioEdits().get(0).path);
        assertEquals(View.VISIBLE, OutLists.list(layout).getVisibility());
    }
}
