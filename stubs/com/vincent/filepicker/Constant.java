// Stand-in for the not-served MultiType-FilePicker library (com.vincent.filepicker): the intent
// extra keys, request codes and result keys the app passes to and reads from the picker activities.
package com.vincent.filepicker;

public class Constant {
    public static final String MAX_NUMBER = "MaxNumber";
    public static final String MIN_NUMBER = "MinNumber";

    public static final int REQUEST_CODE_PICK_IMAGE = 0x100;
    public static final String RESULT_PICK_IMAGE = "ResultPickImage";
    public static final int REQUEST_CODE_PICK_VIDEO = 0x200;
    public static final String RESULT_PICK_VIDEO = "ResultPickVideo";
    public static final int REQUEST_CODE_PICK_AUDIO = 0x300;
    public static final String RESULT_PICK_AUDIO = "ResultPickAudio";

    public static final String IS_NEED_CAMERA = "KEY_IS_NEED_CAMERA";
    public static final String IS_NEED_FOLDER_LIST = "KEY_IS_NEED_FOLDER_LIST";
    public static final String IS_NEED_IMAGE_PAGER = "KEY_IS_NEED_IMAGE_PAGER";
    public static final String IS_CLICK_ITEM_SELECTED = "KEY_IS_CLICK_ITEM_SELECTED";
    public static final String IS_AUTO_FINISH_WHEN_MAX_SELECTED = "KEY_IS_AUTO_FINISH_WHEN_MAX_SELECTED";
    /** A type name such as "ONLY_GIF" or "ONLY_NO_GIF_WITH_WEBP" (see app.media3.ImageSuffix). */
    public static final String SUPPORT_IMAGE_TYPE = "KEY_SUPPORT_IMAGE_TYPE";
    /** A String[] of accepted audio suffixes, with or without the leading dot. */
    public static final String SUPPORT_AUDIO_SUFFIX = "KEY_SUPPORT_AUDIO_SUFFIX";
}
