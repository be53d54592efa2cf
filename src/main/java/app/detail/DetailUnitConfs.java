/*
 * Builds and caches one DetailUnitConf per integer feature type. Each config holds flags, an
 * output-file suffix, a localized title, an icon and optional input or output count limits.
 * getUnitConf fills the static LinkedHashMap lazily, and initAll clears it and refills it in a
 * fixed order. That order is what getConfsFor and getConfsExcluding walk before sortByOrder
 * applies any ordering from FeatureConfig. The two query methods only see types already in the
 * map, so initAll or earlier getUnitConf calls must run first, or they return empty lists; all
 * state is static and shared by every caller.
 */
package app.detail;

import com.drarinex.musciextract.R;
import com.drarinex.base.app.BaseApplication;
import com.drarinex.musciextract.module.detail.entrance.DetailUnitConf;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import app.feature.FeatureConfig;

public class DetailUnitConfs {

    /**
     * Type-to-config cache; insertion order matters because the query methods iterate it, so the
     * order of first getUnitConf calls is the default listing order.
     */
    private static LinkedHashMap<Integer, DetailUnitConf> unitConfs = new LinkedHashMap<>();

    /**
     * 获取单功能配置，首次获取时创建并缓存
     */
    public static DetailUnitConf getUnitConf(int type) {
        DetailUnitConf unitConf;
        // Lookup is by key presence, so the first call for any int creates and stores a config,
        // and later calls return that same instance, so changes a caller makes to it are seen
        // everywhere.
        if (!unitConfs.containsKey(type)) {
            unitConf = new DetailUnitConf();
            // 每种类型的标志位、输出文件后缀、标题和图标
            switch ( type ) {
                case 1:
                    unitConf.addFlag(5);
                    unitConf.setOutFileEndWith("a_extract");
                    // Titles are resolved from the application context's resources when the config
                    // is first built, so BaseApplication must already have a context at that
                    // point.
                    unitConf.setTitle(BaseApplication.getContext().getResources().getString(R.string.shortcut_short_label_video_to_audio));
                    // Batch support is switched on only for types 1, 5, 24 and 25.
                    unitConf.setSupportBatch(true);
                    unitConf.setIcon(R.mipmap.icon_feature_video_to_audio);
                    break;
                case 2:
                    unitConf.addFlag(2);
                    unitConf.setOutFileEndWith("a_cut");
                    unitConf.setTitle(BaseApplication.getContext().getResources().getString(R.string.shortcut_short_label_audio_cutter));
                    unitConf.setIcon(R.mipmap.icon_feature_cut);
                    break;
                case 3:
                    unitConf.addFlag(6);
                    unitConf.setOutFileEndWith("a_convert");
                    unitConf.setTitle(BaseApplication.getContext().getResources().getString(R.string.shortcut_short_label_audio_convert));
                    unitConf.setIcon(R.mipmap.icon_feature_audio_convert);
                    break;
                case 4:
                    unitConf.addFlag(13);
                    unitConf.setOutFileEndWith("v_cut");
                    unitConf.setTitle(BaseApplication.getContext().getResources().getString(R.string.shortcut_short_label_video_cutter));
                    unitConf.setIcon(R.mipmap.icon_feature_cut);
                    break;
                case 5:
                    unitConf.addFlag(5);
                    unitConf.setOutFileEndWith("v_mute");
                    unitConf.setTitle(BaseApplication.getContext().getResources().getString(R.string.shortcut_short_label_video_mute));
                    unitConf.setSupportBatch(true);
                    unitConf.setIcon(R.mipmap.icon_feature_mute);
                    break;
                case 6:
                    unitConf.addFlag(2);
                    unitConf.setOutFileEndWith("a_merge");
                    // Type 6 accepts between 2 and 6 inputs; types 18 (2 to 4), 20 (exactly 2), 27
                    // (2 to 3) and 31 (1 to 30) set their own bounds, while every other case
                    // leaves DetailUnitConf's defaults.
                    unitConf.setMinDataCount(2);
                    unitConf.setMaxDataCount(6);
                    unitConf.setTitle(BaseApplication.getContext().getResources().getString(R.string.shortcut_short_label_audio_merge));
                    unitConf.setIcon(R.mipmap.icon_feature_merge);
                    break;
                case 7:
                    unitConf.addFlag(6);
                    unitConf.setOutFileEndWith("a_split");
                    unitConf.setTitle(BaseApplication.getContext().getResources().getString(R.string.shortcut_short_label_audio_split));
                    // Only type 7 bounds the number of output files, here from 2 to 4.
                    unitConf.setMinOutFileCount(2);
                    unitConf.setMaxOutFileCount(4);
                    unitConf.setIcon(R.mipmap.icon_feature_split);
                    break;
                case 8:
                    // Types 8, 9 and 19 each add a second flag, 32, on top of their first one.
                    unitConf.addFlag(22);
                    unitConf.addFlag(32);
                    unitConf.setOutFileEndWith("a_rename");
                    unitConf.setTitle(BaseApplication.getContext().getResources().getString(R.string.shortcut_short_label_audio_rename));
                    unitConf.setIcon(R.mipmap.icon_feature_rename);
                    break;
                case 9:
                    unitConf.addFlag(21);
                    unitConf.addFlag(32);
                    unitConf.setOutFileEndWith("v_rename");
                    unitConf.setTitle(BaseApplication.getContext().getResources().getString(R.string.shortcut_short_label_video_rename));
                    unitConf.setIcon(R.mipmap.icon_feature_rename);
                    break;
                case 10:
                    unitConf.addFlag(5);
                    unitConf.setOutFileEndWith("v_info");
                    unitConf.setTitle(BaseApplication.getContext().getResources().getString(R.string.shortcut_short_label_video_info));
                    unitConf.setIcon(R.mipmap.icon_feature_info);
                    break;
                case 11:
                    unitConf.addFlag(6);
                    unitConf.setOutFileEndWith("a_info");
                    unitConf.setTitle(BaseApplication.getContext().getResources().getString(R.string.shortcut_short_label_audio_info));
                    unitConf.setIcon(R.mipmap.icon_feature_info);
                    break;
                case 12:
                    unitConf.addFlag(13);
                    unitConf.setOutFileEndWith("v_gif");
                    unitConf.setTitle(BaseApplication.getContext().getResources().getString(R.string.shortcut_short_label_video_to_gif));
                    unitConf.setIcon(R.mipmap.icon_feature_video_to_gif);
                    break;
                case 13:
                    unitConf.addFlag(6);
                    unitConf.setOutFileEndWith("a_ringtone");
                    unitConf.setTitle(BaseApplication.getContext().getResources().getString(R.string.shortcut_short_label_audio_ringtone));
                    unitConf.setIcon(R.mipmap.icon_feature_ringtone);
                    break;
                case 14:
                    unitConf.addFlag(5);
                    unitConf.setOutFileEndWith("v_volume");
                    unitConf.setTitle(BaseApplication.getContext().getResources().getString(R.string.shortcut_short_label_change_volume));
                    unitConf.setIcon(R.mipmap.icon_feature_volume);
                    break;
                case 15:
                    unitConf.addFlag(6);
                    unitConf.setOutFileEndWith("a_volume");
                    // Types 14 and 15 share the same title string and icon and differ only in flag
                    // and suffix.
                    unitConf.setTitle(BaseApplication.getContext().getResources().getString(R.string.shortcut_short_label_change_volume));
                    unitConf.setIcon(R.mipmap.icon_feature_volume);
                    break;
                case 16:
                    unitConf.addFlag(68);
                    unitConf.setOutFileEndWith("g_reverse");
                    unitConf.setTitle(BaseApplication.getContext().getResources().getString(R.string.shortcut_short_label_gif_reverse));
                    unitConf.setIcon(R.mipmap.icon_feature_gif_reverse);
                    break;
                case 17:
                    unitConf.addFlag(68);
                    unitConf.setOutFileEndWith("g_video");
                    unitConf.setTitle(BaseApplication.getContext().getResources().getString(R.string.shortcut_short_label_gif_to_video));
                    unitConf.setIcon(R.mipmap.icon_feature_gif_to_video);
                    break;
                case 18:
                    unitConf.addFlag(64);
                    unitConf.setOutFileEndWith("g_merge");
                    unitConf.setMinDataCount(2);
                    unitConf.setMaxDataCount(4);
                    unitConf.setTitle(BaseApplication.getContext().getResources().getString(R.string.shortcut_short_label_gif_merge));
                    unitConf.setIcon(R.mipmap.icon_feature_merge);
                    break;
                case 19:
                    unitConf.addFlag(84);
                    unitConf.addFlag(32);
                    unitConf.setOutFileEndWith("g_rename");
                    unitConf.setTitle(BaseApplication.getContext().getResources().getString(R.string.shortcut_short_label_gif_rename));
                    unitConf.setIcon(R.mipmap.icon_feature_rename);
                    break;
                case 20:
                    unitConf.addFlag(1);
                    unitConf.setOutFileEndWith("v_merge");
                    unitConf.setMinDataCount(2);
                    unitConf.setMaxDataCount(2);
                    unitConf.setTitle(BaseApplication.getContext().getResources().getString(R.string.shortcut_short_label_video_merge));
                    unitConf.setIcon(R.mipmap.icon_feature_merge);
                    break;
                case 21:
                    unitConf.addFlag(68);
                    unitConf.setOutFileEndWith("g_info");
                    unitConf.setTitle(BaseApplication.getContext().getResources().getString(R.string.shortcut_short_label_gif_info));
                    unitConf.setIcon(R.mipmap.icon_feature_info);
                    break;
                case 22:
                    unitConf.addFlag(141);
                    unitConf.setOutFileEndWith("v_music");
                    unitConf.setTitle(BaseApplication.getContext().getResources().getString(R.string.shortcut_short_label_video_add_audio));
                    unitConf.setIcon(R.mipmap.icon_feature_video_add_audio);
                    break;
                case 23:
                    unitConf.addFlag(5);
                    unitConf.setOutFileEndWith("frame");
                    unitConf.setTitle(BaseApplication.getContext().getResources().getString(R.string.shortcut_short_label_video_extract_frame));
                    unitConf.setIcon(R.mipmap.icon_feature_extract_frame);
                    break;
                case 24:
                    unitConf.addFlag(134);
                    unitConf.setOutFileEndWith("a_speed");
                    unitConf.setTitle(BaseApplication.getContext().getResources().getString(R.string.shortcut_short_label_audio_speed));
                    unitConf.setSupportBatch(true);
                    unitConf.setIcon(R.mipmap.icon_feature_speed);
                    break;
                case 25:
                    unitConf.addFlag(133);
                    unitConf.setOutFileEndWith("v_speed");
                    unitConf.setTitle(BaseApplication.getContext().getResources().getString(R.string.shortcut_short_label_video_speed));
                    unitConf.setSupportBatch(true);
                    unitConf.setIcon(R.mipmap.icon_feature_speed);
                    break;
                case 26:
                    unitConf.addFlag(1);
                    unitConf.setOutFileEndWith("v_resize");
                    unitConf.setTitle(BaseApplication.getContext().getResources().getString(R.string.shortcut_short_label_video_resize));
                    unitConf.setIcon(R.mipmap.icon_feature_resize);
                    break;
                case 27:
                    unitConf.addFlag(2);
                    unitConf.setOutFileEndWith("a_mix");
                    unitConf.setMinDataCount(2);
                    unitConf.setMaxDataCount(3);
                    unitConf.setTitle(BaseApplication.getContext().getResources().getString(R.string.shortcut_short_label_audio_mix));
                    unitConf.setIcon(R.mipmap.icon_feature_mix);
                    break;
                case 28:
                    unitConf.addFlag(133);
                    unitConf.setOutFileEndWith("v_rotate");
                    unitConf.setTitle(BaseApplication.getContext().getResources().getString(R.string.shortcut_short_label_video_rotate));
                    unitConf.setIcon(R.mipmap.icon_feature_rotate);
                    break;
                case 29:
                    unitConf.addFlag(133);
                    unitConf.setOutFileEndWith("v_flip");
                    unitConf.setTitle(BaseApplication.getContext().getResources().getString(R.string.shortcut_short_label_video_flip));
                    unitConf.setIcon(R.mipmap.icon_feature_flip);
                    break;
                case 30:
                    unitConf.addFlag(129);
                    unitConf.setOutFileEndWith("v_delogo");
                    unitConf.setTitle(BaseApplication.getContext().getResources().getString(R.string.shortcut_short_label_video_delogo));
                    unitConf.setIcon(R.mipmap.icon_feature_delogo);
                    break;
                case 31:
                    unitConf.addFlag(64);
                    unitConf.setOutFileEndWith("v_image");
                    unitConf.setMinDataCount(1);
                    unitConf.setMaxDataCount(30);
                    unitConf.setSupportImageType("ONLY_NO_GIF");
                    unitConf.setTitle(BaseApplication.getContext().getResources().getString(R.string.shortcut_short_label_image_to_video));
                    unitConf.setIcon(R.mipmap.icon_feature_image_to_video);
                    break;
                case 32:
                    unitConf.addFlag(22);
                    unitConf.setOutFileEndWith("a_cover");
                    unitConf.setTitle(BaseApplication.getContext().getResources().getString(R.string.shortcut_short_label_audio_cover));
                    unitConf.setIcon(R.mipmap.icon_feature_audio_cover);
                    // Type 32 is the only config marked as a new feature.
                    unitConf.setNewFeature(true);
                    break;
                // Type 201 gets only a title and icon, with no flag or suffix, and initAll never
                // creates it, so it sits in the cache only after an explicit getUnitConf(201).
                case 201:
                    unitConf.setTitle(BaseApplication.getContext().getResources().getString(R.string.shortcut_short_label_more_gif_feature));
                    unitConf.setIcon(R.mipmap.icon_feature_more_gif);
                    break;
            }
            // Set after the switch so every config, including a type with no case, reports its own
            // type; the title read above is kept for as long as the entry stays cached.
            unitConf.setType(type);
            unitConfs.put(type, unitConf);
        } else {
            unitConf = unitConfs.get(type);
        }
        return unitConf;
    }

