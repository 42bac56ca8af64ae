/*
 * Network response whose result carries one station's URL, number, name, activity state and spread
 * type.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

public class StationUrlResult extends BaseResult {
    public StationUrl result;

    public static class StationUrl {
        public String url;
        public String stationNo;
        public String stationName;
        public String activityState;
        public int spreadType;
    }
}
