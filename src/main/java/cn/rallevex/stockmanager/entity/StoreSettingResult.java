/*
 * Response wrapper whose result field carries a single StoreSetting object.
 */
package cn.rallevex.stockmanager.entity;

import com.jd.appbase.network.BaseResult;

public class StoreSettingResult extends BaseResult {

    public StoreSetting result;
}
