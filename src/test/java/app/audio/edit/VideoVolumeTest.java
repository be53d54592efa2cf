/*
 * Opens the video volume page on a generated 2 s clip with sound, sets the volume slider to 50 and
 * submits. It then checks that the saved output still has a video and an audio stream. It also
 * checks that its sound, measured over the same window of both files, is about 6 dB below the
 * source's.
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

/** Feature 14, video volume: the video with its sound at the chosen percent. */
@RunWith(RobolectricTestRunner.class)
public class VideoVolumeTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void halvesTheSound() {
        File clip = TestSupport.makeVideo(new File(tmp.getRoot(), "clip.mp4"), 2, true);
        EditDetailActivity page = VideoFeatures.open(14, clip);
        VideoFeatures.slide(page.findViewById(R.id.input_seek_layout_volume), 50);
        page.findViewById(R.id.btn_submit).performClick();

        File out = VideoFeatures.awaitVideo("v_volume");
        // The output must keep both tracks in this order, so the sound was rescaled rather than
        // dropped.
        assertEquals("[video, audio]", TestSupport.streams(out).toString());
        // Half the amplitude is 6 dB quieter.
        double drop = AudioFeatures.meanVolume(clip, 0.5, 1) - AudioFeatures.meanVolume(out, 0.5, 1);
        // 20·log10(0.5) is about −6.02 dB; the 1 dB tolerance leaves room for the encoder's spread
        // in the measured mean.
        assertEquals(6.0, drop, 1.0);
    }
}
