/*
 * Tests GIF reverse (card type 16). The page must preview the 5-frame GIF. The saved g_reverse
 * output must be a 64×48 GIF of 5 frames lasting about 1 s, with its frames those of the input in
 * reverse order.
 */
package app.audio.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bm.library.PhotoView;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.TestSupport;
import com.drarinex.musciextract.activity.CreatedImageActivity;
import com.drarinex.musciextract.activity.EditDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Feature 16, GIF reverse: the same frames played backwards, saved and shown in created images. */
@RunWith(RobolectricTestRunner.class)
public class GifReverseTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void playsTheFramesBackwards() {
        File gif = GifFeatures.makeGif(new File(tmp.getRoot(), "anim.gif"), 64, 48, 5);
        EditDetailActivity page = GifFeatures.open(16, gif);
        PhotoView preview = TestSupport.findView(page.getWindow().getDecorView(), PhotoView.class);
        // gifFrames waits until the preview holds Glide's GifDrawable and returns its frame count,
        // here 5.
        assertEquals("the page previews the GIF", 5, GifFeatures.gifFrames(preview));
        page.findViewById(R.id.btn_submit).performClick();

        File out = GifFeatures.awaitImage("g_reverse");
        TestSupport.nextStarted(page, CreatedImageActivity.class);
        assertTrue(out.getName().endsWith(".gif"));
        assertEquals("64\n48\n5", GifFeatures.probe(out, "width,height,nb_read_frames"));
        // Five frames at 5 fps give 1.0 s.
        assertEquals(1.0, TestSupport.duration(out), 0.1);
        int[] in = GifFeatures.lumas(gif);
        int[] back = GifFeatures.lumas(out);
        for (int i = 0; i < 5; i++) {
            // Output frame i must match input frame 4 − i; for example back[0] ≈ in[4], grey 20 +
            // 40·4 = 180, within 8.
            assertEquals("frame " + i, in[4 - i], back[i], 8);
        }
    }
}
