/*
 * Parcelable request with a station id, an optional skuType, a department list and an area code
 * list. skuType is a nullable Integer sent as a presence byte, then the int only if it is present;
 * reader and writer keep the same field order.
 */
package cn.rallevex.stockmanager.entity;

import android.os.Parcel;
import android.os.Parcelable;

import cn.rallevex.scaffold.common.CommonUtils;

import java.util.List;

public class CreateTCClassGuideVO implements Parcelable {
    /**
     * Taken from the selected store in both constructors; the Parcel constructor then replaces it
     * with the stored id.
     */
    public long stationId = CommonUtils.getSelectedStoreInfo().stationId;
    public Integer skuType = null;
    public List<String> departmentList;
    public List<String> areaCodeList;

    public CreateTCClassGuideVO() {
    }

    protected CreateTCClassGuideVO(Parcel in) {
        stationId = in.readLong();
        // Example: null writes 0 alone and reads back as null, while 3 writes 1 and then 3.
        if (in.readByte() == 0) {
            skuType = null;
        } else {
            skuType = in.readInt();
        }
        departmentList = in.createStringArrayList();
        areaCodeList = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(stationId);
        if (skuType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(skuType);
        }
        dest.writeStringList(departmentList);
        dest.writeStringList(areaCodeList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CreateTCClassGuideVO> CREATOR = new Creator<CreateTCClassGuideVO>() {
        @Override
        public CreateTCClassGuideVO createFromParcel(Parcel in) {
            return new CreateTCClassGuideVO(in);
        }

        @Override
        public CreateTCClassGuideVO[] newArray(int size) {
            return new CreateTCClassGuideVO[size];
        }
    };
}
