/*
 * Maps AudioEditData entities to rows of the AUDIO_EDIT_DATA table for greenDAO, which calls these
 * overrides when it writes, reads and keys entities. On a write, bindValues fills parameters 1 to
 * 4 in column order, and Uri and AudioData are turned into text by the entity's converters. On a
 * read, readEntity reverses this, taking each column at the cursor offset plus its position. The
 * table is keyed by PATH, so every key method works from the path and never from the SQLite row
 * id.
 */
package com.drarinex.musicextract.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import com.drarinex.musicextract.module.data.AudioData;
import com.drarinex.musicextract.module.data.AudioEditData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
* DAO for table "AUDIO_EDIT_DATA".
*/
public class AudioEditDataDao extends AbstractDao<AudioEditData, String> {

    public static final String TABLENAME = "AUDIO_EDIT_DATA";

    /**
     * Properties of entity AudioEditData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 must match the column order in createTable and the offsets used by
         * readEntity and readKey. Only Path has the primary-key flag set to true.
         */
        public final static Property ExtractTime = new Property(0, long.class, "extractTime", false, "EXTRACT_TIME");
        public final static Property Uri = new Property(1, String.class, "uri", false, "URI");
        public final static Property Path = new Property(2, String.class, "path", true, "PATH");
        public final static Property AudioData = new Property(3, String.class, "audioData", false, "AUDIO_DATA");
    }

    /**
     * One pair of converters serves both directions. They only ever receive non-null values,
     * because each call is guarded by a null check.
     */
    private final AudioEditData.UriConverter uriConverter = new AudioEditData.UriConverter();
    private final AudioEditData.AudioDataConverter audioDataConverter = new AudioEditData.AudioDataConverter();

    public AudioEditDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set to false, calling this on a database that already has the table
        // fails instead of being skipped.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"AUDIO_EDIT_DATA\" (" +
                "\"EXTRACT_TIME\" INTEGER NOT NULL ," + // 0: extractTime
                "\"URI\" TEXT," + // 1: uri
                "\"PATH\" TEXT PRIMARY KEY NOT NULL ," + // 2: path
                "\"AUDIO_DATA\" TEXT);"); // 3: audioData
        // The unique index forbids duplicate extract times: a second row with extractTime 1000 is
        // rejected with a constraint error.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_AUDIO_EDIT_DATA_EXTRACT_TIME ON \"AUDIO_EDIT_DATA\"" +
                " (\"EXTRACT_TIME\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AUDIO_EDIT_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AudioEditData entity) {
        // Bindings stay on a statement until they are cleared. Clearing them here means a null
        // field goes in as SQL NULL rather than keeping an earlier entity's value.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getExtractTime());
 
        Uri uri = entity.getUri();
        if (uri != null) {
            stmt.bindString(2, uriConverter.convertToDatabaseValue(uri));
        }
 
        String path = entity.getPath();
        // A null path leaves parameter 3 as NULL, which the PRIMARY KEY NOT NULL column rejects.
        // The path must therefore be set before insert.
        if (path != null) {
            stmt.bindString(3, path);
        }
 
        AudioData audioData = entity.getAudioData();
        if (audioData != null) {
            stmt.bindString(4, audioDataConverter.convertToDatabaseValue(audioData));
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AudioEditData entity) {
        // This overload must stay in step with the SQLiteStatement version above, using the same
        // parameter numbers and null checks.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getExtractTime());
 
        Uri uri = entity.getUri();
        if (uri != null) {
            stmt.bindString(2, uriConverter.convertToDatabaseValue(uri));
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }
 
        AudioData audioData = entity.getAudioData();
        if (audioData != null) {
            stmt.bindString(4, audioDataConverter.convertToDatabaseValue(audioData));
        }
    }

    @Override
    public String getKey(AudioEditData entity) {
        if(entity != null) {
            return entity.getPath();
        } else {
            return null;
        }
    }

    @Override
    public AudioEditData readEntity(Cursor cursor, int offset) {
        // EXTRACT_TIME is NOT NULL, so it is read without a null check. The other columns map SQL
        // NULL back to a null field.
        AudioEditData entity = new AudioEditData(
            cursor.getLong(offset + 0), // extractTime
            cursor.isNull(offset + 1) ? null : uriConverter.convertToEntityProperty(cursor.getString(offset + 1)), // uri
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // path
            cursor.isNull(offset + 3) ? null : audioDataConverter.convertToEntityProperty(cursor.getString(offset + 3)) // audioData
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AudioEditData entity, int offset) {
        entity.setExtractTime(cursor.getLong(offset + 0));
        entity.setUri(cursor.isNull(offset + 1) ? null : uriConverter.convertToEntityProperty(cursor.getString(offset + 1)));
        entity.setPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAudioData(cursor.isNull(offset + 3) ? null : audioDataConverter.convertToEntityProperty(cursor.getString(offset + 3)));
    }
    
    @Override
    protected final String updateKeyAfterInsert(AudioEditData entity, long rowId) {
        // The row id is ignored because the entity's own path is already its key.
        return entity.getPath();
    }
    
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Only the path column (offset + 2) is read, so a key can be had without building the
        // whole entity.
        return cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
    }

    @Override
    public boolean hasKey(AudioEditData entity) {
        // Only null counts as missing, so an empty path still has a key.
        return entity.getPath() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
