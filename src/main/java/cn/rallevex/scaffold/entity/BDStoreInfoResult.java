/*
 * Response with one store's details as a bindable BDStoreInfo, including the store type as both a
 * code and a label, and the area as a path of AddressInfo nodes.
 */
package cn.rallevex.scaffold.entity;

import androidx.databinding.BaseObservable;

import com.jd.appbase.network.BaseResult;

import java.util.List;

public class BDStoreInfoResult extends BaseResult {
    public BDStoreInfo result;

    public static class BDStoreInfo extends BaseObservable {

        public String stationId; // 店铺id

        public String outStationNo;    // 门店id

        public String stationName; // 店铺名字

        /**
         * Numeric type code; stationTypeName beside it is the label to show.
         */
        public int stationType;    // 店铺类型id

        public String stationTypeName; // 店铺类型name

        public String tel; // 当前店铺负责人绑定手机号

        public String address; // 地址

        public String area;    // 地址名字

        /**
         * BDStoreInfo has no areaId field, so this path of id and name pairs is the only place
         * area ids appear, while area holds just the display name.
         */
        public List<AddressInfo> areaFullPathList;
    }

    public static class AddressInfo {
        public long areaId;
        public String areaName;
    }


}
