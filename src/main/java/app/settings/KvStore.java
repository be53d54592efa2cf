/*
 * Lazily created singleton wrapping MMKV's default instance for key-value storage of booleans,
 * ints, longs and strings. Each accessor checks that the store exists: when it does not, getters
 * return false or the given default, and setters do nothing.
 */
package app.settings;

import androidx.annotation.MainThread;

import com.drarinex.base.app.BaseApplication;
import com.tencent.mmkv.MMKV;

public class KvStore {
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object.
     */
    private static volatile KvStore instance;
    private MMKV store;

    private KvStore() {
        init();
    }

    @MainThread
    public static KvStore getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both passed it from creating two stores.
        if (instance == null) {
            synchronized (KvStore.class) {
                if (instance == null) {
                    instance = new KvStore();
                }
            }
        }
        return instance;
    }

    private void init() {
        // MMKV has to be initialized with the application context before defaultMMKV can be used.
        MMKV.initialize(BaseApplication.getContext());
        store = MMKV.defaultMMKV();
    }

    public boolean contains(String key) {
        if (store != null) {
            return store.containsKey(key);
        }
        return false;
    }

    public boolean getBoolean(String key) {
        if (store != null) {
            // A missing key decodes as false.
            return store.decodeBool(key);
        }
        return false;
    }

    public int getInt(String key, int _default) {
        if (store != null) {
            // The given default is returned when the key is absent.
            return store.decodeInt(key, _default);
        }

        return _default;
    }

    public long getLong(String key, long _default) {
        if (store != null) {
            return store.decodeLong(key, _default);
        }

        return _default;
    }

    public String getString(String key, String _default) {
        if (store != null) {
            return store.decodeString(key, _default);
        }

        return "";
    }

    public void putInt(String key, int value) {
        if (store != null) {
            store.encode(key, value);
        }
    }

    public void putLong(String key, long value) {
        if (store != null) {
            store.encode(key, value);
        }
    }

    public void putString(String key, String value) {
        if (store != null) {
            store.encode(key, value);
        }
    }

    /**
     * Each put overwrites any earlier value under the same key.
     */
    public void putBoolean(String key, boolean value) {
        if (store != null) {
            store.encode(key, value);
        }
    }
}
