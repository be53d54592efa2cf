/*
 * Reads feature flags and typed settings, preferring the server-delivered ServerConfig JSON and
 * falling back to the local KvStore. The typed getters consult KvStore only when the server JSON
 * is absent or lacks the key, and on any exception they return false or the caller's default.
 * isFeatureEnabled checks a pipe-separated rule list against AppConfig.getMode() and treats
 * missing or bad rules as enabled. The two isVersion methods match a version-scene spec against
 * the current mode and ad scene and treat empty or bad specs as not matching.
 */
package com.drarinex.common.util;

import android.text.TextUtils;

import app.log.Logger;
import app.media3.AppConfig;
import app.settings.KvStore;

import com.drarinex.common.info.ServerConfig;

import java.util.Arrays;
import java.util.List;

public class ConfigUtil {

    public static boolean getBooleanConfig(ServerConfig serverConfig,String key){
        try {
            if(!(serverConfig!=null&&serverConfig.json!=null&&serverConfig.json.has(key))){
                // 如果服务端配置没有查询到，就查询本地配置
                if(KvStore.getInstance().contains(key)){
                    return KvStore.getInstance().getBoolean(key);
                }
                return false;
            }else{
                // If the key exists but its value can't be read as a boolean, the catch returns
                // false; it does not fall back to the local store.
                return serverConfig.json.getBoolean(key);
            }
        }catch (Exception e){
           // 如果报错，就返回false
            return false;
        }
    }



    /**
     * 是否支持当前特性
     */
    public static boolean isFeatureEnabled(ServerConfig serverConfig,int currentFeatureId){
        try {
            if((serverConfig!=null&&serverConfig.json!=null&&serverConfig.json.has("feature"))){
                String featureConfig = serverConfig.json.getString("feature");
                return isFeatureAllowed(featureConfig,currentFeatureId);
            }else{
                // With no server rule list, every feature counts as enabled.
                return true;
            }
        }catch (Exception e){
            return true;
        }
    }

    public static int getIntConfig(ServerConfig serverConfig,String key,int defaultValue){
        try {
            if(!(serverConfig!=null&&serverConfig.json!=null&&serverConfig.json.has(key))){
                // 如果服务端配置没有查询到，就查询本地配置
                if(KvStore.getInstance().contains(key)){
                    return KvStore.getInstance().getInt(key, defaultValue);
                }
                return defaultValue;
            }else{
                // Same precedence as getBooleanConfig: a server value that is present but
                // unreadable yields defaultValue, not the local value.
                return serverConfig.json.getInt(key);
            }
        }catch (Exception e){
            return defaultValue;
        }
    }

    public static String getStringConfig(ServerConfig serverConfig,String key,String defaultValue){
        try {
            if(!(serverConfig!=null&&serverConfig.json!=null&&serverConfig.json.has(key))){
                // 如果服务端配置没有查询到，就查询本地配置
                if(KvStore.getInstance().contains(key)){
                    return KvStore.getInstance().getString(key, defaultValue);
                }
                return defaultValue;
            }else{
                return serverConfig.json.getString(key);
            }
        }catch (Exception e){
            return defaultValue;
        }

    }

    public static boolean hasConfig(ServerConfig serverConfig,String key){
        // True as soon as either source holds the key, whatever its value; a key that the getters
        // would fail to parse still counts.
        if(serverConfig!=null&&serverConfig.json!=null&&serverConfig.json.has(key)){
            return true;
        }else if(KvStore.getInstance().contains(key)){
            return true;
        }else{
            return false;
        }
    }

    public static boolean isVersionOrAllMatch(String spec) {
        boolean enabled = false;
        if (!TextUtils.isEmpty(spec)) {
            try {
                // The spec reads version-scenes, e.g. "120-a|b": parts[0] is the version and
                // parts[1] the pipe-separated scene list. A spec without '-' fails on parts[1] and
                // ends as false.
                String[] parts = spec.split("-");
                String version = parts[0];
                List<String> scenes = Arrays.asList(parts[1].split("\\|"));
                int curMode = AppConfig.getMode();
                // Matches when the version is ALL or the current mode is at most the version. With
                // mode 118 and "120-ALL", 118 <= 120, so it is enabled. A non-numeric version
                // other than ALL throws and yields false.
                if (TextUtils.equals("ALL",version) || curMode <= Integer.valueOf(version)) {

                    if (scenes.contains(AppConfig.getAdScene()) || scenes.contains("ALL")) {
                        enabled = true;
                    }
                }
            } catch (Throwable e) {
                // ignore
            }
        }
        return enabled;
    }

    public static boolean isVersionExactMatch(String spec) {
        boolean enabled = false;
        if (!TextUtils.isEmpty(spec)) {
            try {
                String[] parts = spec.split("-");
                String version = parts[0];
                List<String> scenes = Arrays.asList(parts[1].split("\\|"));

                // Unlike isVersionOrAllMatch, the mode must equal the version text exactly: mode
                // 120 matches "120-x" but not "121-x".
                if (TextUtils.equals(String.valueOf(AppConfig.getMode()),version)|| TextUtils.equals("ALL",version)) {

                    if (scenes.contains(AppConfig.getAdScene()) || scenes.contains("ALL")) {
                        enabled = true;
                    }
                }
            } catch (Throwable e) {
                // ignore
            }
        }
        return enabled;
    }

    /**
     * 判断是否支持当前的特性
     * currentFeatureId：当前查询的特性
     */
    private static boolean isFeatureAllowed(String featureConfig,int currentFeatureId) {
        if (TextUtils.isEmpty(featureConfig) || "null".equals(featureConfig)) {
            return true;
        }

        try {
            // Each entry reads feature:enable:start:end, and entries are joined by '|'. A bound of
            // 0 is open, so "3:0:100:0" disables feature 3 for every mode from 100 up.
            String[] tasks = featureConfig.split("\\|");
            for (String task : tasks) {
                String[] parts = task.split(":");
                int feature = Integer.parseInt(parts[0]);
                int enable = Integer.parseInt(parts[1]);
                int startVersion = Integer.parseInt(parts[2]);
                int endVersion = Integer.parseInt(parts[3]);


                // 开始真正的判断
                int curVersion = AppConfig.getMode();
                if (feature == currentFeatureId) {
                    if (enable == 0) {
                        // Only entries for this feature with enable 0 can disable it, and only
                        // when the mode lies inside the inclusive range. With mode 90, "3:0:100:0"
                        // fails the start check and the loop moves on.
                        if ((startVersion == 0 || curVersion >= startVersion) && (endVersion == 0 || curVersion <= endVersion)) {
                            Logger.info("ConfigUtil", "curFeature is not enable," + "task:" + task + " featureConfig:" + featureConfig + " curversion:" + curVersion + " featureid:" + currentFeatureId);
                            return false;
                        }
                    }
                }
            }

            return true;
        } catch (Exception e) {
            Logger.error("ConfigUtil", "getFeatureIsEnable e:" + e.toString());
            return true;
        }
    }
}
