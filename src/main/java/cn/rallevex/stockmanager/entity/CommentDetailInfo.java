/*
 * Holds one product comment detail: the commented goods and the ordering user's display and
 * encrypted values.
 */
package cn.rallevex.stockmanager.entity;

import java.util.List;

/**
 * 商品评价详情
 */
public class CommentDetailInfo {

    public List<CommentGoodsInfo> commentGoods;
    public OrderUserInfo orderUserInfo;

    /**
     * 下单用户信息：显示脱敏值，*_encr_ 为查询真实信息用的密文
     */
    public static class OrderUserInfo {
        public String userName;
        public String userName_encr_;
        public String userPhone;
        public String userPhone_encr_;
        public String userAddress;
        public String userAddress_encr_;
    }
}
