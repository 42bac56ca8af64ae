/*
 * One batch operation in the bottom sheet: a numeric button code and its display name.
 */
package cn.rallevex.scaffold.manage.entity;

/**
 * 批量管理底部弹框里的一个操作
 */
public class OperationInfo {
    public int btnCode;
    public String btnName;
}
