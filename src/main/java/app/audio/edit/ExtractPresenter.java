/*
 * Extracts audio from one or more selected files into the temp directory, choosing an intermediate
 * extension from each source's audio codec. startExtract builds the file list from the current
 * file plus extra paths from the callback, names each file, and calls extractAudio for it.
 * extractAudio probes the file with MediaInfo and posts an ExtractTask to the background thread.
 * Results come back on the main handler through ExtractResultTask, and successes return to the
 * background thread via ExtractDoneNotifier. The volatile extracting flag blocks a second batch
 * while one runs; it is cleared only through the item marked last, or by onResume.
 */
package app.audio.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lansosdk.videoeditor.MediaInfo;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.module.data.AudioExtractData;

import java.util.ArrayList;

import app.editor.base.BaseEditPresenter;
import org.greenrobot.eventbus.EventBus;
import dialog.ProgressDialogHelper;
import event.ProgressEvent;
import app.media3.FileUtils;
import app.detail.PresenterContext;
import app.media2.MediaEditor;
import app.detail.part.AudioExtractOptionsPanel;
import app.media.FileUtil;
import app.threads.ThreadManager;

public class ExtractPresenter extends BaseEditPresenter<AudioExtractOptionsPanel> {
    private ProgressDialogHelper progressDialog;
    /**
     * Written from the main thread and from the background notifier, hence volatile; it stays true
     * from the start of a batch until its last item finishes or fails.
     */
    private volatile boolean extracting;

