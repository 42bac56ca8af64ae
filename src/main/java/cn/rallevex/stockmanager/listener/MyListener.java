package cn.rallevex.stockmanager.listener;

/**
 * Generic callback for one value of type T.
 */
public interface MyListener<T> {

    /**
     * A result handed back to the caller; its meaning is up to the caller.
     */
    void onHandle(T t);
}
