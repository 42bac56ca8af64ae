/*
 * Shows the partition list loaded from the server and lets the user search it by partition name or
 * by picker name. A tapped row expands to show the pickers of that partition. Every search and
 * refresh goes through one decision. When queryType is 0 and there is search text, the code
 * filters partitionInfoListCache locally by a substring match on areaName. In every other case it
 * calls queryPartitionInfo. partitionInfoList is the list the adapter shows and the row click
 * reads, while the cache holds the last full server result. A refresh starts 300 ms after the page
 * becomes visible, through either setUserVisibleHint or onStart.
 */
package cn.rallevex.scaffold.partitionmanagement;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.entity.PartitionInfo;
import cn.rallevex.scaffold.entity.PartitionInfoResult;
import cn.rallevex.scaffold.entity.PartitionPickerInfo;
import cn.rallevex.scaffold.entity.PartitionPickerInfoResult;
import cn.rallevex.scaffold.homepage.activity.AppMainActivity;
import cn.rallevex.scaffold.order.listener.OnTypeItemClickListener;
import cn.rallevex.scaffold.order.model.SearchOrderTypeBean;
import cn.rallevex.scaffold.util.ClickUtils;
import cn.rallevex.scaffold.bdcreatestore.EmoticonInputFilter;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.CompletedOrderTypePopupWindow;
import cn.rallevex.scaffold.widget.MyItemDecoration;
import cn.rallevex.stockmanager.listener.MyListener;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.app.BaseFragment;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PartitionManagementFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    private PtrClassicFrameLayout ptrFrameLayout;
    private TextView searchTV;
    private PartitionInfoAdapter partitionAdapter;
    private View searchTypeBtn;
    private EditText searchET;
    private TextView searchType;
    private View emptyViewLayout;

//    0:分区名称 1:拣货员名称
    private int queryType;
