/*
 * Holds the settings of one detail unit and carries them between Android components as a
 * Parcelable. Callers fill it through setters and addFlag. writeToParcel flattens every field into
 * a Parcel, and CREATOR rebuilds an object with the same field values through the Parcel
 * constructor.
 */
package com.drarinex.musciextract.module.detail.entrance;

import android.os.Parcel;
import android.os.Parcelable;

public class DetailUnitConf implements Parcelable {

    /**
     * Flag bits for the flag field. Each non-zero value is a distinct power of two, so several can
     * be combined with addFlag; CONF_NORMAL (0) sets no bits.
     */
    public static final int CONF_NORMAL = 0;
    public static final int CONF_DATASOURCE_VIDEO   = 1;
    public static final int CONF_DATASOURCE_AUDIO   = 2;
    public static final int CONF_TRANSLATE_TOPBAR   = 4;
    public static final int CONF_VIDEO_PLAYER_HIDE_OPERATION = 8;
    public static final int CONF_SHOW_ORIGIN_FILENAME               = 16;
    public static final int CONF_USE_ORIGIN_FILENAME_TO_BASE        = 32;
    public static final int CONF_DATASOURCE_IMAGE                   = 64;
    public static final int CONF_ADD_PLAYER_MANAGER                 = 128;

    public static final Creator<DetailUnitConf> CREATOR = new Creator<DetailUnitConf>() {
        @Override
        public DetailUnitConf createFromParcel(Parcel in) {
            return new DetailUnitConf(in);
        }

        @Override
        public DetailUnitConf[] newArray(int size) {
            return new DetailUnitConf[size];
        }
    };
    private boolean mNewFeature;
    /**
     * Bit set of CONF_ values. It starts at 0 and only grows, because addFlag ORs bits in and no
     * method clears them.
     */
    private int flag = 0;
    private int mType;
    private String mOutFileEndWith;
    /**
     * The counts default to 1 only for objects built with the no-argument constructor; the Parcel
     * constructor overwrites them.
     */
    private int mMaxOutFileCount = 1;
    private int mMinOutFileCount = 1;
    private int mMaxDataCount = 1;
    private int mMinDataCount = 1;

    private boolean mSupportBatch;
    private String mTitle;
    private int mIcon;
    private String mSupportImageType = "ONLY_GIF";

    public DetailUnitConf() {
        // empty constructor
    }

    /**
     * 被 CREATOR 在内部调用
     */
    protected DetailUnitConf(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them. Adding, removing or
        // reordering a field on one side only shifts every later read onto the wrong value.
        flag = in.readInt();
        mType = in.readInt();
        mOutFileEndWith = in.readString();
        mMaxOutFileCount = in.readInt();
        mMinOutFileCount = in.readInt();
        mTitle = in.readString();
        mIcon = in.readInt();
        mMaxDataCount = in.readInt();
        mMinDataCount = in.readInt();
        mSupportImageType = in.readString();
        // Each boolean travels as one byte, and any non-zero byte is read as true.
        mSupportBatch = in.readByte() != 0;
        mNewFeature = in.readByte() != 0;
    }

    public String getOutFileEndWith() {
        return mOutFileEndWith;
    }

    public boolean isSupportBatch() {
        return mSupportBatch;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getIcon() {
        return mIcon;
    }

    public int getMaxDataCount() {
        return mMaxDataCount;
    }

    public int getMaxOutFileCount() {
        return mMaxOutFileCount;
    }

    public int getMinDataCount() {
        return mMinDataCount;
    }

    public int getMinOutFileCount() {
        return mMinOutFileCount;
    }

    public String getSupportImageType() {
        return mSupportImageType;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getType() {
        return mType;
    }

    /**
     * True only when every bit of f is set, so a mask of several flags needs all of them. With
     * flag = 5 (VIDEO plus TRANSLATE_TOPBAR), hasFlag(4) gives 5&4 = 4, which is true. hasFlag(6)
     * gives 5&6 = 4, not 6, so it is false. hasFlag(0) is always true.
     */
    public boolean hasFlag(int f) {
        return (flag & f) == f;
    }

    public boolean isNewFeature() {
        return mNewFeature;
    }

    public void setIcon(int icon) {
        mIcon = icon;
    }

    public void setMaxDataCount(int maxDataCount) {
        mMaxDataCount = maxDataCount;
    }

    public void setMaxOutFileCount(int maxOutFileCount) {
        mMaxOutFileCount = maxOutFileCount;
    }

    public void setMinDataCount(int minDataCount) {
        mMinDataCount = minDataCount;
    }

    public void setMinOutFileCount(int minOutFileCount) {
        mMinOutFileCount = minOutFileCount;
    }

    public void setNewFeature(boolean newFeature) {
        mNewFeature = newFeature;
    }

    public void setOutFileEndWith(String outFileEndWith) {
        mOutFileEndWith = outFileEndWith;
    }

    public void setSupportBatch(boolean supportBatch) {
        mSupportBatch = supportBatch;
    }

    public void setSupportImageType(String supportImageType) {
        mSupportImageType = supportImageType;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setType(int type) {
        mType = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(flag);
        dest.writeInt(mType);
        dest.writeString(mOutFileEndWith);
        dest.writeInt(mMaxOutFileCount);
        dest.writeInt(mMinOutFileCount);
        dest.writeString(mTitle);
        dest.writeInt(mIcon);
        dest.writeInt(mMaxDataCount);
        dest.writeInt(mMinDataCount);
        dest.writeString(mSupportImageType);
        dest.writeByte((byte) (mSupportBatch ? 1 :  0));
        dest.writeByte((byte) (mNewFeature ? 1 :  0));
    }

    /**
     * ORs the given bits into flag and returns the combined value. Adding a bit that is already
     * set changes nothing.
     */
    public int addFlag(int i) {
        flag |= i;
        return flag;
    }
}
