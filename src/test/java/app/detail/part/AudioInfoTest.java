/*
 * Makes a 3 s stereo mp3 tone at 22050 Hz and 64 kbit/s with ffmpeg and opens the audio info page,
 * feature 11, on it. It then checks that each expected fact appears as text somewhere in the
 * window.
 */
package app.detail.part;

import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.drarinex.musciextract.TestSupport;
import com.drarinex.musciextract.activity.EditDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.audio.edit.AudioFeatures;

/** Feature 11, audio info: the page lists the file's real audio facts. */
@RunWith(RobolectricTestRunner.class)
public class AudioInfoTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void showsTheFilesRealAudioFacts() {
        File song = TestSupport.ffmpeg(new File(tmp.getRoot(), "song.mp3"), "-f", "lavfi", "-i",
                "sine=frequency=440:duration=3", "-ar", "22050", "-ac", "2", "-b:a", "64k");
        EditDetailActivity page = AudioFeatures.open(11, song);
        View root = page.getWindow().getDecorView();

        // Each string doubles as the assertion message, so a failure names the missing fact; "2"
        // is the channel count set with -ac 2.
        for (String shown : new String[]{"song.mp3", "22050Hz", "2", "mp3", "64kbps"}) {
            assertNotNull(shown, AudioFeatures.text(root, shown));
        }
    }
}
