/*
 * Checks the audio mix feature (card type 27). A 2 s and a 4 s tone are picked, the second option
 * is chosen, and the saved row's file must be audio-only and about 2 s long, the length of the
 * shorter input.
 */
package app.audio.edit;

import static org.junit.Assert.assertEquals;

import com.drarinex.musciextract.R;
import com.drarinex.musciextract.TestSupport;
import com.drarinex.musciextract.activity.EditDetailActivity;
import com.drarinex.musciextract.module.data.AudioEditData;
import com.vincent.filepicker.Constant;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

/** Feature 27, audio mix: the inputs played together, as long as the shortest when that is chosen. */
@RunWith(RobolectricTestRunner.class)
public class AudioMixTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void mixesTheInputsToTheShortest() {
        File voice = AudioFeatures.tone(tmp.getRoot(), "voice.m4a", 2, 440);
        File music = AudioFeatures.tone(tmp.getRoot(), "music.m4a", 4, 660);
        EditDetailActivity page = AudioFeatures.open(27, voice, music);
        assertEquals(2, AudioFeatures.picker.getIntExtra(Constant.MIN_NUMBER, 0));
        // The picker's extras allow 2 to 3 inputs for a mix.
        assertEquals(3, AudioFeatures.picker.getIntExtra(Constant.MAX_NUMBER, 0));

        // The second option is the shortest-input choice, which is why 2 s rather than 4 s is
        // expected below.
        page.findViewById(R.id.option_second).performClick();
        page.findViewById(R.id.btn_apply).performClick();

        AudioEditData row = AudioFeatures.awaitRows("a_mix", 1).get(0);
        File out = new File(row.path);
        assertEquals(Arrays.asList("audio"), TestSupport.streams(out));
        assertEquals(2, TestSupport.duration(out), 0.15);
    }
}
