package app.cache;

import com.drarinex.apprecommend.welroro.data.WelroRoRsp;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Keeps the last hot GIF list in memory so detail pages can show one entry from it.
 */
public class BqbCache {
    private static BqbCache instance;
    private final ArrayList<WelroRoRsp.Bqb> bqbList = new ArrayList<>();
    private final Random random = new Random();

    public static synchronized BqbCache getInstance() {
        if (instance == null) {
            instance = new BqbCache();
        }
        return instance;
    }

    /** Replaces the cached list; null clears it. */
    public synchronized void setBqbList(List<WelroRoRsp.Bqb> list) {
        bqbList.clear();
        if (list != null) {
            bqbList.addAll(list);
        }
    }

    /** A random entry of the cached list, or null when it is empty. */
    public synchronized WelroRoRsp.Bqb getBqb() {
        if (bqbList.isEmpty()) {
            return null;
        }
        return bqbList.get(random.nextInt(bqbList.size()));
    }
}
