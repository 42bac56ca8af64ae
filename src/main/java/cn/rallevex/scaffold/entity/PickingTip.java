/*
 * Serializable memo row kept in PickOrder.memoList: notes, a phone with its _encr_ twin, order id,
 * sequence number, status flag and channel label.
 */
package cn.rallevex.scaffold.entity;

import java.io.Serializable;
public class PickingTip implements Serializable {
    public String notes;
    public String phoneNo;
    public String phoneNo_encr_;
    public String sOrderId;
    public String seqNo;
    public int showRealStatus;
    public SourceTitle sourceTitle;
}
