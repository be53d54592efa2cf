/*
 * Exercises the extract-frames feature on a 2-second clip. It clicks the page's action view and
 * waits for the frames display to hold two frames. It then checks that the first frame is 160x120,
 * selects it, confirms, and waits for the album-success text.
 */
package app.audio.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.drarinex.musciextract.R;
import com.drarinex.musciextract.TestSupport;
import com.drarinex.musciextract.activity.EditDetailActivity;
import com.drarinex.musciextract.module.detail.part.view.framesdisplay.FramesDisplayLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Feature 23, extract frames: one frame a second shown; the selected one saved to the album. */
@RunWith(RobolectricTestRunner.class)
public class VideoFramesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void showsFramesAndSavesTheSelectedOne() {
        File clip = TestSupport.makeVideo(new File(tmp.getRoot(), "clip.mp4"), 2, true);
        EditDetailActivity page = VideoFeatures.open(23, clip);
        page.findViewById(2131230918).performClick();

        FramesDisplayLayout frames = TestSupport.findView(page.findViewById(R.id.fdl), FramesDisplayLayout.class);
        // The frames arrive in the background, so the count is polled for up to 60 seconds. Two
        // entries match one frame a second of a two-second clip.
        assertTrue("frames shown", TestSupport.waitUntil(() -> frames.getData().size() == 2, 60));
        // The first entry's path is a file on disk that ffprobe can read.
        File first = new File(frames.getData().get(0).path);
        assertEquals("160\n120", VideoFeatures.probe(first, "width,height"));

        RecyclerView list = frames.findViewById(R.id.recycler_view);
        // A RecyclerView creates child views only when it is laid out, so it is measured and laid
        // out by hand here. Without this, getChildAt(0) would be null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).findViewById(R.id.container).performClick();
        frames.findViewById(R.id.confirm_button).performClick();
        // The expected text is read from the app's resources, so the check follows whatever the
        // string resource holds.
        String saved = page.getString(R.string.common_tool_file_add_album_success);
        assertTrue(saved, TestSupport.waitUntil(() -> TestSupport.findText(page.getWindow().getDecorView(), saved) != null, 30));
        // The album gets a copy; the frame itself stays.
        assertTrue("frame kept", first.exists());
    }
}
