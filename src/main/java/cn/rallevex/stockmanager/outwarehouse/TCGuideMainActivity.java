/*
 * Drives a screen that previews which goods to return to the warehouse and then turns them into a
 * return order. Three drop-down filters (goods type, goods category and storage area) feed
 * returnWarehouseGuide, which fetches grouped categories with their kind and piece totals.
 * Selecting a category triggers a delayed pull-to-refresh that pages products for that category
 * through queryProductByCategory. Swipe-deleting a product removes it on the server and subtracts
 * its quantity from both the category and overall totals kept in fields. handleIntent must supply
 * the category and area lists before init runs, and init must build the filters and views before
 * the first fetch.
 */
package cn.rallevex.stockmanager.outwarehouse;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.flutter.PageRouter;
import cn.rallevex.scaffold.manage.GoodsSearchActivity;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.MyItemDecoration;
import cn.rallevex.scaffold.zxing.CaptureActivity;
import cn.rallevex.stockmanager.PlatformNetRequest;
import cn.rallevex.stockmanager.activity.StockBaseScanActivity;
import cn.rallevex.stockmanager.comment.DropDownMenu;
import cn.rallevex.stockmanager.entity.BHGuideProductResult;
import cn.rallevex.stockmanager.entity.BHGuideProductVO;
import cn.rallevex.stockmanager.entity.CreateTCClassGuideVO;
import cn.rallevex.stockmanager.entity.StringResult;
import cn.rallevex.stockmanager.entity.VenderCategoryDTO;
import cn.rallevex.stockmanager.entity.VenderCategoryResult;
import cn.rallevex.stockmanager.listener.MyListener;
import cn.rallevex.stockmanager.listener.SkuIDandPositionLisenter;
import cn.rallevex.stockmanager.replenishment.DropDownAdapter;
import cn.rallevex.stockmanager.replenishment.GuideCategoryAdapter;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.jd.appbase.R;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TCGuideMainActivity extends StockBaseScanActivity {

    /**
     * Holds the three popup views in the same order as the tab titles passed to setDropDownMenu:
     * type, category, area.
     */
    private List<View> popupViews = new ArrayList<>();

    DropDownMenu dropMenu;
    View contentView;
    /**
     * Single-select goods-type filter built in initDropMenu; each code is parsed as an int skuType
     * when the guide is requested.
     */
    List<VenderCategoryDTO> dropTypeList;
    /**
     * Goods-category filter taken from the intent; after init, index 0 is the prepended "全部"
     * entry, which the click handlers treat as mutually exclusive with every other entry.
     */
    List<VenderCategoryDTO> dropGoodsList;
    /**
     * Storage-area filter taken from the intent; any number of entries may be checked, and none
     * checked means no area restriction.
     */
    List<VenderCategoryDTO> dropJHCList;
    TextView totalCountTv;
    TextView allNumTv;
    Button createBtn;
    RecyclerView categoryrecyclerView;
    PtrClassicFrameLayout ptrFrameLayout;
    RecyclerView productrecyclerView;
    GuideCategoryAdapter categoryAdapter;
    TCGuideProductAdapter productAdapter;

    private DropDownAdapter dropTypeAdapter;
    private DropDownAdapter dropGoodsAdapter;
    private DropDownAdapter dropJHCAdapter;
    private ArrayList<VenderCategoryDTO> categoryList = new ArrayList<>();

    /**
     * Tells the shared network callbacks whether to finish the pull-to-refresh header or the
     * load-more footer, and whether to clear the list before appending a page.
     */
    boolean isRefresh = true;
    /**
     * Next page to request; refresh resets it to 1 and a successful page below totalPage advances
     * it, so load-more fetches the following page.
     */
    private int pageNo = 1;
    private final int pageSize = 20;
    private List<BHGuideProductVO> productList = new ArrayList<>();
    /**
     * Overall kind and piece totals shown in allNumTv, kept here so a swipe delete can decrement
     * them locally without refetching.
     */
    int allSkuKind;
    int allSkuCount;
    /**
     * Totals of the selected category, copied from it on selection and decremented together with
     * the overall totals on delete.
     */
    int childSkuKind;
    int childSkuCount;
    private List<BHGuideProductVO> modifyProductList = new ArrayList<>();
    /**
     * Code of the selected category; empty means no category is selected, which makes a refresh
     * reload the whole guide instead of products.
     */
    private String currentCategoryCode = "";
    private int currentCategoryPosition;

    @Override
    protected void handleIntent(Intent intent) {
        // Both lists must be present in the intent, because init and returnWarehouseGuide
        // dereference them without a null check.
        super.handleIntent(intent);
        dropGoodsList = intent.getParcelableArrayListExtra("dropGoodsList");
        dropJHCList = intent.getParcelableArrayListExtra("dropJHCList");
    }

    @Override
    public void handleScanResult(String upcCode) {
    }

    @Override
    public void handleSkuId(String skuId) {

    }

    @Override
    public void init() {
        // Prepends a checked "全部" entry with code "-1", so the category filter starts as "all" and
        // returnWarehouseGuide always has an index 0 to fall back to.
        dropGoodsList.add(0, new VenderCategoryDTO("-1", "全部", true));
        initDropMenu();
        assginViews();
        initRefresh();
        productAdapter = new TCGuideProductAdapter(this, productList, new MyListener() {
            @Override
            public void onHandle(Object o) {
            }
        });

        // A swipe reports the row position and SKU id; the position is used later to read that
        // row's returnQty and remove it.
        productAdapter.setSwipeDelete(new SkuIDandPositionLisenter() {
            @Override
            public void onHandle(int position, long skuId) {
                delReturnGuideProduct(position, skuId);
            }
        });
        productrecyclerView.setAdapter(new RecyclerAdapterWithHF(productAdapter));
        returnWarehouseGuide();
    }

    private void initFirstCategoryList() {

    }

    @Override
    public void setTopTitle() {
        setTopTitle("退仓向导");
    }

    @Override
    public void setListenerForWidget() {

        createBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the Boolean set by setAllNumTv, true only when the guide has at least
                // one SKU kind, so a gray button does nothing.
                if((boolean) createBtn.getTag()) {
                    guideCreateReturnOrder();
                }
            }
        });
    }

    private void initRefresh() {
        // Load-more starts off and is switched on only after a product page arrives.
        ptrFrameLayout.setLoadMoreEnable(false);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull restarts from page 1 of the current category; the success callback clears
                // the old rows because isRefresh is true.
                isRefresh = true;
                pageNo = 1;
                queryProductByCategory(currentCategoryCode);
            }

            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
                // Passes the product list instead of the supplied content view, so pulling down is
                // only allowed when the product list is scrolled to its top.
                return super.checkCanDoRefresh(frame, productrecyclerView, header);
            }
        });
        ptrFrameLayout.setOnLoadMoreListener(() -> {
            // Load-more keeps pageNo as advanced by the previous success and appends to the
            // existing rows.
            isRefresh = false;
            queryProductByCategory(currentCategoryCode);
        });

    }

    public void autoRefresh() {
        // The 300 ms delay lets the category list update before the refresh header starts;
        // autoRefresh then calls onRefreshBegin, which queries the selected category.
        ptrFrameLayout.postDelayed(() ->
            ptrFrameLayout.autoRefresh(), 300);
    }

    private void clickFirstCategoryImpl(int position) {
        // Position -1 means no category: it clears the code and the header count but leaves
        // currentCategoryPosition at its old value.
        if(position == -1) {
            currentCategoryCode = "";
            totalCountTv.setText("共0种/0件");
            return;
        } else {
            currentCategoryPosition = position;
        }
        // Copies the category's totals into the child counters so later deletes can subtract from
        // them; for skuKind 3 and skuCount 12 the header reads "共3种/12件".
        VenderCategoryDTO firstCategory = categoryList.get(position);

        if(firstCategory != null) {
            currentCategoryCode = firstCategory.code;
            childSkuKind = firstCategory.skuKind;
            childSkuCount = firstCategory.skuCount;
            totalCountTv.setText("共" + firstCategory.skuKind + "种/" + firstCategory.skuCount + "件");
        }
    }

    private void queryProductByCategory(String categoryCode) {
        // Tests the field rather than the parameter; every caller passes currentCategoryCode, so
        // both hold the same value here.
        if(TextUtils.isEmpty(currentCategoryCode)) {
            // Stops whichever indicator started this call before falling back to a full guide
            // reload.
            if(isRefresh)
                ptrFrameLayout.refreshComplete();
            else {
                ptrFrameLayout.loadMoreComplete(true);
            }
            returnWarehouseGuide();    //没有选中分类时重新加载向导
            return;
        }
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.queryProductByCategory(categoryCode, pageNo, pageSize),
                BHGuideProductResult.class, new HttpRequestCallBack<BHGuideProductResult>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(BHGuideProductResult result) {
                        // Finishes the indicator first so the spinner stops whatever the response
                        // code is.
                        if(isRefresh)
                            ptrFrameLayout.refreshComplete();
                        else {
                            ptrFrameLayout.loadMoreComplete(true);
                        }
                        if(result.code == 0) {
                            // Only a refresh replaces the rows; a load-more appends to them.
                            if(isRefresh && productList != null && productList.size() > 0){
                                productList.clear();
                                modifyProductList.clear();
                            }
                            BHGuideProductResult.PageBean pageBean = result.result;
                            if(pageBean != null && pageBean.resultList != null && pageBean.resultList.size() > 0){
                                List<BHGuideProductVO> resultList = pageBean.resultList;
                                productList.addAll(resultList);
                                // Example: with totalPage 3, receiving page 1 advances pageNo to 2
                                // and keeps load-more available; receiving page 3 marks no more
                                // data.
                                if(result.result.pageNo < result.result.totalPage) {
                                    pageNo++;
                                    ptrFrameLayout.setLoadMoreEnable(true);
                                } else {
                                    ptrFrameLayout.setLoadMoreEnable(true);
                                    ptrFrameLayout.setNoMoreData();
                                }
                            } else {
                                // An empty page ends paging whether or not rows are already shown.
                                if(productList != null && productList.size() > 0) {
                                    ptrFrameLayout.setLoadMoreEnable(true);
                                    ptrFrameLayout.setNoMoreData();
                                } else {
                                    ptrFrameLayout.setLoadMoreEnable(true);
                                    ptrFrameLayout.setNoMoreData();
                                }
                            }
                            if(productAdapter != null)
                                productAdapter.notifyDataSetChanged();
                        } else {
                            if(productList != null && productList.size() > 0) {
                                ptrFrameLayout.setLoadMoreEnable(true);
                                ptrFrameLayout.setNoMoreData();
                            } else {
                                ptrFrameLayout.setLoadMoreEnable(true);
                                ptrFrameLayout.setNoMoreData();
                            }
                            AlertToast(result.msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, int errorNo, String strMsg) {
                        // On failure pageNo is left as it was, so the next load-more retries the
                        // same page.
                        if(isRefresh)
                            ptrFrameLayout.refreshComplete();
                        else {
                            ptrFrameLayout.loadMoreComplete(true);
                        }
                        AlertToast(strMsg);
                    }
                });
    }

    private void returnWarehouseGuide() {
        // Builds the request filter from the three drop-down lists' checked flags.
        List<String> departmentCodes = new ArrayList<>();
        List<String> areaCodeList;
        int skuType = -1;

        for(int index = 0, size = dropGoodsList.size(); index < size; index++) {
            if(dropGoodsList.get(index).isCheck)
                departmentCodes.add(dropGoodsList.get(index).code);
        }
        // When no category entry is checked, falls back to the code of entry 0, the "全部" entry
        // prepended in init.
        if(departmentCodes.size() < 1)
            departmentCodes.add(dropGoodsList.get(0).code);
        areaCodeList = new ArrayList<>();
        for(int index = 0, size = dropJHCList.size(); index < size; index++) {
            if(dropJHCList.get(index).isCheck)
                areaCodeList.add(dropJHCList.get(index).code);
        }
        // Sends null instead of an empty list, so no area restriction is applied.
        if(areaCodeList.size() < 1)
            areaCodeList = null;
        // The loop does not stop early, so the last checked entry wins; the type click handler
        // keeps at most one entry checked anyway.
        for(int index = 0, size = dropTypeList.size(); index < size; index++) {
            if(dropTypeList.get(index).isCheck)
                skuType = Integer.parseInt(dropTypeList.get(index).code);
        }
        CreateTCClassGuideVO createTCClassGuideVO = new CreateTCClassGuideVO();
        createTCClassGuideVO.departmentList = departmentCodes;
        createTCClassGuideVO.areaCodeList = areaCodeList;
        // -1 means no type is checked and is sent as null; otherwise it carries the parsed code, 1
        // to 3 from initDropMenu.
        if(skuType == -1) {
            createTCClassGuideVO.skuType = null;
        } else {
            createTCClassGuideVO.skuType = skuType;
        }
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.returnWarehouseGuide(createTCClassGuideVO),
                VenderCategoryResult.class, new HttpRequestCallBack<VenderCategoryResult>() {
                    @Override
                    public void onStart() {
                        // Clears both lists before the request is sent, so the category and
                        // product rows shown are dropped even if the request later fails.
                        categoryList.clear();
                        productList.clear();
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(VenderCategoryResult result) {
                        hideProgressDialog();
                        if(result.code == 0 && result.result != null && result.result.venderCategoryInfos != null && result.result.venderCategoryInfos.size() > 0) {
                            List<VenderCategoryDTO> tempList = result.result.venderCategoryInfos;
                            // Called before the new categories are added; its body is empty.
                            initFirstCategoryList();
                            categoryList.addAll(tempList);
                            // Clears the selection so clickFirstCategoryImpl(0) below sets it from
                            // the fresh list.
                            currentCategoryCode = "";
                            setAllNumTv(result.result.skuKind, result.result.skuCount);
                            // The category adapter is created once and wraps categoryList itself,
                            // so later loads only refill that list and notify.
                            if(categoryAdapter == null) {
                                categoryAdapter = new GuideCategoryAdapter(categoryList);
                                categoryrecyclerView.setAdapter(categoryAdapter);
                                categoryAdapter.setOnClickListener(v -> {
                                    // The adapter reports the clicked row as an Object holding its
                                    // int position.
                                    int position = (int) v;
                                    clickFirstCategoryImpl(position);
                                    autoRefresh();
                                });
                            } else
                                categoryAdapter.notifyDataSetChanged();
                            // Selects the first category, highlights it, and then loads its
                            // products through a delayed auto-refresh.
                            clickFirstCategoryImpl(0);
                            categoryAdapter.setSelectIndex(0);
                            autoRefresh();
                        } else {
                            AlertToast(result.msg);
                            // With no categories, the selection is cleared and the totals are set
                            // to 0, which also greys out and disables the create button.
                            clickFirstCategoryImpl(-1);
                            setAllNumTv(0, 0);
                            // The adapters are only touched once a first successful load has
                            // created the category adapter; before that there is nothing to
                            // redraw.
                            if(categoryAdapter != null) {
                                categoryAdapter.notifyDataSetChanged();
                                productAdapter.notifyDataSetChanged();
                                ptrFrameLayout.setLoadMoreEnable(true);
                                ptrFrameLayout.setNoMoreData();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, int errorNo, String strMsg) {
                        hideProgressDialog();
                        AlertToast(strMsg);
                        clickFirstCategoryImpl(-1);
                        setAllNumTv(0, 0);
                        if(categoryAdapter != null) {
                            categoryAdapter.notifyDataSetChanged();
                            productAdapter.notifyDataSetChanged();
                            ptrFrameLayout.setLoadMoreEnable(true);
                            ptrFrameLayout.setNoMoreData();
                        }
                    }
                });
    }

    public void setAllNumTv(int allSkuKind, int allSkuCount) {
        // Stores the totals so delReturnGuideProduct can decrement them and call back here with
        // the new values.
        this.allSkuKind = allSkuKind;
        this.allSkuCount = allSkuCount;
        // Both numbers are coloured red; for 5 kinds and 120 pieces, "共5种/120件" gets spans over
        // characters 1 to 2 ("5") and 4 to 7 ("120"), with end indices exclusive.
        SpannableString spannableString = new SpannableString("共" + allSkuKind + "种/" + allSkuCount + "件");
        // getColor(int, Theme) only exists from API 23, so older devices use the single-argument
        // form.
        if(Build.VERSION.SDK_INT >= 23)
            spannableString.setSpan(new ForegroundColorSpan(SSApplication.getInstance().getResources().getColor(R.color.txt_color_red, null)),
                    1, ("共" + allSkuKind).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        else
            spannableString.setSpan(new ForegroundColorSpan(SSApplication.getInstance().getResources().getColor(R.color.txt_color_red)),
                    1, ("共" + allSkuKind).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if(Build.VERSION.SDK_INT >= 23)
            spannableString.setSpan(new ForegroundColorSpan(SSApplication.getInstance().getResources().getColor(R.color.txt_color_red, null)),
                    ("共" + allSkuKind + "种/").length(),
                    ("共" + allSkuKind + "种/" + allSkuCount).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        else
            spannableString.setSpan(new ForegroundColorSpan(SSApplication.getInstance().getResources().getColor(R.color.txt_color_red)),
                    ("共" + allSkuKind + "种/").length(),
                    ("共" + allSkuKind + "种/" + allSkuCount).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        allNumTv.setText(spannableString);
        // The tag written here is read by the create button's click handler to decide whether to
        // create an order.
        if(allSkuKind > 0) {
            createBtn.setBackgroundResource(cn.rallevex.scaffold.R.drawable.bg_blue_gradient);
            createBtn.setTag(true);
        } else {
            createBtn.setBackgroundResource(cn.rallevex.scaffold.R.drawable.bg_gradient_gray_outstock);
            createBtn.setTag(false);
        }
    }

    public void delReturnGuideProduct(int position, long skuId) {
        // The server delete is scoped to the selected category code together with the SKU id.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.delReturnGuideProduct(currentCategoryCode, skuId),
                BaseResult.class, new HttpRequestCallBack<BaseResult>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(BaseResult result) {
                        hideProgressDialog();
                        if(result.code == 0) {
                            // One deleted row removes one kind and its returnQty pieces from both
                            // the overall and the category totals; with allSkuCount 120 and
                            // returnQty 10 the overall count becomes 110.
                            allSkuKind--;
                            // The row's quantity is read before the row is removed further down,
                            // while position still points at it.
                            allSkuCount -= productList.get(position).returnQty;
                            childSkuKind--;
                            childSkuCount -= productList.get(position).returnQty;
                            // Writes the new totals back into the category entry so they stay with
                            // it when it is selected again.
                            categoryList.get(currentCategoryPosition).skuKind = childSkuKind;
                            categoryList.get(currentCategoryPosition).skuCount = childSkuCount;
                            totalCountTv.setText("共" + childSkuKind + "种/" + childSkuCount + "件");
                            // If the overall kind count reaches 0, this also disables the create
                            // button.
                            setAllNumTv(allSkuKind, allSkuCount);
                            productList.remove(position);
                            productAdapter.notifyDataSetChanged();
                        } else {
                            AlertToast(result.msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, int errorNo, String strMsg) {
                        hideProgressDialog();
                        AlertToast(strMsg);
                    }
                });
    }

    public void guideCreateReturnOrder() {
        // The request carries no filter or category, only the call itself.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.guideCreateReturnOrder(),
                StringResult.class, new HttpRequestCallBack<StringResult>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(StringResult result) {
                        hideProgressDialog();
                        if (result.code == 0) {
                            // The result string is used as the new order's id; only a non-empty id
                            // opens the Flutter order-detail page and closes this screen.
                            if (!TextUtils.isEmpty(result.result))
                            {
                                PageRouter.openPageByUrl(TCGuideMainActivity.this, "openPage://flutterPage_tc_order_detail?orderId=" + result.result);
                                finish();
                            } else {
                                AlertToast(result.msg);
                            }
                        } else
                            AlertToast(result.msg);
                    }

                    @Override
                    public void onFailure(Throwable error, int errorNo, String strMsg) {
                        hideProgressDialog();
                        AlertToast(strMsg);
                    }
                });
    }

    @Override
    protected int getContentViewId() {
        return cn.rallevex.scaffold.R.layout.stock_activity_bh_guide_main;
    }

    private void assginViews() {
        categoryrecyclerView = (RecyclerView) findViewById(cn.rallevex.scaffold.R.id.categoryrecyclerView);
        categoryrecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Adds a 1-pixel gray divider between category rows.
        categoryrecyclerView.addItemDecoration(new MyItemDecoration(this, 1, R.color.color_gray_EEEEEE));
        totalCountTv = (TextView) findViewById(cn.rallevex.scaffold.R.id.totalCountTv);
        allNumTv = (TextView) findViewById(cn.rallevex.scaffold.R.id.allNumTv);
        createBtn = (Button) findViewById(cn.rallevex.scaffold.R.id.createBtn);
        // The shared layout's button is relabelled for creating a return order.
        createBtn.setText("生成退仓单");
        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(cn.rallevex.scaffold.R.id.ptrFrameLayout);
        // The product list is the view that checkCanDoRefresh tests for being scrolled to its top.
        productrecyclerView = (RecyclerView) findViewById(cn.rallevex.scaffold.R.id.recyclerView);
        productrecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
    }

    private void initDropMenu() {
        dropMenu = (DropDownMenu) findViewById(cn.rallevex.scaffold.R.id.dropMenu);

        contentView = LayoutInflater.from(this).inflate(cn.rallevex.scaffold.R.layout.stock_activity_tc_pd_guide_main_layout, null, false);  //内容
        dropTypeList = new ArrayList<>();
        // Type codes are the strings "1" to "3", parsed as the skuType sent to the server; the
        // first type starts checked.
        dropTypeList.add(new VenderCategoryDTO("1", "不可售商品", true));
        dropTypeList.add(new VenderCategoryDTO("2", "非仓内商品", false));
        dropTypeList.add(new VenderCategoryDTO("3", "十五日滞销品", false));

        // All three popups inflate the same layout, so each list and its reset and OK buttons are
        // looked up inside its own popup view.
        View typePopuView = LayoutInflater.from(this).inflate(cn.rallevex.scaffold.R.layout.bhguide_dropmenu, null, false);
        View goodsPopuView = LayoutInflater.from(this).inflate(cn.rallevex.scaffold.R.layout.bhguide_dropmenu, null, false);
        View jhcPopuView = LayoutInflater.from(this).inflate(cn.rallevex.scaffold.R.layout.bhguide_dropmenu, null, false);
        ListView typeView = (ListView) typePopuView.findViewById(cn.rallevex.scaffold.R.id.listView);
        Button typeResetBtn = (Button) typePopuView.findViewById(cn.rallevex.scaffold.R.id.resetBtn);
        Button typeOkBtn = (Button) typePopuView.findViewById(cn.rallevex.scaffold.R.id.okBtn);
        ListView goodsView = (ListView) goodsPopuView.findViewById(cn.rallevex.scaffold.R.id.listView);
        Button goodsResetBtn = (Button) goodsPopuView.findViewById(cn.rallevex.scaffold.R.id.resetBtn);
        Button goodsOkBtn = (Button) goodsPopuView.findViewById(cn.rallevex.scaffold.R.id.okBtn);
        ListView jhcView = (ListView) jhcPopuView.findViewById(cn.rallevex.scaffold.R.id.listView);
        Button jhcResetBtn = (Button) jhcPopuView.findViewById(cn.rallevex.scaffold.R.id.resetBtn);
        Button jhcOkBtn = (Button) jhcPopuView.findViewById(cn.rallevex.scaffold.R.id.okBtn);

        dropTypeAdapter = new DropDownAdapter(this, false, dropTypeList);
        dropGoodsAdapter = new DropDownAdapter(this, true, dropGoodsList);
        dropJHCAdapter = new DropDownAdapter(this, true, dropJHCList);
        // Marks the first tab as selected.
        dropMenu.setSelectedIndex(0, 0);       //选中第一个
        dropMenu.setMenuHeighPercent(0.7f);
        goodsView.setAdapter(dropGoodsAdapter);
        jhcView.setAdapter(dropJHCAdapter);
        typeView.setAdapter(dropTypeAdapter);

        popupViews.add(typePopuView);
        popupViews.add(goodsPopuView);
        popupViews.add(jhcPopuView);

        String[] titles = new String[]{"商品类型", "商品分类", "商品储区"};
        dropMenu.setDropDownMenu(Arrays.asList(titles), popupViews, contentView);

        // Toggles the tapped entry; checking "全部" (position 0) unchecks all others, and checking
        // any other entry unchecks "全部". Unchecking everything is allowed and is handled by the
        // fallback in returnWarehouseGuide.
        goodsView.setOnItemClickListener((parent, view, position, id) -> {
            dropGoodsList.get(position).isCheck = !dropGoodsList.get(position).isCheck;
            if(position == 0) {
                if(dropGoodsList.get(position).isCheck) {
                    for(int index = 1, size = dropGoodsList.size(); index < size; index++) {
                        dropGoodsList.get(index).isCheck = false;
                    }
                }
            } else {
                if(dropGoodsList.get(position).isCheck) {
                    dropGoodsList.get(0).isCheck = false;
                }
            }
            dropGoodsAdapter.notifyDataSetChanged();
        });
        // Area entries toggle independently; the change only takes effect when OK is pressed.
        jhcView.setOnItemClickListener((parent, view, position, id) -> {
            dropJHCList.get(position).isCheck = !dropJHCList.get(position).isCheck;

            dropJHCAdapter.notifyDataSetChanged();
        });
        typeView.setOnItemClickListener((parent, view, position, id) -> {

            // Single select: tapping an unchecked type first clears all types, so after the toggle
            // it is the only one checked, while tapping the checked type just unchecks it and
            // leaves none.
            if(!dropTypeList.get(position).isCheck) {
                for(int index = 0, size = dropTypeList.size(); index < size; index++)
                    dropTypeList.get(index).isCheck = false;
            }
            dropTypeList.get(position).isCheck = !dropTypeList.get(position).isCheck;

            dropTypeAdapter.notifyDataSetChanged();
            // Unlike the other two filters, a type tap closes the menu and reloads the guide at
            // once.
            dropMenu.closeMenu();
            returnWarehouseGuide();
        });
        goodsResetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the category filter to "全部" only; the guide is reloaded only when OK is
                // pressed.
                dropGoodsList.get(0).isCheck = true;
                for(int index = 1, size = dropGoodsList.size(); index < size; index++) {
                    dropGoodsList.get(index).isCheck = false;
                }
                dropGoodsAdapter.notifyDataSetChanged();
            }
        });
        jhcResetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every area so the next reload sends no area restriction.
                for(int index = 0, size = dropJHCList.size(); index < size; index++)
                    dropJHCList.get(index).isCheck = false;
                dropJHCAdapter.notifyDataSetChanged();
            }
        });
        typeResetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the first type as the only checked one and resets the tab title, but
                // does not reload the guide.
                for(int index = 0, size = dropTypeList.size(); index < size; index++)
                    dropTypeList.get(index).isCheck = false;
                dropTypeList.get(0).isCheck = true;
                dropMenu.setTabText("商品类型");
                dropTypeAdapter.notifyDataSetChanged();
            }
        });
        goodsOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dropMenu.closeMenu();
                returnWarehouseGuide();
            }
        });
        jhcOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dropMenu.closeMenu();
                returnWarehouseGuide();
            }
        });
        typeOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dropMenu.closeMenu();
                returnWarehouseGuide();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 99 matches the one goCaptureActivity uses for the scanner; the returned
        // upcCode is passed to handleScanResult, whose body here is empty.
        if (resultCode == Activity.RESULT_OK && requestCode == 99) {
            String upcCode = data.getStringExtra("upcCode");
            handleScanResult(upcCode);
        }
    }

    private void jumpToGoodsSearchActivity(String keyword) {
        Intent intent = new Intent(this, GoodsSearchActivity.class);
        // The keyword extra is added only when it is non-empty.
        if(!TextUtils.isEmpty(keyword))
            intent.putExtra("keyword", keyword);
        startActivity(intent);
    }

    private void goCaptureActivity() {
        Intent intent = new Intent(this, CaptureActivity.class);
        // Starts the scanner with origin flag 4; its result comes back through onActivityResult
        // with request code 99.
        intent.putExtra("originFlag", 4);
        startActivityForResult(intent, 99);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
