/*
 * Renames the selected audio file in place to the user-entered name, keeping its type as the
 * extension. startRename checks the callback and fetches the name. renameAudio builds the new path
 * beside the original and posts a RenameTask to the background thread, where
 * LanSongFileUtil.renameFile does the work. RenameResultTask handles the outcome on the main
 * handler. On success, RenameDoneNotifier returns to the background thread to post a FileEvent and
 * report the new path.
 */
package app.audio.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lansosdk.videoeditor.LanSongFileUtil;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.module.data.AudioEditData;

import java.io.File;

import app.editor.base.BaseEditPresenter;
import org.greenrobot.eventbus.EventBus;
import dialog.ProgressDialogHelper;
import event.FileEvent;
import event.ProgressEvent;
import app.media3.FileUtils;
import app.detail.PresenterContext;
import app.log.Logger;
import app.detail.part.AudioEditShortcutPanel;
import app.media.FileUtil;
import app.threads.ThreadManager;

public class RenamePresenter extends BaseEditPresenter<AudioEditShortcutPanel> {
    /**
     * Created lazily, then reset for later renames; the static result task reaches it through
     * getProgressDialog.
     */
    private ProgressDialogHelper progressDialog;

    public RenamePresenter(Activity activity, PresenterContext callback){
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

    public void startRename(AudioEditData data){
        // A false Boolean from the callback for id 1048584L stops here with a toast; a null answer
        // would fail the unboxing.
        if (!(Boolean) callback.invoke(1048584L)) {
            view.showToast(activity.getResources().getString(R.string.pls_select_single_audio), 3);
            return;
        }
        String outFileName = (String) callback.invoke(1048578L);
        renameAudio(data, outFileName);
    }


    private void renameAudio(AudioEditData data, String outFileName){

        if(data == null){
            return;
        }

        if(progressDialog == null){
            progressDialog = new ProgressDialogHelper(activity);
        }else{
            progressDialog.resetProgress();
        }

        // The temp directory is still created and checked even though the renamed file stays
        // beside the original; code 3 aborts with the lsve_str_fail_for_no_space message.
        int result = FileUtil.createDirectory(FileUtils.tempDirPath);
        if(result == 3){
            view.showToast(activity.getResources().getString(R.string.lsve_str_fail_for_no_space), 3);
            return;
        }

        String oriAudioPath = data.getPath();
        String outFormat = "." + data.getType();
        // The new path is the original's directory, as returned by FileUtils.getDirectoryPath,
        // followed directly by the new name and the source type; name "take2" with type "mp3" ends
        // in "take2.mp3".
        String outAudioPath = FileUtils.getDirectoryPath(oriAudioPath) + outFileName +  outFormat;
        progressDialog.showDialog();

        ThreadManager.getThread("BackGround_HandlerThread").post(new RenameTask(this, oriAudioPath, outAudioPath, data));
    }

    private static ProgressDialogHelper getProgressDialog(RenamePresenter presenter){
        return presenter.progressDialog;
    }
    static class RenameTask implements Runnable{
        final RenamePresenter presenter;
        final String oriPath;
        final String outPath;
        final AudioEditData data;
        RenameTask(RenamePresenter presenter,String oriAudioPath,String outAudioPath,AudioEditData data){
            this.presenter = presenter;
            oriPath = oriAudioPath;
            outPath = outAudioPath;
            this.data = data;
        }
        @Override
        public void run(){
            // The boolean from renameFile alone decides success, and the log line runs either way.
            boolean ok = LanSongFileUtil.renameFile(new File(oriPath), new File(outPath));
            Logger.info("PartAudioRenamePresenter", "ori_audio_path:" + oriPath + " out_audio_path:" + outPath);
            ThreadManager.getMainHandler().post(new RenameResultTask(this,ok,outPath));
        }
    }

    static class RenameResultTask implements Runnable{
        final RenameTask task;
        final boolean success;
        final String path;

        RenameResultTask(RenameTask task,boolean success,String path){
            this.task=task;
            this.success=success;
            this.path = path;
        }
        @Override
        public void run(){
            // Failure posts type 4, dismisses the dialog, shows make_failed and calls
            // reportFailure.
            if(!success){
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
                // Success reporting goes back to the background thread after the dialog is
                // dismissed and the type 3 event at 100 is posted.
                ThreadManager.getThread("BackGround_HandlerThread").post(new RenameDoneNotifier(this));
            }
        }
    }

    static class RenameDoneNotifier implements Runnable{
        final RenameResultTask resultTask;

        RenameDoneNotifier(RenameResultTask task){
            resultTask=task;
        }
        @Override
        public void run() {
            // The FileEvent carries the original AudioEditData with code 2, and it is posted
            // before onAudioSuccess receives the new path.
            EventBus.getDefault().post(new FileEvent(resultTask.task.data,2));
            resultTask.task.presenter.onAudioSuccess(resultTask.path);
        }
    }
}
