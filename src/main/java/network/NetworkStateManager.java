package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.drarinex.base.app.BaseApplication;

/**
 * Keeps whether the system blocks this app's network use (a network is there, but the app may not
 * use it). refresh() reads it again from ConnectivityManager.
 */
public class NetworkStateManager {

    private static volatile NetworkStateManager instance;

    private volatile boolean useForbidden = false;

    public static NetworkStateManager getInstance() {
        if (instance == null) {
            synchronized (NetworkStateManager.class) {
                if (instance == null) {
                    instance = new NetworkStateManager();
                }
            }
        }
        return instance;
    }

    public void refresh() {
        try {
            ConnectivityManager cm = (ConnectivityManager) BaseApplication.getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            useForbidden = info != null && info.getDetailedState() == NetworkInfo.DetailedState.BLOCKED;
        } catch (Exception e) {
            useForbidden = false;
        }
    }

    public boolean isUseForbidden() {
        return useForbidden;
    }
}
