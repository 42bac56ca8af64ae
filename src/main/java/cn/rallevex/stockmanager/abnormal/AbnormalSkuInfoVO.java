/*
 * Describes one stocked item for abnormal-stock reporting: its identifiers, name, cell code, total
 * stock, its batches, the reasons to choose from with a separate damage reason list, and the item
 * type. It is Parcelable so it can be passed between screens, with the nested batches written
 * through the batch type's own parcel code.
 */
package cn.rallevex.stockmanager.abnormal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AbnormalSkuInfoVO implements Parcelable {

    public long skuId;
    public String upc;
    public String skuName;
    public String cellCode;
    public int totalStockQty;
    /**
     * 异常批次
     */
    public List<AbnormalSkuBatchVO> abnormalSkuBatchVOList;

    /**
     * 全部原因
     */
    public List<String> reasonList;
    /*破损原因*/
    public List<String> badReasonList;
    /**
     * A value of 1 is what SkuBatchAdapter treats as a weighed item when it formats quantities.
     */
    public int skuType;
    public String imgUrl;



    public AbnormalSkuInfoVO() {

    }

    /**
     * Reads in the order writeToParcel writes (a long, three strings, an int, the batch list, two
     * string lists, an int, a string); any mismatch shifts every later field.
     */
    protected AbnormalSkuInfoVO(Parcel in) {
        skuId = in.readLong();
        upc = in.readString();
        skuName = in.readString();
        cellCode = in.readString();
        totalStockQty = in.readInt();
        // Batches are rebuilt through AbnormalSkuBatchVO.CREATOR, so their layout must match that
        // class's writeToParcel.
        abnormalSkuBatchVOList = in.createTypedArrayList(AbnormalSkuBatchVO.CREATOR);
        reasonList = in.createStringArrayList();
        badReasonList = in.createStringArrayList();
        skuType = in.readInt();
        imgUrl = in.readString();
    }

    public static final Creator<AbnormalSkuInfoVO> CREATOR = new Creator<AbnormalSkuInfoVO>() {
        @Override
        public AbnormalSkuInfoVO createFromParcel(Parcel in) {
            return new AbnormalSkuInfoVO(in);
        }

        @Override
        public AbnormalSkuInfoVO[] newArray(int size) {
            return new AbnormalSkuInfoVO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(skuId);
        dest.writeString(upc);
        dest.writeString(skuName);
        dest.writeString(cellCode);
        dest.writeInt(totalStockQty);
        dest.writeTypedList(abnormalSkuBatchVOList);
        dest.writeStringList(reasonList);
        dest.writeStringList(badReasonList);
        dest.writeInt(skuType);
        dest.writeString(imgUrl);
    }
}
