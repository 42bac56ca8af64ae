/*
 * Holds the filter and paging parameters of a goods list query, and can travel through an Android
 * Parcel. The Parcel constructor reads the fields in exactly the order writeToParcel writes them,
 * and CREATOR rebuilds instances through that constructor. If one sequence changes without the
 * other, every later field is read from the wrong bytes. The five nullable Integer filters are
 * each written as a presence byte, followed by the value only when it is present, so a null filter
 * comes back as null rather than zero.
 */
package cn.rallevex.stockmanager.entity;

import android.os.Parcel;
import android.os.Parcelable;

import cn.rallevex.scaffold.common.CommonUtils;

import java.util.List;

public class GoodsQueryListRequest implements Parcelable {

    /**
     * This initializer runs in both constructors, so CommonUtils.getSelectedStoreInfo() is called
     * even when unparceling. The Parcel constructor then overwrites the value with the written
     * one, so only a freshly built request keeps the store that is selected at creation time.
     */
    public long stationId = CommonUtils.getSelectedStoreInfo().stationId;
    public String upc;
    public int pageNo;
    public int pageSize;
    /**
     * In the parcel, departmentList comes after sortType even though it is declared before it. A
     * null list is written as a -1 length, and createStringArrayList turns that back into null.
     */
    public List<String> departmentList;
    public int sortType;
    public Integer saleStatus;
    public Integer stockPickMin;
    public Integer stockPickMax;
    public Integer stockMarketMin;
    public Integer stockMarketMax;

    public GoodsQueryListRequest() {
    }

    protected GoodsQueryListRequest(Parcel in) {
        stationId = in.readLong();
        upc = in.readString();
        pageNo = in.readInt();
        pageSize = in.readInt();
        sortType = in.readInt();
        departmentList = in.createStringArrayList();
        // A zero presence byte means null and no int follows; any other byte means an int follows.
        // For example, saleStatus = 2 is written as byte 1 then int 2, while null is written as
        // byte 0 alone.
        if (in.readByte() == 0) {
            saleStatus = null;
        } else {
            saleStatus = in.readInt();
        }
        if (in.readByte() == 0) {
            stockPickMin = null;
        } else {
            stockPickMin = in.readInt();
        }
        if (in.readByte() == 0) {
            stockPickMax = null;
        } else {
            stockPickMax = in.readInt();
        }
        if (in.readByte() == 0) {
            stockMarketMin = null;
        } else {
            stockMarketMin = in.readInt();
        }
        if (in.readByte() == 0) {
            stockMarketMax = null;
        } else {
            stockMarketMax = in.readInt();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is stationId, upc, pageNo, pageSize, sortType, departmentList, then the
        // five presence-flagged Integers; the Parcel constructor must mirror it.
        dest.writeLong(stationId);
        dest.writeString(upc);
        dest.writeInt(pageNo);
        dest.writeInt(pageSize);
        dest.writeInt(sortType);
        dest.writeStringList(departmentList);
        if (saleStatus == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(saleStatus);
        }
        if (stockPickMin == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(stockPickMin);
        }
        if (stockPickMax == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(stockPickMax);
        }
        if (stockMarketMin == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(stockMarketMin);
        }
        if (stockMarketMax == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(stockMarketMax);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel and to size arrays of them.
     */
    public static final Creator<GoodsQueryListRequest> CREATOR = new Creator<GoodsQueryListRequest>() {
        @Override
        public GoodsQueryListRequest createFromParcel(Parcel in) {
            return new GoodsQueryListRequest(in);
        }

        @Override
        public GoodsQueryListRequest[] newArray(int size) {
            return new GoodsQueryListRequest[size];
        }
    };
}
