// Stand-in for the not-served MultiType-FilePicker library (com.vincent.filepicker): picks audio
// files from MediaStore. Extras: MaxNumber, MinNumber, KEY_SUPPORT_AUDIO_SUFFIX (String[]),
// KEY_IS_NEED_FOLDER_LIST, KEY_IS_AUTO_FINISH_WHEN_MAX_SELECTED. Result: "ResultPickAudio".
package com.vincent.filepicker.activity;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.vincent.filepicker.Constant;
import com.vincent.filepicker.filter.entity.AudioFile;

public class AudioPickActivity extends BasePickActivity<AudioFile> {
    private String[] suffixes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        suffixes = getIntent().getStringArrayExtra(Constant.SUPPORT_AUDIO_SUFFIX);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Uri getMediaUri() {
        return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    protected String getReadPermission() {
        return readPermission("android.permission.READ_MEDIA_AUDIO");
    }

    @Override
    protected String getResultKey() {
        return Constant.RESULT_PICK_AUDIO;
    }

    @Override
    protected String getPickTitle() {
        return "选择音频";
    }

    @Override
    protected AudioFile createFile(Cursor cursor) {
        AudioFile file = new AudioFile();
        file.setDuration(getLong(cursor, "duration"));
        return file;
    }

    @Override
    protected boolean accept(AudioFile file) {
        return suffixes == null || suffixes.length == 0 || hasSuffix(file, suffixes);
    }

    @Override
    protected String describe(AudioFile file) {
        return formatDuration(file.getDuration()) + "  " + formatSize(file.getSize());
    }
}
