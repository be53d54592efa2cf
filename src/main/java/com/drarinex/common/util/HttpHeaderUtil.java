/*
 * Adds the shared request headers to an AsyncHttpClient, skipping each header whose value is null
 * or empty so that no blank header is set.
 */
package com.drarinex.common.util;

import android.text.TextUtils;

import app.media3.AppConfig;

import com.loopj.android.http.AsyncHttpClient;

public class HttpHeaderUtil {


    public static void addCommonHeaders(AsyncHttpClient client,String curAppId,String curUserId) {
        // Authorization carries AppConfig.getSubtitle() behind a Bearer prefix, and X-QUA carries
        // AppConfig.getSecretKey().
        String token = AppConfig.getSubtitle();

        if (!TextUtils.isEmpty(token))
            client.addHeader("Authorization", "Bearer " + token);

        // 添加当前的应用id
        if(!TextUtils.isEmpty(curAppId)){
            client.addHeader("X-App-Id", curAppId);
        }

        // 添加用户id
        if(!TextUtils.isEmpty(curUserId)){
            client.addHeader("X-User-Id", curUserId);
        }

        if(!TextUtils.isEmpty(AppConfig.getSecretKey())){
            client.addHeader("X-QUA", AppConfig.getSecretKey());
        }
    }
}
