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
import org.robolectric.annotation.Config;

import java.io.File;

/** Feature 12, video to GIF: a GIF of the clip at the chosen rate and width, shown as a created image. */
@RunWith(RobolectricTestRunner.class)
public class VideoToGifTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // On a phone's density: the chosen width is in the video's pixels, not in dp.
    @Config(qualifiers = "xhdpi")
    @Test
    public void makesAGifOpenedAsCreatedImage() {
        File clip = TestSupport.makeVideo(new File(tmp.getRoot(), "clip.mp4"), 2, true);
        EditDetailActivity page = VideoFeatures.open(12, clip);
        // Only the audio cut page's fade rows show their enable box; these rows always apply.
        assertEquals(View.GONE, page.findViewById(R.id.start_seek).findViewById(R.id.checkbox).getVisibility());
        VideoFeatures.slide(page.findViewById(R.id.start_seek), 5);
        VideoFeatures.slide(page.findViewById(R.id.end_seek), 80);
        page.findViewById(R.id.b_cut).performClick();

        assertTrue("gif row", TestSupport.waitUntil(() -> !app.media.DbDataService.getInstance().listImageEdits().isEmpty(), 60));
        File gif = new File(app.media.DbDataService.getInstance().listImageEdits().get(0).path);
        assertTrue(gif.getName().endsWith(".gif"));
        assertEquals("80", VideoFeatures.probe(gif, "width"));
        // 2 s at 5 frames a second.
        assertEquals("10", TestSupport.run("ffprobe", "-v", "error", "-count_frames", "-show_entries", "stream=nb_read_frames",
                "-of", "default=nw=1:nk=1", gif.getPath()).trim());
        TestSupport.nextStarted(page, com.drarinex.musciextract.activity.CreatedImageActivity.class);
    }
}
