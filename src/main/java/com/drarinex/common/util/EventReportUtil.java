/*
 * Routes analytics events: debug builds only log the event key and parameter map, while release
 * builds log them and also pass them to Umeng's MobclickAgent with the application context.
 */
package com.drarinex.common.util;

import com.drarinex.base.app.BaseApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import app.log.Logger;

public class EventReportUtil {

    public static void reportEvent(String eventKey, HashMap<String, String > map){
        if (BaseApplication.isDebug()) {
            Logger.info("ReportUtil debug event:" + eventKey + " ---- map:" + map.toString());
        }else {
            Logger.info("ReportUtil release event:" + eventKey + " ---- map:" + map.toString());
            MobclickAgent.onEvent(BaseApplication.getContext(), eventKey, map);
        }
    }
}
