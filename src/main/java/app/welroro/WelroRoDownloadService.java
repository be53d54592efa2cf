/*
 * Reports one successful download, identified by bqbId, to the CMS host along with the AppConfig
 * title as "tk".
 */
package app.welroro;

import android.text.TextUtils;

import androidx.annotation.MainThread;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.drarinex.common.util.CmsHost;

import cz.msebera.android.httpclient.Header;

import app.log.Logger;
import app.media3.AppConfig;

/**
 * Fire-and-forget reporter with the same single-flight state as the other WelroRo services. It has
 * no callback, so results only reach the log.
 */
public class WelroRoDownloadService {
    // 1 idle, 2 request in progress, 3 request finished
    private int state = 1;
    private static WelroRoDownloadService instance;

    @MainThread
    public static WelroRoDownloadService getInstance() {
        if(instance == null) {
            instance = new WelroRoDownloadService();
        }
        return instance;
    }

    private WelroRoDownloadService() {
        init();
    }

    private void init() {

    }

    /**
     * Both tk and bqbId must be non-empty; otherwise the report is logged and dropped. Reports
     * made while one is pending are also dropped: reportDownload("a") followed by
     * reportDownload("b") before the reply sends only "a".
     */
    public void reportDownload(String bqbId) {
         String tk = AppConfig.getTitle();
        Logger.info("WelroRoDownloadSucService","downloadSucc param bqbId:" + bqbId + " tk:" + tk);

        if (TextUtils.isEmpty(tk) || TextUtils.isEmpty(bqbId)) {
            Logger.info("WelroRoDownloadSucService","downloadSucc param is fail tk:" + tk);
            return;
        }
        if(state == 2) {
            Logger.info("WelroRoDownloadSucService","downloadSucc is progressing tk:" + tk);
            return;
        }

        AsyncHttpClient client = new AsyncHttpClient();
        String host  = CmsHost.getCmsHost();
        String url = "https://" + host + "/v1/bqb/downloadSucc";
        RequestParams params = new RequestParams();
        params.put("bqbId", bqbId);
        params.put("tk", tk);
        Logger.info("WelroRoDownloadSucService","downloadSucc start tk:" + tk);


        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                 try {
                     // The body is decoded only to log it; a decoding failure is caught and
                     // logged.
                     String responseString = new String(responseBody, "utf-8");
                    Logger.info("WelroRoDownloadSucService","downloadSucc success statusCode:" + statusCode + " responseString:" + responseString);

                 }catch (Exception ex ) {
                     Logger.info("WelroRoDownloadSucService","downloadSucc success expection statusCode:" + statusCode + " excepiton:" + ex.getMessage() + " tk:" + tk);
                 }
                 state = 3;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
                Logger.info("WelroRoDownloadSucService","downloadSucc end fail statusCode:" + statusCode    + " tk:" + tk);
                // A failed report is not retried; the guard is simply released.
                state = 3;
            }
        });
        // Set after the post, so the in-flight check applies until a handler sets 3.
        state = 2;
    }
}
