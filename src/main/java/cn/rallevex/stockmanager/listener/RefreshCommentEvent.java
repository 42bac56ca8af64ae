/*
 * Carries no fields; receivers react to its type alone.
 */
package cn.rallevex.stockmanager.listener;

public class RefreshCommentEvent {
}
