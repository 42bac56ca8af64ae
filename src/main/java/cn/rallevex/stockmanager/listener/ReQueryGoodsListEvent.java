/*
 * Event holding the UPC string passed along when the goods list is queried again.
 */
package cn.rallevex.stockmanager.listener;

/**refresh goods list */
public class ReQueryGoodsListEvent {

    public String upc;

    public ReQueryGoodsListEvent(String upc) {
        this.upc = upc;
    }
}
