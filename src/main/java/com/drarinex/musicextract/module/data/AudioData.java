package com.drarinex.musicextract.module.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Flat media record used by the list rows. Subclasses parcel these fields first and then append
 * their own.
 */
public class AudioData implements Parcelable {
    public long id;

    public String path;

    public String title;

    public String extension;

    public long size;

    public String folderPath;

    public String folderName;

    public long dateAdded;

    public long duration;

    public AudioData() {

    }

    /**
     * path is read before id, unlike the declaration order; this must keep matching writeToParcel
     * exactly.
     */
    protected AudioData(Parcel in) {
        this.path = in.readString();
        this.id = in.readLong();
        this.title = in.readString();
        this.extension = in.readString();
        this.size = in.readLong();
        this.folderPath = in.readString();
        this.folderName = in.readString();
        this.dateAdded = in.readLong();
        this.duration = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeString(this.extension);
        dest.writeLong(this.size);
        dest.writeString(this.folderPath);
        dest.writeString(this.folderName);
        dest.writeLong(this.dateAdded);
        dest.writeLong(this.duration);
    }

    public static final Creator<AudioData> CREATOR = new Creator<AudioData>() {
        @Override
        public AudioData createFromParcel(Parcel source) {
            return new AudioData(source);
        }

        @Override
        public AudioData[] newArray(int size) {
            return new AudioData[size];
        }
    };
}
