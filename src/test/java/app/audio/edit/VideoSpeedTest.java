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

/** Feature 25, video speed: picture and sound played twice as fast. */
@RunWith(RobolectricTestRunner.class)
public class VideoSpeedTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void playsTwiceAsFast() {
        File clip = TestSupport.makeVideo(new File(tmp.getRoot(), "clip.mp4"), 4, true);
        EditDetailActivity page = VideoFeatures.open(25, clip);
        // Each slider step is 0.25x: 8 steps give 2x.
        VideoFeatures.slide(page.findViewById(R.id.textSeekLayout_speed), 8);
        page.findViewById(R.id.btn_submit).performClick();

        File out = VideoFeatures.awaitVideo("v_speed");
        assertEquals("[video, audio]", TestSupport.streams(out).toString());
        // Each stream lasts half the 4 s source, within a frame of the 20 fps result.
        for (String stream : new String[]{"v:0", "a:0"}) {
            assertEquals(stream, 2.0, Double.parseDouble(TestSupport.run("ffprobe", "-v", "error", "-select_streams", stream,
                    "-show_entries", "stream=duration", "-of", "default=nw=1:nk=1", out.getAbsolutePath()).trim()), 0.05);
        }
    }
}
