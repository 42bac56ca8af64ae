/*
 * Response wrapper returning the channel list for a store as BDNewAddChannelInfo entries.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

import java.util.List;

/**
 * 代运营渠道返回值
 **/
public class BDChannelInfoResponse extends BaseResult {

    public List<BDNewAddChannelInfo> result;
}
