/*
 * Shows every order of one merged pick task as pages in a ViewPager with tabs, under a title bar
 * that counts the task's remaining time. On create it reads the task id and starting time from the
 * intent and fetches the task's orders. A successful reply replaces the order lists and time,
 * restarts the clock and rebuilds every page. Page 0 lists all orders, and each later page shows
 * one order. Tab and page listeners both keep currentindex on the shown page, and onActivityResult
 * forwards results to that page. The timer runs only between onResume and onPause.
 */
package cn.rallevex.scaffold.pickmode6.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.common.CountUpTimer;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;
import cn.rallevex.scaffold.pickmode6.adapter.ConfluenceListInfoTabAdapter;
import cn.rallevex.scaffold.pickmode6.model.TaskOrderInfoDto;
import cn.rallevex.scaffold.pickmode6.model.TaskOrderInfoResult;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.CommonDialog;

import com.google.android.material.tabs.TabLayout;
import com.jd.appbase.app.BaseFragmentActivity;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.SharePreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class ConfluenceListActivity extends BaseFragmentActivity {
    /**
     * Set once from the intent; getTaskInfo sends it with every fetch, and when it is empty no
     * fetch runs at start.
     */
    public String mergePickTaskId;
    ConfluenceListInfoTabAdapter tabFragmentAdapter;
    /**
     * Page list shared with the adapter: index 0 is the all-orders page and index i + 1 holds the
     * order at orderInfoList index i.
     */
    public List<Fragment> fragments = new ArrayList<>();
    public ViewPager mViewPager;
    TabLayout mTablayout;
    LinearLayout firstLayout;
    View firstIndicator;
    TextView tabAllCount;
    private List<TaskOrderInfoDto.SeqNoDesc> seqNoList = new ArrayList<>();
    private List<TaskOrderInfoDto.OrderInfoDesc> orderInfoList = new ArrayList<>();
    private CountUpTimer timer = null;
    private boolean isOutTimeFlag = false;
    long persistTime = 0;

    /**
     * Index of the page in view, kept in step by the tab listener, the first-tab click and the
     * page listener.
     */
    int currentindex = 0;

    /**
     * Becomes true only after initView has built the pages, so onResume leaves visibility hints
     * alone before that.
     */
    boolean isVisible = false;

    /**
     * When true, going back to page 0 fetches the task again so the all-orders list is fresh.
     */
    public boolean isAllOrderRefresh = false;


    @Override
    public void setTopTitle() {
        setTopTitle(getResources().getString(R.string.left_time));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            mergePickTaskId = getIntent().getStringExtra("mergePickTaskId");
            persistTime = getIntent().getLongExtra("persistTime", 0);
        }
        assginViews();

        // Stores a true flag under "key_is_in_packing" in shared preferences each time this screen
        // is created.
        SharePreferencesUtils.writeBooleanConfig("key_is_in_packing", true, this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_multitask_detail;
    }

    // 不保存状态
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
    }

    private void assginViews() {
        mTablayout = (TabLayout) findViewById(R.id.tablayout);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        firstLayout = (LinearLayout) findViewById(R.id.tab_first_layout);
        firstIndicator = findViewById(R.id.first_indicator);
        tabAllCount = (TextView) findViewById(R.id.tab_all_count);

        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentindex = tab.getPosition();
                mViewPager.setCurrentItem(currentindex);
                // Only the first tab's indicator turns blue; on any other tab it turns white.
                if (currentindex == 0) {
                    firstIndicator.setBackgroundColor(getResources().getColor(R.color.txt_color_blue));
                } else {
                    firstIndicator.setBackgroundColor(getResources().getColor(R.color.white));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The first tab area is a separate view, so its click moves the pager itself.
        firstLayout.setOnClickListener(view -> {
            currentindex = 0;
            mViewPager.setCurrentItem(0);
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentindex = position;
                if (currentindex == 0 && isAllOrderRefresh) {
                    getTaskInfo();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        if (!TextUtils.isEmpty(mergePickTaskId)) {
            getTaskInfo();
        }
    }

    /**
     * Reply code that shows the message and closes the screen instead of just showing it.
     */
    private static final int ORDER_STATE_ERROR = 2000;

    @Override
    protected void onResume() {
        super.onResume();
        showTime();
        startTimer();
        try {
            // Marks the shown page visible again after a resume. The try block covers a page list
            // that does not yet reach the current item.
            if (isVisible && !fragments.get(mViewPager.getCurrentItem()).getUserVisibleHint()) {
                fragments.get(mViewPager.getCurrentItem()).setUserVisibleHint(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        stopTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.stop();
            timer = null;
        }
    }

    public void getTaskInfo() {
        WebApiFactory.getWebApiImpl().
                netRequest(PlatformNetRequest.queryOrderInfoByPickTaskId(mergePickTaskId), TaskOrderInfoResult.class, new HttpRequestCallBack<TaskOrderInfoResult>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(TaskOrderInfoResult result) {
                        hideProgressDialog();
                        // A null result is ignored: the dialog is hidden and nothing else changes.
                        if (result != null) {
                            if (result.code == 0) {
                                seqNoList = result.result.seqNoDescList;
                                orderInfoList = result.result.orderInfoDescList;
                                persistTime = result.result.persistTime;
                                showTime();
                                // The new persistTime is shown first, then the timer is rebuilt so
                                // ticks start from the server value.
                                startTimer();
                                initView();
                            } else if (result.code == ORDER_STATE_ERROR) {
                                AlertToast(result.msg);
                                finish();
                            } else {
                                AlertToast(result.msg);
                            }
                        }
                    }


                    @Override
                    public void onFailure(Throwable error, int errorCode, String msg) {
                        hideProgressDialog();
                        AlertToast(msg);
                    }


                });
    }

    private void initView() {
        // Either list missing leaves the old pages as they are.
        if (seqNoList == null || orderInfoList == null) {
            return;
        }
        fragments.clear();
        // Every fragment held by the manager is removed, each in its own transaction run at once,
        // so the rebuilt adapter gets fresh pages and not stale ones.
        if (null != getSupportFragmentManager().getFragments() && getSupportFragmentManager().getFragments().size() > 0) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            int size = fragments.size();
            for (int i = 0; i < size; i++) {
                chRemoveFrag(fragments.get(i));
            }
        }

        // 第一栏为全部订单，后续每单一栏
        ConfluenceListInfoFragment tempFragment = ConfluenceListInfoFragment.newInstance();
        if (null != orderInfoList) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("orderInfoList", (ArrayList<? extends Parcelable>) orderInfoList);
            tempFragment.setArguments(bundle);
        }

        fragments.add(tempFragment);

        // Example: three orders give four pages, the list page plus one per order. Each order page
        // gets its orderId and type 1.
        for (int i = 0; i < orderInfoList.size(); i++) {
            ConfluenceListInfoSingleFragment tempFragment2 = ConfluenceListInfoSingleFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putLong("orderId", orderInfoList.get(i).orderId);
            bundle.putInt("type", 1);
            tempFragment2.setArguments(bundle);
            fragments.add(tempFragment2);
        }

        if (mViewPager != null) {
            // Detaching the old adapter before attaching the new one makes the pager drop its old
            // pages.
            mViewPager.setAdapter(null);
        }
        if (tabFragmentAdapter != null) {
            tabFragmentAdapter = null;
        }
        tabFragmentAdapter = new ConfluenceListInfoTabAdapter(this, getSupportFragmentManager(), fragments, seqNoList);
        mViewPager.setAdapter(tabFragmentAdapter);
        // A limit equal to the page count keeps every page alive while swiping.
        mViewPager.setOffscreenPageLimit(fragments.size());
        tabFragmentAdapter.notifyDataSetChanged();
        mTablayout.setupWithViewPager(mViewPager);

        // setupWithViewPager recreates the tabs, so custom tab views must be set after it.
        for (int i = 0; i < mTablayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTablayout.getTabAt(i);
            tab.setCustomView(tabFragmentAdapter.getTabView(i));
        }
        // The total count comes from the first seqNoList entry.
        tabAllCount.setText(String.format(getString(R.string.count_tip_1), seqNoList.get(0).skuTotalCount));
        mTablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        isVisible = true;
    }


    public void updateConfluenceData() {
        // Example: with two entries or fewer the screen closes; with three or more the task is
        // fetched again.
        if (2 >= seqNoList.size()) {
            finish();
        } else {
            getTaskInfo();
        }
    }

    private void chRemoveFrag(Fragment frag) {
        if (frag != null) {
            FragmentTransaction mTransactionss = getSupportFragmentManager().beginTransaction();
            mTransactionss.remove(frag);
            mTransactionss.commitAllowingStateLoss();
            // Runs the removal at once, not later, so the loop in initView works on a settled
            // manager.
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    CommonDialog commonDialog = null;

    private void errorDialog(String msg) {
        // The right button closes the screen; the left button does nothing.
        commonDialog = new CommonDialog(this, msg, "重试", new DialogTwoBtnInterface() {
            @Override
            public void rightBtnInterface() {
                finish();
                commonDialog.dismiss();
            }

            @Override
            public void leftBtnInterface() {

            }
        });
        commonDialog.setCancelable(false);
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.show();
    }


    /**
     * 显示剩余时间
     */
    private void showTime() {
        // Zero still counts as time left; only a negative value shows the timeout title in red.
        if (persistTime >= 0) {
            setTopTitle(getResources().getString(R.string.left_time));
            setTopTitle2Color(getResources().getColor(R.color.color_green));
            isOutTimeFlag = false;
        } else {
            setTopTitle("超时时间");
            setTopTitle2Color(getResources().getColor(R.color.txt_color_red));
            isOutTimeFlag = true;
        }
        setTopTitle2(CommonUtils.getCountDownTimeText(persistTime));
    }

    //倒计时
    private String CountDown() {
        // Example: 1500 becomes 500 and stays green, then -500 flips the title to red. The flag is
        // refreshed only in showTime, so later ticks repeat the title change.
        if (!isOutTimeFlag) {
            persistTime -= 1000;
            if (persistTime < 0) {
                setTopTitle("超时时间");
                setTopTitle2Color(getResources().getColor(R.color.txt_color_red));
            }
        } else
            persistTime -= 1000;
        return CommonUtils.getCountDownTimeText(persistTime);
    }

    /**
     * 启动定时器
     */
    private void startTimer() {
        // Replaces any running timer so only one ever ticks, since onResume and getTaskInfo both
        // start it.
        if (timer != null) {
            timer.stop();
            timer = null;
        }
        timer = new CountUpTimer() {
            @Override
            public void onETick() {
                setTopTitle2(CountDown());
            }

            @Override
            public void onEFinish() {

            }
        };
        timer.start();
    }

    /**
     * 关闭定时器
     */
    private void stopTimer() {
        // The stopped timer object is kept; startTimer stops it again and replaces it.
        if (timer != null) {
            timer.stop();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Guards against an index past the page list, as when no pages have been built yet.
        if (currentindex >= fragments.size()) {
            return;
        }
        fragments.get(currentindex).onActivityResult(requestCode, resultCode, data);
    }
}
