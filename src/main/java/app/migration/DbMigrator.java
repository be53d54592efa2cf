/*
 * Rebuilds the tables of the given DAO classes without losing their rows. migrate snapshots each
 * existing table, lets the listener drop and recreate the schema, then restores each snapshot;
 * tableExists looks in both the main and the temporary schema, and columnsOf supplies the column
 * lists that decide what is copied back.
 */
package app.migration;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Schema upgrade that keeps the rows: each table is copied to a temporary table, all tables are
 * dropped and created anew through the listener, and then the columns the old and the new table
 * share are copied back. A new NOT NULL column gets 0 (numeric types) or '' as its value. A row
 * that breaks a constraint of the new table is skipped; the others are kept.
 */
public class DbMigrator {
    private static final String TAG = "DbMigrator";
    private static final String TEMP_SUFFIX = "_MIGRATION_TEMP";

    /**
     * migrate calls the drop with ifExists true and then the create with ifNotExists false, so the
     * create runs against tables that were just removed.
     */
    public interface MigrationListener {
        void onCreateTables(Database db, boolean ifNotExists);

        void onDropTables(Database db, boolean ifExists);
    }

    @SafeVarargs
    public static void migrate(Database db, MigrationListener listener,
                               Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<String> tables = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            tables.add(new DaoConfig(db, daoClass).tablename);
        }
        for (String table : tables) {
            // A table that is new in this schema has no rows to keep, so it gets no snapshot and
            // is skipped in the restore loop.
            if (tableExists(db, table)) {
                // A snapshot left under the same name would make the CREATE below fail, so it is
                // dropped first.
                db.execSQL("DROP TABLE IF EXISTS \"" + table + TEMP_SUFFIX + "\"");
                // CREATE TABLE AS SELECT copies rows and column names but no keys or constraints,
                // so the snapshot takes every old row.
                db.execSQL("CREATE TEMPORARY TABLE \"" + table + TEMP_SUFFIX + "\" AS SELECT * FROM \"" + table + "\"");
            }
        }
        listener.onDropTables(db, true);
        listener.onCreateTables(db, false);
        for (String table : tables) {
            String temp = table + TEMP_SUFFIX;
            if (!tableExists(db, temp)) {
                continue;
            }
            List<String> oldColumns = new ArrayList<>();
            for (String[] column : columnsOf(db, temp)) {
                oldColumns.add(column[0]);
            }
            List<String> into = new ArrayList<>();
            List<String> select = new ArrayList<>();
            for (String[] column : columnsOf(db, table)) {
                // A column in both tables is copied as it is; a new nullable column is left out of
                // the insert, so SQLite gives it its default or NULL.
                if (oldColumns.contains(column[0])) {
                    into.add("\"" + column[0] + "\"");
                    select.add("\"" + column[0] + "\"");
                } else if ("1".equals(column[2])) {
                    into.add("\"" + column[0] + "\"");
                    // For example, a new NOT NULL column of type INTEGER or BIGINT gets 0, one of
                    // type TEXT gets an empty string, and a missing type counts as text.
                    String type = column[1] == null ? "" : column[1].toUpperCase();
                    select.add(type.contains("INT") || type.contains("REAL") ? "0" : "''");
                }
            }
            try {
                if (!into.isEmpty()) {
                    // OR IGNORE makes SQLite skip a row that breaks a unique or NOT NULL rule
                    // instead of aborting the whole copy.
                    db.execSQL("INSERT OR IGNORE INTO \"" + table + "\" (" + TextUtils.join(",", into) + ") SELECT "
                            + TextUtils.join(",", select) + " FROM \"" + temp + "\"");
                }
            } catch (Exception e) {
                // Any other failure is only logged; the migration goes on with the next table and
                // this one stays empty.
                Log.e(TAG, "restore " + table + " failed: " + e);
            }
            db.execSQL("DROP TABLE IF EXISTS \"" + temp + "\"");
        }
    }

    private static boolean tableExists(Database db, String table) {
        Cursor cursor = null;
        try {
            // Temporary tables are listed in sqlite_temp_master, not sqlite_master, so both counts
            // are summed; this is how the snapshots are found.
            cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=? "
                    + "UNION ALL SELECT COUNT(*) FROM sqlite_temp_master WHERE type='table' AND name=?",
                    new String[]{table, table});
            int count = 0;
            while (cursor.moveToNext()) {
                count += cursor.getInt(0);
            }
            return count > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** name, type and notnull ("1"/"0") of each column of table. */
    private static List<String[]> columnsOf(Database db, String table) {
        List<String[]> columns = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
            while (cursor.moveToNext()) {
                columns.add(new String[]{
                        cursor.getString(cursor.getColumnIndex("name")),
                        cursor.getString(cursor.getColumnIndex("type")),
                        cursor.getString(cursor.getColumnIndex("notnull"))});
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return columns;
    }
}
