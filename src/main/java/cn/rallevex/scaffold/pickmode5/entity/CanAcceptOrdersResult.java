/*
 * Payload saying whether orders can be accepted, with the merged pick task id and pick task ids it
 * refers to; it also extends the base result.
 */
package cn.rallevex.scaffold.pickmode5.entity;

import java.util.List;
import com.jd.appbase.network.BaseResult;

public class CanAcceptOrdersResult extends BaseResult {
    public boolean canAccept;
    public String mergePickTaskId;
    public List<String> pickTaskIds;
}
