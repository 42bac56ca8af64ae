/*
 * Pager adapter over a fixed list of fragments with matching titles.
 */
package cn.rallevex.scaffold.order.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 订单列表页的 tab：全部、已完成、已取消、售后单
 */
public class CompletedOrderTabAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;
    private final String[] titles;

    public CompletedOrderTabAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Missing or too-short titles give an empty title instead of an index error; for example,
        // 4 pages with 3 titles leave the last tab blank.
        return titles != null && position < titles.length ? titles[position] : "";
    }
}
