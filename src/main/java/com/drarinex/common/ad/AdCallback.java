/*
 * Declares one callback, onReady, that signals readiness to a caller.
 */
package com.drarinex.common.ad;

public interface AdCallback {
    void onReady();
}
