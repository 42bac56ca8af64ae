package cn.rallevex.scaffold.entity;

/**
 * The order search page's permissions, sent to it as JSON: pick mode, easy model, whether
 * orders may be finished there, and the selected store's pick repository and ERP station number.
 */
public class OrderListAuth {

    public int pickMode;
    public boolean easyModel;
    public boolean pickFinishAuth;
    /**
     * pickGoodsRepository and erpStationNo belong to the selected store, not to the user.
     */
    public String pickGoodsRepository;
    public String erpStationNo;
}
