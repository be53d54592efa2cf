/*
 * Builds file names from stored settings as optional prefix, formatted current time, zero-padded
 * counter and optional description, joined by a separator. A lazily created singleton keeps the
 * settings as JSON and the counter as an int in KvStore. getData loads and caches the settings;
 * increaseCurrentNum and resetCurrentNum do nothing until that cache exists. generateName calls
 * getData first, so each generated name also advances the stored counter by the configured step.
 * saveData replaces the settings and announces them on EventBus.
 */
package nameformat;

import android.text.TextUtils;

import androidx.annotation.MainThread;

import com.drarinex.apprecommend.name.NameFormatInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.nameformat.NameFormatHolder;
import app.media3.TimeFormats;
import app.log.Logger;
import org.greenrobot.eventbus.EventBus;
import app.settings.KvStore;
import com.google.gson.Gson;

public class NameFormatManager {

    /**
     * In-memory copy of the stored counter; getData copies it into the settings on every call.
     */
    private int currentNum = 1;

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile NameFormatManager singleton = null;

    @MainThread
    public static NameFormatManager getInstance() {
        if (singleton == null) {
            synchronized (NameFormatManager.class) {
                if (singleton == null) {
                    singleton = new NameFormatManager();
                }
            }
        }
        return singleton;
    }

    /**
     * Starts the counter from the stored value, so numbering goes on across restarts.
     */
    private void initCurrentNum() {
        // Starts at 1 when nothing is stored.
        int num = KvStore.getInstance().getInt("NAME_FORMAT_INFO_CURRENT_NUM", 1);
        this.currentNum = num;
    }

    private String buildTimeFormat(NameFormatInfo info) {
        if (info != null) {
            return TimeFormats.buildPattern(info.timeFormatIndex, info.split,
                    info.isShowSSS(), info.uniqeTag);
        } else {
            return TimeFormats.buildPattern(0, "_", true, "3");
        }
    }


    private NameFormatInfo info;

    private NameFormatManager() {
        initCurrentNum();
    }

    public String generateName(String path, String desc) {
        // Loading the settings here also sets the cache that increaseCurrentNum needs; without it
        // the counter would not advance.
        final NameFormatInfo data = getInstance().getData();
        // 前缀 时间 _ 序号 _ 标记
        String name = getInstance().buildPrefix(data);
        if (data.isShowNum()) {
            // countNum sets the width: with countNum 3 and currentNum 7 the format is "%03d" and
            // gives "007", appended after the separator.
            final String num = String.format("%0" + data.countNum + "d", data.currentNum);
            name += data.split + num;
        }
        if (data.isShowEditType && !TextUtils.isEmpty(desc)) {
            name += data.split;
            name += desc;
        }
        try {
            // At least 1 ms passes between names, so a millisecond time stamp differs. If
            // interrupted, the counter is still advanced and the interrupt status is kept.
            Thread.sleep(1);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
        // Advanced after the name is built, so this name carries the number from before the
        // increase.
        getInstance().increaseCurrentNum();
        return name;
    }

    public String buildPrefix(NameFormatInfo data) {
        String prefix = "";
        if (!TextUtils.isEmpty(data.prefix)) {
            // With an empty prefix, both the prefix and its separator are left out, and the name
            // starts with the time.
            prefix += data.prefix + data.split;
        }
        final Date nowDate = new Date();
        // timeFormat is the pattern set by buildTimeFormat in getData or saveData; the time is
        // taken fresh on each call.
        final SimpleDateFormat formatter = new SimpleDateFormat(data.timeFormat);
        prefix += formatter.format(nowDate);
        return prefix;
    }

    public int getCurrentNum() {
        return currentNum;
    }

    public NameFormatInfo getData() {
        try {
            // Loaded only once; later calls reuse the cached settings.
            if (null == info) {
                final KvStore kvStore = KvStore.getInstance();
                final String json = kvStore.getString("NAME_FORMAT_INFO_JSON", "");
                if (TextUtils.isEmpty(json)) {
                    info = new NameFormatInfo();
                } else {
                    final Gson jsonParser = new Gson();
                    info = jsonParser.fromJson(json, NameFormatInfo.class);
                }
                info.timeFormat = buildTimeFormat(info);
            }
            Logger.info("NameFormatManager", "getData succ " + info.toString());
        } catch (Exception e) {
            // Any failure, such as JSON that does not parse, replaces the settings with defaults;
            // the stored JSON is left as it was.
            info = new NameFormatInfo();
            info.timeFormat = buildTimeFormat(info);
            Logger.info("NameFormatManager", "getData faile expection" + e.toString());
        }
        // Overrides any counter value read from JSON with the live counter.
        info.currentNum = getCurrentNum();
        return info;
    }

    public void resetCurrentNum() {
        if (null == info) {
            // No effect, not even on the stored counter, before the settings are loaded or saved.
            return;
        }
        final KvStore kvStore = KvStore.getInstance();
        kvStore.putInt("NAME_FORMAT_INFO_CURRENT_NUM", 1);
        this.currentNum = 1;
        info.currentNum = 1;
    }


    public void saveData(NameFormatInfo info) {
        try {
            if (info != null) {
                this.info = info;
                // 更新 timeFormat 字段
                this.info.timeFormat = buildTimeFormat(this.info);

                final Gson jsonParser = new Gson();
                String json = jsonParser.toJson(this.info);
                final KvStore kvStore = KvStore.getInstance();
                kvStore.putString("NAME_FORMAT_INFO_JSON", json);
                Logger.info("NameFormatManager", "saveData succ, updated timeFormat: " + this.info.timeFormat);

                // Posted only after the store succeeds, so subscribers receive settings that were
                // actually saved.
                EventBus.getDefault().post(new NameFormatHolder(this.info));
            }
        } catch (Exception e) {
            Logger.info("NameFormatManager", "saveData faile expection" + e.toString());
        }
    }

    public void increaseCurrentNum() {
        if (null == info) {
            return;
        }
        final KvStore kvStore = KvStore.getInstance();
        // Builds on the stored value rather than the field: stored 7 with stepNum 2 becomes 9,
        // written back and copied to both fields.
        int currentNum = kvStore.getInt("NAME_FORMAT_INFO_CURRENT_NUM", 1);
        currentNum = currentNum + info.stepNum;
        kvStore.putInt("NAME_FORMAT_INFO_CURRENT_NUM", currentNum);
        info.currentNum = currentNum;
        this.currentNum = currentNum;
    }
}
