/*
 * Parcelable request that saves one operation on a product of an order: the order and SKU ids, the
 * quantity, the time, a remark, the batch details and the broken quantity. warehouseId is set from
 * the currently selected store when the object is created. writeToParcel and the Parcel
 * constructor list the fields in the same order.
 */
package cn.rallevex.stockmanager.rkinstorage.entity;

import android.os.Parcel;
import android.os.Parcelable;

import cn.rallevex.scaffold.common.CommonUtils;

import java.util.List;

public class SaveStorageSkuOperateRequest implements Parcelable {
    /**
     * warehouseId : 101  //(必传)
     * orderId : 1
     * id : 1
     * skuId : 1
     * operateQty : 1
     * operateTime : 1
     * remark : 1
     */

    public String warehouseId = "" + CommonUtils.getSelectedStoreInfo().stationId; //(必传)
    public String orderId;
    /**
     * Operation type code, sent as given; nothing here sets its value.
     */
    public int type;
    /**
     * 快捷操作
     * 1 表示快捷操作
     * 0 表示显示的界面点击操作
     */
    public int quickOperation;

    /*以下是需要上传的商品信息*/
    public String id;   //(必传)
    public String skuId;    //(必传)
    /**
     * Stored as int, while the quantities in the order models are long.
     */
    public int operateQty; //操作数量
    public long operateTime;    //(必传)
    public String remark;   //(必传)
    /**
     * Per-batch details sent with the operation, carried through the Parcel with
     * SkuOperateBatchVO.CREATOR.
     */
    public List<SkuOperateBatchVO> skuBatchVOList;
    //破损数量
    public int brokenQty;

    /**
     * The field initializer fills warehouseId from the selected store's stationId when the object
     * is built.
     */
    public SaveStorageSkuOperateRequest() {
    }

    /**
     * The warehouseId initializer runs here as well, so a selected store is needed even when
     * unparceling; the value read next then replaces it.
     */
    protected SaveStorageSkuOperateRequest(Parcel in) {
        this.warehouseId = in.readString();
        this.orderId = in.readString();
        this.type = in.readInt();
        this.quickOperation = in.readInt();
        this.id = in.readString();
        this.skuId = in.readString();
        this.operateQty = in.readInt();
        this.operateTime = in.readLong();
        this.remark = in.readString();
        this.skuBatchVOList = in.createTypedArrayList(SkuOperateBatchVO.CREATOR);
        this.brokenQty = in.readInt();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Must stay in the same order as the reads in SaveStorageSkuOperateRequest(Parcel).
        parcel.writeString(this.warehouseId);
        parcel.writeString(this.orderId);
        parcel.writeInt(this.type);
        parcel.writeInt(this.quickOperation);
        parcel.writeString(this.id);
        parcel.writeString(this.skuId);
        parcel.writeInt(this.operateQty);
        parcel.writeLong(this.operateTime);
        parcel.writeString(this.remark);
        parcel.writeTypedList(this.skuBatchVOList);
        parcel.writeInt(this.brokenQty);
    }

    /**
     * Used by Android to rebuild the request from a Parcel and to allocate arrays of it.
     */
    public static final Parcelable.Creator<SaveStorageSkuOperateRequest> CREATOR = new Parcelable.Creator<SaveStorageSkuOperateRequest>() {

        @Override
        public SaveStorageSkuOperateRequest createFromParcel(Parcel parcel) {
            return new SaveStorageSkuOperateRequest(parcel);
        }

        @Override
        public SaveStorageSkuOperateRequest[] newArray(int i) {
            return new SaveStorageSkuOperateRequest[i];
        }
    };


}
