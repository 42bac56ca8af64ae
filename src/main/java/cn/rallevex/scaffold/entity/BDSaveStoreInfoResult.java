/*
 * Response wrapper that returns, as a string, the id given to a saved store.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

public class BDSaveStoreInfoResult extends BaseResult {
    public String result; // 门店保存后的id
}
