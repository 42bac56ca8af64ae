/*
 * Response wrapper listing PickerAccountFlowSummary entries in its result field.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

import java.util.List;

public class GetPickerAccountFlowListResult extends BaseResult {
    public List<PickerAccountFlowSummary> result;
}
