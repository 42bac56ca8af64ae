/*
 * Holds one production batch a user enters for a SKU during stock-in: the production date, the
 * quantity as text, a broken count and quality-exception details. It is Parcelable, so it can be
 * written to an Android Parcel and rebuilt from one.
 */
package cn.rallevex.stockmanager.rkinstorage.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SkuOperateBatchVO implements Parcelable {
    // 生产日期
    public String produceDateStr;
    // 入库数量
    public String batchQty = "";
    // 损坏数量, 默认-1
    public int brokenQty = -1;
    // 质检异常类型
    public String exceptionType;
    // 质检异常描述
    public String exceptionDesc;
    // 质检异常照片url
    public String exceptionPicUrl;

    public SkuOperateBatchVO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order, and the Parcel constructor reads them back in that
        // same order. Adding or reordering a field means changing both places, or values land in
        // the wrong fields.
        dest.writeString(this.produceDateStr);
        dest.writeString(this.batchQty);
        dest.writeInt(this.brokenQty);
        dest.writeString(this.exceptionType);
        dest.writeString(this.exceptionDesc);
        dest.writeString(this.exceptionPicUrl);
    }

    protected SkuOperateBatchVO(Parcel in) {
        this.produceDateStr = in.readString();
        this.batchQty = in.readString();
        this.brokenQty = in.readInt();
        this.exceptionType = in.readString();
        this.exceptionDesc = in.readString();
        this.exceptionPicUrl = in.readString();
    }

    public static final Parcelable.Creator<SkuOperateBatchVO> CREATOR = new Parcelable.Creator<SkuOperateBatchVO>() {
        @Override
        public SkuOperateBatchVO createFromParcel(Parcel source) {
            return new SkuOperateBatchVO(source);
        }

        @Override
        public SkuOperateBatchVO[] newArray(int size) {
            return new SkuOperateBatchVO[size];
        }
    };
}
