/*
 * Starts the TTAdSdk with mediation enabled and announces the outcome. The constructor calls
 * initSdk, which passes the config from buildConfig to TTAdSdk.init and then calls TTAdSdk.start.
 * The start callback posts an SdkInitEvent carrying true or false on the default EventBus. The
 * config embeds a custom controller, which declares what device data the SDK may read and supplies
 * identifiers from DeviceUtil, and a mediation config built from AppConfig and DeviceUtil values.
 */
package com.drarinex.common.ad;

import android.content.Context;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig;
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.log.Logger;
import app.media3.AppConfig;
import com.drarinex.common.util.DeviceUtil;
import org.greenrobot.eventbus.EventBus;

public class GroMoreManager {

    private static volatile GroMoreManager instance;

    /**
     * The context parameter is not read; the app id and name come from AppConfig. Debug is off and
     * multi-process support is disabled.
     */
    private TTAdConfig buildConfig(Context context) {
        return new TTAdConfig.Builder()
                .appId(AppConfig.getAppKey())
                .appName(AppConfig.getPackageName())
                .useMediation(true)
                .debug(false)
                .themeStatus(0)
                .supportMultiProcess(false)
                .customController(buildCustomController())
                .setMediationConfig(buildMediationConfig())
                .build();
    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * the argument.
     */
    public static GroMoreManager getInstance(Context context) {
        if (instance == null) {
            synchronized (GroMoreManager.class) {
                if (instance == null) {
                    instance = new GroMoreManager(context);
                }
            }
        }
        return instance;
    }

    private MediationConfig buildMediationConfig() {
        MediationConfig.Builder builder = new MediationConfig.Builder();
        builder.setPublisherDid(DeviceUtil.getImxx());
        // The open SDK version is a fixed string, the wx app id is taken from
        // AppConfig.getServerUrl(), and setWxInstalled is true without any device check.
        builder.setOpensdkVer("6.8.0");
        builder.setWxAppId(AppConfig.getServerUrl());
        builder.setWxInstalled(true);
        return builder.build();
    }

    private TTCustomController buildCustomController() {
        // Denies location, phone state, Wi-Fi state, audio recording and message access, and
        // allows external writes and Android ID; the Android ID, OAID and device id values come
        // from DeviceUtil.
        return new TTCustomController() {

            @Override
            public boolean isCanUseLocation() {
                return false;
            }

            @Override
            public String getAndroidId() {
                return DeviceUtil.getAndroidId();
            }

            @Override
            public boolean isCanUsePhoneState() {
                return false;
            }

            @Override
            public boolean isCanUseWifiState() {
                return false;
            }

            @Override
            public boolean isCanUseWriteExternal() {
                return true;
            }

            @Override
            public boolean isCanUseAndroidId() {
                return true;
            }

            @Override
            public String getDevOaid() {
                return DeviceUtil.getOaid();
            }

            @Override
            public boolean isCanUsePermissionRecordAudio() {
                return false;
            }

            @Override
            public boolean isCanUseMessage() {
                return false;
            }

            @Nullable
            @Override
            public String getMacAddress() {
                // Returns an empty string in place of a MAC address.
                return "";
            }

            @Override
            public String getDevImei() {
                return DeviceUtil.getImxx();
            }

            @Override
            public boolean alist() {
                return false;
            }

            @Override
            public Map<String, Object> userPrivacyConfig() {
                Map<String, Object> map = new HashMap<>();
                // The only user privacy entry passes motion_info as the string 0.
                map.put("motion_info","0");
                return map;
            }
            @Override
            public MediationPrivacyConfig getMediationPrivacyConfig() {

                // Allows programmatic recommendation and OAID use, does not limit personal ads,
                // and gives a one-item device id list from DeviceUtil.getImxx and an empty app
                // list.
                return new MediationPrivacyConfig(){
                    @Override
                    public boolean isProgrammaticRecommend() {
                        return true;
                    }
                    @Override
                    public boolean isLimitPersonalAds() {
                        return false;
                    }
                    @Override
                    public boolean isCanUseOaid() {
                        return true;
                    }
                    @Nullable
                    @Override
                    public List<String> getCustomDevImeis() {
                        ArrayList<String> arrayList = new ArrayList<>();
                        arrayList.add(DeviceUtil.getImxx());
                        return arrayList;
                    }
                    @Nullable
                    @Override
                    public List<String> getCustomAppList() {
                        return new ArrayList<>();
                    }
                };
            }
        };
    }

    private void initSdk(Context context) {
        Logger.info("TT-GroMoreManager", "TTAdsdk init start");
        // Registers the config first; start then reports the outcome asynchronously through the
        // callback.
        TTAdSdk.init(context, buildConfig(context));
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                Logger.info("TT-GroMoreManager", "TTAdsdk init success");
                // Subscribers to SdkInitEvent learn of readiness here; the failure branch posts
                // the same event with false, so waiters also hear of failure.
                EventBus.getDefault().post(new SdkInitEvent(true));
            }

            @Override
            public void fail(int code, String msg) {
                Logger.info("TT-GroMoreManager", "TTAdsdk init fail" + code + " msg:" + msg);
                EventBus.getDefault().post(new SdkInitEvent(false));
            }
        });
    }

    public GroMoreManager(Context context) {
        // Construction starts the SDK as a side effect, so building a second instance calls init
        // again.
        initSdk(context);
    }
}
