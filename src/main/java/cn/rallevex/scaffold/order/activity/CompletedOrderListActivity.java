/*
 * Shows orders as four tabbed pages with a date-range picker and a sort toggle in the title bar.
 * The tab strip and the pager are linked in both directions. The chosen date label, custom start
 * and end, sort direction and current page are kept in this activity. Each time the date or the
 * sort changes, they are sent together as one SelectedDateEvent on the default EventBus. A
 * drop-down popup lists the five date labels, and its item callback comes back through
 * onTypeItemClick.
 */
package cn.rallevex.scaffold.order.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.flutter.PageRouter;
import cn.rallevex.scaffold.order.adapter.CompletedOrderTabAdapter;
import cn.rallevex.scaffold.order.listener.OnTypeItemClickListener;
import cn.rallevex.scaffold.order.model.SearchOrderTimeBean;
import cn.rallevex.scaffold.order.model.SelectedDateEvent;
import cn.rallevex.scaffold.util.TextViewBoldUtils;
import cn.rallevex.scaffold.widget.CompletedOrderTimePopupWindow;

import com.google.android.material.tabs.TabLayout;
import com.jd.appbase.arch.BaseActivity;
import com.jd.appbase.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CompletedOrderListActivity extends BaseActivity implements View.OnClickListener, OnTypeItemClickListener {
    private TabLayout completedOrderTabLayout;
    private ViewPager completedOrderContentLayout;
    private TextView selectedTimeTV, orderSearchTV;
    private ImageView selectedTimeDownIV;
    private LinearLayout orderSortLL;
    private ImageView orderSortIV;
    private View titleFL;
    private CompletedOrderTimePopupWindow popupWindow;

    /**
     * The last tab title is special: in initView, index 0 gets the all-orders fragment, the last
     * index gets the after-sale fragment, and the indexes between get CompletedOrderListFragment
     * with their own index.
     */
    private String[] mTabTitleList = {"全部", "已完成", "已取消", "售后单"};
    /**
     * The order must match the popup's item positions: onTypeItemClick indexes this array directly
     * and treats the last entry as the custom range that needs both times.
     */
    private String[] mDateList = {"今日", "昨日", "近7天", "近30天", "自定义"};
    /**
     * Must equal one of mDateList's entries so that showTimeView can mark it selected and
     * convertDate can format it.
     */
    private String mCurrentDate = "今日";
    /**
     * Starts false, so the first tap on the sort control switches to ascending.
     */
    private boolean isPositive = false;
    private boolean isRefreshClickTitle = false;  // 点击更新当前页面的标题和时间弹出框是否在显示状态
    /**
     * Only onPageSelected updates this, so it stays 0 until the user changes page; the
     * setCurrentItem(0) call runs before the listener is added.
     */
    private int mCurrentTabPosition;
    /**
     * Null until a custom range is accepted; convertDate reads these only for the custom label,
     * which can only be set once both are non-empty.
     */
    private String mCustomStartTime;
    private String mCustomEndTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        initView();
    }

    protected int getContentViewId() {
        return R.layout.activity_completed_order_list;
    }

    private void initView() {
        completedOrderTabLayout = findViewById(R.id.completedOrderTabLayout);
        completedOrderContentLayout = findViewById(R.id.completedOrderContentLayout);
        ImageView backIV = findViewById(R.id.backIV);
        LinearLayout selectedTimeLL = findViewById(R.id.selectedTimeLL);
        selectedTimeTV = findViewById(R.id.selectedTimeTV);
        selectedTimeDownIV = findViewById(R.id.selectedTimeDownIV);
        orderSearchTV = findViewById(R.id.orderSearchTV);
        orderSortLL = findViewById(R.id.orderSortLL);
        orderSortIV = findViewById(R.id.orderSortIV);
        titleFL = findViewById(R.id.titleFL);
        backIV.setOnClickListener(this);
        selectedTimeLL.setOnClickListener(this);
        orderSearchTV.setOnClickListener(this);
        orderSortLL.setOnClickListener(this);
        // Needs the text and arrow views found above, since it writes to both.
        refreshTitleView(false);

        for (int i = 0; i < mTabTitleList.length; i++) {
            TabLayout.Tab tab = completedOrderTabLayout.newTab();
            tab.setCustomView(R.layout.jd_tab_bar_view);
            View customView = tab.getCustomView();
            // A tab whose custom view fails to inflate is never added, so the strip could then
            // hold fewer tabs than there are pages.
            if (customView != null) {
                TextView tabNameTV = customView.findViewById(R.id.tabNameTV);
                tabNameTV.setText(mTabTitleList[i]);
                View tabIndicatorView = customView.findViewById(R.id.tabIndicatorView);
                // Only the first tab starts highlighted, matching the pager's initial page 0.
                if (i == 0) {
                    TextViewBoldUtils.middleTextStyle(tabNameTV);
                    tabIndicatorView.setVisibility(View.VISIBLE);
                } else {
                    TextViewBoldUtils.normalTextStyle(tabNameTV);
                    tabIndicatorView.setVisibility(View.GONE);
                }
                completedOrderTabLayout.addTab(tab);
            }
        }

        completedOrderTabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Tab taps drive the pager. The pager's onPageSelected then calls select on the
                // same tab, which goes to the empty onTabReselected, so the two listeners don't
                // loop.
                completedOrderContentLayout.setCurrentItem(position);
                View customView = tab.getCustomView();
                if (customView != null) {
                    TextView tabNameTV = customView.findViewById(R.id.tabNameTV);
                    TextViewBoldUtils.middleTextStyle(tabNameTV);
                    View tabIndicatorView = customView.findViewById(R.id.tabIndicatorView);
                    tabIndicatorView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView != null) {
                    TextView tabNameTV = customView.findViewById(R.id.tabNameTV);
                    TextViewBoldUtils.normalTextStyle(tabNameTV);
                    View tabIndicatorView = customView.findViewById(R.id.tabIndicatorView);
                    tabIndicatorView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        List<Fragment> fragments = new ArrayList<>(mTabTitleList.length);
        for (int i = 0; i < mTabTitleList.length; i++) {
            fragments.add(i == 0 ? AllOrderListFragment.newInstance() : (i == mTabTitleList.length - 1 ?
                    SaleAfterOrderListFragment.newInstance() : CompletedOrderListFragment.newInstance(i)));
        }

        CompletedOrderTabAdapter adapter = new CompletedOrderTabAdapter(getSupportFragmentManager(),
                fragments, mTabTitleList);
        completedOrderContentLayout.setAdapter(adapter);
        // A limit equal to the page count (4) keeps every fragment alive. This way each page's
        // list stays loaded when switching tabs.
        completedOrderContentLayout.setOffscreenPageLimit(fragments.size());
        completedOrderContentLayout.setCurrentItem(0);
        completedOrderContentLayout.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentTabPosition = position;
                TabLayout.Tab tabAt = completedOrderTabLayout.getTabAt(position);
                if (tabAt != null) {
                    tabAt.select();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backIV:
                finish();
                break;
            case R.id.selectedTimeLL:
                // Highlights the title first; if the popup was already open, showTimeView closes
                // it and resets the title to the normal style.
                refreshTitleView(true);
                showTimeView();
                break;
            case R.id.orderSearchTV:
                PageRouter.openPageByUrl(this, "goOrderSearchPage");
                break;
            case R.id.orderSortLL:
                // Flips the direction, swaps the arrow icon, then broadcasts at once, so the lists
                // re-sort without a new date choice.
                isPositive = !isPositive;
                if (isPositive) {
                    orderSortIV.setImageResource(R.mipmap.icon_sort_ascending);
                } else {
                    orderSortIV.setImageResource(R.mipmap.icon_sort_descending);
                }
                updateOrderList();
                break;
            default:
                break;
        }
    }

    /**
     * Tapping the title toggles the popup: a second tap closes it. Opening it rebuilds the item
     * list each time from mDateList, marking only the entry equal to mCurrentDate, and passes the
     * last custom range so the popup can show it.
     */
    private void showTimeView() {
        if (popupWindow == null) {
            popupWindow = new CompletedOrderTimePopupWindow(this);
        }
        if (popupWindow.isShowing()) {
            // While this is true, onTypeItemClick drops every callback, so nothing from the popup
            // after this manual close changes the selection; opening the popup again clears it.
            isRefreshClickTitle = true;
            popupWindow.dismiss();
            refreshTitleView(false);
        } else {
            isRefreshClickTitle = false;
            List<SearchOrderTimeBean> dateList = new ArrayList<>(mDateList.length);
            for (String date : mDateList) {
                SearchOrderTimeBean bean = new SearchOrderTimeBean();
                bean.timeName = date;
                if (date.equals(mCurrentDate)) {
                    bean.isSelected = true;
                } else {
                    bean.isSelected = false;
                }
                dateList.add(bean);
            }
            popupWindow.setData(dateList);
            popupWindow.setSelectedTime(mCustomStartTime, mCustomEndTime);
            popupWindow.setOnTypeItemClickListener(this);
            popupWindow.showAsDropDown(titleFL);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dropping the popup when the activity stops means the next showTimeView builds a fresh
        // one.
        hideTimeView();
    }

    private void hideTimeView() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow = null;
        }
    }

    @Override
    public void onTypeItemClick(int position, String startTime, String endTime) {
        // Ignores callbacks after the title was used to close the popup (see isRefreshClickTitle).
        if (isRefreshClickTitle) {
            return;
        }
        // Positions outside the label array are ignored. The last (custom) position is accepted
        // only with both times non-empty; a preset position stores whatever times come with it.
        if (position < mDateList.length) {
            if (position == mDateList.length - 1) {
                if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
                    return;
                }
            }
            mCurrentDate = mDateList[position];
            mCustomStartTime = startTime;
            mCustomEndTime = endTime;
            refreshTitleView(false);
            updateOrderList();
        }
    }

    /**
     * Bundles the full current filter (date label, current page, sort direction, custom range)
     * into one event for EventBus subscribers; nothing is sent if nothing is subscribed.
     */
    private void updateOrderList() {
        SelectedDateEvent event = new SelectedDateEvent();
        event.currentDate = mCurrentDate;
        event.type = mCurrentTabPosition;
        event.isPositive = isPositive;
        event.startTime = mCustomStartTime;
        event.endTime = mCustomEndTime;
        EventBus.getDefault().post(event);
    }

    /**
     * isClick true shows the open state (blue text, up arrow); false shows the closed state; the
     * date text is recomputed from mCurrentDate in both cases.
     */
    private void refreshTitleView(boolean isClick) {
        selectedTimeTV.setText(convertDate(mCurrentDate));
        if (isClick) {
            selectedTimeTV.setTextColor(getResources().getColor(R.color.color_1D81FC));
            selectedTimeDownIV.setImageResource(R.mipmap.icon_selected_time_up);
        } else {
            selectedTimeTV.setTextColor(getResources().getColor(R.color.color_262626));
            selectedTimeDownIV.setImageResource(R.mipmap.icon_selected_time_down);
        }
    }

    /**
     * Builds the title text in MM.dd form. A range label gives "start-end", where the start is 6
     * days back for the 7-day label and 29 days back for the 30-day label, so today is counted as
     * one of the days. An unknown label returns null.
     */
    private String convertDate(String dateType) {
        if ("今日".equals(dateType)) {
            return changeDateType(DateUtils.dateToString(new Date(), "yyyy-MM-dd"));
        } else if ("昨日".equals(dateType)) {
            long currentTime = System.currentTimeMillis();
            // One day in milliseconds is 86,400,000, which fits in an int.
            return changeDateType(DateUtils.dateToString(new Date(currentTime - 1000 * 60 * 60 * 24), "yyyy-MM-dd"));
        } else if ("近7天".equals(dateType)) {
            long currentTime = System.currentTimeMillis();
            // Six days is 518,400,000 ms, still within int range, so int arithmetic is enough
            // here.
            return changeDateType(DateUtils.dateToString(new Date(currentTime - 1000 * 60 * 60 * 24 * 6), "yyyy-MM-dd")) + "-" + changeDateType(DateUtils.dateToString(new Date(currentTime), "yyyy-MM-dd"));
        } else if ("近30天".equals(dateType)) {
            long currentTime = System.currentTimeMillis();
            // The long literal is required: 29 days is 2,505,600,000 ms, above Integer.MAX_VALUE
            // (2,147,483,647), and int math would wrap to a negative offset.
            return changeDateType(DateUtils.dateToString(new Date(currentTime - 1000L * 60 * 60 * 24 * 29), "yyyy-MM-dd")) + "-" + changeDateType(DateUtils.dateToString(new Date(currentTime), "yyyy-MM-dd"));
        } else if ("自定义".equals(dateType)) {
            // A one-day custom range shows a single date rather than "d-d".
            if (mCustomStartTime.equals(mCustomEndTime)) {
                return changeDateType(mCustomStartTime);
            } else {
                return changeDateType(mCustomStartTime) + "-" + changeDateType(mCustomEndTime);
            }
        }
        return null;
    }

    /**
     * Turns a yyyy-MM-dd string into MM.dd by splitting on hyphens and keeping the second and
     * third parts. Input with fewer than three parts gives an empty string; a null input would
     * throw.
     */
    private String changeDateType(String date) {
        String[] arr = date.split("-");
        return arr.length < 3 ? "" : arr[1] + "." + arr[2];
    }
}
