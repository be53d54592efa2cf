/*
 * Carries a detail page's input across Android activities as a Parcelable: the chosen row, further
 * rows, a unit configuration and a flags int. writeToParcel and the Parcel constructor must handle
 * the fields in the same order (item, list, conf, flags), because a Parcel is read back by
 * position rather than by name. Several getters and setters are alias pairs that read or write the
 * same field.
 */
package com.drarinex.musciextract.module.detail.entrance;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarinex.musciextract.module.adapter.AudioAdapter;

import java.util.ArrayList;

/**
 * Holds the DetailData type that carries a detail page's input between activities.
 */
public class DetailDataBuilder {

    public static class DetailData implements Parcelable {

        /**
         * Android's Parcel machinery uses CREATOR to rebuild DetailData objects; it hands each
         * parcel to the protected Parcel constructor.
         */
        public static final Creator<DetailData> CREATOR = new Creator<DetailData>() {
            /**
             * 从序列化后的对象中创建原始对象
             */
            @Override
            public DetailData createFromParcel(Parcel in) {
                return new DetailData(in);
            }

            /**
             * 创建指定长度的原始对象数组
             */
            @Override
            public DetailData[] newArray(int size) {
                return new DetailData[size];
            }
        };
        private AudioAdapter.ItemData mItemData;

        private ArrayList<AudioAdapter.ItemData> mMoreItemDatas;

        private DetailUnitConf mConf;
        /**
         * Starts at -1 and is set only by reading a parcel; toString reports it.
         */
        private int mPartFlags = -1;


        /**
         * 从序列化后的对象中创建原始对象
         */
        protected DetailData(Parcel in) {
            // These reads must mirror writeToParcel step by step; swapping any two would read the
            // wrong bytes into each field.
            mItemData = in.readParcelable(AudioAdapter.ItemData.class.getClassLoader());
            // A list written as null by writeTypedList comes back here as null, not as an empty
            // list.
            mMoreItemDatas = in.createTypedArrayList(AudioAdapter.ItemData.CREATOR);
            mConf = in.readParcelable(DetailUnitConf.class.getClassLoader());
            mPartFlags = in.readInt();
        }

        public DetailData() {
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

        /** Same value as getConf(), under the name some callers use. */
        public DetailUnitConf getUnitConf() {
            return mConf;
        }

        /** Same value as setConf(), under the name some callers use. */
        public void setUnitConf(DetailUnitConf conf) {
            mConf = conf;
        }

        public void setItemData(AudioAdapter.ItemData itemData) {
            mItemData = itemData;
        }

        public void setMoreItemDatas(ArrayList<AudioAdapter.ItemData> list) {
            mMoreItemDatas = list;
        }

        /** Same value as setMoreItemDatas(), under the name some callers use. */
        public void setItemDataList(ArrayList<AudioAdapter.ItemData> list) {
            mMoreItemDatas = list;
        }

        @Override
        public int describeContents() {
            // 0 means the parcelled contents hold no file descriptors.
            return 0;
        }

        @Override
        public String toString() {
            // Only the item and flags are printed; the list and conf are left out.
            return "DetailData{" +
                    "mItemData=" + (mItemData != null ? mItemData.toString() : "null") +
                    ", mPartFlags=" + mPartFlags +
                    '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // 将类的数据写入外部提供的Parcel中
            dest.writeParcelable(mItemData, flags);
            // Whatever order is written here, the Parcel constructor must read in the same order.
            dest.writeTypedList(mMoreItemDatas);
            dest.writeParcelable(mConf, flags);
            dest.writeInt(mPartFlags);
        }
    }
}
