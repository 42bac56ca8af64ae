/*
 * Response wrapper listing PackPickOrder entries in its result field.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

import java.util.List;

public class PackPickOrderResult extends BaseResult {
    public List<PackPickOrder> result;
}
