/*
 * Carries the order filter options across Android Parcels by turning the whole object into one
 * JSON string with GsonUtil and reading it back, rather than writing each list field separately.
 */
package cn.rallevex.scaffold.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jd.appbase.utils.GsonUtil;

import java.util.List;

/**
 * 待抢订单的筛选条件：可选的团点、商品分类和渠道；整体以 JSON 打包传给筛选页
 */
public class OrderCondition implements Parcelable {
    public List<GroupSite> groupSiteDTOs;
    public List<Categorie> categoryDTOs;
    public List<ChannelInfoVO> channelInfoDTOS;

    public OrderCondition() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so this returns zero.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes exactly one string; createFromParcel reads exactly one back, so any extra field
        // written here needs a matching read there.
        dest.writeString(GsonUtil.objectToJson(this));
    }

    public static final Creator<OrderCondition> CREATOR = new Creator<OrderCondition>() {
        @Override
        public OrderCondition createFromParcel(Parcel in) {
            return GsonUtil.jsonToObject(OrderCondition.class, in.readString());
        }

        @Override
        public OrderCondition[] newArray(int size) {
            return new OrderCondition[size];
        }
    };
}
