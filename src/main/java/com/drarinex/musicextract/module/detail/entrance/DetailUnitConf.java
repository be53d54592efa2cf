/*
 * Parcelable set of settings: strings for title, path, name and filter, ints for position, count,
 * size, mode, type and state, and a bit set held in flags. Both constructors begin from the same
 * defaults, and the Parcel constructor then overwrites every field in the same order writeToParcel
 * uses. Bits in flags are combined through addFlags and tested through hasFlags; the class has no
 * way to clear a bit once set.
 */
package com.drarinex.musicextract.module.detail.entrance;

import android.os.Parcel;
import android.os.Parcelable;

public class DetailUnitConf implements Parcelable {
    public static final Creator<DetailUnitConf> CREATOR = new Creator<DetailUnitConf>() {
        public DetailUnitConf createFromParcel(Parcel parcel) {
            return new DetailUnitConf(parcel);
        }

        public DetailUnitConf[] newArray(int size) {
            return new DetailUnitConf[size];
        }
    };
    private String filter;
    /**
     * Bit set changed only by addFlags, which ORs bits in; no method here removes bits.
     */
    private int flags;
    private int mode;
    private String name;
    private String path;
    private int position;
    private int count;
    private int size;
    private int state;
    private String title;
    private int type;

    /**
     * Defaults: flags 0; type, state, mode and count 1; filter "ONLY_GIF"; position and size fall
     * to the Java default 0, and title, path and name to null.
     */
    public DetailUnitConf() {
        this.flags = 0;
        this.type = 1;
        this.state = 1;
        this.mode = 1;
        this.count = 1;
        this.filter = "ONLY_GIF";
    }

    protected DetailUnitConf(Parcel parcel) {
        // These defaults only mirror the no-arg constructor; each field is replaced by a parcel
        // read just below.
        this.flags = 0;
        this.type = 1;
        this.state = 1;
        this.mode = 1;
        this.count = 1;
        this.filter = "ONLY_GIF";
        // The read order must match writeToParcel field for field: flags, position, title, type,
        // state, path, name, size, mode, count, filter.
        this.flags = parcel.readInt();
        this.position = parcel.readInt();
        this.title = parcel.readString();
        this.type = parcel.readInt();
        this.state = parcel.readInt();
        this.path = parcel.readString();
        this.name = parcel.readString();
        this.size = parcel.readInt();
        this.mode = parcel.readInt();
        this.count = parcel.readInt();
        this.filter = parcel.readString();
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * ORs the given bits into the set and returns the combined value, e.g. with flags 0b01,
     * addFlags(0b10) stores and returns 0b11.
     */
    public int addFlags(int flags) {
        this.flags |= flags;
        return this.flags;
    }

    public int getSize() {
        return this.size;
    }

    public int describeContents() {
        return 0;
    }

    public int getMode() {
        return this.mode;
    }

    public int getType() {
        return this.type;
    }

    public int getCount() {
        return this.count;
    }

    public int getState() {
        return this.state;
    }

    public String getTitle() {
        return this.title;
    }

    public String getFilter() {
        return this.filter;
    }

    public String getPath() {
        return this.path;
    }

    public int getPosition() {
        return this.position;
    }

    /**
     * True only when every bit of the argument is set, e.g. with flags 0b011, hasFlags(0b001) is
     * true and hasFlags(0b101) is false; hasFlags(0) is always true because any value masked with
     * 0 equals 0.
     */
    public boolean hasFlags(int flags) {
        boolean result;
        if ((this.flags & flags) == flags) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * The Parcel constructor reads back in this same order, so any field added here must be added
     * there at the same position; null strings survive the round trip as null.
     */
    public void writeToParcel(Parcel parcel, int parcelFlags) {
        parcel.writeInt(this.flags);
        parcel.writeInt(this.position);
        parcel.writeString(this.title);
        parcel.writeInt(this.type);
        parcel.writeInt(this.state);
        parcel.writeString(this.path);
        parcel.writeString(this.name);
        parcel.writeInt(this.size);
        parcel.writeInt(this.mode);
        parcel.writeInt(this.count);
        parcel.writeString(this.filter);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
