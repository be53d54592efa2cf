/*
 * Restarts the app: a lazily created singleton schedules the launcher activity through the alarm
 * service and then ends the current process, so the system starts a fresh process when the alarm
 * fires.
 */
package app.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.drarinex.base.app.BaseApplication;
import com.drarinex.musciextract.activity.LauncherActivity;

import app.log.Logger;

public class AppRestarter {
    private static AppRestarter instance;

    /**
     * Lazily creates the single instance on first call and hands back the same object afterwards.
     */
    public static AppRestarter getInstance() {
        if (instance == null) {
            synchronized (AppRestarter.class){
                instance = new AppRestarter();
            }
        }
        return instance;
    }


    private AppRestarter() {
    }

    /**
     * On success this never returns, because the process exits; if the context is missing, nothing
     * happens.
     */
    public void restartApp() {
        try {
            Context context = BaseApplication.getContext();
            if (context == null) return;

            Intent intent = new Intent(context, LauncherActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // CANCEL_CURRENT drops any earlier pending intent with request code 112345 so the new
            // intent is used; IMMUTABLE is the mutability flag newer Android versions require.
            int flags = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 112345, intent, flags);

            // relaunch shortly after the process exits
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // The alarm must be registered before exit; it fires 100 ms later by wall-clock time.
            am.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent);
            System.exit(0);
        } catch (Exception ex) {
            Logger.info(ex.toString());
        }
    }

}
