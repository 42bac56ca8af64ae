/*
 * Reads the filter set for one order-status list from the launching Intent and shows the tapped
 * cell's name as the page title. The filters cover store, channel, pick mode, granularity, time
 * range and status, each kept in a field. setTopTitle depends on pageTitle having been read from
 * the intent first.
 */
package cn.rallevex.scaffold.datastore;

import android.content.Intent;
import android.text.TextUtils;

import com.jd.appbase.app.BaseActivity;

import java.util.ArrayList;

/**
 * 门店数据中某一订单状态（orderStatus）的订单，由 StoreDataFragment 的汇总格点开，
 * 带门店、渠道、统计粒度与时间范围；标题为所点格子的名称（pageTitle）。
 */
public class StoreAllOrderActivity extends BaseActivity {
    private int pickMode;
    private ArrayList<Integer> channel;
    private String selectStationId;
    private boolean newCombineFlag;
    private int timeGranularity;
    private String startTime;
    private String endTime;
    private int orderStatus;
    private String selectedErpStationNo;
    private String pageTitle;

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (intent != null) {
            // Defaults apply when an extra is absent: pickMode 1, timeGranularity 1, orderStatus 0
            // and newCombineFlag false. The string and list extras stay null.
            pickMode = intent.getIntExtra("pickMode", 1);
            channel = intent.getIntegerArrayListExtra("channel");
            selectStationId = intent.getStringExtra("selectStationId");
            newCombineFlag = intent.getBooleanExtra("newCombineFlag", false);
            timeGranularity = intent.getIntExtra("timeGranularity", 1);
            startTime = intent.getStringExtra("startTime");
            endTime = intent.getStringExtra("endTime");
            orderStatus = intent.getIntExtra("orderStatus", 0);
            selectedErpStationNo = intent.getStringExtra("selectedErpStationNo");
            pageTitle = intent.getStringExtra("pageTitle");
        }
    }

    @Override
    public void setTopTitle() {
        // When no title extra was passed, no title is set here.
        if (!TextUtils.isEmpty(pageTitle)) {
            setTopTitle(pageTitle);
        }
    }
}
