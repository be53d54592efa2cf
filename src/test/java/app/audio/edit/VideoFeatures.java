package app.audio.edit;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.drarinex.musciextract.R;
import com.drarinex.musciextract.TestSupport;
import com.drarinex.musciextract.activity.EditDetailActivity;
import com.drarinex.musciextract.module.data.AudioData;

import java.io.File;
import java.util.List;
import java.util.function.Supplier;

import app.media.DbDataService;

/** Test helpers of the Discover tab's video features: card to picker to page, and the saved row. */
final class VideoFeatures {
    private VideoFeatures() {
    }

    /** Starts the app, taps the video card's feature `type`, answers the picker with files; the page. */
    static EditDetailActivity open(int type, File... picked) {
        return AudioFeatures.openOnCard(TestSupport.startHome(), R.id.video_feature_layout, type, picked);
    }

    /** Waits until the Video tab's table holds a row whose name contains `part` (the feature's suffix, e.g. "v_mute"); its file. */
    static File awaitVideo(String part) {
        return awaitRow(() -> DbDataService.getInstance().listAudioExtracts(), part, 60, "video");
    }

    /** Waits until the rows `rows` lists hold one whose name contains `part`; its file. */
    static File awaitRow(Supplier<? extends List<? extends AudioData>> rows, String part, int seconds, String kind) {
        final File[] out = new File[1];
        boolean ok = TestSupport.waitUntil(() -> {
            for (AudioData r : rows.get()) {
                if (r.name != null && r.name.contains(part)) {
                    out[0] = new File(r.path);
                    return true;
                }
            }
            return false;
        }, seconds);
        assertTrue("saved " + kind + " row named *" + part + "*", ok);
        return out[0];
    }

    /** Moves the first thumb of the first slider under root to value, as a drag does. */
    static void slide(View root, int value) {
        io.apptik.widget.MultiSlider slider = TestSupport.findView(root, io.apptik.widget.MultiSlider.class);
        assertNotNull("slider", slider);
        slider.getThumb(0).setValue(value);
        TestSupport.idle();
    }

    /** Mean RGB of the first frame's region w x h at x,y (ffmpeg crop + scale to one pixel). */
    static int[] rgb(File file, int x, int y, int w, int h) {
        try {
            Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-i", file.getAbsolutePath(), "-frames:v", "1",
                    "-vf", "crop=" + w + ":" + h + ":" + x + ":" + y + ",scale=1:1:flags=area", "-f", "rawvideo",
                    "-pix_fmt", "rgb24", "-").start();
            byte[] b = p.getInputStream().readAllBytes();
            p.waitFor();
            assertTrue("one pixel", b.length == 3);
            return new int[]{b[0] & 255, b[1] & 255, b[2] & 255};
        } catch (java.io.IOException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Largest channel difference of two colours. */
    static int diff(int[] a, int[] b) {
        return Math.max(Math.abs(a[0] - b[0]), Math.max(Math.abs(a[1] - b[1]), Math.abs(a[2] - b[2])));
    }

    /** One stream entry of the first video stream (ffprobe), e.g. probe(f, "width"). */
    static String probe(File file, String entry) {
        return TestSupport.run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
                "stream=" + entry, "-of", "default=nw=1:nk=1", file.getAbsolutePath()).trim();
    }
}
