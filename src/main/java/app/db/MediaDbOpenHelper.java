/*
 * Opens the media database through the generated helper base and, when the schema version changes,
 * hands the upgrade to DbMigrator for the three listed DAO classes. It supplies callbacks that
 * create and drop the generated tables. DbMigrator decides when these run and with which flags;
 * this class only routes them to GeneratedDaoHelper.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.drarinex.musciextract.db.AudioEditDataDao;
import com.drarinex.musciextract.db.AudioExtractDataDao;
import com.drarinex.musciextract.db.ImageEditDataDao;

import app.dao.GeneratedDaoHelper;
import app.migration.DbMigrator;
import org.greenrobot.greendao.database.Database;

public class MediaDbOpenHelper extends GeneratedDaoHelper.OpenHelperBase {
    public MediaDbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DbMigrator.migrate(db, new DbMigrator.MigrationListener() {
            @Override
            public void onCreateTables(Database db, boolean ifNotExists) {
                GeneratedDaoHelper.createTables(db, ifNotExists);
            }

            @Override
            public void onDropTables(Database db, boolean ifExists) {
                GeneratedDaoHelper.dropTables(db, ifExists);
            }
        }, AudioExtractDataDao.class, AudioEditDataDao.class, ImageEditDataDao.class);
    }
}
