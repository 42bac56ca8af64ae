/*
 * Plain code/name pair; PartitionInfoResult returns a list of these.
 */
package cn.rallevex.scaffold.entity;

/**
 * 拣货分区
 */
public class PartitionInfo {
    public String areaCode;
    public String areaName;
}
