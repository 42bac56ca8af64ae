/*
 * Reject-reason option with a name, a numeric code and a selection state, built through one of
 * three constructors.
 */
package cn.rallevex.scaffold.entity;

public class RejectReasonInfo {

	public String reasonName; //拒单原因
	public int reasonCode;// 拒单原因代码
	public int selectState;// 是否被选择了 3:未选中  1:选中
	
	public RejectReasonInfo() {
		
	}
	
	/**
	 * Leaves selectState at 0, which is neither documented value, so callers that test for 1 or 3
	 * see it as neither selected nor unselected.
	 */
	public RejectReasonInfo(String reasonName, int reasonCode) {
		this.reasonName = reasonName;
		this.reasonCode = reasonCode;
	}
	
	public RejectReasonInfo(String reasonName, int reasonCode, int selectState) {
		this.reasonName = reasonName;
		this.reasonCode = reasonCode;
		this.selectState = selectState;
	}
}
