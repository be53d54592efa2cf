package app.audio.edit;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.drarinex.musciextract.R;
import com.drarinex.musciextract.TestSupport;
import com.drarinex.musciextract.activity.EditDetailActivity;

import java.io.File;

import app.media.DbDataService;

/** Test helpers of the Discover tab's GIF features: GIFs made with ffmpeg, card to page, saved rows. */
public final class GifFeatures {
    private GifFeatures() {
    }

    /** A w x h GIF of `frames` frames at 5 fps; frame i is grey level 20 + 40 * i (distinct, in order). */
    public static File makeGif(File out, int w, int h, int frames) {
        return TestSupport.ffmpeg(out, "-f", "lavfi", "-i", "color=c=black:s=" + w + "x" + h + ":r=5:d=" + (frames / 5.0),
                "-vf", "geq=lum='20+40*N':cb=128:cr=128", "-frames:v", String.valueOf(frames));
    }

    /** Starts the app, taps the GIF card's feature `type`, answers the picker with files; the page. */
    static EditDetailActivity open(int type, File... picked) {
        return AudioFeatures.openOnCard(TestSupport.startHome(), R.id.image_feature_layout, type, picked);
    }

    /** Waits until the image shows an animated GIF (Glide's GifDrawable, maybe inside a cross-fade); its frame count. */
    public static int gifFrames(android.widget.ImageView image) {
        final GifDrawable[] gif = new GifDrawable[1];
        TestSupport.waitUntil(() -> {
            Drawable d = image.getDrawable();
            if (d instanceof TransitionDrawable) {
                d = ((TransitionDrawable) d).getDrawable(((TransitionDrawable) d).getNumberOfLayers() - 1);
            }
            gif[0] = d instanceof GifDrawable ? (GifDrawable) d : null;
            return gif[0] != null;
        }, 20);
        assertNotNull("GIF shown", gif[0]);
        return gif[0].getFrameCount();
    }

    /** Waits until the created-images table holds a row whose name contains `part`; its file. */
    static File awaitImage(String part) {
        return VideoFeatures.awaitRow(() -> DbDataService.getInstance().listImageEdits(), part, 20, "image");
    }

    /** One stream entry of the first video stream, e.g. probe(f, "width"); nb_read_frames counts. */
    static String probe(File file, String entry) {
        return TestSupport.run("ffprobe", "-v", "error", "-count_frames", "-select_streams", "v:0", "-show_entries",
                "stream=" + entry, "-of", "default=nw=1:nk=1", file.getAbsolutePath()).trim();
    }

    /** Mean luma of each frame, in order (ffmpeg scales each frame to one grey pixel). */
    static int[] lumas(File file) {
        try {
            Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-i", file.getAbsolutePath(), "-vf",
                    "scale=1:1:flags=area,format=gray", "-f", "rawvideo", "-").start();
            byte[] b = p.getInputStream().readAllBytes();
            p.waitFor();
            int[] out = new int[b.length];
            for (int i = 0; i < b.length; i++) {
                out[i] = b[i] & 255;
            }
            return out;
        } catch (java.io.IOException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
