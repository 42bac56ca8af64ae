/*
 * Shows a searchable list of return shelving tasks and opens a task's detail screen when a row is
 * tapped. Every list search goes through queryCabinetAllocationTask. It is started either by
 * searchDo (from the search button, the Enter key or the keyboard's Done action) or by the
 * pull-to-refresh handler, which autoRefresh also fires from init and from every onResume. Results
 * are copied into billVOList, the same list instance the adapter renders, so click positions index
 * straight into it. Tapping a row fetches the full task by id and code and passes the parsed
 * AllocationBillVO to AllocationBillDetailActivity as the "BillVO" extra.
 */
package cn.rallevex.stockmanager.cabinet;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.MyItemDecoration;
import cn.rallevex.stockmanager.PlatformNetRequest;
import cn.rallevex.stockmanager.listener.RecyclerViewClickListener;
import cn.rallevex.stockmanager.util.ViewUtil;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.jd.appbase.R;
import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.network.HttpRequestCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 退货上架列表
 */
public class AllocationBillListActivity extends BaseActivity
{
    RecyclerView mListView;
    PtrClassicFrameLayout ptrFrameLayout;
    /**
     * Created in init over billVOList; a successful list query calls notifyDataSetChanged on it.
     */
    AllocationBillAdapter billAdapter;
    EditText inputEt;
    TextView searchTv;
    ImageView clrInput;
    /**
     * Backing list handed to the adapter by reference; it is only changed in place with clear and
     * addAll, never reassigned, so the adapter always sees the current rows.
     */
    List<AllocationBillVO> billVOList = new ArrayList<>();

    /**
     * Finds the views in activity_allocation_bill_list and sets up the list; init calls it first
     * because everything else touches these view fields.
     */
    private void assginViews() {
        inputEt= (EditText) findViewById(R.id.storage_id);
        inputEt.setHint("请输入任务单号");

        ViewUtil.hideSoftInput(this,inputEt);

        searchTv = (TextView) findViewById(R.id.search);
        clrInput = (ImageView) findViewById(R.id.clear_edit);

        mListView = (RecyclerView) findViewById(R.id.bill_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mListView.setLayoutManager(layoutManager);
        mListView.addItemDecoration(new MyItemDecoration(this, 1.0F, R.drawable.divider_horizontal_line));
        ptrFrameLayout = (PtrClassicFrameLayout)findViewById(R.id.store_product_list_ptr_frame);
        // Only pull-down refresh is used; load-more paging is switched off.
        ptrFrameLayout.setLoadMoreEnable(false);
    }

    /**
     * 查询退管柜上架任务单详情
     * @param taskId
     */
    private void getCabinetAllocationTaskDetail(long taskId,String allocationCode) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getCabinetAllocationTaskDetail(String.valueOf(taskId),allocationCode),
                BillDetailResult.class, new HttpRequestCallBack<BillDetailResult>() {
                    @Override
                    public void onSuccess(BillDetailResult result) {
                        hideProgressDialog();

                        if (result.code != 0) {
                            AlertToast(result.msg);
                        } else {
                            AllocationBillVO billVO = result.result;
                            if (billVO != null) {
                                Intent intent = new Intent(AllocationBillListActivity.this, AllocationBillDetailActivity.class);
                                // AllocationBillVO is Parcelable, so the whole object, including
                                // its product list, travels inside the Intent.
                                intent.putExtra("BillVO", billVO);
                                startActivity(intent);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, int errorNo, String strMsg) {
                        hideProgressDialog();

                        AlertToast(strMsg);
                    }

                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }
                });
    }


    /**
     * 退管柜---查询上架任务单列表
     * @param key
     */
    private void queryCabinetAllocationTask(String key) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.queryCabinetAllocationTask(key), BillListResult.class,
                new HttpRequestCallBack<BillListResult>() {
                    @Override
                    public void onSuccess(BillListResult result) {
                        ptrFrameLayout.refreshComplete();

                        if (result.code != 0) {
                            AlertToast(result.msg);
                        } else {
                            // This local shadows the field; the field is reached through
                            // AllocationBillListActivity.this.
                            List<AllocationBillVO> billVOList = result.result;

                            // Clearing before the empty check means a search with no hits also
                            // removes the previous rows, with the toast explaining the empty list;
                            // on failure the old rows stay.
                            AllocationBillListActivity.this.billVOList.clear();

                            if (billVOList == null || billVOList.size() <= 0) {
                                AlertToast("没有找到您需要的任务单");
                            } else {
                                AllocationBillListActivity.this.billVOList.addAll(billVOList);
                            }

                            billAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, int errorNo, String strMsg) {
                        ptrFrameLayout.refreshComplete();

                        AlertToast(strMsg);
                    }

                    @Override
                    public void onStart() {
                    }
                });
    }

    /**
     * Entry point for manual searches: the input is trimmed, so "  T123 " queries "T123", and
     * whitespace-only input shows a prompt without sending a request.
     */
    private void searchDo() {
        String key = inputEt.getText().toString().trim();
        if(TextUtils.isEmpty(key)) {
            AlertToast("请输入任务单号");
            return;
        }

        queryCabinetAllocationTask(key);
    }

    /**
     * Starts the pull-to-refresh after 300 ms; the frame then calls onRefreshBegin on the handler
     * set in setListenerForWidget, which runs the list query with the input text as it is at that
     * moment.
     */
    public void autoRefresh() {
        ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh();
            }
        },300);
    }

    /**
     * Builds the views and binds the adapter to billVOList before scheduling the first refresh.
     */
    @Override
    public void init() {
        assginViews();

        billAdapter = new AllocationBillAdapter(billVOList);
        mListView.setAdapter(billAdapter);

        autoRefresh();
    }

    /**
     * Clears the input before scheduling a refresh on every return to this screen, so that refresh
     * normally queries with an empty key.
     */
    @Override
    protected void onResume() {
        super.onResume();

        inputEt.setText("");
        inputEt.requestFocus();
        inputEt.setFocusable(true);
        autoRefresh();
    }

    @Override
    public void setListenerForWidget() {
        mListView.addOnItemTouchListener(new RecyclerViewClickListener(this, mListView, new RecyclerViewClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes billVOList directly, which matches the adapter rows because the
                // adapter renders that same list.
                AllocationBillVO billVO = billVOList.get(position);
                if(billVO != null) {
                    getCabinetAllocationTaskDetail(billVO.taskId,billVO.allocationCode);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        ptrFrameLayout.setPtrHandler(new com.chanven.lib.cptr.PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows the pull only when mListView is scrolled to its top; the list is passed
                // to the check in place of the content view.
                return com.chanven.lib.cptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Uses the raw input text, which is neither trimmed nor checked for emptiness as
                // it is in searchDo.
                queryCabinetAllocationTask(inputEt.getText().toString());
            }
        });

        inputEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Reacting only to ACTION_DOWN runs one search per Enter press instead of one each
                // for down and up; returning true consumes the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    searchDo();
                    return true;
                }
                return false;
            }
        });

        inputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The soft keyboard's Done action submits the same way as the hardware Enter key.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    searchDo();
                    return true;
                }
                return false;
            }
        });

        clrInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputEt.setText("");
            }
        });
        searchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchDo();
            }
        });

        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only for non-blank text; whitespace-only input hides it.
                if(s.toString().trim().length() > 0) {
                    clrInput.setVisibility(View.VISIBLE);
                }
                else {
                    clrInput.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_allocation_bill_list;
    }

    @Override
    public void setTopTitle() {
        setTopTitle("退货管理");
    }
}
