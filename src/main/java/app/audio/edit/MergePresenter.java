/*
 * Mixes the audio items currently in the list into one file in the temp directory. startMerge
 * checks the callback, reads the audio list, enforces the unit's minimum count and collects the
 * paths. mergeAudio prepares the dialog, hooks editor progress to the event bus and posts a
 * MergeTask to the background thread. MergeTask calls MediaEditor.mixAudios and hands its result
 * to MergeResultTask on the main handler. On success, MergeResultTask posts MergeDoneNotifier back
 * to the background thread to report the output path.
 */
package app.audio.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lansosdk.videoeditor.AudioEditor;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.module.adapter.AudioAdapter;
import com.drarinex.musciextract.module.data.AudioEditData;
import com.drarinex.musciextract.module.detail.entrance.DetailUnitConf;

import java.util.ArrayList;

import app.editor.base.BaseEditPresenter;
import org.greenrobot.eventbus.EventBus;
import dialog.ProgressDialogHelper;
import event.ProgressEvent;
import app.media3.FileUtils;
import app.detail.PresenterContext;
import app.media2.MediaEditor;
import app.detail.part.FormatPartView;
import app.media.FileUtil;
import app.threads.ThreadManager;

public class MergePresenter extends BaseEditPresenter<FormatPartView> {
    /**
     * Created on the first merge and reset afterward; the static result task reaches it through
     * getProgressDialog.
     */
    private ProgressDialogHelper progressDialog;

    public MergePresenter(Activity activity, PresenterContext callback){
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
    public void onEvent(long type, Object... obj) {
        super.onEvent(type, obj);
    }

    @Override
    public <T> T invoke(long id, Object... args) {

        return null;
    }

    public void startMerge(DetailUnitConf unit, String outFormat){
        if (!(Boolean) callback.invoke(1048584L)) {
            view.showToast(activity.getResources().getString(R.string.pls_select_single_audio), 3);
            return;
        }
        String outFileName = (String) callback.invoke(1048578L);
        // The list from the callback for id 67108866L is used as is; every item's audioData must
        // be an AudioEditData or the cast throws ClassCastException.
        ArrayList<AudioAdapter.ItemData> audioList = (ArrayList<AudioAdapter.ItemData>) callback.invoke(67108866L);
        int minDataCount = unit.getMinDataCount();
        int updateDataCount = audioList.size();
        // Fewer items than the unit minimum shows select_more_audio instead; a minimum of 2 with
        // one item in the list never reaches mergeAudio.
        if (updateDataCount >= minDataCount) {
            String[] paths = new String[updateDataCount];
            // paths keeps the list order, so the mixer receives the files in the same order as the
            // list.
            for (int i = 0; i < updateDataCount; i++) {
                AudioAdapter.ItemData item = audioList.get(i);
                AudioEditData data = (AudioEditData) item.audioData;
                paths[i] = data.path;
            }
            mergeAudio(paths, outFileName, outFormat);
        } else {
            view.showToast(activity.getResources().getString(R.string.select_more_audio), 3);
        }
    }

    private void mergeAudio(final String[] audioPaths, final String outFileName, final String outFormat){
        if(progressDialog == null){
            progressDialog = new ProgressDialogHelper(activity);
        }else{
            progressDialog.resetProgress();
        }

        int result = FileUtil.createDirectory(FileUtils.tempDirPath);
        // Result code 3 stops the merge before the dialog is shown, with the
        // lsve_str_fail_for_no_space message.
        if(result == 3){
            view.showToast(activity.getResources().getString(R.string.lsve_str_fail_for_no_space), 3);
            return;
        }

        // The file name always ends in ".mp3"; outFormat is not part of it and only reaches
        // mixAudios as the format argument.
        final String dstPath = FileUtils.tempDirPath + outFileName +  ".mp3";
        progressDialog.showDialog();
        //进度回调接口
        audioEditor.setOnAudioEditorProgressListener(new AudioEditor.onAudioEditorProgressListener() {
            @Override
            public void onProgress(AudioEditor v, int percent) {
                EventBus.getDefault().post(new ProgressEvent(2,percent));
            }
        });

        ThreadManager.getThread("BackGround_HandlerThread").post(new MergeTask(this, audioPaths, dstPath, outFormat));
    }

    static class MergeTask implements Runnable{
        final MergePresenter presenter;
        final String[] paths;
        final String outPath;
        final String format;
        MergeTask(MergePresenter presenter,String[] audioPaths,String outFileName,String outFormat){
            this.presenter = presenter;
            paths = audioPaths;
            outPath = outFileName;
            format = outFormat;
        }
        @Override
        public void run(){
            // A null result selects the failure branch in MergeResultTask.
            String resultPath = MediaEditor.mixAudios(paths, outPath, format);
            ThreadManager.getMainHandler().post(new MergeResultTask(this,resultPath));
        }
    }

    static class MergeResultTask implements Runnable{
        final MergeTask task;
        final String result;

        MergeResultTask(MergeTask task,String result){
            this.task=task;
            this.result=result;
        }
        @Override
        public void run(){
            // Failure posts type 4, dismisses the dialog, shows make_failed and calls
            // reportFailure, all on the main thread.
            if(result == null){
                EventBus.getDefault().post(new ProgressEvent(4,0));
                if(getProgressDialog(task.presenter)!=null){
                    getProgressDialog(task.presenter).dismissDialog();
                }
                task.presenter.view.showToast(task.presenter.activity.getResources().getString(R.string.make_failed), 3);
                task.presenter.reportFailure();
            }else{
                if(getProgressDialog(task.presenter)!=null){
                    getProgressDialog(task.presenter).dismissDialog();
                }
                EventBus.getDefault().post(new ProgressEvent(3,100));
                // The success callback runs on the background thread, after the dialog is gone and
                // the type 3 event at 100 is posted.
                ThreadManager.getThread("BackGround_HandlerThread").post(new MergeDoneNotifier(this));
            }
        }
    }

    static class MergeDoneNotifier implements Runnable{
        final MergeResultTask resultTask;

        MergeDoneNotifier(MergeResultTask task){
            this.resultTask=task;
        }
        @Override
        public void run(){
            MergeTask task =resultTask.task;
            // Reports outPath as computed in mergeAudio, rather than the path that mixAudios
            // returned.
            task.presenter.onAudioSuccess(task.outPath);
        }
    }

    private static ProgressDialogHelper getProgressDialog(MergePresenter presenter){
        return presenter.progressDialog;
    }
}
