/*
 * Robolectric test of audio convert (feature 3). It makes a 3 s tone as m4a and opens the edit
 * page on it. It chooses wav, starts the convert and waits for the saved row, then checks the
 * output's extension, codec and length.
 */
package app.audio.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drarinex.musciextract.R;
import com.drarinex.musciextract.TestSupport;
import com.drarinex.musciextract.activity.EditDetailActivity;
import com.drarinex.musciextract.module.data.AudioEditData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Feature 3, audio convert: the file in the format chosen on the page. */
@RunWith(RobolectricTestRunner.class)
public class AudioConvertTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void convertsToTheChosenFormat() {
        File song = AudioFeatures.tone(tmp.getRoot(), "song.m4a", 3, 440);
        EditDetailActivity page = AudioFeatures.open(3, song);

        // The format label is clicked before the convert button, so wav is already chosen when the
        // job starts.
        AudioFeatures.text(page.getWindow().getDecorView(), "wav").performClick();
        AudioFeatures.text(page.getWindow().getDecorView(), page.getString(R.string.labl_convert)).performClick();

        // The result is waited for by its row, not read at once, because the saved row may appear
        // some time after the click.
        AudioEditData row = AudioFeatures.awaitRows("a_convert", 1).get(0);
        File out = new File(row.path);
        assertTrue(out.getName(), out.getName().endsWith(".wav"));
        // pcm_s16le is plain 16-bit WAV audio, so the audio was re-encoded and the file was not
        // only renamed; its length must be within 0.1 s of the 3 s source.
        assertEquals("pcm_s16le", AudioFeatures.codec(out));
        assertEquals(3, TestSupport.duration(out), 0.1);
    }
}
