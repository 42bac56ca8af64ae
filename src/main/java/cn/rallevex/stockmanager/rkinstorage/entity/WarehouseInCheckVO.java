/*
 * Holds the quality-check result for one stocked-in item batch: an id, production and expiry
 * dates, the actual and broken quantities, and exception details. Like the other entities it is
 * Parcelable, writing and reading its fields in one fixed order.
 */
package cn.rallevex.stockmanager.rkinstorage.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class WarehouseInCheckVO implements Parcelable {
    // 质检商品批次id
    public long checkId;
    // 生产日期
    public String produceDate;
    // 过期日期
    public String expireDate;
    // 实际入库数量
    public long factInQty = -1;
    // 损坏数量, 默认-1
    public int brokenQty = -1;
    // 质检异常类型
    public int exceptionType;
    // 质检异常描述
    public String exceptionDesc;
    // 质检异常照片url
    public String exceptionPicUrl;

    public WarehouseInCheckVO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order here must match the read order in the Parcel constructor field for field,
        // including the long versus int widths.
        dest.writeLong(this.checkId);
        dest.writeString(this.produceDate);
        dest.writeString(this.expireDate);
        dest.writeLong(this.factInQty);
        dest.writeInt(this.brokenQty);
        // exceptionType is an int here, unlike the String field in SkuOperateBatchVO, so it is
        // written with writeInt and must be read back with readInt.
        dest.writeInt(this.exceptionType);
        dest.writeString(this.exceptionDesc);
        dest.writeString(this.exceptionPicUrl);
    }

    protected WarehouseInCheckVO(Parcel in) {
        this.checkId = in.readLong();
        this.produceDate = in.readString();
        this.expireDate = in.readString();
        this.factInQty = in.readLong();
        this.brokenQty = in.readInt();
        this.exceptionType = in.readInt();
        this.exceptionDesc = in.readString();
        this.exceptionPicUrl = in.readString();
    }

    public static final Parcelable.Creator<WarehouseInCheckVO> CREATOR = new Parcelable.Creator<WarehouseInCheckVO>() {
        @Override
        public WarehouseInCheckVO createFromParcel(Parcel source) {
            return new WarehouseInCheckVO(source);
        }

        @Override
        public WarehouseInCheckVO[] newArray(int size) {
            return new WarehouseInCheckVO[size];
        }
    };
}
