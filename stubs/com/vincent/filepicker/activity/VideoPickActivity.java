// Stand-in for the not-served MultiType-FilePicker library (com.vincent.filepicker): picks videos
// from MediaStore. Extras: MaxNumber, MinNumber, KEY_IS_NEED_FOLDER_LIST,
// KEY_IS_AUTO_FINISH_WHEN_MAX_SELECTED. Result: "ResultPickVideo".
package com.vincent.filepicker.activity;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.vincent.filepicker.Constant;
import com.vincent.filepicker.filter.entity.VideoFile;

public class VideoPickActivity extends BasePickActivity<VideoFile> {

    @Override
    protected Uri getMediaUri() {
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    protected String getReadPermission() {
        return readPermission("android.permission.READ_MEDIA_VIDEO");
    }

    @Override
    protected String getResultKey() {
        return Constant.RESULT_PICK_VIDEO;
    }

    @Override
    protected String getPickTitle() {
        return "选择视频";
    }

    @Override
    protected VideoFile createFile(Cursor cursor) {
        VideoFile file = new VideoFile();
        file.setDuration(getLong(cursor, "duration"));
        return file;
    }

    @Override
    protected boolean accept(VideoFile file) {
        return true;
    }

    @Override
    protected String describe(VideoFile file) {
        return formatDuration(file.getDuration()) + "  " + formatSize(file.getSize());
    }
}
