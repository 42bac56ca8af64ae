package cn.rallevex.stockmanager.listener;

/**
 * skuId is passed as a string, matching Product.skuId.
 */
public interface MutiProductListener {

    /**
     * The product picker was closed without a choice.
     */
    void cancel();

    /**
     * One product of several was chosen.
     */
    void ok(String skuId);
}
