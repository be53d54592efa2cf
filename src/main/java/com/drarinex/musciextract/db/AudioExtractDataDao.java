/*
 * greenDAO data access for AUDIO_EXTRACT_DATA rows, mapping each AudioExtractData to five columns
 * keyed by its path string. Pick time and the selected flag are stored as plain integers. The Uri
 * and AudioData go through the entity's converters as text. bindValues writes entities, and the
 * readEntity and readKey methods rebuild them from a cursor. getKey, hasKey and
 * updateKeyAfterInsert let greenDAO identify rows by path. A unique index on PICK_TIME stops two
 * rows from sharing a pick time.
 */
package com.drarinex.musciextract.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.drarinex.musciextract.module.data.AudioData;
import com.drarinex.musciextract.module.data.AudioExtractData;

import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

import app.dao.Repository;

/** 
 * DAO for table "AUDIO_EXTRACT_DATA".
*/
public class AudioExtractDataDao extends AbstractDao<AudioExtractData, String> {

    public static final String TABLENAME = "AUDIO_EXTRACT_DATA";

    /**
     * Properties of entity AudioExtractData.
     */
    public static class Properties {
        /**
         * The ordinals match the cursor offsets in readEntity. isSelected is a boolean property,
         * although its column is an INTEGER.
         */
        public final static Property PickTime = new Property(0, long.class, "pickTime", false, "PICK_TIME");
        public final static Property Uri = new Property(1, String.class, "uri", false, "URI");
        public final static Property IsSelected = new Property(2, boolean.class, "isSelected", false, "IS_SELECTED");
        public final static Property Path = new Property(3, String.class, "path", true, "PATH");
        public final static Property AudioData = new Property(4, String.class, "audioData", false, "AUDIO_DATA");
    }

    private final AudioExtractData.ExtractUriConverter uriConverter = new AudioExtractData.ExtractUriConverter();
    private final AudioExtractData.AudioJsonConverter audioDataConverter = new AudioExtractData.AudioJsonConverter();

    public AudioExtractDataDao(DaoConfig config, Repository daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"AUDIO_EXTRACT_DATA\" (" + //
                "\"PICK_TIME\" INTEGER NOT NULL ," + // 0: pickTime
                "\"URI\" TEXT," + // 1: uri
                "\"IS_SELECTED\" INTEGER NOT NULL ," + // 2: isSelected
                "\"PATH\" TEXT PRIMARY KEY NOT NULL ," + // 3: path
                "\"AUDIO_DATA\" TEXT);"); // 4: audioData
        // A second insert with the same pick time fails here, even for a different path.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_AUDIO_EXTRACT_DATA_PICK_TIME ON \"AUDIO_EXTRACT_DATA\"" +
                " (\"PICK_TIME\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AUDIO_EXTRACT_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AudioExtractData entity) {
        // The statement is reused across rows, so old bindings are cleared first. Null fields
        // skipped below then bind as NULL rather than as the previous row's values.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getPickTime());
 
        android.net.Uri uri = entity.getUri();
        if (uri != null) {
            stmt.bindString(2, uriConverter.serialize(uri));
        }
        // The flag is stored as 1 for true and 0 for false. readEntity treats any nonzero value as
        // true, so 1 reads back as true and 0 as false.
        stmt.bindLong(3, entity.isSelected() ? 1L: 0L);
 
        String path = entity.getPath();
        // A null path leaves parameter 4 NULL, which the PATH NOT NULL constraint rejects.
        if (path != null) {
            // Bind position 4 is one past column ordinal 3, the PATH column.
            stmt.bindString(4, path);
        }
 
        AudioData audioData = entity.getAudioData();
        if (audioData != null) {
            stmt.bindString(5, audioDataConverter.toJson(audioData));
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AudioExtractData entity) {
        // Same binding as the SQLiteStatement overload, for greenDAO's own statement type.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getPickTime());
 
        android.net.Uri uri = entity.getUri();
        if (uri != null) {
            stmt.bindString(2, uriConverter.serialize(uri));
        }
        stmt.bindLong(3, entity.isSelected() ? 1L: 0L);
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(4, path);
        }
 
        AudioData audioData = entity.getAudioData();
        if (audioData != null) {
            stmt.bindString(5, audioDataConverter.toJson(audioData));
        }
    }

    @Override
    protected final String updateKeyAfterInsert(AudioExtractData entity, long rowId) {
        // The key is the text PATH column, not the SQLite row id, so rowId is ignored.
        return entity.getPath();
    }

    @Override
    public String getKey(AudioExtractData entity) {
        if(entity != null) {
            return entity.getPath();
        } else {
            return null;
        }
    }

    @Override
    public AudioExtractData readEntity(Cursor cursor, int offset) {
        // Offset is where this entity's columns start in the cursor row. With offset 0, the flag
        // is at 2, path at 3 and audio data at 4.
        AudioExtractData entity = new AudioExtractData( //
            cursor.getLong(offset + 0), // pickTime
            cursor.isNull(offset + 1) ? null : uriConverter.deserialize(cursor.getString(offset + 1)), // uri
            cursor.getShort(offset + 2) != 0, // isSelected
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // path
            cursor.isNull(offset + 4) ? null : audioDataConverter.fromJson(cursor.getString(offset + 4)) // audioData
        );
        return entity;
    }
    
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the PATH column at offset + 3, so the key is found without building the
        // entity.
        return cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
    }

    @Override
    protected void readEntity(Cursor cursor, AudioExtractData entity, int offset) {
        // Fills an existing entity in place, with the same mapping and the same nonzero-is-true
        // rule as the constructor-based readEntity.
        entity.pickTime = cursor.getLong(offset + 0);
        entity.uri = cursor.isNull(offset + 1) ? null : uriConverter.deserialize(cursor.getString(offset + 1));
        entity.isSelected = cursor.getShort(offset + 2) != 0;
        entity.path = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.audioData = cursor.isNull(offset + 4) ? null : audioDataConverter.fromJson(cursor.getString(offset + 4));
    }

    @Override
    protected boolean hasKey(AudioExtractData entity) {
        // Path is the only identity, so a null path means the entity has no key.
        return entity.getPath() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
