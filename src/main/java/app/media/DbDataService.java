/*
 * Lazily created singleton around three greenDAO DAOs for audio extract, audio edit and image edit
 * records, fetched once from the DatabaseManager repository when the instance is built. Each save
 * and delete method returns false when its DAO is null or the call throws DaoException, which is
 * logged. The three list methods query newest first, sync each entity with its audio data, and
 * keep only rows with a name, audio data with a name, and an existing file.
 */
package app.media;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.MainThread;

import app.core.DatabaseManager;
import app.media3.FileUtils;

import com.drarinex.musciextract.db.AudioEditDataDao;
import com.drarinex.musciextract.db.AudioExtractDataDao;
import com.drarinex.musciextract.db.ImageEditDataDao;
import com.drarinex.musciextract.module.data.AudioEditData;
import com.drarinex.musciextract.module.data.AudioExtractData;
import com.drarinex.musciextract.module.data.ImageEditData;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;

public class DbDataService {

    private static DbDataService instance;

    private AudioExtractDataDao audioExtractDao;
    private AudioEditDataDao audioEditDao;
    private ImageEditDataDao imageEditDao;

    /**
     * The lazy check has no locking; the annotation marks that callers are expected on the main
     * thread.
     */
    @MainThread
    public static DbDataService getInstance() {
        if (instance == null) {
            instance = new DbDataService();
        }
        return instance;
    }

    private DbDataService() {
        initDaos();
    }

    private void initDaos() {
        // DAO references are read once here, so a repository replaced later is not seen by this
        // instance.
        audioExtractDao = DatabaseManager.getInstance().getRepository().getAudioExtractDao();
        audioEditDao = DatabaseManager.getInstance().getRepository().getAudioEditDao();
        imageEditDao = DatabaseManager.getInstance().getRepository().getImageEditDao();
    }

    /**
     * insertOrReplace writes the row keyed by its primary key, adding it or overwriting an
     * existing one.
     */
    public boolean saveAudioEdit(AudioEditData audioEditData) {
        try {
            if (audioEditDao != null) {
                audioEditDao.insertOrReplace(audioEditData);
                // True means the call returned without throwing DaoException. Any other exception reaches
                // the caller.
                return true;
            }
        } catch (DaoException e) {
            // Logged at debug level only; the caller just sees false.
            Log.d("DBDataService", "setAudioData" + e.toString());
        }
        return false;
    }

    /**
     * Same contract as saveAudioEdit, for image edit records.
     */
    public boolean saveImageEdit(ImageEditData imageEditData) {
        try {
            if (imageEditDao != null) {
                imageEditDao.insertOrReplace(imageEditData);
                return true;
            }
        } catch (DaoException e) {
            Log.d("DBDataService", "setImageData" + e.toString());
        }
        return false;
    }

    /**
     * Same contract as saveAudioEdit, for audio extract records.
     */
    public boolean saveAudioExtract(AudioExtractData videoExtractData) {
        try {
            if (audioExtractDao != null) {
                audioExtractDao.insertOrReplace(videoExtractData);
                return true;
            }
        } catch (DaoException e) {
            Log.d("DBDataService", "setVideoData" + e.toString());
        }
        return false;
    }

    /**
     * As with the save methods, true only means delete returned without DaoException.
     */
    public boolean deleteAudioEdit(AudioEditData audioEditData) {
        try {
            if (audioEditDao != null) {
                audioEditDao.delete(audioEditData);
                return true;
            }
        } catch (DaoException e) {
            Log.d("DBDataService", "deleteAudioData" + e.toString());
        }
        return false;
    }

    public boolean deleteImageEdit(ImageEditData imageEditData) {
        try {
            if (imageEditDao != null) {
                imageEditDao.delete(imageEditData);
                return true;
            }
        } catch (DaoException e) {
            Log.d("DBDataService", "deleteImageData" + e.toString());
        }
        return false;
    }

    public boolean deleteAudioExtract(AudioExtractData videoExtractData) {
        try {
            if (audioExtractDao != null) {
                audioExtractDao.delete(videoExtractData);
                return true;
            }
        } catch (DaoException e) {
            Log.d("DBDataService", "deleteVideoData" + e.toString());
        }
        return false;
    }

    public List<AudioEditData> listAudioEdits() {
        // Starting from an empty list means a missing DAO yields an empty result rather than null.
        List<AudioEditData> tmp = new ArrayList<>();
        List<AudioEditData> result = new ArrayList<>();
        if (audioEditDao != null) {
            // Newest ExtractTime first; the filter below keeps this order.
            tmp = audioEditDao.queryBuilder()
                    .orderDesc(AudioEditDataDao.Properties.ExtractTime)
                    .list();
        }
        if (tmp != null) {
            for (int i = 0, m = tmp.size(); i < m; i++) {
                AudioEditData item = tmp.get(i);
                if (item != null) {
                    // Synced before the filter reads audioData, so the checks see the synced
                    // state.
                    item.syncWithAudioData();
                }
                // Rows whose file is gone or whose names are empty are only left out of the
                // result; they stay in the database.
                if (item != null && !TextUtils.isEmpty(item.name) && item.audioData != null
                        && !TextUtils.isEmpty(item.audioData.name)
                        && FileUtils.fileExists(item.path)) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * Same query and filter as listAudioEdits, for image edit records.
     */
    public List<ImageEditData> listImageEdits() {
        List<ImageEditData> tmp = new ArrayList<>();
        List<ImageEditData> result = new ArrayList<>();
        if (imageEditDao != null) {
            tmp = imageEditDao.queryBuilder()
                    .orderDesc(ImageEditDataDao.Properties.ExtractTime)
                    .list();
        }
        if (tmp != null) {
            for (int i = 0, m = tmp.size(); i < m; i++) {
                ImageEditData item = tmp.get(i);
                if (item != null) {
                    item.syncWithAudioData();
                }
                if (item != null && !TextUtils.isEmpty(item.name) && item.audioData != null
                        && !TextUtils.isEmpty(item.audioData.name)
                        && FileUtils.fileExists(item.path)) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * Same filter as listAudioEdits, but ordered by PickTime, newest first.
     */
    public List<AudioExtractData> listAudioExtracts() {
        List<AudioExtractData> tmp = new ArrayList<>();
        List<AudioExtractData> result = new ArrayList<>();
        if (audioExtractDao != null) {
            tmp = audioExtractDao.queryBuilder()
                    .orderDesc(AudioExtractDataDao.Properties.PickTime)
                    .list();
        }
        if (tmp != null) {
            for (int i = 0, m = tmp.size(); i < m; i++) {
                AudioExtractData item = tmp.get(i);
                if (item != null) {
                    item.syncWithAudioData();
                }
                if (item != null && !TextUtils.isEmpty(item.name) && item.audioData != null
                        && !TextUtils.isEmpty(item.audioData.name)
                        && FileUtils.fileExists(item.path)) {
                    result.add(item);
                }
            }
        }
        return result;
    }
}
