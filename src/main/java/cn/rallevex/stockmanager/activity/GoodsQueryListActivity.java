/*
 * Shows the paged goods list for a search term, starting from the first page, term and categories
 * that the search screen passes in. Every new query goes through autoRefresh, whose refresh
 * callback resets pageNo to 1 and calls pageQuerySkuList; this covers the sort tabs, the filter
 * screen, a scan and the search bar. Load-more calls the same method with isRefresh false.
 * pageQuerySkuList builds its request from the activity's state: the sort tab chosen by text
 * colour, the search bar text and the filter fields, where -1 means unset. Each response either
 * replaces productList or extends it.
 */
package cn.rallevex.stockmanager.activity;

import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.flutter.PageRouter;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.zxing.CaptureActivity;
import cn.rallevex.stockmanager.PlatformNetRequest;
import cn.rallevex.stockmanager.entity.GoodsQueryListRequest;
import cn.rallevex.stockmanager.entity.GoodsQueryListVO;
import cn.rallevex.stockmanager.entity.GoodsQueryPBResult;
import cn.rallevex.stockmanager.entity.VenderCategoryDTO;
import cn.rallevex.stockmanager.replenishment.GoodsQueryAdapter;
import cn.rallevex.stockmanager.widget.DragImageView;
import cn.rallevex.stockmanager.widget.SearchLayout;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.jd.appbase.network.HttpRequestCallBack;

import java.util.ArrayList;
import java.util.List;

public class GoodsQueryListActivity extends StockBaseScanActivity {
    @Override
    public void setTopTitle() {
        setTopTitle("商品查询");
    }

    SearchLayout searchLayout;
    DragImageView scanImgIv;
    TextView tvDefault;
    TextView tvSale;
    TextView tvFilter;
    ListView listView;
    PtrClassicFrameLayout ptrFrameLayout;

    GoodsQueryAdapter mAdapter;
    List<GoodsQueryListVO> productList = new ArrayList<>();
    List<VenderCategoryDTO> productCategorys = new ArrayList<>();
    /**
     * The first page fetched by the search screen. init fills the list from it, so handleIntent
     * must have run before init.
     */
    GoodsQueryPBResult.PageBean pageBean;

    String searchUpc = "";
    /**
     * Set to 1 by handleScanResult so that the next refresh returning exactly one item opens the
     * detail page. Each response clears it.
     */
    private int searchType = 0;

    /**
     * The page the next request asks for. It is 1 on a refresh and moves up by one after each
     * response that reports more pages, so load-more asks for the page that follows.
     */
    int pageNo = 1;
    int pageSize = 20;

    /**
     * Tells the response callbacks whether to replace the list and call refreshComplete, or append
     * to it and call loadMoreComplete.
     */
    boolean isRefresh = true;

    // 最近一次排序类型。1默认排序查询 2 销量排序查询
    int currentSortType = 1;

    // 在售状态
    int saleStatus = -1;

    // 一级目录列表
    List<String> departmentList = new ArrayList<>();

    // 拣货库存最小值
    int stockPickMin = -1;
    // 拣货库存最大值
    int stockPickMax = -1;

    // 营销库存最小值
    int stockMarketMin = -1;

