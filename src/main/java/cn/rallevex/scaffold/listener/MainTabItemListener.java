/*
 * Single-method callback reporting the tag of the tapped tab.
 */
package cn.rallevex.scaffold.listener;

/**
 * 首页顶部页签点击
 */
public interface MainTabItemListener {
    void onTabItemClick(int tabTag);
}
