/*
 * Builds a 160x120 red PNG and a 200x100 blue PNG and runs the images-to-video feature on both, in
 * that order. It checks the result's size, length, first frame and frame count.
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

/** Feature 31, images to video: each picked image in turn, at the size of the largest. */
@RunWith(RobolectricTestRunner.class)
public class VideoImagesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void showsEachImageAtTheLargestSize() {
        File red = TestSupport.ffmpeg(new File(tmp.getRoot(), "red.png"), "-f", "lavfi", "-i", "color=c=red:size=160x120", "-frames:v", "1");
        File blue = TestSupport.ffmpeg(new File(tmp.getRoot(), "blue.png"), "-f", "lavfi", "-i", "color=c=blue:size=200x100", "-frames:v", "1");
        EditDetailActivity page = VideoFeatures.open(31, red, blue);
        page.findViewById(R.id.btn_submit).performClick();

        File out = VideoFeatures.awaitVideo("v_image");
        // The output takes the larger width, 200 from blue, and the larger height, 120 from red.
        assertEquals("200\n120", VideoFeatures.probe(out, "width,height"));
        assertEquals(2.0, TestSupport.duration(out), 0.1);
        // Red first, padded on the black background.
        int[] first = VideoFeatures.rgb(out, 60, 40, 80, 40);
        // The region at 60,40 spans 60..140 by 40..80. It lies within the 160-wide red image
        // whether the padding is on one side or both, so it reads high red and low blue.
        assertTrue(first[0] > 200 && first[2] < 60);
        // Two frames over the two-second length means one frame per picked image.
        assertEquals("2", TestSupport.run("ffprobe", "-v", "error", "-count_frames", "-show_entries", "stream=nb_read_frames",
                "-of", "default=nw=1:nk=1", out.getPath()).trim());
    }
}
