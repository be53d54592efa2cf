/*
 * Lets the user pick images and adds them to the view as list items. openImagePicker starts the
 * picker with request code 3001, limited to the slots left under the configured maximum.
 * onActivityResult takes only that code with RESULT_OK, runs the picked files through
 * ImagePickImport and adds one item per imported image. invoke returns the view's data for one
 * action code, and saveSelected forwards a selection through the callback.
 */
package app.audio.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.drarinex.musciextract.module.adapter.AudioAdapter;
import com.drarinex.musciextract.module.data.AudioEditData;
import com.drarinex.musciextract.module.data.ImageEditData;
import com.drarinex.musciextract.module.detail.entrance.DetailDataBuilder;
import com.vincent.filepicker.activity.ImagePickActivity;
import com.vincent.filepicker.filter.entity.ImageFile;

import java.util.ArrayList;

import app.detail.PresenterContext;
import app.detail.part.ImagePickView;
import app.editor.base.BaseEditPresenter;
import app.media.ImagePickImport;

public class ImagePickPresenter extends BaseEditPresenter<ImagePickView> {

    public ImagePickPresenter(Activity activity, PresenterContext presenterContext) {
        super(activity, presenterContext);
    }

    @Override
    public <T> T invoke(long action, Object...args) {
        // Only this action code returns the view's data, cast to the caller's type; every other
        // code gives null.
        if (action == 2199023255554L) {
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
        // Hands the list to the host under a fixed action code; the presenter keeps no copy.
        callback.send(4398046511106L, item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3001 matches the request code used by openImagePicker, so results for other requests are
        // ignored here.
        if (requestCode != 3001) return;
        if (resultCode != Activity.RESULT_OK) return;

        // The picker returns its selection under this key.
        ArrayList<ImageFile> selectList = data.getParcelableArrayListExtra("ResultPickImage");
        ImagePickImport.importImages(activity, selectList, new ImagePickImport.ImportCallback() {
            @Override
            public void onImported(ArrayList<ImageFile> importedList) {
                ArrayList<AudioEditData> list = new ArrayList<>();

                ArrayList<AudioAdapter.ItemData> audioEditDataArrayList = new ArrayList<>();
                for (ImageFile imageFile : importedList) {
                    // Null entries are skipped, so each non-null imported image becomes exactly
                    // one item.
                    if (imageFile != null) {
                        ImageEditData imageEditData = ImageEditData.fromImageFile(imageFile);
                        AudioAdapter.ItemData itemData = new AudioAdapter.ItemData();
                        itemData.audioData = imageEditData;
                        audioEditDataArrayList.add(itemData);
                    }
                }

                // The view is only called when at least one image was turned into an item.
                if (audioEditDataArrayList.size() > 0) {
                    view.addItems(audioEditDataArrayList);
                }
            }
        });


    }

    public void openImagePicker(DetailDataBuilder.DetailData detailData) {
        ArrayList<AudioAdapter.ItemData> selectList = view.getItems();
        // Free slots are the configured maximum minus the items already shown: a maximum of 9 with
        // 3 items gives 6.
        int selectableCount = detailData.getConf().getMaxDataCount() - selectList.size();

        Intent intent = new Intent(activity, ImagePickActivity.class);
        //not support camera
        intent.putExtra("KEY_IS_NEED_CAMERA", false);

        intent.putExtra("KEY_IS_NEED_FOLDER_LIST", true);
        intent.putExtra("KEY_IS_NEED_IMAGE_PAGER", false);
        // The image types the picker accepts come from the screen's configuration.
        intent.putExtra("KEY_SUPPORT_IMAGE_TYPE", detailData.getConf().getSupportImageType());
        // With one slot left, the picker closes as soon as that image is chosen.
        intent.putExtra("KEY_IS_AUTO_FINISH_WHEN_MAX_SELECTED", selectableCount == 1);

        intent.putExtra("MaxNumber", selectableCount);
        intent.putExtra("MinNumber", 0);
        // This request code is what onActivityResult checks for.
        activity.startActivityForResult(intent, 3001);
    }
}
