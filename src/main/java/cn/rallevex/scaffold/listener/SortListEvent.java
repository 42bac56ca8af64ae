/*
 * Field-only event carrying a sort type set by the sender.
 */
package cn.rallevex.scaffold.listener;

public class SortListEvent {
    public int sortType;
}
