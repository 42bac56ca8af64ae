/*
 * Builds a stock-taking guide screen. The user picks categories or storage areas in a two-tab
 * drop-down, and the server generates a category list from that choice. Picking a category pages
 * in its products through pull-to-refresh and load-more. Both option lists come from the intent
 * with an "all" entry put at index 0, and dropMenuType records which tab was confirmed last, so
 * later requests and the create dialog follow that tab. Guide and category totals are kept in
 * fields and reduced locally on swipe-delete, and the create button submits the order once the
 * guide has at least one kind.
 */
package cn.rallevex.stockmanager.stocktaking;

import android.content.Intent;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.flutter.PageRouter;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.MyItemDecoration;
import cn.rallevex.stockmanager.PlatformNetRequest;
import cn.rallevex.stockmanager.activity.StockBaseScanActivity;
import cn.rallevex.stockmanager.comment.DropDownMenu;
import cn.rallevex.stockmanager.entity.BHGuideProductResult;
import cn.rallevex.stockmanager.entity.BHGuideProductVO;
import cn.rallevex.stockmanager.entity.StringResult;
import cn.rallevex.stockmanager.entity.VenderCategoryDTO;
import cn.rallevex.stockmanager.entity.VenderCategoryResult;
import cn.rallevex.stockmanager.listener.DialogTwoBtnListener;
import cn.rallevex.stockmanager.listener.MyListener;
import cn.rallevex.stockmanager.replenishment.DropDownAdapter;
import cn.rallevex.stockmanager.replenishment.GuideCategoryAdapter;
import cn.rallevex.stockmanager.widget.BHGuideDialog;
import cn.rallevex.stockmanager.widget.CommonAlertDialog;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 盘点向导
 */
public class StockTakingGuideMainActivity extends StockBaseScanActivity {


    /**
     * Category options for the first tab; index 0 is the "all" entry added in init, and each
     * item's isCheck holds the current selection.
     */
    List<VenderCategoryDTO> dropGoodsList;
    /**
     * Storage-area options for the second tab, kept with the same index-0 rule as the category
     * list.
     */
    List<VenderCategoryDTO> dropJHCList;
    RecyclerView categoryrecyclerView;
    TextView totalCountTv;
    TextView allNumTv;
    Button createBtn;
    StockTakingGuideProductAdapter productAdapter;
    PtrClassicFrameLayout ptrFrameLayout;
    RecyclerView productrecyclerView;
    CommonAlertDialog alertDialog;
    GuideCategoryAdapter categoryAdapter;
    /**
     * Totals for the whole guide, set from the server reply through setAllNumTv and reduced
     * locally on each delete.
     */
    int allSkuCount;
    int allSkuKind;
    /**
     * Totals of the selected category, copied from its list entry and written back to it on
     * delete.
     */
    int childSkuKind;
    int childSkuCount;
    BHGuideDialog guideDialog;
    /**
     * Drop-down panels in the same order as the tab titles: categories first, storage areas
     * second.
     */
    private List<View> popupViews = new ArrayList<>();
    private DropDownAdapter dropGoodsAdapter;
    private DropDownAdapter dropJHCAdapter;


    @Override
    protected int getContentViewId() {
        return R.layout.stock_activity_bh_guide_main;
    }

    /**
     * 获取Intent传递的数据
     *
     * @param intent 代表启动意图
     */
    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        dropGoodsList = intent.getParcelableArrayListExtra("dropGoodsList");
        dropJHCList = intent.getParcelableArrayListExtra("dropJHCList");

