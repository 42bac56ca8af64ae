/*
 * BaseResult response whose result field nests three flags and one online product record, all read
 * as plain public fields.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

/**
 * 按名称/条码检测商品：门店是否已有，线上是否已有及能否按此类型建品
 */
public class ProductExistResult extends BaseResult {
    public ProductExist result;

    public static class ProductExist {
        public boolean haveStationSku;
        public boolean haveOnlineSku;
        public boolean skuTypeStatus;
        public AppOnlineProductHostDTO appOnlineProductHostDTO;
    }
}
