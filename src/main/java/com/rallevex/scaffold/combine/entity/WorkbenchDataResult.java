/*
 * Response wrapper carrying one WorkbenchDataInfo in result.
 */
package com.rallevex.scaffold.combine.entity;

import com.jd.appbase.network.BaseResult;

public class WorkbenchDataResult extends BaseResult {
    public WorkbenchDataInfo result;
}