    /**
     * Linear scan returning the first config whose type equals the given one, or null when none
     * does; sortByOrder uses it to map order-list entries back to configs.
     */
    private static DetailUnitConf findByType(ArrayList<DetailUnitConf> confs, int type){
        for(int i=0; i<confs.size(); i++) {
            DetailUnitConf conf = confs.get(i);
            if (type == conf.getType()) {
                return conf;
            }
        }
        return null;
    }

    /**
     * Lists cached configs for which hasFlag(type) is true, leaving out the one with the same type
     * as unitConf, which must not be null. getUnitConf is only called with keys already in the
     * map, so it reads and never puts while the map is being iterated.
     */
    public static ArrayList<DetailUnitConf> getConfsExcluding(int type, DetailUnitConf unitConf) {
        ArrayList<DetailUnitConf> confs = new ArrayList<>();
        for (Map.Entry<Integer, DetailUnitConf> entry : unitConfs.entrySet()) {
            DetailUnitConf candidate = getUnitConf(entry.getKey());
            if(candidate.hasFlag(type) && candidate.getType() != unitConf.getType()) {
                confs.add(candidate);
            }
        }
        return sortByOrder(type, confs);
    }

    /**
     * Collects cached configs for which hasFlag(type) holds, in map order, then applies
     * sortByOrder; as in getConfsExcluding, getUnitConf here only returns existing entries.
     */
    public static ArrayList<DetailUnitConf> getConfsFor(int type) {
        ArrayList<DetailUnitConf> confs = new ArrayList<>();
        for (Map.Entry<Integer, DetailUnitConf> entry : unitConfs.entrySet()) {
            DetailUnitConf unitConf = getUnitConf(entry.getKey());
            if(unitConf.hasFlag(type)) {
                confs.add(unitConf);
            }

            // 类型 31：查询标志 1 时额外加入，查询标志 64 时移除
            if (unitConf.getType() == 31) {
                // For query 1, type 31 is appended whatever hasFlag returned; for query 64 the
                // remove takes its first occurrence back out even if hasFlag(64) had added it.
                if (type == 1) {
                    confs.add(unitConf);
                } else if (type == 64) {
                    confs.remove(unitConf);
                }
            }

        }
        return sortByOrder(type, confs);
    }

