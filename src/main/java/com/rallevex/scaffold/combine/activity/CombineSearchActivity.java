/*
 * Searches pick tasks by the typed text and lists each match as "#orderNo". Each tap of the search
 * button sends one request for the first page. A successful reply replaces the list, while an
 * error keeps the previous results and shows the message.
 */
package com.rallevex.scaffold.combine.activity;

import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.webapi.WebApiFactory;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.ToastUtil;
import com.rallevex.scaffold.combine.entity.CombineSearchResult;
import com.rallevex.scaffold.combine.entity.PickingOrderInfo;
import com.rallevex.scaffold.combine.network.CombineNetRequest;

import java.util.ArrayList;

/**
 * 合单监控搜索：按输入内容查询拣货任务（pageQueryPickTaskList）
 */
public class CombineSearchActivity extends BaseActivity {
    /**
     * Only the first page is requested, so at most 20 results show, provided the server honours
     * the size.
     */
    private static final int PAGE_SIZE = 20;
    private EditText searchEt;
    private ArrayAdapter<String> adapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_combine_search;
    }

    @Override
    public void setTopTitle() {
        setTopTitle("搜索");
    }

    @Override
    public void init() {
        searchEt = findViewById(R.id.searchEt);
        ListView listView = findViewById(R.id.resultListView);
        // The adapter owns a fresh mutable list, so clear and add below change what it shows.
        // ArrayAdapter notifies the list on each change by default.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        findViewById(R.id.searchBtn).setOnClickListener(v -> search());
    }

    private void search() {
        // The text is trimmed, and an empty field is still sent as a search. The other two fixed
        // arguments are both 1.
        WebApiFactory.getWebApiImpl().netRequest(CombineNetRequest.getCombineSearchInfo(1, searchEt.getText().toString().trim(), 1, PAGE_SIZE),
                CombineSearchResult.class, new HttpRequestCallBack<CombineSearchResult>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(CombineSearchResult result) {
                        hideProgressDialog();
                        if (result != null && result.code == 0) {
                            adapter.clear();
                            // A null result list leaves the display empty after the clear.
                            if (result.result != null) {
                                for (PickingOrderInfo info : result.result) {
                                    adapter.add("#" + info.orderNo);
                                }
                            }
                        } else if (result != null) {
                            ToastUtil.show(result.msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, int errorNo, String strMsg) {
                        hideProgressDialog();
                        // A transport failure keeps the previous results on screen.
                        ToastUtil.show(strMsg);
                    }
                });
    }
}
