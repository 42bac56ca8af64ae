package cn.rallevex.scaffold.listener;

/**
 * Posted when orders of the current picking task were transferred to another picker.
 */
public class TransferOrderEvent {
}
