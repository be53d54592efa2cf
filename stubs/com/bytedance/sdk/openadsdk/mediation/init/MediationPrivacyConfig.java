// Stand-in for the not-served ByteDance Pangle/GroMore ad SDK (com.bytedance.sdk.openadsdk): no ads are served off the machine; loaders answer "no ad".
package com.bytedance.sdk.openadsdk.mediation.init;

import java.util.List;

/** Mediation privacy switches; the defaults refuse everything. */
public abstract class MediationPrivacyConfig {
    public boolean isProgrammaticRecommend() {
        return false;
    }

    public boolean isLimitPersonalAds() {
        return true;
    }

    public boolean isCanUseOaid() {
        return false;
    }

    public List<String> getCustomDevImeis() {
        return null;
    }

    public List<String> getCustomAppList() {
        return null;
    }
}
