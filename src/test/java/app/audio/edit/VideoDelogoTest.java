/*
 * Checks the delogo feature on a 2-second clip. A box is dragged across the middle half of the
 * preview, and the page saves. The output must differ from the source inside the box while the
 * top-left corner stays close to it.
 */
package app.audio.edit;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.drarinex.musciextract.R;
import com.drarinex.musciextract.TestSupport;
import com.drarinex.musciextract.activity.EditDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/** Feature 30, delogo: the rectangle drawn on the first frame is blurred out, the rest kept. */
@RunWith(RobolectricTestRunner.class)
public class VideoDelogoTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void blursTheDrawnRectangle() {
        File clip = TestSupport.makeVideo(new File(tmp.getRoot(), "clip.mp4"), 2, true);
        // The first frame as the device's decoder would give it (Robolectric has none).
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(clip.getPath()), 0,
                Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888));
        EditDetailActivity page = VideoFeatures.open(30, clip);
        // The first child of the delogo part receives the touches, and its laid-out size sets the
        // drag coordinates below.
        View frame = ((ViewGroup) page.findViewById(R.id.part_oper_delogo)).getChildAt(0);
        int w = frame.getWidth();
        int h = frame.getHeight();
        long t = SystemClock.uptimeMillis();
        // Down at a quarter and up at three quarters of each side mark the box. If the view maps
        // onto the 160x120 frame, that gives 40..120 across and 30..90 down.
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w / 4f, h / 4f, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, w * 3 / 4f, h * 3 / 4f, 0));
        page.findViewById(R.id.directsave_button_extract).performClick();

        File out = VideoFeatures.awaitVideo("v_delogo");
        // Inside the box the picture changed; the corner outside it did not.
        assertTrue(VideoFeatures.diff(VideoFeatures.rgb(out, 70, 50, 20, 20), VideoFeatures.rgb(clip, 70, 50, 20, 20)) > 20);
        // The top-left 20x20 lies outside the box and must stay within 12 of the source.
        assertTrue(VideoFeatures.diff(VideoFeatures.rgb(out, 0, 0, 20, 20), VideoFeatures.rgb(clip, 0, 0, 20, 20)) < 12);
    }
}
