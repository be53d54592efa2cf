package app.audio.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Feature 7, audio split: one file per part between the split marks. */
@RunWith(RobolectricTestRunner.class)
public class AudioSplitTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void splitsIntoThreePartsAtTheMarks() {
        EditDetailActivity page = openWithMarksAtOneAndAHalfAndThreeSeconds();
        page.findViewById(R.id.btn_ok).performClick();

        List<AudioEditData> rows = AudioFeatures.awaitRows("a_split", 3);
        List<Double> lengths = new ArrayList<>();
        for (AudioEditData row : rows) {
            lengths.add(TestSupport.duration(new File(row.path)));
        }
        Collections.sort(lengths);
        assertEquals(3, rows.size());
        assertEquals(1.0, lengths.get(0), 0.1);
        assertEquals(1.5, lengths.get(1), 0.1);
        assertEquals(1.5, lengths.get(2), 0.1);
    }

    @Test
    public void partNamesTypedAfterTheMarksMovedAreUsedOnceNoneRepeats() {
        EditDetailActivity page = openWithMarksAtOneAndAHalfAndThreeSeconds();

        // Part 1 takes part 2's name, then part 2 a new one: no name repeats any more.
        nameField(page, 0).setText(nameField(page, 1).getText().toString());
        TestSupport.idle();
        nameField(page, 1).setText("a_split_middle");
        TestSupport.idle();
        page.findViewById(R.id.btn_ok).performClick();

        List<AudioEditData> rows = AudioFeatures.awaitRows("a_split", 3);
        List<String> names = new ArrayList<>();
        rows.forEach(r -> names.add(r.name));
        assertTrue(names.toString(), names.stream().anyMatch(n -> n.startsWith("a_split_middle")));
    }

    /** A 4 s song on the split page, its two marks dragged to 1.5 s and 3 s. */
    private EditDetailActivity openWithMarksAtOneAndAHalfAndThreeSeconds() {
        File song = AudioFeatures.tone(tmp.getRoot(), "song.m4a", 4, 440);
        EditDetailActivity page = AudioFeatures.open(7, song);

        // The page starts with one mark; add a second, then drag them to 1.5 s and 3 s.
        page.findViewById(R.id.btn_slider_add_split).performClick();
        TestSupport.idle();
        MultiSlider slider = page.findViewById(R.id.slider_layout).findViewById(R.id.slider);
        // The marks start at random places and a thumb cannot pass its neighbour, so the upper
        // thumb is moved again once the lower one has left its way.
        slider.getThumb(1).setValue(3000);
        slider.getThumb(0).setValue(1500);
        slider.getThumb(1).setValue(3000);
        TestSupport.idle();
        return page;
    }

    private static EditText nameField(EditDetailActivity page, int position) {
        RecyclerView names = page.findViewById(R.id.outfiles_container);
        return names.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_outfile_name);
    }
}
