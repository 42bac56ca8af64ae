/*
 * Field-only event naming the page to switch to, set by the sender.
 */
package cn.rallevex.scaffold.listener;

public class SkipMainFragmentTabNameEvent {
    public String pageName;
}
