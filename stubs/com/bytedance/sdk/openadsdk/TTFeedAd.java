// Stand-in for the not-served ByteDance Pangle/GroMore ad SDK (com.bytedance.sdk.openadsdk): no ads are served off the machine; loaders answer "no ad".
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTFeedAd {
    View getAdView();

    void destroy();
}
