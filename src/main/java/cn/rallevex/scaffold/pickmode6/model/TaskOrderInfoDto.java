/*
 * Task-level data: seqNoDescList feeds the tab titles and orderInfoDescList feeds the order rows.
 * Of the types here only OrderInfoDesc is Parcelable; it writes and reads its three fields in a
 * fixed order.
 */
package cn.rallevex.scaffold.pickmode6.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 合流任务下的订单：页签（格口号及其商品件数）、订单列表、剩余（负数为超时）时间
 */
public class TaskOrderInfoDto {
    public List<SeqNoDesc> seqNoDescList;
    public List<OrderInfoDesc> orderInfoDescList;
    public long persistTime;

    /**
     * 一个订单：订单号、渠道单号、商品件数
     */
    public static class OrderInfoDesc implements Parcelable {
        public long orderId;
        public String sOrderId;
        public int skuCount;

        /**
         * Public no-argument constructor for building instances from parsed data, kept apart from
         * the parcel constructor.
         */
        public OrderInfoDesc() {
        }

        /**
         * Reads must match writeToParcel exactly (long, then string, then int); reordering either
         * side garbles every field after the change.
         */
        protected OrderInfoDesc(Parcel in) {
            orderId = in.readLong();
            sOrderId = in.readString();
            skuCount = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(orderId);
            dest.writeString(sOrderId);
            dest.writeInt(skuCount);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * CREATOR is the static field Android looks up to rebuild OrderInfoDesc objects, including
         * inside lists and arrays.
         */
        public static final Creator<OrderInfoDesc> CREATOR = new Creator<OrderInfoDesc>() {
            @Override
            public OrderInfoDesc createFromParcel(Parcel in) {
                return new OrderInfoDesc(in);
            }

            @Override
            public OrderInfoDesc[] newArray(int size) {
                return new OrderInfoDesc[size];
            }
        };
    }

    /**
     * 一个页签：格口号、商品件数
     */
    public static class SeqNoDesc {
        public String seqNo;
        public int skuTotalCount;
    }
}
