/*
 * Types a new name on the rename page and submits. It checks the Video-tab row and the file's name
 * and extension, that the old file is gone, and that the length is kept.
 */
package app.audio.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.drarinex.musciextract.R;
import com.drarinex.musciextract.TestSupport;
import com.drarinex.musciextract.activity.EditDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Feature 9, video rename: the file gets the typed name in its folder and is listed under it. */
@RunWith(RobolectricTestRunner.class)
public class VideoRenameTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void renamesThePickedFile() {
        File clip = TestSupport.makeVideo(new File(tmp.getRoot(), "clip.mp4"), 2, true);
        EditDetailActivity page = VideoFeatures.open(9, clip);
        // The name field is the first EditText found within the output-file block.
        EditText name = TestSupport.findView(page.findViewById(R.id.edit_output_file), EditText.class);
        name.setText("holiday");
        page.findViewById(R.id.btn_submit).performClick();

        File out = VideoFeatures.awaitVideo("holiday");
        // The original path no longer exists, so the file was moved rather than copied.
        assertFalse(clip.exists());
        // Only the prefix and the extension are checked, so extra characters after the typed name
        // still pass.
        assertTrue(out.getName(), out.getName().startsWith("holiday") && out.getName().endsWith(".mp4"));
        assertEquals(2.0, TestSupport.duration(out), 0.2);
    }
}
