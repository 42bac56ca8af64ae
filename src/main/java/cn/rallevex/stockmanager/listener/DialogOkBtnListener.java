package cn.rallevex.stockmanager.listener;

/**
 * For dialogs with a single confirm button.
 */
public interface DialogOkBtnListener {

    /**
     * The dialog's only (confirm) button was clicked.
     */
    void okBtnOnClick();
}
