/*
 * greenDAO data access for AUDIO_EDIT_DATA rows, mapping each AudioEditData to four columns keyed
 * by its path string. The Uri and AudioData fields pass through the entity's converters: they are
 * stored as text and parsed back when rows are read. bindValues writes entities, and the
 * readEntity and readKey methods rebuild them from a cursor. greenDAO uses getKey, hasKey and
 * updateKeyAfterInsert to track identity by path. createTable also adds a unique index on
 * EXTRACT_TIME, so two rows cannot share an extract time.
 */
package com.drarinex.musciextract.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.drarinex.musciextract.module.data.AudioData;
import com.drarinex.musciextract.module.data.AudioEditData;

import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

import app.dao.Repository;

/** 
 * DAO for table "AUDIO_EDIT_DATA".
*/
public class AudioEditDataDao extends AbstractDao<AudioEditData, String> {

    public static final String TABLENAME = "AUDIO_EDIT_DATA";

    /**
     * Properties of entity AudioEditData.
     */
    public static class Properties {
        /**
         * Each Property gives an ordinal, a Java type, a field name, a primary-key flag and a
         * column name. The ordinals match the cursor offsets used in readEntity. Uri and AudioData
         * are typed String because they are stored in converted text form.
         */
        public final static Property ExtractTime = new Property(0, long.class, "extractTime", false, "EXTRACT_TIME");
        public final static Property Uri = new Property(1, String.class, "uri", false, "URI");
        public final static Property Path = new Property(2, String.class, "path", true, "PATH");
        public final static Property AudioData = new Property(3, String.class, "audioData", false, "AUDIO_DATA");
    }

    private final AudioEditData.UriConverter uriConverter = new AudioEditData.UriConverter();
    private final AudioEditData.AudioDataConverter audioDataConverter = new AudioEditData.AudioDataConverter();

    public AudioEditDataDao(DaoConfig config, Repository daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"AUDIO_EDIT_DATA\" (" + //
                "\"EXTRACT_TIME\" INTEGER NOT NULL ," + // 0: extractTime
                "\"URI\" TEXT," + // 1: uri
                "\"PATH\" TEXT PRIMARY KEY NOT NULL ," + // 2: path
                "\"AUDIO_DATA\" TEXT);"); // 3: audioData
        // Inserting a second row with the same extract time fails on this index even when the
        // paths differ.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_AUDIO_EDIT_DATA_EXTRACT_TIME ON \"AUDIO_EDIT_DATA\"" +
                " (\"EXTRACT_TIME\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AUDIO_EDIT_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AudioEditData entity) {
        // The statement is reused across rows, so old bindings are cleared first. A field skipped
        // below because it is null then stays NULL instead of keeping the previous row's value.
        stmt.clearBindings();
        // Bind indices are 1-based, one past the column ordinal: PATH is column 2 and is bound at
        // 3.
        stmt.bindLong(1, entity.getExtractTime());
 
        android.net.Uri uri = entity.getUri();
        if (uri != null) {
            stmt.bindString(2, uriConverter.serialize(uri));
        }
 
        String path = entity.getPath();
        // A null path leaves parameter 3 NULL, which the PATH NOT NULL constraint rejects.
        if (path != null) {
            stmt.bindString(3, path);
        }
 
        AudioData audioData = entity.getAudioData();
        if (audioData != null) {
            // Stored as JSON text, which readEntity turns back into AudioData with fromJson.
            stmt.bindString(4, audioDataConverter.toJson(audioData));
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AudioEditData entity) {
        // Same binding as the SQLiteStatement overload, for greenDAO's own statement type.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getExtractTime());
 
        android.net.Uri uri = entity.getUri();
        if (uri != null) {
            stmt.bindString(2, uriConverter.serialize(uri));
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }
 
        AudioData audioData = entity.getAudioData();
        if (audioData != null) {
            stmt.bindString(4, audioDataConverter.toJson(audioData));
        }
    }

    @Override
    protected final String updateKeyAfterInsert(AudioEditData entity, long rowId) {
        // The key is the text PATH column, not the SQLite row id, so rowId is ignored and the path
        // already set is returned.
        return entity.getPath();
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
        // Offset is where this entity's columns start in the cursor row. With offset 0, path is at
        // index 2 and audio data at 3.
        AudioEditData entity = new AudioEditData( //
            cursor.getLong(offset + 0), // extractTime
            cursor.isNull(offset + 1) ? null : uriConverter.deserialize(cursor.getString(offset + 1)), // uri
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // path
            cursor.isNull(offset + 3) ? null : audioDataConverter.fromJson(cursor.getString(offset + 3)) // audioData
        );
        return entity;
    }
    
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the PATH column, so the key is found without building the entity.
        return cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
    }

    @Override
    protected void readEntity(Cursor cursor, AudioEditData entity, int offset) {
        // Fills an existing entity in place, using the same column mapping as the
        // constructor-based readEntity.
        entity.extractTime = cursor.getLong(offset + 0);
        entity.uri = cursor.isNull(offset + 1) ? null : uriConverter.deserialize(cursor.getString(offset + 1));
        entity.path = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.audioData = cursor.isNull(offset + 3) ? null : audioDataConverter.fromJson(cursor.getString(offset + 3));
    }

    @Override
    protected boolean hasKey(AudioEditData entity) {
        // Path is the only identity, so a null path means the entity has no key.
        return entity.getPath() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
