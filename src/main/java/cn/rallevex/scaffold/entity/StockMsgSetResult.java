/*
 * Network response wrapping a StockMsgSetVO in its result field.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

public class StockMsgSetResult extends BaseResult {

    public StockMsgSetVO result;
}
