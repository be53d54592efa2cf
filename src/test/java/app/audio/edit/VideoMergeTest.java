/*
 * Tests the merge feature two ways. First, a 2-second clip with audio and a 1-second red clip
 * without audio are joined, and the result is checked for length, size, streams and a red ending.
 * Second, one of two picked clips is deselected, and submitting must show a tip and save nothing.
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

/** Feature 20, video merge: exactly two clips, one after the other, at the size of the larger. */
@RunWith(RobolectricTestRunner.class)
public class VideoMergeTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void joinsBothInOrder() {
        File first = TestSupport.makeVideo(new File(tmp.getRoot(), "first.mp4"), 2, true);
        // This clip has no audio stream. The [video, audio] check below therefore shows the merged
        // file keeps audio across a silent clip.
        File second = TestSupport.ffmpeg(new File(tmp.getRoot(), "second.mp4"), "-f", "lavfi", "-i",
                "color=c=red:duration=1:size=160x120:rate=10", "-c:v", "libx264", "-pix_fmt", "yuv420p");
        EditDetailActivity page = VideoFeatures.open(20, first, second);
        page.findViewById(R.id.btn_submit).performClick();

        File out = VideoFeatures.awaitVideo("v_merge");
        // 2 s plus 1 s gives 3 s.
        assertEquals(3.0, TestSupport.duration(out), 0.25);
        assertEquals("160\n120", VideoFeatures.probe(out, "width,height"));
        assertEquals("[video, audio]", TestSupport.streams(out).toString());
        // The red clip comes last.
        int[] last = VideoFeatures.rgb(TestSupport.ffmpeg(new File(tmp.getRoot(), "end.mp4"), "-sseof", "-0.3", "-i", out.getPath()), 40, 30, 80, 60);
        // Red shows as high R and low G.
        assertTrue(last[0] > 200 && last[1] < 60);
    }

    @Test
    public void refusesASingleClip() {
        File first = TestSupport.makeVideo(new File(tmp.getRoot(), "first.mp4"), 2, true);
        File second = TestSupport.makeVideo(new File(tmp.getRoot(), "second.mp4"), 2, true);
        EditDetailActivity page = VideoFeatures.open(20, first, second);
        androidx.recyclerview.widget.RecyclerView list = page.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // Clicking the second row's info bar leaves only one clip chosen, so submit must refuse.
        list.getChildAt(1).findViewById(R.id.info_bar).performClick();
        TestSupport.idle();
        page.findViewById(R.id.btn_submit).performClick();

        // The tip is looked up by its raw resource id and polled for up to 20 seconds.
        String tip = page.getString(2131755274);
        assertTrue(tip, TestSupport.waitUntil(() -> TestSupport.findText(page.getWindow().getDecorView(), tip) != null, 20));
        // An empty extracts table shows no file was saved.
        assertTrue(app.media.DbDataService.getInstance().listAudioExtracts().isEmpty());
    }
}
