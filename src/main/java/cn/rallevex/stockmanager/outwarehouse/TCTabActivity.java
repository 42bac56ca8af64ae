/*
 * Lists orders in four ViewPager tabs, each a TCListFragment, filtered by the status codes given
 * in the orderStatus comment. A tap on a tab header and a swipe both end in setTopIndicator. That
 * method marks the header, points currentFragment at that page and reloads it with orderStatus
 * plus the today and handled flags. The two checkboxes keep their flags in fields shared by all
 * tabs and reload only the current page. The starting tab comes from the intent's currentIndex,
 * and initViewPager needs the views found in init.
 */
package cn.rallevex.stockmanager.outwarehouse;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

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

public class TCTabActivity extends StockBaseScanActivity {

    ViewPager viewPager;
    List<Fragment> fragmentList;
    CustomIndicator customIndicator;
    TextView tabTotal,tabTCing,tabFinish,tabCancel;
    View viewGrpTotal, viewGrpBHing, viewGrpFinish, viewGrpCancel;
    /**
     * Page of the selected tab. It stays null until initViewPager first calls setTopIndicator, and
     * the checkbox listeners do nothing while it is null.
     */
    TCListFragment currentFragment;
    ConstraintLayout rightSearch;
    CheckBox todayCB, handledCB;
    int orderStatus = 40;//10，待确认，20，已完成，30，已取消，40全部
    /**
     * Index 0 to 3 of the tab to open first. It indexes the four-entry fragmentList, so a larger
     * value fails there.
     */
    int currentIndex = 0;
    int todayOrder = 20;//10，表示勾选 20，表示未勾选
    int isDeal = 20;//10，表示勾选 20，表示未勾选
    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (intent != null) {
           // A missing extra falls back to tab 0, the all-orders tab.
           currentIndex = intent.getIntExtra("currentIndex", 0);
        }
    }

    @Override
    public void init() {
        todayCB = findViewById(R.id.rb_today);
        handledCB = findViewById(R.id.rb_already_handle);
        viewPager = findViewById(R.id.viewPager);
        customIndicator = findViewById(R.id.customIndicator);
        viewGrpTotal = findViewById(R.id.viewGrpTotal);
        viewGrpBHing = findViewById(R.id.viewGrpBHing);
        viewGrpFinish = findViewById(R.id.viewGrpFinish);
        viewGrpCancel = findViewById(R.id.viewGrpCancel);
        tabTotal = findViewById(R.id.tabName1);
        tabTCing = findViewById(R.id.tabName2);
        // Only tabs 2 and 3 are renamed here; tabs 1 and 4 keep the text from the layout.
        tabTCing.setText("待确认");
        tabFinish = findViewById(R.id.tabName3);
        tabFinish.setText("已完成");
        tabCancel = findViewById(R.id.tabName4);
        rightSearch = findViewById(R.id.rightSearch);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViewPager dereferences viewPager and the tab header views assigned in init, so it
        // must come after super.onCreate.
        initViewPager();
    }

    @Override
    public void setTopTitle() {
        setBackVisable(View.VISIBLE);
        setTopTitle("退仓单");
    }

    @Override
    protected void rightTextAction() {
        super.rightTextAction();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_replenishment_tab;
    }

    @Override
    public void setListenerForWidget() {
        // One listener serves all four headers and the search button. Each header passes the same
        // index to the indicator and to the pager; for example, viewGrpFinish gives 2.
        View.OnClickListener listener = v -> {
            switch (v.getId()) {
                case R.id.viewGrpTotal:
                    setTopIndicator(0);
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.viewGrpBHing:
                    setTopIndicator(1);
                    viewPager.setCurrentItem(1);
                    break;
                case R.id.viewGrpFinish:
                    setTopIndicator(2);
                    viewPager.setCurrentItem(2);
                    break;
                case R.id.viewGrpCancel:
                    setTopIndicator(3);
                    viewPager.setCurrentItem(3);
                    break;
                case R.id.rightSearch:
                    PageRouter.openPageByUrl(this,"openPage://flutterPage_tc_order_search");
                    break;
            }
        };
        viewGrpTotal.setOnClickListener(listener);
        rightSearch.setOnClickListener(listener);
        viewGrpBHing.setOnClickListener(listener);
        viewGrpFinish.setOnClickListener(listener);
        viewGrpCancel.setOnClickListener(listener);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Moves the indicator with the finger: halfway from tab 1 to tab 2 gives position
                // 1 and offset 0.5.
                customIndicator.scroll(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                setTopIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        todayCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Nothing happens until currentFragment is set. After that, the new flag reloads
                // only the visible tab, and other tabs get it on their next selection through
                // setTopIndicator.
                if (currentFragment!=null){
                    if (todayCB.isChecked()){
                        todayOrder = 10;
                    }else {
                        todayOrder = 20;
                    }
                    currentFragment.setData(orderStatus,todayOrder, isDeal,"");
                }

            }
        });
        handledCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same pattern as the today box, for the handled flag kept in isDeal.
                if (currentFragment!=null){
                    if (handledCB.isChecked()){
                        isDeal = 10;
                    }else {
                        isDeal = 20;
                    }
                    currentFragment.setData(orderStatus,todayOrder, isDeal,"");
                }

            }
        });
    }

    @Override
    public void handleScanResult(String codeStr) {
    }

    @Override
    public void handleSkuId(String skuId) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request and result code pair reloads the list. It uses the two-argument
        // setData, which is passed the status and an empty string but not the checkbox flags.
        if (requestCode == 11 && resultCode == 86) {
            currentFragment.setData(orderStatus, "");
        }
    }

    private void setTopIndicator(int position) {
        // Exactly one header is selected for positions 0 to 3. For example, position 2 selects
        // viewGrpFinish, takes the third fragment and sets orderStatus to 20.
        viewGrpTotal.setSelected(position == 0);
        viewGrpBHing.setSelected(position == 1);
        viewGrpFinish.setSelected(position == 2);
        viewGrpCancel.setSelected(position == 3);
        currentFragment = (TCListFragment) fragmentList.get(position);

        if (position == 0) {
            orderStatus = 40;
        } else if (position == 1) {
            orderStatus = 10;
        }else if (position == 2) {
            orderStatus = 20;
        }else if (position == 3) {
            orderStatus = 30;
        }
        currentFragment.setUserVisibleHint(true);
        // Sends the status with the today and handled checkbox values, so a tab switch keeps the
        // visible filters.
        currentFragment.setData(orderStatus, todayOrder, isDeal, "");
    }

    private void initViewPager() {
        // When fragmentList already exists, the old pages are torn down. Each one gets onDestroy,
        // with exceptions caught so one failure does not stop the rest, and then the list is
        // emptied.
        if (fragmentList != null) {
            List<Fragment> fragmentList2 = this.getSupportFragmentManager().getFragments();
            if (fragmentList2 != null && fragmentList2.size() > 0) {
                fragmentList2.clear();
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
        // A limit equal to the page count, 4, keeps every tab's fragment alive, so switching tabs
        // does not recreate them.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the reused or new fragment from the list, so the adapter and
                // currentFragment refer to the same objects after a restore.
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        });
        // Called directly because setCurrentItem on the page already current, as with 0 on a new
        // adapter, reports no page selection, and the first tab would otherwise get no setData.
        setTopIndicator(currentIndex);
        viewPager.setCurrentItem(currentIndex);
    }

    /**
     * Returns the fragment the pager adapter restored for this position, or a new one.
     */
    private Fragment findOrCreateFragment(int position) {
        // The tag follows FragmentPagerAdapter's own naming, android:switcher:<pager
        // id>:<position>. A fragment the system restored after recreation is therefore found
        // instead of duplicated.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + position);
        return fragment != null ? fragment : new TCListFragment();
    }

}
