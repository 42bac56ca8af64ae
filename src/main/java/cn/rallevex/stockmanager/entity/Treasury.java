/*
 * Warehouse record that can travel inside an Intent as a Parcelable.
 */
package cn.rallevex.stockmanager.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 门店（库房）；门店数据页经 Intent 收到门店列表
 */
public class Treasury implements Parcelable {

    public long warehouseId;
    public String warehouseCode;
    public String warehouseName;
    public int status;

    public Treasury() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them (long, string, string, int);
     * changing one order without the other mixes up the fields.
     */
    protected Treasury(Parcel in) {
        warehouseId = in.readLong();
        warehouseCode = in.readString();
        warehouseName = in.readString();
        status = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(warehouseId);
        dest.writeString(warehouseCode);
        dest.writeString(warehouseName);
        dest.writeInt(status);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Android needs this static CREATOR to rebuild Treasury objects and arrays from a Parcel.
     */
    public static final Creator<Treasury> CREATOR = new Creator<Treasury>() {
        @Override
        public Treasury createFromParcel(Parcel in) {
            return new Treasury(in);
        }

        @Override
        public Treasury[] newArray(int size) {
            return new Treasury[size];
        }
    };
}
