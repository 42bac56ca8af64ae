/*
 * Callback receiving the products updated by a dialog action together with the raw server result.
 */
package cn.rallevex.scaffold.manage.entity;

import com.jd.appbase.network.BaseResult;

import java.util.List;

/**
 * 弹框里的操作成功后回调
 */
public interface DialogActionFinishCallback {
    void callback(List<ProductInfoVO> updateList, BaseResult baseResult);
}