        // Either extra may be absent; the empty-list fallback lets init insert the "all" entry at
        // index 0 without a null list.
        if (dropGoodsList == null) {
            dropGoodsList = new ArrayList<>();
        }
        if (dropJHCList == null) {
            dropJHCList = new ArrayList<>();
        }

    }

    /**
     * 初始化
     */
    @Override
    public void init() {
        // 将“全部”添进列表首
        dropGoodsList.add(0, new VenderCategoryDTO("-1", "全部", true));
        dropJHCList.add(0, new VenderCategoryDTO("-1", "全部", true));
        // Both lists must already hold the "all" entry when the drop-down adapters are built,
        // since the click and reset handlers treat index 0 as that entry.
        initDropMenu();
        // Views are looked up through the activity after the drop-down menu has been given its
        // content layout.
        assginViews();
        initRefresh();
        // The adapter is given productList itself; every later update clears, fills or removes on
        // that same list and then notifies the adapter.
        productAdapter = new StockTakingGuideProductAdapter(this, productList, new MyListener() {
            @Override
            public void onHandle(Object object) {


            }
        });

        // Swipe-to-delete asks for confirmation first; only the right-hand button deletes, passing
        // on the position and SKU id the adapter reported.
        productAdapter.setSwipeDelete((position, skuId) -> {
            alertDialog = new CommonAlertDialog(this, new DialogTwoBtnListener() {
                @Override
                public void leftBtnOnClick() {
                }

                @Override
                public void rightBtnOnClick() {
                    delGuideProduct(position, skuId);
                }
            });
            alertDialog.setAlertMsg("是否删除该商品");
            alertDialog.setLeftBtnTxt("取消");
            alertDialog.setRightBtnTxt("确定");
            alertDialog.setCloseBtn(false);
            alertDialog.show();


        });
        productrecyclerView.setAdapter(new RecyclerAdapterWithHF(productAdapter));

    }


    @Override
    public void setTopTitle() {
        setTopTitle("盘点向导");
    }

    @Override
    public void setListenerForWidget() {


        createBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The tag is the enable flag kept by setAllNumTv, false until the guide has at
                // least one kind; it must be a Boolean because this cast unboxes it.
                if ((Boolean) createBtn.getTag()) {
                    // The subtitle follows the last confirmed tab: split by category for type 1,
                    // by storage area otherwise.
                    guideDialog = new BHGuideDialog(StockTakingGuideMainActivity.this, R.mipmap.guide_stocktaking_dialog, "是否确定生成盘点单", dropMenuType == 1 ? "按类目自动拆分盘点单" : "按储区自动拆分盘点单", "取消", "确定", new MyListener() {
                        @Override
                        public void onHandle(Object o) {
                            boolean checkGoods = false;
                            boolean checkJHC = false;
                            // The dialog reports a list of two booleans, category split then
                            // storage split; anything else leaves both false, which sends 2 and 2.
                            if (o != null && ((List) o).size() == 2) {
                                checkGoods = (boolean) ((List) o).get(0);
                                checkJHC = (boolean) ((List) o).get(1);
                            }

                            // Each flag maps true to 1 and false to 2; for example, category
                            // checked and storage unchecked sends (1, 2).
                            createStockTakingOrder(checkGoods ? 1 : 2, !checkJHC ? 2 : 1);
                        }
                    });
                    guideDialog.show();
                }
            }
        });
    }


    /**
     * 初始化下拉刷新
     */
    private void initRefresh() {

        // Load-more starts off; the product query turns it on after a reply arrives.
        ptrFrameLayout.setLoadMoreEnable(false);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {


            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull restarts from the first page of the current category.
                isRefresh = true;
                pageNo = 1;
                pagequeryGuideProductList(currentCategoryCode);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The product list, not the frame's own content argument, decides whether a pull
                // may start.
                return super.checkCanDoRefresh(frame, productrecyclerView, header);
            }
        });

        // Load-more keeps pageNo as is, because the previous successful page already advanced it.
        ptrFrameLayout.setOnLoadMoreListener(() -> {
            isRefresh = false;
            pagequeryGuideProductList(currentCategoryCode);
        });

    }


    /**
     * If a refresh is already showing, the first page is requested directly. Otherwise the frame's
     * automatic refresh starts after 500 ms, and it goes through onRefreshBegin with the same
     * reset.
     */
    public void autoRefresh() {
        if (ptrFrameLayout.isRefreshing()) {
            isRefresh = true;
            pageNo = 1;
            pagequeryGuideProductList(currentCategoryCode);
        } else {
            ptrFrameLayout.postDelayed(() -> ptrFrameLayout.autoRefresh(), 500);
        }
    }


    /**
     * Position -1 clears the selection. The empty code makes the next query rebuild the category
     * list instead of loading products, and currentCategoryPosition keeps its old value.
     */
    private void clickFirstCategoryImpl(int position) {
        if (position == -1) {
            currentCategoryCode = "";
            totalCountTv.setText("共0种/" + 0 + "件");
            return;
        }

        currentCategoryPosition = position;
        VenderCategoryDTO categoryDTO = categoryList.get(position);
        // A null entry leaves the previous code and counts in place.
        if (categoryDTO != null) {
            currentCategoryCode = categoryDTO.code;
            childSkuKind = categoryDTO.skuKind;
            childSkuCount = categoryDTO.skuCount;
            totalCountTv.setText("共" + categoryDTO.skuKind + "种/" + categoryDTO.skuCount + "件");
        }

    }


    private int currentCategoryPosition;

    private ArrayList<VenderCategoryDTO> categoryList = new ArrayList<>();

    /**
     * True for a first-page load, false for load-more; the callbacks read it to pick which spinner
     * to stop and whether to clear the list.
     */
    boolean isRefresh = true;
    private int pageNo = 1;
    /**
     * Raised by every product query; each callback compares it with the value it captured and
     * drops its reply if a newer query has started.
     */
    private int queryGeneration;
    private List<BHGuideProductVO> productList = new ArrayList<>();
    private List<BHGuideProductVO> modifyProductList = new ArrayList<>();
    /**
     * Empty means no category is selected.
     */
    private String currentCategoryCode = "";


    /**
     * 查询盘点向导SKU
     */
    private void pagequeryGuideProductList(String categoryCode) {

        // Taking a new generation here also invalidates any request still in flight, even on the
        // empty-code path that sends no product request.
        final int generation = ++queryGeneration;
        // With no category code, the spinner is stopped and the category list is rebuilt from the
        // drop-down selection instead.
        if (TextUtils.isEmpty(categoryCode)) {
            if (isRefresh) {
                ptrFrameLayout.refreshComplete();
            } else {
                ptrFrameLayout.loadMoreComplete(true);
            }

            createGuideProductList();

            return;
        }

        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.pagequeryGuideProductList(categoryCode, pageNo), BHGuideProductResult.class, new HttpRequestCallBack<BHGuideProductResult>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(BHGuideProductResult baseResult) {

                // A reply to an older query is ignored so it cannot mix into the list of the
                // category now shown.
                if (generation != queryGeneration) {
                    return;
                }
                boolean isRefresh = StockTakingGuideMainActivity.this.isRefresh;
                if (isRefresh) {
                    ptrFrameLayout.refreshComplete();
                } else {
                    ptrFrameLayout.loadMoreComplete(true);
                }

                if (baseResult.code == 0) {

                    // Only a first-page load replaces the list; load-more appends to it.
                    if (isRefresh && productList != null && productList.size() > 0) {
                        productList.clear();
                        modifyProductList.clear();
                    }


                    BHGuideProductResult.PageBean pageBean = baseResult.result;
                    if (pageBean != null && pageBean.resultList != null && pageBean.resultList.size() > 0) {

                        List<BHGuideProductVO> resultList = pageBean.resultList;

                        productList.addAll(resultList);
                        // Example: a reply with pageNo 1 of totalPage 3 moves pageNo to 2 for the
                        // next load-more; on page 3 of 3 the footer is marked as having no more
                        // data.
                        if (baseResult.result.pageNo < baseResult.result.totalPage) {
                            pageNo++;
                            ptrFrameLayout.setLoadMoreEnable(true);
                        } else {
                            ptrFrameLayout.setLoadMoreEnable(true);
                            ptrFrameLayout.setNoMoreData();
                        }
                    } else {
                        // An empty page ends paging whether or not earlier pages are shown.
                        if (productList != null && productList.size() > 0) {
                            ptrFrameLayout.setLoadMoreEnable(true);
                            ptrFrameLayout.setNoMoreData();
                        } else {
                            ptrFrameLayout.setLoadMoreEnable(true);
                            ptrFrameLayout.setNoMoreData();
                        }

                    }
                    if (productAdapter != null) {
                        productAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A server error also ends paging and shows the server's message.
                    if (productList != null && productList.size() > 0) {
                        ptrFrameLayout.setLoadMoreEnable(true);
                        ptrFrameLayout.setNoMoreData();
                    } else {
                        ptrFrameLayout.setLoadMoreEnable(true);
                        ptrFrameLayout.setNoMoreData();
                    }
                    AlertToast(baseResult.msg);

                }

            }

            @Override
            public void onFailure(Throwable e, int errorNo, String strMsg) {
                if (generation != queryGeneration) {
                    return;
                }
                // On failure only the spinner stops; pageNo is unchanged, so a following load-more
                // asks for the same page again.
                if (isRefresh) {
                    ptrFrameLayout.refreshComplete();
                } else {
                    ptrFrameLayout.loadMoreComplete(true);
                }
                AlertToast(strMsg);

            }
        });

    }


    /**
     * 产生盘点向导商品
     */
    private void createGuideProductList() {

        List<String> venderGoodsApplyTypeList = new ArrayList<>();
        List<String> venderJHCTypeList = new ArrayList<>();

        // Only the tab confirmed last is sent, and the other list goes as null. Checked codes are
        // collected, and the fallback entry is the "all" entry with code "-1". Example: after the
        // storage reset clears every check, OK on that tab sends ["-1"].
        if (dropMenuType == 2) {
            int size = dropJHCList.size();
            for (int i = 0; i < size; i++) {
                if (dropJHCList.get(i).isCheck) venderJHCTypeList.add(dropJHCList.get(i).code);
            }
            //如果都没有选择，则默认选中第一个选项
            if (venderJHCTypeList.size() < 1) {
                venderJHCTypeList.add(dropJHCList.get(0).code);
            }
            venderGoodsApplyTypeList = null;
        } else {
            int size = dropGoodsList.size();
            for (int i = 0; i < size; i++) {
                if (dropGoodsList.get(i).isCheck) venderGoodsApplyTypeList.add(dropGoodsList.get(i).code);
            }
            //如果都没有选择，则默认选中第一个选项
            if (venderGoodsApplyTypeList.size() < 1) {
                venderGoodsApplyTypeList.add(dropGoodsList.get(0).code);
            }
            venderJHCTypeList = null;
        }


        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.createGuideProductList(venderGoodsApplyTypeList, venderJHCTypeList), VenderCategoryResult.class, new HttpRequestCallBack<VenderCategoryResult>() {
            @Override
            public void onStart() {
                // Both lists are emptied before the reply, so a failed request shows neither old
                // categories nor old products once the adapters are notified.
                categoryList.clear();
                productList.clear();
                showProgressDialog();
            }

            @Override
            public void onSuccess(VenderCategoryResult baseResult) {
                hideProgressDialog();
                if (baseResult.code == 0 && baseResult.result != null && baseResult.result.venderCategoryInfos != null && baseResult.result.venderCategoryInfos.size() > 0) {
                    List<VenderCategoryDTO> venderCategoryInfos = baseResult.result.venderCategoryInfos;

                    categoryList.addAll(venderCategoryInfos);
                    // If the first entry turns out null, clickFirstCategoryImpl leaves this empty
                    // code in place.
                    currentCategoryCode = "";

                    setAllNumTv(baseResult.result.skuKind, baseResult.result.skuCount);
                    // The category adapter is created on the first non-empty reply and then reused
                    // over the same categoryList.
                    if (categoryAdapter == null) {
                        categoryAdapter = new GuideCategoryAdapter(categoryList);
                        categoryrecyclerView.setAdapter(categoryAdapter);
                        // Tapping a category makes it current and reloads its first page.
                        categoryAdapter.setOnClickListener(object -> {
                            //点击了类目
                            int position = (int) object;
                            clickFirstCategoryImpl(position);
                            autoRefresh();
                        });
                    } else {
                        categoryAdapter.notifyDataSetChanged();
                    }

                    //点击了第一个类目
                    clickFirstCategoryImpl(0);
                    // The highlight and the data both move to the first category, then its
                    // products load.
                    categoryAdapter.setSelectIndex(0);
                    autoRefresh();
                } else {
                    AlertToast(baseResult.msg);
                    //清空当前类目
                    clickFirstCategoryImpl(-1);
                    setAllNumTv(0, 0);
                    // Adapters and footer are touched only if a category list was shown before;
                    // otherwise there is nothing to redraw.
                    if (categoryAdapter != null) {
                        categoryAdapter.notifyDataSetChanged();
                        productAdapter.notifyDataSetChanged();
                        ptrFrameLayout.setLoadMoreEnable(true);
                        ptrFrameLayout.setNoMoreData();
                    }
                }
            }

            @Override
            public void onFailure(Throwable e, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
                //清空当前类目
                clickFirstCategoryImpl(-1);
                setAllNumTv(0, 0);
                if (categoryAdapter != null) {
                    categoryAdapter.notifyDataSetChanged();
                    productAdapter.notifyDataSetChanged();
                    ptrFrameLayout.setLoadMoreEnable(true);
                    ptrFrameLayout.setNoMoreData();
                }
            }
        });
    }


    public void setAllNumTv(int allSkuKind, int allSkuCount) {
        this.allSkuKind = allSkuKind;
        this.allSkuCount = allSkuCount;
        // Example: 12 kinds and 340 units give "共12种/340件"; the first red span covers indexes 1 to
        // 3 ("12"), the second covers 5 to 8 ("340").
        SpannableString ss = new SpannableString("共" + allSkuKind + "种/" + allSkuCount + "件");
        // API 23 and later use the theme-aware getColor overload; older versions use the
        // single-argument one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ss.setSpan(new ForegroundColorSpan(SSApplication.getInstance().getResources().getColor(com.jd.appbase.R.color.txt_color_red, null)), 1, ("共" + allSkuKind).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ss.setSpan(new ForegroundColorSpan(SSApplication.getInstance().getResources().getColor(com.jd.appbase.R.color.txt_color_red)), 1, ("共" + allSkuKind).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ss.setSpan(new ForegroundColorSpan(SSApplication.getInstance().getResources().getColor(com.jd.appbase.R.color.txt_color_red, null)), ("共" + allSkuKind + "种/").length(), ("共" + allSkuKind + "种/" + allSkuCount).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ss.setSpan(new ForegroundColorSpan(SSApplication.getInstance().getResources().getColor(com.jd.appbase.R.color.txt_color_red)), ("共" + allSkuKind + "种/").length(), ("共" + allSkuKind + "种/" + allSkuCount).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        allNumTv.setText(ss);
        // This is what enables the create button; the tag is what its click listener checks.
        if (allSkuKind > 0) {
            createBtn.setBackgroundResource(R.drawable.bg_blue_gradient);
            createBtn.setTag(true);
        } else {
            createBtn.setBackgroundResource(R.drawable.bg_gradient_gray_outstock);
            createBtn.setTag(false);
        }


    }

    /**
     * 删除盘点向导商品
     */
    public void delGuideProduct(int position, long skuId) {
        // The delete is scoped to the current category code together with the SKU id.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.delGuideProduct(currentCategoryCode, skuId), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult baseResult) {

                hideProgressDialog();
                if (baseResult.code == 0) {

                    // Totals are adjusted locally, not reloaded: one kind and the product's
                    // stockQty come off both guide and category totals. Example: guide 5/40,
                    // category 2/10, stockQty 6 gives 4/34 and 1/4. The position captured at swipe
                    // time must still index that product when the reply arrives.
                    allSkuKind--;
                    allSkuCount -= productList.get(position).stockQty;

                    childSkuKind--;
                    childSkuCount -= productList.get(position).stockQty;

                    // Written back so that selecting this category again through
                    // clickFirstCategoryImpl reads the reduced counts.
                    categoryList.get(currentCategoryPosition).skuKind = childSkuKind;
                    categoryList.get(currentCategoryPosition).skuCount = childSkuCount;
                    totalCountTv.setText("共" + childSkuKind + "种/" + childSkuCount + "件");

                    // Reaching zero kinds here also switches the create button off.
                    setAllNumTv(allSkuKind, allSkuCount);
                    // The removal comes after the totals because they read stockQty from this
                    // entry.
                    productList.remove(position);
                    productAdapter.notifyDataSetChanged();
                } else {
                    AlertToast(baseResult.msg);

                }

            }

            @Override
            public void onFailure(Throwable e, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);

            }
        });
    }


    /**
     * 生成盘点单
     */
    public void createStockTakingOrder(int goodsClassOneApplyType, int warehouseApplyType) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.createStockTakingOrder(goodsClassOneApplyType, warehouseApplyType), StringResult.class, new HttpRequestCallBack<StringResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(StringResult baseResult) {

                hideProgressDialog();
                if (baseResult.code == 0) {

                    // A successful order carries a non-empty result; only then does the
                    // stock-taking tab page open and this screen close, otherwise the server
                    // message is shown.
                    if (!TextUtils.isEmpty(baseResult.result)) {
                        PageRouter.openPageByUrl(StockTakingGuideMainActivity.this, "openPage://flutterPage_stocktaking_tab?tabIndex=1");
                        finish();
                    } else {
                        AlertToast(baseResult.msg);

                    }
                } else {
                    AlertToast(baseResult.msg);

                }

            }

            @Override
            public void onFailure(Throwable e, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);

            }
        });
    }


    private void assginViews() {

        categoryrecyclerView = findViewById(R.id.categoryrecyclerView);
        categoryrecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        categoryrecyclerView.addItemDecoration(new MyItemDecoration(this, 1f, com.jd.appbase.R.color.color_gray_EEEEEE));


        totalCountTv = findViewById(R.id.totalCountTv);
        allNumTv = findViewById(R.id.allNumTv);
        createBtn = findViewById(R.id.createBtn);
        createBtn.setText("生成盘点单");
        // Starting with false keeps the create button's Boolean cast valid before any totals
        // arrive.
        createBtn.setTag(false);
        ptrFrameLayout = findViewById(R.id.ptrFrameLayout);
        productrecyclerView = findViewById(R.id.recyclerView);
        productrecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));


    }


    @Override
    public void handleSkuId(String skuId) {

    }

    @Override
    public void handleScanResult(String scanResult) {

    }


    DropDownMenu dropMenu;
    View contentView;


    private void initDropMenu() {


        dropMenu = findViewById(R.id.dropMenu);
        // This layout is handed to the drop-down menu as its content together with the two panels.
        contentView = LayoutInflater.from(this).inflate(R.layout.stock_activity_tc_pd_guide_main_layout, null, false);
        View dropGoodsMenuView = LayoutInflater.from(this).inflate(R.layout.bhguide_dropmenu, null, false);
        View dropJhcMenuView = LayoutInflater.from(this).inflate(R.layout.bhguide_dropmenu, null, false);


        ListView goodsListView = dropGoodsMenuView.findViewById(R.id.listView);
        Button resetBtn1 = dropGoodsMenuView.findViewById(R.id.resetBtn);
        Button okBtn1 = dropGoodsMenuView.findViewById(R.id.okBtn);


        ListView warehouseListView = dropJhcMenuView.findViewById(R.id.listView);
        Button resetBtn2 = dropJhcMenuView.findViewById(R.id.resetBtn);
        Button okBtn2 = dropJhcMenuView.findViewById(R.id.okBtn);


        // Both adapters wrap the option lists themselves, so toggling isCheck and notifying
        // redraws the checks.
        dropGoodsAdapter = new DropDownAdapter(this, true, dropGoodsList);
        dropJHCAdapter = new DropDownAdapter(this, true, dropJHCList);


        dropMenu.setSelectedIndex(0, 0);
        dropMenu.setMenuHeighPercent(0.7f);


        goodsListView.setAdapter(dropGoodsAdapter);
        warehouseListView.setAdapter(dropJHCAdapter);

        popupViews.add(dropGoodsMenuView);
        popupViews.add(dropJhcMenuView);

        // Title order must match the order of popupViews.
        String[] titles = {"类目", "储区"};
        dropMenu.setDropDownMenu(Arrays.asList(titles), popupViews, contentView);

        // Multi-select with an exclusive "all": checking index 0 unchecks every other entry, and
        // checking any other entry unchecks index 0. Unchecking changes nothing else, so every
        // entry can end up unchecked.
        goodsListView.setOnItemClickListener((parent, view, position, id) -> {
            if (dropGoodsList != null && position < dropGoodsList.size()) {
                //multiple choice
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
            }
        });


        // Same rules as the category list, applied to storage areas.
        warehouseListView.setOnItemClickListener((parent, view, position, id) -> {
            if (dropJHCList != null && position < dropJHCList.size()) {
                //multiple choice
                dropJHCList.get(position).isCheck = !dropJHCList.get(position).isCheck;
                if (position == 0) {
                    if (dropJHCList.get(position).isCheck) {
                        int size = dropJHCList.size();
                        for (int i = 1; i < size; i++) {
                            dropJHCList.get(i).isCheck = false;
                        }
                    }
                } else {
                    if (dropJHCList.get(position).isCheck) {
                        dropJHCList.get(0).isCheck = false;
                    }


                }


                dropJHCAdapter.notifyDataSetChanged();
            }
        });

        // Resets categories to just "all" checked.
        resetBtn1.setOnClickListener(view -> {
            dropGoodsList.get(0).isCheck = true;

            int size1 = dropGoodsList.size();
            for (int i = 1; i < size1; i++) {
                dropGoodsList.get(i).isCheck = false;
            }
            dropGoodsAdapter.notifyDataSetChanged();
        });

        // Resets storage areas to nothing checked, "all" included; createGuideProductList then
        // falls back to the first entry's code.
        resetBtn2.setOnClickListener(view -> {

            for (int i = 0, size = dropJHCList.size(); i < size; i++) {
                dropJHCList.get(i).isCheck = false;

            }
            dropJHCAdapter.notifyDataSetChanged();
        });


        // Confirming a tab makes it the active filter and rebuilds the guide from its checks; the
        // other tab's checks are ignored until its own OK is pressed.
        okBtn1.setOnClickListener(view -> {
            dropMenu.closeMenu();
            dropMenuType = 1;
            createGuideProductList();
        });

        okBtn2.setOnClickListener(view -> {
            dropMenu.closeMenu();
            dropMenuType = 2;
            createGuideProductList();
        });
    }

    /**
     * Defaults to the category tab until a storage OK is pressed.
     */
    int dropMenuType = 1;//类目 1， 储区 2


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 99 with RESULT_OK carries the scanned code under "upcCode", which is passed
        // to handleScanResult.
        if (resultCode == RESULT_OK && requestCode == 99) {
            // 扫一扫 处理返回值
            String upcCode = data.getStringExtra("upcCode");
            handleScanResult(upcCode);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
