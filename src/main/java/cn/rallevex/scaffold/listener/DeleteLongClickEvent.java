/*
 * Event holder whose two indexes are set in the constructor; findex selects the order, then sindex
 * selects the item within it.
 */
package cn.rallevex.scaffold.listener;

/**
 * 长按删除商品：findex 订单位置，sindex 商品位置
 */
public class DeleteLongClickEvent {
    public int findex;
    public int sindex;

    public DeleteLongClickEvent(int findex, int sindex) {
        this.findex = findex;
        this.sindex = sindex;
    }
}
