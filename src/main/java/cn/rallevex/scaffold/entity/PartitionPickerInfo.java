/*
 * Plain holder with only the picker's user name as its field.
 */
package cn.rallevex.scaffold.entity;

/**
 * 分区下的拣货员
 */
public class PartitionPickerInfo {
    public String userName;
}
