/*
 * Drives the GIF-to-video feature end to end under Robolectric. A 64x48 GIF is built and fed to
 * the feature page, then submitted. The file from the new Video-tab row is checked for its
 * container, streams, codec, size, duration and the brightness of its first and last frames.
 */
package app.audio.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drarinex.musciextract.R;
import com.drarinex.musciextract.TestSupport;
import com.drarinex.musciextract.activity.EditDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Feature 17, GIF to video: an H.264 video of the GIF's frames, listed on the Video tab. */
@RunWith(RobolectricTestRunner.class)
public class GifToVideoTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void makesAVideoOfTheGifListedOnTheVideoTab() {
        File gif = GifFeatures.makeGif(new File(tmp.getRoot(), "anim.gif"), 64, 48, 5);
        EditDetailActivity page = GifFeatures.open(17, gif);
        page.findViewById(R.id.btn_submit).performClick();

        // awaitVideo polls the extracts table for up to 60 seconds for a row whose name contains
        // g_video, and fails the test if none appears.
        File out = VideoFeatures.awaitVideo("g_video");
        assertTrue(out.getName().endsWith(".mp4"));
        assertEquals("[video]", TestSupport.streams(out).toString());
        assertEquals("h264\n64\n48", GifFeatures.probe(out, "codec_name,width,height"));
        assertEquals(1.0, TestSupport.duration(out), 0.15);
        // Both files become per-frame luma lists. The output's first frame must match the GIF's
        // first within 10, and its last frame must match the GIF's fifth entry.
        int[] in = GifFeatures.lumas(gif);
        int[] frames = GifFeatures.lumas(out);
        assertEquals(in[0], frames[0], 10);
        assertEquals(in[4], frames[frames.length - 1], 10);
    }
}
