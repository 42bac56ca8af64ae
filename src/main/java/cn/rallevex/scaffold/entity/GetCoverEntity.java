package cn.rallevex.scaffold.entity;

/**
 * Launch image data; isDownFlag is set only on the client, once the image has downloaded.
 */
public class GetCoverEntity {


    public String id;
    public String version; //启动图版本号

    public String name; //启动图标题

    public String desc; //启动图描述

    public String url; //启动图下载地址


    public String launchImg; //启动图下载地址


    /**
     * Time shown before the skip option appears, in seconds.
     */
    public int skipSecond; //跳过显示时长（秒）


    public long startTime; //开始时间

    public long endTime; //结束时间

    public boolean isDownFlag = false; //下载完成标志

    public String shareImg;
}
