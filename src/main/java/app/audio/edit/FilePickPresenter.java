/*
 * Starts the file-picker activities for images, videos or audio and adds the chosen paths to the
 * batch file view. Each pick method uses its own request code (3001, 3002, 3003), and
 * onActivityResult maps the code back to the matching result extra. The presenter is registered on
 * EventBus from onCreate until release, so PayEvent order updates reach the view on the main
 * thread. Other parts read the checked files through invoke.
 */
package app.audio.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.vincent.filepicker.activity.AudioPickActivity;
import com.vincent.filepicker.activity.ImagePickActivity;
import com.vincent.filepicker.activity.VideoPickActivity;
import com.vincent.filepicker.filter.entity.AudioFile;
import com.vincent.filepicker.filter.entity.ImageFile;
import com.vincent.filepicker.filter.entity.VideoFile;

import app.media.ImagePickImport;
import event.PayEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.threads.ThreadManager;
import app.detail.PresenterContext;
import app.editor.base.BaseEditPresenter;
import app.detail.part.PartBatchFileView;

import java.util.ArrayList;

/**
 * 批量文件选择控制器
 */

public class FilePickPresenter extends BaseEditPresenter<PartBatchFileView> {

    public FilePickPresenter(Activity activity, PresenterContext callback) {
        super(activity, callback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in release; the @Subscribe PayEvent handler only receives
        // events while registered.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void release() {
        super.release();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // These codes match the ones passed by pickImage, pickVideo and pickAudio; any other code
        // falls to default and is ignored.
        switch (requestCode) {
            case 3001:{
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<ImageFile> list = intent.getParcelableArrayListExtra("ResultPickImage");
                    // Picked images first go through ImagePickImport, and the view gets the paths
                    // of the imported files from the callback, not the picked ones.
                    ImagePickImport.importImages(activity, list, new ImagePickImport.ImportCallback(){
                        @Override
                        public void onImported(ArrayList<ImageFile> importedFiles) {

                            ArrayList<String> imageList = new ArrayList<>();
                            // Null entries are skipped; if nothing remains, the view is left
                            // unchanged.
                            for (ImageFile file : importedFiles) {
                                if (file != null) {
                                    imageList.add(file.getPath());
                                }
                            }

                            if (imageList.size() > 0) {
                                view.addFiles(imageList);
                            }
                        }
                    });

                }
            }
            break;
            case 3002: {
                if (resultCode == Activity.RESULT_OK) {
                    // Video paths are taken straight from the picked list, with no import step.
                    ArrayList<VideoFile> list = intent.getParcelableArrayListExtra("ResultPickVideo");

                    ArrayList<String> stringList = new ArrayList<>();
                    for (VideoFile file : list) {
                        if (file != null) {
                            stringList.add(file.getPath());
                        }
                    }

                    if (stringList.size() > 0) {
                        view.addFiles(stringList);
                    }
                }

            }
            break;
            case 3003: {
                if (resultCode == Activity.RESULT_OK) {
                    // Audio results are handled the same way as video: non-null paths only, and
                    // the view is updated only when at least one path remains.
                    ArrayList<AudioFile> list = intent.getParcelableArrayListExtra("ResultPickAudio");

                    ArrayList<String> stringList = new ArrayList<>();
                    for (AudioFile file : list) {
                        if (file != null) {
                            stringList.add(file.getPath());
                        }
                    }

                    if (stringList.size() > 0) {
                        view.addFiles(stringList);
                    }
                }
            }
            break;
            default:
                break;

        }
    }

    @Override
    public <T> T invoke(long key, Object... args) {



        // For any key other than 4611686018427387906, a fresh empty list is returned instead of
        // null.
        ArrayList<String> emptyPaths = new ArrayList<>();


        if (key == 4611686018427387906L) {
            // The cast is unchecked, so the caller's type must match what getCheckedFiles returns.
            return (T)view.getCheckedFiles();
        } else {
            return (T)emptyPaths;
        }
    }

    @Override
    public void onEvent(long what, Object... args) {
        super.onEvent(what, args);
    }

    public void pickImage(int count, String types) {
        //选择图片
        Intent intent = new Intent(activity, ImagePickActivity.class);
        intent.putExtra("KEY_IS_NEED_CAMERA", false);
        intent.putExtra("KEY_IS_NEED_FOLDER_LIST", true);
        intent.putExtra("KEY_IS_NEED_IMAGE_PAGER", false);
        // types is handed to the picker unchanged; count sets the maximum selection, and MinNumber
        // 0 allows an empty pick.
        intent.putExtra("KEY_SUPPORT_IMAGE_TYPE", types);
        // The picker does not close itself when the maximum is reached, so the user confirms the
        // selection.
        intent.putExtra("KEY_IS_AUTO_FINISH_WHEN_MAX_SELECTED", false);
        intent.putExtra("MaxNumber", count);
        intent.putExtra("MinNumber", 0);
        activity.startActivityForResult(intent, 3001);
    }

    public void pickVideo(int count) {
        Intent intent = new Intent(activity, VideoPickActivity.class);
        intent.putExtra("KEY_IS_NEED_CAMERA", false);
        intent.putExtra("KEY_IS_NEED_FOLDER_LIST", true);
        intent.putExtra("KEY_IS_CLICK_ITEM_SELECTED", true);
        intent.putExtra("KEY_IS_AUTO_FINISH_WHEN_MAX_SELECTED", false);
        intent.putExtra("MaxNumber", count);
        intent.putExtra("MinNumber", 0);
        activity.startActivityForResult(intent, 3002);
    }

    public void pickAudio(int count) {
        Intent intent = new Intent(activity, AudioPickActivity.class);
        intent.putExtra("KEY_IS_NEED_CAMERA", false);
        intent.putExtra("KEY_IS_NEED_FOLDER_LIST", true);
        intent.putExtra("KEY_IS_CLICK_ITEM_SELECTED", true);
        intent.putExtra("KEY_IS_AUTO_FINISH_WHEN_MAX_SELECTED", false);
        intent.putExtra("MaxNumber", count);
        intent.putExtra("MinNumber", 0);
        activity.startActivityForResult(intent, 3003);
    }


    @Subscribe
    public void onEvent(final PayEvent event){
        // A default @Subscribe handler runs on the posting thread, so the view update is posted to
        // the main handler; the null checks are made when that runnable runs.
        ThreadManager.getMainHandler().post(new Runnable() {

            public void run() {
                if (event != null && view != null){
                    view.onOrderUpdate(event.order);
                }
            }
        });
    }
}
