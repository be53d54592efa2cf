/*
 * Opens the video-info page for a 2-second 160x120 clip with audio. It checks that each expected
 * fact appears as text somewhere in the window's views.
 */
package app.audio.edit;

import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.drarinex.musciextract.TestSupport;
import com.drarinex.musciextract.activity.EditDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Feature 10, video info: the clip's real size, duration, codecs and frame rate on the page. */
@RunWith(RobolectricTestRunner.class)
public class VideoInfoTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void showsTheProbedFacts() {
        File clip = TestSupport.makeVideo(new File(tmp.getRoot(), "clip.mp4"), 2, true);
        EditDetailActivity page = VideoFeatures.open(10, clip);
        View root = page.getWindow().getDecorView();
        // Each string must match the page's formatting exactly, units included. A change to
        // makeVideo's size, length, codecs or rate breaks this list.
        for (String fact : new String[]{"160px", "120px", "h264", "aac", "2000ms", "10.0fps", "0.0°"}) {
            assertNotNull(fact, TestSupport.findText(root, fact));
        }
    }
}
