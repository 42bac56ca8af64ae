/*
 * Holds one production batch of an item's stock (good quantity, user-entered abnormal quantity,
 * reason, image and type) and passes it between Android components as a Parcelable.
 */
package cn.rallevex.stockmanager.abnormal;

import android.os.Parcel;
import android.os.Parcelable;

public class AbnormalSkuBatchVO implements Parcelable {

    public String produceDateStr;
    public int goodStockQty;
    /**
     * -1 marks that no abnormal quantity has been entered; SkuBatchAdapter sets it back to -1 when
     * its input field is cleared.
     */
    public int abnStockQty = -1;
    public String reason;
    public String imgUrl;
    public int abnormalType;

    public AbnormalSkuBatchVO(){

    }
    /**
     * Reads fields in exactly the order writeToParcel writes them; adding a field means changing
     * both in step.
     */
    protected AbnormalSkuBatchVO(Parcel in) {
        produceDateStr = in.readString();
        goodStockQty = in.readInt();
        abnStockQty = in.readInt();
        reason = in.readString();
        imgUrl = in.readString();
        abnormalType = in.readInt();
    }

    public static final Creator<AbnormalSkuBatchVO> CREATOR = new Creator<AbnormalSkuBatchVO>() {
        @Override
        public AbnormalSkuBatchVO createFromParcel(Parcel in) {
            return new AbnormalSkuBatchVO(in);
        }

        @Override
        public AbnormalSkuBatchVO[] newArray(int size) {
            return new AbnormalSkuBatchVO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(produceDateStr);
        dest.writeInt(goodStockQty);
        dest.writeInt(abnStockQty);
        dest.writeString(reason);
        dest.writeString(imgUrl);
        dest.writeInt(abnormalType);
    }
}
