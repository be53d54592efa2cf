/*
 * Parcelable bundle that carries one selected item, a list of items, a DetailUnitConf and an int
 * of part flags across an Android Parcel. writeToParcel and the Parcel constructor must handle the
 * four values in the same order: item, typed list, conf, flags. The class has accessors for the
 * item, list and conf but none for partFlags, which appears only in the parcel round trip and in
 * toString.
 */
package com.drarinex.musicextract.module.detail.entrance;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarinex.musicextract.module.adapter.AudioAdapter;

import java.util.ArrayList;

public class DetailDataBuilder$DetailData implements Parcelable {
    public static final Parcelable.Creator<DetailDataBuilder$DetailData> CREATOR = new Parcelable.Creator<DetailDataBuilder$DetailData>() {
        public DetailDataBuilder$DetailData createFromParcel(Parcel parcel) {
            return new DetailDataBuilder$DetailData(parcel);
        }

        public DetailDataBuilder$DetailData[] newArray(int size) {
            return new DetailDataBuilder$DetailData[size];
        }
    };
    private AudioAdapter.ItemData itemData;
    private ArrayList<AudioAdapter.ItemData> itemList;
    private DetailUnitConf unitConf;
    /**
     * Starts at -1 and changes only when restored from a Parcel, so an instance built with the
     * no-arg constructor always writes -1.
     */
    private int partFlags = -1;

    /**
     * Reads in exactly the order writeToParcel writes; swapping any two reads would misinterpret
     * every value after them.
     */
    protected DetailDataBuilder$DetailData(Parcel parcel) {
        this.itemData = (AudioAdapter.ItemData) parcel.readParcelable(AudioAdapter.ItemData.class.getClassLoader());
        // A list written as null by writeTypedList comes back as null here, not as an empty list.
        this.itemList = parcel.createTypedArrayList(AudioAdapter.ItemData.CREATOR);
        this.unitConf = (DetailUnitConf) parcel.readParcelable(DetailUnitConf.class.getClassLoader());
        this.partFlags = parcel.readInt();
    }

    public DetailDataBuilder$DetailData() {
    }

    public DetailUnitConf getUnitConf() {
        return this.unitConf;
    }

    public AudioAdapter.ItemData getItemData() {
        return this.itemData;
    }

    public int describeContents() {
        return 0;
    }

    public ArrayList<AudioAdapter.ItemData> getItemList() {
        return this.itemList;
    }

    public void setUnitConf(DetailUnitConf unitConf) {
        this.unitConf = unitConf;
    }

    public void setItemData(AudioAdapter.ItemData itemData) {
        this.itemData = itemData;
    }

    public void setItemList(ArrayList<AudioAdapter.ItemData> itemList) {
        this.itemList = itemList;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(this.itemData, flags);
        parcel.writeTypedList(this.itemList);
        parcel.writeParcelable(this.unitConf, flags);
        parcel.writeInt(this.partFlags);
    }

    /**
     * Prints only the item and partFlags, with "null" in place of an absent item; the list and
     * conf are left out.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder("DetailData{mItemData=");
        AudioAdapter.ItemData item = this.itemData;
        String itemText;
        if (item != null) {
            itemText = item.toString();
        } else {
            itemText = "null";
        }

        builder.append(itemText);
        builder.append(", mPartFlags=");
        builder.append(this.partFlags);
        builder.append('}');
        return builder.toString();
    }
}
