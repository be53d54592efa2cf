package com.drarinex.common.info;

import org.json.JSONObject;

/**
 * Config values sent by the server, kept as the JSON object they came in.
 */
public class ServerConfig {
    public JSONObject json;

    public ServerConfig(JSONObject json) {
        this.json = json;
    }
}
