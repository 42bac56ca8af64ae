/*
 * Field-only event; senders set the filter states and the category id string directly.
 */
package cn.rallevex.scaffold.listener;

public class FilterOptionNewEvent {
    public int finishstate;
    public int isTimeOut;
    public int quehuostate;
    public String skuCategoryIds;
}
