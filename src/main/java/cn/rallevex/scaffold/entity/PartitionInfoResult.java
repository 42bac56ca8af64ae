/*
 * Response wrapper whose result is a plain list of picking partitions.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

import java.util.List;

public class PartitionInfoResult extends BaseResult {
    public List<PartitionInfo> result;
}
