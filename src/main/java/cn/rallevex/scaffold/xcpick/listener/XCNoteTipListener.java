package cn.rallevex.scaffold.xcpick.listener;

/** A tap on a row of the order-notes dialog: the row and the view tapped (the phone number). */
public interface XCNoteTipListener {
    /**
     * pos is the adapter position. viewId is the tapped view's id (notePhoneTv).
     */
    void onClick(int pos, int viewId);
}
