/*
 * Holds one row of a goods list result and can be both parcelled and Java-serialized. The Parcel
 * constructor reads the eleven fields in the same order writeToParcel writes them, and CREATOR
 * builds instances through that constructor, so the two sequences must change together.
 */
package cn.rallevex.stockmanager.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class GoodsQueryListVO implements Parcelable, Serializable {
    public long skuId;
    public String skuName;
    public String upc;
    public String skuImgUrl;
    public int isSale;
    public int skuLocation;
    public int currentQty;
    public int stationType;
    public int totalQty;
    public int yestodaySale;
    /**
     * basePrice is kept as a String and goes through writeString/readString, so no numeric
     * conversion happens here.
     */
    public String basePrice;


    public GoodsQueryListVO() {
    }

    /**
     * The reads must follow writeToParcel exactly: a long, three strings, six ints, then one
     * string.
     */
    protected GoodsQueryListVO(Parcel in) {
        skuId = in.readLong();
        skuName = in.readString();
        upc = in.readString();
        skuImgUrl = in.readString();
        isSale = in.readInt();
        skuLocation = in.readInt();
        currentQty = in.readInt();
        stationType = in.readInt();
        totalQty = in.readInt();
        yestodaySale = in.readInt();
        basePrice = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(skuId);
        dest.writeString(skuName);
        dest.writeString(upc);
        dest.writeString(skuImgUrl);
        dest.writeInt(isSale);
        dest.writeInt(skuLocation);
        dest.writeInt(currentQty);
        dest.writeInt(stationType);
        dest.writeInt(totalQty);
        dest.writeInt(yestodaySale);
        dest.writeString(basePrice);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GoodsQueryListVO> CREATOR = new Creator<GoodsQueryListVO>() {
        @Override
        public GoodsQueryListVO createFromParcel(Parcel in) {
            return new GoodsQueryListVO(in);
        }

        @Override
        public GoodsQueryListVO[] newArray(int size) {
            return new GoodsQueryListVO[size];
        }
    };
}
