/*
 * Shows a four-page swipeable board: today, week and month pages, plus a fourth page for a custom
 * date range that starts as last month. Each page is a VisitingKanBanFragment created with its own
 * integer code. The tab row and the pager are kept in step through setTopIndicator, whether the
 * user taps a tab or swipes. A popup picks a start and end date in yyyy-MM-dd form, writes them
 * into the label of the fourth tab, and refreshes that page. The listeners use views that initView
 * looks up, so those views must be found first.
 */
package cn.rallevex.scaffold.manage;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.listener.PopTimeListener;
import cn.rallevex.scaffold.manage.fragment.VisitingKanBanFragment;
import cn.rallevex.scaffold.widget.TimeChoicePopupWindow;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class VisitingKanbanActivity extends BaseActivity {

    ViewPager viewPager;

    View viewGrpToday;
    View viewGrpWeek;
    View viewGrpMonth;
    View viewGrplastMonth;
    LinearLayout customDateLL;
    ImageView customDateIV;
    TextView tabToday;
    TextView tabWeek;
    TextView tabMonth;
    TextView tablastMonth;
    View tabTodayLine;
    View tabWeekLine;
    View tabMonthLine;
    View tabLastMonthLine;
    LinearLayout topLayoutCustom;
    Fragment todayFragment;
    Fragment weekFragment;
    Fragment monthFragment;
    Fragment monthLastFragment;

    List<Fragment> fragmentList;

    /**
     * Range for the fourth page as yyyy-MM-dd strings. resetCustomDateView seeds them, they are
     * the popup's starting values, and autoRefresh hands them to the fragment.
     */
    private String mCurrentStartTime;
    private String mCurrentEndTime;
    private TimeChoicePopupWindow mTimeChoicePopupWindow;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_visiting_kanban;
    }

    @Override
    public void init() {
        initView();
        initViewPager();
    }

    @Override
    public void setTopTitle() {
        setTopTitle("巡店看板");
    }

    @Override
    public void setListenerForWidget() {

        // 监听滑动
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // Keeps the tab highlight in step when the page changes by swiping rather than by
                // a tap.
                setTopIndicator(arg0);
            }
        });

        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.viewGrpToday:
                        setTopIndicator(0);
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.viewGrpWeek:
                        setTopIndicator(1);
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.viewGrpMonth:
                        setTopIndicator(2);
                        viewPager.setCurrentItem(2);
                        break;
                    case R.id.viewGrplastMonth:
                        setTopIndicator(3);
                        viewPager.setCurrentItem(3);
                        break;
                    // The custom-date area opens the fourth page and the date popup. Its icon
                    // shows the selected state until the popup's callback sets it back to normal.
                    case R.id.customDateLL:
                        setTopIndicator(3);
                        viewPager.setCurrentItem(3);
                        customDateIV.setImageResource(R.mipmap.icon_data_date_selected);
                        showChoiceTimePopWindow();
                        break;
                    default:
                        break;
                }
            }
        };

        viewGrpToday.setOnClickListener(clickListener);
        viewGrpWeek.setOnClickListener(clickListener);
        viewGrpMonth.setOnClickListener(clickListener);
        viewGrplastMonth.setOnClickListener(clickListener);
        customDateLL.setOnClickListener(clickListener);
    }


    /**
     * Builds the page list and the adapter. If a list already exists, every fragment the manager
     * holds is removed first. Otherwise the new adapter could reuse fragments from a previous
     * build instead of the ones created below.
     */
    private void initViewPager() {
        if (fragmentList != null) {
            if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
                List<Fragment> inList = getSupportFragmentManager().getFragments();
                int size = inList.size();
                for (int i = 0; i < size; i++) {
                    try {
                        chRemoveFrag(inList.get(i));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            fragmentList.clear();
        } else {
            fragmentList = new ArrayList<>();
        }

        todayFragment = VisitingKanBanFragment.newInstance(1);
        weekFragment = VisitingKanBanFragment.newInstance(2);
        monthFragment = VisitingKanBanFragment.newInstance(3);
        // Only the fourth page receives the custom date range, through autoRefresh.
        monthLastFragment = VisitingKanBanFragment.newInstance(5);
        fragmentList.add(todayFragment);
        fragmentList.add(weekFragment);
        fragmentList.add(monthFragment);
        fragmentList.add(monthLastFragment);

        if (viewPager != null) {
            viewPager.setAdapter(null);
        }
        // With the limit equal to the page count (four), no page is destroyed offscreen. So
        // fragmentList.get(3) in autoRefresh refers to a live fragment.
        viewPager.setOffscreenPageLimit(fragmentList.size());

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                fragmentList.set(position, fragment);
                return fragment;
            }
        });

        // 默认展示今天
        setTopIndicator(0);
        viewPager.setCurrentItem(0);
    }

    /**
     * 顶部按钮切换状态
     */
    private void setTopIndicator(int pos) {

        tabToday.setSelected(pos == 0);
        tabWeek.setSelected(pos == 1);
        tabMonth.setSelected(pos == 2);
        tablastMonth.setSelected(pos == 3);

        tabTodayLine.setVisibility(pos == 0 ? View.VISIBLE : View.GONE);
        tabWeekLine.setVisibility(pos == 1 ? View.VISIBLE : View.GONE);
        tabMonthLine.setVisibility(pos == 2 ? View.VISIBLE : View.GONE);
        tabLastMonthLine.setVisibility(pos == 3 ? View.VISIBLE : View.GONE);
    }

    /**
     * commitAllowingStateLoss avoids an exception if this runs after state is saved.
     * executePendingTransactions applies the removal now, before the new adapter is attached.
     */
    private void chRemoveFrag(Fragment fragment) {
        if (fragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(fragment);
            ft.commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * Acts only when the custom page (index 3) is showing. Other pages ignore a new range until
     * the user returns.
     */
    private void autoRefresh() {
        int curPos = viewPager.getCurrentItem();
        if(curPos == 3){
            VisitingKanBanFragment fragment = (VisitingKanBanFragment)fragmentList.get(curPos);
            fragment.setCustomDate(mCurrentStartTime, mCurrentEndTime);
            fragment.autoRefresh();
        }
    }

    private void showChoiceTimePopWindow() {
        mTimeChoicePopupWindow = new TimeChoicePopupWindow(this, new PopTimeListener() {
            @Override
            public void onTimeChoice(String start, String end) {
                customDateIV.setImageResource(R.mipmap.icon_data_date_normal);
                // An empty start or end keeps the previous range and still refreshes the page with
                // it.
                if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)){
                    autoRefresh();
                } else {
                    mCurrentStartTime = start;
                    mCurrentEndTime = end;
                    // For example, a start of yyyy-03-01 and an end of yyyy-03-31 relabel the tab
                    // 03.01-03.31.
                    tablastMonth.setText(getCustomDate());
                    autoRefresh();
                }

            }
        }, mCurrentStartTime, mCurrentEndTime);
        // Anchors the popup just below the top layout.
        mTimeChoicePopupWindow.showAsDropDown(topLayoutCustom);
    }

    /**
     * Dismisses the popup only if it is still showing, then drops the reference so a later call
     * does nothing.
     */
    private void hideChoiceTimePopWindow() {
        if (null != mTimeChoicePopupWindow) {
            if (mTimeChoicePopupWindow.isShowing()) {
                mTimeChoicePopupWindow.dismiss();
            }
            mTimeChoicePopupWindow = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Marks the current page as not visible and closes the popup. Any exception from these
        // steps is caught and ignored, so onStop still returns normally.
        try {
            fragmentList.get(viewPager.getCurrentItem()).setUserVisibleHint(false);
            hideChoiceTimePopWindow();
        } catch (Exception e) {
        }
    }


    /**
     * Joins the two converted dates with a dash. Both fields must be set first, or changeDateType
     * receives null.
     */
    private String getCustomDate(){
        return changeDateType(mCurrentStartTime) + "-" + changeDateType(mCurrentEndTime);
    }

    private void resetCustomDateView(){
        // Seeds the custom range with last month's first and last day, so the fourth tab first
        // shows that month's span.
        mCurrentStartTime = DateUtils.lastMonthFirstDayTime("yyyy-MM-dd");
        mCurrentEndTime = DateUtils.lastMonthLastDayTime("yyyy-MM-dd");
        tablastMonth.setText(getCustomDate());
    }

    private void initView() {
        viewPager = findViewById(R.id.viewPager);
        viewGrpToday = findViewById(R.id.viewGrpToday);
        viewGrpWeek = findViewById(R.id.viewGrpWeek);
        viewGrpMonth = findViewById(R.id.viewGrpMonth);
        viewGrplastMonth = findViewById(R.id.viewGrplastMonth);
        customDateLL = findViewById(R.id.customDateLL);
        customDateIV = findViewById(R.id.customDateIV);
        tabToday = findViewById(R.id.tabName1);
        tabWeek = findViewById(R.id.tabName2);
        tabMonth = findViewById(R.id.tabName3);
        tablastMonth = findViewById(R.id.tabName4);
        tabTodayLine = findViewById(R.id.tabName1Line);
        tabWeekLine = findViewById(R.id.tabName2Line);
        tabMonthLine = findViewById(R.id.tabName3Line);
        tabLastMonthLine = findViewById(R.id.tabName4Line);
        topLayoutCustom = findViewById(R.id.topLayout);
        resetCustomDateView();
    }


    /**
     * 将yyyy-MM-dd格式改为MM.dd
     */
    private String changeDateType(String oldTime) {
        // Splits on "-" and keeps the month and day parts. An input with fewer than three parts,
        // such as "2024-03", yields an empty string. A null input throws NullPointerException.
        if (oldTime.split("-").length < 3) {
            return "";
        }
        return oldTime.split("-")[1] + "." + oldTime.split("-")[2];
    }
}
