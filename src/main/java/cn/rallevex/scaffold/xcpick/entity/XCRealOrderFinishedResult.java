/*
 * Extends BaseResult, so callers read code and msg from the base class and the finished-pick
 * details from result.
 */
package cn.rallevex.scaffold.xcpick.entity;

import com.jd.appbase.network.BaseResult;

import cn.rallevex.scaffold.entity.FinishPickOrderResultEntity;

/**
 * 香橙单个订单拣货完成（realFinishPickOrder）的结果
 */
public class XCRealOrderFinishedResult extends BaseResult {
    public FinishPickOrderResultEntity result;
}
