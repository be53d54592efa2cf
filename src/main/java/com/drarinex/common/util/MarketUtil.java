package com.drarinex.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

import app.media3.AppConfig;

public class MarketUtil {

    public static void openAppMarket(Context context, String isPkgName, String refer){
        String pkgName = isPkgName;
        // A null or empty package name falls back to this app's own package id, which AppConfig
        // keeps as its file path (its getPackageName holds the app's display name).
        if (TextUtils.isEmpty(pkgName)) {
            pkgName = AppConfig.getFilePath();
        }
        try {
            Uri uri = Uri.parse("market://details?id=" + pkgName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Needed because the context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

            HashMap<String, String> map = new HashMap<>();
            map.put("action", "goto_market_success:" + pkgName);
            map.put("refer", refer);
            EventReportUtil.reportEvent("app_rate", map);
        } catch (Exception e) {
            HashMap<String, String> map = new HashMap<>();
            map.put("action", "goto_market_fail:" + pkgName);
            map.put("refer", refer);
            EventReportUtil.reportEvent("app_rate", map);
        }
    }
}
