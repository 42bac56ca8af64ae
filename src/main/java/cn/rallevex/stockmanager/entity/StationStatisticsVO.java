/*
 * Holds a station's performance counts and rates, parcelable so it can be passed between Android
 * components. Counts are ints and rates are doubles. The Parcel constructor and writeToParcel
 * interleave readInt/writeInt with readDouble/writeDouble in identical order. If one side swaps a
 * pair, part of a double is read as an int and every following field shifts.
 */
package cn.rallevex.stockmanager.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class StationStatisticsVO implements Parcelable {

    public int orderValidQty; //有效订单量
    public int orderFirstQty; // 首次可配量
    public double orderFirstRate;// 首次可配率
    public int orderTimeOutQty;// 时效妥投量
    public double orderTimeOutRate;// 时效妥投率
    public int orderPickOutTimeQty;//分拣出仓及时量
    public double orderPickOutTimeRate;//分拣出仓及时率
    public int stockOfSkuCount;// 库存在售品合法量
    public double stockOfSkuRate;// 库存商品合法率
    public int dueInSkuQty; //到货sku量 （包括缺货 不包括新品）
    public int factInSkuQty;//实到sku量 （包括缺货 不包括新品）
    public double badCommentRate;// 客户不满意率


    public StationStatisticsVO() {
    }


    /**
     * The read order is: int, int, double, int, double, int, double, int, double, int, int,
     * double. Each count is followed by its rate, except dueInSkuQty and factInSkuQty, which are
     * two ints in a row.
     */
    protected StationStatisticsVO(Parcel in) {
        orderValidQty = in.readInt();
        orderFirstQty = in.readInt();
        orderFirstRate = in.readDouble();
        orderTimeOutQty = in.readInt();
        orderTimeOutRate = in.readDouble();
        orderPickOutTimeQty = in.readInt();
        orderPickOutTimeRate = in.readDouble();
        stockOfSkuCount = in.readInt();
        stockOfSkuRate = in.readDouble();
        dueInSkuQty = in.readInt();
        factInSkuQty = in.readInt();
        badCommentRate = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every write here must keep the same position and type as the matching read in the Parcel
        // constructor.
        dest.writeInt(orderValidQty);
        dest.writeInt(orderFirstQty);
        dest.writeDouble(orderFirstRate);
        dest.writeInt(orderTimeOutQty);
        dest.writeDouble(orderTimeOutRate);
        dest.writeInt(orderPickOutTimeQty);
        dest.writeDouble(orderPickOutTimeRate);
        dest.writeInt(stockOfSkuCount);
        dest.writeDouble(stockOfSkuRate);
        dest.writeInt(dueInSkuQty);
        dest.writeInt(factInSkuQty);
        dest.writeDouble(badCommentRate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild statistics from a Parcel and to size arrays of them.
     */
    public static final Creator<StationStatisticsVO> CREATOR = new Creator<StationStatisticsVO>() {
        @Override
        public StationStatisticsVO createFromParcel(Parcel in) {
            return new StationStatisticsVO(in);
        }

        @Override
        public StationStatisticsVO[] newArray(int size) {
            return new StationStatisticsVO[size];
        }
    };
}
