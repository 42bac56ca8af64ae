/*
 * Event object carrying one string field, pickPersistTime, with no behavior.
 */
package cn.rallevex.scaffold.entity;

public class PushOrderInfoModifyEvent {
    public String pickPersistTime;
}
