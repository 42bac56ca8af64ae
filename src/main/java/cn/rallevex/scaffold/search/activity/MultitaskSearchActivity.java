/*
 * Searches merged tasks by a typed or scanned code and lists the results, paged ten at a time,
 * with pull-to-refresh and pull-up load-more. In goods mode the barcode is first resolved through
 * the view model to one or more SKUs, and the chosen skuId then becomes the task search key. Every
 * reply arrives through handleEvent, which reads the shared fields queryType, mSearchKey,
 * mPageIndex and isRefresh to decide whether to replace or append rows and how to set the footer.
 * Tapping a row opens the task detail page by URL, and the scan screen feeds its result back
 * through onActivityResult.
 */
package cn.rallevex.scaffold.search.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.databinding.ActivityMultitaskSearchBinding;
import cn.rallevex.scaffold.flutter.PageRouter;
import cn.rallevex.scaffold.order.listener.OnTypeItemClickListener;
import cn.rallevex.scaffold.order.model.SearchOrderTypeBean;
import cn.rallevex.scaffold.search.adapter.MultitaskSearchRecyclerAdapter;
import cn.rallevex.scaffold.search.model.MultitaskSearch;
import cn.rallevex.scaffold.search.model.MultitaskSearchGoodsInfo;
import cn.rallevex.scaffold.search.util.SoftInputUtils;
import cn.rallevex.scaffold.search.viewmodel.MultitaskSearchVm;
import cn.rallevex.scaffold.widget.CompletedOrderTypePopupWindow;
import cn.rallevex.scaffold.widget.OneProductMultiCodeDialog;
import cn.rallevex.stockmanager.listener.MyListener;
import cn.rallevex.stockmanager.widget.BarcodeErrorDialogNew;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.jd.appbase.arch.BaseActivity;
import com.jd.appbase.arch.BaseEventParam;
import com.jd.appbase.utils.DPPXUtils;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.appbase.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultitaskSearchActivity extends BaseActivity<MultitaskSearchVm> implements View.OnClickListener {

    private ActivityMultitaskSearchBinding mMultitaskSearchBinding;                 // 布局控件
    /**
     * Null until the first non-empty page arrives; a first-page reply replaces the reference with
     * the returned list, and a load-more reply appends into it.
     */
    private List<MultitaskSearch.ResultListBean> mSearchResultList;
    private MultitaskSearchRecyclerAdapter mAdapter;
    private OneProductMultiCodeDialog multiCodeDialog;
    /**
     * One-based number of the last requested page; load-more increments it before asking, and a
     * failed load-more (event type 2) decrements it again.
     */
    private int mPageIndex = 1;
    /**
     * Set just before each request so handleEvent knows whether the reply is a first page or an
     * appended one; being one flag, it reflects only the latest request.
     */
    private boolean isRefresh = true;
    /**
     * Key of the last first-page search; in goods mode this is the resolved skuId rather than the
     * typed barcode, so refresh and load-more must reuse it instead of the edit text.
     */
    private String mSearchKey;
    private CompletedOrderTypePopupWindow mPopWindow;
    /**
     * Derived from the popup position (0 gives 1, any other gives 2) or overwritten by the scan
     * screen's reply.
     */
    private int queryType = 1;//查询类型 1：查任务 2：查商品
    private String[] mTypeData = {"搜任务", "搜商品"};
    private String mCurrentType = "搜任务"; //当前类型
    /**
     * A scan reply is handled only when the request code and the result code both match these two
     * values.
     */
    public static final int CODE_MULTITASK_SEARCH_SCAN_REQUEST = 1000;
    public static final int CODE_MULTITASK_SEARCH_SCAN_RESULT = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated into the base activity's content container; the binding must exist before the
        // three init calls, since each one dereferences it.
        mMultitaskSearchBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.activity_multitask_search, contentContainerFl, true);
        initTitle();
        initRefresh();
        initView();
    }


    private void initRefresh() {
        // 是否加载更多
        mMultitaskSearchBinding.ptrFrameLayout.setLoadMoreEnable(false);
        mMultitaskSearchBinding.ptrFrameLayout.disableWhenHorizontalMove(true);
        mMultitaskSearchBinding.ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // With an empty box the pull is ended at once so the header does not stay
                // spinning.
                if (TextUtils.isEmpty(mMultitaskSearchBinding.multitaskSearchET.getText())) {
                    mMultitaskSearchBinding.ptrFrameLayout.refreshComplete();
                    return;
                }
                String text = mMultitaskSearchBinding.multitaskSearchET.getText().toString();
                // In goods mode the box holds a barcode while mSearchKey holds the skuId it
                // resolved to, so the stored key wins; e.g. barcode "A1" resolved to "S9"
                // refreshes with "S9", while task mode always uses the typed text.
                refreshFirstPageData(queryType == 2 && !TextUtils.isEmpty(mSearchKey) ? mSearchKey : text);
            }

            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
                // Tests the recycler view rather than the passed content view, so a pull starts
                // only when the list is scrolled to its top.
                return super.checkCanDoRefresh(frame, mMultitaskSearchBinding.searchRecyclerView, header);
            }
        });

        // 加载更多
        mMultitaskSearchBinding.ptrFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                if (TextUtils.isEmpty(mMultitaskSearchBinding.multitaskSearchET.getText())) {
                    mMultitaskSearchBinding.ptrFrameLayout.loadMoreComplete(true);
                    return;
                }
                // Marks the coming reply as an appended page; e.g. after page 1 this asks for page
                // 2 with size 10.
                isRefresh = false;
                mPageIndex++;
                String text = mMultitaskSearchBinding.multitaskSearchET.getText().toString();
                // Unlike refresh, the stored key is preferred in both modes whenever it is set.
                viewModel.getSearchTaskList(queryType, TextUtils.isEmpty(mSearchKey) ? text : mSearchKey, mPageIndex, 10);
            }
        });


    }

    /**
     * Every first-page search in either mode goes through here; an empty key is ignored, leaving
     * paging state untouched.
     */
    private void refreshFirstPageData(String taskCode) {
        if (TextUtils.isEmpty(taskCode)) {
            return;
        }
        isRefresh = true;
        mSearchKey = taskCode;
        mPageIndex = 1;
        viewModel.getSearchTaskList(queryType, taskCode, mPageIndex, 10);
    }

    private void initView() {
        // The list is still null here; rows reach the adapter later through setDataAndRefresh.
        mAdapter = new MultitaskSearchRecyclerAdapter(MultitaskSearchActivity.this, mSearchResultList);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mMultitaskSearchBinding.searchRecyclerView.setLayoutManager(manager);
        RecyclerAdapterWithHF adapterWithHF = new RecyclerAdapterWithHF(mAdapter);
        mMultitaskSearchBinding.searchRecyclerView.setAdapter(adapterWithHF);
        mMultitaskSearchBinding.sweepCodeIV.setOnClickListener(this);
        mMultitaskSearchBinding.multitaskSearchTV.setOnClickListener(this);

        mAdapter.setOnItemClickListener(new MultitaskSearchRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Guards against taps arriving after the list was cleared or shrank below the
                // tapped position.
                if (null == mSearchResultList || mSearchResultList.size() <= 0) {
                    return;
                }
                if (position < mSearchResultList.size()) {
                    MultitaskSearch.ResultListBean bean = mSearchResultList.get(position);
                    if (bean != null) {
                        // Yields 1 only when the type mode is not 6 and the stored
                        // key_isCanExchange flag is true; e.g. mode 6 gives 2 whatever the flag
                        // holds.
                        int exchangeAuth = (CommonUtils.getTypeMode() != 6 && SharePreferencesUtils.readBooleanConfig("key_isCanExchange", false, SSApplication.getInstance().getApplicationContext())) ? 1 : 2;
                        Map<String,Object> map = new HashMap<>(1);
                        map.put("mergeTaskId",String.valueOf(bean.mergeTaskId));
                        map.put("canHandPrint",CommonUtils.isCanHandPrint() ? 1 : 0);
                        map.put("exchangeAuth",exchangeAuth);
                        map.put("operationBtnState",1);
                        // The detail page receives the task id as a string and the three flags as
                        // ints.
                        PageRouter.openPageByUrl(MultitaskSearchActivity.this, "openPage://flutterBoostPageMoniotrDetail", map);
                    }
                }
            }
        });
        mMultitaskSearchBinding.searchTypeLL.setOnClickListener(MultitaskSearchActivity.this);
    }

    private void initTitle() {
        // The layout supplies its own back button, so the base title bar is hidden.
        titleBar.setVisibility(View.GONE);

        mMultitaskSearchBinding.searchBackIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the keyboard listener registered in onStart before hiding the keyboard and
                // finishing, so it does not run while the screen is closing.
                SoftInputUtils.unregisterSoftInputChangedListener(MultitaskSearchActivity.this);
                if (SoftInputUtils.isSoftInputVisible(MultitaskSearchActivity.this)) {
                    SoftInputUtils.hideSoftInputUsingToggle(MultitaskSearchActivity.this);
                }
                SoftInputUtils.fixSoftInputLeaks(MultitaskSearchActivity.this);
                finish();
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        // 注册监听
        SoftInputUtils.registerSoftInputChangedListener(this, new SoftInputUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // Moves the floating scan button to 114dp above the bottom when the keyboard is
                // hidden and to 14dp when it is shown, keeping it 6dp from the end edge in both
                // cases.
                if (!SoftInputUtils.isSoftInputVisible(MultitaskSearchActivity.this)) {
                    // Copying the current params keeps the button's width and height; only margins
                    // and gravity change.
                    FrameLayout.LayoutParams vlp = new FrameLayout.LayoutParams(mMultitaskSearchBinding.sweepCodeIV.getLayoutParams());
                    vlp.setMargins(0, 0, DPPXUtils.dip2px(MultitaskSearchActivity.this, 6), DPPXUtils.dip2px(MultitaskSearchActivity.this, 114));//根据实际情况修改margin值
                    vlp.gravity = Gravity.BOTTOM | Gravity.END;
                    mMultitaskSearchBinding.sweepCodeIV.setLayoutParams(vlp);
                } else {
                    FrameLayout.LayoutParams vlp = new FrameLayout.LayoutParams(mMultitaskSearchBinding.sweepCodeIV.getLayoutParams());
                    vlp.setMargins(0, 0, DPPXUtils.dip2px(MultitaskSearchActivity.this, 6), DPPXUtils.dip2px(MultitaskSearchActivity.this, 14)); //根据实际情况修改margin值
                    vlp.gravity = Gravity.BOTTOM | Gravity.END;
                    mMultitaskSearchBinding.sweepCodeIV.setLayoutParams(vlp);
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses any open popup and dialog when the screen is no longer visible; both fields
        // are nulled, so the next show builds fresh instances.
        hideSearchTypePop();
        hideOneProductMultiCodeDialog();
    }

    @Override
    protected MultitaskSearchVm getViewModel() {
        // Scoped to this activity through ViewModelProviders, so the same view model instance is
        // returned across configuration changes.
        return  ViewModelProviders.of(this).get(MultitaskSearchVm.class);
    }

    @Override
    protected void handleEvent(BaseEventParam event) {
        if (event != null) {
            if (event.type == 1) {
                // Type 1 with a MultitaskSearch payload is a page of task results.
                if (event.param instanceof MultitaskSearch) {
                    MultitaskSearch searchResult = (MultitaskSearch) event.param;
                    List<MultitaskSearch.ResultListBean> resultList = searchResult.resultList;
                    // An empty or null page keeps the current list on load-more and clears it on a
                    // refresh. The adapter is still refreshed below and the no-result check still runs.
                    if (null != resultList && resultList.size() > 0) {
                        // A first page replaces the rows, while a later page is appended, or
                        // adopted outright if no list exists yet.
                        if (isRefresh) {
                            mMultitaskSearchBinding.ptrFrameLayout.refreshComplete();
                            mSearchResultList = resultList;
                        } else {
                            mMultitaskSearchBinding.ptrFrameLayout.loadMoreComplete(true);

                            if (null != mSearchResultList) {
                                mSearchResultList.addAll(resultList);
                            } else {
                                mSearchResultList = resultList;
                            }
                        }
                    } else if (isRefresh) {
                        mMultitaskSearchBinding.ptrFrameLayout.refreshComplete();
                        if (null != mSearchResultList) {
                            mSearchResultList.clear();
                        }
                    } else {
                        mMultitaskSearchBinding.ptrFrameLayout.loadMoreComplete(true);
                    }
                    //先放数据，再设置加载状态
                    mAdapter.setDataAndRefresh(mSearchResultList);
                    //小于总页数，可以继续加载
                    if (searchResult.pageInfo != null && mPageIndex < searchResult.pageInfo.totalPage) {
                        mMultitaskSearchBinding.ptrFrameLayout.setLoadMoreEnable(true);
                    } else {
                        mMultitaskSearchBinding.ptrFrameLayout.setLoadMoreEnable(true);
                        mMultitaskSearchBinding.ptrFrameLayout.setNoMoreData();
                    }
                    // Whenever the list ends up empty, a toast and the no-data footer override the
                    // footer state set just above.
                    if (null != mSearchResultList && mSearchResultList.size() > 0) {
                    } else {
                        AlertToast("无搜索结果");
                        mMultitaskSearchBinding.ptrFrameLayout.setLoadMoreEnable(true);
                        mMultitaskSearchBinding.ptrFrameLayout.setNoData();
                    }
                } else {
                    // Type 1 with a payload of another type, or null; rows are cleared only when
                    // the payload is null.
                    if (isRefresh) {
                        mMultitaskSearchBinding.ptrFrameLayout.refreshComplete();
                        mMultitaskSearchBinding.ptrFrameLayout.setLoadMoreEnable(true);
                        mMultitaskSearchBinding.ptrFrameLayout.setNoData();
                        if (event.param == null) {
                            //返回data为null
                            if (mSearchResultList != null) {
                                mSearchResultList.clear();
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                        AlertToast("无搜索结果");
                    } else {
                        mMultitaskSearchBinding.ptrFrameLayout.loadMoreComplete(true);
                        mMultitaskSearchBinding.ptrFrameLayout.setLoadMoreEnable(true);
                        mMultitaskSearchBinding.ptrFrameLayout.setNoMoreData();
                    }
                }
            } else if (event.type == 2) {
                // On failure a load-more undoes its increment so the next pull retries the same
                // page; e.g. a failed page 3 drops the index back to 2.
                if (isRefresh) {
                    mMultitaskSearchBinding.ptrFrameLayout.refreshComplete();
                } else {
                    mMultitaskSearchBinding.ptrFrameLayout.loadMoreComplete(true);
                    mPageIndex--;
                }
                AlertToast((String) event.param);

            } else if (event.type == 3) {
                // Exactly one matching product searches tasks by its skuId at once; any other
                // count, zero included, goes to the chooser dialog.
                List<MultitaskSearchGoodsInfo> goodsInfoList = (List<MultitaskSearchGoodsInfo>) event.param;
                if(goodsInfoList.size() == 1) {
                    refreshFirstPageData(goodsInfoList.get(0).skuId);
                } else {
                    showOneProductMultiCodeDialog(goodsInfoList);
                }
            } else if (event.type == 4) {
                // Type 4 opens the not-found screen for the code still in the box.
                showNotFoundDialog();
            } else if (event.type == 5) {
                // Type 5 only shows its message; paging and footer state are left as they are.
                AlertToast((String) event.param);
            }
        }
    }


    private void showNotFoundDialog() {
        String code = mMultitaskSearchBinding.multitaskSearchET.getText().toString();
        // The error screen is started as an activity and receives the code under "barCodeStr".
        Intent intent = new Intent(this, BarcodeErrorDialogNew.class);
        intent.putExtra("barCodeStr", code);
        startActivity(intent);
    }


    private void showOneProductMultiCodeDialog(List<MultitaskSearchGoodsInfo> goodsInfoList) {
        String code = mMultitaskSearchBinding.multitaskSearchET.getText().toString();
        // The dialog returns the chosen key as a string, which starts a new first-page search.
        multiCodeDialog = new OneProductMultiCodeDialog(this, code, goodsInfoList, new MyListener() {
            @Override
            public void onHandle(Object object) {
                refreshFirstPageData((String) object);
            }
        });
        multiCodeDialog.show();
    }

    private void hideOneProductMultiCodeDialog() {
        // Dismisses the dialog only if it is showing, then forgets it either way.
        if (null != multiCodeDialog) {
            if(multiCodeDialog.isShowing()) {
                multiCodeDialog.dismiss();
            }
            multiCodeDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sweepCodeIV:
                Intent intent = new Intent();
                // The scanner receives the current mode, and its reply comes back through
                // onActivityResult under the request code below.
                intent.setClass(this, PickingBagScanActivity.class);
                intent.putExtra("multitask_scan_type", queryType);
                startActivityForResult(intent,CODE_MULTITASK_SEARCH_SCAN_REQUEST);
                break;
            case R.id.multitaskSearchTV:
                // The keyboard is hidden first, even when the search is then rejected.
                if (SoftInputUtils.isSoftInputVisible(this)) {
                    SoftInputUtils.hideSoftInputUsingToggle(this);
                }
                if (TextUtils.isEmpty(mMultitaskSearchBinding.multitaskSearchET.getText())) {
                    // The hint set by refreshSearchHint doubles as the empty-input message, so it
                    // always names what the current mode expects.
                    AlertToast(mMultitaskSearchBinding.multitaskSearchET.getHint().toString());
                    return;
                }
                String searchId = mMultitaskSearchBinding.multitaskSearchET.getText().toString();
                // Task mode searches directly; goods mode first resolves the barcode, and that
                // reply comes back through handleEvent.
                if (queryType == 1) {
                    refreshFirstPageData(searchId);
                } else {
                    viewModel.querySearchGoodsInfo(searchId);
                }
                break;
            case R.id.searchTypeLL:
                // The arrow turns up while the popup is open and is turned down again once a type
                // is picked.
                refreshTitleView(true);
                showSearchTypePop();
                break;
            default:
                break;
        }
    }

    private void showSearchTypePop() {
        // Each open builds a new popup and marks the current mode as the selected row.
        mPopWindow = new CompletedOrderTypePopupWindow(MultitaskSearchActivity.this);
        List<SearchOrderTypeBean> list = new ArrayList<>(mTypeData.length);
        for (String s : mTypeData) {
            SearchOrderTypeBean bean = new SearchOrderTypeBean();
            bean.typeName = s;
            if (s.equals(mCurrentType)) {
                bean.isSelected = true;
            } else {
                bean.isSelected = false;
            }
            list.add(bean);
        }
        mPopWindow.setData(list);
        mPopWindow.setOnTypeItemClickListener(new OnTypeItemClickListener() {
            @Override
            public void onTypeItemClick(int position, String typeName, String typeCode) {
                // Position 0 selects task mode and any other valid position selects goods mode;
                // switching clears the box, key and rows so a key from the old mode is never
                // reused.
                if (position < mTypeData.length) {
                    mCurrentType = mTypeData[position];
                    if (position == 0) {
                        queryType = 1;
                    } else {
                        queryType = 2;
                    }
                    refreshTitleView(false);
                    refreshSearchHint();
                    clearSearchContent();
                }
            }
        });
        mPopWindow.showAsDropDown(mMultitaskSearchBinding.searchTypeLL);
    }

    /**
     * Shows the current mode's label along with an up arrow for an open popup or a down arrow for
     * a closed one.
     */
    private void refreshTitleView(boolean upDirection) {
        mMultitaskSearchBinding.searchType.setText(mCurrentType);
        if (upDirection) {

            mMultitaskSearchBinding.orderTypeIV.setImageResource(R.mipmap.icon_search_up);
        } else {

            mMultitaskSearchBinding.orderTypeIV.setImageResource(R.mipmap.icon_search_down);
        }
    }

    private void refreshSearchHint() {
        if (queryType == 1) {
            mMultitaskSearchBinding.multitaskSearchET.setHint("请输入小号、拣货袋、格子号");
        } else {
            mMultitaskSearchBinding.multitaskSearchET.setHint("请输入商品条形码");
        }
    }

    /**
     * Clearing mSearchKey makes a later refresh or load-more fall back to the box text instead of
     * the previous mode's key.
     */
    private void clearSearchContent() {
        mMultitaskSearchBinding.multitaskSearchET.setText("");
        mSearchKey = null;
        if (mSearchResultList != null && mSearchResultList.size() > 0) {
            mSearchResultList.clear();
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void hideSearchTypePop() {
        if (null != mPopWindow) {
            if (mPopWindow.isShowing()) {
                mPopWindow.dismiss();
            }
            mPopWindow = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request or result code is ignored, as is a missing data intent.
        if (requestCode == CODE_MULTITASK_SEARCH_SCAN_REQUEST && resultCode == CODE_MULTITASK_SEARCH_SCAN_RESULT) {
            if (data != null) {
                // The scan screen may change the mode; a missing extra falls back to task mode,
                // and any value other than 1 maps to the goods label.
                queryType = data.getIntExtra("key_multitask_search_scan_type", 1);
                String scanBagCode = data.getStringExtra("key_multitask_search_scan_bag_result");

                if(queryType == 1) {
                    mCurrentType = mTypeData[0];
                } else {
                    mCurrentType = mTypeData[1];
                }
                refreshTitleView(false);
                refreshSearchHint();
                // Old rows and the old key are cleared before the scanned code is applied, so
                // results from the two modes never mix.
                clearSearchContent();
                // An empty scan still leaves the mode switched and the box empty.
                if(TextUtils.isEmpty(scanBagCode)) {
                    return;
                }

                mMultitaskSearchBinding.multitaskSearchET.setText(scanBagCode);
                // Places the cursor after the scanned code so the user can keep editing at the
                // end.
                mMultitaskSearchBinding.multitaskSearchET.setSelection(scanBagCode.length());
                // Follows the same split as the search button, sending task mode straight to a
                // search and goods mode to barcode resolution.
                if (queryType == 1) {
                    refreshFirstPageData(scanBagCode);
                } else {
                    viewModel.querySearchGoodsInfo(scanBagCode);
                }
            }
        }
    }

    @Override
    protected void AlertToast(String warn) {
        ToastUtil.show(warn);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The back button may already have unregistered the listener; any exception is printed
        // rather than propagated, so destruction still completes.
        try {
            SoftInputUtils.unregisterSoftInputChangedListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
