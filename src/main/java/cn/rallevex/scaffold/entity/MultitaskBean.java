/*
 * Batch of task ids, order numbers held as one string, and a count; count is a separate field and
 * is not kept in step with taskId.size() here.
 */
package cn.rallevex.scaffold.entity;

import java.util.ArrayList;

public class MultitaskBean {

    public ArrayList<String> taskId = new ArrayList<>();
    public String orderNos="";
    public int count;
}
