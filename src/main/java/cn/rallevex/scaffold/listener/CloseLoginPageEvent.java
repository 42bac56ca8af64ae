package cn.rallevex.scaffold.listener;

/**
 * Asks the login screen to close, once a store was chosen after login.
 */
public class CloseLoginPageEvent {
}
