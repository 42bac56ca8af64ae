/*
 * Parcelable model of one inbound order as it comes from the order-detail response: ids, warehouse
 * and supplier data, the booked time, SKU and quantity totals, type and authority flags, the in
 * and out product lists, and exception types. Because it is Parcelable, it can be passed whole
 * between Android components through a Parcel. writeToParcel and the Parcel constructor must
 * handle the same fields in the same order and with the same types, so a new field has to be added
 * to both at matching positions. RkOrderDetailResult reads operateAuthority to decide how each
 * product's state is worked out.
 */
package cn.rallevex.stockmanager.rkinstorage.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RkOrder implements Parcelable {
    /**
     * 这个ID是根据warehouseInType去区分, 京东的ID是warehouseOutId ,达达的ID是warehouseInId 。
     * <p>
     * ascription 1 京东  2自营
     * <p>
     * 2353106
     */
    public String warehouseInId;

    /**
     * JD23142
     */
    public String jdBoxCode;

    /**
     * 1:sto   为京东渠道
     * 2:apply 自营-申请单
     * 3:reserve 为预约单，目前只用于人工确认筐
     * 4:dispatch 自营-调度单
     * 5:subOrder 子单
     */
    public int warehouseInType;

    /**
     * Jd0153100002494
     */
    public String warehouseOutId;


    public String warehouseName;

    public String warehouseCode;

    /**
     * 京东单独字段
     * 商家名称
     */
    public String supplierName;
    //预约日期
    public String bespeakTime;
    //实际SKU数
    public int factSkuNum;
    //应收SKU数
    public int skuNum;
    //应收数量
    public long totalQty;
    //实操数量
    public long realInCount;
    //实际总数量
    public long factTotalQty;

    /**
     * 1、即时
     * 2、次日
     */
    public int warehouseType;

    /**
     * 1、担任 job
     * 0、zhu   mine
     */
    public int operateAuthority;

    /**
     * 订单商品
     */
    public List<RkOrderInSku> warehouseInProductVOList;

    /**
     * Outbound product lines, using the same RkOrderInSku type as the inbound list.
     */
    public List<RkOrderInSku> warehouseOutProductVOList;

    /**
     * 异常类型列表
     */
    public List<WarehouseInExceptionTypeVO> exceptionTypeList;

    /**
     * No-argument constructor used when Gson builds an order from JSON in RkOrderDetailResult.
     */
    public RkOrder() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order here is the read order in RkOrder(Parcel); the two lists must stay in step
        // or every later field is read wrongly.
        dest.writeString(this.warehouseInId);
        dest.writeString(this.jdBoxCode);
        dest.writeInt(this.warehouseInType);
        dest.writeString(this.warehouseOutId);
        dest.writeString(this.warehouseName);
        dest.writeString(this.warehouseCode);
        dest.writeString(this.supplierName);
        dest.writeString(this.bespeakTime);
        dest.writeInt(this.factSkuNum);
        dest.writeInt(this.skuNum);
        dest.writeLong(this.totalQty);
        dest.writeLong(this.realInCount);
        dest.writeLong(this.factTotalQty);
        dest.writeInt(this.warehouseType);
        dest.writeInt(this.operateAuthority);
        // Each list is written with its element type's own writeToParcel and rebuilt through that
        // type's CREATOR.
        dest.writeTypedList(this.warehouseInProductVOList);
        dest.writeTypedList(this.warehouseOutProductVOList);
        dest.writeTypedList(this.exceptionTypeList);
    }

    protected RkOrder(Parcel in) {
        this.warehouseInId = in.readString();
        this.jdBoxCode = in.readString();
        this.warehouseInType = in.readInt();
        this.warehouseOutId = in.readString();
        this.warehouseName = in.readString();
        this.warehouseCode = in.readString();
        this.supplierName = in.readString();
        this.bespeakTime = in.readString();
        this.factSkuNum = in.readInt();
        this.skuNum = in.readInt();
        this.totalQty = in.readLong();
        this.realInCount = in.readLong();
        this.factTotalQty = in.readLong();
        this.warehouseType = in.readInt();
        this.operateAuthority = in.readInt();
        // Rebuilds the lists through each element type's CREATOR, in the order they were written.
        this.warehouseInProductVOList = in.createTypedArrayList(RkOrderInSku.CREATOR);
        this.warehouseOutProductVOList = in.createTypedArrayList(RkOrderInSku.CREATOR);
        this.exceptionTypeList = in.createTypedArrayList(WarehouseInExceptionTypeVO.CREATOR);
    }

    /**
     * Used by Android to rebuild an order from a Parcel and to allocate arrays of orders.
     */
    public static final Creator<RkOrder> CREATOR = new Creator<RkOrder>() {
        @Override
        public RkOrder createFromParcel(Parcel source) {
            return new RkOrder(source);
        }

        @Override
        public RkOrder[] newArray(int size) {
            return new RkOrder[size];
        }
    };
}
