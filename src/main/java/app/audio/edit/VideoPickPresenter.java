/*
 * Lets the user pick videos and turns each one into an audio extraction item. openVideoPicker
 * starts the picker with request code 3002, sized to the slots left under the configured maximum.
 * onActivityResult takes only that code with RESULT_OK and adds one item per picked video. invoke
 * returns the view's data for one action code, and saveSelected sends a selection to the host.
 */
package app.audio.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.drarinex.musciextract.module.adapter.AudioAdapter;
import com.drarinex.musciextract.module.data.AudioEditData;
import com.drarinex.musciextract.module.data.AudioExtractData;
import com.drarinex.musciextract.module.detail.entrance.DetailDataBuilder;
import com.vincent.filepicker.activity.VideoPickActivity;
import com.vincent.filepicker.filter.entity.VideoFile;

import java.util.ArrayList;

import app.detail.PresenterContext;
import app.detail.part.VideoPickView;
import app.editor.base.BaseEditPresenter;

public class VideoPickPresenter extends BaseEditPresenter<VideoPickView> {

    public VideoPickPresenter(Activity activity, PresenterContext presenterContext) {
        super(activity, presenterContext);
    }

    @Override
    public <T> T invoke(long action, Object...args) {
        // Only this code returns the view's data; any other code gives null.
        if (action == 17592186044418L) {
            return (T) view.getData();
        }
        return null;
    }

    @Override
    public void onEvent(long action, Object...args) {
        super.onEvent(action, args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void saveSelected(ArrayList<AudioAdapter.ItemData> item) {
        // Forwards the list to the host under a fixed action code.
        callback.send(35184372088834L, item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3002 is the request code set in openVideoPicker, so other results are ignored.
        if (requestCode != 3002) return;
        if (resultCode != Activity.RESULT_OK) return;

        // The picker returns the chosen videos under this key.
        ArrayList<VideoFile> selectList = data.getParcelableArrayListExtra("ResultPickVideo");

        ArrayList<AudioEditData> list = new ArrayList<>();

        ArrayList<AudioAdapter.ItemData> audioEditDataArrayList = new ArrayList<>();
        // Unlike the image picker, conversion happens right here on the calling thread, with no
        // separate import step.
        for (VideoFile videoFile : selectList) {
            if (videoFile != null) {
                // Each non-null video becomes an AudioExtractData item; null entries are skipped.
                AudioExtractData audioEditData = AudioExtractData.fromVideoFile(videoFile);
                AudioAdapter.ItemData itemData = new AudioAdapter.ItemData();
                itemData.audioData = audioEditData;
                audioEditDataArrayList.add(itemData);
            }
        }

        // The view is called only when at least one item was built.
        if (audioEditDataArrayList.size() > 0) {
            view.addItems(audioEditDataArrayList);
        }
    }

    public void openVideoPicker(DetailDataBuilder.DetailData detailData) {
        ArrayList<AudioAdapter.ItemData> selectList = view.getItems();
        // Slots left equal the configured maximum minus the current items: a maximum of 5 with 4
        // items leaves 1.
        int selectableCount = detailData.getConf().getMaxDataCount() - selectList.size();

        Intent intent = new Intent(activity, VideoPickActivity.class);
        //not support camera
        intent.putExtra("KEY_IS_NEED_CAMERA", false);

        intent.putExtra("KEY_IS_NEED_FOLDER_LIST", true);
        intent.putExtra("KEY_IS_CLICK_ITEM_SELECTED", true);
        // When exactly one slot is left, the picker closes after that one choice.
        intent.putExtra("KEY_IS_AUTO_FINISH_WHEN_MAX_SELECTED", selectableCount == 1);

        intent.putExtra("MaxNumber", selectableCount);
        intent.putExtra("MinNumber", 0);
        // The result comes back to onActivityResult under this code.
        activity.startActivityForResult(intent, 3002);
    }
}
