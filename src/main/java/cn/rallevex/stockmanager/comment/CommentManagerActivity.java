/*
 * Shows a paged, pull-to-refresh list of customer comments filtered by four drop-down tabs:
 * handling status, rating, sales channel and a date range. Launch, every filter change and each
 * RefreshCommentEvent go through autoRefresh, which asks the refresh frame to refresh so its
 * handler's onRefreshBegin sets pageIndex to 1 and calls getData. Load-more calls getData with the
 * current pageIndex. getData's callback either replaces or appends to resultList, the same list
 * CommentListAdapter reads, and advances pageIndex while pages remain. Row taps come back through
 * a HandleThirdIntListener whose type picks the reply, picture, product or trace screen.
 */
package cn.rallevex.stockmanager.comment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.flutter.PageRouter;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.stockmanager.PlatformNetRequest;
import cn.rallevex.stockmanager.entity.CommentOrderInfo;
import cn.rallevex.stockmanager.entity.GetCommentsByPageResult;
import cn.rallevex.stockmanager.listener.HandleThirdIntListener;
import cn.rallevex.stockmanager.listener.RefreshCommentEvent;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.easyanalytics.JDMAReporter;
import com.jd.appbase.network.HttpRequestCallBack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommentManagerActivity extends BaseActivity {
    /**
     * Tab titles in tab order; not final because handleIntent may swap in a different set before
     * the menu is built.
     */
    private String[] headers = {"未处理", "差评", "全部渠道", "时间"};
    /**
     * Initial selected row for each tab, in header order; position 1 of the status and rating tabs
     * is 未处理 and 差评, which match handlerIndex 2 and myIndex 2 below.
     */
    private int[] defaultIndex = {1, 1, 0, 0};
    /**
     * Row labels for the first three tabs; a row's position is translated into a request code by
     * that tab's click listener, not sent as is (except for channels).
     */
    private final String[] handlerlist = {"全部状态", "未处理", "已处理"};
    private final String[] mylist = {"全部评价", "差评", "中评", "好评"};
    private final String[] qdlist = {"全部渠道", "京东到家", "美团外卖", "饿了么"};
    /**
     * Popup views in tab order; setDropDownMenu pairs them index by index with headers, so both
     * must hold four entries in the same order.
     */
    private List<View> popupViews = new ArrayList();
    private ListDropDownAdapter handlerAdapter;
    private ListDropDownAdapter myAdapter;
    private ListDropDownAdapter qdAdapter;
    CommentListAdapter mAdapter;
    DropDownMenu mDropDownMenu;
    PtrClassicFrameLayout ptrFrameLayout;
    ListView listView;

    /**
     * Request codes sent to getCommentsByPage, not list positions; the defaults 2 and 2 are the
     * codes for the rows defaultIndex selects, and channel 0 means all channels.
     */
    int handlerIndex = 2;
    int myIndex = 2;
    int qdIndex = 0;
    /**
     * Stay empty until the time tab's finish button accepts a range; reset puts them back to
     * empty.
     */
    String startDate = "";
    String endDate = "";
    /**
     * Set before each getData so the shared callback knows whether to replace the list and end the
     * pull-down, or append and end load-more.
     */
    boolean isRefresh = true;
    /**
     * Next page to request, counted from 1; set back to 1 on every refresh and raised only after a
     * page arrives while pageIndex < totalPage.
     */
    private int pageIndex = 1;
    int pageSize = 20;
    /**
     * Backing list shared with mAdapter; it is only cleared and refilled in place, so the adapter
     * keeps pointing at the same object.
     */
    List<CommentOrderInfo> resultList = new ArrayList();
    EditText starttime;
    EditText endtime;
    TextView timefinish;
    TextView reset;

    DatePickerDialog datePickerDialog = null;
    /**
     * Taken once when the activity is created; the date picker always opens on this date, not on a
     * date picked earlier.
     */
    Calendar calendar = Calendar.getInstance();

    /**
     * 0 sends the picked date to the start field, 1 to the end field; the field click listeners
     * set it just before showDataPicker.
     */
    int showDateType = 0;

    @Override
    public void setTopTitle() {
        setBackVisable(View.VISIBLE);
        setTopTitle("评价管理");
    }

    @Override
    public void init() {
        // Must run before the menu is built, because it may replace headers, defaultIndex and
        // myIndex.
        handleIntent();
        // The guard keeps a repeated init from registering twice; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View listViews = LayoutInflater.from(this).inflate(R.layout.layout_refresh_listview, null, false);
        ptrFrameLayout = listViews.findViewById(R.id.ptrFrameLayout);
        listView = listViews.findViewById(R.id.listView);
        View emptyLayout = listViews.findViewById(R.id.emptyLayout);
        // type picks the action: 0 and 1 both open the reply screen and differ only in replyType;
        // 2 opens the comment pictures at index; 3 opens product details; 4 opens a Flutter trace
        // page. A position beyond resultList does nothing.
        mAdapter = new CommentListAdapter(this, resultList, new HandleThirdIntListener() {
            @Override
            public void onHandle(int type, int position, int index) {
                Intent intent = null;
                if (resultList != null && position < resultList.size()) {
                    CommentOrderInfo data = resultList.get(position);
                    if (data != null) {
                        if (type == 0) {
                            JDMAReporter.sendJDPointClick("appCommentReply");
                            intent = new Intent(CommentManagerActivity.this, CommentSubmitActivity.class);
                            intent.putExtra("stationId", data.stationId);
                            intent.putExtra("commentIdThird", data.commentIdThird);
                            intent.putExtra("channelId", data.channelId);
                            intent.putExtra("starLevel", data.scoreOrder);
                            intent.putExtra("commentId", data.commentId);
                            intent.putExtra("replyType", 0);
                        } else if (type == 1) {
                            JDMAReporter.sendJDPointClick("appCommentReply");
                            intent = new Intent(CommentManagerActivity.this, CommentSubmitActivity.class);
                            intent.putExtra("stationId", data.stationId);
                            intent.putExtra("commentIdThird", data.commentIdThird);
                            intent.putExtra("channelId", data.channelId);
                            intent.putExtra("commentId", data.commentId);
                            intent.putExtra("starLevel", data.scoreOrder);
                            intent.putExtra("replyType", 1);
                        } else if (type == 2) {
                            intent = new Intent(CommentManagerActivity.this, LargeImagesShowActivity.class);
                            intent.putStringArrayListExtra("imageUrls", data.commentpictureUrlList);
                            intent.putExtra("currentIndex", index);
                        } else if (type == 3) {
                            intent = new Intent(CommentManagerActivity.this, CommentProductInfomation.class);
                            intent.putExtra("commentIdThird", data.commentIdThird);
                            intent.putExtra("channelId", data.channelId);
                            intent.putExtra("orderIdThird", data.orderIdThird);
                        } else if (type == 4) {
                            // 评价痕迹
                            JDMAReporter.sendJDPointClick("appRaiseSeek");
                            // Type 4 goes through PageRouter instead of an Intent, so intent stays
                            // null and startActivity below is skipped.
                            Map<String, Object> params = new HashMap<>();
                            params.put("commentIdThird", data.commentIdThird);
                            params.put("channelId", data.channelId);
                            params.put("stationId", data.stationId);
                            // erpStationNo from the selected store is added only when
                            // CommonUtils.isXCModel reports true.
                            if(CommonUtils.isXCModel()) {
                                params.put("erpStationNo", CommonUtils.getSelectedStoreInfo().erpStationNo);
                            }
                            params.put("commentId", data.commentId);
                            PageRouter.openPageByUrl(CommentManagerActivity.this, "openPage://flutterPage_evaluate_trace",params);

                        }
                    }
                }
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });
        listView.setAdapter(mAdapter);
        listView.setEmptyView(emptyLayout);
        // Each tab's adapter is checked at its defaultIndex and the menu is told the same index,
        // so the first request's codes and the shown selection agree.
        mDropDownMenu = (DropDownMenu) findViewById(R.id.dropdownmenu);
        mDropDownMenu.setDefaultIndex(defaultIndex);
        ListView handlerView = new ListView(this);
        handlerAdapter = new ListDropDownAdapter(this, Arrays.asList(handlerlist));
        handlerAdapter.setCheckItem(defaultIndex[0]);
        mDropDownMenu.setSelectedIndex(0, defaultIndex[0]);
        handlerView.setDividerHeight(0);
        handlerView.setAdapter(handlerAdapter);
        ListView qlistView = new ListView(this);
        myAdapter = new ListDropDownAdapter(this, Arrays.asList(mylist));
        myAdapter.setCheckItem(defaultIndex[1]);
        mDropDownMenu.setSelectedIndex(1, defaultIndex[1]);
        qlistView.setDividerHeight(0);
        qlistView.setAdapter(myAdapter);

        ListView klistView = new ListView(this);
        qdAdapter = new ListDropDownAdapter(this, Arrays.asList(qdlist));
        qdAdapter.setCheckItem(defaultIndex[2]);
        mDropDownMenu.setSelectedIndex(2, defaultIndex[2]);
        klistView.setDividerHeight(0);
        klistView.setAdapter(qdAdapter);

        // The fourth tab is a form rather than a list; its date fields and buttons are wired in
        // setListenerForWidget.
        View v = LayoutInflater.from(this).inflate(R.layout.item_drop_down_time, null, false);
        starttime = v.findViewById(R.id.startdate);
        endtime = v.findViewById(R.id.enddate);
        timefinish = v.findViewById(R.id.finishBtn);
        reset = v.findViewById(R.id.resetBtn);
        mDropDownMenu.setSelectedIndex(3, defaultIndex[3]);

        popupViews.add(handlerView);
        popupViews.add(qlistView);
        popupViews.add(klistView);
        popupViews.add(v);
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, listViews);
        // Status rows map to request codes as 0 (全部状态) → 0, 1 (未处理) → 2, 2 (已处理) → 1.
        handlerView.setOnItemClickListener((parent, view, position, id) -> {
            if (position == 1) {
                handlerIndex = 2;
            } else if (position == 2) {
                handlerIndex = 1;
            } else {
                handlerIndex = position;
            }
            handlerAdapter.setCheckItem(position);
            mDropDownMenu.setSelectedIndex(0, position);
            mDropDownMenu.setTabText(handlerlist[position]);
            mDropDownMenu.closeMenu();
            autoRefresh();
        });
        // Rating rows map as 0 (全部评价) → 0, 1 (差评) → 2, 2 (中评) → 3, 3 (好评) → 1.
        qlistView.setOnItemClickListener((parent, view, position, id) -> {
            if (position == 1) {
                myIndex = 2;
            } else if (position == 2) {
                myIndex = 3;
            } else if (position == 3) {
                myIndex = 1;
            } else {
                myIndex = position;
            }
            myAdapter.setCheckItem(position);
            mDropDownMenu.setSelectedIndex(1, position);
            mDropDownMenu.setTabText(mylist[position]);
            mDropDownMenu.closeMenu();
            autoRefresh();
        });
        // Channel rows are sent unchanged; position 0 is all channels.
        klistView.setOnItemClickListener((parent, view, position, id) -> {
            qdIndex = position;
            qdAdapter.setCheckItem(position);
            mDropDownMenu.setSelectedIndex(2, position);
            mDropDownMenu.setTabText(qdlist[position]);
            mDropDownMenu.closeMenu();
            autoRefresh();
        });


        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-down always starts again from page 1 and later replaces the list.
                isRefresh = true;
                pageIndex = 1;
                getData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View footer) {
                // Lets a pull-down start only when the list itself is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, footer);
            }
        });

        ptrFrameLayout.setOnLoadMoreListener(() -> {
            // Keeps pageIndex, which the last successful page already advanced to the next one.
            isRefresh = false;
            getData();
        });

        autoRefresh();
    }

    /**
     * evaluateType 1 opens with all ratings: the rating tab title, default row and myIndex all
     * switch to 0 instead of 差评. Any other value, or no Intent, keeps the field defaults.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        int showType = 0;
        if (intent != null) {
            showType = intent.getIntExtra("evaluateType", 0);
        }
        if (showType == 1) {
            headers = new String[]{"未处理", "全部评价", "全部渠道", "时间"};
            defaultIndex = new int[]{1, 0, 0, 0};
            myIndex = 0;
        }

    }

    private void getData() {
        // Sends the current filter codes and page. The callbacks stop whichever spinner isRefresh
        // names before looking at the body, so a null body, an error code or a failure still ends
        // the animation.
        WebApiFactory.getWebApiImpl().netRequest(
                PlatformNetRequest.getCommentsByPage(qdIndex, startDate, endDate, handlerIndex, myIndex, pageIndex, pageSize),
                GetCommentsByPageResult.class,
                new HttpRequestCallBack<GetCommentsByPageResult>() {
                    @Override
                    public void onSuccess(GetCommentsByPageResult obj) {
                        if (isRefresh) {
                            ptrFrameLayout.refreshComplete();
                        } else {
                            ptrFrameLayout.loadMoreComplete(true);
                        }
                        if (obj != null) {
                            if (obj.code == 0) {
                                // This local shadows the field, which is why the field is reached
                                // through CommentManagerActivity.this below.
                                List<CommentOrderInfo> resultList = null;
                                if (obj.result != null) {
                                    resultList = obj.result.resultList;
                                }
                                if (resultList != null && resultList.size() > 0) {
                                    if (isRefresh) {
                                        if (CommentManagerActivity.this.resultList.size() > 0) {
                                            CommentManagerActivity.this.resultList.clear();
                                        }
                                        CommentManagerActivity.this.resultList.addAll(resultList);
                                    } else {
                                        CommentManagerActivity.this.resultList.addAll(resultList);
                                    }
                                    // Example: totalPage 3 and pageIndex 1 → pageIndex becomes 2
                                    // and load-more stays on; once page 3 arrives, 3 < 3 is false,
                                    // so the frame is marked as having no more data.
                                    if (pageIndex < obj.result.totalPage) {
                                        pageIndex++;
                                        ptrFrameLayout.setLoadMoreEnable(true);
                                    } else {
                                        ptrFrameLayout.setLoadMoreEnable(true);
                                        ptrFrameLayout.setNoMoreData();
                                    }
                                    if (mAdapter != null) {
                                        mAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // An empty refresh clears old rows and shows the no-data
                                    // state; an empty load-more keeps the rows and only marks the
                                    // end.
                                    if (isRefresh) {
                                        if (CommentManagerActivity.this.resultList.size() > 0) {
                                            CommentManagerActivity.this.resultList.clear();
                                        }
                                        ptrFrameLayout.setLoadMoreEnable(true);
                                        ptrFrameLayout.setNoData();
                                        mAdapter.notifyDataSetChanged();
                                    } else {
                                        ptrFrameLayout.setLoadMoreEnable(true);
                                        ptrFrameLayout.setNoMoreData();
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                // A non-zero code shows the server's message and leaves the list
                                // unchanged.
                                AlertToast(obj.msg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, int statusCode, String msg) {
                        if (isRefresh) {
                            ptrFrameLayout.refreshComplete();
                        } else {
                            ptrFrameLayout.loadMoreComplete(true);
                        }
                        AlertToast(msg);
                    }

                    @Override
                    public void onStart() {

                    }
                });
    }

    private void autoRefresh() {
        // Waits 300 ms, then refreshes through the frame so the same onRefreshBegin path as a
        // pull-down runs.
        ptrFrameLayout.postDelayed(() -> ptrFrameLayout.autoRefresh(), 300L);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_comment_manager;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void setListenerForWidget() {
        // starttime, endtime, timefinish and reset are assigned in init, so this must run after
        // init.
        starttime.setOnClickListener((v) -> {
            showDateType = 0;
            showDataPicker();
        });

        endtime.setOnClickListener((v) -> {
            showDateType = 1;
            showDataPicker();
        });

        timefinish.setOnClickListener((v) -> {
            //结束 查询
            String starts = starttime.getText().toString();
            if (TextUtils.isEmpty(starts)) {
                AlertToast("请选择开始时间");
                return;
            }
            String ends = endtime.getText().toString();
            if (TextUtils.isEmpty(ends)) {
                AlertToast("请选择结束时间");
                return;
            }
            boolean isok = CommonUtils.compareTimeRight(starts, ends);
            if (!isok) {
                AlertToast("开始时间应小于结束时间");
                return;
            }
            startDate = starts;
            endDate = ends;
            mDropDownMenu.setSelectedIndex(3, 1);
            mDropDownMenu.closeMenu();
            autoRefresh();
        });

        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears both the request range and the shown text, and sets tab 3 back to
                // selection 0 before reloading.
                startDate = "";
                endDate = "";
                starttime.setText("");
                endtime.setText("");

                mDropDownMenu.setSelectedIndex(3, 0);
                mDropDownMenu.closeMenu();
                autoRefresh();
            }
        });
    }

    private void showDataPicker() {
        datePickerDialog = new DatePickerDialog(this, com.jd.appbase.R.style.Theme_AppCompat_DayNight_Dialog,
                (DatePicker view, int year1, int month, int dayOfMonth) -> {
                    // DatePicker months start at 0, hence month + 1; month 0 and day 5 give a text
                    // ending in -01-05, with both parts padded to two digits.
                    String temp = String.valueOf(year1) + "-" + String.format("%02d", month + 1) + "-" + String.format("%02d", dayOfMonth);
                    if (showDateType == 0) {
                        starttime.setText(temp);
                    } else {
                        endtime.setText(temp);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEvent(RefreshCommentEvent event) {
        autoRefresh();
    }
}
