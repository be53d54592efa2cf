/*
 * Converts a piece of a video into a GIF in the temp directory and forwards playback control to
 * the context. convertToGif checks the context state and fetches a base name. doConvertToGif
 * prepares the dialog and directory and posts a GifConvertTask to the background handler thread,
 * and GifConvertResultTask finishes the work on the main handler. The playback methods each send
 * one fixed key to the context and keep no state here.
 */
package app.audio.edit;

import com.drarinex.musciextract.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import com.lansosdk.videoeditor.VideoEditor;
import com.lansosdk.videoeditor.onVideoEditorProgressListener;
import com.drarinex.musciextract.module.data.AudioExtractData;
import com.drarinex.musciextract.player.VideoView;

import dialog.ProgressDialogHelper;
import app.media.FileUtil;
import org.greenrobot.eventbus.EventBus;
import app.threads.ThreadManager;
import app.media3.FileUtils;
import event.ProgressEvent;
import app.detail.PresenterContext;
import app.editor.base.BaseEditPresenter;
import app.detail.part.PartVideo2GifView;

public class GifConvertPresenter extends BaseEditPresenter<PartVideo2GifView>  {

    /**
     * Created on the first conversion and reused afterwards; GifConvertResultTask reads it through
     * getProgressDialog, which returns null before any conversion.
     */
    private ProgressDialogHelper progressDialog;

    public GifConvertPresenter(Activity activity, PresenterContext callback) {
        super(activity, callback);
    }

    ProgressDialogHelper getProgressDialog() {
        return progressDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public <T> T invoke(long key, Object... args) {
        return null;
    }

    @Override
    public void onEvent(long what, Object... args) {
        super.onEvent(what, args);
    }

    public boolean isPlaying() {
        // The answer comes entirely from the context under key 131200; nothing is cached here.
        return (Boolean) callback.query(131200L);
    }

    public void pause() {
        callback.dispatch(131080L);
    }

    public void resume() {
        callback.dispatch(131088L);
    }

    public void seekTo(long progress) {
        // progress is passed through unchanged as the single argument for key 131104.
        callback.dispatch(131104L, progress);
    }

    public void convertToGif(final AudioExtractData mVideo, String start, String duration,  int fps, final Pair size) {

        // Queries the context with key 1048584 for a Boolean; when it is false the
        // nnf_need_valid_filename message is shown and no conversion starts.
        Boolean isRunning = (Boolean)callback.query(1048584L);
        if (!isRunning) {
            view.showToast(activity.getResources().getString(R.string.nnf_need_valid_filename), 3);
            return;
        }

        final String baseName = (String)callback.query(1048578L);

        doConvertToGif(mVideo, baseName, start, duration, fps, size);
    }

    private void doConvertToGif(final AudioExtractData mVideo, final String baseName,  String start, String duration, int fps, final Pair size) {

        // A null video makes the call do nothing.
        if (mVideo != null) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialogHelper(activity);
            } else {
                progressDialog.resetProgress();
            }
            int result = FileUtil.createDirectory(FileUtils.tempDirPath);

            if (result == 3) {
                view.showToast(activity.getResources().getString(R.string.create_out_dir_fail), 3);
                return;

            }

            final String inFilePath = mVideo.getPath();
            // The output is always the base name plus .gif, whatever the input format: base name a
            // gives tempDirPath followed by a.gif.
            final String outPath = FileUtils.tempDirPath + baseName + ".gif";
            progressDialog.showDialog();

            videoEditor.setOnProgessListener(new onVideoEditorProgressListener() {
                @Override
                public void onProgress(VideoEditor v, int percent) {
                    EventBus.getDefault().post(new ProgressEvent(2, percent));
                }
            });

            // start and duration stay strings and size stays an untyped Pair; all three reach the
            // task and MediaEditor unchanged.
            ThreadManager.getThread("BackGround_HandlerThread").post(new GifConvertTask(this, inFilePath, outPath, start, duration, fps, size));
        }
    }

    public void setPlayerListener(VideoView.OnProgressListener progressUpdater) {
        callback.dispatch(131074L, progressUpdater);
    }

}
