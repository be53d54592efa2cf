/*
 * Tests the audio speed feature (card type 24) in two ways. A 4 s tone set to double speed must
 * come back as an audio-only file of about 2 s. Tapping the first batch-mode entry must instead
 * show the membership tip and start no picker.
 */
package app.audio.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.drarinex.musciextract.R;
import com.drarinex.musciextract.TestSupport;
import com.drarinex.musciextract.activity.EditDetailActivity;
import com.drarinex.musciextract.module.data.AudioEditData;

import io.apptik.widget.MultiSlider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

/** Feature 24, audio speed: the file played at the chosen speed; batch mode is for members. */
@RunWith(RobolectricTestRunner.class)
public class AudioSpeedTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void playsTheFileTwiceAsFast() {
        File song = AudioFeatures.tone(tmp.getRoot(), "song.m4a", 4, 440);
        EditDetailActivity page = AudioFeatures.open(24, song);

        // Steps of 0.25: step 8 is 2x.
        MultiSlider speed = page.findViewById(R.id.textSeekLayout_speed).findViewById(R.id.seekbar);
        // Value 8 × 0.25 = 2.0 speed, so the 4 s input should last 4 / 2 = 2 s.
        speed.getThumb(0).setValue(8);
        page.findViewById(R.id.btn_submit).performClick();

        AudioEditData row = AudioFeatures.awaitRows("a_speed", 1).get(0);
        File out = new File(row.path);
        assertEquals(Arrays.asList("audio"), TestSupport.streams(out));
        // The 0.1 s tolerance is on the expected 2 s.
        assertEquals(2, TestSupport.duration(out), 0.1);
    }

    @Test
    public void batchModeAsksAFreeUserToBuyVip() {
        EditDetailActivity page = AudioFeatures.open(24, AudioFeatures.tone(tmp.getRoot(), "song.m4a", 1, 440));

        RecyclerView batch = page.findViewById(R.id.select).findViewById(R.id.mult_recycle);
        // The first child of the batch list is tapped as a free user would.
        batch.getChildAt(0).performClick();

        assertTrue(AudioFeatures.awaitText(page, "开通VIP"));
        // open() already drained the activities started before the page, so anything found here
        // would come from the batch tap.
        assertNull("no picker for a free user", shadowOf(page).getNextStartedActivity());
    }
}
