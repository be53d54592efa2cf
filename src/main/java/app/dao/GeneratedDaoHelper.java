package app.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.drarinex.musciextract.db.AudioEditDataDao;
import com.drarinex.musciextract.db.AudioExtractDataDao;
import com.drarinex.musciextract.db.ImageEditDataDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * The greenDAO master of "app.db" (schema version SCHEMA_VERSION): creates and drops the three
 * tables and opens Repository sessions on a database.
 */
public class GeneratedDaoHelper extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /** Creates the tables of all DAOs. */
    public static void createTables(Database db, boolean ifNotExists) {
        AudioExtractDataDao.createTable(db, ifNotExists);
        AudioEditDataDao.createTable(db, ifNotExists);
        ImageEditDataDao.createTable(db, ifNotExists);
    }

    /** Drops the tables of all DAOs. */
    public static void dropTables(Database db, boolean ifExists) {
        AudioExtractDataDao.dropTable(db, ifExists);
        AudioEditDataDao.dropTable(db, ifExists);
        ImageEditDataDao.dropTable(db, ifExists);
    }

    public GeneratedDaoHelper(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public GeneratedDaoHelper(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(AudioExtractDataDao.class);
        registerDaoClass(AudioEditDataDao.class);
        registerDaoClass(ImageEditDataDao.class);
    }

    @Override
    public Repository newSession() {
        return new Repository(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public Repository newSession(IdentityScopeType type) {
        return new Repository(db, type, daoConfigMap);
    }

    /** A session with the default (Session) identity scope. */
    public Repository newRepository() {
        return newSession();
    }

    /** Opens the database at SCHEMA_VERSION and creates the tables on first open. */
    public static abstract class OpenHelperBase extends DatabaseOpenHelper {
        public OpenHelperBase(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createTables(db, false);
        }
    }
}
