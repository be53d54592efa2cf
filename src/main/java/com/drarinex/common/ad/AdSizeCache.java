/*
 * Remembers container heights in KvStore under keys the caller chooses: cacheHeightOnLayout
 * records the measured height after layout, and applyCachedHeight later sets a stored height on
 * the container's layout params.
 */
package com.drarinex.common.ad;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.log.Logger;
import app.settings.KvStore;

public class AdSizeCache {

    public static void applyCachedHeight(ViewGroup parent, String cacheKey) {
        int v = getCachedHeight(cacheKey);
        // A missing key reads as 0, so a value that is not positive means nothing is cached and
        // the layout is left alone.
        if (v > 0) {
            ViewGroup.LayoutParams lp = parent.getLayoutParams();
            if (lp == null) {
                lp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, (int) v);
            } else {
                lp.height = (int) v;
            }
            parent.setLayoutParams(lp);
        }
    }

    public static void cacheHeightOnLayout(final ViewGroup parent, final String cacheKey) {
        // Posting defers the read until the view's queued work runs, by which time a measure has
        // usually happened; a height of 0 is skipped.
        parent.post(new Runnable() {
            @Override
            public void run() {
                int actual = parent.getMeasuredHeight();
                if (actual <= 0) return;
                int cached = getCachedHeight(cacheKey);
                // Cached 300 with actual 320 keeps 300; actual 340 stores 340.
                if (cached == 0 || Math.abs(actual - cached) > 30) {
                    Logger.info("[AD]SizeCache", "cacheHeight key:" + cacheKey
                            + " cached:" + cached + " actual:" + actual);
                    setCachedHeight(cacheKey, actual);
                }
            }
        });
    }

    public static int getCachedHeight(String key) {
        return KvStore.getInstance().getInt(key, 0);
    }

    public static void setCachedHeight(String key, int value) {
        KvStore.getInstance().putInt(key, value);
    }
}
