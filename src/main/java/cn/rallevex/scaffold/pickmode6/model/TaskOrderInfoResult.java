/*
 * Response wrapper whose result is one TaskOrderInfoDto for a combine task.
 */
package cn.rallevex.scaffold.pickmode6.model;

import com.jd.appbase.network.BaseResult;

public class TaskOrderInfoResult extends BaseResult {
    public TaskOrderInfoDto result;
}
