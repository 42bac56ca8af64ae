/*
 * Response wrapper whose result is an ArrayList of SortingOrderSource entries.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

import java.util.ArrayList;

/**
 * 拣货员码多单的分拣列表（pickGoodsService/querySortList）：本次拣货的各个订单及其拣出的商品
 */
public class MultOrderSortingResult extends BaseResult {
    public ArrayList<SortingOrderSource> result;
}
