package com.drarinex.musciextract.module.detail.entrance;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarinex.musciextract.module.adapter.AudioAdapter;

import java.util.ArrayList;

/**
 * Parcelable holder for one item, a list of more items, a DetailUnitConf and part flags, so they
 * can be passed together in a Parcel.
 */
public class DetailDataBuilder$DetailData implements Parcelable {

    public static final Creator<DetailDataBuilder$DetailData> CREATOR = new Creator<DetailDataBuilder$DetailData>() {
        /**
         * 从序列化后的对象中创建原始对象
         */
        @Override
        public DetailDataBuilder$DetailData createFromParcel(Parcel in) {
            return new DetailDataBuilder$DetailData(in);
        }

        /**
         * 创建指定长度的原始对象数组
         */
        @Override
        public DetailDataBuilder$DetailData[] newArray(int size) {
            return new DetailDataBuilder$DetailData[size];
        }
    };
    private AudioAdapter.ItemData mItemData;

    private ArrayList<AudioAdapter.ItemData> mMoreItemDatas;

    private DetailUnitConf mConf;
    /**
     * Stays -1 unless a Parcel supplies another value, because no setter changes it.
     */
    private int mPartFlags = -1;


    /**
     * 从序列化后的对象中创建原始对象
     */
    protected DetailDataBuilder$DetailData(Parcel in) {
        mItemData = in.readParcelable(AudioAdapter.ItemData.class.getClassLoader());
        // A null list written by writeTypedList comes back as null here, not as an empty list.
        mMoreItemDatas = in.createTypedArrayList(AudioAdapter.ItemData.CREATOR);
        mConf = in.readParcelable(DetailUnitConf.class.getClassLoader());
        mPartFlags = in.readInt();
    }

    public DetailDataBuilder$DetailData() {
    }

    public DetailUnitConf getConf() {
        return mConf;
    }

    public AudioAdapter.ItemData getItemData() {
        return mItemData;
    }

    public ArrayList<AudioAdapter.ItemData> getMoreItemDatas() {
        return mMoreItemDatas;
    }

    public void setConf(DetailUnitConf conf) {
        mConf = conf;
    }

    public void setItemData(AudioAdapter.ItemData itemData) {
        mItemData = itemData;
    }

    public void setMoreItemDatas(ArrayList<AudioAdapter.ItemData> list) {
        mMoreItemDatas = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Only mItemData and mPartFlags are printed. The more items and the config are left out.
        return "DetailData{" +
                "mItemData=" + (mItemData != null ? mItemData.toString() : "null") +
                ", mPartFlags=" + mPartFlags +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // 将类的数据写入外部提供的Parcel中
        dest.writeParcelable(mItemData, flags);
        // The order here is the format the Parcel constructor reads. Add any new field at the same
        // position on both sides.
        dest.writeTypedList(mMoreItemDatas);
        dest.writeParcelable(mConf, flags);
        dest.writeInt(mPartFlags);
    }
}
