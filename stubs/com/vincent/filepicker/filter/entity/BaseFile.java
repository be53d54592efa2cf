// Stand-in for the not-served MultiType-FilePicker library (com.vincent.filepicker): the common
// fields of a picked media file, filled by the picker activities from MediaStore.
package com.vincent.filepicker.filter.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class BaseFile implements Parcelable {
    private long id;
    private String name;
    private String path;
    private long size;
    private String bucketId;
    private String bucketName;
    private long date;
    private String mimeType;
    private String contentUri;
    private boolean isSelected;

    public BaseFile() {
    }

    protected BaseFile(Parcel in) {
        id = in.readLong();
        name = in.readString();
        path = in.readString();
        size = in.readLong();
        bucketId = in.readString();
        bucketName = in.readString();
        date = in.readLong();
        mimeType = in.readString();
        contentUri = in.readString();
        isSelected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeLong(size);
        dest.writeString(bucketId);
        dest.writeString(bucketName);
        dest.writeLong(date);
        dest.writeString(mimeType);
        dest.writeString(contentUri);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getBucketId() {
        return bucketId;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    /** Date added, in seconds, as MediaStore gives it. */
    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /** The content:// uri of the MediaStore row, as text (null when unknown). */
    public String getContentUri() {
        return contentUri;
    }

    public void setContentUri(String contentUri) {
        this.contentUri = contentUri;
    }

    /** getContentUri() parsed, or null. */
    public Uri getUri() {
        return TextUtils.isEmpty(contentUri) ? null : Uri.parse(contentUri);
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BaseFile)) return false;
        BaseFile other = (BaseFile) o;
        return path != null ? path.equals(other.path) : other.path == null && id == other.id;
    }

    @Override
    public int hashCode() {
        return path != null ? path.hashCode() : (int) (id ^ (id >>> 32));
    }
}
