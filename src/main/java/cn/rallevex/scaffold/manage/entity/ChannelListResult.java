/*
 * Response wrapper carrying the store's operating channels as a list of ChannelInfoVO.
 */
package cn.rallevex.scaffold.manage.entity;

import cn.rallevex.scaffold.entity.ChannelInfoVO;

import com.jd.appbase.network.BaseResult;

import java.util.List;

/**
 * 门店经营渠道列表
 */
public class ChannelListResult extends BaseResult {
    public List<ChannelInfoVO> result;
}
