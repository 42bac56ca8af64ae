/*
 * Data row for one suspended item, linking a channel order number and source title to the merged
 * pick task and the pick tasks behind it, with a status, a count and a time.
 */
package cn.rallevex.scaffold.pickmode5.entity;

import cn.rallevex.scaffold.entity.SourceTitle;
import java.util.ArrayList;

public class SuspendOrderMode5 {
    public int combineTaskStatus;
    public String mergePickTaskId;
    public long persistTime;
    public ArrayList<String> pickTaskIds;
    public String sOrderId;
    public int skuCount;
    public SourceTitle sourceTitle;
}
