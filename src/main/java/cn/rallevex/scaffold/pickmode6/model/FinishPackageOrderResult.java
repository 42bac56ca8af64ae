/*
 * Response wrapper reusing the shared FinishPickOrderResultEntity type as its result payload.
 */
package cn.rallevex.scaffold.pickmode6.model;

import com.jd.appbase.network.BaseResult;

import cn.rallevex.scaffold.entity.FinishPickOrderResultEntity;

/**
 * 合流完成的结果：可能带合并配送结果
 */
public class FinishPackageOrderResult extends BaseResult {
    public FinishPickOrderResultEntity result;
}
