/*
 * Holds an order number and channel data, which EmptyBagNoBindingDialog reads to build one row.
 */
package cn.rallevex.scaffold.pickbyorder.entity;

import cn.rallevex.scaffold.entity.SourceTitle;
public class PickingOrderBagInfo {
    public long orderNo;
    public SourceTitle sourceTitleDTO;
}
