/*
 * Describes one replenishment order, including its department list and its per-category product
 * lists, and can pass through a Parcel. The Parcel constructor and writeToParcel handle all twelve
 * fields in the same order. productCategoryList is written with writeTypedList and read back
 * through ReplenishmentProductCategoryDTO.CREATOR, so that element type has to stay Parcelable
 * with a matching CREATOR.
 */
package cn.rallevex.stockmanager.entity;

import android.os.Parcel;
import android.os.Parcelable;

import cn.rallevex.stockmanager.replenishment.ReplenishmentProductCategoryDTO;

import java.util.List;

public class ReplenishmentOrderInfo implements Parcelable {


    public long id;
    public String departmentName;
    public List<String> departmentList;
    public int skuDueIn;
    public int skuCountDueIn;
    public int skuHaveIn;
    public int skuCountHaveIn;
    public int status;
    public String operatePin;
    public  int remindCancelTime;
    public String orderFinishDate;
    public List<ReplenishmentProductCategoryDTO> productCategoryList;// 品类商品列表


    public ReplenishmentOrderInfo() {
    }

    protected ReplenishmentOrderInfo(Parcel in) {
        id = in.readLong();
        departmentName = in.readString();
        // A null departmentList is written as a -1 length and comes back as null rather than an
        // empty list.
        departmentList = in.createStringArrayList();
        skuDueIn = in.readInt();
        skuCountDueIn = in.readInt();
        skuHaveIn = in.readInt();
        skuCountHaveIn = in.readInt();
        status = in.readInt();
        operatePin = in.readString();
        remindCancelTime = in.readInt();
        orderFinishDate = in.readString();
        // createTypedArrayList builds each element with the DTO's CREATOR. It returns null when
        // the written list was null.
        productCategoryList = in.createTypedArrayList(ReplenishmentProductCategoryDTO.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must mirror the Parcel constructor field for field: the long id, then
        // strings, string list, ints, and the typed list last.
        dest.writeLong(id);
        dest.writeString(departmentName);
        dest.writeStringList(departmentList);
        dest.writeInt(skuDueIn);
        dest.writeInt(skuCountDueIn);
        dest.writeInt(skuHaveIn);
        dest.writeInt(skuCountHaveIn);
        dest.writeInt(status);
        dest.writeString(operatePin);
        dest.writeInt(remindCancelTime);
        dest.writeString(orderFinishDate);
        dest.writeTypedList(productCategoryList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild orders from a Parcel, including when they sit inside typed
     * lists or arrays.
     */
    public static final Creator<ReplenishmentOrderInfo> CREATOR = new Creator<ReplenishmentOrderInfo>() {
        @Override
        public ReplenishmentOrderInfo createFromParcel(Parcel in) {
            return new ReplenishmentOrderInfo(in);
        }

        @Override
        public ReplenishmentOrderInfo[] newArray(int size) {
            return new ReplenishmentOrderInfo[size];
        }
    };
}
