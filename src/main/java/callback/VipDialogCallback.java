package callback;

import android.app.Activity;

/**
 * Shows the VIP purchase dialog for an event.
 */
public interface VipDialogCallback {
    void showVipDialog(Activity context, String eventName);
}
