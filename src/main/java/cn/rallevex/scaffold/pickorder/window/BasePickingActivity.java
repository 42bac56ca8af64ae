/*
 * Base for the picking screens. setTopTitle binds the pager, the tab strip and the fixed
 * merged-order tab. init registers events before calling initData, so the screen is already
 * subscribed while its data loads. onDestroy unregisters before the base teardown. The event
 * hooks, initData and the title-bar action are empty here for subclasses to fill, and getStepCount
 * returns 0 unless overridden.
 */
package cn.rallevex.scaffold.pickorder.window;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jd.appbase.app.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.PickOrder;

/**
 * 拣货页的基类：持有当前拣货单 po，页面是“合单”页签 + 每个订单一个页签（TabLayout + ViewPager）。
 * 创建时注册事件、再由子类 initData() 读入拣货单并建立页签；销毁时注销事件。
 */
public class BasePickingActivity extends BaseFragmentActivity {

    /** 当前拣货单 */
    protected PickOrder po;
    /** 各订单页签的 fragment */
    protected List<Fragment> fragments = new ArrayList<>();
    /** 各订单页签的拣货状态 */
    protected int[] orderstate;
    protected ViewPager mViewPager;
    protected TabLayout mTablayout;
    /** 固定在最左侧的“合单”页签及其指示条 */
    protected LinearLayout firstLayout;
    protected View firstIndicator;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_picking_base;
    }

    /**
     * Only looks up the page views; SplitOrderActivityNew calls this through super and then sets
     * its own title text.
     */
    @Override
    public void setTopTitle() {
        mViewPager = (ViewPager) findViewById(R.id.picking_viewpager);
        mTablayout = (TabLayout) findViewById(R.id.picking_tablayout);
        firstLayout = (LinearLayout) findViewById(R.id.picking_first_layout);
        firstIndicator = findViewById(R.id.picking_first_indicator);
    }

    @Override
    public void init() {
        registerEventBus();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy means no event is delivered to a screen that is
        // being torn down.
        unregisterEventBus();
        super.onDestroy();
    }

    /**
     * 读入拣货单、建立页面
     */
    protected void initData() {
    }

    /**
     * Empty here; a subclass that listens for events overrides this together with
     * unregisterEventBus.
     */
    protected void registerEventBus() {
    }

    protected void unregisterEventBus() {
    }

    /**
     * 标题栏右侧显示图标（代替文字）
     */
    public void setRightBG(int resId) {
        // The text is cleared so only the background icon shows; if the layout has no such view,
        // nothing changes.
        TextView rightTv = (TextView) findViewById(R.id.appbase_right_tv);
        if (rightTv != null) {
            rightTv.setText("");
            rightTv.setBackgroundResource(resId);
            rightTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 标题栏右侧区域点击
     */
    protected void rightLayoutAction() {
    }

    /**
     * 拣货过程中采集的步数（未采集计步时为 0）
     */
    public int getStepCount() {
        return 0;
    }

    public PickOrder getPickOrder() {
        return po;
    }

    /**
     * Null while no pick order has been loaded, for example before SplitOrderActivityNew's request
     * returns.
     */
    public String getPickId() {
        return po == null ? null : po.pickId;
    }
}
