/*
 * Counts of tasks waiting to be picked, combined and packed.
 */
package com.rallevex.scaffold.combine.entity;

/**
 * 各tab任务数量
 */
public class CombineTaskCount {
    public int waitPickCount;
    public int waitCombineCount;
    public int waitPackCount;
}
