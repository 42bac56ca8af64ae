/*
 * Serializable, so every field type, SourceTitle included, must also be serializable for it to be
 * written.
 */
package cn.rallevex.scaffold.pickbyorder.entity;

import java.io.Serializable;

import cn.rallevex.scaffold.entity.SourceTitle;
public class PickOrderInfo implements Serializable {
    public String orderId;
    public long orderNo;
    public String pickId;
    public int skuAmount;
    public String skuKind;
    public SourceTitle sourceTitleDTO;
}
