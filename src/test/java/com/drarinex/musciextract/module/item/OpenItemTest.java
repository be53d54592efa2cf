/*
 * Opens item pages from listed rows and checks what they carry. tapRow clicks a row, reads the
 * KEY_DETAIL_DATA extra from the EditDetailActivity intent, and checks its conf type and that it
 * holds the row's audioData. It then builds the activity from that same intent so that the page's
 * views can be searched. Video and audio rows come from the home tabs. The image row comes from
 * CreatedImageActivity, whose list is filled through the same picker flow done step by step.
 * sharesFromMoreSheetAndOpens then works the page's top-bar sheet and its open button.
 */
package com.drarinex.musciextract.module.item;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.content.Intent;
import android.net.Uri;

import com.drarinex.musciextract.R;
import com.drarinex.musciextract.TestSupport;
import com.drarinex.musciextract.activity.CreatedImageActivity;
import com.drarinex.musciextract.activity.EditDetailActivity;
import com.drarinex.musciextract.activity.MainActivity;
import com.drarinex.musciextract.home.OutLists;
import com.drarinex.musciextract.home.outfile.OutBaseFileLayout;
import com.drarinex.musciextract.module.detail.entrance.DetailDataBuilder;
import com.drarinex.musciextract.player.AudioView;
import com.drarinex.musciextract.player.VideoView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import app.audio.edit.AudioFeatures;


/** Tapping a listed row opens its item page (DetailLauncher: 101 video, 102 audio with their players, 103 image). */
@RunWith(RobolectricTestRunner.class)
public class OpenItemTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The first parameter is an Activity rather than a MainActivity, so CreatedImageActivity can
     * be passed for the image case.
     */
    private static EditDetailActivity tapRow(Activity main, OutBaseFileLayout layout, int type) {
        // Only position 0 is tapped; every caller imports a single file into the list first.
        OutLists.row(layout, 0).findViewById(R.id.base_item_content_area).performClick();
        Intent next = TestSupport.nextStarted(main, EditDetailActivity.class);
        DetailDataBuilder.DetailData data = (DetailDataBuilder.DetailData) next.getExtras().get("KEY_DETAIL_DATA");
        assertEquals(type, data.getUnitConf().getType());
        // The extra's item data must equal the row's audioData, which ties the page to the tapped
        // row.
        assertEquals(OutLists.rows(layout).get(0).audioData, data.getItemData().audioData);
        // Building from the captured intent with setup takes the page through its lifecycle up to
        // resume; a page that rejected its data would be finishing, and the next assertion would
        // fail.
        EditDetailActivity page = Robolectric.buildActivity(EditDetailActivity.class, next).setup().get();
        TestSupport.idle();
        assertFalse("the page was built", page.isFinishing());
        return page;
    }

    @Test
    public void videoRowOpensPage101WithItsPlayer() throws Exception {
        File video = TestSupport.makeVideo(tmp.newFile("movie.mp4"), 1, true);
        MainActivity main = OutLists.start();
        OutBaseFileLayout layout = OutLists.tab(main, 1);
        OutLists.importFiles(main, layout, video);

        EditDetailActivity page = tapRow(main, layout, 101);
        // The video page holds a VideoView, while the audio page below holds an AudioView.
        assertNotNull(TestSupport.findView(page.getWindow().getDecorView(), VideoView.class));
    }

    @Test
    public void audioRowOpensPage102WithItsPlayer() throws Exception {
        File song = TestSupport.ffmpeg(tmp.newFile("tune.m4a"), "-f", "lavfi", "-i", "sine=frequency=440:duration=1");
        MainActivity main = OutLists.start();
        OutBaseFileLayout layout = OutLists.tab(main, 2);
        OutLists.importFiles(main, layout, song);

        EditDetailActivity page = tapRow(main, layout, 102);
        assertNotNull(TestSupport.findView(page.getWindow().getDecorView(), AudioView.class));
    }

    @Test
    public void imageRowOfCreatedImagesOpensPage103() throws Exception {
        File gif = TestSupport.ffmpeg(tmp.newFile("anim.gif"), "-f", "lavfi", "-i", "testsrc=duration=1:size=80x60:rate=5");
        // CreatedImageActivity is built on its own, not reached from MainActivity.
        CreatedImageActivity images = Robolectric.buildActivity(CreatedImageActivity.class).setup().get();
        OutBaseFileLayout layout = images.findViewById(R.id.out_file_layout);
        // These steps repeat what OutLists.importFiles does, because that helper climbs to a
        // HomeController and this image list has none above it.
        OutLists.topBarButton(images.findViewById(R.id.topbar)).performClick();
        TestSupport.pick(images, gif);
        // Discards the picker intent so that the next started activity is the item page.
        shadowOf(images).getNextStartedActivity();
        assertTrue(TestSupport.waitUntil(() -> OutLists.rows(layout).size() == 1, 30));

        tapRow(images, layout, 103);
    }

    /** 更多 → 分享 on an item page sends the file (ACTION_SEND of its type); 打开 still opens it (ACTION_VIEW). */
    private static void sharesFromMoreSheetAndOpens(EditDetailActivity page, File file, String type) throws Exception {
        // The sheet opens from the right-edge icon of the page's QMUITopBarLayout, found the same
        // way as the import button.
        OutLists.topBarButton(TestSupport.findView(page.getWindow().getDecorView(), QMUITopBarLayout.class)).performClick();
        TestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "分享");
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(type, send.getType());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared Uri must resolve to the exact bytes of the picked file, read back through
        // AudioFeatures.bytes.
        assertArrayEquals(Files.readAllBytes(file.toPath()), AudioFeatures.bytes(page, shared));

        // The intent started by btn_open carries an ACTION_VIEW intent in EXTRA_INTENT, whose data
        // must be the same Uri that was shared.
        page.findViewById(R.id.btn_open).performClick();
        Intent open = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(shared, open.getData());
    }

    @Test
    public void itemPagesShareFromTheirMoreSheet() throws Exception {
        File video = TestSupport.makeVideo(tmp.newFile("movie.mp4"), 1, true);
        File song = TestSupport.ffmpeg(tmp.newFile("tune.m4a"), "-f", "lavfi", "-i", "sine=frequency=440:duration=1");
        MainActivity main = OutLists.start();
        OutBaseFileLayout videos = OutLists.tab(main, 1);
        OutLists.importFiles(main, videos, video);
        sharesFromMoreSheetAndOpens(tapRow(main, videos, 101), video, "video/*");

        OutBaseFileLayout songs = OutLists.tab(main, 2);
        OutLists.importFiles(main, songs, song);
        sharesFromMoreSheetAndOpens(tapRow(main, songs, 102), song, "audio/*");
    }
}
