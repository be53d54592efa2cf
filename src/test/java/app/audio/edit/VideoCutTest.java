package app.audio.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.drarinex.musciextract.R;
import com.drarinex.musciextract.TestSupport;
import com.drarinex.musciextract.activity.EditDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Feature 4, video cut: the span chosen with the time movers, faded in from the chosen colour. */
@RunWith(RobolectricTestRunner.class)
public class VideoCutTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void cutsTheChosenSpanWithAFadeIn() {
        // A key frame every frame, so the fade path's stream-copy cut can start anywhere.
        File clip = TestSupport.ffmpeg(new File(tmp.getRoot(), "clip.mp4"), "-f", "lavfi", "-i", "testsrc=duration=4:size=160x120:rate=10",
                "-f", "lavfi", "-i", "sine=duration=4", "-c:v", "libx264", "-g", "1", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest");
        EditDetailActivity page = VideoFeatures.open(4, clip);
        // The range slider has 200 steps over 4 s: start 1.0 s, end 3.0 s.
        com.drarinex.musciextract.module.widget.RangeSlider range = page.findViewById(R.id.videocut_rangeslider);
        range.moveLeftThumb(50);
        range.moveRightThumb(-50);
        TestSupport.idle();
        View fadeIn = page.findViewById(R.id.transition_is);
        fadeIn.findViewById(androidx.appcompat.R.id.checkbox).performClick();
        page.findViewById(R.id.videocut_button_extract).performClick();

        File out = VideoFeatures.awaitVideo("_fade");
        assertEquals(2.0, TestSupport.duration(out), 0.25);
        assertEquals("[video, audio]", TestSupport.streams(out).toString());
        // The first frame lies inside the fade-in, so it is much darker than the source there.
        int[] first = VideoFeatures.rgb(out, 0, 0, 160, 120);
        int[] source = VideoFeatures.rgb(clip, 0, 0, 160, 120);
        assertTrue(first[0] + first[1] + first[2] < (source[0] + source[1] + source[2]) / 2);
    }
}
