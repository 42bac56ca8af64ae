/*
 * Plain event object; all fields are set by the sender and none are checked here.
 */
package cn.rallevex.scaffold.order.model;

/**
 * 订单列表选择的日期：当前日期选项、自定义起止时间、排序方向、所在 tab
 */
public class SelectedDateEvent {
    public int type;
    public String currentDate;
    public String startTime;
    public String endTime;
    public boolean isPositive;
}
