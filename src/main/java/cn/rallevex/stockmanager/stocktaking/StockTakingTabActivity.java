/*
 * Tabbed screen of four StockTakingListFragment pages in a ViewPager, where each tab maps to a
 * status code and checkboxes add extra filters. setTopIndicator selects a tab: it highlights the
 * header, records currentFragment and orderStatus, shows the completed and cancelled boxes only on
 * the last tab, and pushes all filters to that fragment through setData. Header clicks, swipes,
 * checkbox changes and a returning detail page all end in a setData call on currentFragment. The
 * starting tab comes from the launching intent's currentIndex extra, and initViewPager needs the
 * views that init binds.
 */
package cn.rallevex.stockmanager.stocktaking;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.flutter.PageRouter;
import cn.rallevex.scaffold.widget.CustomIndicator;
import cn.rallevex.stockmanager.activity.StockBaseScanActivity;

import java.util.ArrayList;
import java.util.List;

public class StockTakingTabActivity extends StockBaseScanActivity {

    View viewGrpTotal;
    View viewGrpFirst;
    View viewGrpLast;
    View viewGrpEnd;
    CustomIndicator customIndicator;
    ViewPager viewPager;
    List<Fragment> fragmentList;
    CheckBox cbToday;
    CheckBox cbMy;
    CheckBox cbOk;
    CheckBox cbCancel;
    ConstraintLayout rightSearch;
    /**
     * Fragment of the selected tab; null until setTopIndicator first runs, so checkbox changes
     * before then trigger no reload.
     */
    StockTakingListFragment currentFragment;
    /**
     * Status code of the selected tab: -1, 1, 2 or 5 for tabs 0 to 3.
     */
    int orderStatus = -1;

    /**
     * Values passed to setData: 1, 2, 3 or 4 when the matching box is checked, 0 when it is not.
     */
    int cbTodayValue;
    int cbMyValue;
    int cbOkValue;
    int cbCancelValue;

    int currentIndex = 0; //跳转到指定页面的index

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (intent != null) {
            // A missing extra opens the first tab.
            currentIndex = intent.getIntExtra("currentIndex", 0);
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_stocktaking_tab;
    }

