/*
 * One comment row; CommentListAdapter reads orderIdThird, scoreOrder and the picture list from it.
 */
package cn.rallevex.stockmanager.entity;

import java.util.ArrayList;

/**
 * 评价列表中的一条评价
 */
public class CommentOrderInfo {

    public long stationId;
    public long commentId;
    public String commentIdThird;
    public String orderIdThird;
    public int channelId;
    /** 订单评分（星级） */
    public int scoreOrder;
    /** 评价图片 */
    public ArrayList<String> commentpictureUrlList;
}
