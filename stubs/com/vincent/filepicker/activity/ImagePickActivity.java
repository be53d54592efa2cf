// Stand-in for the not-served MultiType-FilePicker library (com.vincent.filepicker): picks images
// from MediaStore. Extras: MaxNumber, MinNumber, KEY_SUPPORT_IMAGE_TYPE (suffix set by name),
// KEY_IS_NEED_FOLDER_LIST, KEY_IS_AUTO_FINISH_WHEN_MAX_SELECTED. Result: "ResultPickImage".
package com.vincent.filepicker.activity;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.vincent.filepicker.Constant;
import com.vincent.filepicker.filter.entity.ImageFile;

import app.media3.ImageSuffix;

public class ImagePickActivity extends BasePickActivity<ImageFile> {
    private String[] suffixes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        suffixes = ImageSuffix.getSuffixes(getIntent().getStringExtra(Constant.SUPPORT_IMAGE_TYPE));
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Uri getMediaUri() {
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    protected String getReadPermission() {
        return readPermission("android.permission.READ_MEDIA_IMAGES");
    }

    @Override
    protected String getResultKey() {
        return Constant.RESULT_PICK_IMAGE;
    }

    @Override
    protected String getPickTitle() {
        return "选择图片";
    }

    @Override
    protected ImageFile createFile(Cursor cursor) {
        ImageFile file = new ImageFile();
        file.setOrientation((int) getLong(cursor, "orientation"));
        return file;
    }

    @Override
    protected boolean accept(ImageFile file) {
        return hasSuffix(file, suffixes);
    }

    @Override
    protected String describe(ImageFile file) {
        return formatSize(file.getSize()) + "  " + (file.getBucketName() == null ? "" : file.getBucketName());
    }
}