    @Override
    public void init() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        customIndicator = (CustomIndicator) findViewById(R.id.customIndicator);
        viewGrpTotal = findViewById(R.id.viewGrpTotal);
        viewGrpFirst = findViewById(R.id.viewGrpFirst);
        viewGrpLast = findViewById(R.id.viewGrpLast);
        viewGrpEnd = findViewById(R.id.viewGrpEnd);
        cbToday = (CheckBox) findViewById(R.id.cbToday);
        cbMy = (CheckBox) findViewById(R.id.cbMy);
        cbOk = (CheckBox) findViewById(R.id.cbOk);
        cbCancel = (CheckBox) findViewById(R.id.cbCancel);
        rightSearch = (ConstraintLayout) findViewById(R.id.rightSearch);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewPager();
    }

    @Override
    public void setTopTitle() {
        setBackVisable(View.VISIBLE);
        setTopTitle("盘点单");
    }

    @Override
    protected void rightTextAction() {
        super.rightTextAction();
    }

    @Override
    public void setListenerForWidget() {
        View.OnClickListener mOnClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.rightSearch:
                        // Opens the routed search page by URL.
                        PageRouter.openPageByUrl(StockTakingTabActivity.this, "openPage://flutterPage_stocktaking_search");
                        break;
                    case R.id.viewGrpTotal:
                        // Each header click sets the indicator and then moves the pager; if the
                        // page actually changes, onPageSelected runs setTopIndicator again for it.
                        setTopIndicator(0);
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.viewGrpFirst:
                        setTopIndicator(1);
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.viewGrpLast:
                        setTopIndicator(2);
                        viewPager.setCurrentItem(2);
                        break;
                    case R.id.viewGrpEnd:
                        setTopIndicator(3);
                        viewPager.setCurrentItem(3);
                        break;
                }
            }
        };

        viewGrpTotal.setOnClickListener(mOnClick);
        rightSearch.setOnClickListener(mOnClick);
        viewGrpFirst.setOnClickListener(mOnClick);
        viewGrpLast.setOnClickListener(mOnClick);
        viewGrpEnd.setOnClickListener(mOnClick);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Moves the indicator with the swipe offset.
                customIndicator.scroll(i, v);

            }

            @Override
            public void onPageSelected(int i) {
                setTopIndicator(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        setCheckBoxLisener();
    }

    private void setCheckBoxLisener() {
        // Each box stores its own value and reloads the current tab with all four values; e.g.
        // checking cbMy while cbToday is checked sends today=1 and my=2.
        cbToday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (currentFragment != null) {
                    if (cbToday.isChecked()) {
                        cbTodayValue = 1;
                    } else {
                        cbTodayValue = 0;
                    }
                    currentFragment.setData(orderStatus, cbTodayValue, cbMyValue, cbOkValue, cbCancelValue);
                }
            }
        });

        cbMy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (currentFragment != null) {
                    if (cbMy.isChecked()) {
                        cbMyValue = 2;
                    } else {
                        cbMyValue = 0;
                    }
                    currentFragment.setData(orderStatus, cbTodayValue, cbMyValue, cbOkValue, cbCancelValue);
                }
            }
        });

        cbOk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (currentFragment != null) {
                    if (cbOk.isChecked()) {
                        cbOkValue = 3;
                    } else {
                        cbOkValue = 0;
                    }
                    currentFragment.setData(orderStatus, cbTodayValue, cbMyValue, cbOkValue, cbCancelValue);
                }
            }
        });

        cbCancel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (currentFragment != null) {
                    if (cbCancel.isChecked()) {
                        cbCancelValue = 4;
                    } else {
                        cbCancelValue = 0;
                    }
                    currentFragment.setData(orderStatus, cbTodayValue, cbMyValue, cbOkValue, cbCancelValue);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode, data);
        // Request 11 is the detail page opened from the list; result 86 reloads the current tab
        // with its current filters.
        if(requestCode==11&&resultCode==86){//返回刷新列表
            currentFragment.setData(orderStatus, cbTodayValue, cbMyValue, cbOkValue, cbCancelValue);
        }
    }

    /**
     * @param index 对应到具体tab
     */
    private void setTopIndicator(int index) {
        viewGrpTotal.setSelected(index == 0);
        viewGrpFirst.setSelected(index == 1);
        viewGrpLast.setSelected(index == 2);
        viewGrpEnd.setSelected(index == 3);
        // fragmentList must already hold four fragments, so this can only run after initViewPager
        // fills it.
        currentFragment = (StockTakingListFragment) fragmentList.get(index);
        if (index == 0) {
            orderStatus = -1;
            cbOk.setVisibility(View.INVISIBLE);
            cbCancel.setVisibility(View.INVISIBLE);
        } else if (index == 1) {
            orderStatus = 1;
            cbOk.setVisibility(View.INVISIBLE);
            cbCancel.setVisibility(View.INVISIBLE);
        } else if (index == 2) {
            orderStatus = 2;
            cbOk.setVisibility(View.INVISIBLE);
            cbCancel.setVisibility(View.INVISIBLE);
        } else if (index == 3) {
            orderStatus = 5;
            cbOk.setVisibility(View.VISIBLE);
            cbCancel.setVisibility(View.VISIBLE);
        }
        // Completed and cancelled filters count only on the last tab; on other tabs their values
        // are zeroed even if the boxes remain checked.
        if (index == 3) {
            if (cbOk.isChecked()) {
                cbOkValue = 3;
            } else {
                cbOkValue = 0;
            }
            if (cbCancel.isChecked()) {
                cbCancelValue = 4;
            } else {
                cbCancelValue = 0;
            }
        } else {
            cbOkValue = 0;
            cbCancelValue = 0;
        }
        // Marks the fragment visible so the visibility check in setData lets the refresh run.
        currentFragment.setUserVisibleHint(true);
        currentFragment.setData(orderStatus, cbTodayValue, cbMyValue, cbOkValue, cbCancelValue);

    }

    private void initViewPager() {
        // On a rebuild, the old fragments are removed from the manager's list and destroyed before
        // the four pages are found or created again.
        if (fragmentList != null) {
            if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
                getSupportFragmentManager().getFragments().clear();
            }
            for (Fragment fragment : fragmentList) {
                try {
                    fragment.onDestroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            fragmentList.clear();
        } else {
            fragmentList = new ArrayList<>();
        }
        fragmentList.add(findOrCreateFragment(0));
        fragmentList.add(findOrCreateFragment(1));
        fragmentList.add(findOrCreateFragment(2));
        fragmentList.add(findOrCreateFragment(3));
        // Keeps all four pages alive, so each fragment keeps its loaded list while off screen.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return fragmentList.get(i);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        });
        // setChecked fires the box's listener, but currentFragment is still null, so nothing
        // reloads there; setTopIndicator then reads the checked box and sends value 3.
        if(currentIndex == 3){
            cbOk.setChecked(true);
            cbOkValue = 3;
        }
        setTopIndicator(currentIndex);
        viewPager.setCurrentItem(currentIndex);
    }

    /**
     * Returns the fragment the pager adapter restored for this position, or a new one.
     */
    private Fragment findOrCreateFragment(int position) {
        // Tag built from the pager id and position, the format FragmentPagerAdapter uses for the
        // pages it adds.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + position);
        return fragment != null ? fragment : new StockTakingListFragment();
    }

    @Override
    public void handleScanResult(String code) {

    }

    @Override
    public void handleSkuId(String skuId) {

    }
}
