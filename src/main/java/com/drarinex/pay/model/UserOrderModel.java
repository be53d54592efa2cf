package com.drarinex.pay.model;

import android.text.TextUtils;

import com.drarinex.common.util.JsonCamelCaseUtil;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.Logger;

/**
 * The user's login and membership order as the server reports it. Only a model parsed from a
 * server reply with code 0 is response-valid; the placeholders built by the services on failure
 * are not.
 */
public class UserOrderModel {
    private String appId;
    private String userId;
    private boolean isPayed;
    // Remaining membership time in milliseconds.
    private long timeLeft;
    private String orderNo;
    // HTTP status code of an accepted reply, the server's own code of a refused one, or -1000 when
    // no request was made.
    private int code;
    private String nickName;
    private String headimgUrl;
    private String session;
    // The account was released (deleted) on the server.
    private boolean isRelease;
    private boolean responseValid;

    public UserOrderModel(String appId, String userId, boolean isPayed, long timeLeft, String orderNo, int code,
                          String nickName, String headimgUrl, String session) {
        this.appId = appId;
        this.userId = userId;
        this.isPayed = isPayed;
        this.timeLeft = timeLeft;
        this.orderNo = orderNo;
        this.code = code;
        this.nickName = nickName;
        this.headimgUrl = headimgUrl;
        this.session = session;
    }

    /**
     * Parses a reply of the form {"code":0,"message":"<json with the order fields>"}. A non-zero
     * code gives a model that is not response-valid and carries that code. A reply that is not
     * JSON throws.
     */
    public static UserOrderModel response2UserOrderModel(String appId, String userId, String rsp, int statusCode, String tag) throws JSONException {
        JSONObject json = new JSONObject(rsp);
        Logger.info(tag, "response statusCode:" + statusCode + " rsp:" + json.toString() + " appId:" + appId + " userId:" + userId);
        int code = json.getInt("code");
        String message = json.optString("message", "");
        if (code != 0) {
            Logger.info(tag, "response code:" + code + " message:" + message);
            return new UserOrderModel(appId, userId, false, 0, "", code, "", "", "");
        }
        JSONObject data = JsonCamelCaseUtil.convertObject(new JSONObject(message));
        String id = data.optString("userId", "");
        UserOrderModel model = new UserOrderModel(appId, TextUtils.isEmpty(id) ? userId : id,
                data.optBoolean("isPayed", false),
                data.optLong("timeLeft", 0),
                data.optString("orderNo", ""),
                statusCode,
                data.optString("nickname", ""),
                data.optString("headimgurl", ""),
                data.optString("session", ""));
        model.isRelease = data.optBoolean("isRelease", false);
        model.responseValid = true;
        return model;
    }

    public boolean isPayed() {
        return isPayed;
    }

    public boolean isResponseValid() {
        return responseValid;
    }

    public boolean isRelease() {
        return isRelease;
    }

    public int getCode() {
        return code;
    }

    public long getTimeLeft() {
        return timeLeft;
    }

    public String getHeadimgUrl() {
        return headimgUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserId() {
        return userId;
    }
}
