/*
 * Builds a three-second 440 Hz sine clip with ffmpeg, launches the viewer on it through
 * Robolectric, and checks that the AudioView loads the clip, starts playing on its own and stops
 * when the activity is paused. Loading and playback start are checked by polling with waitUntil
 * rather than asserted at once, and controller.pause drives the lifecycle step the viewer must
 * answer.
 */
package com.drarinex.musciextract.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.drarinex.musciextract.R;
import com.drarinex.musciextract.TestSupport;
import com.drarinex.musciextract.player.AudioView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/** AudioViewerActivity plays the file given by AUDIO_VIDEO_PATH and pauses with the screen. */
@RunWith(RobolectricTestRunner.class)
public class AudioViewerActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void playsTheGivenFileAndPausesWithTheScreen() throws Exception {
        // duration=3 gives a 3000 ms clip; the check below accepts anything within 200 ms of that,
        // so 2850 passes and 3250 fails.
        File song = TestSupport.ffmpeg(tmp.newFile("song.m4a"), "-f", "lavfi", "-i", "sine=frequency=440:duration=3");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioViewerActivity.class)
                .putExtra("AUDIO_VIDEO_PATH", song.getAbsolutePath());
        // setup() runs create, start and resume, so the activity is already in the foreground when
        // the view is looked up.
        ActivityController<AudioViewerActivity> controller = Robolectric.buildActivity(AudioViewerActivity.class, intent).setup();
        AudioView player = controller.get().findViewById(R.id.audio_player);

        assertTrue("the file is loaded", TestSupport.waitUntil(() -> Math.abs(player.getDuration() - 3000) < 200, 30));
        assertTrue("it plays", TestSupport.waitUntil(player::isPlaying, 20));
        // Moves the resumed activity to paused; the player must then report that it is not
        // playing, with no wait needed.
        controller.pause();
        assertFalse(player.isPlaying());
    }
}
