/*
 * Maps ImageEditData entities to rows of the IMAGE_EDIT_DATA table for greenDAO. bindValues sends
 * extractTime, uri, path, orientation and audioData as parameters 1 to 5. Uri and AudioData become
 * text through the entity's converters. readEntity decodes a cursor row starting at a given
 * offset, and readKey pulls only the path. That path is the primary key, so getKey, hasKey and
 * updateKeyAfterInsert all return or test it.
 */
package com.drarinex.musicextract.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import com.drarinex.musicextract.module.data.AudioData;
import com.drarinex.musicextract.module.data.ImageEditData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
* DAO for table "IMAGE_EDIT_DATA".
*/
public class ImageEditDataDao extends AbstractDao<ImageEditData, String> {

    public static final String TABLENAME = "IMAGE_EDIT_DATA";

    /**
     * Properties of entity ImageEditData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 4 give the column positions used throughout: the SQL parameter index is
         * ordinal + 1, and the cursor index is offset + ordinal.
         */
        public final static Property ExtractTime = new Property(0, long.class, "extractTime", false, "EXTRACT_TIME");
        public final static Property Uri = new Property(1, String.class, "uri", false, "URI");
        public final static Property Path = new Property(2, String.class, "path", true, "PATH");
        public final static Property Orientation = new Property(3, int.class, "orientation", false, "ORIENTATION");
        public final static Property AudioData = new Property(4, String.class, "audioData", false, "AUDIO_DATA");
    }

    /**
     * Converters for the two object-typed fields. They are always called with non-null arguments,
     * because each use is behind a null check.
     */
    private final ImageEditData.UriConverter uriConverter = new ImageEditData.UriConverter();
    private final ImageEditData.AudioDataConverter audioDataConverter = new ImageEditData.AudioDataConverter();

    public ImageEditDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is false, the CREATE fails if the table is already present.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"IMAGE_EDIT_DATA\" (" +
                "\"EXTRACT_TIME\" INTEGER NOT NULL ," + // 0: extractTime
                "\"URI\" TEXT," + // 1: uri
                "\"PATH\" TEXT PRIMARY KEY NOT NULL ," + // 2: path
                "\"ORIENTATION\" INTEGER NOT NULL ," + // 3: orientation
                "\"AUDIO_DATA\" TEXT);"); // 4: audioData
        // The unique index on EXTRACT_TIME rejects any insert that repeats an existing
        // extractTime, even when the path differs.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_IMAGE_EDIT_DATA_EXTRACT_TIME ON \"IMAGE_EDIT_DATA\"" +
                " (\"EXTRACT_TIME\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMAGE_EDIT_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ImageEditData entity) {
        // Null fields are skipped rather than bound, so this reset is what makes them SQL NULL
        // instead of values carried over from a previous bind.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getExtractTime());
 
        Uri uri = entity.getUri();
        if (uri != null) {
            stmt.bindString(2, uriConverter.convertToDatabaseValue(uri));
        }
 
        String path = entity.getPath();
        if (path != null) {
            // Leaving parameter 3 unbound for a null path makes the insert fail, because PATH is
            // PRIMARY KEY NOT NULL.
            stmt.bindString(3, path);
        }
        // The orientation int is widened to long for binding. It is bound unconditionally because
        // the column is NOT NULL and an int cannot be null.
        stmt.bindLong(4, entity.getOrientation());
 
        AudioData audioData = entity.getAudioData();
        if (audioData != null) {
            stmt.bindString(5, audioDataConverter.convertToDatabaseValue(audioData));
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ImageEditData entity) {
        // This does the same work as the SQLiteStatement overload above, so any column change has
        // to be made in both.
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
        stmt.bindLong(4, entity.getOrientation());
 
        AudioData audioData = entity.getAudioData();
        if (audioData != null) {
            stmt.bindString(5, audioDataConverter.convertToDatabaseValue(audioData));
        }
    }

    @Override
    public String getKey(ImageEditData entity) {
        if(entity != null) {
            return entity.getPath();
        } else {
            return null;
        }
    }

    @Override
    public ImageEditData readEntity(Cursor cursor, int offset) {
        // The two NOT NULL numeric columns, extractTime at offset + 0 and orientation at offset +
        // 3, are read without null checks. The text columns map SQL NULL to null.
        ImageEditData entity = new ImageEditData(
            cursor.getLong(offset + 0), // extractTime
            cursor.isNull(offset + 1) ? null : uriConverter.convertToEntityProperty(cursor.getString(offset + 1)), // uri
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // path
            cursor.getInt(offset + 3), // orientation
            cursor.isNull(offset + 4) ? null : audioDataConverter.convertToEntityProperty(cursor.getString(offset + 4)) // audioData
        );
        return entity;
    }
    
    @Override
    protected final String updateKeyAfterInsert(ImageEditData entity, long rowId) {
        // The entity supplies its own key, its path, so the row id from the insert is not needed.
        return entity.getPath();
    }
    
    @Override
    public String readKey(Cursor cursor, int offset) {
        // This reads the path at offset + 2 alone, letting greenDAO identify a row without
        // converting its other columns.
        return cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
    }

    @Override
    public void readEntity(Cursor cursor, ImageEditData entity, int offset) {
        // This overwrites every field of the given instance from the row, using the same decoding
        // as the constructor-based readEntity.
        entity.setExtractTime(cursor.getLong(offset + 0));
        entity.setUri(cursor.isNull(offset + 1) ? null : uriConverter.convertToEntityProperty(cursor.getString(offset + 1)));
        entity.setPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOrientation(cursor.getInt(offset + 3));
        entity.setAudioData(cursor.isNull(offset + 4) ? null : audioDataConverter.convertToEntityProperty(cursor.getString(offset + 4)));
    }

    @Override
    public boolean hasKey(ImageEditData entity) {
        // Only a null path means no key; an empty path still passes.
        return entity.getPath() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
