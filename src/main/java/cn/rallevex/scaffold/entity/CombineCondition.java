package cn.rallevex.scaffold.entity;

import java.util.List;

/**
 * The picker's task filter conditions (PlatformNetRequest.getTaskFilter): the picking areas of
 * the station, each with boundFlag true when the picker is bound to it. The home screens join
 * the bound area codes with commas.
 */
public class CombineCondition {
    /**
     * Left null if the response has no areaInfoList, so check before joining codes.
     */
    public List<TaskFilter> areaInfoList;
}
