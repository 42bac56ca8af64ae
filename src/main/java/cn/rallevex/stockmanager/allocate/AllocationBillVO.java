/*
 * Models an allocation bill header with its product lines, as returned by the detail request, and
 * passes it between Android components as a Parcelable. Gson fills it from the result field of
 * AllocationDeatailResult. parserT may then replace realQty with a local count and rewrite each
 * product's state before sorting the products. The nested products list is parceled as typed
 * elements, so the write and read sequences must stay aligned down to that last field.
 */
package cn.rallevex.stockmanager.allocate;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AllocationBillVO implements Parcelable {
        /**
         * Turned into a string, this is the order id that parserT uses for local record lookups.
         */
        public long id;
        //调拨单号
        public String code;
        /** 状态-10：已创建；50:部分收货；51:已完成(已经在查询时根据db表单据完成状态改为51) */
        public int status;
        /** 状态名称 */
        public String statusName;
        /** 仓库编码 */
        public String warehouseCode;
        /** 仓库名称 */
        public String warehouseName;
        //出仓DC
        public String outWarehouseName;
        //入仓DC
        public String inWarehouseName;
        /**totalQuantity 总商品数量,应收货*/
        public int totalNeedQty;
        /**skuQuantity sku数量*/
        public int skuNum;
        /**商品实际收货数量*/
        public int realQty;
        //入库实收
        public int factTotalQty;
        //入库实收sku
        public int factSkuNum;
        //单据类型
        public int billType;
        //单据信息：上面单据类型的描述（替换、断货、临保、积压）
        public String billTypeName;
        //是否预警单据 1=是 0=否
        public int needReview;
        //预警原因：替换、断货、临保、积压
        public String reasonStr;

        /**
         * parserT sorts this list in place, so anything holding the same list sees the sorted
         * order. It stays null when the response has no products.
         */
        public List<AllocationBillProductVO> products;

        /**
         * Gson uses this constructor, so quantities start at zero and the strings and products
         * start at null until the JSON fills them.
         */
        public AllocationBillVO() {

        }

        @Override
        public int describeContents() {
                return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
                // statusName is written before status, against the declaration order. The Parcel
                // constructor mirrors this, so both must change together.
                dest.writeLong(this.id);
                dest.writeString(this.code);
                dest.writeString(this.statusName);
                dest.writeInt(this.status);
                dest.writeString(this.warehouseCode);
                dest.writeString(this.warehouseName);
                dest.writeInt(this.totalNeedQty);
                dest.writeInt(this.realQty);
                dest.writeInt(this.skuNum);
                dest.writeInt(this.billType);
                dest.writeString(this.billTypeName);
                dest.writeInt(this.needReview);
                dest.writeInt(this.factTotalQty);
                dest.writeString(this.reasonStr);
                dest.writeString(this.outWarehouseName);
                dest.writeString(this.inWarehouseName);
                dest.writeInt(this.factSkuNum);
                // The products list is written last. The reader rebuilds it with
                // AllocationBillProductVO.CREATOR, which in turn restores each line's batch list.
                dest.writeTypedList(this.products);
        }

        /**
         * Reads the fields back in write order. A mismatch in order or type, such as readString
         * against writeInt, misreads every field after it.
         */
        protected AllocationBillVO(Parcel in) {
                this.id = in.readLong();
                this.code = in.readString();
                this.statusName = in.readString();
                this.status = in.readInt();
                this.warehouseCode = in.readString();
                this.warehouseName = in.readString();
                this.totalNeedQty = in.readInt();
                this.realQty = in.readInt();
                this.skuNum = in.readInt();
                this.billType = in.readInt();
                this.billTypeName = in.readString();
                this.needReview = in.readInt();
                this.factTotalQty = in.readInt();
                this.reasonStr = in.readString();
                this.outWarehouseName = in.readString();
                this.inWarehouseName = in.readString();
                this.factSkuNum = in.readInt();
                this.products = in.createTypedArrayList(AllocationBillProductVO.CREATOR);
        }

        /**
         * Parcel and Intent extras use this to recreate a bill.
         */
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
