// Stand-in for the not-served ByteDance Pangle/GroMore ad SDK (com.bytedance.sdk.openadsdk): no ads are served off the machine; loaders answer "no ad".
package com.bytedance.sdk.openadsdk.mediation.init;

public class MediationConfig {
    private String publisherDid;
    private String opensdkVer;
    private String wxAppId;
    private boolean wxInstalled;

    public static class Builder {
        private final MediationConfig config = new MediationConfig();

        public Builder setPublisherDid(String publisherDid) {
            config.publisherDid = publisherDid;
            return this;
        }

        public Builder setOpensdkVer(String opensdkVer) {
            config.opensdkVer = opensdkVer;
            return this;
        }

        public Builder setWxAppId(String wxAppId) {
            config.wxAppId = wxAppId;
            return this;
        }

        public Builder setWxInstalled(boolean wxInstalled) {
            config.wxInstalled = wxInstalled;
            return this;
        }

        public MediationConfig build() {
            return config;
        }
    }
}
