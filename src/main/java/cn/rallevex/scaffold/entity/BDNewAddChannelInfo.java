/*
 * Bindable channel entry used by the channel responses and by the add and save requests, holding
 * name, code, deduction point, both store ids and two UI flags.
 */
package cn.rallevex.scaffold.entity;

import androidx.databinding.BaseObservable;

/**
 * channelCode and channelPoint default to -1, so an unset value can be told apart from zero;
 * isEditable starts true and isSelected false.
 */
public class BDNewAddChannelInfo extends BaseObservable {

    /**
     * 渠道名字
     */
    public String channelName;

    /**
     * 渠道code
     */
    public int channelCode = -1;

    /**
     * 扣点数
     */
    public double channelPoint = -1;


    /**
     * 当前店铺渠道id
     */
    public String stationId;

    /**
     * 第三方渠道id
     */
    public String stationIdThird;


    /**
     * 是否可编辑
     */
    public boolean isEditable = true;

    /**
     * 是否选中
     */
    public boolean isSelected = false;

}
