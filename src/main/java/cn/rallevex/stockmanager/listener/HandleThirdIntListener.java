package cn.rallevex.stockmanager.listener;

/**
 * For callbacks that need exactly three int values.
 */
public interface HandleThirdIntListener {
    /**
     * Three integer arguments whose meaning is up to the caller.
     */
    void onHandle(int param1, int param2, int param3);
}
