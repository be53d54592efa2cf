/*
 * Fetches one category's list from the CMS host. Call fetchCategoryBqb with a category id; the
 * title from AppConfig is sent as "tk". The JSON reply has its keys converted to camel case, is
 * mapped onto the response class, and is handed to the callback. A state field allows only one
 * request in flight: calls made while one is pending are dropped.
 */
package app.welroro;

import android.text.TextUtils;

import androidx.annotation.MainThread;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.drarinex.common.util.CmsHost;
import com.drarinex.common.util.JsonCamelCaseUtil;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

import com.google.gson.Gson;
import app.log.Logger;
import app.media3.AppConfig;

public class WelroRoCategoryService {
    // 1 idle, 2 request in progress, 3 request finished
    private int state = 1;
    private static WelroRoCategoryService instance;

    @MainThread
    public static WelroRoCategoryService getInstance() {
        if(instance == null) {
            instance = new WelroRoCategoryService();
        }
        return instance;
    }

    /**
     * onSuccess2 runs only when the reply code is 0. onError receives -5 for missing input, the
     * server's code and message for a nonzero reply, or the HTTP status for a parse or transport
     * failure.
     */
    public   interface  CategoryCallback {
        void onSuccess2(com.drarinex.apprecommend.welroro.data.WelroRoRsp listRsp);
        void onError( int code, String msg);

    }
    private WelroRoCategoryService() {
        init();
    }
    private void init() {

    }

    /**
     * If the category id or tk is empty, onError(-5) is called at once, on the caller's thread.
     */
    public void fetchCategoryBqb(String categoryId, CategoryCallback categoryCallback) {
        String tk = AppConfig.getTitle();

        Logger.info("WelroRoCategoryBqbService","getCategoryBqb param categoryId:" + categoryId  + " tk:" + tk);

        if (TextUtils.isEmpty(categoryId) || TextUtils.isEmpty(tk)) {
            Logger.info("WelroRoCategoryBqbService","getCategoryBqb param is fail categoryId:" + categoryId  + " tk:" + tk);
            if (categoryCallback != null) categoryCallback.onError(-5, "\u8bf7\u6c42\u5931\u8d25");
            return;
        }
        // While a request is pending, the call returns without invoking the callback, so this
        // caller gets no result.
        if(state == 2) {
            Logger.info("WelroRoCategoryBqbService","getCategoryBqb is progressing categoryId:" + categoryId  + " tk:" + tk);
            return;
        }
        Logger.info("WelroRoCategoryBqbService","getCategoryBqb start categoryId:" + categoryId  + " tk:" + tk);

        // A new client is created for each request.
        AsyncHttpClient client = new AsyncHttpClient();
        String host  = CmsHost.getCmsHost();
        String url = "https://" + host + "/v1/bqb/getCategoryBqb";
        RequestParams params = new RequestParams();

        params.put("categoryId", categoryId);
        params.put("tk",tk);
        // The post is asynchronous; the outcome arrives later in one of the two handlers below.
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                 try {
                     // A null or non-JSON body throws, and the catch below reports the HTTP status
                     // through onError.
                     String responseString = new String(responseBody, "utf-8");
                     JSONObject response = new JSONObject(responseString);
                     // Keys are converted to camel case before being mapped onto WelroRoRsp fields.
                     response = JsonCamelCaseUtil.convertObject(response);
                     Gson jsonParser = new Gson();
                     com.drarinex.apprecommend.welroro.data.WelroRoRsp rsp = jsonParser.fromJson(String.valueOf(response), com.drarinex.apprecommend.welroro.data.WelroRoRsp.class);
                     // 如果返回码是 0
                     if (categoryCallback != null) {
                         if (rsp.code == 0) {
                            categoryCallback.onSuccess2(rsp);

                         } else {
                             categoryCallback.onError(rsp.code, rsp.message);
                         }
                     }

                 }catch (Exception ex ) {
                     Logger.info("WelroRoCategoryBqbService","getCategoryBqb success expection statusCode:" + statusCode + " excepiton:" + ex.getMessage() + " categoryId:" + categoryId + " tk:" + tk);
                     if (categoryCallback != null) categoryCallback.onError(statusCode, "\u8fd4\u56de\u89e3\u6790\u5931\u8d25");
                 }
                 // Setting 3 on every success path lets the next call start a new request.
                 state = 3;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {

                Logger.info("WelroRoCategoryBqbService","getCategoryBqb end fail statusCode:" + statusCode   + " categoryId:" + categoryId + " tk:" + tk);
                if (categoryCallback != null) categoryCallback.onError(statusCode, "\u8fd4\u56de\u5931\u8d25");
                // Failures also release the guard; there is no retry.
                state = 3;
            }
        });
        // Set after the post is issued; later calls see the request as pending until a handler
        // sets 3.
        state = 2;
    }
}