//    搜索内容
    private String searchContent;

    /**
     * Both values are fixed and sent with every picker request, so at most one page of 2000
     * pickers is fetched per partition.
     */
    private int pageNo = 1;
    private int pageSize = 2000;

    /**
     * Last value passed to setUserVisibleHint; onStart reads it to refresh a page that became
     * visible before it started.
     */
    private boolean isVisible = false;

    /**
     * Filled only by a successful code-0 server query. Local filtering reads it but never changes
     * it, so clearing the search text can redisplay the full list.
     */
    private List<PartitionInfo> partitionInfoListCache = new ArrayList<>();
    /**
     * Reassigned to the filtered list after a local match, so the row click handler indexes the
     * same rows the adapter shows.
     */
    private List<PartitionInfo> partitionInfoList = new ArrayList<>();

    /**
     * The order matters because the popup position becomes queryType: index 0 is partition name,
     * index 1 is picker name.
     */
    private String[] mTypeData = {"分区名称","拣货员名称"};

    private CompletedOrderTypePopupWindow mPopWindow;
    /**
     * Must equal one entry of mTypeData, or no popup item is marked selected.
     */
    private String mCurrentType = "分区名称";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_partition_management;
    }

    /**
     * The popup is reused while it exists, but its items are rebuilt on each show. The bean whose
     * name equals mCurrentType is marked selected; for example, after choosing position 1, the
     * second bean is selected next time.
     */
    private void showTypePop() {
        if(mPopWindow == null) {
            mPopWindow = new CompletedOrderTypePopupWindow(getActivity());
        }
        mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        List<SearchOrderTypeBean> dataList = new ArrayList<>(mTypeData.length);
        for (String name : mTypeData) {
            SearchOrderTypeBean typeBean = new SearchOrderTypeBean();
            typeBean.typeName = name;
            if (name.equals(mCurrentType)) typeBean.isSelected = true;
            else typeBean.isSelected = false;
            dataList.add(typeBean);
        }
        mPopWindow.setData(dataList);
        mPopWindow.setOnTypeItemClickListener(new OnTypeItemClickListener() {
            @Override
            public void onTypeItemClick(int position, String name, String value) {
                // A position past the two names is ignored. An accepted position updates the
                // label, mCurrentType and queryType together.
                if (position < mTypeData.length) {
                    mCurrentType = mTypeData[position];
                    queryType = position;
                    searchType.setText(mCurrentType);
                }
            }
        });
        mPopWindow.showAsDropDown(searchTypeBtn);
    }

    /**
     * The reference is dropped after dismissing, so the next showTypePop builds a new popup.
     */
    private void hideTypePop() {
        if (mPopWindow != null) {
            if (mPopWindow.isShowing()) mPopWindow.dismiss();
            mPopWindow = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Closes the dropdown so it does not stay open over another page once this fragment is
        // hidden.
        if(hidden) {
            hideTypePop();
        }
    }

    private void initData() {
        // Only pull-down refresh is used, because the whole partition list comes back in one
        // response.
        ptrFrameLayout.setLoadMoreEnable(false);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Example: with queryType 0, search text "A" and cache [A1, B2, A3], tempList
                // becomes [A1, A3] and replaces the displayed list. The match is a case-sensitive
                // substring test on areaName, and an element whose areaName is null would throw
                // here.
                if(queryType == 0) {

                    if(TextUtils.isEmpty(searchContent)) {
                        // Empty text reloads the full list from the server, passing the text as
                        // is, either null or "".
                        queryPartitionInfo(searchContent);
                    } else {
                        if(partitionInfoListCache != null && partitionInfoListCache.size() > 0) {
                            showProgressDialog();
                            List<PartitionInfo> tempList = new ArrayList<>();
                            PartitionInfo tempPartitionInfo = null;
                            for(int i = 0; i < partitionInfoListCache.size(); i++) {
                                tempPartitionInfo = partitionInfoListCache.get(i);
                                if(tempPartitionInfo != null) {
                                    if(tempPartitionInfo.areaName.contains(searchContent)) {
                                        tempList.add(tempPartitionInfo);
                                    }
                                }
                            }

                            // With no match, the displayed list is left unchanged. Only the
                            // expanded row is collapsed and a toast is shown, so the previous rows
                            // stay visible.
                            if(tempList.size() > 0) {
                                if(partitionAdapter != null) {
                                    partitionInfoList = tempList;
                                    partitionAdapter.setExpandIndex(-1);
                                    partitionAdapter.setPartitionInfoList(tempList);
                                    partitionAdapter.notifyDataSetChanged();
                                }
                            } else {
                                if(partitionAdapter != null) {
                                    partitionAdapter.setExpandIndex(-1);
                                    partitionAdapter.notifyDataSetChanged();
                                }
                                ToastUtil.show("未查询到相应分类或拣货员");
                            }

                            // No network callback runs on this path, so the pull must be ended
                            // here or the header would keep spinning.
                            ptrFrameLayout.refreshComplete();
                            hideProgressDialog();
                            handleEmptyLayout();

                        } else {
                            // An empty cache, for example after a failed first load, fetches the
                            // unfiltered list instead. The search text is not applied to what
                            // comes back.
                            queryPartitionInfo(null);
                        }
                    }

                } else {
                    // For picker-name search, the text goes to the server request unchanged, and
                    // the response replaces both lists.
                    queryPartitionInfo(searchContent);
                }

            }
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the RecyclerView is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The first listener gets the tapped row position as an Integer and loads that partition's
        // pickers by areaCode. The second listener ignores its events.
        partitionAdapter = new PartitionInfoAdapter(getActivity(),partitionInfoList,new MyListener() {
            @Override
            public void onHandle(Object e) {
                int position = (int) e;
                PartitionInfo data = partitionInfoList.get(position);
                if(data != null) {
                    getPartitionPickerInfo(position,data.areaCode);
                }

            }
        }, new MyListener() {
            @Override
            public void onHandle(Object e) {

            }
        });
        mRecyclerView.setAdapter(partitionAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Needs initView to have run, because autoRefresh posts on ptrFrameLayout.
        if(isVisible){
            autoRefresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible is kept first, so onStart still refreshes when the pager shows this page
        // before it is attached. The cast throws when the host is not AppMainActivity (or there
        // is no host yet); the catch then skips the refresh.
        isVisible = isVisibleToUser;
        try {
            ((AppMainActivity) getActivity()).isShowDataView(!isVisibleToUser);
            if(isVisibleToUser){
                // When the view is not yet created, ptrFrameLayout is null, so autoRefresh throws
                // inside this try and the refresh is left to onStart.
                autoRefresh();
            } else {
                hideTypePop();
            }
        } catch (Exception e){
            e.printStackTrace();
        }


    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        mRecyclerView = rootView.findViewById(R.id.mRecyclerView);
        ptrFrameLayout = rootView.findViewById(R.id.ptrFrameLayout);
        searchTypeBtn = rootView.findViewById(R.id.searchTypeBtn);
        searchType = rootView.findViewById(R.id.searchType);
        searchTV = rootView.findViewById(R.id.searchTV);
        searchET = rootView.findViewById(R.id.searchET);
        searchET.setFilters(new InputFilter[]{new EmoticonInputFilter()});
        emptyViewLayout = rootView.findViewById(R.id.emptyViewLayout);
        mRecyclerView.addItemDecoration(new MyItemDecoration(BaseApplication.getInstance(),10,R.color.transparent));
        // initData and initListener both use the views found above, so they must run after the
        // findViewById calls.
        initData();
        initListener();
    }

    private void initListener() {
        searchTypeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTypePop();
            }
        });
        // Runs the same decision as onRefreshBegin but does not call refreshComplete, because no
        // pull is in progress.
        searchTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ClickUtils.isNormalClick()) {

                    if(queryType == 0) {

                        if(TextUtils.isEmpty(searchContent)) {
                            // Passes null rather than the empty text that onRefreshBegin forwards.
                            queryPartitionInfo(null);
                        } else {
                            if(partitionInfoListCache != null && partitionInfoListCache.size() > 0) {
                                showProgressDialog();
                                List<PartitionInfo> tempList = new ArrayList<>();
                                PartitionInfo tempPartitionInfo = null;
                                for(int i = 0; i < partitionInfoListCache.size(); i++) {
                                    tempPartitionInfo = partitionInfoListCache.get(i);
                                    if(tempPartitionInfo != null) {
                                        if(tempPartitionInfo.areaName.contains(searchContent)) {
                                            tempList.add(tempPartitionInfo);
                                        }
                                    }
                                }

                                if(tempList.size() > 0) {
                                    if(partitionAdapter != null) {
                                        partitionInfoList = tempList;
                                        partitionAdapter.setExpandIndex(-1);
                                        partitionAdapter.setPartitionInfoList(tempList);
                                        partitionAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    if(partitionAdapter != null) {
                                        partitionAdapter.setExpandIndex(-1);
                                        partitionAdapter.notifyDataSetChanged();
                                    }
                                    ToastUtil.show("未查询到相应分类或拣货员");
                                }

                                hideProgressDialog();
                                handleEmptyLayout();

                            } else {
                                queryPartitionInfo(null);
                            }
                        }

                    } else {
                        queryPartitionInfo(searchContent);
                    }

                }
            }
        });

        searchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only stores the text and recolours the search button: the first colour when text
                // is present, the second when the field is empty.
                searchContent = editable.toString();
                if(!TextUtils.isEmpty(searchContent)) {
                    searchTV.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.color_3875F6));
                } else {
                    searchTV.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.color_333333));
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Applies to the whole activity window, not just this fragment. The keyboard pans the
            // content and stays hidden when the window first appears.
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }

    }

    /**
     * Waits 300 ms before starting the pull animation, which then calls onRefreshBegin in the
     * handler set in initData.
     */
    public void autoRefresh(){
        ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh();
            }
        },300);
    }

    /**
     * On code 0, partitionInfoList and the cache are cleared in place and both refilled from the
     * result. They stay separate list objects holding the same elements. A null result or an empty
     * list leaves both empty, which then shows the empty layout.
     */
    private void queryPartitionInfo(String areaName) {

        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.queryPartitionInfo(areaName), PartitionInfoResult.class, new HttpRequestCallBack<PartitionInfoResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }
            @Override
            public void onSuccess(PartitionInfoResult data) {
                hideProgressDialog();
                ptrFrameLayout.refreshComplete();
                if (data != null) {
                    if(data.code == 0) {

                        List<PartitionInfo> tempList = data.result;

                        // The adapter is notified right after clearing, before the new data is
                        // added.
                        if(!partitionInfoList.isEmpty()) {
                            partitionInfoList.clear();
                            if(partitionAdapter != null) {
                                partitionAdapter.notifyDataSetChanged();
                            }
                        }

                        if(!partitionInfoListCache.isEmpty()) {
                            partitionInfoListCache.clear();
                        }

                        if(tempList != null && tempList.size() > 0) {
                            partitionInfoList.addAll(tempList);
                            partitionInfoListCache.addAll(tempList);
                        }

                        if(partitionAdapter != null) {
                            partitionAdapter.setExpandIndex(-1);
                            partitionAdapter.setPartitionInfoList(partitionInfoList);
                            partitionAdapter.notifyDataSetChanged();
                        }

                    } else {

                        // A non-zero code keeps the current rows, collapses any expanded row and
                        // shows the server message.
                        if(partitionAdapter != null) {
                            partitionAdapter.setExpandIndex(-1);
                            partitionAdapter.notifyDataSetChanged();
                        }
                        AlertToast(data.msg);

                    }
                }
                // Also runs when data is null, in which case the lists are left as they were.
                handleEmptyLayout();
            }
            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                hideProgressDialog();
                // A failure ends the pull and leaves both lists unchanged.
                ptrFrameLayout.refreshComplete();
                AlertToast(strMsg);
                handleEmptyLayout();

            }
        });
    }

    /**
     * 处理无数据时页面
     */
    private void handleEmptyLayout() {
        // Visibility follows the adapter's item count rather than partitionInfoList, so a missing
        // adapter also counts as empty.
        if(partitionAdapter == null || partitionAdapter.getItemCount() == 0) {
            emptyViewLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            emptyViewLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The adapter holds one expand index and one picker list, so expanding a row replaces any
     * previously expanded one. The row is expanded only after a successful response with a
     * non-null result.
     */
    private void getPartitionPickerInfo(int position,String areaCode) {

        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getPartitionPickerInfo(areaCode,pageNo,pageSize), PartitionPickerInfoResult.class, new HttpRequestCallBack<PartitionPickerInfoResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }
            @Override
            public void onSuccess(PartitionPickerInfoResult data) {
                hideProgressDialog();
                // data is dereferenced without a null check, unlike in queryPartitionInfo.
                if (data.code == 0) {
                    if(data.result != null) {
                        List<PartitionPickerInfo> lastItemList = data.result.resultList;
                        partitionAdapter.setExpandIndex(position);
                        partitionAdapter.setPartitionPickerInfoList(lastItemList);
                        partitionAdapter.notifyDataSetChanged();
                    }
                } else {
                    AlertToast(data.msg);
                }

            }
            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                // On failure, the previous expansion and picker list stay as they were.
                hideProgressDialog();
                AlertToast(strMsg);
            }
        });
    }
}
