/*
 * Replenishment order list screen with four ViewPager tabs, each a BHListFragment, plus two
 * checkboxes that filter the current tab. Tab clicks, swipes and checkbox changes all end in
 * setTopIndicator or in a direct setData on currentFragment, passing the shared fields
 * orderStatus, todayOrder and isDeal. initViewPager, called from onCreate, needs viewPager already
 * found by init. It fills fragmentList, which setTopIndicator reads, so the tab listeners work
 * only after it has run. The search area opens a Flutter page by route URL.
 */
package cn.rallevex.stockmanager.replenishment;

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

public class ReplenishmentTabActivity extends StockBaseScanActivity {

    ViewPager viewPager;
    CustomIndicator customIndicator;
    View viewGrpTotal, viewGrpBHing, viewGrpFinish, viewGrpCancel;
    TextView tabTotal, tabBHing, tabFinish, tabCancel;
    ConstraintLayout  rightSearch;
    CheckBox todayCB, handledCB;

    /**
     * Holds the four page fragments by tab index 0–3; both the pager adapter and setTopIndicator
     * read from it.
     */
    List<Fragment> fragmentList;
    /**
     * Status code of the current tab, set by setTopIndicator: 50, 10, 30 and 40 for tabs 0 to 3.
     */
    int orderStatus = 50;
    int currentIndex = 0;
    /**
     * Filter flags sent with every load: 10 when the matching checkbox is checked, 20 otherwise.
     */
    int todayOrder = 20;
    int isDeal = 20;
    BHListFragment currentFragment;

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (intent != null) {
            // Tab to open first; defaults to 0 when the extra is missing.
            currentIndex = intent.getIntExtra("currentIndex", 0);
        }
    }

    @Override
    public void init() {
        viewPager = findViewById(R.id.viewPager);
        customIndicator = findViewById(R.id.customIndicator);
        viewGrpTotal = findViewById(R.id.viewGrpTotal);
        viewGrpBHing = findViewById(R.id.viewGrpBHing);
        viewGrpFinish = findViewById(R.id.viewGrpFinish);
        viewGrpCancel = findViewById(R.id.viewGrpCancel);
        tabTotal = findViewById(R.id.tabName1);
        tabBHing = findViewById(R.id.tabName2);
        tabFinish = findViewById(R.id.tabName3);
        tabCancel = findViewById(R.id.tabName4);
        rightSearch = findViewById(R.id.rightSearch);
        todayCB = findViewById(R.id.rb_today);
        handledCB = findViewById(R.id.rb_already_handle);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewPager();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_replenishment_tab;
    }

    @Override
    public void setTopTitle() {
        setBackVisable(View.VISIBLE);
        setTopTitle("补货单");
    }

    @Override
    protected void rightTextAction() {
        super.rightTextAction();
    }

    @Override
    public void setListenerForWidget() {

        // Each tab header sets the indicator first, which loads data, and then moves the pager.
        // When the page actually changes, the move also fires onPageSelected, so one click can
        // call setTopIndicator twice.
        View.OnClickListener listener = v -> {
            switch (v.getId()) {

                case R.id.rightSearch:
                    PageRouter.openPageByUrl(this, "openPage://flutterPage_bh_order_search");
                    break;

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
            }
        };

        viewGrpTotal.setOnClickListener(listener);
        rightSearch.setOnClickListener(listener);
        viewGrpBHing.setOnClickListener(listener);
        viewGrpFinish.setOnClickListener(listener);
        viewGrpCancel.setOnClickListener(listener);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Forwards the position and offset so the indicator follows the swipe.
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

        todayCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A toggle while no fragment is current changes neither the flag nor the list.
                if (currentFragment != null) {
                    if (todayCB.isChecked()) {
                        todayOrder = 10;
                    } else { //表示取消当前的选中
                        todayOrder = 20;
                    }
                    // Reloads the current tab with an empty keyword, keeping the other checkbox's
                    // flag as it is.
                    currentFragment.setData(orderStatus, todayOrder, isDeal, "");
                }

            }
        });
        handledCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (currentFragment != null) {
                    if (handledCB.isChecked()) {
                        isDeal = 10;
                    } else { //表示取消当前的选中
                        isDeal = 20;
                    }
                    currentFragment.setData(orderStatus, todayOrder, isDeal, "");
                }

            }
        });
    }

    @Override
    public void handleScanResult(String result) {

    }

    @Override
    public void handleSkuId(String skuId) {

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 11 returning result 86 reloads the current tab with its present filters.
        if (requestCode == 11 && resultCode == 86) {
            currentFragment.setData(orderStatus, todayOrder, isDeal, "");
        }
    }

    /**
     * Marks only the header at index as selected, maps the index to orderStatus, makes that
     * fragment current and reloads it. Example: index 2 sets orderStatus to 30 and, with both
     * boxes unchecked, calls setData(30, 20, 20, ""). An index outside 0–3 leaves orderStatus
     * unchanged and throws from fragmentList.get.
     */
    private void setTopIndicator(int index) {

        viewGrpTotal.setSelected(index == 0);
        viewGrpBHing.setSelected(index == 1);
        viewGrpFinish.setSelected(index == 2);
        viewGrpCancel.setSelected(index == 3);

        switch (index) {
            case 0:
                orderStatus = 50;
                break;
            case 1:
                orderStatus = 10;
                break;
            case 2:
                orderStatus = 30;
                break;
            case 3:
                orderStatus = 40;
                break;
        }
        currentFragment = (BHListFragment) fragmentList.get(index);
        currentFragment.setUserVisibleHint(true);
        currentFragment.setData(orderStatus, todayOrder, isDeal, "");
    }

    private void initViewPager() {

        // On a repeat call, onDestroy is invoked directly on each old fragment and the list is
        // emptied before being rebuilt.
        if (fragmentList != null) {
            if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
                getSupportFragmentManager().getFragments().clear();
            }
            for (Fragment f : fragmentList) {
                try {
                    f.onDestroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            fragmentList.clear();
        } else {
            fragmentList = new ArrayList<>();
        }

        // Pages reuse any fragments the manager has restored, so a recreated activity does not get
        // duplicates.
        fragmentList.add(findOrCreateFragment(0));
        fragmentList.add(findOrCreateFragment(1));
        fragmentList.add(findOrCreateFragment(2));
        fragmentList.add(findOrCreateFragment(3));

        // A limit equal to the page count keeps all four pages alive, so switching tabs does not
        // tear fragments down.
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
        });

        // Loads the starting tab explicitly, because setCurrentItem(0) on a fresh pager fires no
        // onPageSelected.
        setTopIndicator(currentIndex);
        viewPager.setCurrentItem(currentIndex);
    }

    /**
     * Looks up the tag that FragmentPagerAdapter gives its fragments, built from the pager's id
     * and the position. A new BHListFragment is created only when no fragment has that tag.
     */
    private Fragment findOrCreateFragment(int position) {
        Fragment f = getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + viewPager.getId() + ":" + position);
        return f != null ? f : new BHListFragment();
    }
}
