/*
 * Holds one media record's metadata in public fields and carries it between Android components as
 * a Parcelable. Subclasses extend the Parcel layout by calling the parent writer and reader first
 * and then appending their own fields.
 */
package com.drarinex.musciextract.module.data;

import android.os.Parcel;
import android.os.Parcelable;

public class AudioData implements Parcelable {
    public long id;

    public String path;

    public String name;

    public String type;

    public long size;

    public String bucketId;

    public String bucketName;

    public long date;

    public long duration;

    public AudioData() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A change to one side must
     * be mirrored on the other, or every later value is read from the wrong offset, including the
     * fields subclasses append after these nine.
     */
    protected AudioData(Parcel in) {
        this.path = in.readString();
        this.id = in.readLong();
        this.name = in.readString();
        this.type = in.readString();
        this.size = in.readLong();
        this.bucketId = in.readString();
        this.bucketName = in.readString();
        this.date = in.readLong();
        this.duration = in.readLong();
    }

    /**
     * Two records are equal when they are of the same class and have the same id, so a copy that
     * went through a Parcel or a rename still matches the listed one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return o != null && o.getClass() == getClass() && ((AudioData) o).id == id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XORing its high and low halves, so records that are
        // equal by id share a hash; for example, id 0x100000002 gives 1 ^ 2 = 3.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.type);
        dest.writeLong(this.size);
        dest.writeString(this.bucketId);
        dest.writeString(this.bucketName);
        dest.writeLong(this.date);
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
