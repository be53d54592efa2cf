/*
 * Tests the GIF merge feature (card type 18). A 5-frame grey GIF and a white GIF are merged after
 * the width is slid to 32. The output must then be 32×24, last about 1.6 s, open like the first
 * GIF's first frame and end white. A single picked GIF must show a tip and leave the
 * created-images table empty.
 */
package app.audio.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.drarinex.musciextract.R;
import com.drarinex.musciextract.TestSupport;
import com.drarinex.musciextract.activity.CreatedImageActivity;
import com.drarinex.musciextract.activity.EditDetailActivity;
import com.drarinex.musciextract.module.detail.part.view.filesize.FileSizeLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.media.DbDataService;

/** Feature 18, GIF merge: 2-4 GIFs joined in the picked order at the chosen size; one GIF is refused. */
@RunWith(RobolectricTestRunner.class)
public class GifMergeTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void joinsTheGifsInOrderAtTheChosenSize() {
        // Five frames at 5 fps last 1.0 s.
        File first = GifFeatures.makeGif(new File(tmp.getRoot(), "first.gif"), 64, 48, 5);
        // The second input is plain white for 0.6 s at 5 fps, so the merge should last 1.0 + 0.6 =
        // 1.6 s.
        File second = TestSupport.ffmpeg(new File(tmp.getRoot(), "second.gif"), "-f", "lavfi", "-i",
                "color=c=white:s=64x48:r=5:d=0.6");
        EditDetailActivity page = GifFeatures.open(18, first, second);
        FileSizeLayout size = TestSupport.findView(page.getWindow().getDecorView(), FileSizeLayout.class);
        assertNotNull("size panel", size);
        // The size panel starts at the first GIF's 64 px width.
        assertEquals(64, size.getWidthData());
        VideoFeatures.slide(size, 32); // width 32; the aspect lock makes the height 24
        assertEquals(24, size.getHeightData());
        page.findViewById(R.id.btn_submit).performClick();

        File out = GifFeatures.awaitImage("g_merge");
        // Saving the merge also opens the created-images page.
        TestSupport.nextStarted(page, CreatedImageActivity.class);
        // probe prints one value per line, width then height.
        assertEquals("32\n24", GifFeatures.probe(out, "width,height"));
        assertEquals(1.6, TestSupport.duration(out), 0.15);
        int[] frames = GifFeatures.lumas(out);
        int[] in = GifFeatures.lumas(first);
        // lumas gives one mean-luma value per frame; frame 0 must be within 10 of the first input
        // frame, grey level 20.
        assertEquals(in[0], frames[0], 10);
        // A last-frame luma above 230 (out of 255) shows the white GIF comes second.
        assertTrue("ends on the second GIF (white)", frames[frames.length - 1] > 230);
    }

    @Test
    public void oneGifIsRefused() {
        File only = GifFeatures.makeGif(new File(tmp.getRoot(), "only.gif"), 64, 48, 5);
        EditDetailActivity page = GifFeatures.open(18, only);
        page.findViewById(R.id.btn_submit).performClick();
        // The refusal tip is read from its resource id and then awaited in the window's views.
        String tip = page.getString(2131755274);
        assertTrue(tip, TestSupport.waitUntil(() -> TestSupport.findText(page.getWindow().getDecorView(), tip) != null, 20));
        // The always-false condition simply waits out its limit of 2, giving background work time
        // to write a row before the table is checked.
        TestSupport.waitUntil(() -> false, 2);
        assertTrue(DbDataService.getInstance().listImageEdits().isEmpty());
    }
}
