package cn.rallevex.stockmanager.listener;

/**提交库存信息*/
public interface HandleGoodsModifyListener {

    /**
     * handle strings
     * @param param1 avgAdjustSaleQty
     * @param param2 safeStock
     * @param param3 maxStock
     */
    void handleString(String param1, String param2, String param3);
}
