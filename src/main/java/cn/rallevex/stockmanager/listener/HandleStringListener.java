package cn.rallevex.stockmanager.listener;

/**
 * Receives the raw text; parsing it is up to the receiver.
 */
public interface HandleStringListener {

    /**
     * A text entered or chosen by the user (a count, a code...).
     */
    void handleString(String str);
}
