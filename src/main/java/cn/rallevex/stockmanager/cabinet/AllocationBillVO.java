/*
 * Carries one shelving task, with its header fields and product lines, and flattens it into a
 * Parcel so it can travel as an Intent extra. writeToParcel and the Parcel constructor must handle
 * the fields in the same order with matching types, and CREATOR is what the platform uses to
 * rebuild the object.
 */
package cn.rallevex.stockmanager.cabinet;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AllocationBillVO implements Parcelable {
    public long taskId;       //退管柜上架任务唯一标识
    public String allocationCode;  //上架任务编码
    public String outWarehouseCode;  //暂存区码
    public String outWarehouseName;  //暂存区名称
    public String createTime;  //任务创建时间
    public String sortingProductTypeName;  //分拣品种
    public int skuNum;  //分拣SKU数
    public int factTotalQty;  //实际上架总件数
    public List<AllocationProductVO> productVOList;

    public AllocationBillVO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.taskId);
        dest.writeString(this.allocationCode);
        dest.writeString(this.outWarehouseCode);
        dest.writeString(this.outWarehouseName);
        dest.writeString(this.createTime);
        dest.writeString(this.sortingProductTypeName);
        dest.writeInt(this.skuNum);
        dest.writeInt(this.factTotalQty);
        // A null product list is written as a length marker and comes back as null from
        // createTypedArrayList, so readers must still check productVOList for null.
        dest.writeTypedList(this.productVOList);
    }

    /**
     * Reads in exactly the write order: one long, five strings, two ints, then the typed list;
     * adding a field on only one side shifts every later read.
     */
    protected AllocationBillVO(Parcel in) {
        this.taskId = in.readLong();
        this.allocationCode = in.readString();
        this.outWarehouseCode = in.readString();
        this.outWarehouseName = in.readString();
        this.createTime = in.readString();
        this.sortingProductTypeName = in.readString();
        this.skuNum = in.readInt();
        this.factTotalQty = in.readInt();
        this.productVOList = in.createTypedArrayList(AllocationProductVO.CREATOR);
    }

    public static final Creator<AllocationBillVO> CREATOR = new Creator<AllocationBillVO>() {
        @Override
        public AllocationBillVO createFromParcel(Parcel source) {
            return new AllocationBillVO(source);
        }

        @Override
        public AllocationBillVO[] newArray(int size) {
            return new AllocationBillVO[size];
        }
    };
}
