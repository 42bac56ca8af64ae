/*
 * Serializable holder of one product spec: UPC, spec, unit, weight, per-channel prices and sale
 * states, and stock.
 */
package cn.rallevex.scaffold.entity;

import java.io.Serializable;

/**
 * 线上商品的一个规格；价格单位分，重量单位克
 */
public class OnlineProductSpecInfoDTO implements Serializable {
    public String upc;
    public String basicSpec;
    public String unit;
    // 1 g，2 kg
    public int weightUnit;
    public long weight;
    /**
     * The prices are boxed, so an unset channel price stays null instead of reading as zero.
     */
    public Long unifyPrice;
    public Long djPrice;
    public Long mtPrice;
    public Long elePrice;
    public int djSaleStatus;
    public int mtSaleStatus;
    public int eleSaleStatus;
    public int stock;
}
