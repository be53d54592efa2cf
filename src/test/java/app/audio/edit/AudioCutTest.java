/*
 * Robolectric tests of audio cut (feature 2) that drive the trim panel with clicks and raw touch
 * events. The first moves both thumbs one step inward on a 4 s tone and turns on fade-in. It then
 * checks for a 3.6 s m4a with only an audio stream and a quieter start. The second checks that an
 * arrow press ended by ACTION_CANCEL still moves the start thumb one step. The third drags the
 * play-position label to the waveform's right end on a 30 s tone and checks the label text and the
 * playhead.
 */
package app.audio.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.drarinex.musciextract.R;
import com.drarinex.musciextract.TestSupport;
import com.drarinex.musciextract.activity.EditDetailActivity;
import com.drarinex.musciextract.module.data.AudioEditData;
import com.drarinex.musciextract.module.widget.RangeSlider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

/** Feature 2, audio cut: the span chosen on the trim panel, faded in when asked. */
@RunWith(RobolectricTestRunner.class)
public class AudioCutTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void cutsTheChosenSpanWithAFadeIn() {
        File song = AudioFeatures.tone(tmp.getRoot(), "song.m4a", 4, 440);
        EditDetailActivity page = AudioFeatures.open(2, song);

        // Each arrow step moves a thumb 10 of 200 ticks: 4 s -> 0.2 s.
        AudioFeatures.press(page.findViewById(R.id.starttime_mover).findViewById(R.id.right_btn));
        // The end thumb moves left one step, which takes 0.2 s off the end.
        AudioFeatures.press(page.findViewById(R.id.endtime_mover).findViewById(R.id.left_btn));
        View fadeIn = page.findViewById(R.id.transition_is);
        // The box must be visible before it is clicked, so the click acts on a control the user
        // can see.
        assertEquals(View.VISIBLE, fadeIn.findViewById(androidx.appcompat.R.id.checkbox).getVisibility());
        ((CheckBox) fadeIn.findViewById(androidx.appcompat.R.id.checkbox)).performClick();
        page.findViewById(R.id.cover_confirm).performClick();

        // The result is found by its "_fade" row, so the test waits until the fade-in cut has been
        // saved.
        AudioEditData row = AudioFeatures.awaitRows("_fade", 1).get(0);
        File out = new File(row.path);
        // 4 s minus one 0.2 s step at each end gives 3.6 s, within 0.1 s.
        assertEquals(3.6, TestSupport.duration(out), 0.1);
        assertEquals(Arrays.asList("audio"), TestSupport.streams(out));
        assertTrue(out.getName().endsWith(".m4a"));
        // The first 0.3 s lie inside the 1 s fade-in, so they are much quieter than the middle.
        assertTrue(AudioFeatures.meanVolume(out, 0, 0.3) < AudioFeatures.meanVolume(out, 2, 0.5) - 6);
    }

    @Test
    public void aCancelledArrowPressMovesOneStep() {
        File song = AudioFeatures.tone(tmp.getRoot(), "song.m4a", 4, 440);
        EditDetailActivity page = AudioFeatures.open(2, song);
        AudioFeatures.press(page.findViewById(R.id.starttime_mover).findViewById(R.id.right_btn), MotionEvent.ACTION_CANCEL);
        // One step is 10 ticks, so the left index is 10 and not 0 even though the press ended in a
        // cancel instead of a release.
        assertEquals(10, ((RangeSlider) page.findViewById(R.id.range_slider)).getLeftIndex());
    }

    @Test
    public void aDragToTheStripsEndGivesTheRangeEnd() {
        // A 30 s tone makes the end position read "00:30".
        File song = AudioFeatures.tone(tmp.getRoot(), "song.m4a", 30, 440);
        EditDetailActivity page = AudioFeatures.open(2, song);
        View area = page.findViewById(R.id.touch_area);
        TextView label = page.findViewById(R.id.position_text);
        View strip = page.findViewById(R.id.waveform);
        View playhead = page.findViewById(R.id.playhead);

        // The finger takes the play-position label and moves it to the waveform's right end.
        float y = label.getTop() + label.getHeight() / 2f;
        // Both events share the down time t and the move comes 10 ms later, so the area gets one
        // gesture from the label's centre to the strip's right edge at the same height.
        long t = SystemClock.uptimeMillis();
        area.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, label.getLeft() + label.getWidth() / 2f, y, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, strip.getRight(), y, 0));
        // Lets queued main-thread work run, so the label and playhead show the move before they
        // are read.
        TestSupport.idle();
        assertEquals("00:30", label.getText().toString());
        // The playhead's centre must end within 1 px of the strip's right edge.
        assertEquals(strip.getRight(), playhead.getLeft() + playhead.getWidth() / 2f, 1);
    }
}