    public ExtractPresenter(Activity activity, PresenterContext callback){
        super(activity,callback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the flag on every resume, so a batch left unfinished cannot block new
        // extractions.
        extracting = false;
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
    public <T> T invoke(long id, Object... args) {
        return null;
    }

    @Override
    public void onEvent(long type, Object... obj) {

        super.onEvent(type, obj);
    }

    public void startExtract(AudioExtractData data, String outFileType, String background, String quality){
        // A second call during a running batch is ignored without any message.
        if(extracting){
            return;
        }
        if (!(Boolean) callback.invoke(1048584L)) {
            view.showToast(activity.getResources().getString(R.string.pls_select_single_audio), 3);
            return;
        }

        String outFileName = (String) callback.invoke(1048578L);
        ArrayList<String> checkedPaths = new ArrayList<>();
        checkedPaths.add(data.getPath());
        // Extra paths from the callback for id 4611686018427387906L follow the current file, so
        // index 0 always holds data's path.
        ArrayList<String> moreFileList = (ArrayList<String>) callback.invoke(4611686018427387906L);
        checkedPaths.addAll(moreFileList);
        int size = checkedPaths.size();
        extracting = true;
        for(int i=0;i<size;i++){
            String audioPath = checkedPaths.get(i);
            // The first file keeps the plain name and later ones get a numeric suffix: name "song"
            // with three files gives "song", "song_1" and "song_2".
            String audioName = outFileName + (i>0 ? "_"+i : "");
            // Only the final index is flagged last; with three files only i == 2 carries last =
            // true.
            extractAudio(audioPath, audioName, outFileType, background, quality,i==size-1);
        }
    }

    private void extractAudio(String audioPath, String audioName, String outFormat, String background, String quality, boolean last){
        if(TextUtils.isEmpty(audioPath)){
            // Early exits clear extracting only when they hit the last item; a skipped earlier
            // item leaves the flag for the last one to clear.
            if(last){
                extracting = false;
            }
            return;
        }

        // The dialog is shared by every item of a batch, so each call resets its progress.
        if(progressDialog == null){
            progressDialog = new ProgressDialogHelper(activity);
        }else{
            progressDialog.resetProgress();
        }

        int result = FileUtil.createDirectory(FileUtils.tempDirPath);
        if(result == 3){
            if(last){
                extracting = false;
            }
            view.showToast(activity.getResources().getString(R.string.lsve_str_fail_for_no_space), 3);
            return;
        }

        MediaInfo info = new MediaInfo(audioPath);
        boolean prepare = info.prepare();
        // extension matching the source audio codec
        String extension;
        // Only the aac and mp3 codecs continue, mapped to ".m4a" and ".mp3". Any other codec, or a
        // file that MediaInfo cannot prepare or that has no audio, ends this item with a toast.
        if(prepare && info.isHaveAudio()){
            String aCodecName = info.aCodecName;
            if("aac".equalsIgnoreCase(aCodecName)){
                extension = ".m4a";
            }else if("mp3".equalsIgnoreCase(aCodecName)){
                extension = ".mp3";
            }else{
                view.showToast(activity.getResources().getString(R.string.lsve_str_fail_for_no_space), 3);
                if(last){
                    extracting = false;
                }
                return;
            }
        }else{
            if(last){
                extracting = false;
            }
            view.showToast(activity.getResources().getString(R.string.path_get_duration_error), 3);
            return;
        }

        // The destination uses the requested output format, while extension carries the
        // codec-based one; both go to convertAudioWithVolume.
        final String dstPath = FileUtils.tempDirPath + audioName +  outFormat;
        progressDialog.showDialog();
        ThreadManager.getThread("BackGround_HandlerThread").post(new ExtractTask(this,audioPath,dstPath,extension,outFormat,background,quality,last));
    }

    static class ExtractTask implements Runnable{
        final ExtractPresenter presenter;
        final String path;
        final String outPath;
        final String extension;
        final String format;
        final String background;
        final String quality;
        final boolean last;
        ExtractTask(ExtractPresenter presenter, String audioPath, String dstPath, String extension, String format, String background, String quality, boolean last){
            this.presenter = presenter;
            path = audioPath;
            outPath = dstPath;
            this.extension = extension;
            this.format = format;
            this.background = background;
            this.quality = quality;
            this.last = last;
        }
        @Override
        public void run(){
            String resultPath = MediaEditor.convertAudioWithVolume(path, outPath, extension, format, this.background, this.quality);
            ThreadManager.getMainHandler().post(new ExtractResultTask(this,resultPath));
        }
    }

    static class ExtractResultTask implements Runnable{
        final ExtractTask task;
        final String resultPath;

        ExtractResultTask(ExtractTask task,String result){
            this.task=task;
            this.resultPath=result;
        }
        @Override
        public void run(){
            if(resultPath == null){
                // Any failed item posts the type 4 event, dismisses the dialog and calls
                // reportFailure. The make_failed toast and clearing the flag happen only for the
                // last item.
                if(task.last){
                    setExtracting(task.presenter, false);
                }
                EventBus.getDefault().post(new ProgressEvent(4,0));
                if(getProgressDialog(task.presenter)!=null){
                    getProgressDialog(task.presenter).dismissDialog();
                }
                if(task.last){
                    task.presenter.view.showToast(task.presenter.activity.getResources().getString(R.string.make_failed), 3);
                }
                task.presenter.reportFailure();
            }else{
                // On success the dialog stays up between items and is dismissed only after the
                // last one.
                if(task.last){
                    if(getProgressDialog(task.presenter)!=null){
                        getProgressDialog(task.presenter).dismissDialog();
                    }
                }
                EventBus.getDefault().post(new ProgressEvent(3,100));
                ThreadManager.getThread("BackGround_HandlerThread").post(new ExtractDoneNotifier(this));
            }
        }
    }

    static class ExtractDoneNotifier implements Runnable{
        final ExtractResultTask resultTask;

        ExtractDoneNotifier(ExtractResultTask task){
            resultTask=task;
        }
        @Override
        public void run() {
            ExtractTask task= resultTask.task;
            // The flag is cleared after handleAudioSuccess returns, so a new batch cannot start
            // while the last success is still being reported.
            task.presenter.handleAudioSuccess(task.outPath, task.last);
            if(task.last){
                setExtracting(task.presenter, false);
            }
        }
    }

    private static ProgressDialogHelper getProgressDialog(ExtractPresenter presenter){
        return presenter.progressDialog;
    }

    private static void setExtracting(ExtractPresenter presenter, boolean extracting){
        presenter.extracting = extracting;
    }
}
