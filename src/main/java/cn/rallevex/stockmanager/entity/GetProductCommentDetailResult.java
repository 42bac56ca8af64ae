/*
 * Response wrapper whose result carries a CommentDetailInfo.
 */
package cn.rallevex.stockmanager.entity;

import com.jd.appbase.network.BaseResult;

public class GetProductCommentDetailResult extends BaseResult {

    public CommentDetailInfo result;
}
