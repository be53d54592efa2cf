/*
 * Fetches the hot list from the CMS host with the AppConfig title as "tk". On a code-0 reply it
 * stores the list in BqbCache and then passes the reply to the callback. It uses the same
 * one-request-at-a-time state guard as the category service, so calls made while a request is
 * pending are dropped without a callback.
 */
package app.welroro;

import android.text.TextUtils;

import androidx.annotation.MainThread;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.drarinex.apprecommend.welroro.data.WelroRoRsp;
import com.drarinex.common.util.CmsHost;
import com.drarinex.common.util.JsonCamelCaseUtil;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

import app.cache.BqbCache;
import com.google.gson.Gson;
import app.log.Logger;
import app.media3.AppConfig;

public class WelroRoDetailService {
    // 1 idle, 2 request in progress, 3 request finished
    private int state = 1;
    private static WelroRoDetailService instance;
    @MainThread
    public static WelroRoDetailService getInstance() {
        if(instance == null) {
            instance = new WelroRoDetailService();
        }
        return instance;
    }
    /**
     * onSuccess3 only for code 0; onError gets -5, the server code, or the HTTP status, as in the
     * category service.
     */
    public   interface  DetailCallback {
        void onSuccess3(WelroRoRsp listRsp);
        void onError( int code, String msg);
    }


    private WelroRoDetailService() {
        init();
    }
    private void init() {

    }

    public void fetchHotBqb(DetailCallback detailCallback) {
        String tk = AppConfig.getTitle();
        Logger.info("WelroRoDetailService","getHotBqb param tk:" + tk);
        // An empty tk is reported at once with onError(-5).
        if (TextUtils.isEmpty(tk)) {
            Logger.info("WelroRoDetailService","getHotBqb param is fail tk:" + tk);
            if (detailCallback != null) detailCallback.onError(-5, "\u8bf7\u6c42\u5931\u8d25");
            return;
        }
        // A call made while a request is pending returns with no callback.
        if(state == 2) {
            Logger.info("WelroRoDetailService","getHotBqb is progressing tk:" + tk);
            return;
        }


        AsyncHttpClient client = new AsyncHttpClient();
        String host  = CmsHost.getCmsHost();
        String url = "https://" + host + "/v1/bqb/getHotBqb";
        RequestParams params = new RequestParams();
        params.put("tk", tk);
        Logger.info("WelroRoDetailService","getHotBqb start tk:" + tk);

        // Runs asynchronously; state stays 2 until one of these handlers finishes.
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String responseString = new String(responseBody, "utf-8");
                    JSONObject response = new JSONObject(responseString);
                    response = JsonCamelCaseUtil.convertObject(response);
                    Gson jsonParser = new Gson();
                    WelroRoRsp rsp = jsonParser.fromJson(String.valueOf(response), WelroRoRsp.class);
                    // 如果返回码是 0
                    if (detailCallback != null) {
                        if (rsp.code == 0) {
                            // A code-0 reply with no list throws here, before the cache write. The
                            // exception is caught, and the caller gets onError with the HTTP
                            // status.
                            Logger.info("WelroRoDetailService","getHotBqb success  code:" + rsp.code + " size:" + rsp.bqbList.size());
                            // The cache is written before the callback runs, so the callback can
                            // already read the new list. The write sits inside the callback null
                            // check, so it only happens when a callback was given.
                            BqbCache.getInstance().setBqbList(rsp.bqbList);
                            detailCallback.onSuccess3(rsp);

                        } else {
                            Logger.info("WelroRoDetailService","getHotBqb code error  code:" + rsp.code + " size:" + rsp.message);
                            detailCallback.onError(rsp.code, rsp.message);
                        }
                    }

                }catch (Exception ex ) {
                    Logger.info("WelroRoDetailService","getHotBqb success expection statusCode:" + statusCode + " excepiton:" + ex.getMessage()  + " tk:" + tk);
                    if (detailCallback != null) detailCallback.onError(statusCode, "\u8fd4\u56de\u89e3\u6790\u5931\u8d25");
                }
                // Reached after success, server error, or parse failure alike, releasing the
                // guard.
                state = 3;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {

                Logger.info("WelroRoDetailService","getHotBqb end fail statusCode:" + statusCode   + " tk:" + tk);
                if (detailCallback != null) detailCallback.onError(statusCode, "\u8fd4\u56de\u5931\u8d25");
                state = 3;
            }
        });
        // Marked as pending only after the request is issued.
        state = 2;
    }
}
