/*
 * Lets the user add audio files to a multi-file selection part through an external audio picker.
 * showAudioPicker opens the picker with request code 3000 and caps it at the slots still free
 * under the unit's maximum. onActivityResult turns the returned AudioFile list into ItemData rows
 * and appends them to the view. invoke gives callers of the shared presenter interface the view's
 * current selection.
 */
package app.audio.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.drarinex.musciextract.module.adapter.AudioAdapter.ItemData;
import com.drarinex.musciextract.module.data.AudioEditData;
import com.drarinex.musciextract.module.detail.entrance.DetailDataBuilder.DetailData;
import com.drarinex.musciextract.module.detail.entrance.DetailUnitConf;
import com.vincent.filepicker.activity.AudioPickActivity;
import com.vincent.filepicker.filter.entity.AudioFile;

import java.util.ArrayList;

import app.detail.part.MultFileSelectPart;
import app.editor.base.BaseEditPresenter;
import app.detail.PresenterContext;

public class AudioPickPresenter extends BaseEditPresenter<MultFileSelectPart> {

    public AudioPickPresenter(Activity activity, PresenterContext callback) {
        super(activity, callback);
    }

    @Override
    public <T> T invoke(long type, Object... arg) {
        // This type returns the selected items in the view. Any other type returns null.
        if (type == 67108866L) {
            // The view's list is returned as the view gives it, cast without a check to the
            // caller's T, so the caller must expect an ArrayList of ItemData, the type
            // showAudioPicker reads it as.
            return (T) view.getSelectedItems();
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            // 3000 is the request code showAudioPicker starts the picker with; other request codes
            // pass through with no effect here.
            case 3000: {

                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<AudioFile> pathList = data.getParcelableArrayListExtra("ResultPickAudio");
                    ArrayList<String> arrayList = new ArrayList<>();
                    ArrayList<ItemData> items = new ArrayList<>();
                    for (AudioFile audioFile : pathList) {
                        // Null entries in the picked list are skipped, so items can end up shorter
                        // than pathList.
                        if (audioFile != null) {
                            AudioEditData audioEditData = AudioEditData.fromAudioFile(audioFile);
                            ItemData itemData = new ItemData();
                            itemData.audioData = audioEditData;
                            items.add(itemData);
                        }
                    }
                    int num = items.size();
                    // Nothing is added when the list was empty or every entry was null.
                    if (num > 0) {
                        view.addItems(items);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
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
    public void onEvent(long type, Object... arg) {
        super.onEvent(type, arg);
    }
    //选择文件
    public void showAudioPicker(DetailData detailData) {

        ArrayList<ItemData> audioFiles = view.getSelectedItems();
        DetailUnitConf conf = detailData.getConf();
        // Free slots are the unit maximum minus the current selection: for example, a maximum of 5
        // with 3 already selected gives 2, so the picker allows 2 more.
        int num = conf.getMaxDataCount() - audioFiles.size();
        Intent intent = new Intent(activity, AudioPickActivity.class);
        intent.putExtra("KEY_IS_NEED_CAMERA", false);
        intent.putExtra("KEY_IS_NEED_FOLDER_LIST", true);
        intent.putExtra("KEY_IS_CLICK_ITEM_SELECTED", true);
        // With exactly one free slot, the picker closes on its own as soon as that one file is
        // chosen.
        intent.putExtra("KEY_IS_AUTO_FINISH_WHEN_MAX_SELECTED", num == 1);
        intent.putExtra("MaxNumber", num);
        // The result comes back through onActivityResult under the same code 3000.
        activity.startActivityForResult(intent, 3000);
    }
}
