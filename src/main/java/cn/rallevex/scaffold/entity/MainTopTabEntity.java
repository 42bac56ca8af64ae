/*
 * Plain holder of one top tab: its name, selection status and int tag.
 */
package cn.rallevex.scaffold.entity;

public class MainTopTabEntity {
    public String tabName;
    public int tabSelectStatus;
    public int tabTag;
}
