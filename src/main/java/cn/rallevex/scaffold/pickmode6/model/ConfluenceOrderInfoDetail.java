/*
 * Parcelable whose parcel form is a single JSON string: writeToParcel serialises the whole object
 * and CREATOR parses it back, so every field, including the nested storage and sku lists, must
 * stay mappable to JSON.
 */
package cn.rallevex.scaffold.pickmode6.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.jd.appbase.utils.GsonUtil;

import java.util.ArrayList;

/**
 * 合流订单详情：头部信息、剩余（负数为超时）时间、各存储区及其商品。
 * 在页面之间整体以 JSON 打包传递。
 */
public class ConfluenceOrderInfoDetail implements Parcelable {
    public HeaderTitle headerTitle;
    public long persistTime;
    public ArrayList<StorageInfo> storageInfoList;

    /**
     * The no-argument constructor lets the JSON mapper create instances when parsing.
     */
    public ConfluenceOrderInfoDetail() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Because the whole object goes through JSON, new fields are carried without changes here,
        // and HeaderTitle and StorageInfo need not be Parcelable.
        dest.writeString(GsonUtil.objectToJson(this));
    }

    public static final Creator<ConfluenceOrderInfoDetail> CREATOR = new Creator<ConfluenceOrderInfoDetail>() {
        @Override
        public ConfluenceOrderInfoDetail createFromParcel(Parcel in) {
            return GsonUtil.jsonToObject(ConfluenceOrderInfoDetail.class, in.readString());
        }

        @Override
        public ConfluenceOrderInfoDetail[] newArray(int size) {
            return new ConfluenceOrderInfoDetail[size];
        }
    };
}
