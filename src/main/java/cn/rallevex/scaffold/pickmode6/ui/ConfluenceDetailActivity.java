/*
 * Shows one merged order's detail in a ConfluenceDetailFragment under a title bar that tracks the
 * order's time. init takes the order id and detail object from the launching intent and hands them
 * to the fragment as arguments. onResume and setPersistTime redraw the title and start a fresh
 * timer, onPause stops it and onDestroy drops it.
 */
package cn.rallevex.scaffold.pickmode6.ui;

import android.content.Intent;
import android.os.Bundle;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.common.CountUpTimer;
import cn.rallevex.scaffold.pickmode6.model.ConfluenceOrderInfoDetail;

import com.jd.appbase.app.BaseFragmentActivity;

public class ConfluenceDetailActivity extends BaseFragmentActivity {

    /**
     * Null until the first startTimer and again after onDestroy.
     */
    private CountUpTimer timer = null;
    private boolean isOutTimeFlag = false;
    /**
     * Remaining time, where a negative value means overdue; it stays 0 when the intent carries no
     * value.
     */
    private long persistTime = 0;
    private long orderId;
    private ConfluenceOrderInfoDetail orderInfoDetail = new ConfluenceOrderInfoDetail();

    ConfluenceDetailFragment myFragment;


    @Override
    public void init() {
        if (getIntent() != null) {
            persistTime = getIntent().getLongExtra("persistTime", 0);
            orderId = getIntent().getLongExtra("orderId", 0);
            orderInfoDetail = getIntent().getParcelableExtra("orderInfoDetail");
        }

        myFragment = ConfluenceDetailFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putLong("orderId", orderId);
        bundle.putParcelable("orderInfoDetail", orderInfoDetail);
        myFragment.setArguments(bundle);

        // commitAllowingStateLoss lets the add go through even after state has been saved.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment, myFragment).commitAllowingStateLoss();

    }

    @Override
    public void setListenerForWidget() {


    }

    @Override
    public void setTopTitle() {
        setTopTitle(getResources().getString(R.string.left_time));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_confluence_detail;
    }

    /**
     * Resets the clock from outside: the title is redrawn at once and the running timer is
     * replaced so ticks continue from the new value.
     */
    public void setPersistTime(long persistTime) {
        this.persistTime = persistTime;
        showTime();
        startTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showTime();
        startTimer();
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

    /**
     * 显示剩余时间
     */
    private void showTime() {
        // Zero still counts as time left; only a negative value switches to the timeout title in
        // red.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the hosted fragment, so init must already have run.
        myFragment.onActivityResult(requestCode, resultCode, data);
    }


    //倒计时
    private String countDown() {
        // Example: 1500 becomes 500 and stays green; the next tick gives -500 and the title turns
        // red. The flag changes only in showTime, so after that each tick repeats the title
        // change.
        if (!isOutTimeFlag) {
            persistTime -= 1000;
            if (persistTime < 0) {
                setTopTitle("超时时间");
                setTopTitle2Color(getResources().getColor(R.color.txt_color_red));
            }
        } else {
            persistTime -= 1000;
        }
        return CommonUtils.getCountDownTimeText(persistTime);
    }

    /**
     * 启动定时器
     */
    private void startTimer() {
        // Stopping the old timer first keeps a single timer ticking, since onResume and
        // setPersistTime both call this.
        if (timer != null) {
            timer.stop();
            timer = null;
        }
        timer = new CountUpTimer() {
            @Override
            public void onETick() {
                setTopTitle2(countDown());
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
        if (timer != null) {
            timer.stop();
        }
    }
}
