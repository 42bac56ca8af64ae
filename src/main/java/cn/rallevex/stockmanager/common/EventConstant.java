/*
 * An empty public class with no constants or members.
 */
package cn.rallevex.stockmanager.common;

public class EventConstant {
}
