/*
 * Opens the edit detail screen for one adapter item. The three `open…` methods each accept an item
 * only when its `audioData` is the matching subclass. They build a `DetailUnitConf` with a type
 * code, one flag, an empty output suffix, the item's name as title and the audio file icon. They
 * then go through `openDetail`, which calls `startDetailActivity` with no item list.
 * `startDetailActivity` either shows a failure tip and reports an event when
 * `AppReviewConfig.enabled` is false, or wraps conf, item and list in a `DetailData` extra and
 * starts `EditDetailActivity`.
 */
package app.media;

import android.app.Activity;
import android.content.Intent;

import app.core.AppReviewConfig;

import com.drarinex.common.util.EventReportUtil;
import com.drarinex.common.util.TipDialogUtil;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.activity.EditDetailActivity;
import com.drarinex.musciextract.module.adapter.AudioAdapter;
import com.drarinex.musciextract.module.data.AudioData;
import com.drarinex.musciextract.module.data.AudioEditData;
import com.drarinex.musciextract.module.data.AudioExtractData;
import com.drarinex.musciextract.module.data.ImageEditData;
import com.drarinex.musciextract.module.detail.entrance.DetailDataBuilder;
import com.drarinex.musciextract.module.detail.entrance.DetailUnitConf;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 页面跳转工具类，封装页面打开逻辑，统一处理页面打开失败的提示和统计
 */
public class DetailLauncher {

    public static void openAudioExtract(Activity activity, AudioAdapter.ItemData item) {
        // A null item, null data or data of another subclass returns silently: nothing opens, no
        // tip is shown and no event is reported.
        if (item == null || item.audioData == null || !(item.audioData instanceof AudioExtractData)) {
            return;
        }
        // Only `name` is read from the cast value, to title the screen.
        AudioData audio = (AudioExtractData) item.audioData;

        DetailUnitConf conf = new DetailUnitConf();
        conf.setType(101);
        conf.addFlag(1);
        conf.setOutFileEndWith("");
        conf.setTitle(audio.name);
        conf.setIcon(R.mipmap.ic_file_audio);
        openDetail(activity, conf, item);
    }

    public static void openAudioEditor(Activity activity, AudioAdapter.ItemData item) {
        // Same guard as the extract path, but it requires `AudioEditData`; an `AudioExtractData`
        // item passed here opens nothing.
        if (item == null || item.audioData == null || !(item.audioData instanceof AudioEditData)) {
            return;
        }
        AudioData audio = (AudioEditData) item.audioData;

        DetailUnitConf conf = new DetailUnitConf();
        conf.setType(102);
        conf.addFlag(2);
        conf.setOutFileEndWith("");
        conf.setTitle(audio.name);
        conf.setIcon(R.mipmap.ic_file_audio);
        openDetail(activity, conf, item);
    }

    public static void openImageEditor(Activity activity, AudioAdapter.ItemData item) {
        // Only `ImageEditData` items pass this guard.
        if (item == null || item.audioData == null || !(item.audioData instanceof ImageEditData)) {
            return;
        }
        AudioData image = (ImageEditData) item.audioData;

        DetailUnitConf conf = new DetailUnitConf();
        conf.setType(103);
        conf.addFlag(64);
        conf.setOutFileEndWith("");
        conf.setTitle(image.name);
        conf.setIcon(R.mipmap.ic_file_audio);
        openDetail(activity, conf, item);
    }

    /**
     * Always passes a null item list, so the detail screen gets the single item and no list.
     */
    public static void openDetail(Activity activity, DetailUnitConf conf, AudioAdapter.ItemData item) {
        startDetailActivity(activity, conf, item, null);
    }

    /**
     * `conf` must not be null on either branch, since both read it; `itemDataList` may be null and
     * is stored as given.
     */
    public static void startDetailActivity(Activity activity, DetailUnitConf conf, AudioAdapter.ItemData item, ArrayList<AudioAdapter.ItemData> itemDataList) {
        // Without the native library the editor cannot open: show a tip and report it
        if (!AppReviewConfig.enabled) {
            TipDialogUtil.showResultTip(activity, activity.getResources().getString(R.string.load_audio_so_fail), 2, 1500);
            HashMap<String, String> extraMap = new HashMap<>();
            // The event's "type" value is the conf's type code as text, e.g. "101" when reached
            // through `openAudioExtract`.
            extraMap.put("type", String.valueOf(conf.getType()));
            EventReportUtil.reportEvent("load_so_fail", extraMap);
            return;
        }

        Intent intent = new Intent(activity, EditDetailActivity.class);
        DetailDataBuilder.DetailData detailData = new DetailDataBuilder.DetailData();
        detailData.setUnitConf(conf);
        detailData.setItemData(item);
        detailData.setItemDataList(itemDataList);
        // The receiving activity must read the same "KEY_DETAIL_DATA" key. For this `putExtra`
        // call to compile, `DetailData` must be `Serializable` or `Parcelable`.
        intent.putExtra("KEY_DETAIL_DATA", detailData);
        activity.startActivity(intent);
    }

}
