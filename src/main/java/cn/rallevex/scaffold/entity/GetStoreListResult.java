/*
 * Response wrapper listing StoreInfo entries in its result field.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

import java.util.List;

public class GetStoreListResult extends BaseResult {

    public List<StoreInfo> result;
}
