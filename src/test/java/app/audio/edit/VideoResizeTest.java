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
import org.robolectric.annotation.Config;

import java.io.File;

/** Feature 26, video resize: the video at the size chosen on the width slider, aspect kept. */
@RunWith(RobolectricTestRunner.class)
public class VideoResizeTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // On a phone's density: the chosen width is in the video's pixels, not in dp.
    @Config(qualifiers = "xhdpi")
    @Test
    public void shrinksToTheChosenWidth() {
        File clip = TestSupport.makeVideo(new File(tmp.getRoot(), "clip.mp4"), 2, true);
        EditDetailActivity page = VideoFeatures.open(26, clip);
        VideoFeatures.slide(page.findViewById(R.id.width_layout), 80);
        page.findViewById(R.id.btn_submit).performClick();

        File out = VideoFeatures.awaitVideo("v_resize");
        assertEquals("80\n60", VideoFeatures.probe(out, "width,height"));
        assertEquals(2.0, TestSupport.duration(out), 0.2);
    }
}
