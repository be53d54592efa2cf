package com.drarinex.common.util;

import app.settings.KvStore;

public class CmsHost {
    /**
     * The flag is read on every call, so toggling it takes effect immediately.
     */
    public static String getCmsHost(){
        if(KvStore.getInstance().getBoolean("IS_OPEN_TEST_ENV")){
            return "test.cms.vendor.example";
        }else{
            return "cms.vendor.example";
        }
    }
}
