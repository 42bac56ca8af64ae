package cn.rallevex.stockmanager.listener;

/**
 * CommonTitleDialog calls these after dismissing itself. With one button, only rightBtnOnClick
 * fires.
 */
public interface DialogTwoBtnListener {

    /**
     * The left (usually cancel) button was clicked.
     */
    void leftBtnOnClick();

    /**
     * The right (usually confirm) button was clicked.
     */
    void rightBtnOnClick();
}
