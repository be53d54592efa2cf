package app.audio.edit;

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

/** Feature 29, video flip: the picture mirrored left to right. */
@RunWith(RobolectricTestRunner.class)
public class VideoFlipTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void mirrorsLeftToRight() {
        File clip = TestSupport.makeVideo(new File(tmp.getRoot(), "clip.mp4"), 2, true);
        EditDetailActivity page = VideoFeatures.open(29, clip);
        page.findViewById(R.id.rbtn_hflip).performClick();
        page.findViewById(R.id.btn_submit).performClick();

        File out = VideoFeatures.awaitVideo("v_flip");
        // The left strip of the output shows what the right strip of the input showed.
        int[] outLeft = VideoFeatures.rgb(out, 0, 10, 16, 40);
        assertTrue(VideoFeatures.diff(outLeft, VideoFeatures.rgb(clip, 144, 10, 16, 40)) < 24);
        assertTrue(VideoFeatures.diff(outLeft, VideoFeatures.rgb(clip, 0, 10, 16, 40)) > 60);
    }
}
