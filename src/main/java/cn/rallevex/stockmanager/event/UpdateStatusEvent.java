/*
 * Carries no fields; receivers react to its type alone.
 */
package cn.rallevex.stockmanager.event;

public class UpdateStatusEvent {
}
