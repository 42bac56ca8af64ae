/*
 * Lets the user pick a goods brand, either from locally stored history shown as tappable rows or
 * by searching the server page by page. The choice goes back to the caller with result code 8988
 * and the extras "bid" (brand id as a string) and "bnam" (brand name). The search button stores
 * the query in search and starts a first-page request; pull-to-refresh reloads page one and
 * load-more fetches viewModel.pageIndex. requestBrand writes into viewModel.items, the same list
 * the adapter renders, so results appear after notifyDataSetChanged. Callers must set
 * viewModel.isRefresh and pageIndex before each requestBrand call, because the callback reads them
 * to choose between replacing and appending and to decide which indicator to stop.
 */
package cn.rallevex.scaffold.manage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.databinding.ActivityGoodsbrandBinding;
import cn.rallevex.scaffold.manage.entity.BrandBean;
import cn.rallevex.scaffold.manage.utils.GoodsBrandHistoryUtil;
import cn.rallevex.scaffold.manage.view.MyTextView;
import cn.rallevex.scaffold.manage.viewModel.GoodsBrandSearchVm;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.jd.appbase.arch.BaseActivity;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.utils.ToastUtil;

import java.util.List;

public class GoodsBrandSearchActivity extends BaseActivity<GoodsBrandSearchVm> {
    ListCateAdapter listCateAdapter;
    ActivityGoodsbrandBinding binding;
    /**
     * Query text from the last search-button press; it is sent as the search term on every page
     * request and passed to each row for highlighting.
     */
    private String search;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflates into the base activity's content container and attaches it there directly,
        // since the last argument is true.
        binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.activity_goodsbrand, contentContainerFl, true);
        binding.imgback.setOnClickListener(v -> {
                finish();
        });

        initLinener();
        binding.ettSearchGoods.setHint("请输入商品品牌");
        binding.ettSearchGoods.setFocusable(true);
        binding.ettSearchGoods.requestFocus();//获取焦点 光标出现
        // Asks for the soft keyboard to show on entry so typing can start at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // The adapter keeps viewModel.items itself, not a copy, so the clear and addAll that
        // requestBrand does on that list are what the adapter renders.
        listCateAdapter = new ListCateAdapter(this, viewModel.items);
        binding.brandListview.setAdapter(listCateAdapter);

        // History rows are built once here; updateItem is not called again in this class.
        updateItem();

        initRefresh();
    }

    @Override
    protected void setupTitlebar() {
        super.setupTitlebar();
        titleBar.setVisibility(View.GONE);
    }

    private void initRefresh() {

        // Load-more stays off until a successful response reports further pages.
        binding.ptrFrameLayout.setLoadMoreEnable(false);
        binding.ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //刷新
                viewModel.isRefresh = true;
                // A refresh always restarts at page one, and isRefresh makes onSuccess clear the
                // old items before adding the new ones.
                viewModel.pageIndex = 1;
                requestBrand();
            }
        });

        binding.ptrFrameLayout.setOnLoadMoreListener(() -> {
            //加载更多
            viewModel.isRefresh = false;
            // pageIndex is not touched here; it already points at the next page because onSuccess
            // increments it after each page that is not the last.
            requestBrand();
        });
    }

    private void initLinener() {

        binding.imgSearch.setOnClickListener(v -> {

            // Empty text is ignored, so search keeps its previous value and no request is sent.
            if (!"".equals(binding.ettSearchGoods.getText().toString())) {
                search = binding.ettSearchGoods.getText().toString();
                viewModel.pageIndex = 1;
                viewModel.isRefresh = true;
                requestBrand();
            }
        });

        binding.brandListview.setOnItemClickListener((parent, view, position, id) -> {
            // Ignores taps while the result list is empty.
            if (listCateAdapter == null || listCateAdapter.getListss().size() <= 0) return;
            //放入本地
            GoodsBrandHistoryUtil.saveAndCheckBrand(listCateAdapter.getListss().get(position));

            // The brand id is sent as a string; addItem returns the same two extras for history
            // rows.
            Intent intent = new Intent();
            intent.putExtra("bid", String.valueOf(listCateAdapter.getListss().get(position).brandId));
            intent.putExtra("bnam", listCateAdapter.getListss().get(position).brandName);
            setResult(8988, intent);
            finish();
        });

        // Clearing the text fires onTextChanged with an empty string, which hides the cancel
        // button, the result list and the no-result view.
        binding.imgCancel.setOnClickListener(v -> binding.ettSearchGoods.setText(""));
        // Replaces the back listener set in onCreate with one that behaves the same way.
        binding.imgback.setOnClickListener(v -> finish());

        binding.ettSearchGoods.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!"".equals(s.toString())) {
                    binding.imgCancel.setVisibility(View.VISIBLE);
                } else {
                    // Only hides the views; viewModel.items keeps the old results until the next
                    // refresh replaces them.
                    binding.imgCancel.setVisibility(View.GONE);
                    binding.brandListview.setVisibility(View.GONE);
                    binding.noResult.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Renders brand names from the list it was given, passing each name together with the current
     * search text and a blue colour to MyTextView.
     */
    public class ListCateAdapter extends BaseAdapter {
        private Activity mContext;
        private List<BrandBean.Brand> lists;

        ListCateAdapter(Activity mContext, List<BrandBean.Brand> lists) {
            this.mContext = mContext;
            this.lists = lists;
        }

        List<BrandBean.Brand> getListss() {
            return this.lists;
        }

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public BrandBean.Brand getItem(int position) {
            return lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A row is inflated only when no recycled view is given; recycled rows reuse the
            // ViewHolder stored in the tag, which avoids repeated findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_goodbrand_search, null);
                holder = new ViewHolder();
                holder.tv_goods_layout = (LinearLayout) convertView.findViewById(R.id.tv_goods_layout);
                holder.tvGoodsSearchItem = (MyTextView) convertView.findViewById(R.id.tv_goods_search_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // search is read on every bind, so rows redrawn after a new search use the new query.
            holder.tvGoodsSearchItem.setSpecifiedTextsColor(lists.get(position).brandName, search, getResources().getColor(R.color.color_blue_0072E0));
            return convertView;
        }

        public class ViewHolder {
            LinearLayout tv_goods_layout;
            MyTextView tvGoodsSearchItem;
            View tv_goods_search_indic;
        }
    }

    /**
     * Appends one history row. Tapping it returns the stored id and name with the same result code
     * and extras as a list tap, without saving to history again.
     */
    private void addItem(String s, long id) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_brand_history, null);
        ((TextView) view.findViewById(R.id.text_brand_history)).setText(s);
        view.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("bid", String.valueOf(id));
            intent.putExtra("bnam", s);
            setResult(8988, intent);
            finish();
        });

        binding.goodsbrandItemcontainer.addView(view);
    }

    private void updateItem() {
        // Removes old rows first so that calling updateItem again does not duplicate them.
        binding.goodsbrandItemcontainer.removeAllViews();

        List<BrandBean.Brand> histories = GoodsBrandHistoryUtil.getBrandHistory();
        if (histories != null && histories.size() > 0) {
            for (int i = 0; i < histories.size(); i++) {
                addItem(histories.get(i).brandName, histories.get(i).brandId);
            }
        }
    }

    private void requestBrand() {
        // Request parameters come from search and the current viewModel paging state, so callers
        // set pageIndex and isRefresh before calling.
        final RequestEntity entity = PlatformNetRequest.searchBrand(search, viewModel.pageIndex, viewModel.pageSize);
        WebApiFactory.getWebApiImpl().netRequest(entity, BrandBean.class, new HttpRequestCallBack<BrandBean>() {
            @Override
            public void onStart() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(BrandBean result) {
                closeLoadingDialog();

                // Stops whichever indicator started this request, chosen by the same isRefresh
                // flag the caller set.
                if (viewModel.isRefresh) {
                    binding.ptrFrameLayout.refreshComplete();
                } else {
                    binding.ptrFrameLayout.loadMoreComplete(true);
                }

                if (result != null && result.result != null) {

                    // An empty page hides the list and shows the no-result view but leaves
                    // viewModel.items as it was.
                    if (result.result.resultList.size() > 0) {
                        binding.brandListview.setVisibility(View.VISIBLE);

                        List<BrandBean.Brand> items = result.result.resultList;
                        // A refresh replaces the list; a load-more appends to it.
                        if (viewModel.isRefresh) {
                            viewModel.items.clear();
                        }

                        viewModel.items.addAll(items);
                        listCateAdapter.notifyDataSetChanged();
                        binding.noResult.setVisibility(View.GONE);

                    } else {
                        binding.brandListview.setVisibility(View.GONE);
                        binding.noResult.setVisibility(View.VISIBLE);
                    }

                    // Advances to the next page only when the server reports more. For example,
                    // pageNo 1 with maxPageSize 3 sets pageIndex to 2 and enables load-more, while
                    // pageNo 3 of 3 disables it.
                    if (result.result.pageNo < result.result.maxPageSize) {
                        viewModel.pageIndex++;
                        binding.ptrFrameLayout.setLoadMoreEnable(true);
                    } else {
                        binding.ptrFrameLayout.setLoadMoreEnable(false);
                        binding.ptrFrameLayout.setNoMoreData();
                    }

                    // A short page also ends paging even if the page counts say otherwise: with a
                    // pageSize of 20 and 12 items returned, load-more is turned off although
                    // pageIndex was already advanced.
                    if (result.result.resultList.size() < viewModel.pageSize) {
                        binding.ptrFrameLayout.setLoadMoreEnable(false);
                        binding.ptrFrameLayout.setNoMoreData();
                    }
                } else {
                    // A null result or payload ends paging and keeps the current list.
                    binding.ptrFrameLayout.setLoadMoreEnable(false);
                    binding.ptrFrameLayout.setNoMoreData();
                }
            }

            @Override
            public void onFailure(Throwable error, int statusCode, String msg) {
                // pageIndex is unchanged on failure, so the next load-more asks for the same page
                // again.
                closeLoadingDialog();
                if (viewModel.isRefresh) {
                    binding.ptrFrameLayout.refreshComplete();
                } else {
                    binding.ptrFrameLayout.loadMoreComplete(true);
                }
                ToastUtil.show(msg, Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    protected GoodsBrandSearchVm getViewModel() {
        // ViewModelProviders scopes the instance to this activity, so the same GoodsBrandSearchVm,
        // with its items and paging state, is returned across configuration changes.
        return ViewModelProviders.of(this).get(GoodsBrandSearchVm.class);
    }
}
