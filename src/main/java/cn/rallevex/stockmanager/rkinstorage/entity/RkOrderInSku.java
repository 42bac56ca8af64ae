/*
 * Parcelable model of one product line in an order, holding its identity, barcodes, due and actual
 * quantities, shelf-life settings, batch entries, and a progress state. The state codes 1, 3 and 5
 * rise as the product moves forward, and RkOrderDetailResult sorts products by that number.
 * writeToParcel and the Parcel constructor handle the fields in the same order, which differs from
 * the order they are declared in, so both must change together.
 */
package cn.rallevex.stockmanager.rkinstorage.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RkOrderInSku implements Parcelable {
    //状态: 未入库
    public static final int STATE_IN_NOT = 1;
    //状态: 入库中
    public static final int STATE_IN_ING = 3;
    //状态: 入库完成
    public static final int STATE_IN_OK = 5;

    /**
     * Stays at not started unless RkOrderDetailResult sets another state.
     */
    public int state = STATE_IN_NOT;
    public String id;
    public String skuId;
    public String skuName;
    public String upc;
    public List<String> upcList;

    public long dueInQty;
    /**
     * Filled from the local operation record's realInCount when authority is 0.
     */
    public long realInQty;
    /**
     * Compared with dueInQty to set the state when authority is not 0.
     */
    public long factInQty;
    //出数量
    public long dueOutQty;
    public long factOutQty;
    /**
     * 虚拟库存库位
     */
    public String storeAreaName;
    public String skuImgUrl;

    /**
     * 是否需要采集生产日期,0表示不需要,1表示需要
     */
    public int isNeedProduceDate;
    /**
     * 0:实到数量只能为应到数量的整数倍，
     * 1:实到数量开放输入，不用受到限制
     */
    public int canFactBigThanDue;
    /**
     * 保质期
     */
    public long guaranteePeriod;
    /**
     * 0:普通，1:已冻结 , 大于1 表示该 Rk订单中有这个商品。
     */
    public int alreadyStatus;

    /**
     * Per-batch entries of type WarehouseInCheckVO, carried through the Parcel with their CREATOR.
     */
    public List<WarehouseInCheckVO> warehouseInCheckVOList;

    /**
     * 对待处理数据中的出入库商品进行区分 , 0 入库商品 。 1 出库商品   本地区分数据使用
     */
    public int skuType;

    public RkOrderInSku() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go out in this order and are read back in exactly this order in
        // RkOrderInSku(Parcel).
        dest.writeString(this.id);
        dest.writeString(this.skuId);
        dest.writeString(this.skuName);
        dest.writeString(this.upc);
        dest.writeStringList(this.upcList);
        dest.writeString(this.storeAreaName);
        dest.writeLong(this.guaranteePeriod);
        dest.writeLong(this.dueInQty);
        dest.writeLong(this.dueOutQty);
        dest.writeLong(this.realInQty);
        dest.writeLong(this.factOutQty);
        dest.writeLong(this.factInQty);
        dest.writeInt(this.state);
        dest.writeInt(this.alreadyStatus);
        dest.writeString(this.skuImgUrl);
        dest.writeInt(this.isNeedProduceDate);
        dest.writeInt(this.canFactBigThanDue);
        dest.writeInt(this.skuType);

        dest.writeTypedList(this.warehouseInCheckVOList);
    }

    protected RkOrderInSku(Parcel in) {
        this.id = in.readString();
        this.skuId = in.readString();
        this.skuName = in.readString();
        this.upc = in.readString();
        this.upcList = in.createStringArrayList();
        this.storeAreaName = in.readString();
        this.guaranteePeriod = in.readLong();
        this.dueInQty = in.readLong();
        this.dueOutQty = in.readLong();
        this.realInQty = in.readLong();
        this.factOutQty = in.readLong();
        this.factInQty = in.readLong();
        this.state = in.readInt();
        this.alreadyStatus = in.readInt();
        this.skuImgUrl = in.readString();
        this.isNeedProduceDate = in.readInt();
        this.canFactBigThanDue = in.readInt();
        this.skuType = in.readInt();
        // The batch list comes last, both when writing and when reading.
        this.warehouseInCheckVOList = in.createTypedArrayList(WarehouseInCheckVO.CREATOR);
    }

    /**
     * Used by Android to rebuild a product line from a Parcel, for example inside RkOrder's lists.
     */
    public static final Creator<RkOrderInSku> CREATOR = new Creator<RkOrderInSku>() {
        @Override
        public RkOrderInSku createFromParcel(Parcel source) {
            return new RkOrderInSku(source);
        }

        @Override
        public RkOrderInSku[] newArray(int size) {
            return new RkOrderInSku[size];
        }
    };
}
