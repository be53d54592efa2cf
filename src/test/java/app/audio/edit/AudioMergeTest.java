/*
 * Runs the audio merge feature (card type 6) end to end under Robolectric. Two ffmpeg tones are
 * picked on the Discover card and the page's apply button is pressed. The result is then checked
 * through the saved Audio-tab row and ffprobe. The second test drops one picked file from the
 * page's list before applying, and expects the merge tip, a page still open and no new row.
 */
package app.audio.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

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

import app.media.DbDataService;

/** Feature 6, audio merge: one file with the inputs one after another; fewer than 2 are refused. */
@RunWith(RobolectricTestRunner.class)
public class AudioMergeTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void joinsTheInputsInOrder() {
        // The lengths 2 s and 3 s make the joined file's expected length 2 + 3 = 5 s, checked at
        // the end.
        File low = AudioFeatures.tone(tmp.getRoot(), "low.m4a", 2, 220);
        File high = AudioFeatures.tone(tmp.getRoot(), "high.m4a", 3, 880);
        EditDetailActivity page = AudioFeatures.open(6, low, high);
        // open() keeps the picker intent it answered, so its extras show the picker was asked for
        // between 2 and 6 files.
        assertEquals(2, AudioFeatures.picker.getIntExtra(Constant.MIN_NUMBER, 0));
        assertEquals(6, AudioFeatures.picker.getIntExtra(Constant.MAX_NUMBER, 0));

        page.findViewById(R.id.btn_apply).performClick();

        // awaitRows polls the database until a row named with a_merge appears, so a merge that
        // finishes after the click is still seen.
        AudioEditData row = AudioFeatures.awaitRows("a_merge", 1).get(0);
        File out = new File(row.path);
        assertTrue(out.getName(), out.getName().endsWith(".mp3"));
        // Both inputs are m4a, yet the single result must be an mp3 holding exactly one audio
        // stream.
        assertEquals(Arrays.asList("audio"), TestSupport.streams(out));
        // 5 s is the sum of the two inputs, with 0.15 s tolerance.
        assertEquals(5, TestSupport.duration(out), 0.15);
    }

    @Test
    public void refusesFewerThanTwoInputs() {
        File low = AudioFeatures.tone(tmp.getRoot(), "low.m4a", 2, 220);
        File high = AudioFeatures.tone(tmp.getRoot(), "high.m4a", 2, 880);
        EditDetailActivity page = AudioFeatures.open(6, low, high);
        // The count is taken before apply, so the final check proves the refused merge added no
        // row whatever rows already existed.
        int rowsBefore = DbDataService.getInstance().listAudioEdits().size();

        // The user drops one of the two picked files from the page's list.
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // Child 1 is the second picked file; idle() lets the list update before apply runs on the
        // one file left.
        list.getChildAt(1).findViewById(R.id.info_bar).performClick();
        TestSupport.idle();
        page.findViewById(R.id.btn_apply).performClick();

        // A refusal must show the merge tip, leave the page open and save nothing.
        assertTrue(AudioFeatures.awaitText(page, page.getString(R.string.require_merge_audio)));
        assertFalse(page.isFinishing());
        assertEquals(rowsBefore, DbDataService.getInstance().listAudioEdits().size());
    }
}
