/*
 * Drives the Me page's created-images entry end to end: two one-second 64x48 test-pattern GIFs at
 * 5 fps are made with ffmpeg, the picker returns both, and both the on-screen list and the
 * database must then hold two entries. Deleting the first row through its OpDelete operation must
 * leave one row and one database entry. The surviving row's cover image must decode to five
 * frames, which is 1 s at 5 fps.
 */
package com.drarinex.musciextract.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import app.audio.edit.GifFeatures;

import com.drarinex.musciextract.R;
import com.drarinex.musciextract.TestSupport;
import com.drarinex.musciextract.home.HomeFragment;
import com.drarinex.musciextract.home.OutLists;
import com.drarinex.musciextract.home.outfile.OutImageFileLayout;
import com.drarinex.musciextract.module.data.ImageEditData;
import com.drarinex.musciextract.module.operation.op.OpDelete;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.media.DbDataService;

/** Me tab -> created images: imports GIFs through the picker, lists them with previews, deletes one (page 103: OpenItemTest). */
@RunWith(RobolectricTestRunner.class)
public class CreatedImageActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void importsListsWithPreviewsAndDeletes() {
        File a = TestSupport.ffmpeg(new File(tmp.getRoot(), "a.gif"), "-f", "lavfi", "-i", "testsrc=duration=1:size=64x48:rate=5");
        File b = TestSupport.ffmpeg(new File(tmp.getRoot(), "b.gif"), "-f", "lavfi", "-i", "testsrc=duration=1:size=64x48:rate=5");
        // Index 3 of the home pager is the Me page; idle lets the page switch settle before its
        // rows are searched by text.
        HomeFragment home = TestSupport.startHome();
        ((ViewPager) home.getView().findViewById(R.id.viewpager)).setCurrentItem(3);
        TestSupport.idle();
        TestSupport.clickText(home.getView(), home.getString(R.string.me_title_createdimage));
        // The click only records a start request, so the activity is built from that recorded
        // intent and sees the same extras the app put in it.
        Intent started = TestSupport.nextStarted(home.getActivity(), CreatedImageActivity.class);
        CreatedImageActivity created = Robolectric.buildActivity(CreatedImageActivity.class, started).setup().get();
        OutImageFileLayout list = created.findViewById(2131231399);

        // The top-bar button opens the picker, and TestSupport.pick answers it with both files.
        OutLists.topBarButton(created.findViewById(2131231792)).performClick();
        TestSupport.pick(created, a, b);
        // Pulls the recorded picker start off the shadow's queue so it does not remain as a
        // pending start.
        org.robolectric.Shadows.shadowOf(created).getNextStartedActivity(); // the picker, answered above
        // Rows appear only after the import finishes, so the count is polled instead of asserted
        // at once.
        assertTrue("two rows", TestSupport.waitUntil(() -> OutLists.rows(list).size() == 2, 30));
        assertEquals(2, DbDataService.getInstance().listImageEdits().size());

        // The deleted row's data is kept so the remaining row can be checked against it
        // afterwards.
        ImageEditData gone = (ImageEditData) OutLists.rows(list).get(0).audioData;
        OutLists.op(OutLists.row(list, 0), OpDelete.class);
        assertTrue("one row left", TestSupport.waitUntil(() -> OutLists.rows(list).size() == 1, 30));
        assertEquals(1, DbDataService.getInstance().listImageEdits().size());
        assertTrue(OutLists.rows(list).get(0).audioData.path != gone.path);

        // The remaining row's preview: Glide decodes the GIF into the row's cover image.
        android.widget.ImageView cover = OutLists.row(list, 0).findViewById(R.id.image);
        // testsrc with duration=1 and rate=5 yields 5 frames, the count the remaining cover must
        // report.
        assertEquals(5, GifFeatures.gifFrames(cover));
    }
}
