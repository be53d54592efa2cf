/*
 * Builds two GIFs with 5 and 3 frames, opens ImageViewerActivity on both with start index 1 and an
 * empty selection, and checks that the pager sits on the second one. It finds the visible page by
 * its position, confirms the page shows the 3-frame GIF, then dispatches a two-finger spread
 * gesture. After the gesture the PhotoView must use the MATRIX scale type and have a horizontal
 * scale above 1.5.
 */
package com.drarinex.musciextract.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import app.audio.edit.GifFeatures;

import com.bm.library.PhotoView;
import com.drarinex.musciextract.TestSupport;
import com.vincent.filepicker.filter.entity.ImageFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

/** ImageViewerActivity: pages over the given images from the start index, each a zoomable PhotoView showing the GIF. */
@RunWith(RobolectricTestRunner.class)
public class ImageViewerActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Wraps a file as the picker's ImageFile with only its path set, which is the form the
     * viewer's list extras carry.
     */
    private static ImageFile image(File f) {
        ImageFile file = new ImageFile();
        file.setPath(f.getAbsolutePath());
        return file;
    }

    @Test
    public void showsTheStartImageZoomable() {
        // The frame counts differ, 5 and 3, so the page on screen can be identified by the frames
        // of its GIF.
        File five = GifFeatures.makeGif(new File(tmp.getRoot(), "five.gif"), 64, 48, 5);
        File three = GifFeatures.makeGif(new File(tmp.getRoot(), "three.gif"), 64, 48, 3);
        ArrayList<ImageFile> all = new ArrayList<>();
        all.add(image(five));
        all.add(image(three));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewerActivity.class)
                .putParcelableArrayListExtra("ImageViewerTotalList", all)
                .putParcelableArrayListExtra("ImageViewerSelectedList", new ArrayList<ImageFile>())
                .putExtra("ImageViewerInitIndex", 1);
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
        TestSupport.idle();

        ViewPager pager = TestSupport.findView(viewer.getWindow().getDecorView(), ViewPager.class);
        assertEquals(1, pager.getCurrentItem());
        PhotoView shown = null;
        // A ViewPager keeps neighbouring pages as children, so the page on screen is the child
        // whose left edge equals the current scroll offset; with item 1 current, that offset is
        // one page width.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() - pager.getScrollX() == 0) {
                shown = (PhotoView) page;
            }
        }
        assertNotNull("current page", shown);
        assertEquals("the second GIF", 3, GifFeatures.gifFrames(shown));

        // A pinch spreading two fingers zooms the picture (its matrix scales up).
        long t = SystemClock.uptimeMillis();
        // Two pointers: the first keeps the default id 0 and the second is given id 1.
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[1].id = 1;
        // Six steps: the fingers start at x=200 and x=420, 220 px apart, and each moves 30 px
        // outward per step, ending at 50 and 570, 520 px apart, a spread of about 2.4 times.
        for (int step = 0; step <= 5; step++) {
            MotionEvent.PointerCoords a = new MotionEvent.PointerCoords();
            MotionEvent.PointerCoords b = new MotionEvent.PointerCoords();
            a.x = 200 - 30 * step;
            b.x = 420 + 30 * step;
            a.y = b.y = 200;
            // The first two-pointer event is ACTION_POINTER_DOWN with pointer index 1 packed into
            // the action's index bits; every later event is ACTION_MOVE.
            int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            if (step == 0) {
                // A touch stream opens with a single-pointer ACTION_DOWN before the second pointer
                // joins, so this is sent once before the pointer-down event.
                shown.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, props, new MotionEvent.PointerCoords[]{a}, 0, 0, 1, 1, 0, 0, 0, 0));
            }
            // All events share the same down time, and each step's event time is 20 ms later than
            // the previous one.
            shown.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * step, action, 2, props, new MotionEvent.PointerCoords[]{a, b}, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        assertSame(ImageView.ScaleType.MATRIX, shown.getScaleType());
        float[] m = new float[9];
        shown.getImageMatrix().getValues(m);
        // m[0] is the x scale of the image matrix; after the spread from 220 to 520 px it must
        // exceed 1.5.
        assertTrue("zoomed: " + m[0], m[0] > 1.5f);
    }
}
