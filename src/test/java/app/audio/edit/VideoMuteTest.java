/*
 * Runs the mute feature on a 2-second clip with audio. It checks that the saved Video-tab file
 * keeps only its video stream, at the same length.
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

/** Feature 5, video mute: the video without its audio stream, listed on the Video tab. */
@RunWith(RobolectricTestRunner.class)
public class VideoMuteTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void dropsTheAudioStream() {
        // The source has audio, so an output with video alone shows the stream was removed.
        File clip = TestSupport.makeVideo(new File(tmp.getRoot(), "clip.mp4"), 2, true);
        EditDetailActivity page = VideoFeatures.open(5, clip);
        page.findViewById(R.id.btn_submit).performClick();

        File out = VideoFeatures.awaitVideo("v_mute");
        assertEquals("[video]", TestSupport.streams(out).toString());
        // A length within 0.2 s of the source shows the video itself was not cut.
        assertEquals(2.0, TestSupport.duration(out), 0.2);
    }
}
