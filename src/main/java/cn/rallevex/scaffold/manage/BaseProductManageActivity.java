/*
 * Runs a product-management screen with several parts: a left expandable list of first- and
 * second-level categories, a horizontal strip and popup grid of third-level categories,
 * sale-status filter tabs, a paged product list with pull-to-refresh and load-more, and batch
 * selection that can span categories. init binds the views and installs the product adapter, then
 * requests the category tree. When that request succeeds, autoRefresh fires refreshData, which
 * calls queryProductByCategory with currentCategoryCode and mSaleStatus. Category taps, tab taps
 * and filter taps all change that shared state and reload from page 1. Selected products live in
 * selectedProductInfoList and are matched by skuId. Each change posts a BatchManageUpdate event
 * through EventBus, and subclasses supply the layout, the page mode, the filter gate and the popup
 * anchor.
 */
package cn.rallevex.scaffold.manage;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.StoreInfo;
import cn.rallevex.scaffold.listener.BatchManageItemSelectListener;
import cn.rallevex.scaffold.manage.adapter.CategoryAdapter;
import cn.rallevex.scaffold.manage.adapter.CategoryChildAdapter;
import cn.rallevex.scaffold.manage.adapter.ProductAdapter;
import cn.rallevex.scaffold.manage.adapter.ThirdCategoryAdapter;
import cn.rallevex.scaffold.manage.entity.BatchManageUpdate;
import cn.rallevex.scaffold.manage.entity.CategoryResult;
import cn.rallevex.scaffold.manage.entity.CommonReasonEntity;
import cn.rallevex.scaffold.manage.entity.ProductCategoryVO;
import cn.rallevex.scaffold.manage.entity.ProductInfoVO;
import cn.rallevex.scaffold.manage.entity.ProductPageBean;
import cn.rallevex.scaffold.manage.entity.ProductResult;
import cn.rallevex.scaffold.manage.entity.StopSaleReasonResult;
import cn.rallevex.scaffold.manage.entity.UpdateProductInfoEvent;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.stockmanager.activity.StockBaseScanActivity;
import cn.rallevex.scaffold.widget.CustomExpandableListView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.easyanalytics.JDMAReporter;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.DPPXUtils;
import com.jd.appbase.utils.LogUtils;
import com.jd.appbase.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 商品管理
 */
public abstract class BaseProductManageActivity extends StockBaseScanActivity {

    /**
     * Pull-to-refresh container around the product list; initRefresh installs its refresh handler
     * and its load-more listener.
     */
    protected PtrClassicFrameLayout ptrFrameLayout;
    protected RecyclerView productrecyclerView;
    protected CustomExpandableListView categoryrecyclerView;
    /**
     * Next page to request. refreshData resets it to 1, and a successful response raises it only
     * when a full page of pageSize items arrives.
     */
    protected int pageNo = 1;
    protected final int pageSize = 20;
    /**
     * Passed by reference to ProductAdapter in init, so edits here are what the adapter shows.
     * When empty it holds one placeholder item with isNull set, added by checkOrderListIsEmpty.
     */
    protected List<ProductInfoVO> productList = new ArrayList<>();
    protected ProductAdapter productAdapter;
    protected CategoryAdapter categoryAdapter;
    protected TextView totalCountTv;
    /**
     * True for a first-page load and false for load-more. The response handler uses it to pick
     * refreshComplete or loadMoreComplete and to decide whether old items are cleared.
     */
    protected boolean isRefresh = true;
    /**
     * Category tree: first-level nodes, with second and third levels in children. Once categories
     * load, index 0 is the synthetic entry from initFirstCategoryList. Until then it is null,
     * which is why the click handlers check for null.
     */
    protected ArrayList<ProductCategoryVO> categoryList;
    protected ProductPageBean productPageBean;
    /**
     * Code sent with each product query. It can be a first-, second- or third-level code, and it
     * is empty for the all-categories entry; an empty code also hides the select-all row in
     * updateTopAllSelectView.
     */
    protected String currentCategoryCode = "";
    protected int mSaleStatus = -1;//-1全部；1可售；0不可售；2永不可售
    protected TextView batchManageBtn;
    protected ImageView batchDividerImage;
    protected LinearLayout allLL;
    protected LinearLayout canSaleLL;
    protected LinearLayout noSaleLL;
    protected LinearLayout neverStopSaleLL;
    protected TextView allTV, canSaleTV, noSaleTV, neverStopSaleTV;
    protected View allLineView, canSaleLineView, noSaleLineView, neverStopSaleLineView;
    protected LinearLayout allSelectLL;
    protected TextView allSelectTV;
    protected ImageView allSelectIV;
    /**
     * Category node last tapped at any level. Its isAllSelect and selectedTotalCount drive the
     * select-all row.
     */
    protected ProductCategoryVO currentCategoryInfo;
    /**
     * categorySkuTotalCount from the last product response, used as the denominator in the
     * select-all text.
     */
    protected int allSelectCount;
    /**
     * Holds at most one entry per skuId. Switching category does not clear it, so selections made
     * under earlier categories stay counted.
     */
    protected List<ProductInfoVO> selectedProductInfoList = new ArrayList<>();//跨品类批量管理选中的信息集合
    /**
     * Copied from the selected store in init and handed to the product adapter.
     */
    protected int setStopSellingReason = 0;//不可售是否需要填写原因


    /**
     * Points at the children list of the chosen second-level node, not a copy, so isChoose flags
     * written through it also show in the categoryList tree.
     */
    protected ArrayList<ProductCategoryVO> threeCategoryList;//三级菜单
    protected View threeCategoryLayout;
    protected RecyclerView thirdCategoryRV;
    protected RecyclerAdapterWithHF thirdCategoryAdapter;
    protected View expandCategorylayout;
    /**
     * Recreated each time the third-level popup opens.
     */
    CategoryChildAdapter categoryChildAdapter;
    /**
     * Index of the chosen third-level tab; -1 means none is chosen. It seeds the highlight in the
     * popup grid.
     */
    private int thirdChoosePosition = -1;
    /**
     * firstCategoryId, secondCategoryId and threeCategoryId are set by group, child and tab taps
     * respectively and are forwarded to the batch-manage screen. Only threeCategoryId is reset
     * when the second level changes.
     */
    protected String firstCategoryId;
    protected String secondCategoryId;
    protected String threeCategoryId;

