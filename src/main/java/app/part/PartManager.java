/*
 * Owns a set of PartBase instances and fans out activity lifecycle callbacks, results, back
 * presses, configuration changes, data and events to them in registration order. addParts attaches
 * each part to this manager's host and view and registers it. Events sent by any part come back
 * through sendEvent and are also passed down to child managers. onActivityDestroyed ends the
 * manager's use by clearing its parts and host.
 */
package app.part;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.drarinex.common.part.IPartHost;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class PartManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Keyed by the part's class name, so at most one part per class is kept. Adding a second
     * instance of the same class replaces the first but keeps the original's position in iteration
     * order.
     */
    protected final LinkedHashMap<String, PartBase> parts = new LinkedHashMap<>();
    protected final ArrayList<PartManager> children = new ArrayList<>();
    protected IPartHost host;
    protected View view;

    public PartManager(IPartHost host, View view) {
        this.host = host;
        this.view = view;
    }

    /**
     * Recurses through each child's own sendEvent, so an event reaches the whole subtree,
     * depth-first.
     */
    private void dispatchToChildren(String event, Object data) {
        if (children == null || children.size() <= 0) {
            return;
        }
        for (PartManager child : children) {
            child.sendEvent(event, data);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (PartBase partMgr : parts.values()) {
            if (partMgr != null) {
                partMgr.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * The first part, in insertion order, that returns true consumes the back press, and later
     * parts are not asked.
     */
    public boolean onBackPressed() {
        for (PartBase partMgr : parts.values()) {
            if (partMgr != null && partMgr.onBackPressed()) {
                return true;
            }
        }
        return false;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (PartBase partMgr : parts.values()) {
            if (partMgr != null) {
                partMgr.onConfigurationChanged(newConfig);
            }
        }
    }

    public void onDataReady(Object v) {
        for (PartBase partMgr : parts.values()) {
            if (partMgr != null) {
                partMgr.onDataReady(v);
            }
        }
    }

    /**
     * A null list is ignored, but a null element throws at attach. Parts are attached before being
     * stored, so they already see the host and view when registered.
     */
    public void addParts(List<PartBase> parts) {
        if (parts == null) {
            return;
        }
        for (PartBase partMgr : parts) {
            partMgr.attach(host, view, this);
            this.parts.get(partMgr.getClass().getName());
            this.parts.put(partMgr.getClass().getName(), partMgr);
        }
    }


    /**
     * Local parts are notified before children, so a parent-level part always sees an event ahead
     * of nested managers.
     */
    public void sendEvent(String event, Object data) {
        for (PartBase partMgr : parts.values()) {
            if (partMgr != null) {
                partMgr.onEvent2(event, data);
            }
        }
        dispatchToChildren(event, data);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        for (PartBase partMgr : parts.values()) {
            if (partMgr != null) {
                partMgr.onActivityCreated(activity, savedInstanceState);
                // onViewAttached gets the manager's current view. setView must therefore run
                // before onActivityCreated for parts to receive the intended view.
                partMgr.onViewAttached(view);
            }
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        for (PartBase partMgr : parts.values()) {
            if (partMgr != null) {
                partMgr.onActivityStarted(activity);
            }
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        for (PartBase partMgr : parts.values()) {
            if (partMgr != null) {
                partMgr.onActivityResumed(activity);
            }
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        for (PartBase partMgr : parts.values()) {
            if (partMgr != null) {
                partMgr.onActivityPaused(activity);
            }
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        for (PartBase partMgr : parts.values()) {
            if (partMgr != null) {
                System.currentTimeMillis();
                partMgr.onActivityStopped(activity);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        for (PartBase partMgr : parts.values()) {
            if (partMgr != null) {
                partMgr.onActivitySaveInstanceState(activity, outState);
            }
        }
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        for (PartBase partMgr : parts.values()) {
            if (partMgr != null) {
                partMgr.onActivityDestroyed(activity);
            }
        }
        // After destruction, no part receives further callbacks. host is null, so parts added
        // later are attached without a host or activity.
        parts.clear();
        host = null;
    }


    /**
     * Affects only later attach and onActivityCreated calls, while already attached parts keep the
     * view they were given.
     */
    public void setView(View view) {
        this.view = view;
    }
}
