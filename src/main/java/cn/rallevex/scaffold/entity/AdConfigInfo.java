/*
 * Advertising switch entry that pairs a category with an on/off flag and a code.
 */
package cn.rallevex.scaffold.entity;

/**
 * 广告配置：advertiseCategory 1 开屏、2 banner；switchFlag 1 打开
 */
public class AdConfigInfo {
    public int advertiseCategory;
    public int switchFlag;
    public String androidCode;
}
