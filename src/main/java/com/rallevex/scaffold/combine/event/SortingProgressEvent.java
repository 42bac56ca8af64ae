/*
 * Batches sorting-count changes for several orders in one event, all applied in the direction that
 * sortingState gives.
 */
package com.rallevex.scaffold.combine.event;

import java.util.List;

/**
 * 分拣进度变化：sortingState 1 分拣完成（加），其它为取消（减）
 */
public class SortingProgressEvent {
    public int sortingState;
    public List<SortingProgressInfo> progressInfoList;

    public static class SortingProgressInfo {
        public String orderId;
        public int sortingCount;
    }
}
