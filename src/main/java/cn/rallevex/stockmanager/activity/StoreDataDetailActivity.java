/*
 * Shows one store's daily statistics for a chosen date: a spinner picks the store, a date field
 * opens a picker, and either change requests the figures from the server. handleIntent prepends a
 * placeholder store with warehouseId 0, and queryStationData ignores that id, so choosing the
 * placeholder only shows the empty panel. A response either fills the counters and four gradient
 * rings through showData or shows the no-data panel through showNoDataView; these two toggle
 * content and nodataLL in opposite directions. currentTreasury and the text in dateET are the
 * state both triggers read.
 */
package cn.rallevex.stockmanager.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.stockmanager.PlatformNetRequest;
import cn.rallevex.stockmanager.adapter.StoreListAdapter;
import cn.rallevex.stockmanager.entity.StationStatisticsVO;
import cn.rallevex.stockmanager.entity.StationStatisticsVOResult;
import cn.rallevex.stockmanager.entity.Treasury;
import cn.rallevex.stockmanager.widget.CircleProgress;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.network.HttpRequestCallBack;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class StoreDataDetailActivity extends BaseActivity {


    /**
     * Shared yyyy-MM-dd formatter. It writes the date field and parses it back in showDateDialog,
     * and the same string is sent as the query date.
     */
    private static final SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
    TextView dateET;
    Spinner storeSpinner;
    private List<Treasury> treasuryList = new ArrayList<>();
    StoreListAdapter mAdapter;
    /**
     * Store queried when a date is picked. It is set in init and on each non-placeholder spinner
     * selection.
     */
    Treasury currentTreasury;

    View content;
    LinearLayout nodataLL;
    TextView nodataTxt;

    CircleProgress newUser;
    CircleProgress dispatchTimeOut;
    CircleProgress pickTimeOut;

    TextView validQtyTv;
    TextView firstQtyTv;
    TextView timeOutQtyTv;
    TextView pickOutTimeQtyTv;
    TextView stockNumTv;
    TextView todayNumTv;
    TextView receivedNumTv;
    TextView storeBadCommentTv;
    CircleProgress stockNumProgress;

    /**
     * Two-colour gradients, one per ring: the new-user, dispatch-timeout, pick-timeout and stock
     * rings, in that order.
     */
    private static final int[] COLORS_1 = {Color.parseColor("#6EA4FF"), Color.parseColor("#3960FF")};
    private static final int[] COLORS_2 = {Color.parseColor("#FF8A8A"), Color.parseColor("#FF5050")};
    private static final int[] COLORS_3 = {Color.parseColor("#FF6CFD"), Color.parseColor("#FF44B0")};
    private static final int[] COLORS_4 = {Color.parseColor("#5097FF"), Color.parseColor("#30ACFF")};

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);

        treasuryList = intent.getParcelableArrayListExtra("treasuryList");
        if (treasuryList == null) {
            treasuryList = new ArrayList<>();
        }
        // 首项为“请选择门店”占位项
        Treasury treasury = new Treasury();
        treasury.warehouseName = "请选择门店";
        treasury.warehouseId = 0;
        // Inserted at index 0, so spinner positions from 1 upward match the caller's stores.
        treasuryList.add(0, treasury);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.stock_activity_storedata_detail;
    }


    @Override
    public void init() {
        dateET = (TextView) findViewById(R.id.dataEt);
        storeSpinner = (Spinner) findViewById(R.id.store_spinner);
        content = findViewById(com.jd.appbase.R.id.content);
        nodataLL = (LinearLayout) findViewById(R.id.nodataLL);
        nodataTxt = (TextView) findViewById(R.id.nodataTxt);

        newUser = (CircleProgress) findViewById(R.id.newUser);
        dispatchTimeOut = (CircleProgress) findViewById(R.id.dispatchTimeOut);
        pickTimeOut = (CircleProgress) findViewById(R.id.pickTimeOut);
        stockNumProgress = (CircleProgress) findViewById(R.id.stockNumProgress);

        newUser.setGradientColors(COLORS_1);
        dispatchTimeOut.setGradientColors(COLORS_2);
        pickTimeOut.setGradientColors(COLORS_3);
        stockNumProgress.setGradientColors(COLORS_4);

        validQtyTv = (TextView) findViewById(R.id.validQtyTv);
        firstQtyTv = (TextView) findViewById(R.id.firstQtyTv);
        timeOutQtyTv = (TextView) findViewById(R.id.timeOutQtyTv);
        pickOutTimeQtyTv = (TextView) findViewById(R.id.pickOutTimeQtyTv);
        stockNumTv = (TextView) findViewById(R.id.stockNumTv);
        todayNumTv = (TextView) findViewById(R.id.todayNumTv);
        receivedNumTv = (TextView) findViewById(R.id.receivedNumTv);
        storeBadCommentTv = (TextView) findViewById(R.id.storeBadCommentTv);

        mAdapter = new StoreListAdapter(treasuryList);
        storeSpinner.setAdapter(mAdapter);
        Calendar calendar = Calendar.getInstance();
        dateET.setText(format1.format(calendar.getTime()));
        // With exactly one real store (placeholder plus one), that store is selected and queried
        // for today. Otherwise the placeholder stays current and the empty panel shows until the
        // user picks a store.
        if (treasuryList.size() == 2) {
            currentTreasury = treasuryList.get(1);
            queryStationData(currentTreasury.warehouseId, dateET.getText().toString().trim());
        } else {
            currentTreasury = treasuryList.get(0);
            showNoDataView();
        }
    }

    @Override
    public void setTopTitle() {
        setTopTitle("门店数据");
    }

    @Override
    public void setListenerForWidget() {
        storeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder: it shows the empty panel and leaves
                // currentTreasury as it was.
                if (position == 0) {
                    showNoDataView();
                } else {
                    currentTreasury = treasuryList.get(position);
                    queryStationData(currentTreasury.warehouseId, dateET.getText().toString().trim());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        dateET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog();
            }
        });
    }

    private void queryStationData(long warehouseId, String date) {
        // Skips the placeholder id and an empty date, so neither starts a request or a progress
        // dialog.
        if (warehouseId == 0 || TextUtils.isEmpty(date)) {
            return;
        }
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.queryStationData(warehouseId, date),
                StationStatisticsVOResult.class, new HttpRequestCallBack<StationStatisticsVOResult>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(StationStatisticsVOResult data) {
                        hideProgressDialog();
                        if (data != null) {
                            // Code 10000 toasts the message and closes the screen, and code 0
                            // shows the result if there is one. Any other code shows the empty
                            // panel and toasts the server message, and a null body shows the empty
                            // panel.
                            if (data.code == 10000) {
                                AlertToast(data.msg);
                                finish();
                            } else if (data.code == 0) {
                                if (data.result != null) {
                                    showData(data.result);
                                } else
                                    showNoDataView();
                            } else {
                                showNoDataView();
                                AlertToast(data.msg);
                            }
                        } else {
                            showNoDataView();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, int errorNo, String strMsg) {
                        // Hides the progress dialog opened in onStart and toasts the message the
                        // network library passes.
                        hideProgressDialog();
                        showNoDataView();
                        AlertToast(strMsg);
                    }
                });
    }

    /**
     * Hides the content and shows the panel with a fixed prompt. The figures already set in the
     * hidden views are not cleared.
     */
    private void showNoDataView() {
        nodataLL.setVisibility(View.VISIBLE);
        content.setVisibility(View.GONE);
        nodataTxt.setText("当前没有可用的数据，请更换门店");
    }

    /**
     * Rates go to the rings as floats. badCommentRate is shown with a percent sign appended, so it
     * is displayed as an already-percent value.
     */
    private void showData(StationStatisticsVO data) {
        content.setVisibility(View.VISIBLE);
        nodataLL.setVisibility(View.GONE);
        validQtyTv.setText(String.valueOf(data.orderValidQty));
        firstQtyTv.setText(String.valueOf(data.orderFirstQty));
        newUser.setValue((float) data.orderFirstRate);

        timeOutQtyTv.setText(String.valueOf(data.orderTimeOutQty));
        dispatchTimeOut.setValue((float) data.orderTimeOutRate);

        pickOutTimeQtyTv.setText(String.valueOf(data.orderPickOutTimeQty));
        pickTimeOut.setValue((float) data.orderPickOutTimeRate);

        stockNumTv.setText(String.valueOf(data.stockOfSkuCount));
        stockNumProgress.setValue((float) data.stockOfSkuRate);

        todayNumTv.setText(String.valueOf(data.dueInSkuQty));
        receivedNumTv.setText(String.valueOf(data.factInSkuQty));

        storeBadCommentTv.setText(data.badCommentRate + "%");
    }

    private void showDateDialog() {
        String date = dateET.getText().toString();
        Calendar calendar;
        // Seeds the picker from the field: empty text becomes today and is written back, and text
        // that fails to parse leaves the calendar at the current time.
        if (TextUtils.isEmpty(date)) {
            calendar = Calendar.getInstance();
            dateET.setText(format1.format(calendar.getTime()));
        } else {
            calendar = Calendar.getInstance();
            try {
                calendar.setTime(format1.parse(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, as DatePickerDialog expects, so it is passed unchanged.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, int y, int m, int d) {

                Calendar cal = Calendar.getInstance();
                // Time of day stays at now, but only the date part is formatted. The new date is
                // displayed and queried at once for currentTreasury.
                cal.set(y, m, d);
                String date = format1.format(cal.getTime());
                dateET.setText(date);
                queryStationData(currentTreasury.warehouseId, date);
            }
        }, year, month, day);
        datePickerDialog.show();
    }


}
