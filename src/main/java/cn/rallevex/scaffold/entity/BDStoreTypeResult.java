/*
 * Response listing store types, each a numeric code paired with its display label.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

import java.util.List;

public class BDStoreTypeResult extends BaseResult {
    public List<BDStoreType> result;


    public static class BDStoreType {
        public int stationType;
        public String stationTypeStr; // 门店类型
    }
}
