/*
 * Adds a song made by AudioFeatures.tone to a silent 2-second clip through the add-music page. It
 * checks that the output has both streams and keeps the clip's length.
 */
package app.audio.edit;

import static org.junit.Assert.assertEquals;

import com.drarinex.musciextract.R;
import com.drarinex.musciextract.TestSupport;
import com.drarinex.musciextract.activity.EditDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Feature 22, add music: the video with the music picked on the page, trimmed to the video. */
@RunWith(RobolectricTestRunner.class)
public class VideoMusicTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void addsTheTrimmedMusic() {
        // The clip has no audio, so any audio in the output can only come from the added music.
        File clip = TestSupport.makeVideo(new File(tmp.getRoot(), "clip.mp4"), 2, false);
        File song = AudioFeatures.tone(tmp.getRoot(), "song.m4a", 5, 880);
        EditDetailActivity page = VideoFeatures.open(22, clip);
        // The add button inside the file-range block opens the picker. idle lets the picker start
        // before pick answers it.
        page.findViewById(R.id.audioextract_layout_filerange).findViewById(R.id.add_button).performClick();
        TestSupport.idle();
        TestSupport.pick(page, song);
        page.findViewById(R.id.audioextract_button_extract).performClick();

        File out = VideoFeatures.awaitVideo("v_music");
        assertEquals("[video, audio]", TestSupport.streams(out).toString());
        // A length near 2 s shows the music was cut to the video rather than extending it.
        assertEquals(2.0, TestSupport.duration(out), 0.25);
    }
}
