/*
 * Cuts one source audio into several segments described by out-file items, and saves each segment
 * under the temp directory with the source's extension. startCut checks the callback and fetches
 * the item list. cutAudio turns each item's millisecond range into second strings, shows a
 * progress dialog and posts a CutTask, which runs MediaEditor.cutAudioSegments on the background
 * thread. CutResultTask handles the outcome on the main handler, and on success CutDoneNotifier
 * goes back to the background thread to report the paths. The static nested tasks reach the
 * presenter, and its private dialog, only through the references they carry.
 */
package app.audio.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lansosdk.videoeditor.AudioEditor;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.module.data.AudioEditData;
import com.drarinex.musciextract.module.detail.part.view.outfile.MultOutFileAdapter;

import java.util.ArrayList;

import app.editor.base.BaseEditPresenter;
import org.greenrobot.eventbus.EventBus;
import dialog.ProgressDialogHelper;
import event.ProgressEvent;
import app.media3.FileUtils;
import app.detail.PresenterContext;
import app.media2.MediaEditor;
import app.detail.part.AudioEditConvertPanel;
import app.media.FileUtil;
import app.threads.ThreadManager;

public class CutPresenter extends BaseEditPresenter<AudioEditConvertPanel> {
    /**
     * Created on the first cut and reset for later ones, so one dialog serves every run; the
     * static result task reads it through getProgressDialog.
     */
    private ProgressDialogHelper progressDialog;

    public CutPresenter(Activity activity, PresenterContext callback){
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


    public void startCut(AudioEditData audioData){
        // The callback's answer for id 1048584L is cast to Boolean; false stops here with a toast
        // and nothing is cut.
        if (!(Boolean) callback.invoke(1048584L)) {
            view.showToast(activity.getResources().getString(R.string.pls_select_single_audio), 3);
            return;
        }
        ArrayList<MultOutFileAdapter.OutFileItem> outfileList = (ArrayList<MultOutFileAdapter.OutFileItem>) callback.invoke(1048580L);
        cutAudio(audioData, outfileList);
    }

    private void cutAudio(AudioEditData audioData, ArrayList<MultOutFileAdapter.OutFileItem> outfileList){
        if(audioData == null || outfileList == null){
            return;
        }

        if(progressDialog == null){
            progressDialog = new ProgressDialogHelper(activity);
        }else{
            progressDialog.resetProgress();
        }

        // A result code of 3 from creating the temp directory ends the cut with the
        // lsve_str_fail_for_no_space message, before the dialog appears.
        int result = FileUtil.createDirectory(FileUtils.tempDirPath);
        if(result == 3){
            view.showToast(activity.getResources().getString(R.string.lsve_str_fail_for_no_space), 3);
            return;
        }

        String oriAudioPath = audioData.getPath();
        // Each segment keeps the source's type as its extension, e.g. type "mp3" gives ".mp3".
        String outFormat = "." + audioData.getType();

        ArrayList<String> dstAudioPathList = new ArrayList<>();
        ArrayList<String> startTimeSList = new ArrayList<>();
        ArrayList<String> durationSList = new ArrayList<>();
        for(int i=0;i<outfileList.size();i++){
            MultOutFileAdapter.OutFileItem item = outfileList.get(i);
            // Null items are skipped in all three lists at once, so index i of paths, starts and
            // durations still describes the same segment.
            if(item == null){
                continue;
            }
            String audioPath = FileUtils.tempDirPath + item.name +  outFormat;
            dstAudioPathList.add(audioPath);

            // Item times are milliseconds; start 1500 and end 4000 become start "1.5" and duration
            // "2.5" seconds.
            float startTimeSF = item.start / 1000.0f;
            String startTimeS = String.valueOf(startTimeSF);
            startTimeSList.add(startTimeS);

            float durationSF = (item.end-item.start) / 1000.0f;
            String durationS = String.valueOf(durationSF);
            durationSList.add(durationS);
        }

        progressDialog.showDialog();

        //进度回调接口
        audioEditor.setOnAudioEditorProgressListener(new AudioEditor.onAudioEditorProgressListener() {
            @Override
            public void onProgress(AudioEditor v, int percent) {
                EventBus.getDefault().post(new ProgressEvent(2,percent));
            }
        });

        ThreadManager.getThread("BackGround_HandlerThread").post(new CutTask(this, oriAudioPath, dstAudioPathList, startTimeSList, durationSList));
    }

    static class CutTask implements Runnable{
        final CutPresenter presenter;
        final String path;
        final ArrayList paths;
        final ArrayList starts;
        final ArrayList durations;
        CutTask(CutPresenter presenter,String audioPath,ArrayList filePathList,ArrayList startSList,ArrayList durations){
            this.presenter = presenter;
            path = audioPath;
            paths = filePathList;
            starts = startSList;
            this.durations = durations;
        }
        @Override
        public void run(){
            // A null list selects the failure branch in CutResultTask.
            ArrayList<String> resultPathList = MediaEditor.cutAudioSegments(path, paths, starts, durations);
            // The result is handed to the main handler so the dialog and toast calls happen there.
            ThreadManager.getMainHandler().post(new CutResultTask(this,resultPathList));
        }
    }

    static class CutResultTask implements Runnable{
        final CutTask task;
        final ArrayList result;

        CutResultTask(CutTask task,ArrayList result){
            this.task=task;
            this.result=result;
        }
        @Override
        public void run(){
            // Failure posts the type 4 event, dismisses the dialog if one exists, shows
            // make_failed and calls reportFailure.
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
                EventBus.getDefault().post(new ProgressEvent(3, 100));
                // Success reporting is posted back to the background thread, after the dialog is
                // dismissed and the type 3 event at 100 is posted.
                ThreadManager.getThread("BackGround_HandlerThread").post(new CutDoneNotifier(this));
            }
        }
    }

    static class CutDoneNotifier implements Runnable{
        final CutResultTask resultTask;

        CutDoneNotifier(CutResultTask task){
            resultTask=task;
        }
        @Override
        public void run() {
            // Reports the destination paths that were requested in the CutTask, not the list
            // returned by cutAudioSegments.
            resultTask.task.presenter.onBatchAudioSuccess(resultTask.task.paths);
        }
    }

    private static ProgressDialogHelper getProgressDialog(CutPresenter presenter){
        return presenter.progressDialog;
    }
}
