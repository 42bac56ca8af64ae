/*
 * A callback carrying a chosen year and month, both passed as strings rather than numbers.
 */
package cn.rallevex.scaffold.widget;

/**
 * 选定了年月（month 为两位，如 "03"）
 */
public interface TimeSelectedListener {
    void onTimeSelectChanged(String year, String month);
}
