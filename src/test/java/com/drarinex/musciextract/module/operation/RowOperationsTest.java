/*
 * Runs each row operation of the output lists on a real imported file and checks its effect
 * through Robolectric shadows: started intents, the clipboard, the ringtone setting and the
 * database. Each test imports one file into a home tab, takes its first row and calls OutLists.op
 * for the buttons in turn. Every step therefore sees the row as the step before left it. Feature
 * operations are checked through openedFeature. The write-settings permission is switched between
 * steps through the AppOpsManager shadow.
 */
package com.drarinex.musciextract.module.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;

import com.drarinex.musciextract.TestSupport;
import com.drarinex.musciextract.activity.EditDetailActivity;
import com.drarinex.musciextract.activity.MainActivity;
import com.drarinex.musciextract.home.OutLists;
import com.drarinex.musciextract.home.outfile.OutBaseFileLayout;
import com.drarinex.musciextract.module.data.AudioData;
import com.drarinex.musciextract.module.data.AudioEditData;
import com.drarinex.musciextract.module.data.AudioExtractData;
import com.drarinex.musciextract.module.detail.entrance.DetailDataBuilder;
import com.drarinex.musciextract.module.item.base.BaseItem;
import com.drarinex.musciextract.module.operation.op.OpConvert;
import com.drarinex.musciextract.module.operation.op.OpDelete;
import com.drarinex.musciextract.module.operation.op.OpExtract;
import com.drarinex.musciextract.module.operation.op.OpRingtone;
import com.drarinex.musciextract.module.operation.op.OpShare;
import com.drarinex.musciextract.module.operation.op.OpShowPath;
import com.drarinex.musciextract.module.operation.op.OpVideoCut;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import app.media.DbDataService;

/** The operations of a listed row (module.operation): each one's effect, from the app's tabs. */
@RunWith(RobolectricTestRunner.class)
public class RowOperationsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void mountStorage() {
        // As on a device with its shared storage in place (the operations check it).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** The feature page a row operation opened: its conf type, checked to carry the row's file. */
    private static int openedFeature(MainActivity main, AudioData row) {
        // Expects EditDetailActivity as the next started activity and reads its detail data.
        Intent next = TestSupport.nextStarted(main, EditDetailActivity.class);
        DetailDataBuilder.DetailData data = (DetailDataBuilder.DetailData) next.getExtras().get("KEY_DETAIL_DATA");
        // Equality with the row's AudioData shows that the operation passed on the tapped row's
        // record before its conf type is returned.
        assertEquals(row, data.getItemData().audioData);
        return data.getUnitConf().getType();
    }

    private static void allowWriteSettings(boolean allowed) {
        // Sets the op for this app's uid and package: MODE_ALLOWED grants write settings and
        // MODE_ERRORED denies it; the ringtone steps switch between the two.
        shadowOf((AppOpsManager) RuntimeEnvironment.getApplication().getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), RuntimeEnvironment.getApplication().getPackageName(),
                        allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    @Test
    public void videoRowSharesShowsPathOpensFeaturesAndDeletes() throws Exception {
        File video = TestSupport.makeVideo(tmp.newFile("clip.mp4"), 1, true);
        MainActivity main = OutLists.start();
        OutBaseFileLayout layout = OutLists.tab(main, 1);
        OutLists.importFiles(main, layout, video);
        BaseItem row = OutLists.row(layout, 0);
        AudioExtractData data = (AudioExtractData) OutLists.rows(layout).get(0).audioData;

        OutLists.op(row, OpShare.class);
        // Share starts a chooser that wraps ACTION_SEND, and its stream must be the row's stored
        // uri.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(shared);
        assertEquals(data.uri, shared);

        OutLists.op(row, OpShowPath.class);
        // The 复制 entry of the path dialog puts the file's absolute path on the clipboard.
        TestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "复制");
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(video.getAbsolutePath(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        OutLists.op(row, OpExtract.class);
        // Extract opens the feature page with conf type 1 and video cut with type 4, each carrying
        // the same row data.
        assertEquals(1, openedFeature(main, data));
        OutLists.op(row, OpVideoCut.class);
        assertEquals(4, openedFeature(main, data));

        // Delete empties the list and listAudioExtracts asynchronously, hence the wait, while the
        // file on disk is left in place.
        OutLists.op(row, OpDelete.class);
        assertTrue(TestSupport.waitUntil(() -> OutLists.rows(layout).isEmpty(), 30));
        assertTrue(DbDataService.getInstance().listAudioExtracts().isEmpty());
        assertTrue("the file itself stays", video.exists());
    }

    @Test
    public void audioRowConvertsSetsRingtoneAndDeletes() throws Exception {
        File song = TestSupport.ffmpeg(tmp.newFile("song.m4a"), "-f", "lavfi", "-i", "sine=frequency=440:duration=1");
        MainActivity main = OutLists.start();
        OutBaseFileLayout layout = OutLists.tab(main, 2);
        OutLists.importFiles(main, layout, song);
        BaseItem row = OutLists.row(layout, 0);
        AudioEditData data = (AudioEditData) OutLists.rows(layout).get(0).audioData;

        OutLists.op(row, OpConvert.class);
        // Convert opens the feature page with conf type 3.
        assertEquals(3, openedFeature(main, data));

        // Without the write-settings grant the tap opens the system's grant screen.
        allowWriteSettings(false);
        // With the op denied, the ringtone tap starts ACTION_MANAGE_WRITE_SETTINGS.
        OutLists.op(row, OpRingtone.class);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        allowWriteSettings(true);
        // Once the op is granted, the same tap sets the default ringtone, so its Uri is no longer
        // null.
        OutLists.op(row, OpRingtone.class);
        assertNotNull(RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_RINGTONE));

        OutLists.op(row, OpDelete.class);
        assertTrue(TestSupport.waitUntil(() -> OutLists.rows(layout).isEmpty(), 30));
        assertTrue(DbDataService.getInstance().listAudioEdits().isEmpty());
    }

    @Test
    public void ringtoneOfAFileThatIsGoneChangesNothing() throws Exception {
        File song = TestSupport.ffmpeg(tmp.newFile("gone.m4a"), "-f", "lavfi", "-i", "sine=frequency=440:duration=1");
        MainActivity main = OutLists.start();
        OutBaseFileLayout layout = OutLists.tab(main, 2);
        OutLists.importFiles(main, layout, song);
        BaseItem row = OutLists.row(layout, 0);
        // Deleting the file after the import leaves the row listed while its file is gone.
        assertTrue(song.delete());

        allowWriteSettings(true);
        OutLists.op(row, OpRingtone.class);
        // With the permission granted and the file missing, the default ringtone stays null and no
        // activity starts, not even the grant screen.
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_RINGTONE));
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
