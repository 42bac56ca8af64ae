/*
 * One-field event carrying the new value string for the filter entry.
 */
package cn.rallevex.scaffold.listener;

/**
 * 刷新筛选入口：value 为新的权限值
 */
public class UpdateFilterViewEvent {
    public String value;

    public UpdateFilterViewEvent(String value) {
        this.value = value;
    }
}
