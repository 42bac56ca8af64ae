/*
 * Parcelable filter request with a station id, department and SKU level lists, the lookSale and
 * isSeeHaveSale flags, an optional stock quantity and a page number. stockQty is nullable, so it
 * travels as a presence byte, followed by the value only when present.
 */
package cn.rallevex.stockmanager.entity;

import android.os.Parcel;
import android.os.Parcelable;

import cn.rallevex.scaffold.common.CommonUtils;

import java.util.List;

public class CreateReplenishmentGuideVO implements Parcelable {
    /**
     * Read from the selected store in every constructor, including the Parcel one, before the
     * parcelled id overwrites it.
     */
    public long stationId = CommonUtils.getSelectedStoreInfo().stationId;
    public List<String> departmentList;
    public List<String> skuLevelList;
    public int lookSale;
    public Integer stockQty = null;
    public boolean isSeeHaveSale;
    public int pageNo;

    public CreateReplenishmentGuideVO() {
    }

    protected CreateReplenishmentGuideVO(Parcel in) {
        stationId = in.readLong();
        departmentList = in.createStringArrayList();
        skuLevelList = in.createStringArrayList();
        // Example: null writes only 0, while 7 writes 1 and then 7; the reader mirrors this to
        // restore null or 7.
        if (in.readByte() == 0) {
            stockQty = null;
        } else {
            stockQty = in.readInt();
        }
        isSeeHaveSale = in.readByte() != 0;
        // pageNo is not in the parcel, so a rebuilt copy has pageNo 0.
        lookSale = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(stationId);
        dest.writeStringList(departmentList);
        dest.writeStringList(skuLevelList);
        if (stockQty == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(stockQty);
        }
        dest.writeByte((byte) (isSeeHaveSale ? 1 : 0));
        dest.writeInt(lookSale);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CreateReplenishmentGuideVO> CREATOR = new Creator<CreateReplenishmentGuideVO>() {
        @Override
        public CreateReplenishmentGuideVO createFromParcel(Parcel in) {
            return new CreateReplenishmentGuideVO(in);
        }

        @Override
        public CreateReplenishmentGuideVO[] newArray(int size) {
            return new CreateReplenishmentGuideVO[size];
        }
    };
}
