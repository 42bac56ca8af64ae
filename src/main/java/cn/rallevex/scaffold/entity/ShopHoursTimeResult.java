/*
 * Response listing each channel's store business hours: channel name and code, the store as raw
 * JSON text, and a list of start and end times.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

import java.util.ArrayList;

public class ShopHoursTimeResult extends BaseResult {
    public ArrayList<StationBusinessDTO> result;

    public static class StationBusinessDTO {
        public String channelName; // 渠道名称
        public int channelCode; // 渠道code
        public String stationInfoJson; //门店的json字符串
        public ArrayList<BusinessTime> businessTime; // 营业时间



        /**
         * Times are plain strings such as 23:40; this class does no parsing and no check that
         * start comes before end.
         */
        public static class BusinessTime {
            public String start;//	营业开始时间	                23:40
            public String end;//	营业结束时间	                23:50
        }
    }
}
