/*
 * Picking mode code plus two switches, one for suspending and one for printing full-order
 * concurrent picking.
 */
package cn.rallevex.scaffold.entity;

public class PickModeEntity {
	public int pickMode;
	public boolean suspend;  //是否挂起全单并发，true:挂起，false:启用
	public boolean isAllInOnePrint;  //是否打印全单并发，true:打印，false:不打印
}
