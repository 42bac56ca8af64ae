/*
 * Product row with SKU identity, stock, sales and quantity figures, passable between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the fields in
 * exactly the same order, since a Parcel stores values by position with no names.
 */
package cn.rallevex.stockmanager.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BHGuideProductVO implements Parcelable {
    public long skuId;
    public String skuName;
    public String upc;
    public int stockQty;
    public int stockMarket;
    public String imgUrl;
    public int dueInQty;
    public int returnQty;
    public int waitInQty;
    public int sale1;
    public int sale7;
    public String lastTakingTime;
    public int skuLevel;
    public String cellCode;
    public boolean todaySale;

    // UI使用的
    public boolean isCheck;

    public BHGuideProductVO() {
    }

    /**
     * Read order follows writeToParcel, not the field declaration order: sale1 and sale7 come
     * before dueInQty, and returnQty comes near the end. A new field must go at the same spot in
     * both methods.
     */
    protected BHGuideProductVO(Parcel in) {
        skuId = in.readLong();
        skuName = in.readString();
        upc = in.readString();
        stockQty = in.readInt();
        stockMarket = in.readInt();
        sale1 = in.readInt();
        sale7 = in.readInt();
        dueInQty = in.readInt();
        skuLevel = in.readInt();
        imgUrl = in.readString();
        waitInQty = in.readInt();
        // Booleans travel as one byte, 1 for true and 0 for false; any nonzero byte reads back as
        // true.
        todaySale = in.readByte() != 0;
        cellCode = in.readString();
        returnQty = in.readInt();

        // The UI flag is also carried, so a checked state survives the transfer.
        isCheck = in.readByte() != 0;
        lastTakingTime = in.readString();

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(skuId);
        dest.writeString(skuName);
        dest.writeString(upc);
        dest.writeInt(stockQty);
        dest.writeInt(stockMarket);
        dest.writeInt(sale1);
        dest.writeInt(sale7);
        dest.writeInt(dueInQty);
        dest.writeInt(skuLevel);
        dest.writeString(imgUrl);
        dest.writeInt(waitInQty);
        dest.writeByte((byte)(todaySale  ?  1 : 0));
        dest.writeString(cellCode);
        dest.writeInt(returnQty);

        dest.writeByte((byte)(isCheck ? 1 : 0));
        dest.writeString(lastTakingTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BHGuideProductVO> CREATOR = new Creator<BHGuideProductVO>() {
        @Override
        public BHGuideProductVO createFromParcel(Parcel in) {
            return new BHGuideProductVO(in);
        }

        @Override
        public BHGuideProductVO[] newArray(int size) {
            return new BHGuideProductVO[size];
        }
    };
}
