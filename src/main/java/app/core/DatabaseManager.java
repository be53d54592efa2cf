/*
 * Opens the SQLite file "app.db" through the media database helper the first time the singleton is
 * requested and wraps it in a repository. Callers get that one repository for the rest of the
 * process.
 */
package app.core;

import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.MainThread;

import com.drarinex.base.app.BaseApplication;

import app.dao.GeneratedDaoHelper;
import app.dao.Repository;
import app.db.MediaDbOpenHelper;

public class DatabaseManager {
    private Repository repository;
    private static DatabaseManager instance;

    private DatabaseManager() {
        openDatabase();
    }

    @MainThread
    public static DatabaseManager getInstance() {
        if (instance == null) {
            instance = new DatabaseManager();
        }
        return instance;
    }


    private void openDatabase() {

        MediaDbOpenHelper helper = new MediaDbOpenHelper(BaseApplication.getContext(), "app.db", null);
        // Opening for writing creates or upgrades the file if the helper needs to.
        SQLiteDatabase  database = helper.getWritableDatabase();
        repository = new GeneratedDaoHelper(database).newRepository();
    }


    /**
     * Returns the same repository object on every call.
     */
    public Repository getRepository() {
        return repository;
    }
}
