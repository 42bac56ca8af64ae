/*
 * Holds one product line of an allocation bill and carries it between Android components as a
 * Parcelable. Gson fills the fields by name from the detail response.
 * AllocationDeatailResult.parserT may then rewrite realQty, state and skuBatchVOList, and
 * AllocationDetailAdapter renders each line. writeToParcel and the Parcel constructor must keep
 * exactly the same field order and types, because Parcel data carries no field names.
 */
package cn.rallevex.stockmanager.allocate;

import android.os.Parcel;
import android.os.Parcelable;

import cn.rallevex.stockmanager.rkinstorage.entity.SkuOperateBatchVO;

import java.util.List;

public class AllocationBillProductVO implements Parcelable {
        public long id;
        /**
         * Turned into a string, skuId and the bill id together key the local operation-record
         * lookup in parserT.
         */
        public long skuId;
        /** SKU-国条码 */
        public String upc;
        /** sku名称 */
        public String skuName;
        /**shouldQuantity 调出商品数量,应收货*/
        public int needQty;
        /**shouldEliminatedQuantity 需要剔除的数量,应收货-实收货*/
        public int abnormalQty;
        /** 商品实际收货数量 */
        public String realQty = "";
        /** 入库实收 */
        public int factQty = 0;
        //自定义三状态 1 等待  3部分入库  5 全部入库
        public int state;
        /** 动碰货位编号 */
        public String cellCode;
        /** 推荐数量 */
        public int recommendQty;
        //是否已经打箱
        public int alreadyStatus = 0;
        /** 实操条码列表 */
        public List<String> upcList;
        //商品主图
        public String skuImgUrl;
        //是否需要录入生产日期
        public int isNeedProduceDate;
        //sku二标信息
        public List<SkuOperateBatchVO> skuBatchVOList;
        //商品类型1：普通商品2：临保商品3：残次品4：特价品
        public int skuType;

        /**
         * Gson uses this no-argument constructor. It leaves realQty empty rather than null,
         * factQty and alreadyStatus at zero, and the lists null.
         */
        public AllocationBillProductVO() {

        }

        @Override
        public int describeContents() {
                // No file descriptors are written, so no content flags are reported.
                return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
                // The write order here, which differs from the declaration order, is the wire
                // format. Each value must be read back at the same position in the Parcel
                // constructor.
                dest.writeLong(this.id);
                dest.writeLong(this.skuId);
                dest.writeString(this.skuName);
                dest.writeInt(this.needQty);
                dest.writeInt(this.abnormalQty);
                dest.writeString(this.realQty);
                dest.writeString(this.cellCode);
                dest.writeString(this.upc);
                dest.writeInt(this.recommendQty);
                dest.writeInt(this.state);
                dest.writeInt(this.factQty);
                // A null upcList is written as a null marker and comes back null from
                // createStringArrayList, not as an empty list.
                dest.writeStringList(this.upcList);
                dest.writeInt(this.alreadyStatus);
                dest.writeString(this.skuImgUrl);
                dest.writeInt(this.isNeedProduceDate);
                // Each batch element is flattened through its own writeToParcel, and the reader
                // rebuilds them with SkuOperateBatchVO.CREATOR.
                dest.writeTypedList(this.skuBatchVOList);
                dest.writeInt(this.skuType);
        }

        /**
         * Reads the fields in the exact order writeToParcel wrote them. A new field needs its
         * write and its read at matching positions, or every later field is misread.
         */
        protected AllocationBillProductVO(Parcel in) {
                this.id = in.readLong();
                this.skuId = in.readLong();
                this.skuName = in.readString();
                this.needQty = in.readInt();
                this.abnormalQty = in.readInt();
                this.realQty = in.readString();
                this.cellCode = in.readString();
                this.upc = in.readString();
                this.recommendQty = in.readInt();
                this.state = in.readInt();
                this.factQty = in.readInt();
                this.upcList = in.createStringArrayList();
                this.alreadyStatus = in.readInt();
                this.skuImgUrl = in.readString();
                this.isNeedProduceDate = in.readInt();
                this.skuBatchVOList = in.createTypedArrayList(SkuOperateBatchVO.CREATOR);
                this.skuType = in.readInt();
        }

        /**
         * Parcel readers use this to rebuild a line, as does createTypedArrayList in
         * AllocationBillVO when it restores the products list.
         */
        public static final Creator<AllocationBillProductVO> CREATOR = new Creator<AllocationBillProductVO>() {
                @Override
                public AllocationBillProductVO createFromParcel(Parcel source) {
                        return new AllocationBillProductVO(source);
                }

                @Override
                public AllocationBillProductVO[] newArray(int size) {
                        // Returns an array of nulls for the framework to fill.
                        return new AllocationBillProductVO[size];
                }
        };
}
