/*
 * Maps AudioExtractData entities to rows of the AUDIO_EXTRACT_DATA table through the greenDAO
 * overrides below. bindValues writes pickTime, uri, isSelected, path and audioData as parameters 1
 * to 5. The URI and AudioData pass through the entity's converters, and the boolean is stored as
 * an integer. readEntity and readKey read the same columns back at the cursor offset plus each
 * column's position. PATH is the primary key, and every key method returns or tests it.
 */
package com.drarinex.musicextract.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import com.drarinex.musicextract.module.data.AudioData;
import com.drarinex.musicextract.module.data.AudioExtractData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
* DAO for table "AUDIO_EXTRACT_DATA".
*/
public class AudioExtractDataDao extends AbstractDao<AudioExtractData, String> {

    public static final String TABLENAME = "AUDIO_EXTRACT_DATA";

    /**
     * Properties of entity AudioExtractData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * These ordinals fix the column order (0 to 4) shared by createTable, bindValues (each
         * parameter is ordinal + 1) and readEntity. Changing one order without the others misreads
         * data.
         */
        public final static Property PickTime = new Property(0, long.class, "pickTime", false, "PICK_TIME");
        public final static Property Uri = new Property(1, String.class, "uri", false, "URI");
        public final static Property IsSelected = new Property(2, boolean.class, "isSelected", false, "IS_SELECTED");
        public final static Property Path = new Property(3, String.class, "path", true, "PATH");
        public final static Property AudioData = new Property(4, String.class, "audioData", false, "AUDIO_DATA");
    }

    /**
     * These converters turn Uri and AudioData into stored text and back. Null checks keep null
     * from ever reaching them.
     */
    private final AudioExtractData.UriConverter uriConverter = new AudioExtractData.UriConverter();
    private final AudioExtractData.AudioDataConverter audioDataConverter = new AudioExtractData.AudioDataConverter();

    public AudioExtractDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix guards both the table and the index, so a repeated call with true leaves
        // an existing schema untouched.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"AUDIO_EXTRACT_DATA\" (" +
                "\"PICK_TIME\" INTEGER NOT NULL ," + // 0: pickTime
                "\"URI\" TEXT," + // 1: uri
                "\"IS_SELECTED\" INTEGER NOT NULL ," + // 2: isSelected
                "\"PATH\" TEXT PRIMARY KEY NOT NULL ," + // 3: path
                "\"AUDIO_DATA\" TEXT);"); // 4: audioData
        // PICK_TIME is unique, so two extract entries picked at the same recorded time, say 5000
        // for both, cannot both be stored: the second insert fails.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_AUDIO_EXTRACT_DATA_PICK_TIME ON \"AUDIO_EXTRACT_DATA\"" +
                " (\"PICK_TIME\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AUDIO_EXTRACT_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AudioExtractData entity) {
        // Clearing first matters because a null uri, path or audioData is skipped rather than
        // bound. Without the reset, that slot would keep whatever the statement held before.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getPickTime());
 
        Uri uri = entity.getUri();
        if (uri != null) {
            stmt.bindString(2, uriConverter.convertToDatabaseValue(uri));
        }
        // The boolean is stored as 1 for true and 0 for false, because SQLite has no boolean type.
        // This satisfies the NOT NULL constraint on IS_SELECTED.
        stmt.bindLong(3, entity.getIsSelected() ? 1L: 0L);
 
        String path = entity.getPath();
        if (path != null) {
            // If the path is null, parameter 4 stays NULL after clearBindings, and the PRIMARY KEY
            // NOT NULL column makes the insert fail.
            stmt.bindString(4, path);
        }
 
        AudioData audioData = entity.getAudioData();
        if (audioData != null) {
            stmt.bindString(5, audioDataConverter.convertToDatabaseValue(audioData));
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AudioExtractData entity) {
        // This mirrors the SQLiteStatement overload for greenDAO's Database wrapper. Both must
        // agree on parameter numbers and null handling.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getPickTime());
 
        Uri uri = entity.getUri();
        if (uri != null) {
            stmt.bindString(2, uriConverter.convertToDatabaseValue(uri));
        }
        stmt.bindLong(3, entity.getIsSelected() ? 1L: 0L);
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(4, path);
        }
 
        AudioData audioData = entity.getAudioData();
        if (audioData != null) {
            stmt.bindString(5, audioDataConverter.convertToDatabaseValue(audioData));
        }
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
        // Any non-zero stored value reads back as true. A row holding 1 gives isSelected true, and
        // 0 gives false.
        AudioExtractData entity = new AudioExtractData(
            cursor.getLong(offset + 0), // pickTime
            cursor.isNull(offset + 1) ? null : uriConverter.convertToEntityProperty(cursor.getString(offset + 1)), // uri
            cursor.getShort(offset + 2) != 0, // isSelected
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // path
            cursor.isNull(offset + 4) ? null : audioDataConverter.convertToEntityProperty(cursor.getString(offset + 4)) // audioData
        );
        return entity;
    }
    
    @Override
    protected final String updateKeyAfterInsert(AudioExtractData entity, long rowId) {
        // Because the key is the text path, the numeric rowId from SQLite is not used.
        return entity.getPath();
    }
    
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The path sits at column offset + 3 here, one position later than in the edit tables,
        // because IS_SELECTED comes before it.
        return cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
    }

    @Override
    public void readEntity(Cursor cursor, AudioExtractData entity, int offset) {
        entity.setPickTime(cursor.getLong(offset + 0));
        entity.setUri(cursor.isNull(offset + 1) ? null : uriConverter.convertToEntityProperty(cursor.getString(offset + 1)));
        // This fills an existing instance in place with the same decoding as the constructor path,
        // including the non-zero test for the flag.
        entity.setIsSelected(cursor.getShort(offset + 2) != 0);
        entity.setPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAudioData(cursor.isNull(offset + 4) ? null : audioDataConverter.convertToEntityProperty(cursor.getString(offset + 4)));
    }

    @Override
    public boolean hasKey(AudioExtractData entity) {
        // An empty string passes this test, because only null is treated as having no key.
        return entity.getPath() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
