package cn.rallevex.stockmanager.listener;

/**
 * clickType values are set by the dialog that calls it.
 */
public interface GoodsSettingListener {

    /**
     * An entry of the goods setting dialog was clicked.
     */
    void onCallback(int clickType);
}
