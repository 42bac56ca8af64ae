/*
 * Response wrapper carrying one PickingTitleInfo in result.
 */
package com.rallevex.scaffold.combine.entity;

import com.jd.appbase.network.BaseResult;

public class PickingTitleResponse extends BaseResult {
    public PickingTitleInfo result;
}
