/*
 * Response model of one page of task search: the total page count and the matching merge task ids.
 */
package cn.rallevex.scaffold.search.model;

import java.util.ArrayList;

public class MultitaskSearch {
    public PageInfo pageInfo;
    public ArrayList<MultitaskSearch.ResultListBean> resultList;

    public static class PageInfo {
        public int totalPage;
    }

    public static class ResultListBean {
        public long mergeTaskId;
    }
}
