/*
 * Single-field payload carrying one merge task id as a string.
 */
package cn.rallevex.scaffold.pickmode5.entity;

public class UpWallVO {
    public String mergeTaskId;
}
