/*
 * Screen where the user types a product name, runs a search and picks one result to hand back to
 * the caller. The search button copies the typed text into SearchCreateGoodsVm and asks it to load
 * results. Pull-to-refresh calls the same request with isRefresh set. The view model answers
 * through handleEvent, which stops the refresh indicator or marks the end of data. Its items list
 * feeds SearchCreateGoodsAdapter, which handles the row tap, sets the activity result and finishes
 * this activity.
 */
package cn.rallevex.scaffold.manage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.databinding.ActivitySearchCreateGoodsBinding;
import cn.rallevex.scaffold.manage.adapter.SearchCreateGoodsAdapter;
import cn.rallevex.scaffold.manage.viewModel.SearchCreateGoodsVm;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF1;
import com.jd.appbase.arch.BaseActivity;
import com.jd.appbase.arch.BaseEventParam;
import com.jd.appbase.utils.ToastUtil;

/**
 * 商品搜索界面
 */

public class SearchCreateGoodsActivity extends BaseActivity<SearchCreateGoodsVm> {
    ActivitySearchCreateGoodsBinding binding;
    SearchCreateGoodsAdapter sarchCreateAdapter;
    private RecyclerAdapterWithHF1 mAdapter;


    private String search = "";

    private String msg;
    private Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated straight into the base class's contentContainerFl and attached
        // there, so no setContentView call is made.
        binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.activity_search_create_goods, contentContainerFl, true);
        // The view model goes into layout variable 23, the same id the adapter uses for the view
        // model in each item binding.
        binding.setVariable(23, viewModel);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        sarchCreateAdapter = new SearchCreateGoodsAdapter(binding.recyclerView, this, viewModel);
        binding.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Each row gets a 10-pixel gap below it and no other offset.
                outRect.set(0, 0, 0, 10);
            }
        });
        // The RecyclerView is given this wrapper, not sarchCreateAdapter directly.
        mAdapter = new RecyclerAdapterWithHF1(sarchCreateAdapter);
        binding.recyclerView.setAdapter(mAdapter);
        if (getIntent() != null) {
            msg = getIntent().getStringExtra("msg");
        }

        activity = this;
        if (null != getIntent()) {
            // skuType falls back to 0 when the intent has no such extra.
            viewModel.skuType = getIntent().getIntExtra("skuType", 0);
        }
        binding.et.setFocusable(true);
        binding.et.setFocusableInTouchMode(true);
        binding.et.requestFocus();
        // The keyboard request is postponed 100 ms after focus is requested, so it is made once
        // the field is in place rather than during onCreate.
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(binding.et, 0);
        }, 100);

        binding.tvSearch.setOnClickListener(v -> {
            // Empty or whitespace-only input shows a toast and sends no request. The check trims
            // the text, but the stored query does not: input " shoes " passes the check and
            // reaches the view model with its spaces.
            if (TextUtils.isEmpty(binding.et.getText().toString().trim())) {
                ToastUtil.show("请输入你要搜索的商品名称", Toast.LENGTH_LONG);
            } else {
                // The no-result view is hidden before each new request; showing it again is left
                // to other code.
                binding.noResult.setVisibility(View.GONE);
                viewModel.search = binding.et.getText().toString();
                viewModel.getSearchGoodsRequest();
            }
        });
        binding.imgback.setOnClickListener(v -> finish());
        initRefresh();
    }

    @Override
    protected void setupTitlebar() {
        super.setupTitlebar();
        // The base title bar is hidden because this layout supplies its own back button, imgback.
        titleBar.setVisibility(View.GONE);
    }

    private void initRefresh() {
        // Load more starts disabled, so the load-more listener set below fires only once it is
        // enabled.
        binding.ptrFrameLayout.setLoadMoreEnable(false);
        binding.ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // isRefresh is true for a pull-down refresh and false for load more, so the view
                // model can tell the two requests apart.
                viewModel.isRefresh = true;
                initData();
            }
        });
        binding.ptrFrameLayout.setOnLoadMoreListener(() -> {
            viewModel.isRefresh = false;
            initData();
        });
    }

    @Override
    protected void handleEvent(BaseEventParam param) {
        super.handleEvent(param);
        if (param != null) {
            // Event type 60001 ends the refresh animation. Type 60004 turns off load more and
            // shows the no-more-data state. Other types only reach the base handler.
            switch (param.type) {
                case 60001:
                    binding.ptrFrameLayout.refreshComplete();
                    break;
                case 60004:
                    binding.ptrFrameLayout.setLoadMoreEnable(false);
                    binding.ptrFrameLayout.setNoMoreData();
                    break;
            }
        }
    }

    /**
     * Refresh and load more reuse whatever viewModel.search the last button tap stored.
     */
    protected void initData() {
        viewModel.getSearchGoodsRequest();
    }

    @Override
    protected SearchCreateGoodsVm getViewModel() {
        // ViewModelProviders scopes the view model to this activity, so the same instance survives
        // configuration changes.
        return ViewModelProviders.of(this).get(SearchCreateGoodsVm.class);
    }
}
