/*
 * Checks the lists' selection mode, which rests on two static flags: one for the video list and
 * one for the audio list. The first test imports one video and one song, sets the flags directly
 * and calls notifyDataSetChanged so that rows rebind and show or hide their select area. It then
 * checks that taps toggle ItemData.isChecked instead of starting a page. The second test closes
 * the delete tip on tab 1 and reads the KvStore key that the close writes.
 */
package com.drarinex.musciextract.module.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.drarinex.musciextract.R;
import com.drarinex.musciextract.TestSupport;
import com.drarinex.musciextract.activity.EditDetailActivity;
import com.drarinex.musciextract.activity.MainActivity;
import com.drarinex.musciextract.home.AudioController;
import com.drarinex.musciextract.home.OutFileHomeController;
import com.drarinex.musciextract.home.OutLists;
import com.drarinex.musciextract.home.outfile.OutBaseFileLayout;
import com.drarinex.musciextract.module.adapter.AudioAdapter;
import com.drarinex.musciextract.module.item.base.BaseItem;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.settings.KvStore;

/**
 * The lists' selection (delete-tip) mode: OutFileHomeController.deleteTipShown for video rows,
 * AudioController.audioFlag for audio rows, BaseItem's select area; and the delete tip's close.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiSelectTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void leaveSelectionMode() {
        // Both flags are static and outlive a single test, so they are reset after each one;
        // otherwise a later test would start in selection mode.
        OutFileHomeController.deleteTipShown = false;
        AudioController.audioFlag = false;
    }

    @Test
    public void inSelectionModeATapTogglesTheRowsCheckInsteadOfOpeningIt() throws Exception {
        File video = TestSupport.makeVideo(tmp.newFile("a.mp4"), 1, false);
        File song = TestSupport.ffmpeg(tmp.newFile("b.m4a"), "-f", "lavfi", "-i", "sine=duration=1");
        MainActivity main = OutLists.start();
        OutBaseFileLayout videos = OutLists.tab(main, 1);
        OutLists.importFiles(main, videos, video);
        OutBaseFileLayout audios = OutLists.tab(main, 2);
        OutLists.importFiles(main, audios, song);

        // The video list's flag selects video rows only.
        OutFileHomeController.deleteTipShown = true;
        // Both adapters are refreshed so that each list rebinds under the new flag, which should
        // show select areas on video rows only.
        OutLists.list(videos).getAdapter().notifyDataSetChanged();
        OutLists.list(audios).getAdapter().notifyDataSetChanged();
        BaseItem videoRow = OutLists.row(videos, 0);
        assertEquals(View.VISIBLE, videoRow.findViewById(R.id.select_area).getVisibility());
        assertEquals(View.GONE, OutLists.row(audios, 0).findViewById(R.id.select_area).getVisibility());
        AudioAdapter.ItemData item = OutLists.rows(videos).get(0);
        // In selection mode a tap on the content area checks the item and selects the checkbox
        // view, and it starts no activity.
        videoRow.findViewById(R.id.base_item_content_area).performClick();
        assertTrue(item.isChecked);
        assertTrue(videoRow.findViewById(R.id.checkbox).isSelected());
        assertNull("no page opens while selecting", shadowOf(main).getNextStartedActivity());
        // A tap on the select area toggles the same item back to unchecked.
        videoRow.findViewById(R.id.select_area).performClick();
        assertFalse(item.isChecked);

        // audioFlag on its own turns on select areas for audio rows.
        AudioController.audioFlag = true;
        OutLists.list(audios).getAdapter().notifyDataSetChanged();
        assertEquals(View.VISIBLE, OutLists.row(audios, 0).findViewById(R.id.select_area).getVisibility());

        // Leaving the mode hides the select area, drops checks and taps open the item again.
        item.isChecked = true;
        // The item is checked before the mode ends, so the assertion below shows that rebinding
        // outside selection mode clears it.
        OutFileHomeController.deleteTipShown = false;
        OutLists.list(videos).getAdapter().notifyDataSetChanged();
        // The row is fetched again after the rebind because its holder's view may have changed.
        videoRow = OutLists.row(videos, 0);
        assertEquals(View.GONE, videoRow.findViewById(R.id.select_area).getVisibility());
        assertFalse(item.isChecked);
        videoRow.findViewById(R.id.base_item_content_area).performClick();
        // Outside selection mode the same tap opens the item page; nextStarted expects
        // EditDetailActivity as the next started activity.
        TestSupport.nextStarted(main, EditDetailActivity.class);
    }

    @Test
    public void closingTheDeleteTipHidesItAndRemembersIt() {
        MainActivity main = OutLists.start();
        OutLists.tab(main, 1);
        View tip = main.findViewById(R.id.delete_tip_view);
        // The tip is visible when tab 1 first shows.
        assertEquals(View.VISIBLE, tip.getVisibility());
        main.findViewById(R.id.delete_tip_close).performClick();
        assertEquals(View.GONE, tip.getVisibility());
        // Closing it both hides the view and stores true under APP_IS_SHOWED_DELETE_ENTRY_TIP.
        assertTrue(KvStore.getInstance().getBoolean("APP_IS_SHOWED_DELETE_ENTRY_TIP"));
    }
}
