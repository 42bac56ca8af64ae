/*
 * Network result wrapping one item's abnormal-stock details in its result field.
 */
package cn.rallevex.stockmanager.abnormal;

import com.jd.appbase.network.BaseResult;

public class AbnormalSkuInfoResult extends BaseResult{
    /**
     * 单品详情
     */
    public AbnormalSkuInfoVO result;
}
