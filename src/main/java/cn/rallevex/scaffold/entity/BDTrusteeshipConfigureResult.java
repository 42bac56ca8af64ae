/*
 * Response with a managed store's configuration: its template store, service and insurance fees in
 * yuan, and per-channel deduction points.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

import java.util.List;

public class BDTrusteeshipConfigureResult extends BaseResult {

    public BDTrusteeshipConfigure result;

    /**
     * templateStationId and both fees default to -1, so -1 marks a field that was never filled;
     * templateStationId is a long here while stationId is a String.
     */
    public static class BDTrusteeshipConfigure {
        /**
         **模版店铺供给侧id
         **/
        public long templateStationId = -1;
        /**
         **模版店铺名称
         **/
        public String templateStationName;
        /**
         **服务费 单位元
         **/
        public double serviceDeductPoint = -1;
        /**
         **保价费 单位元
         **/
        public double insuranceDeductPoint = -1;
        /**
         **代运营店铺id
         **/
        public String stationId;

        /**
         * Same entry type as SaveBDTrusetConfig.channelPoints, so loaded points can be edited and
         * sent back without conversion.
         */
        public List<BDNewAddChannelInfo> channelPoints;

    }
}
