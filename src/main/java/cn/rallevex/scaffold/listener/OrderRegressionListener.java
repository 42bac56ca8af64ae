/*
 * Single-method callback; skuId is a long, while the weight stays a string.
 */
package cn.rallevex.scaffold.listener;

/**
 * 订单商品返差价
 */
public interface OrderRegressionListener {
    void onRegression(long skuId, String skuWeight);
}
