package com.drarinex.apprecommend.welroro.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of the GIF (bqb) list services, after its keys were turned to camel case. code 0 means
 * success.
 */
public class WelroRoRsp {
    public int code;
    public String message;
    public ArrayList<Bqb> bqbList;

    /** One network GIF. It travels as an intent extra, hence Serializable. */
    public static class Bqb implements Serializable {
        public String bqbId;
        public String bqbName;
        public String url;
        public String categoryId;
        public String categoryName;
    }
}