    /**
     * Empties the cache and rebuilds types 1 to 32 as new instances with freshly read titles; type
     * 201 is not rebuilt. The call order below becomes the iteration order, and so the default
     * listing order, for the query methods.
     */
    public static void initAll() {
        unitConfs.clear();
        // Type 2 is inserted first, so it leads every unsorted listing it qualifies for.
        getUnitConf(2);
        getUnitConf(6);
        getUnitConf(7);
        getUnitConf(3);
        getUnitConf(27);
        getUnitConf(15);
        getUnitConf(24);
        getUnitConf(13);
        getUnitConf(8);
        getUnitConf(32);
        getUnitConf(11);
        getUnitConf(1);
        getUnitConf(22);
        getUnitConf(4);
        getUnitConf(12);
        getUnitConf(5);
        getUnitConf(14);
        getUnitConf(25);
        getUnitConf(26);
        getUnitConf(30);
        getUnitConf(20);
        getUnitConf(31);
        getUnitConf(23);
        getUnitConf(28);
        getUnitConf(29);
        getUnitConf(9);
        getUnitConf(10);
        getUnitConf(17);
        getUnitConf(16);
        getUnitConf(18);
        getUnitConf(19);
        getUnitConf(21);
    }


    /**
     * Types below 101 count as built in, which covers 1 to 32 and excludes 201 and the extension
     * page types from 101 up that DetailViewFactory handles; null gives false.
     */
    public static boolean isBuiltIn(DetailUnitConf unitConf) {
        return unitConf != null && unitConf.getType() < 101;
    }

