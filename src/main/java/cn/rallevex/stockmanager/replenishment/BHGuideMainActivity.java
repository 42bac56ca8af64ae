/*
 * Shows a replenishment-guide screen that lists suggested products grouped by category, filtered
 * through three drop-down menus (category, sales class, stock level), and turns the ticked
 * products into replenishment orders. Each filter change or pull-to-refresh rebuilds a
 * CreateReplenishmentGuideVO from the checked flags of the three filter lists and fetches one page
 * into the shared categoryList, which the pinned-header adapter renders. Tick and quantity
 * callbacks from the adapter change flags and dueInQty on the same categoryList entries, and then
 * the summary line is recomputed. The create button sends either the ticked products or, when none
 * are ticked, every loaded product, then opens the order tab page and closes this screen.
 */
package cn.rallevex.stockmanager.replenishment;

import android.content.Intent;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.flutter.PageRouter;
import cn.rallevex.scaffold.manage.GoodsSearchActivity;
import cn.rallevex.scaffold.pickorder.pinnedheaderlistview.PinnedHeaderListView;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.zxing.CaptureActivity;
import cn.rallevex.stockmanager.PlatformNetRequest;
import cn.rallevex.stockmanager.activity.StockBaseScanActivity;
import cn.rallevex.stockmanager.comment.DropDownMenu;
import cn.rallevex.stockmanager.entity.BHGuideProductResult114;
import cn.rallevex.stockmanager.entity.CreateGuideProductOrderRequest;
import cn.rallevex.stockmanager.entity.CreateReplenishmentGuideVO;
import cn.rallevex.stockmanager.entity.VenderCategoryDTO;
import cn.rallevex.stockmanager.listener.HandleThirdIntListener;
import cn.rallevex.stockmanager.listener.HandleTwoIntListener;
import cn.rallevex.stockmanager.listener.MyListener;
import cn.rallevex.stockmanager.util.ButtonUtil;
import cn.rallevex.stockmanager.widget.BHGuideDialog;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BHGuideMainActivity extends StockBaseScanActivity {
    TextView allNumTv;
    Button createBtn;
    PtrClassicFrameLayout ptrFrameLayout;
    PinnedHeaderListView productListView;
    BHGuideProductAdapter productAdapter;
    DropDownMenu dropMenu;
    private List<View> popupViews = new ArrayList<>();
    private DropDownAdapter dropGoodsAdapter;
    private DropDownAdapter dropSaleAdapter;
    private DropDownAdapter dropStockAdapter;
    /**
     * Category filter entries; after init, index 0 is always the inserted "all" entry and the rest
     * come from the launching intent.
     */
    List<VenderCategoryDTO> dropGoodsList;
    List<VenderCategoryDTO> dropSaleList;
    List<VenderCategoryDTO> dropStockList;
    View contentView;
    View flagBtn;
    BHGuideDialog guideDialog;
    /**
     * Tells the shared response callbacks whether the pending request came from a refresh (clear
     * and replace the list, end the refresh animation) or from load-more (append, end the
     * load-more animation).
     */
    boolean isRefresh = true;
    /**
     * Page number sent with the next request; reset to 1 on refresh and advanced only after a
     * response reports further pages.
     */
    private int pageNo = 1;
    private final int pageSize = 20;
    /**
     * Single list shared by reference with the adapter, so it is cleared and filled in place
     * rather than replaced; replacing it would leave the adapter showing the old list.
     */
    private List<BHGuideProductResult114.VenderCategoryDTO> categoryList = new ArrayList<>();

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // May be null when the intent has no such extra; init replaces null with an empty list
        // before adding the "all" entry.
        dropGoodsList = intent.getParcelableArrayListExtra("dropGoodsList");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.stock_activity_bh_guide_main;
    }

    @Override
    public void init() {
        if (dropGoodsList == null) {
            dropGoodsList = new ArrayList<>();
        }
        // Inserted checked at index 0 so the category filter starts as "all"; the click handler
        // and reset button rely on this entry sitting at index 0.
        dropGoodsList.add(0, new VenderCategoryDTO("-1", "全部", true));
        // The drop menu is built before the views are assigned because its adapter needs
        // dropGoodsList with the "all" entry already present.
        initDropMenu();
        flagBtn = findViewById(R.id.flagBtn);
        // Views must be assigned before initRefresh, which calls methods on ptrFrameLayout.
        assginViews();
        initRefresh();
        // Quantity callback: stores the new count on one product, then sets the category's
        // skuCount to the sum of every product's dueInQty in that category, e.g. counts 3, 5 and 2
        // give skuCount 10. The index checks skip callbacks whose positions no longer fall inside
        // the current list.
        productAdapter = new BHGuideProductAdapter(this, categoryList, new HandleThirdIntListener() {
            @Override
            public void onHandle(int groupPosition, int childPosition, int totalCount) {
                if (groupPosition < categoryList.size()) {
                    if (childPosition < categoryList.get(groupPosition).replenishmentProductList.size()) {
                        categoryList.get(groupPosition).replenishmentProductList.get(childPosition).dueInQty = totalCount;

                        int size = categoryList.get(groupPosition).replenishmentProductList.size();
                        int sum = 0;
                        for (int i = 0; i < size; i++) {
                            sum += categoryList.get(groupPosition).replenishmentProductList.get(i).dueInQty;
                        }
                        categoryList.get(groupPosition).skuCount = sum;
                        productAdapter.notifyDataSetChanged();
                        setAllNumTv(true);
                    }
                }
            }
        });
        productAdapter.setGroupLisenter(new MyListener() {
            @Override
            public void onHandle(Object groupPosition) {
                checkCategory((Integer) groupPosition);
            }
        });
        // Product tick callback: flips one product, and the category tick follows its products.
        // Unticking any product unticks the category; ticking the last unticked product ticks the
        // category. A partial selection leaves the category flag unchanged.
        productAdapter.setProductLisenter(new HandleTwoIntListener() {
            @Override
            public void onHandle(int groupPosition, int childPosition) {
                categoryList.get(groupPosition).replenishmentProductList.get(childPosition).isCheck = !categoryList.get(groupPosition).replenishmentProductList.get(childPosition).isCheck;
                if (categoryList.get(groupPosition).replenishmentProductList.get(childPosition).isCheck) {
                    int size = categoryList.get(groupPosition).replenishmentProductList.size();
                    boolean allCheck = true;
                    for (int i = 0; i < size; i++) {
                        if (!categoryList.get(groupPosition).replenishmentProductList.get(i).isCheck) {
                            allCheck = false;
                            break;
                        }
                    }
                    if (allCheck) {
                        int size1 = categoryList.get(groupPosition).replenishmentProductList.size();
                        for (int i = 0; i < size1; i++) {
                            categoryList.get(groupPosition).isCheck = true;
                        }
                    }
                } else {
                    categoryList.get(groupPosition).isCheck = false;
                }
                productAdapter.notifyDataSetChanged();
                setAllNumTv(true);
            }
        });
        productListView.setAdapter(productAdapter);
        flagBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (categoryList.size()>0){
                    // Toggles the category whose header is currently pinned at the top; the size
                    // check avoids indexing an empty list.
                    checkCategory(productListView.getmCurrentSection());
                }
            }
        });

        expandGroup();
        // The first page is loaded through the same delayed auto-refresh that the filters use.
        autoRefresh();
    }

    /**
     * Flips the category tick and copies the new state to every product in it, so a category tick
     * always selects or clears the whole group; the summary is then recounted in click mode.
     */
    public void checkCategory(int groupPosition) {
        categoryList.get(groupPosition).isCheck = !categoryList.get(groupPosition).isCheck;
        if (categoryList.get(groupPosition).isCheck) {
            int size = categoryList.get(groupPosition).replenishmentProductList.size();
            for (int j = 0; j < size; j++) {
                categoryList.get(groupPosition).replenishmentProductList.get(j).isCheck = true;
            }
        } else {
            int size = categoryList.get(groupPosition).replenishmentProductList.size();
            for (int j = 0; j < size; j++) {
                categoryList.get(groupPosition).replenishmentProductList.get(j).isCheck = false;
            }
        }
        productAdapter.notifyDataSetChanged();
        setAllNumTv(true);
    }

    @Override
    public void setTopTitle() {
        this.setTopTitle("补货向导");
    }

    @Override
    public void setListenerForWidget() {
        createBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops a second tap that arrives too soon, so only one confirmation dialog opens.
                if (ButtonUtil.isFastDoubleClick()){
                    return;
                }
                guideDialog = new BHGuideDialog(BHGuideMainActivity.this, "是否确定生成补货单", "按分类自动拆分补货单？", "取消", "确定",
                        new MyListener() {
                            @Override
                            public void onHandle(Object o) {
                                // The dialog reports its choice as a list whose first element is a
                                // Boolean; a null or empty list counts as false and leads to type
                                // 2.
                                List booleans = (List) o;
                                boolean isService = false;
                                if (booleans != null && booleans.size() > 0) {
                                    isService = (Boolean) booleans.get(0);
                                }
                                // 1: split by category, 2: single order
                                createReplenishmentGuideProductOrder(isService ? 1 : 2);
                            }
                        });
                guideDialog.show();
            }
        });
    }

    /**
     * Sent as lookSale, 1 when true and 2 when false; set by the checkbox in the sales menu and
     * cleared by that menu's reset button.
     */
    private boolean isSeeHaveSale = false;

    private void initRefresh() {
        // Load-more stays off until the first successful response turns it on.
        ptrFrameLayout.setLoadMoreEnable(false);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                pageNo = 1;
                queryReplenishmentGuideProductByPage();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Passes the product list instead of the given content view, so a pull starts a
                // refresh only when that list is scrolled to its top.
                return super.checkCanDoRefresh(frame, productListView, header);
            }
        });
        ptrFrameLayout.setOnLoadMoreListener(() -> {
            isRefresh = false;
            queryReplenishmentGuideProductByPage();
        });
    }

    private void initFirstCategoryList() {
    }

    public void autoRefresh() {
        // The 500 ms delay gives the layout time to settle before the refresh starts; the refresh
        // runs the handler set in initRefresh, which resets pageNo and queries.
        ptrFrameLayout.postDelayed(() -> {
            ptrFrameLayout.autoRefresh();
        }, 500);
    }

    /**
     * Builds the filter request from the checked flags of the three filter lists and loads one
     * page, using isRefresh to choose between replacing and appending.
     */
    private void queryReplenishmentGuideProductByPage() {
        List<String> departmentList = new ArrayList<>();
        List<String> skuLevelList = new ArrayList<>();
        int size1 = dropGoodsList.size();
        for (int i = 0; i < size1; i++) {
            if (dropGoodsList.get(i).isCheck) {
                departmentList.add(dropGoodsList.get(i).code);
            }
        }
        // If the user unticked every category, including "all", the request falls back to the code
        // of the "all" entry at index 0, so departmentList is never empty.
        if (departmentList.size() < 1) {
            departmentList.add(dropGoodsList.get(0).code);
        }
        int size2 = dropSaleList.size();
        for (int i = 0; i < size2; i++) {
            if (dropSaleList.get(i).isCheck) {
                skuLevelList.add(dropSaleList.get(i).code);
            }
        }
        // No ticked sales class sends null instead of an empty list.
        if (skuLevelList.size() < 1) {
            skuLevelList = null;
        }
        // -1 marks "no stock level chosen"; the stock menu allows only one tick, so at most one
        // code is parsed, e.g. the entry with code "2" gives stockQty 2. Left at -1, stockQty is
        // not set on the request.
        int stockQty = -1;
        int size3 = dropStockList.size();
        for (int i = 0; i < size3; i++) {
            if (dropStockList.get(i).isCheck) {
                stockQty = Integer.parseInt(dropStockList.get(i).code);
            }
        }
        CreateReplenishmentGuideVO createReplenishmentGuideVO = new CreateReplenishmentGuideVO();
        createReplenishmentGuideVO.departmentList = departmentList;
        createReplenishmentGuideVO.skuLevelList = skuLevelList;
        createReplenishmentGuideVO.pageNo = pageNo;
        if (stockQty != -1) {
            createReplenishmentGuideVO.stockQty = stockQty;
        }
        if (isSeeHaveSale) {
            createReplenishmentGuideVO.lookSale = 1;
        } else {
            createReplenishmentGuideVO.lookSale = 2;
        }
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.queryReplenishmentGuideProductByPage(createReplenishmentGuideVO), BHGuideProductResult114.class, new HttpRequestCallBack<BHGuideProductResult114>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(BHGuideProductResult114 data) {
                if (isRefresh) {
                    // A refresh response always resumes from page 1, so the increment below moves
                    // it to 2 when more pages exist.
                    pageNo = 1;
                    ptrFrameLayout.refreshComplete();
                }else{
                    ptrFrameLayout.loadMoreComplete(true);
                }
                if (data.code == 0) {
                    // Clearing happens only after a successful code, so a failed refresh leaves
                    // the earlier rows on screen.
                    if (isRefresh && categoryList != null && categoryList.size() > 0) {
                        categoryList.clear();
                    }
                    if (data.result != null && data.result.resultList != null && data.result.resultList.size() > 0) {
                        List<BHGuideProductResult114.VenderCategoryDTO> cols = data.result.resultList;
                        categoryList.addAll(cols);
                        // Example: server pageNo 1 of totalPage 3 moves the next request to page
                        // 2; on page 3 of 3 the footer shows that there is no more data.
                        if (data.result.pageNo < data.result.totalPage) {
                            pageNo++;
                            ptrFrameLayout.setLoadMoreEnable(true);
                        } else {
                            ptrFrameLayout.setLoadMoreEnable(true);
                            ptrFrameLayout.setNoMoreData();
                        }
                    } else {
                        AlertToast("暂无数据");
                        ptrFrameLayout.setLoadMoreEnable(true);
                        ptrFrameLayout.setNoMoreData();
                    }
                } else {
                    AlertToast(data.msg);
                }
                if (productAdapter != null) {
                    productAdapter.notifyDataSetChanged();
                }
                if (isRefresh)
                    expandGroup();
                if (categoryList.size() <= 0) {
                    // The section toggle button is hidden while there are no categories, since it
                    // indexes categoryList.
                    flagBtn.setVisibility(View.GONE);
                } else {
                    flagBtn.setVisibility(View.VISIBLE);
                }
                // After loading, the summary always shows the server totals per category, not the
                // ticks.
                setAllNumTv(false);
            }

            @Override
            public void onFailure(Throwable error, int statusCode, String desc) {
                if (isRefresh) {
                    ptrFrameLayout.refreshComplete();
                }else{
                    ptrFrameLayout.loadMoreComplete(true);
                }
                // On failure the toggle is hidden only when nothing is loaded; otherwise the
                // earlier rows and button stay.
                if (categoryList.size() <= 0) {
                    flagBtn.setVisibility(View.GONE);
                }
                if (productAdapter != null) {
                    productAdapter.notifyDataSetChanged();
                }
                AlertToast(desc);
                setAllNumTv(false);
            }
        });
    }

    /**
     * Builds the "共N种/M件" summary. In click mode it counts each ticked product once and sums their
     * dueInQty; if nothing is ticked, or outside click mode, it sums each category's skuKind and
     * skuCount. This fallback matches the order request, which sends every product when none is
     * ticked.
     */
    public void setAllNumTv(boolean isClick) {
        int allCategoryCount = 0;
        int allNumCount = 0;
        if (isClick) {
            for (int i = 0; i < categoryList.size(); i++) {
                for (int j = 0; j < categoryList.get(i).replenishmentProductList.size(); j++) {
                    if (categoryList.get(i).replenishmentProductList.get(j).isCheck) {
                        allCategoryCount++;
                        allNumCount += categoryList.get(i).replenishmentProductList.get(j).dueInQty;
                    }
                }
            }
            if (allCategoryCount == 0) {
                int size = categoryList.size();
                for (int i = 0; i < size; i++) {
                    BHGuideProductResult114.VenderCategoryDTO venderCategoryDTO = categoryList.get(i);
                    allCategoryCount += venderCategoryDTO.skuKind;
                    allNumCount += venderCategoryDTO.skuCount;
                }
            }
        } else {
            int size = categoryList.size();
            for (int i = 0; i < size; i++) {
                BHGuideProductResult114.VenderCategoryDTO venderCategoryDTO = categoryList.get(i);
                allCategoryCount += venderCategoryDTO.skuKind;
                allNumCount += venderCategoryDTO.skuCount;
            }
        }
        // Span offsets are measured on the same string prefixes, e.g. 3 kinds and 12 pieces give
        // "共3种/12件"; the first red span covers index 1 to 2 (the "3") and the second covers index
        // 4 to 6 (the "12").
        SpannableString value = new SpannableString("共" + allCategoryCount + "种/" + allNumCount + "件");
        // getColor with a theme argument exists from API 23; older devices use the one-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            value.setSpan(new ForegroundColorSpan(SSApplication.getInstance().getResources().getColor(com.jd.appbase.R.color.txt_color_red, null)), 1, ("共" + allCategoryCount).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            value.setSpan(new ForegroundColorSpan(SSApplication.getInstance().getResources().getColor(com.jd.appbase.R.color.txt_color_red)), 1, ("共" + allCategoryCount).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            value.setSpan(new ForegroundColorSpan(SSApplication.getInstance().getResources().getColor(com.jd.appbase.R.color.txt_color_red, null)), ("共" + allCategoryCount + "种/").length(), ("共" + allCategoryCount + "种/" + allNumCount).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            value.setSpan(new ForegroundColorSpan(SSApplication.getInstance().getResources().getColor(com.jd.appbase.R.color.txt_color_red)), ("共" + allCategoryCount + "种/").length(), ("共" + allCategoryCount + "种/" + allNumCount).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        allNumTv.setText(value);
    }

    /**
     * type is 1 for split by category or 2 for a single order, as chosen in the dialog; it is
     * copied into splitOrder.
     */
    public void createReplenishmentGuideProductOrder(int type) {
        CreateGuideProductOrderRequest createGuideProductOrderRequest = new CreateGuideProductOrderRequest();
        createGuideProductOrderRequest.productList = new ArrayList<>();
        for (int i = 0; i < categoryList.size(); i++) {
            for (int j = 0; j < categoryList.get(i).replenishmentProductList.size(); j++) {
                if (categoryList.get(i).replenishmentProductList.get(j).isCheck) {
                    CreateGuideProductOrderRequest.BHGuideProductSkuQty data = new CreateGuideProductOrderRequest.BHGuideProductSkuQty();
                    data.skuId = categoryList.get(i).replenishmentProductList.get(j).skuId;
                    data.dueInQty = categoryList.get(i).replenishmentProductList.get(j).dueInQty;
                    createGuideProductOrderRequest.productList.add(data);
                }
            }
        }
        // With no product ticked, every product of every loaded category is sent with its current
        // dueInQty.
        if (createGuideProductOrderRequest.productList.size() == 0) {
            for (int i = 0; i < categoryList.size(); i++) {
                for (int j = 0; j < categoryList.get(i).replenishmentProductList.size(); j++) {
                    CreateGuideProductOrderRequest.BHGuideProductSkuQty data = new CreateGuideProductOrderRequest.BHGuideProductSkuQty();
                    data.skuId = categoryList.get(i).replenishmentProductList.get(j).skuId;
                    data.dueInQty = categoryList.get(i).replenishmentProductList.get(j).dueInQty;
                    createGuideProductOrderRequest.productList.add(data);
                }
            }
        }
        createGuideProductOrderRequest.splitOrder = type;

        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.createReplenishmentGuideProductOrder(createGuideProductOrderRequest), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult data) {
                hideProgressDialog();
                if (data.code == 0) {
                    // On success the order tab page opens and this screen closes, so returning
                    // does not resubmit from here.
                    PageRouter.openPageByUrl(BHGuideMainActivity.this, "openPage://flutterPage_bh_order_tab?tabIndex=1");
                    finish();
                } else {
                    AlertToast(data.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int statusCode, String desc) {
                hideProgressDialog();
                AlertToast(desc);
            }
        });
    }

    private void expandGroup() {
    }

    private void assginViews() {
        allNumTv = (TextView) findViewById(R.id.allNumTv);
        createBtn = (Button) findViewById(R.id.createBtn);
        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameLayout);
        productListView = (PinnedHeaderListView) findViewById(R.id.productListView);
    }

    @Override
    public void handleScanResult(String barcode) {
    }

    @Override
    public void handleSkuId(String skuId) {
    }

    /**
     * Builds three menus from the same popup layout; their order in popupViews must match the
     * headers array, because the drop menu pairs them by position.
     */
    private void initDropMenu() {
        dropMenu = (DropDownMenu) findViewById(R.id.dropMenu);
        // Placeholder content view the drop menu needs; the product list itself comes from the
        // activity layout.
        contentView = LayoutInflater.from(this).inflate(R.layout.stock_activity_bh_guide_main_layout, null, false);
        dropSaleList = new ArrayList<>();
        // The first sales class starts ticked, so the first query filters on it unless the user
        // changes it.
        dropSaleList.add(new VenderCategoryDTO("10", "A类", true));
        dropSaleList.add(new VenderCategoryDTO("20", "B类"));
        dropSaleList.add(new VenderCategoryDTO("30", "C类"));
        dropSaleList.add(new VenderCategoryDTO("40", "D类"));
        dropSaleList.add(new VenderCategoryDTO("50", "E类"));
        dropSaleList.add(new VenderCategoryDTO("60", "F类"));
        dropStockList = new ArrayList<>();
        dropStockList.add(new VenderCategoryDTO("0", "零库存"));
        dropStockList.add(new VenderCategoryDTO("1", "不足2件"));
        dropStockList.add(new VenderCategoryDTO("2", "不足3件"));
        dropStockList.add(new VenderCategoryDTO("3", "不足4件"));
        dropStockList.add(new VenderCategoryDTO("4", "不足5件"));
        dropStockList.add(new VenderCategoryDTO("5", "不足6件"));
        View goodsView = LayoutInflater.from(this).inflate(R.layout.bhguide_dropmenu, null, false);
        View saleView = LayoutInflater.from(this).inflate(R.layout.bhguide_dropmenu, null, false);
        View stockView = LayoutInflater.from(this).inflate(R.layout.bhguide_dropmenu, null, false);
        ListView goodsListView = (ListView) goodsView.findViewById(R.id.listView);
        Button goodsResetBtn = (Button) goodsView.findViewById(R.id.resetBtn);
        Button goodsOkBtn = (Button) goodsView.findViewById(R.id.okBtn);
        ListView saleListView = (ListView) saleView.findViewById(R.id.listView);
        CheckBox bhGuideCb = (CheckBox) saleView.findViewById(R.id.bhGuideCb);
        View viewLine = saleView.findViewById(R.id.viewLine);
        // Only the sales menu shows the "see sales" checkbox and its divider; the other two copies
        // of the layout keep them in their default state.
        bhGuideCb.setVisibility(View.VISIBLE);
        viewLine.setVisibility(View.VISIBLE);
        Button saleResetBtn = (Button) saleView.findViewById(R.id.resetBtn);
        Button saleOkBtn = (Button) saleView.findViewById(R.id.okBtn);
        ListView stockListView = (ListView) stockView.findViewById(R.id.listView);
        Button stockResetBtn = (Button) stockView.findViewById(R.id.resetBtn);
        Button stockOkBtn = (Button) stockView.findViewById(R.id.okBtn);
        // The boolean passed to each adapter is true for the two multi-select lists and false for
        // the single-select stock list.
        dropGoodsAdapter = new DropDownAdapter(this, true, dropGoodsList);
        dropSaleAdapter = new DropDownAdapter(this, true, dropSaleList);
        dropStockAdapter = new DropDownAdapter(this, false, dropStockList);
        dropMenu.setSelectedIndex(0, 0);
        dropMenu.setMenuHeighPercent(0.7f);
        goodsListView.setAdapter(dropGoodsAdapter);
        saleListView.setAdapter(dropSaleAdapter);
        stockListView.setAdapter(dropStockAdapter);
        popupViews.add(goodsView);
        popupViews.add(saleView);
        popupViews.add(stockView);
        String[] headers = {"商品分类", "销量情况", "库存情况"};
        dropMenu.setDropDownMenu(Arrays.asList(headers), popupViews, contentView);
        // Starts the checkbox from the current flag; later changes go only into isSeeHaveSale and
        // take effect with the next query.
        bhGuideCb.setChecked(isSeeHaveSale);
        bhGuideCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                bhGuideCb.setChecked(isChecked);
                isSeeHaveSale = isChecked;
            }
        });
        // Category taps keep "all" exclusive: ticking it clears every other entry, and ticking any
        // other entry clears it. Unticking can leave nothing ticked; the query then falls back to
        // the "all" code. No query runs until OK is pressed.
        goodsListView.setOnItemClickListener((parent, view1, position, id) -> {
            dropGoodsList.get(position).isCheck = !dropGoodsList.get(position).isCheck;
            if (position == 0) {
                if (dropGoodsList.get(position).isCheck) {
                    int size = dropGoodsList.size();
                    for (int i = 1; i < size; i++) {
                        dropGoodsList.get(i).isCheck = false;
                    }
                }
            } else {
                if (dropGoodsList.get(position).isCheck) {
                    dropGoodsList.get(0).isCheck = false;
                }
            }
            dropGoodsAdapter.notifyDataSetChanged();
        });
        // Sales classes toggle independently; no query runs until OK is pressed.
        saleListView.setOnItemClickListener((parent, view12, position, id) -> {
            dropSaleList.get(position).isCheck = !dropSaleList.get(position).isCheck;
            dropSaleAdapter.notifyDataSetChanged();
        });
        // Stock taps act as a single choice that can also be cleared: the tapped entry flips, all
        // others are cleared, and the tab shows the chosen name or the default title. Unlike the
        // other two menus, a tap closes the menu and queries at once.
        stockListView.setOnItemClickListener((parent, view13, position, id) -> {
            dropStockList.get(position).isCheck = !dropStockList.get(position).isCheck;
            int size = dropStockList.size();
            for (int i = 0; i < size; i++) {
                if (i != position) {
                    dropStockList.get(i).isCheck = false;
                }
            }
            if (dropStockList.get(position).isCheck) {
                dropMenu.setTabText(dropStockList.get(position).name);
            } else {
                dropMenu.setTabText("库存情况");
            }
            dropStockAdapter.notifyDataSetChanged();
            dropMenu.closeMenu();
            pageNo = 1;
            autoRefresh();
        });
        goodsResetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset returns the category filter to "all" only, matching the state set in init;
                // it does not query.
                dropGoodsList.get(0).isCheck = true;
                int size = dropGoodsList.size();
                for (int i = 1; i < size; i++) {
                    dropGoodsList.get(i).isCheck = false;
                }
                dropGoodsAdapter.notifyDataSetChanged();
            }
        });
        saleResetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int size = dropSaleList.size();
                for (int i = 0; i < size; i++) {
                    dropSaleList.get(i).isCheck = false;
                    // Resetting the sale menu also clears the sale flag and unticks the checkbox
                    // view.
                    isSeeHaveSale = false;
                }
                bhGuideCb.setChecked(false);
                dropSaleAdapter.notifyDataSetChanged();
            }
        });
        stockResetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stock choice and the tab title but does not query; the next OK or
                // refresh sends no stockQty.
                dropMenu.setTabText("库存情况");
                int size = dropStockList.size();
                for (int i = 0; i < size; i++) {
                    dropStockList.get(i).isCheck = false;
                }
                dropStockAdapter.notifyDataSetChanged();
            }
        });
        goodsOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dropMenu.closeMenu();
                // Each OK closes its menu and reloads from page 1 with all three current filters,
                // not only the one in this menu.
                pageNo = 1;
                autoRefresh();
            }
        });
        saleOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dropMenu.closeMenu();
                pageNo = 1;
                autoRefresh();
            }
        });
        stockOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dropMenu.closeMenu();
                pageNo = 1;
                autoRefresh();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 99 is the request code goCaptureActivity uses; the scanned code comes back in the
        // "upcCode" extra.
        if (resultCode == RESULT_OK && requestCode == 99) {
            String barcode = data.getStringExtra("upcCode");
            handleScanResult(barcode);
        }
    }

    private void jumpToGoodsSearchActivity(String keywords) {
        Intent intent = new Intent(this, GoodsSearchActivity.class);
        // The keyword extra is added only when there is text, so an empty search opens without
        // one.
        if (!TextUtils.isEmpty(keywords)) {
            intent.putExtra("keyword", keywords);
        }
        startActivity(intent);
    }

    private void goCaptureActivity() {
        Intent i = new Intent(BHGuideMainActivity.this, CaptureActivity.class);
        // The scan screen gets this originFlag value, and the result comes back to
        // onActivityResult under request code 99.
        i.putExtra("originFlag", 4);
        startActivityForResult(i, 99);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
