/*
 * Sets the rotate slider to one step and saves. It checks that the 160x120 clip comes out 120x160
 * at the same length.
 */
package app.audio.edit;

import static org.junit.Assert.assertEquals;

import com.drarinex.musciextract.R;
import com.drarinex.musciextract.TestSupport;
import com.drarinex.musciextract.activity.EditDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Feature 28, video rotate: the picture turned by the chosen quarter turns. */
@RunWith(RobolectricTestRunner.class)
public class VideoRotateTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void turnsAQuarter() {
        File clip = TestSupport.makeVideo(new File(tmp.getRoot(), "clip.mp4"), 2, true);
        EditDetailActivity page = VideoFeatures.open(28, clip);
        // Slider value 1 is one quarter turn. A quarter turn swaps the sides, which is what the
        // size check sees.
        VideoFeatures.slide(page.findViewById(R.id.textSeekLayout_rotate), 1);
        page.findViewById(R.id.btn_submit).performClick();

        File out = VideoFeatures.awaitVideo("v_rotate");
        // 160x120 turned 90 degrees gives 120x160. The check cannot tell a clockwise turn from a
        // counter-clockwise one.
        assertEquals("120\n160", VideoFeatures.probe(out, "width,height"));
        assertEquals(2.0, TestSupport.duration(out), 0.2);
    }
}
