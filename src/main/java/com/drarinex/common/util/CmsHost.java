package com.drarinex.common.util;

import app.settings.KvStore;

public class CmsHost {
    /**
     * The flag is read on every call, so toggling it takes effect immediately. The system property
     * "cms.host" (host[:port], e.g. a stand-in of the server on this machine) comes first when set;
     * the built-in hosts stay the default.
     */
    public static String getCmsHost(){
        String override = System.getProperty("cms.host");
        if(override != null && !override.isEmpty()){
            return override;
        }
        if(KvStore.getInstance().getBoolean("IS_OPEN_TEST_ENV")){
            return "test.cms.vendor.example";
        }else{
            return "cms.vendor.example";
        }
    }
}