    // 营销库存最大值
    int stockMarketMax = -1;

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        this.searchUpc = intent.getStringExtra("searchUpc");
        productCategorys = intent.getParcelableArrayListExtra("productCategorys");
        pageBean = (GoodsQueryPBResult.PageBean) intent.getSerializableExtra("pageBean");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 99 is the scan screen and 112 is the filter screen. Results without
        // RESULT_OK are dropped, so cancelling the filter keeps the old filter values.
        if (resultCode == RESULT_OK) { //页面跳转返回码
            if (requestCode == 99) {
                String upc = data.getStringExtra("upcCode");
                handleScanResult(upc);
            } else if (requestCode == 112) {
                // 在售
                saleStatus = data.getIntExtra("saleStatus", -1);
                // 目录
                departmentList = data.getStringArrayListExtra("departmentList");
                // 拣货库存最小值
                stockPickMin = data.getIntExtra("stockPickMin", -1);
                // 拣货库存最大值
                stockPickMax = data.getIntExtra("stockPickMax", -1);
                // 营销库存最小值
                stockMarketMin = data.getIntExtra("stockMarketMin", -1);
                // 营销库存最大值
                stockMarketMax = data.getIntExtra("stockMarketMax", -1);

                // A missing filter extra falls back to -1, which pageQuerySkuList treats as no
                // bound; departmentList becomes null if its extra is missing, and pageQuerySkuList
                // checks for that. The refresh then reloads from page 1 with the new filters.
                autoRefresh();
            }
        }
    }

    private void goCaptureActivity() {
        Intent intent = new Intent(this, CaptureActivity.class);
        intent.putExtra("originFlag", 4);
        this.startActivityForResult(intent,99);
    }

    @Override
    public void init() {
        assginViews();
        ptrFrameLayout = findViewById(R.id.ptrFrameLayout);
        // Load-more starts off and is only turned on once a page result is known, either from
        // pageBean below or from a response.
        ptrFrameLayout.setLoadMoreEnable(false);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                pageNo = 1;
                pageQuerySkuList();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks the list view rather than the content argument, so a pull only starts a
                // refresh when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });
        ptrFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // pageNo is left as it is here because the last successful page response already
                // moved it to the next page.
                isRefresh = false;
                pageQuerySkuList();
            }
        });

        // With no page bean no adapter is created, which is why later updates check mAdapter for
        // null. Example: pageBean pageNo 1 of totalPage 3 leaves pageNo at 2, so the first
        // load-more asks for page 2. With totalPage 1, load-more is on but marked as having no
        // more data.
        if(pageBean != null) {
            // After this, productList is only changed in place with clear and addAll and never
            // reassigned, and each change is followed by notifyDataSetChanged.
            productList = pageBean.resultList;
            mAdapter = new GoodsQueryAdapter(this, productList);
            listView.setAdapter(mAdapter);
            //还有下一页
            if(pageBean.pageNo < pageBean.totalPage) {
                pageNo +=1;
                ptrFrameLayout.setLoadMoreEnable(true);
            } else {
                ptrFrameLayout.setLoadMoreEnable(true);
                ptrFrameLayout.setNoMoreData();
            }
        }
    }

    /**
     * Starts the layout's auto refresh 300 ms later on the view's message queue, which reaches
     * onRefreshBegin. It does nothing before init has assigned ptrFrameLayout.
     */
    public void autoRefresh() {
        if(ptrFrameLayout != null) {
            ptrFrameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ptrFrameLayout.autoRefresh();
                }
            }, 300);
        }
    }

    private void assginViews() {
        tvSale = findViewById(R.id.tvSale);
        tvDefault = findViewById(R.id.tvDefault);
        tvFilter = findViewById(R.id.tvFilter);
        // The chosen sort tab is marked only by this colour, because pageQuerySkuList reads
        // tvSale's colour to pick sortType. The default tab therefore starts selected.
        tvDefault.setTextColor(ContextCompat.getColor(this, com.zt.common.res.R.color.color_1D81FC));

        searchLayout = findViewById(R.id.searchLayout);
        searchLayout.setInputHintMsg("请输入商品关键字/条形码");
        searchLayout.setInputEtEdit(false);
        searchLayout.setBackVisible(true);
        // The marker string closes the screen. Any other value reloads page 1, and
        // pageQuerySkuList reads the term from the search bar.
        searchLayout.setListener(commInfo -> {
            if("&back%".equals(String.valueOf(commInfo))) {
                finish();
            } else {
                autoRefresh();
            }
        });
        // 点击搜索框直接返回到搜索页
        searchLayout.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        scanImgIv = findViewById(R.id.scanImgIv);
        listView = findViewById(R.id.listView);

        if (!TextUtils.isEmpty(searchUpc)) {
            searchLayout.setInputText(searchUpc);
        }
    }

    @Override
    public void setListenerForWidget() {
        scanImgIv.setOnClickListener(v -> goCaptureActivity());

        // Tapping either sort tab swaps the two colours if needed and reloads from page 1. Tapping
        // the tab that is already selected just reloads.
        tvDefault.setOnClickListener(v -> {
            if(tvDefault.getCurrentTextColor() != ContextCompat.getColor(GoodsQueryListActivity.this, com.zt.common.res.R.color.color_1D81FC)) {
                tvDefault.setTextColor(ContextCompat.getColor(GoodsQueryListActivity.this, com.zt.common.res.R.color.color_1D81FC));
                tvSale.setTextColor(ContextCompat.getColor(GoodsQueryListActivity.this, com.jd.appbase.R.color.color_333333));
                autoRefresh();
            } else {
                autoRefresh();
            }
        });

        tvSale.setOnClickListener(v -> {
            if(tvSale.getCurrentTextColor() != ContextCompat.getColor(GoodsQueryListActivity.this, com.zt.common.res.R.color.color_1D81FC)) {
                tvSale.setTextColor(ContextCompat.getColor(GoodsQueryListActivity.this, com.zt.common.res.R.color.color_1D81FC));
                tvDefault.setTextColor(ContextCompat.getColor(GoodsQueryListActivity.this, com.jd.appbase.R.color.color_333333));
                autoRefresh();
            } else {
                autoRefresh();
            }
        });

        tvFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current filter values and categories so the filter screen can show
                // them. Its answer comes back under request code 112.
                Intent intent = new Intent(GoodsQueryListActivity.this, GoodsQueryListFilterActivity.class);
                intent.putParcelableArrayListExtra("productCategorys",(ArrayList<? extends Parcelable>) productCategorys);
                intent.putStringArrayListExtra("departmentList", (ArrayList<String>) departmentList);
                intent.putExtra("saleStatus", saleStatus);
                intent.putExtra("stockPickMin", stockPickMin);
                intent.putExtra("stockPickMax", stockPickMax);
                intent.putExtra("stockMarketMin", stockMarketMin);
                intent.putExtra("stockMarketMax", stockMarketMax);
                startActivityForResult(intent, 112);
            }
        });

        listView.setOnItemClickListener((parent, view, position, id) -> {
            try {
                if(productList != null && position < productList.size()) {
                    goInfomation(productList.get(position).skuId+"");
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        });
    }

    private void goInfomation(String skuId) {
        PageRouter.openPageByUrl(this,"openPage://flutterPage_goods_detail?query_sku_id="+skuId+"&fromType=1");
    }

    @Override
    public void handleSkuId(String skuId) {
    }

    @Override
    public void handleScanResult(String searchUpc) {
        searchLayout.setInputText(searchUpc);
        if (!TextUtils.isEmpty(searchUpc)) {
            searchType = 1;
            this.searchUpc = searchUpc;
            searchLayout.setInputText(searchUpc);
            autoRefresh();
        }
    }

    /**
     * Sends sortType 2 when tvSale has the selected colour and 1 otherwise. The department list is
     * added only when it is non-empty, saleStatus -2 is sent as -1, and each stock bound is added
     * only when it is not -1. Example: stockPickMin 5 with stockPickMax -1 sends only a lower pick
     * bound.
     */
    public void pageQuerySkuList() {
        final GoodsQueryListRequest request = new GoodsQueryListRequest();
        request.pageNo = pageNo;
        request.pageSize = pageSize;
        //1排序 2销量排序
        if(tvSale.getCurrentTextColor() == ContextCompat.getColor(GoodsQueryListActivity.this, com.zt.common.res.R.color.color_1D81FC)) {
            request.sortType = 2;
        } else {
            request.sortType = 1;
        }

        request.upc = searchLayout.getInputText();

        // 目录
        if (departmentList != null && departmentList.size() > 0) {
            request.departmentList = departmentList;
        }

        // 在售状态，-2 按 -1 提交
        if (saleStatus == -2) {
            request.saleStatus = -1;
        } else {
            request.saleStatus = saleStatus;
        }

        // 拣货库存最小值
        if (stockPickMin != -1) {
            request.stockPickMin = stockPickMin;
        }

        // 拣货库存最大值
        if (stockPickMax != -1) {
            request.stockPickMax = stockPickMax;
        }

        // 营销库存最小值
        if (stockMarketMin != -1) {
            request.stockMarketMin = stockMarketMin;
        }

        // 营销库存最大值
        if (stockMarketMax != -1) {
            request.stockMarketMax = stockMarketMax;
        }

        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.pageQuerySkuList(request), GoodsQueryPBResult.class, new HttpRequestCallBack<GoodsQueryPBResult>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(GoodsQueryPBResult result) {
                if(isRefresh) {
                    ptrFrameLayout.refreshComplete();
                } else {
                    ptrFrameLayout.loadMoreComplete(true);
                }

                if(result.code == 0) {
                    // On a non-empty page, a refresh after a scan that returns exactly one item
                    // opens the detail page and returns without touching the list. Otherwise a
                    // refresh replaces productList and a load-more appends to it.
                    if(result != null && result.result != null && result.result.resultList != null && result.result.resultList.size() > 0) {
                        //如果是刷新
                        if(isRefresh) {
                            //单个条码时。如果有返回，跳转到商品信息页面
                            if(result.result.resultList.size() == 1 && searchType == 1) {
                                goInfomation(result.result.resultList.get(0).skuId + "");
                                searchType = 0;
                                return;
                            }

                            if(productList.size() > 0) {
                                productList.clear();
                            }
                            productList.addAll(result.result.resultList);
                        } else {
                            //如果加载下一页
                            productList.addAll(result.result.resultList);
                        }

                        /**
                         * 改变默认排序、销量排序的UI样式。二者最多只有一个处于选中状态。
                         */
                        // 如果请求的是销量排序
                        if (request.sortType == 2) {
                            // 最后一次排序类型。1默认排序查询 2 销量排序查询
                            currentSortType = 2;
                            // 默认排序的UI样式
                            tvDefault.setTextColor(ContextCompat.getColor(GoodsQueryListActivity.this, com.jd.appbase.R.color.color_333333));
                            // 销量排序的UI样式
                            tvSale.setTextColor(ContextCompat.getColor(GoodsQueryListActivity.this, com.zt.common.res.R.color.color_1D81FC));
                        } else {
                            // 最后一次排序类型。1默认排序查询 2 销量排序查询
                            currentSortType = 1;
                            // 默认排序的UI样式
                            tvDefault.setTextColor(ContextCompat.getColor(GoodsQueryListActivity.this, com.zt.common.res.R.color.color_1D81FC));
                            // 销量排序的UI样式
                            tvSale.setTextColor(ContextCompat.getColor(GoodsQueryListActivity.this, com.jd.appbase.R.color.color_333333));
                        }

                        //还有下一页
                        if(result.result.pageNo < result.result.totalPage) {
                            // Example: a response with pageNo 2 of totalPage 3 moves pageNo to 3
                            // for the next load-more. A response with pageNo 3 of 3 leaves
                            // load-more on but marked as having no more data.
                            pageNo +=1;
                            ptrFrameLayout.setLoadMoreEnable(true);
                        } else {
                            ptrFrameLayout.setLoadMoreEnable(true);
                            ptrFrameLayout.setNoMoreData();
                        }
                    } else {
                        // An empty page clears the list only on a refresh, so a load-more that
                        // returns nothing keeps the rows already shown.
                        if(isRefresh) {
                            productList.clear();
                        }
                        AlertToast(result.msg);
                    }
                    if(mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A non-zero code empties the list after either a refresh or a load-more, but
                    // only once an adapter exists.
                    AlertToast(result.msg);
                    if(mAdapter != null) {
                        productList.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                }
                // Cleared on every path except the early return, which clears it itself. So only
                // the refresh right after a scan can jump to the detail page.
                searchType = 0;
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                // Ends whichever indicator was running so the layout can take the next pull or
                // load-more. A failure also empties the list on screen.
                if(isRefresh) {
                    ptrFrameLayout.refreshComplete();
                } else {
                    ptrFrameLayout.loadMoreComplete(true);
                }
                AlertToast(strMsg);
                searchType = 0;
                if(mAdapter != null) {
                    productList.clear();
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.stock_activity_goodsquery_list;
    }
}
