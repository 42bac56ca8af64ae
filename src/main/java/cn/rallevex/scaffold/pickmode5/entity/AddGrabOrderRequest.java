/*
 * Plain request payload with public fields and no logic; unset fields keep Java's defaults of
 * false, 0 and null.
 */
package cn.rallevex.scaffold.pickmode5.entity;

import java.util.List;
public class AddGrabOrderRequest {
    public boolean checkFlag;
    public String mergePickTaskId;
    public List<String> pickTaskIds;
    public int stationId;
    public long traceId;
}
