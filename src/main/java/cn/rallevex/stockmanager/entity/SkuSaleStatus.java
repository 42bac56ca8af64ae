/*
 * Serializable holder of a channel name and code together with its sale status.
 */
package cn.rallevex.stockmanager.entity;

import java.io.Serializable;

public class SkuSaleStatus implements Serializable {
    public String channelName;
    public int channelCode;
    public int saleStatus;
}
