/*
 * Field-only event holding one monitor type string, set by the sender.
 */
package cn.rallevex.scaffold.listener;

public class FilterTaskMonitorEvent {
    public String taskMonitorType;
}
