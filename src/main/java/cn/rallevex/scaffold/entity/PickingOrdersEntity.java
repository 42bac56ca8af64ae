/*
 * Plain holder of a merge pick: two PickingOrderInfo lists (details and pickTaskDTOList), the
 * merge task id, order count, pick id and remaining time.
 */
package cn.rallevex.scaffold.entity;

import java.util.List;
import com.rallevex.scaffold.combine.entity.PickingOrderInfo;
import java.util.ArrayList;

public class PickingOrdersEntity {
    public List<PickingOrderInfo> details;
    public String mergerTaskId;
    public int orderCount;
    public long pickId;
    public List<PickingOrderInfo> pickTaskDTOList;
    public int remainTime;
}
