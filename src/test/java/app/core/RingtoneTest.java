package app.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;

import com.drarinex.musciextract.R;
import com.drarinex.musciextract.activity.EditDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.audio.edit.AudioFeatures;

/** Feature 13, set as ringtone: asks for the write-settings grant, then sets the file as ringtone. */
@RunWith(RobolectricTestRunner.class)
public class RingtoneTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The user's write-settings switch for this app, as the system keeps it (an app op). */
    private static void writeSettings(Context context, int mode) {
        shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), context.getPackageName(), mode);
    }

    @Test
    public void asksForTheGrantThenSetsTheDefaultRingtone() {
        File song = AudioFeatures.tone(tmp.getRoot(), "song.mp3", 2, 440);
        EditDetailActivity page = AudioFeatures.open(13, song);

        writeSettings(page, AppOpsManager.MODE_IGNORED);
        page.findViewById(R.id.btn_apply).performClick();
        Intent asked = shadowOf(page).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, asked.getAction());
        assertEquals(Uri.parse("package:" + page.getPackageName()), asked.getData());

        writeSettings(page, AppOpsManager.MODE_ALLOWED);
        page.findViewById(R.id.btn_apply).performClick();

        // The default ringtone is now a media-store entry holding the file's bytes.
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(page, RingtoneManager.TYPE_RINGTONE);
        assertEquals("media", ringtone.getAuthority());
        assertEquals(song.length(), AudioFeatures.bytes(page, ringtone).length);
    }
}
