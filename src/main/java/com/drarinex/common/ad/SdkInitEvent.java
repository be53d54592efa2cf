/*
 * Carries whether SDK startup succeeded; GroMoreManager posts it on the EventBus.
 */
package com.drarinex.common.ad;

public class SdkInitEvent {
    public boolean success;

    public SdkInitEvent(boolean success) {
        this.success = success;
    }
}
