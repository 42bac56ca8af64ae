/*
 * Response holding two maps from reason code to name: one for not-for-sale reasons and one for
 * permanent stop-sale reasons.
 */
package cn.rallevex.scaffold.manage.entity;

import com.jd.appbase.network.BaseResult;

import java.util.Map;

/**
 * 不可售、永久停售的原因（code -> 名称）
 */
public class StopSaleReasonResult extends BaseResult {
    public StopSaleReason result;

    public static class StopSaleReason {
        public Map<Integer, String> noSaleMap;
        public Map<Integer, String> neverStopSaleMap;
    }
}
