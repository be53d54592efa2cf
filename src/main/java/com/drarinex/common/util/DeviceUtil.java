/*
 * Returns three identifiers cached in KvStore. Whenever the cached value is empty or not the
 * expected length (16, 15 and 32 characters), it creates a new value and stores it. Only the
 * Android ID first tries the system setting before falling back to random generation.
 */
package com.drarinex.common.util;

import android.provider.Settings;
import android.text.TextUtils;

import app.log.Logger;
import app.media3.RandomUtils;
import app.settings.KvStore;

import com.drarinex.base.app.BaseApplication;

public class DeviceUtil {


    public static String getAndroidId(){
        String androidId= KvStore.getInstance().getString("android_id","");
        // A system ANDROID_ID that is not 16 characters long is stored, but it fails this check
        // again, so the system value is re-read on each call.
        if(TextUtils.isEmpty(androidId)||androidId.length()!=16){
            androidId = android.provider.Settings.Secure.getString(BaseApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            if(TextUtils.isEmpty(androidId)){
                androidId = RandomUtils.randomHexString(16);
            }
            // 保存起来
            KvStore.getInstance().putString("android_id",androidId);
            Logger.info("DeviceUtil","getCustomAndroidID:"+androidId);
        }

        return androidId;

    }


    public static String getImxx(){
        String imei= KvStore.getInstance().getString("imxx","");
        // Any cached value of another length is replaced with a new 15-digit value and persisted.
        if(TextUtils.isEmpty(imei) || !(imei.length()==15)){
            imei = RandomUtils.randomDigits(15);
            // 保存起来
            KvStore.getInstance().putString("imxx",imei);
            Logger.info("DeviceUtil","getCustomIMXX:"+imei);
        }

        return imei;

    }


    public static String getOaid(){
        String oaid= KvStore.getInstance().getString("oaid","");
        if(TextUtils.isEmpty(oaid)||oaid.length()!=32){
            oaid = RandomUtils.randomHexString(32);
            // 保存起来
            KvStore.getInstance().putString("oaid",oaid);
            Logger.info("DeviceUtil","getOAID:"+oaid);
        }

        return oaid;

    }
}
