/*
 * Callback pair reporting the outcome of a permission request, with one method for each result.
 */
package cn.rallevex.scaffold.listener;

/**
 * 申请权限的结果
 */
public interface RequestPermissionCallBack {
    void granted();

    void denied();
}
