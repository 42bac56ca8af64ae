/*
 * Network response whose result is a list of TaskFilter entries.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

import java.util.List;

public class TaskFilterResult extends BaseResult {
    public List<TaskFilter> result;
}
