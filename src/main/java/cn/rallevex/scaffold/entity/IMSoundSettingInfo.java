/*
 * Plain holder of three independent int toggles, one for each kind of message tip.
 */
package cn.rallevex.scaffold.entity;

/**
 * IM 消息提示音设置：1 开启
 */
public class IMSoundSettingInfo {
    public int newMessageTip;
    public int oneMessageTip;
    public int threeMessageTip;
}
