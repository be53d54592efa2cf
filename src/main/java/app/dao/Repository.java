/*
 * Opens one greenDAO session over the three app.db tables. The constructor prepares each table's
 * config, builds its DAO and registers it by entity class. The getters then return those same DAOs
 * for the whole life of the session.
 */
package app.dao;

import com.drarinex.musciextract.db.AudioEditDataDao;
import com.drarinex.musciextract.db.AudioExtractDataDao;
import com.drarinex.musciextract.db.ImageEditDataDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * The greenDAO session of "app.db": one DAO per table, each on its own copy of the table's
 * DaoConfig with the identity scope that GeneratedDaoHelper asks for.
 */
public class Repository extends AbstractDaoSession {

    private final AudioExtractDataDao audioExtractDataDao;
    private final AudioEditDataDao audioEditDataDao;
    private final ImageEditDataDao imageEditDataDao;

    public Repository(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The clone keeps this session's identity scope out of the config held in the shared map.
        // A DAO class missing from that map fails here with a NullPointerException.
        DaoConfig audioExtractDataDaoConfig = daoConfigMap.get(AudioExtractDataDao.class).clone();
        audioExtractDataDaoConfig.initIdentityScope(type);
        DaoConfig audioEditDataDaoConfig = daoConfigMap.get(AudioEditDataDao.class).clone();
        audioEditDataDaoConfig.initIdentityScope(type);
        DaoConfig imageEditDataDaoConfig = daoConfigMap.get(ImageEditDataDao.class).clone();
        imageEditDataDaoConfig.initIdentityScope(type);

        // Each DAO reads the identity scope from its config when it is built, so the scope has to
        // be set before this point.
        audioExtractDataDao = new AudioExtractDataDao(audioExtractDataDaoConfig, this);
        audioEditDataDao = new AudioEditDataDao(audioEditDataDaoConfig, this);
        imageEditDataDao = new ImageEditDataDao(imageEditDataDaoConfig, this);

        // Registration by entity class is how the session's generic insert, load and delete calls
        // find the right DAO for an entity object.
        registerDao(com.drarinex.musciextract.module.data.AudioExtractData.class, audioExtractDataDao);
        registerDao(com.drarinex.musciextract.module.data.AudioEditData.class, audioEditDataDao);
        registerDao(com.drarinex.musciextract.module.data.ImageEditData.class, imageEditDataDao);
    }

    public AudioExtractDataDao getAudioExtractDao() {
        return audioExtractDataDao;
    }

    public AudioEditDataDao getAudioEditDao() {
        return audioEditDataDao;
    }

    public ImageEditDataDao getImageEditDao() {
        return imageEditDataDao;
    }
}
