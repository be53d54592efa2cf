/*
 * Tests GIF rename (card type 19). A generated GIF is picked and submitted. The row found under
 * g_rename must name a .gif file byte-identical to the input, and the file the page was handed
 * must no longer exist.
 */
package app.audio.edit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drarinex.musciextract.R;
import com.drarinex.musciextract.TestSupport;
import com.drarinex.musciextract.activity.CreatedImageActivity;
import com.drarinex.musciextract.activity.EditDetailActivity;
import com.drarinex.musciextract.module.data.ImageEditData;
import com.drarinex.musciextract.module.detail.entrance.DetailDataBuilder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** Feature 19, GIF rename: the same GIF under the output name, saved and listed in created images. */
@RunWith(RobolectricTestRunner.class)
public class GifRenameTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void savesTheSameGifUnderTheNewName() throws Exception {
        File gif = GifFeatures.makeGif(new File(tmp.getRoot(), "anim.gif"), 64, 48, 5);
        byte[] bytes = Files.readAllBytes(gif.toPath());
        EditDetailActivity page = GifFeatures.open(19, gif);
        // The path comes from the page's KEY_DETAIL_DATA extra rather than from gif, so the
        // removal check below is on the file the page actually worked on.
        DetailDataBuilder.DetailData data = page.getIntent().getParcelableExtra("KEY_DETAIL_DATA");
        File picked = new File(((ImageEditData) data.getItemData().audioData).path);
        page.findViewById(R.id.btn_submit).performClick();

        File out = GifFeatures.awaitImage("g_rename");
        TestSupport.nextStarted(page, CreatedImageActivity.class);
        assertTrue(out.getName().endsWith(".gif"));
        // Byte equality shows the GIF was kept as it was, not encoded again.
        assertArrayEquals(bytes, Files.readAllBytes(out.toPath()));
        // Only the old path is checked, so a copy left behind there would fail the test.
        assertFalse("the old name is gone", picked.exists());
    }
}
