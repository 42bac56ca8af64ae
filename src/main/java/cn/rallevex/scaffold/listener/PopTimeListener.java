/*
 * Single-method callback receiving the start and end dates as strings.
 */
package cn.rallevex.scaffold.listener;

/**
 * 时间段选择结果（yyyy-MM-dd）
 */
public interface PopTimeListener {
    void onTimeChoice(String start, String end);
}
