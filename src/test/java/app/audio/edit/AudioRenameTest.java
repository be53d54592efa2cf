package app.audio.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.drarinex.musciextract.R;
import com.drarinex.musciextract.TestSupport;
import com.drarinex.musciextract.activity.EditDetailActivity;
import com.drarinex.musciextract.home.HomeFragment;
import com.drarinex.musciextract.module.data.AudioEditData;
import com.vincent.filepicker.filter.entity.AudioFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import app.core.DatabaseManager;
import app.media.DbDataService;

/** Feature 8, audio rename: the file renamed in its folder, its Audio-tab row replaced by the new one. */
@RunWith(RobolectricTestRunner.class)
public class AudioRenameTest {
    @Test
    public void renamesTheFileAndReplacesItsRowRefusingAnIllegalName() {
        // A song in the phone's shared Music folder, where picked files live.
        File music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        music.mkdirs();
        File song = AudioFeatures.tone(music, "song.mp3", 2, 440);
        long size = song.length();
        // The file is already listed on the Audio tab (imported there with its media id 1, the id
        // the picker reports for it again).
        AudioFile listed = new AudioFile();
        listed.setId(1);
        listed.setPath(song.getAbsolutePath());
        listed.setName(song.getName());
        DbDataService.getInstance().saveAudioEdit(AudioEditData.fromAudioFile(listed));
        // The user has looked at that list, then goes back to Discover.
        HomeFragment home = TestSupport.startHome();
        ViewPager tabs = home.getView().findViewById(R.id.viewpager);
        tabs.setCurrentItem(2);
        TestSupport.waitUntil(() -> false, 1);
        tabs.setCurrentItem(0);
        EditDetailActivity page = AudioFeatures.open(home, 8, song);

        EditText name = page.findViewById(R.id.item_outfile_name);
        // A name a file cannot have is refused with the page's tip; the file stays.
        name.setText("ring/er");
        page.findViewById(R.id.btn_ok).performClick();
        assertTrue(AudioFeatures.awaitText(page, page.getString(R.string.pls_select_single_audio)));
        assertTrue(song.exists());

        name.setText("ringer");
        page.findViewById(R.id.btn_ok).performClick();

        AudioEditData row = AudioFeatures.awaitRows("ringer", 1).get(0);
        File renamed = new File(music, "ringer.mp3");
        assertEquals(renamed.getAbsolutePath(), row.path);
        assertFalse(song.exists());
        assertTrue(renamed.exists());
        assertEquals(size, renamed.length());
        assertNull(DatabaseManager.getInstance().getRepository().getAudioEditDao().load(song.getAbsolutePath()));
    }
}
