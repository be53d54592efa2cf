/*
 * Checks the volume feature (card type 15). A 3 s tone's mean level is measured first, 50 percent
 * is typed into the volume field, and the output must keep its 3 s length and come out about 6 dB
 * quieter.
 */
package app.audio.edit;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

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

/** Feature 15, audio volume: the file at the volume chosen in percent. */
@RunWith(RobolectricTestRunner.class)
public class AudioVolumeTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void makesTheFileQuieterByTheChosenPercent() {
        File song = AudioFeatures.tone(tmp.getRoot(), "song.m4a", 3, 440);
        // The window from 0.5 s for 2 s is measured again on the output, so both levels cover the
        // same part of the sound.
        double before = AudioFeatures.meanVolume(song, 0.5, 2);
        EditDetailActivity page = AudioFeatures.open(15, song);

        ((EditText) page.findViewById(R.id.input_seek_layout_volume).findViewById(R.id.input)).setText("50");
        page.findViewById(R.id.btn_submit).performClick();

        // Worked number: 20·log10(0.5) ≈ −6.02 dB, so the expected level is before − 6 with 1 dB
        // tolerance.
        AudioEditData row = AudioFeatures.awaitRows("a_volume", 1).get(0);
        File out = new File(row.path);
        assertEquals(3, TestSupport.duration(out), 0.1);
        // Half the amplitude is 6 dB less.
        assertEquals(before - 6, AudioFeatures.meanVolume(out, 0.5, 2), 1);
    }
}
