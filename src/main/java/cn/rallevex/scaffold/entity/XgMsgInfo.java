/*
 * Flat push message payload; every field is a string except type and workerType, so numeric values
 * and colors must be parsed by the reader.
 */
package cn.rallevex.scaffold.entity;

/**
 * 推送消息内容
 */
public class XgMsgInfo {
    public int type;
    public String id;
    public String title;
    public String titleNew;
    public String msg;
    public String content;
    public String sourceType;
    public String msgType;
    public String appPath;
    public String appParams;
    public String orderId;
    public String orderNo;
    public String pickTaskId;
    public String optName;
    public String textColor;
    public String backgroundColor;
    public String channelShort;
    public String cueToneName;
    public String persistTime;
    public String storageNo;
    public int workerType;
}
