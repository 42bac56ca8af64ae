/*
 * Pairs a numeric exception code with its display name and makes the pair Parcelable, writing the
 * type and then the name and reading them back in that order.
 */
package cn.rallevex.stockmanager.rkinstorage.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class WarehouseInExceptionTypeVO implements Parcelable {
    // 异常码
    public int type;
    // 异常名称
    public String name;

    public WarehouseInExceptionTypeVO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.name);
    }

    protected WarehouseInExceptionTypeVO(Parcel in) {
        this.type = in.readInt();
        this.name = in.readString();
    }

    /**
     * Android finds this static field by name when it unmarshals; createFromParcel delegates to
     * the Parcel constructor.
     */
    public static final Parcelable.Creator<WarehouseInExceptionTypeVO> CREATOR = new Parcelable.Creator<WarehouseInExceptionTypeVO>() {
        @Override
        public WarehouseInExceptionTypeVO createFromParcel(Parcel source) {
            return new WarehouseInExceptionTypeVO(source);
        }

        @Override
        public WarehouseInExceptionTypeVO[] newArray(int size) {
            return new WarehouseInExceptionTypeVO[size];
        }
    };
}