    /**
     * Reorders confs by FeatureConfig's order list for this query type. The input list itself is
     * returned when it has at most one entry or ordering is turned off; otherwise a new list is
     * built.
     */
    public static ArrayList<DetailUnitConf> sortByOrder(int type, ArrayList<DetailUnitConf> confs) {
        if (confs.size() <= 1) {
            return confs;
        }
        if (!FeatureConfig.isFeatureOrder()) {
            return confs;
        }
        ArrayList<DetailUnitConf> sortedConfs = new ArrayList<>();
        ArrayList<DetailUnitConf> extraConfs = new ArrayList<>();
        ArrayList<String> featureList = FeatureConfig.getFeatureOrderList(type);
        // Entries are numeric strings parsed with Integer.valueOf, so a non-numeric entry throws
        // NumberFormatException, and entries with no matching config are skipped. Example: confs
        // of types [2, 6, 7, 3] and list ["7", "2", "99"] give [7, 2] here.
        for (int i = 0; i < featureList.size(); i++) {
            DetailUnitConf findConf = findByType(confs, Integer.valueOf(featureList.get(i)));
            if (findConf != null) {
                sortedConfs.add(findConf);
            }
        }
        // Configs whose type is absent from the list are appended in their original order, so the
        // example ends as [7, 2, 6, 3].
        for (int i = 0; i < confs.size(); i++) {
            DetailUnitConf thisConf = confs.get(i);
            if (thisConf == null) {
                continue;
            }
            if (!featureList.contains(String.valueOf(thisConf.getType()))) {
                extraConfs.add(thisConf);
            }
        }
        sortedConfs.addAll(extraConfs);
        return sortedConfs;
    }
}
