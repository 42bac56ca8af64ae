/*
 * One commented product with its name, channel, score and praise flag.
 */
package cn.rallevex.stockmanager.entity;

/**
 * 评价详情中的一个商品
 */
public class CommentGoodsInfo {

    public String skuName;
    public int channelId;
    public int score;
    /** 1 好评 */
    public int praiseCritic;
}
