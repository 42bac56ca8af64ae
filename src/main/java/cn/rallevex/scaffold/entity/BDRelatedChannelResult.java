/*
 * Response wrapper listing the channels related to a store as BDNewAddChannelInfo entries.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

import java.util.List;

public class BDRelatedChannelResult extends BaseResult {
    public List<BDNewAddChannelInfo> result;


}
