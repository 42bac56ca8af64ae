/*
 * Event holder with a single public code string and no constructor.
 */
package cn.rallevex.scaffold.listener;

public class DispatchInfraRedEvent {
    public String code;
}