    //商品批量管理
    protected abstract boolean batchManageViewEnable();

    /**
     * Page mode. In this class, 1 lets the batch-manage button show (together with
     * batchManageViewEnable), and 2 turns on item checkboxes and the select-all row.
     */
    protected abstract int pageOnlyRead();

    protected abstract int getProductManageContentViewId();

    /**
     * Required because subclasses are activities that the platform instantiates reflectively.
     */
    public BaseProductManageActivity() {
    }

    @Override
    protected int getContentViewId() {
        // Delegates to the subclass so each variant can supply its own layout while sharing the
        // view ids looked up in assginViews.
        return getProductManageContentViewId();
    }

    /**
     * Does nothing if called before init has created the adapter.
     */
    protected void setBatchManageChoose(boolean choose) {
        if (productAdapter != null) {
            productAdapter.setBatchManageChoose(choose);
        }
    }

    /**
     * Same as above: the listener is dropped if the adapter does not exist yet.
     */
    protected void setBatchManageItemListener(BatchManageItemSelectListener selectListener) {
        if (productAdapter != null) {
            productAdapter.setBatchManageItemSelectListener(selectListener);
        }
    }

    /**
     * Order matters here: assginViews must run before initRefresh and before the adapter is
     * attached, because both use the found views. checkOrderListIsEmpty puts in the placeholder
     * before the adapter first draws. queryCategory then triggers the first product load through
     * autoRefresh. The registration check avoids a second EventBus registration if init runs
     * again.
     */
    @Override
    public void init() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        assginViews();
        initRefresh();
        checkOrderListIsEmpty();
        // With no selected store, setStopSellingReason keeps its default of 0.
        StoreInfo storeInfo = CommonUtils.getSelectedStoreInfo();
        if (storeInfo != null) {
            setStopSellingReason = storeInfo.setStopSellingReason;
        }
        productAdapter = new ProductAdapter(this, pageOnlyRead(), productList);
        // Checkbox mode is switched on only for page mode 2.
        productAdapter.setBatchManageChoose(pageOnlyRead() == 2);
        productAdapter.setSetStopSellingReason(setStopSellingReason);
        RecyclerAdapterWithHF productAdapterWithHF = new RecyclerAdapterWithHF(productAdapter);
        productrecyclerView.setAdapter(productAdapterWithHF);
        queryCategory();
        // Warms the shared reason cache without showing error toasts.
        hasStopSaleReasonList(false);
    }

    @Override
    public void setListenerForWidget() {
        // Opens the third-level grid popup, anchored under the view the subclass returns.
        expandCategorylayout.setOnClickListener(v -> showThreeCategoryDialog());
        // Opens the batch-manage screen with the full category tree and the three chosen ids. The
        // receiver must read the second id under the key "secoundCategoryId" exactly as written.
        batchManageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JDMAReporter.sendJDPointClick("appGoodsAllSet");
                Intent intent = new Intent();
                intent.setClass(BaseProductManageActivity.this, GoodsBatchManageActivity.class);
                intent.putParcelableArrayListExtra("categoryList", categoryList);
                intent.putExtra("firstCategoryId", firstCategoryId);
                intent.putExtra("secoundCategoryId", secondCategoryId);
                intent.putExtra("threeCategoryId", threeCategoryId);
                startActivity(intent);
            }
        });
        //全部
        allLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectTopFilterOptionSkip(-1)) {
                    resetTopFilter();
                    // getColor(int, Theme) exists only from API 23 (M); older devices fall back to
                    // the single-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        allTV.setTextColor(getResources().getColor(R.color.color_1D81FC, null));
                    } else {
                        allTV.setTextColor(getResources().getColor(R.color.color_1D81FC));
                    }
                    allLineView.setVisibility(View.VISIBLE);
                    mSaleStatus = -1;
                    refreshData();
                }
            }
        });
        //可售
        canSaleLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectTopFilterOptionSkip(1)) {
                    resetTopFilter();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        canSaleTV.setTextColor(getResources().getColor(R.color.color_1D81FC, null));
                    } else {
                        canSaleTV.setTextColor(getResources().getColor(R.color.color_1D81FC));
                    }
                    canSaleLineView.setVisibility(View.VISIBLE);
                    mSaleStatus = 1;
                    refreshData();
                }
            }
        });
        //不可售
        noSaleLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectTopFilterOptionSkip(0)) {
                    resetTopFilter();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        noSaleTV.setTextColor(getResources().getColor(R.color.color_1D81FC, null));
                    } else {
                        noSaleTV.setTextColor(getResources().getColor(R.color.color_1D81FC));
                    }
                    noSaleLineView.setVisibility(View.VISIBLE);
                    mSaleStatus = 0;
                    refreshData();
                }
            }
        });

        //永不可售
        neverStopSaleLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectTopFilterOptionSkip(2)) {
                    resetTopFilter();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        neverStopSaleTV.setTextColor(getResources().getColor(R.color.color_1D81FC, null));
                    } else {
                        neverStopSaleTV.setTextColor(getResources().getColor(R.color.color_1D81FC));
                    }
                    neverStopSaleLineView.setVisibility(View.VISIBLE);
                    mSaleStatus = 2;
                    refreshData();
                }
            }
        });

        // Returning true consumes the tap, so the list's default expand/collapse never runs; this
        // handler toggles the group itself.
        categoryrecyclerView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                LogUtils.e("商品item：group position = ", groupPosition + "");
                // Ignores taps that arrive before categories load or that point past the list.
                if (categoryList == null || groupPosition >= categoryList.size()) {
                    return true;
                }
                //进行折叠
                collapseListView(groupPosition);
                // Marks only the tapped group as chosen and clears isChoose on every second-level
                // node, so one highlight remains in the left list.
                for (int n = 0; n < categoryList.size(); n++) {
                    ProductCategoryVO productCategoryVO = categoryList.get(n);
                    if (groupPosition == n) {
                        productCategoryVO.isChoose = true;
                    } else {
                        productCategoryVO.isChoose = false;
                    }
                    if (productCategoryVO.children != null && productCategoryVO.children.size() > 0) {
                        for (int i = 0; i < productCategoryVO.children.size(); i++) {
                            ProductCategoryVO subProductCategoryVO = productCategoryVO.children.get(i);
                            subProductCategoryVO.isChoose = false;
                        }
                    }
                }
                ProductCategoryVO data = categoryList.get(groupPosition);
                currentCategoryInfo = data;
                currentCategoryCode = data.categoryCode;
                // Records the first-level id but leaves secondCategoryId unchanged.
                firstCategoryId = currentCategoryCode;
                // collapseListView has already collapsed every other group, so this toggles only
                // the tapped one.
                if (parent.isGroupExpanded(groupPosition)) {
                    parent.collapseGroup(groupPosition);
                } else {
                    parent.expandGroup(groupPosition, false);
                }
                // Stores the state after the toggle; collapseListView set every expandable flag to
                // false just before.
                data.expandable = parent.isGroupExpanded(groupPosition);
                if (categoryAdapter != null) {
                    categoryAdapter.notifyDataSetChanged();
                }
                // Clears the third-level highlight, because the tab strip is about to be hidden.
                if (threeCategoryList != null && threeCategoryList.size() > 0) {
                    for (int i = 0; i < threeCategoryList.size(); i++) {
                        threeCategoryList.get(i).isChoose = false;
                    }
                }
                if (thirdCategoryAdapter != null) {
                    thirdCategoryAdapter.notifyDataSetChangedHF();
                }
                // Passing -1 as the second position hides the third-level strip and resets its
                // state.
                clickFirstSecondCategoryImpl(groupPosition, -1);
                refreshData();
                return true;
            }
        });
        // Child taps clear isChoose on every first-level node but reset only the children of the
        // tapped group.
        categoryrecyclerView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Guards against stale positions, such as a group with no children or a child
                // index past the end.
                if (categoryList == null || groupPosition >= categoryList.size() || categoryList.get(groupPosition).children == null ||
                        childPosition >= categoryList.get(groupPosition).children.size()) {
                    return true;
                }
                for (int i = 0; i < categoryList.size(); i++) {
                    ProductCategoryVO productCategoryVO = categoryList.get(i);
                    productCategoryVO.isChoose = false;
                }

                ProductCategoryVO productCategoryVO = categoryList.get(groupPosition);
                for (int i = 0; i < productCategoryVO.children.size(); i++) {
                    ProductCategoryVO subProductCategoryVO = productCategoryVO.children.get(i);
                    if (childPosition == i) {
                        subProductCategoryVO.isChoose = true;
                    } else {
                        subProductCategoryVO.isChoose = false;
                    }
                }
                ProductCategoryVO data = productCategoryVO.children.get(childPosition);
                currentCategoryInfo = data;
                currentCategoryCode = data.categoryCode;
                // Records the second-level id; firstCategoryId keeps the group it was set from
                // earlier.
                secondCategoryId = currentCategoryCode;
                if (categoryAdapter != null) {
                    categoryAdapter.notifyDataSetChanged();
                }
                if (threeCategoryList != null && threeCategoryList.size() > 0) {
                    for (int i = 0; i < threeCategoryList.size(); i++) {
                        threeCategoryList.get(i).isChoose = false;
                    }
                }
                if (thirdCategoryAdapter != null) {
                    thirdCategoryAdapter.notifyDataSetChangedHF();
                }
                // Passes the child position so its children, if any, become the third-level tabs.
                clickFirstSecondCategoryImpl(groupPosition, childPosition);
                refreshData();
                return true;
            }
        });
        // Select-all toggle for the current category. It flips isAllSelect, applies the new value
        // to every loaded product and adds or removes each one from selectedProductInfoList by
        // skuId. It then recounts selectedTotalCount across the whole tree, redraws all adapters
        // and posts BatchManageUpdate.
        allSelectLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Each early return below still runs the finally block, so the progress dialog
                    // is always hidden.
                    showProgressDialog();
                    //布尔值自行取反作为更新展示
                    if (currentCategoryInfo == null) {
                        return;
                    }
                    currentCategoryInfo.isAllSelect = !currentCategoryInfo.isAllSelect;
                    boolean isAllSelect = currentCategoryInfo.isAllSelect;

                    //设置商品item
                    if (productList == null || productList.size() == 0 || productList.get(0).isNull) {
                        return;
                    }
                    for (int n = 0; n < productList.size(); n++) {
                        ProductInfoVO productInfoVO = productList.get(n);
                        productInfoVO.isSelect = isAllSelect;
                        if (productInfoVO.isSelect) {
                            LogUtils.e("批量管理add skuid = ", productInfoVO.skuId + "");
                            //选中添加到选中列表
                            if (selectedProductInfoList != null) {
                                //先清除已经选中的重复数据
                                List<ProductInfoVO> list = new ArrayList();
                                for (int i = 0; i < selectedProductInfoList.size(); i++) {
                                    ProductInfoVO productInfoVO1 = selectedProductInfoList.get(i);
                                    if (productInfoVO1.skuId == productInfoVO.skuId) {
                                        list.add(productInfoVO1);
                                        break;
                                    }
                                }
                                if (list.size() > 0) {
                                    selectedProductInfoList.removeAll(list);
                                }
                                selectedProductInfoList.add(productInfoVO);
                            }
                        } else {
                            LogUtils.e("批量管理remove skuid = ", productInfoVO.skuId + "");
                            //去掉选择从选中列表也去掉
                            if (selectedProductInfoList != null) {
                                //先清除已经选中的重复数据
                                List<ProductInfoVO> list = new ArrayList();
                                for (int i = 0; i < selectedProductInfoList.size(); i++) {
                                    ProductInfoVO productInfoVO1 = selectedProductInfoList.get(i);
                                    if (productInfoVO1.skuId == productInfoVO.skuId) {
                                        list.add(productInfoVO1);
                                        break;
                                    }
                                }
                                if (list.size() > 0) {
                                    selectedProductInfoList.removeAll(list);
                                }
                            }
                        }
                    }
                    //全选标识更新
                    if (!isAllSelect && selectedProductInfoList != null) {
                        //将当前品类下的已选商品去掉
                        List<ProductInfoVO> list = new ArrayList();
                        for (int i = 0; i < selectedProductInfoList.size(); i++) {
                            ProductInfoVO productInfoVO = selectedProductInfoList.get(i);
                            //判断是否当前品类取消全选
                            if (!TextUtils.isEmpty(productInfoVO.firstFrontCategoryCode) && productInfoVO.firstFrontCategoryCode.equals(currentCategoryInfo.categoryCode)
                                    || !TextUtils.isEmpty(productInfoVO.secondFrontCategoryCode) && productInfoVO.secondFrontCategoryCode.equals(currentCategoryInfo.categoryCode)
                                    || !TextUtils.isEmpty(productInfoVO.thirdFrontCategoryCode) && productInfoVO.thirdFrontCategoryCode.equals(currentCategoryInfo.categoryCode)) {
                                list.add(productInfoVO);
                                LogUtils.e("批量管理remove skuid = ", productInfoVO.skuId + "");
                            }
                        }
                        if (list.size() > 0) {
                            selectedProductInfoList.removeAll(list);
                        }
                    }
                    //全选品类都去掉，品类选择重新处理，在以前的基础上
                    if (categoryList != null && categoryList.size() > 0) {
                        //一级
                        for (int i = 0; i < categoryList.size(); i++) {
                            ProductCategoryVO productCategoryVO = categoryList.get(i);
                            productCategoryVO.selectedTotalCount = 0;
                            //二级
                            if (productCategoryVO.children != null && productCategoryVO.children.size() > 0) {
                                for (int n = 0; n < productCategoryVO.children.size(); n++) {
                                    ProductCategoryVO productCategoryVO1 = productCategoryVO.children.get(n);
                                    productCategoryVO1.selectedTotalCount = 0;
                                    //三级
                                    if (productCategoryVO1.children != null && productCategoryVO1.children.size() > 0) {
                                        for (int j = 0; j < productCategoryVO1.children.size(); j++) {
                                            ProductCategoryVO productCategoryVO2 = productCategoryVO1.children.get(j);
                                            productCategoryVO2.selectedTotalCount = 0;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    //迭代已选列表，依次更新当前和总的品类数量
                    if (selectedProductInfoList != null && selectedProductInfoList.size() > 0) {
                        //重新依次统计品类总数
                        for (int i = 0; i < selectedProductInfoList.size(); i++) {
                            ProductInfoVO productInfoVO = selectedProductInfoList.get(i);
                            if (categoryList != null && categoryList.size() > 0 && !TextUtils.isEmpty(productInfoVO.firstFrontCategoryCode)) {
                                for (int n = 0; n < categoryList.size(); n++) {
                                    ProductCategoryVO productCategoryVO = categoryList.get(n);
                                    if (productInfoVO.firstFrontCategoryCode.equals(productCategoryVO.categoryCode)) {
                                        productCategoryVO.selectedTotalCount = productCategoryVO.selectedTotalCount + 1;
                                    }
                                    if (!TextUtils.isEmpty(productInfoVO.secondFrontCategoryCode)) {
                                        if (productCategoryVO.children != null && productCategoryVO.children.size() > 0) {
                                            for (int k = 0; k < productCategoryVO.children.size(); k++) {
                                                ProductCategoryVO subCategoryVO = productCategoryVO.children.get(k);
                                                if (productInfoVO.secondFrontCategoryCode.equals(subCategoryVO.categoryCode)) {
                                                    subCategoryVO.selectedTotalCount = subCategoryVO.selectedTotalCount + 1;
                                                }
                                                if (!TextUtils.isEmpty(productInfoVO.thirdFrontCategoryCode)) {
                                                    if (subCategoryVO.children != null && subCategoryVO.children.size() > 0) {
                                                        for (int g = 0; g < subCategoryVO.children.size(); g++) {
                                                            ProductCategoryVO subCategoryVO1 = subCategoryVO.children.get(g);
                                                            if (productInfoVO.thirdFrontCategoryCode.equals(subCategoryVO1.categoryCode)) {
                                                                subCategoryVO1.selectedTotalCount = subCategoryVO1.selectedTotalCount + 1;
                                                            }
                                                        }
                                                    }
                                                }

                                            }
                                        }
                                    }
                                }
                            }
                        }

                    }

                    if (productAdapter != null) {
                        productAdapter.notifyDataSetChanged();
                    }
                    if (categoryAdapter != null) {
                        categoryAdapter.notifyDataSetChanged();
                    }
                    if (thirdCategoryAdapter != null) {
                        thirdCategoryAdapter.notifyDataSetChangedHF();
                    }
                    // Redraws the checkbox icon and "selected of total" text from the new flag and
                    // recounted totals.
                    refreshTopAllSelectView(isAllSelect);
                    //下方已选通知
                    BatchManageUpdate update = new BatchManageUpdate();
                    EventBus.getDefault().post(update);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    hideProgressDialog();
                }
            }
        });
    }

    //品类展开时，将其余品类闭合
    private void collapseListView(int groupPosition) {
        if (categoryAdapter == null || categoryrecyclerView == null) {
            return;
        }
        int groupCount = categoryAdapter.getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            if (i != groupPosition) {
                categoryrecyclerView.collapseGroup(i);
            }
        }
        if (categoryList != null && categoryList.size() > 0) {
            for (int i = 0; i < categoryList.size(); i++) {
                ProductCategoryVO productCategoryVO = categoryList.get(i);
                productCategoryVO.expandable = false;
            }
        }

    }

    //更新全选标识等信息
    protected void refreshTopAllSelectView(boolean isAllSelect) {
        if (isAllSelect) {
            allSelectIV.setImageResource(R.mipmap.ic_refund_checked);
        } else {
            allSelectIV.setImageResource(R.mipmap.ic_refund_uncheck);
        }
        int selectCount = 0;
        if (currentCategoryInfo != null) {
            selectCount = currentCategoryInfo.selectedTotalCount;
        }
        allSelectTV.setText(BaseApplication.getInstance().getResources().
                getString(R.string.batch_manage_top_all_selected, selectCount, allSelectCount));
    }

    /**
     * Pull-to-refresh reloads page 1. Whether a pull may start is judged from productrecyclerView
     * instead of the content view the library passes in.
     */
    private void initRefresh() {
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return super.checkCanDoRefresh(frame, productrecyclerView, header);
            }
        });

        // Keeps pageNo as advanced by the last full page and sets isRefresh to false so the next
        // response is appended.
        ptrFrameLayout.setOnLoadMoreListener(() -> {
            isRefresh = false;
            queryProductByCategory(currentCategoryCode, mSaleStatus);
        });
    }

    /**
     * Both flags must be set before the query, because the response handler reads them when it
     * runs.
     */
    protected void refreshData() {
        isRefresh = true;
        pageNo = 1;
        queryProductByCategory(currentCategoryCode, mSaleStatus);
    }

    /**
     * After 300 ms it starts the refresh animation, whose onRefreshBegin calls refreshData.
     */
    public void autoRefresh() {
        ptrFrameLayout.postDelayed(() -> {
            ptrFrameLayout.autoRefresh();
        }, 300);
    }

    /**
     * Shows the batch-manage button only when the subclass enables it and the page mode is 1. A
     * second position of -1, or any index out of range, resets the third level. Otherwise the
     * tapped child's children become the tab strip, or the strip is hidden if it has none. Either
     * way, the third-level id and position are cleared.
     */
    private void clickFirstSecondCategoryImpl(int firstPosi, int secondPosi) {
        if (batchManageViewEnable() && pageOnlyRead() == 1) {
            batchManageBtn.setVisibility(View.VISIBLE);
            batchDividerImage.setVisibility(View.VISIBLE);
        } else {
            batchManageBtn.setVisibility(View.GONE);
            batchDividerImage.setVisibility(View.GONE);
        }
        if (secondPosi == -1) {
            //展开一级类别，没有二级标签
            resetThreeCategory();
        } else {
            if (categoryList != null && firstPosi < categoryList.size() && categoryList.get(firstPosi).children != null && secondPosi < categoryList.get(firstPosi).children.size()) {
                ProductCategoryVO productCategoryVO = categoryList.get(firstPosi).children.get(secondPosi);
                if (productCategoryVO != null) {
                    if (productCategoryVO.children != null && productCategoryVO.children.size() > 0) {
                        threeCategoryList = productCategoryVO.children;
                        threeCategoryLayout.setVisibility(View.VISIBLE);
                        createThreeCategoryTab();
                    } else {
                        //没有数据显示
                        threeCategoryList = null;
                        threeCategoryLayout.setVisibility(View.GONE);
                    }
                    threeCategoryId = "";
                    thirdChoosePosition = -1;

                } else {
                    resetThreeCategory();
                }
            } else {
                resetThreeCategory();
            }
        }
    }

    //更新全选
    protected void updateTopAllSelectView() {
        boolean isAllSelect = false;
        if (pageOnlyRead() == 2 && !TextUtils.isEmpty(currentCategoryCode)) {
            if (mSaleStatus == 2) {
                boolean mangerStopSaleAuth = CommonUtils.isHaveManagementAuthority("func_app_stopsale");
                if (mangerStopSaleAuth) {
                    allSelectLL.setVisibility(View.VISIBLE);
                } else {
                    allSelectLL.setVisibility(View.GONE);
                }
            } else {
                allSelectLL.setVisibility(View.VISIBLE);
            }
        } else {
            allSelectLL.setVisibility(View.GONE);
        }
        if (currentCategoryInfo != null) {
            isAllSelect = currentCategoryInfo.isAllSelect;
        }
        refreshTopAllSelectView(isAllSelect);
    }

    /**
     * Hides the strip and forgets the third-level selection.
     */
    private void resetThreeCategory() {
        thirdChoosePosition = -1;
        threeCategoryId = "";
        threeCategoryList = null;
        threeCategoryLayout.setVisibility(View.GONE);
    }

    /**
     * Builds a new adapter each time and replaces thirdCategoryAdapter. Later
     * notifyDataSetChangedHF calls then reach the strip now on screen.
     */
    private void createThreeCategoryTab() {
        if (threeCategoryList != null) {
            ThirdCategoryAdapter thirdCategoryAdapter1 = new ThirdCategoryAdapter(this, threeCategoryList);
            thirdCategoryAdapter = new RecyclerAdapterWithHF(thirdCategoryAdapter1);
            thirdCategoryAdapter.setOnItemClickListener(new RecyclerAdapterWithHF.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int postion) {
                    thirdCategoryItemClick(postion);
                }
            });
            thirdCategoryRV.setAdapter(thirdCategoryAdapter);
        }
    }

    /**
     * Ignores out-of-range positions. Otherwise it highlights only the tapped tab, makes that node
     * current and records threeCategoryId. It applies the same select-all visibility rules as
     * updateTopAllSelectView, except that it does not check for an empty code, then reloads from
     * page 1.
     */
    private void thirdCategoryItemClick(int postion) {
        if (threeCategoryList != null && postion < threeCategoryList.size()) {
            thirdChoosePosition = postion;
            for (int i = 0; i < threeCategoryList.size(); i++) {
                if (i == postion) {
                    threeCategoryList.get(i).isChoose = true;
                } else {
                    threeCategoryList.get(i).isChoose = false;
                }
            }
            if (thirdCategoryAdapter != null) {
                thirdCategoryAdapter.notifyDataSetChangedHF();
            }
            ProductCategoryVO productCategoryVO = threeCategoryList.get(postion);
            if (productCategoryVO != null) {
                currentCategoryInfo = productCategoryVO;
                currentCategoryCode = productCategoryVO.categoryCode;
                threeCategoryId = currentCategoryCode;
                if (pageOnlyRead() == 2) {
                    if (mSaleStatus == 2) {
                        //永不可售的时候查看权限
                        boolean mangerStopSaleAuth = CommonUtils.isHaveManagementAuthority("func_app_stopsale");
                        if (mangerStopSaleAuth) {
                            allSelectLL.setVisibility(View.VISIBLE);
                        } else {
                            allSelectLL.setVisibility(View.GONE);
                        }
                    } else {
                        allSelectLL.setVisibility(View.VISIBLE);
                    }
                } else {
                    allSelectLL.setVisibility(View.GONE);
                }
                refreshData();
            }
        }
    }

    /**
     * Opens a grid popup over the same threeCategoryList, screen-wide and 243 dp high, below the
     * subclass's anchor view, with thirdChoosePosition highlighted. Any exception while building
     * it is swallowed, so nothing appears.
     */
    private void showThreeCategoryDialog() {
        try {
            View upView = LayoutInflater.from(this).inflate(R.layout.dialog_manage_category_second, null);
            GridView gridview = (GridView) upView.findViewById(R.id.gridView);
            ImageView arrowUpBtn = (ImageView) upView.findViewById(R.id.arrowUpBtn);
            int screenWidth = ScreenUtils.getScreenWidth();
            int higth = DPPXUtils.dip2px(this, 243.0F);
            // The last argument makes the popup focusable.
            final PopupWindow popupWindow = new PopupWindow(upView, screenWidth, higth, true);
            popupWindow.showAsDropDown(threeCategoryShowView());
            categoryChildAdapter = new CategoryChildAdapter(threeCategoryList);
            categoryChildAdapter.setSelectIndex(thirdChoosePosition);
            gridview.setAdapter(categoryChildAdapter);
            // Dismisses first, then scrolls the strip to the picked tab and hands the position to
            // thirdCategoryItemClick, so popup and strip selection follow the same path.
            gridview.setOnItemClickListener((parent, view, position, id) -> {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                categoryChildAdapter.setSelectIndex(position);
                categoryChildAdapter.notifyDataSetChanged();
                if (threeCategoryList != null && position < threeCategoryList.size()) {
                    thirdCategoryRV.scrollToPosition(position);
                    thirdCategoryItemClick(position);
                }
            });
            arrowUpBtn.setOnClickListener(v -> {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            });
        } catch (Exception e) {
        }

    }

    /* 根据品类获取商品列表 */
    private void queryProductByCategory(String firstCategoryCode, int saleStatus) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.queryProductByCategory(firstCategoryCode, saleStatus, pageNo, pageSize), ProductResult.class, new HttpRequestCallBack<ProductResult>() {

            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ProductResult t) {
                hideProgressDialog();
                // Stops whichever spinner started the request, even when the code is not 0.
                if (isRefresh) {
                    ptrFrameLayout.refreshComplete();
                } else {
                    ptrFrameLayout.loadMoreComplete(true);
                }
                if (t.code == 0) {
                    ProductPageBean pageBean = t.result;
                    if (pageBean != null) {
                        // Old items are cleared only once a successful first-page body arrives, so
                        // a failed refresh leaves the previous list shown.
                        if (isRefresh && productList != null && productList.size() > 0) {
                            productList.clear();
                        }
                        allSelectCount = pageBean.categorySkuTotalCount;
                        totalCountTv.setText(BaseApplication.getInstance().getResources().getString(R.string.manage_category_product_count, allSelectCount));
                        if (pageBean.resultList != null && pageBean.resultList.size() > 0) {
                            if (productList == null) {
                                productList = new ArrayList<>();
                            }
                            productList.addAll(pageBean.resultList);
                            // A short page means the last one. Example: page 1 returns 20 items,
                            // so pageNo becomes 2 and load-more stays on; page 2 returns 5, so the
                            // footer shows no more data and pageNo stays 2.
                            if (pageBean.resultList.size() < pageSize) {
                                ptrFrameLayout.setLoadMoreEnable(true);
                                ptrFrameLayout.setNoMoreData();
                            } else {
                                pageNo++;
                                ptrFrameLayout.setLoadMoreEnable(true);

                            }
                        } else {
                            // An empty first page leaves only the placeholder item and turns
                            // load-more off; an empty later page just marks the end.
                            if (isRefresh) {
                                if (productList.size() > 0) {
                                    productList.clear();
                                }
                                checkOrderListIsEmpty();
                                ptrFrameLayout.setLoadMoreEnable(false);
                                ptrFrameLayout.setNoData();
                            } else {
                                ptrFrameLayout.setLoadMoreEnable(true);
                                ptrFrameLayout.setNoMoreData();
                            }
                        }
                    } else {
                        if (isRefresh) {
                            if (productList.size() > 0) {
                                productList.clear();
                            }
                            checkOrderListIsEmpty();
                            ptrFrameLayout.setLoadMoreEnable(false);
                            ptrFrameLayout.setNoData();
                        } else {
                            ptrFrameLayout.setLoadMoreEnable(true);
                            ptrFrameLayout.setNoMoreData();
                        }
                    }
                    // Restores checkmarks: every loaded item whose skuId is in
                    // selectedProductInfoList gets isSelect set, and matches are counted. Items
                    // are never set back to false here. The current node is marked all-selected
                    // only when the count equals the list size. Example: 20 loaded with 20
                    // selected gives true; 20 loaded with 19 selected gives false.
                    if (productAdapter != null) {
                        int selectedCount = 0;
                        if (productList != null && productList.size() > 0) {
                            for (int n = 0; n < productList.size(); n++) {
                                ProductInfoVO productInfoVO = productList.get(n);
                                for (int j = 0; j < selectedProductInfoList.size(); j++) {
                                    //判断是否选中
                                    ProductInfoVO selectedProductInfoVO = selectedProductInfoList.get(j);
                                    if (selectedProductInfoVO.skuId == productInfoVO.skuId) {
                                        productInfoVO.isSelect = true;
                                        selectedCount = selectedCount + 1;
                                    }
                                }
                            }
                            if (currentCategoryInfo != null) {
                                if (productList.size() == selectedCount) {
                                    currentCategoryInfo.isAllSelect = true;
                                } else {
                                    currentCategoryInfo.isAllSelect = false;
                                }
                            }
                        }
                        productAdapter.notifyDataSetChanged();
                    }
                    if (categoryAdapter != null) {
                        categoryAdapter.notifyDataSetChanged();
                    }
                    if (thirdCategoryAdapter != null) {
                        thirdCategoryAdapter.notifyDataSetChangedHF();
                    }
                } else {
                    AlertToast(t.msg);
                }
                // Runs for both the success and the error code so the select-all row and the
                // bottom selection summary stay in step.
                updateTopAllSelectView();
                //下方已选通知
                BatchManageUpdate update = new BatchManageUpdate();
                EventBus.getDefault().post(update);

            }

            @Override
            public void onFailure(Throwable ex, int status, String error) {
                // Mirrors the success path for spinners, the select-all row and the event, but
                // leaves productList untouched.
                hideProgressDialog();
                if (isRefresh) {
                    ptrFrameLayout.refreshComplete();
                } else {
                    ptrFrameLayout.loadMoreComplete(true);
                }
                AlertToast(error);
                updateTopAllSelectView();
                //下方已选通知
                BatchManageUpdate update = new BatchManageUpdate();
                EventBus.getDefault().post(update);
            }
        });
    }

    /**
     * Adds a single item with isNull set so the adapter has something to render for the empty
     * state. The select-all handler reads this marker from the first item.
     */
    private void checkOrderListIsEmpty() {
        if (productList.size() == 0) {
            ProductInfoVO productInfoVO = new ProductInfoVO();
            productInfoVO.isNull = true;
            productList.add(productInfoVO);
        }
    }

    /* 商品分类列表 */
    private void queryCategory() {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.queryCategory(mSaleStatus), CategoryResult.class, new HttpRequestCallBack<CategoryResult>() {

            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(CategoryResult t) {
                hideProgressDialog();
                if (t.code == 0) {
                    List<ProductCategoryVO> data = t.result;
                    initFirstCategoryList();
                    //二级数据封装
                    if (data != null && data.size() > 0) {
                        categoryList.addAll(data);
                    }
                    // After the first load the adapter already holds categoryList, so a notify is
                    // enough.
                    if (categoryAdapter == null) {
                        categoryAdapter = new CategoryAdapter(categoryList);
                        categoryrecyclerView.setAdapter(categoryAdapter);
                    } else {
                        categoryAdapter.notifyDataSetChanged();
                    }
                    clickFirstSecondCategoryImpl(0, -1);
                    autoRefresh();
                } else {
                    AlertToast(t.msg);
                }
            }

            @Override
            public void onFailure(Throwable ex, int status, String error) {
                hideProgressDialog();
                AlertToast(error);
            }
        });
    }

    //选择顶部筛选选项是否能放行
    protected abstract boolean selectTopFilterOptionSkip(int optionType);

    /**
     * The synthetic entry has an empty code, which the product query treats as no category filter,
     * and it starts chosen. The existing list is cleared rather than replaced so the adapter bound
     * to it sees the new contents.
     */
    private void initFirstCategoryList() {
        ProductCategoryVO productCategoryVO = new ProductCategoryVO();
        productCategoryVO.categoryName = "全部分类";
        productCategoryVO.hasChildren = 0;
        productCategoryVO.categoryCode = "";
        productCategoryVO.isChoose = true;
        productCategoryVO.isAllSelect = false;
        if (categoryList == null) {
            categoryList = new ArrayList<>();
        } else {
            if (categoryList.size() > 0) {
                categoryList.clear();
            }
        }
        categoryList.add(0, productCategoryVO);
    }

    /**
     * Must run before anything touches these fields. It also sets a white child divider and a
     * horizontal layout for the tab strip, and hides the batch button and the select-all row until
     * a category choice shows them.
     */
    private void assginViews() {
        threeCategoryLayout = findViewById(R.id.thirdCategorylayout);
        categoryrecyclerView = (CustomExpandableListView) findViewById(R.id.categoryrecyclerView);
        categoryrecyclerView.setChildDivider(new ColorDrawable(0xffffffff));
        thirdCategoryRV = (RecyclerView) findViewById(R.id.thirdCategoryRV);
        thirdCategoryRV.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        totalCountTv = (TextView) findViewById(R.id.totalCountTv);
        expandCategorylayout = findViewById(R.id.expandCategorylayout);
        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameLayout);
        productrecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        productrecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        batchManageBtn = findViewById(R.id.batchManageBtn);
        batchDividerImage = findViewById(R.id.batchDividerImage);

        allLL = (LinearLayout) findViewById(R.id.allLL);
        allTV = (TextView) findViewById(R.id.allTV);
        allLineView = findViewById(R.id.allLineView);
        canSaleLL = (LinearLayout) findViewById(R.id.canSaleLL);
        canSaleTV = (TextView) findViewById(R.id.canSaleTV);
        canSaleLineView = findViewById(R.id.canSaleLineView);
        noSaleLL = (LinearLayout) findViewById(R.id.noSaleLL);
        noSaleTV = (TextView) findViewById(R.id.noSaleTV);
        noSaleLineView = findViewById(R.id.noSaleLineView);
        neverStopSaleLL = (LinearLayout) findViewById(R.id.neverStopSaleLL);
        neverStopSaleTV = (TextView) findViewById(R.id.neverStopSaleTV);
        neverStopSaleLineView = findViewById(R.id.neverStopSaleLineView);
        batchManageBtn.setVisibility(View.GONE);
        batchDividerImage.setVisibility(View.GONE);

        //全选
        allSelectLL = (LinearLayout) findViewById(R.id.allSelectLL);
        allSelectTV = (TextView) findViewById(R.id.allSelectTV);
        allSelectIV = (ImageView) findViewById(R.id.allSelectIV);
        allSelectLL.setVisibility(View.GONE);
    }


    /**
     * Returns all four filter tabs to the unselected colour and hides their underlines; the caller
     * then highlights the chosen tab.
     */
    private void resetTopFilter() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            allTV.setTextColor(getResources().getColor(R.color.color_333333, null));
        } else {
            allTV.setTextColor(getResources().getColor(R.color.color_333333));
        }
        allLineView.setVisibility(View.INVISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            canSaleTV.setTextColor(getResources().getColor(R.color.color_333333, null));
        } else {
            canSaleTV.setTextColor(getResources().getColor(R.color.color_333333));
        }
        canSaleLineView.setVisibility(View.INVISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            noSaleTV.setTextColor(getResources().getColor(R.color.color_333333, null));
        } else {
            noSaleTV.setTextColor(getResources().getColor(R.color.color_333333));
        }
        noSaleLineView.setVisibility(View.INVISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            neverStopSaleTV.setTextColor(getResources().getColor(R.color.color_333333, null));
        } else {
            neverStopSaleTV.setTextColor(getResources().getColor(R.color.color_333333));
        }
        neverStopSaleLineView.setVisibility(View.INVISIBLE);
    }

    //更新单个商品或批量设置后的商品状态，无位置时整体刷新
    @Subscribe
    public void onEvent(UpdateProductInfoEvent updateEvent) {
        if (updateEvent.currentPosi != null) {
            if (updateEvent.type == 0) {
                List<ProductInfoVO> productInfoList = updateEvent.productInfoList;
                if (productList != null && productInfoList != null) {
                    for (int i = 0; i < productList.size(); i++) {
                        ProductInfoVO productInfoVO = productList.get(i);
                        //判断当前是否更新数据
                        for (int j = 0; j < productInfoList.size(); j++) {
                            ProductInfoVO updateProductInfoVO = productInfoList.get(j);
                            // Stops at the first matching update for each loaded product.
                            if (productInfoVO.skuId == updateProductInfoVO.skuId) {
                                productInfoVO.neverStopSaleStatus = updateProductInfoVO.neverStopSaleStatus;
                                productInfoVO.offlineSaleStatus = updateProductInfoVO.offlineSaleStatus;
                                productInfoVO.switchVOS = updateProductInfoVO.switchVOS;
                                break;
                            }
                        }
                    }
                }
            } else {
                //单个商品数据更新
                productList.set(updateEvent.currentPosi, updateEvent.productInfoVO);
            }

            if (productAdapter != null) {
                productAdapter.notifyDataSetChanged();
            }
        } else {
            refreshData();
        }

    }


    @Override
    protected void onDestroy() {
        // Unregisters so EventBus stops delivering events to the destroyed activity.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    //展示品类选择框,每个子界面展示的view不一样
    protected abstract View threeCategoryShowView();


    /* 获取商品不可售|永不可售原因 */
    public boolean hasStopSaleReasonList(boolean showToast) {
        if (CommonUtils.noSaleReasonlist.size() > 0 && CommonUtils.neverStopSaleReasonlist.size() > 0) {
            return true;
        }
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getStopSaleReasonAction(), StopSaleReasonResult.class, new HttpRequestCallBack<StopSaleReasonResult>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(StopSaleReasonResult t) {

                if (t.code == 0) {
                    // The not-for-sale list keeps the map's iteration order.
                    Set<Map.Entry<Integer, String>> entrys = t.result.noSaleMap.entrySet();
                    CommonUtils.noSaleReasonlist.clear();
                    CommonUtils.noSaleReasonlist.add(new CommonReasonEntity(0, "请选择"));
                    for (Map.Entry<Integer, String> entry : entrys) {
                        CommonReasonEntity entity = new CommonReasonEntity(entry.getKey(), entry.getValue());
                        CommonUtils.noSaleReasonlist.add(entity);
                    }
                    Set<Map.Entry<Integer, String>> entrys1 = t.result.neverStopSaleMap.entrySet();
                    CommonUtils.neverStopSaleReasonlist.clear();
                    CommonUtils.neverStopSaleReasonlist.add(new CommonReasonEntity(0, "请选择"));
                    for (Map.Entry<Integer, String> entry : entrys1) {
                        CommonReasonEntity entity = new CommonReasonEntity(entry.getKey(), entry.getValue());
                        CommonUtils.neverStopSaleReasonlist.add(entity);
                    }
                    // Subtracts codes to order entries ascending; the code-0 placeholder stays
                    // ahead of every positive code.
                    Comparator comp = new Comparator<CommonReasonEntity>() {
                        @Override
                        public int compare(CommonReasonEntity p1, CommonReasonEntity p2) {
                            return p1.code - p2.code;
                        }
                    };
                    Collections.sort(CommonUtils.neverStopSaleReasonlist, comp);
                } else {
                    if (showToast) {
                        AlertToast(t.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable ex, int status, String error) {
                if (showToast) {
                    AlertToast(error);
                }
            }
        });
        return false;
    }
}
