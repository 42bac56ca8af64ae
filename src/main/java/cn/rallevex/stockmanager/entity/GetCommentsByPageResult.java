/*
 * Response for one page of comments: the rows plus totalPage, the number of pages available.
 */
package cn.rallevex.stockmanager.entity;

import com.jd.appbase.network.BaseResult;

import java.util.List;

public class GetCommentsByPageResult extends BaseResult {

    public CommentPage result;

    public static class CommentPage {
        public List<CommentOrderInfo> resultList;
        public int totalPage;
    }
}
