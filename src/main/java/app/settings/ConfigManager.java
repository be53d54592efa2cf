/*
 * Holds app settings as a map of local defaults plus an optional ServerConfig that takes priority
 * when it defines a name. putConfig writes each value twice: once under the plain key and once
 * under the key suffixed with the current ad scene. Reads ask the server config first and fall
 * back to the map when the name is absent or the lookup throws. The singleton is meant for the
 * main thread.
 */
package app.settings;

import androidx.annotation.MainThread;

import com.drarinex.common.info.ServerConfig;
import com.drarinex.common.util.ConfigUtil;

import java.util.HashMap;
import java.util.Map;

import app.log.Logger;
import app.media3.AppConfig;

public class ConfigManager {
    /**
     * Created lazily without locking, which relies on main-thread access.
     */
    private static ConfigManager instance;
    private Map<String, Object> configMap = new HashMap<>();
    /**
     * Stays null until setServerConfig is called, so until then reads fall back to the local map
     * when the lookup reports no config or throws.
     */
    private ServerConfig serverConfig;

    private ConfigManager() {
        loadDefaults();
    }

    // stores the value under the plain key and under the key suffixed with the ad scene
    private Map<String, Object> putConfig(Map<String, Object> configMap,
                                          String key,
                                          Object value) {
        configMap.put(key, value);

        // With key "appReview" and scene "S", the value is also stored as "appReview_S".
        String keyWithScene = key + "_" + AppConfig.getAdScene();
        configMap.put(keyWithScene, value);
        return configMap;
    }

    @MainThread
    public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    private void loadDefaults() {
        if (configMap == null) {
            configMap = new HashMap<>();
        }

        // Clearing first means a reload leaves only the defaults below.
        configMap.clear();

        putConfig(configMap, "appVersion", AppConfig.getMode());

        putConfig(configMap, "isShowWelroRoEntrance", true);
        putConfig(configMap, "gifSearchHint", "打工人");

        putConfig(configMap, "appReview", "default");
        putConfig(configMap, "gdtAdRatio", 1);
        putConfig(configMap, "csjAdRatio", 50);
        putConfig(configMap, "appShowLogin", "ALL-VIVO_A");
        putConfig(configMap, "appMustUpdate", "default");
        putConfig(configMap, "appUnPayAndTestuse", "default");

        putConfig(configMap, "isShowSplashAd", false);
        putConfig(configMap, "isShowFeedAd", false);
        putConfig(configMap, "isShowRewardAd", false);
        putConfig(configMap, "isShowBannerAd", false);
    }

    public void setConfig(String name, Object value) {
        // Writes only the local map, so a name that the server config defines still reads the
        // server value.
        putConfig(configMap, name, value);
    }

    public boolean getFlag(int flag) {
        return ConfigUtil.isFeatureEnabled(serverConfig, flag);
    }

    public boolean getBoolean(String name) {
        try {
            if (ConfigUtil.hasConfig(serverConfig, name)) {
                return ConfigUtil.getBooleanConfig(serverConfig, name);
            } else {
                // The name needs a local default, since a missing key unboxes null and throws.
                return (boolean) configMap.get(name);
            }
        } catch (Exception e) {
            // Any failure in the server lookup falls back to the local value.
            return (boolean) configMap.get(name);
        }
    }

    public int getInt(String name) {
        try {
            if (ConfigUtil.hasConfig(serverConfig, name)) {
                // The local value is passed as the default for the server lookup.
                return ConfigUtil.getIntConfig(serverConfig, name, (Integer) configMap.get(name));
            } else {
                return (int) configMap.get(name);
            }
        } catch (Exception e) {
            return (int) configMap.get(name);
        }
    }

    public String getString(String name) {
        try {
            if (ConfigUtil.hasConfig(serverConfig, name)) {
                return ConfigUtil.getStringConfig(serverConfig, name, (String) configMap.get(name));
            } else {
                return (String) configMap.get(name);
            }
        } catch (Exception e) {
            return (String) configMap.get(name);
        }
    }

    /**
     * Replaces the current server config; reads after this use the new one.
     */
    public void setServerConfig(ServerConfig serverConfig) {
        this.serverConfig = serverConfig;
        Logger.info("ConfigManager",  "get server config success!");
    }
}
