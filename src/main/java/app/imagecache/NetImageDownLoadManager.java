/*
 * Resolves a network image URL to a local file in the app temp directory, trying three sources in
 * turn. A singleton owns one HandlerThread, and download posts a DownloadRunnable there. That
 * runnable reports success at once if the cache file already exists, and otherwise asks Glide to
 * load the URL as a file. GlideDownloadListener copies a Glide result into the cache path; on a
 * Glide failure it posts a plain HTTP download back onto the same thread. Each outcome ends in the
 * task's DownloadCallback with a flag and the cache path.
 */
package app.imagecache;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;

import androidx.annotation.Nullable;

import app.log.Logger;
import app.media3.FileUtils;
import com.drarinex.base.app.BaseApplication;

/**
 * 网络图片下载工具
 * 先查看自己管理的缓存文件夹是不是含有这个文件
 * 再去查看glide缓存文件夹是否有， （如果有，拷贝到自己定义的缓存里）
 * 最后通过下载工具进行下载
 */
public class NetImageDownLoadManager {

    /**
     * Also names the worker thread and tags every log line.
     */
    private static String TAG = NetImageDownLoadManager.class.getSimpleName();

    /**
     * Single worker thread; the runnables posted by download and startDownload run on it one at a
     * time.
     */
    private HandlerThread handlerThread = new HandlerThread(TAG );
    private Handler handler ;

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * manager.
     */
    private static volatile NetImageDownLoadManager instance ;

    /**
     * The thread must be started before getLooper, which waits until its looper exists, so the
     * handler can be built on it.
     */
    private  NetImageDownLoadManager(){
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * using an java http engine to down image
     */
    private void downloadByHttpEngine(final DownloadTask task) {
        // Fetches the URL straight into the cache path; the response handler writes into that
        // file.
        Logger.info(TAG, task.getUrl() + ",downLoadByHttpEngine " + "start ");
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        File file = new File(task.getPath());
        asyncHttpClient.get(task.getUrl(), new FileAsyncHttpResponseHandler(file) {
            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, File file) {
                // Removes any partial file so a later cache check does not treat it as a finished
                // download, then reports failure.
                new File(task.getPath()).delete();
                if (task.callback != null){
                    task.callback.onDownloadResult(false, task.getPath());
                }
                Logger.info(TAG, "downLoadByHttpEngine " + "failed " + i);
            }

            @Override
            public void onSuccess(int i, Header[] headers, File file) {
                if (task.callback != null){
                    task.callback.onDownloadResult(true, task.getPath());
                }

                Logger.info(TAG, "downLoadByHttpEngine " +"网络文件下载成功");
            }
        });
    }

    /**
     * Describes one download; setUrl must be called before download, because it also derives the
     * file name and cache path, which stay null otherwise.
     */
    public static class DownloadTask {
        private String url ;
        private String fileName;
        private String path;
        DownloadCallback callback ;

        public String getUrl() {
            return url;
        }

        public String getPath() {
            return path;
        }

        public DownloadTask setCallback(DownloadCallback callback) {
            this.callback = callback;
            return this;
        }

        public DownloadTask setUrl(String url) {
            this.url = url;
            // Integer.toHexString prints negative hash codes as unsigned, e.g. a hashCode of -1
            // gives ffffffff, so the prefix is one to eight hex digits with no sign.
            this.fileName = FileUtils.getFileName(url);
            // The cache path carries a hash of the whole URL before the file name, so two URLs that
            // end in the same name keep separate files.
            this.path =FileUtils.tempDirPath + Integer.toHexString(url.hashCode()) + "_" + this.fileName;
            return this;
        }
    }

     /**
      * First stage, run on the worker thread: an existing cache file wins, otherwise Glide is
      * tried.
      */
     static class DownloadRunnable implements  Runnable {
         final NetImageDownLoadManager  manager ;
         final DownloadTask  task ;

         DownloadRunnable(NetImageDownLoadManager manager, final DownloadTask  task){
            this.task =task ;
            this.manager = manager ;
        }

        @Override
        public void run() {
            //检查文件是否存在
            boolean fileExist = FileUtils.fileExists(task.getPath());
            // Any file at the path counts as a hit, with no size or content check.
            if (fileExist){
                if (task.callback != null){
                    task.callback.onDownloadResult(true,task. getPath());
                }
                Logger.info(TAG, task.getUrl() + ",download file is in cache dir");
                return ;
            }else {
                 Context context = BaseApplication.getContext();
                // submit starts the load without blocking this thread; the result arrives through
                // GlideDownloadListener.
                Glide.with(context)
                        .downloadOnly()
                        .load(task.getUrl())
                        .addListener(new GlideDownloadListener(this))
                        .submit();
            }
        }

    }

     /**
      * Second stage: turns a Glide result into the cache file, or falls through to the HTTP stage.
      */
     static class GlideDownloadListener implements RequestListener<File> {

         final DownloadRunnable  runnable;

         GlideDownloadListener(final DownloadRunnable runnable){
            this.runnable = runnable ;
        }
        @Override
        public boolean onResourceReady(File file, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {

            // Glide hands back its own file, so it is copied into the cache path to make the next
            // request a cache hit; the callback then reports that path.
            FileUtils.copyFileOrDir(file, new File( runnable.task.getPath()));
            if (runnable.task.callback != null){
                runnable.task.callback.onDownloadResult(true, runnable.task.getPath());
            }
            Logger.info(getTag(), runnable.task.getUrl() + ",download file is in glide cache dir");
            // Returning false lets Glide go on and notify its target as usual.
            return false;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
            // Third stage: the plain HTTP download is posted to the worker thread rather than run
            // inside Glide's callback.
            runnable.manager.startDownload(runnable.task);
            Logger.info(getTag(), runnable.task.getUrl() + ",download file in network");

            return false;
        }
    }


    /**
     * Package-private, reached from GlideDownloadListener; it queues the HTTP stage on the worker
     * thread.
     */
    final void startDownload(final DownloadTask task ) {
         handler.post(new Runnable() {
             @Override
             public void run() {
                 downloadByHttpEngine(task);
             }
         });
    }

    /**
     * The lock is only taken while the instance is still null, and the worker thread is started
     * once, in the constructor.
     */
    public  static NetImageDownLoadManager getInstance(){
        if (instance == null) {
            synchronized (NetImageDownLoadManager.class) {
                if (instance == null) {
                    instance = new NetImageDownLoadManager();
                }
            }
        }
        return instance ;
    }

    /**
     * A null task is ignored with no callback; otherwise the lookup runs on the worker thread and
     * this call returns at once.
     */
    public void download(final    DownloadTask task){
        if (task != null){
            handler.post(new DownloadRunnable(this, task));
        }
    }

    /**
     * Called with the success flag and the cache path; on failure the file at that path has been
     * deleted.
     */
    public interface  DownloadCallback {
        void    onDownloadResult(boolean success,  String path);
    }
}
