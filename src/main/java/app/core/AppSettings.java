/*
 * Thin singleton facade over ConfigManager that exposes typed reads by key and flag. Creating it
 * writes a default of false for "isAppPassed" into the store.
 */
package app.core;

import androidx.annotation.MainThread;

import app.settings.ConfigManager;

public class AppSettings {
    private final ConfigManager store;
    private static AppSettings instance;

    private AppSettings() {
        store = ConfigManager.getInstance();
        initDefaults();
    }
    private void putValue(String key, Object value) {
        store.setConfig(key, value);
    }
    /**
     * Not locked, so it is meant to be called from the main thread only.
     */
    @MainThread
    public static AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    /**
     * Runs once per process, when the instance is created, and overwrites whatever "isAppPassed"
     * held in the store with false.
     */
    private void initDefaults() {
        putValue("isAppPassed", false);

    }

    public boolean isSetFlag(int value) {
        return store.getFlag(value);
    }


    /**
     * Returns the boolean value stored under the key, not whether the key is present.
     */
    public boolean hasKey(String key) {
        return  store.getBoolean(key);
    }
    public int getInt(String key) {
        return  store.getInt(key);
    }
    public String getString(String key) {
        return store.getString(key);
    }
}
