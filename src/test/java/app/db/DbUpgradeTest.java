package app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drarinex.musciextract.module.data.AudioExtractData;

import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.dao.GeneratedDaoHelper;

/**
 * The database's upgrade step: MediaDbOpenHelper.onUpgrade hands over to DbMigrator, which keeps
 * the rows of an older table layout and creates the tables the older database lacked.
 */
@RunWith(RobolectricTestRunner.class)
public class DbUpgradeTest {

    @Test
    public void upgradeKeepsOldRowsFillsNewColumnsAndAddsMissingTables() {
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("old.db"), null);
        // An older layout: no IS_SELECTED / AUDIO_DATA columns, and no audio or image tables.
        old.execSQL("CREATE TABLE \"AUDIO_EXTRACT_DATA\" (\"PICK_TIME\" INTEGER NOT NULL, \"URI\" TEXT,"
                + " \"PATH\" TEXT PRIMARY KEY NOT NULL)");
        old.execSQL("INSERT INTO AUDIO_EXTRACT_DATA VALUES (42, NULL, '/sdcard/DCIM/a.mp4')");
        StandardDatabase db = new StandardDatabase(old);

        new MediaDbOpenHelper(RuntimeEnvironment.getApplication(), "old.db", null).onUpgrade(db, 0, 1);

        List<AudioExtractData> rows = new GeneratedDaoHelper(db).newRepository().getAudioExtractDao().loadAll();
        assertEquals(1, rows.size());
        assertEquals("/sdcard/DCIM/a.mp4", rows.get(0).path);
        assertEquals(42, rows.get(0).pickTime);
        assertTrue(new GeneratedDaoHelper(db).newRepository().getAudioEditDao().loadAll().isEmpty());
        try (Cursor c = old.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name LIKE '%TEMP%'", null)) {
            assertEquals("no temporary tables stay", 0, c.getCount());
        }
    }
}
