package cn.rallevex.scaffold.entity;

/**
 * 封装渠道信息，包括渠道码与渠道名
 *
 */

public class ChannelInfo {
    /**
     * 渠道码
     */
    public int code;

    /**
     * 渠道名
     */
    public String name;
}
