package cn.rallevex.scaffold.entity;

/**
 * Asks the order tabs to refresh; type is the refresh kind (1 from a push, 2 all tabs from a
 * Flutter page).
 */
public class OrderTabRefreshEvent {

    /**
     * A plain event object; receivers branch on type.
     */
    public int type;
}
