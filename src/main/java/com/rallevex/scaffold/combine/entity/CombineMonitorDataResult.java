/*
 * Response whose result is a list of ZbInfo; CombineMonitorTotalFragment renders each entry as
 * title and value.
 */
package com.rallevex.scaffold.combine.entity;

import cn.rallevex.scaffold.entity.ZbInfo;

import com.jd.appbase.network.BaseResult;

import java.util.List;

/**
 * 合拣监控数据：指标名称和数值
 */
public class CombineMonitorDataResult extends BaseResult {
    public List<ZbInfo> result;
}
