/*
 * Response wrapper holding a list of monthly store performance records.
 */
package cn.rallevex.scaffold.manage.entity;

import com.jd.appbase.network.BaseResult;

import java.util.List;

public class PerformanceDataResult extends BaseResult {
    public List<PerformanceData> result;
}
