/*
 * Runs a batch product screen: the user ticks products across a three-level category tree, and the
 * chosen items drive bulk requests for sale status, permanent stop, offline price and offline
 * stock. Selections live in the inherited selectedProductInfoList, and the item-select listener
 * keeps a selectedTotalCount on each category in step with them. Each action first rebuilds
 * skuIdList from that list, then opens a confirmation dialog whose integer type picks the request
 * sent on confirm. A successful request clears every selection and counter and redraws the lists
 * and the bottom count. The bottom bar's layout depends on permission flags and the current
 * sale-status filter.
 */
package cn.rallevex.scaffold.manage;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.listener.BatchManageItemSelectListener;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;
import cn.rallevex.scaffold.manage.adapter.BottomBtnAdapter;
import cn.rallevex.scaffold.manage.entity.BatchManageUpdate;
import cn.rallevex.scaffold.manage.entity.DialogActionFinishCallback;
import cn.rallevex.scaffold.manage.entity.OperationInfo;
import cn.rallevex.scaffold.manage.entity.PriceShieldReceiveRequest;
import cn.rallevex.scaffold.manage.entity.ProductCategoryVO;
import cn.rallevex.scaffold.manage.entity.ProductInfoVO;
import cn.rallevex.scaffold.manage.entity.StockShieldReceiveRequest;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.CommonTitleDialog;

import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.DPPXUtils;
import com.jd.appbase.utils.LogUtils;
import com.jd.appbase.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 批量管理的商品管理页面
 *
 */

public class GoodsBatchManageActivity extends BaseProductManageActivity implements View.OnClickListener {
    /**
     * Request parameter shared by every action. assembleRequestParams refills it from the
     * selection when an action is tapped. The request methods read it only later, when the
     * confirmation dialog is accepted. It holds skuIds as strings, which the price and stock
     * requests parse back to long.
     */
    private List<String> skuIdList = new ArrayList<>();
    /**
     * Fixed bottom-bar buttons from the layout. Only the legacy branch of refreshBottomButton
     * changes their visibility, and setViewListener routes their taps to onClick.
     */
    private TextView setCanSaleTV, setNoCanSaleTV, setNeverStopSaleTV, cancelNeverStopSaleTV;
    /**
     * Selected-count labels for the legacy bar and the dynamic bar; updateBottomSelectedCount
     * writes only to whichever of them is visible.
     */
    private TextView batchSelectedCountTV, batchSelectedCountNewTV;
    /**
     * bottomLL is the legacy bar; bottomBtnNewLL is the row that refreshBottomButton empties and
     * refills with generated buttons and dividers.
     */
    private LinearLayout bottomLL, bottomBtnNewLL;
    /**
     * Dividers between the legacy buttons, shown or hidden together with their neighbours by the
     * visibility table in refreshBottomButton.
     */
    private View bottomLineView1, bottomLineView2, bottomLineView3;
    /**
     * Last confirmation dialog opened by showHintDialog; each call replaces it, and hideHintDialog
     * dismisses and clears it.
     */
    private CommonTitleDialog mCommonDialog;
    /**
     * titleLayout is handed to the base class through threeCategoryShowView; bottomNewLL wraps the
     * dynamic bar and is shown only in that branch of refreshBottomButton.
     */
    private View titleLayout, bottomNewLL;
    /**
     * Popup of sub-actions, together with its inflated content below, created anew on every tap of
     * a dynamic bottom button.
     */
    private PopupWindow mPopupWindow;
    private View popwindowLayout;

    /**
     * Gives the base class the titleLayout view, which stays null until init has found it.
     */
    @Override
    protected View threeCategoryShowView() {
        return titleLayout;
    }

    @Override
    protected int getProductManageContentViewId() {
        return R.layout.activity_goods_batch_manage;
    }

    @Override
    public void handleScanResult(String result) {
        //Nothing to do
    }

    /**
     * Decides whether the base class may switch the top sale-status filter. Tapping the active
     * filter returns false. With items selected, it shows a prompt and returns false; accepting
     * runs the showHintDialog case equal to saleStatus (-1 to 2), which clears the selection and
     * clicks that filter's view. Example: on filter 1 with 3 items picked, tapping filter 0 shows
     * the prompt, and confirming calls clearCacheData and then noSaleLL.performClick.
     */
    @Override
    protected boolean selectTopFilterOptionSkip(int saleStatus) {
        if (saleStatus == mSaleStatus) {
            return false;
        } else {
            if (selectedProductInfoList != null && selectedProductInfoList.size() > 0) {
                // The dialog type is the target saleStatus itself, so showHintDialog's cases -1 to
                // 2 must keep matching the filter values.
                showHintDialog(saleStatus, "您已选择" + getSelectedProductCount() + "个商品，离开后将取消选择，确认继续吗？");
                return false;
            }
            // Turns batch choosing back on, since refreshBottomButton turns it off for filter 2
            // when only the sale-status permission is held, then redraws the bar for the new
            // filter.
            setBatchManageChoose(true);
            refreshBottomButton(saleStatus);
            return true;
        }
    }

    @Override
    public void handleSkuId(String skuId) {

    }

    @Override
    public void setTopTitle() {
        setBackVisable(View.VISIBLE);
        setTopTitle("批量管理");

    }

    @Override
    protected boolean batchManageViewEnable() {
        return false;
    }

    @Override
    protected int pageOnlyRead() {
        return 2;
    }

    /**
     * After super.init, looks up the views, wires the legacy buttons, draws the bottom bar for the
     * unfiltered state and registers the per-item selection listener that keeps the list, the
     * counters and the labels in step.
     */
    @Override
    public void init() {
        super.init();
        titleLayout=findViewById(R.id.titleLayout);
        batchSelectedCountTV = (TextView) findViewById(R.id.batchSelectedCountTV);
        bottomLL = (LinearLayout) findViewById(R.id.bottomLL);
        setCanSaleTV = (TextView) findViewById(R.id.setCanSaleTV);
        bottomLineView1 = findViewById(R.id.bottomLineView1);
        setNoCanSaleTV = (TextView) findViewById(R.id.setNoCanSaleTV);
        bottomLineView2 = findViewById(R.id.bottomLineView2);
        setNeverStopSaleTV = (TextView) findViewById(R.id.setNeverStopSaleTV);
        bottomLineView3 = findViewById(R.id.bottomLineView3);
        cancelNeverStopSaleTV = (TextView) findViewById(R.id.cancelNeverStopSaleTV);
        bottomNewLL = findViewById(R.id.bottomNewLL);
        batchSelectedCountNewTV = (TextView) findViewById(R.id.batchSelectedCountNewTV);
        bottomBtnNewLL = (LinearLayout) findViewById(R.id.bottomBtnNewLL);

        // Must follow the findViewById calls, or the listeners would be set on null views.
        setViewListener();
        // -1 is the unfiltered state, the only one in which the dynamic bar can appear.
        refreshBottomButton(-1);
        // position indexes productList, and isAllSelect tells whether that item is now selected.
        // The callback updates the selection list, the category counters and the current
        // category's all-selected flag. It then redraws the adapters, the top all-select view and
        // the bottom count.
        setBatchManageItemListener(new BatchManageItemSelectListener() {
            @Override
            public void onBatchManageItemSelectCallBack(int position, boolean isAllSelect) {
                // Ignores positions past the end of productList, so a callback that arrives after
                // the list shrank does nothing.
                if (productList != null && position < productList.size()) {
                    LogUtils.e("批量管理position = ", position + "," + "isSelect = " + isAllSelect);
                    ProductInfoVO curProductInfoVO = productList.get(position);
                    //判断是几级分类，具体分析是哪级分类的数量做了修改
                    boolean isGroupAllSelect = false;
                    // Selecting: any entries with the same skuId are dropped before the current
                    // object is added, so this path keeps one entry per skuId. Example: if sku 5
                    // is already held from another category view, the old object is removed and
                    // this one is added, leaving the size unchanged.
                    if (isAllSelect) {
                        LogUtils.e("批量管理add skuid = ", curProductInfoVO.skuId + "");
                        //添加到选择结构里面的List
                        if (selectedProductInfoList != null) {
                            //可能存在当前映射向二级或三级的分类item是同一个，先去除后插入
                            List<ProductInfoVO> updateProductInfoVOS = new ArrayList<>();
                            // Matches are collected first and removed after the loop, so the list
                            // is not changed while it is being indexed.
                            for (int i = 0, size = selectedProductInfoList.size(); i < size; i++) {
                                ProductInfoVO productInfoVO = selectedProductInfoList.get(i);
                                if (productInfoVO.skuId == curProductInfoVO.skuId) {
                                    updateProductInfoVOS.add(productInfoVO);
                                }
                            }
                            if (updateProductInfoVOS.size() > 0) {
                                selectedProductInfoList.removeAll(updateProductInfoVOS);
                            }
                            selectedProductInfoList.add(curProductInfoVO);
                        }
                    } else {
                        // Deselecting removes every entry with this skuId; if none is held, the
                        // list is left as it is.
                        LogUtils.e("批量管理remove skuid = ", curProductInfoVO.skuId + "");
                        //从选择结构里面的List删除
                        if (selectedProductInfoList != null) {
                            List<ProductInfoVO> updateProductInfoVOS = new ArrayList<>();
                            for (int i = 0, size = selectedProductInfoList.size(); i < size; i++) {
                                ProductInfoVO productInfoVO = selectedProductInfoList.get(i);
                                if (productInfoVO.skuId == curProductInfoVO.skuId) {
                                    updateProductInfoVOS.add(productInfoVO);
                                }
                            }
                            if (updateProductInfoVOS.size() > 0) {
                                selectedProductInfoList.removeAll(updateProductInfoVOS);
                            }
                        }
                    }
                    LogUtils.e("批量管理cache = ", (selectedProductInfoList == null ? 0 : selectedProductInfoList.size()) + "");

                    //刷新商品列表显示
                    if (productAdapter != null) {
                        productAdapter.notifyDataSetChanged();
                    }
                    //查找所属的各级分类，修改其已选总数
                    if (categoryList != null && categoryList.size() > 0 && !TextUtils.isEmpty(curProductInfoVO.firstFrontCategoryCode)) {
                        // Runs only when the product has a first-level code. Every matching
                        // category gains one on select and loses one on deselect. The second- and
                        // third-level scans run under every first-level category, not only the
                        // matching one, and the third level is scanned only when the product also
                        // has a second-level code. Example: a product coded A, B, C adds one to
                        // each first-level category coded A, each second-level one coded B and
                        // each third-level one coded C.
                        for (int i = 0, size = categoryList.size(); i < size; i++) {
                            ProductCategoryVO firstCategory = categoryList.get(i);
                            if (curProductInfoVO.firstFrontCategoryCode.equals(firstCategory.categoryCode)) {
                                if (isAllSelect) {
                                    firstCategory.selectedTotalCount++;
                                } else {
                                    firstCategory.selectedTotalCount--;
                                }
                            }
                            if (!TextUtils.isEmpty(curProductInfoVO.secondFrontCategoryCode) && firstCategory.children != null && firstCategory.children.size() > 0) {
                                for (int j = 0, secondSize = firstCategory.children.size(); j < secondSize; j++) {
                                    ProductCategoryVO secondCategory = firstCategory.children.get(j);
                                    if (curProductInfoVO.secondFrontCategoryCode.equals(secondCategory.categoryCode)) {
                                        if (isAllSelect) {
                                            secondCategory.selectedTotalCount++;
                                        } else {
                                            secondCategory.selectedTotalCount--;
                                        }
                                    }
                                    if (!TextUtils.isEmpty(curProductInfoVO.thirdFrontCategoryCode) && secondCategory.children != null && secondCategory.children.size() > 0) {
                                        for (int k = 0, thirdSize = secondCategory.children.size(); k < thirdSize; k++) {
                                            ProductCategoryVO thirdCategory = secondCategory.children.get(k);
                                            if (curProductInfoVO.thirdFrontCategoryCode.equals(thirdCategory.categoryCode)) {
                                                if (isAllSelect) {
                                                    thirdCategory.selectedTotalCount++;
                                                } else {
                                                    thirdCategory.selectedTotalCount--;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    //当前分类商品是否全选
                    if (currentCategoryInfo != null) {
                        // Counts the isSelect flags of the shown products; this listener reads the
                        // flag but never sets it. The current category becomes all-selected only
                        // when the list is non-empty and every product is flagged. For example, 4
                        // of 4 gives true, while 3 of 4 or an empty list gives false.
                        int selectedCount = 0;
                        //列表商品数量与已选择商品的数量进行对比
                        if (productList != null && productList.size() > 0) {
                            for (int i = 0, size = productList.size(); i < size; i++) {
                                ProductInfoVO data = productList.get(i);
                                if (data.isSelect) {
                                    selectedCount += 1;
                                }
                            }
                        }
                        //更新当前分类是否全选
                        currentCategoryInfo.isAllSelect = (productList != null && productList.size() > 0) && productList.size() == selectedCount;
                        //上面的全部选择按钮需要修改状态
                        isGroupAllSelect = currentCategoryInfo.isAllSelect;
                    }
                    // Both category adapters are redrawn after the counters above have changed.
                    if (categoryAdapter != null) {
                        categoryAdapter.notifyDataSetChanged();
                    }
                    if(thirdCategoryAdapter != null){
                        thirdCategoryAdapter.notifyDataSetChangedHF();
                    }
                    // isGroupAllSelect stays false when no current category is set.
                    refreshTopAllSelectView(isGroupAllSelect);
                    updateBottomSelectedCount();
                }
            }
        });
    }

    /**
     * Covers only the four legacy buttons; the dynamic buttons get their own listeners where
     * refreshBottomButton creates them.
     */
    private void setViewListener() {
        setCanSaleTV.setOnClickListener(this);
        setNoCanSaleTV.setOnClickListener(this);
        setNeverStopSaleTV.setOnClickListener(this);
        cancelNeverStopSaleTV.setOnClickListener(this);
    }

    /**
     * Writes the same formatted count into each visible label. A hidden label keeps its old text
     * until a later call runs while it is visible.
     */
    private void updateBottomSelectedCount() {
        int selectedCount = getSelectedProductCount();
        if (batchSelectedCountTV.getVisibility() == View.VISIBLE) {
            batchSelectedCountTV.setText(getResources().getString(R.string.batch_manage_bottom_selected_goods_count, selectedCount));
        }
        if(batchSelectedCountNewTV.getVisibility() == View.VISIBLE){
            batchSelectedCountNewTV.setText(getResources().getString(R.string.batch_manage_bottom_selected_goods_count, selectedCount));
        }
    }

    /**
     * Size of the selection list, or 0 when it is null. This is the count shown in the prompts and
     * in the bottom bar.
     */
    private int getSelectedProductCount(){
        return selectedProductInfoList != null ? selectedProductInfoList.size(): 0;
    }

    /**
     * Reads four permission flags, then builds one of two bars. If the offline price or offline
     * stock permission is held and saleStatus is -1, the legacy bar is hidden and the dynamic bar
     * is rebuilt with one button per held permission. Otherwise the dynamic bar is hidden, and a
     * table keyed on the sale-status and stop-sale permissions and on saleStatus shows or hides
     * the legacy buttons.
     */
    private void refreshBottomButton(int saleStatus) {
        boolean isHaveUpdateSaleStatusAuth = CommonUtils.isHaveManagementAuthority("func_upd_goodsstatus");
        boolean isHaveStopSaleAuth = CommonUtils.isHaveManagementAuthority("func_app_stopsale");
        boolean isReceiveOrShieldPriceAuth = CommonUtils.isHaveManagementAuthority("func_ReceivOrshieldPrice_gray");//接收或屏蔽线下价格
        boolean isEnableORDisableStockAuth = CommonUtils.isHaveManagementAuthority("func_EnableORDisableStock_gray");//启用或停用线下库存
        //线下价格和库存改版，优先判断灰度
        if((isReceiveOrShieldPriceAuth || isEnableORDisableStockAuth) && saleStatus == -1){
            bottomLL.setVisibility(View.GONE);
            bottomNewLL.setVisibility(View.VISIBLE);
            // Emptying the row first lets repeated calls rebuild it without duplicate buttons.
            if(bottomBtnNewLL.getChildCount() > 0){
                bottomBtnNewLL.removeAllViews();
            }
            //底部可操作按钮组装并添加view
            if(isHaveUpdateSaleStatusAuth){
                // Each generated button opens the popup with its own type (1 to 4) and is followed
                // by a divider.
                final TextView setSaleStateTV = createTextView("设置售卖状态");
                setSaleStateTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showBottomOperationBtnPopupWindow(1, setSaleStateTV);
                    }
                });
                bottomBtnNewLL.addView(setSaleStateTV);
                bottomBtnNewLL.addView(createViewLine());
            }
            if(isHaveStopSaleAuth){
                final TextView setNeverStopSaleTV = createTextView("设置永久停售");
                setNeverStopSaleTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showBottomOperationBtnPopupWindow(2, setNeverStopSaleTV);
                    }
                });
                bottomBtnNewLL.addView(setNeverStopSaleTV);
                bottomBtnNewLL.addView(createViewLine());
            }
            if(isReceiveOrShieldPriceAuth){
                final TextView setShieldReceivePriceTV = createTextView("屏蔽/接收价格");
                setShieldReceivePriceTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showBottomOperationBtnPopupWindow(3, setShieldReceivePriceTV);
                    }
                });
                bottomBtnNewLL.addView(setShieldReceivePriceTV);
                bottomBtnNewLL.addView(createViewLine());
            }
            if(isEnableORDisableStockAuth){
                final TextView setShieldReceiveStockTV = createTextView("启用/停用库存");
                setShieldReceiveStockTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showBottomOperationBtnPopupWindow(4, setShieldReceiveStockTV);
                    }
                });
                bottomBtnNewLL.addView(setShieldReceiveStockTV);
                bottomBtnNewLL.addView(createViewLine());
            }
            // Drops the divider after the last button. The entry condition guarantees at least the
            // price or the stock button, so the row holds at least two children here.
            int childLen =bottomBtnNewLL.getChildCount();
            bottomBtnNewLL.removeViewAt(childLen - 1);
        }else{
            // Legacy table, where -1 means no filter. With both the sale-status and stop-sale
            // permissions: all four buttons for -1, set-sellable and set-permanent-stop for 0,
            // sellable, not-sellable and permanent-stop for 1, cancel-permanent-stop alone for 2,
            // and other values hide the bar. With sale-status only: sellable and not-sellable for
            // -1 and 1, sellable alone for 0, and for 2 the bar and batch choosing are both turned
            // off. With stop-sale only: set for 0 and 1, cancel for 2, both for -1. With neither,
            // the bar is hidden.
            bottomNewLL.setVisibility(View.GONE);
            //底部按钮的显示隐藏
            if (isHaveUpdateSaleStatusAuth) {
                if (isHaveStopSaleAuth) {
                    if (saleStatus != -1) {
                        if (saleStatus == 0) {
                            bottomLL.setVisibility(View.VISIBLE);
                            setCanSaleTV.setVisibility(View.VISIBLE);
                            bottomLineView1.setVisibility(View.VISIBLE);
                            setNoCanSaleTV.setVisibility(View.GONE);
                            bottomLineView2.setVisibility(View.GONE);
                            setNeverStopSaleTV.setVisibility(View.VISIBLE);
                            bottomLineView3.setVisibility(View.GONE);
                            cancelNeverStopSaleTV.setVisibility(View.GONE);
                        } else if (saleStatus == 1) {
                            bottomLL.setVisibility(View.VISIBLE);
                            setCanSaleTV.setVisibility(View.VISIBLE);
                            bottomLineView1.setVisibility(View.VISIBLE);
                            setNoCanSaleTV.setVisibility(View.VISIBLE);
                            bottomLineView2.setVisibility(View.VISIBLE);
                            setNeverStopSaleTV.setVisibility(View.VISIBLE);
                            bottomLineView3.setVisibility(View.GONE);
                            cancelNeverStopSaleTV.setVisibility(View.GONE);
                        } else if (saleStatus == 2) {
                            bottomLL.setVisibility(View.VISIBLE);
                            setCanSaleTV.setVisibility(View.GONE);
                            bottomLineView1.setVisibility(View.GONE);
                            setNoCanSaleTV.setVisibility(View.GONE);
                            bottomLineView2.setVisibility(View.GONE);
                            setNeverStopSaleTV.setVisibility(View.GONE);
                            bottomLineView3.setVisibility(View.GONE);
                            cancelNeverStopSaleTV.setVisibility(View.VISIBLE);
                        } else {
                            bottomLL.setVisibility(View.GONE);
                        }
                    } else {
                        bottomLL.setVisibility(View.VISIBLE);
                        setCanSaleTV.setVisibility(View.VISIBLE);
                        bottomLineView1.setVisibility(View.VISIBLE);
                        setNoCanSaleTV.setVisibility(View.VISIBLE);
                        bottomLineView2.setVisibility(View.VISIBLE);
                        setNeverStopSaleTV.setVisibility(View.VISIBLE);
                        bottomLineView3.setVisibility(View.VISIBLE);
                        cancelNeverStopSaleTV.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (saleStatus != -1) {
                        if (saleStatus == 0) {
                            bottomLL.setVisibility(View.VISIBLE);
                            setCanSaleTV.setVisibility(View.VISIBLE);
                            bottomLineView1.setVisibility(View.GONE);
                            setNoCanSaleTV.setVisibility(View.GONE);
                            bottomLineView2.setVisibility(View.GONE);
                            setNeverStopSaleTV.setVisibility(View.GONE);
                            bottomLineView3.setVisibility(View.GONE);
                            cancelNeverStopSaleTV.setVisibility(View.GONE);
                        } else if (saleStatus == 1) {
                            bottomLL.setVisibility(View.VISIBLE);
                            setCanSaleTV.setVisibility(View.VISIBLE);
                            bottomLineView1.setVisibility(View.VISIBLE);
                            setNoCanSaleTV.setVisibility(View.VISIBLE);
                            bottomLineView2.setVisibility(View.GONE);
                            setNeverStopSaleTV.setVisibility(View.GONE);
                            bottomLineView3.setVisibility(View.GONE);
                            cancelNeverStopSaleTV.setVisibility(View.GONE);
                        } else if (saleStatus == 2) {
                            bottomLL.setVisibility(View.GONE);
                            // With the bar hidden for filter 2, batch choosing is switched off
                            // too; selectTopFilterOptionSkip switches it back on when another
                            // filter is chosen.
                            setBatchManageChoose(false);//添加非可操作状态
                        } else {
                            bottomLL.setVisibility(View.GONE);
                        }
                    } else {
                        bottomLL.setVisibility(View.VISIBLE);
                        setCanSaleTV.setVisibility(View.VISIBLE);
                        bottomLineView1.setVisibility(View.VISIBLE);
                        setNoCanSaleTV.setVisibility(View.VISIBLE);
                        bottomLineView2.setVisibility(View.GONE);
                        setNeverStopSaleTV.setVisibility(View.GONE);
                        bottomLineView3.setVisibility(View.GONE);
                        cancelNeverStopSaleTV.setVisibility(View.GONE);
                    }
                }
            } else {
                if (isHaveStopSaleAuth) {
                    if (saleStatus != -1) {
                        if (saleStatus == 0 || saleStatus == 1) {
                            bottomLL.setVisibility(View.VISIBLE);
                            setCanSaleTV.setVisibility(View.GONE);
                            bottomLineView1.setVisibility(View.GONE);
                            setNoCanSaleTV.setVisibility(View.GONE);
                            bottomLineView2.setVisibility(View.GONE);
                            setNeverStopSaleTV.setVisibility(View.VISIBLE);
                            bottomLineView3.setVisibility(View.GONE);
                            cancelNeverStopSaleTV.setVisibility(View.GONE);
                        } else if (saleStatus == 2) {
                            bottomLL.setVisibility(View.VISIBLE);
                            setCanSaleTV.setVisibility(View.GONE);
                            bottomLineView1.setVisibility(View.GONE);
                            setNoCanSaleTV.setVisibility(View.GONE);
                            bottomLineView2.setVisibility(View.GONE);
                            setNeverStopSaleTV.setVisibility(View.GONE);
                            bottomLineView3.setVisibility(View.GONE);
                            cancelNeverStopSaleTV.setVisibility(View.VISIBLE);
                        } else {
                            bottomLL.setVisibility(View.GONE);
                        }
                    } else {
                        bottomLL.setVisibility(View.VISIBLE);
                        setCanSaleTV.setVisibility(View.GONE);
                        bottomLineView1.setVisibility(View.GONE);
                        setNoCanSaleTV.setVisibility(View.GONE);
                        bottomLineView2.setVisibility(View.GONE);
                        setNeverStopSaleTV.setVisibility(View.VISIBLE);
                        bottomLineView3.setVisibility(View.VISIBLE);
                        cancelNeverStopSaleTV.setVisibility(View.VISIBLE);
                    }
                } else {
                    bottomLL.setVisibility(View.GONE);
                }
            }
        }
    }

    //弹出底部操作按钮弹框
    private void showBottomOperationBtnPopupWindow(int type, TextView btnView){
        // Each type yields two sub-actions with codes 2*type-1 and 2*type. For example, type 3
        // gives 5 (shield offline price) and 6 (receive offline price). The click handler in
        // showBottomMoreBtnPopupWindow dispatches on these codes. An unknown type leaves the list
        // empty, and the popup still opens.
        List<OperationInfo> moreBtnList = new ArrayList<>(2);
        if(type == 1){//设置售卖状态
            OperationInfo moreBtnInfo = new OperationInfo();
            moreBtnInfo.btnCode = 1;
            moreBtnInfo.btnName = "全平台可售";
            moreBtnList.add(moreBtnInfo);
            moreBtnInfo = new OperationInfo();
            moreBtnInfo.btnCode = 2;
            moreBtnInfo.btnName = "全平台不可售";
            moreBtnList.add(moreBtnInfo);
        }else if(type == 2){//设置永久停售
            OperationInfo moreBtnInfo = new OperationInfo();
            moreBtnInfo.btnCode = 3;
            moreBtnInfo.btnName = "取消永久停售";
            moreBtnList.add(moreBtnInfo);
            moreBtnInfo = new OperationInfo();
            moreBtnInfo.btnCode = 4;
            moreBtnInfo.btnName = "设永久停售";
            moreBtnList.add(moreBtnInfo);
        }else if(type == 3){//屏蔽/接收价格
            OperationInfo moreBtnInfo = new OperationInfo();
            moreBtnInfo.btnCode = 5;
            moreBtnInfo.btnName = "屏蔽线下价格";
            moreBtnList.add(moreBtnInfo);
            moreBtnInfo = new OperationInfo();
            moreBtnInfo.btnCode = 6;
            moreBtnInfo.btnName = "接收线下价格";
            moreBtnList.add(moreBtnInfo);
        }else if(type == 4){//启用/停用库存
            OperationInfo moreBtnInfo = new OperationInfo();
            moreBtnInfo.btnCode = 7;
            moreBtnInfo.btnName = "启用线下库存";
            moreBtnList.add(moreBtnInfo);
            moreBtnInfo = new OperationInfo();
            moreBtnInfo.btnCode = 8;
            moreBtnInfo.btnName = "停用线下库存";
            moreBtnList.add(moreBtnInfo);
        }
        showBottomMoreBtnPopupWindow(btnView, moreBtnList);
    }

    /**
     * Inflates a fresh popup 130dp wide and places it at the button's window position, raised by a
     * fixed 90dp rather than by the popup's measured height. It is made focusable and
     * outside-touchable and given a background drawable, so a tap outside closes it.
     */
    private void showBottomMoreBtnPopupWindow(TextView btnView, final List<OperationInfo> moreBtnList){
        popwindowLayout = LayoutInflater.from(this).inflate(R.layout.layout_bottom_operation_btn_popup, null);
        final int[] location = new int[2];
        btnView.getLocationInWindow(location);
        mPopupWindow = new PopupWindow(popwindowLayout, DPPXUtils.dip2px(BaseApplication.getInstance(), 130), ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.showAtLocation(btnView, Gravity.TOP | Gravity.START, location[0], location[1]- DPPXUtils.dip2px(GoodsBatchManageActivity.this,90));
        ListView actionBtnListView = (ListView) popwindowLayout.findViewById(R.id.actionBtnLV);
        final BottomBtnAdapter moreTitleAdapter = new BottomBtnAdapter(moreBtnList);
        actionBtnListView.setAdapter(moreTitleAdapter);
        actionBtnListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // On a tap the popup closes first, then the code maps to a setter. Codes 1 and 2
                // set sellable (1) or not sellable (0); 3 and 4 cancel (0) or set (1) the
                // permanent stop. Codes 5 and 6 shield (1) or receive (0) the offline price, and 7
                // and 8 enable (0) or disable (1) offline stock. Each setter checks the selection
                // and opens a dialog before any request is sent.
                if(position < moreBtnList.size()){
                    mPopupWindow.dismiss();
                    OperationInfo moreBtnInfo = moreBtnList.get(position);
                    switch (moreBtnInfo.btnCode){
                        case 1:
                            setSaleStatus(1);
                            break;
                        case 2:
                            setSaleStatus(0);
                            break;
                        case 3:
                            setNeverStopSaleStatus(0);
                            break;
                        case 4:
                            setNeverStopSaleStatus(1);
                            break;
                        case 5:
                            setShieldReceivePrice(1);
                            break;
                        case 6:
                            setShieldReceivePrice(0);
                            break;
                        case 7:
                            setShieldReceiveStock(0);
                            break;
                        case 8:
                            setShieldReceiveStock(1);
                            break;

                    }
                }

            }
        });


        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * param 1 shields the offline price and param 0 receives it. Shielding maps to dialog code 10,
     * which sends syncFlag 2; receiving maps to code 11, which sends syncFlag 1. Example: popup
     * code 5 gives param 1, then dialog code 10, then requestSetShieldReceivePrice(2).
     */
    private void setShieldReceivePrice(int param){
        // Refills skuIdList from the current selection; if the result is empty, the method stops
        // here with a toast and opens no dialog.
        assembleRequestParams();
        if (skuIdList.size() == 0) {
            ToastUtil.show("请至少选择一个商品");
            return;
        }
        //1：屏蔽线下价格 0：接收线下价格
        int logicCode = param == 1 ? 10 : 11;
        showHintDialog(logicCode, "确定对这" + getSelectedProductCount() + "个商品操作" + (param == 1 ? "屏蔽线下价格" : "接收线下价格") + "吗？");
    }

    /**
     * param is the inverse of erpStkRecv. param 1 (disable, popup code 8) goes to dialog code 13
     * and sends 0; param 0 (enable, popup code 7) goes to code 12 and sends 1.
     */
    private void setShieldReceiveStock(int param){
        assembleRequestParams();
        if (skuIdList.size() == 0) {
            ToastUtil.show("请至少选择一个商品");
            return;
        }
        //接口接收的erpStkRecv 0停用线下库存 1启用
        int logicCode = param == 1 ? 13 : 12;
        showHintDialog(logicCode, "确定对这" + getSelectedProductCount() + "个商品操作" + (param == 1 ? "停用线下库存" : "启用线下库存") + "吗？");
    }

    /**
     * Zero width with weight 1 makes the generated buttons share the row width equally, while the
     * dividers have no weight and keep their fixed width.
     */
    private TextView createTextView(String title){
        TextView textview = new TextView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        textview.setLayoutParams(layoutParams);
        textview.setGravity(Gravity.CENTER);
        textview.setTextSize(13);
        textview.setTextColor(getResources().getColor(R.color.white));
        textview.setText(title);
        return textview;
    }



    /**
     * The divider is a plain TextView sized 1dp by 20dp, converted to pixels for the device, with
     * a solid background colour.
     */
    private TextView createViewLine(){
        TextView textView = new TextView(this);
        textView.setWidth(DPPXUtils.dip2px(this, 1));
        textView.setHeight(DPPXUtils.dip2px(this, 20));
        textView.setBackgroundColor(getResources().getColor(R.color.color_b31D81FC));
        return textView;
    }
    /**
     * Runs on the main thread for each BatchManageUpdate event and only refreshes the bottom
     * count; the selection list itself is not touched here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BatchManageUpdate batchManageUpdate) {
        if (batchManageUpdate != null) {
            updateBottomSelectedCount();
        }
    }

    /**
     * The legacy buttons call the same setters with the same values as popup codes 1, 2, 4 and 3
     * respectively.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.setCanSaleTV) {//设置全平台可售
            setSaleStatus(1);

        } else if (i == R.id.setNoCanSaleTV) {//设置全平台不可售
            setSaleStatus(0);

        } else if (i == R.id.setNeverStopSaleTV) {//设置永久停售
            setNeverStopSaleStatus(1);

        } else if (i == R.id.cancelNeverStopSaleTV) {//取消永久停售
            setNeverStopSaleStatus(0);

        }
    }

    /**
     * param 1 sets the permanent stop and param 0 cancels it. When setting while
     * setStopSellingReason is 1, a SetStopSaleDialog replaces the prompt and refreshes the page
     * through its callback. It receives the skuIdList field object, which the next
     * assembleRequestParams call empties and refills. Otherwise dialog codes 5 and 6 lead to
     * requestSetNeverStopSaleStatus(1) and (0).
     */
    private void setNeverStopSaleStatus(int param) {
        assembleRequestParams();
        if (skuIdList.size() == 0) {
            ToastUtil.show("请至少选择一个商品");
            return;
        }
        if(param == 1 && setStopSellingReason == 1){
            new SetStopSaleDialog(this, getSelectedProductCount(), 1, skuIdList, mSaleStatus, new DialogActionFinishCallback() {
                @Override
                public void callback(List<ProductInfoVO> updateList, BaseResult baseResult) {
                    ToastUtil.show("设永久停售处理中，请稍后刷新页面查询结果");
                    refreshPageView();
                }
            }).show();
        }else{
            int logicCode = param == 1 ? 5 : 6;
            showHintDialog(logicCode, "确定对这" + getSelectedProductCount() + "个商品操作" + (param == 1 ? "设永久停售" : "取消永久停售") + "吗？");
        }

    }

    /**
     * 设置永久停售或取消永久停售
     *
     * @param param
     */
    private void requestSetNeverStopSaleStatus(int param) {
        // Sends skuIdList as it stands when the dialog is confirmed, together with the current
        // mSaleStatus filter. On code 0 it toasts and clears the selection through
        // refreshPageView. Any other code shows the server message, and a null result only hides
        // the progress dialog.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.batchSetOrCancelNeverStopSale(skuIdList, null,  param,  mSaleStatus), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult baseResult) {
                hideProgressDialog();
                if (baseResult != null) {
                    if (baseResult.code == 0) {
                        ToastUtil.show((param == 1 ? "设永久停售" : "取消永久停售") + "处理中，请稍后刷新页面查询结果");
                        refreshPageView();
                    } else {
                        ToastUtil.show(baseResult.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, int statusCode, String content) {
                hideProgressDialog();
                ToastUtil.show(content);
            }
        });
    }

    //批量设置线下接收/屏蔽价格
    private void requestSetShieldReceivePrice(int syncFlag) {
        // Builds one entry per selected skuId, each parsed back from its string form and carrying
        // the same syncFlag: 2 shields and 1 receives, matching the toast below. Success and
        // failure are handled as in the other requests.
        PriceShieldReceiveRequest request = new PriceShieldReceiveRequest();
        List<PriceShieldReceiveRequest.GoodsShieldReceive> shieldReceiveList = new ArrayList<>();
        for (int i = 0; i < skuIdList.size(); i++) {
            PriceShieldReceiveRequest.GoodsShieldReceive shieldReceive = new PriceShieldReceiveRequest.GoodsShieldReceive();
            shieldReceive.skuId = Long.parseLong(skuIdList.get(i));
            shieldReceive.syncFlag = syncFlag;
            shieldReceiveList.add(shieldReceive);
        }
        request.syncPriceList = shieldReceiveList;
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.setGoodsShieldReceivePrice(request), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult baseResult) {
                hideProgressDialog();
                if (baseResult != null) {
                    if (baseResult.code == 0) {
                        ToastUtil.show((syncFlag == 1 ? "接收线下价格" : "屏蔽线下价格")  + "处理中，请稍后刷新页面查询结果");
                        refreshPageView();
                    } else {
                        ToastUtil.show(baseResult.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, int statusCode, String content) {
                hideProgressDialog();
                ToastUtil.show(content);
            }
        });
    }

    //批量设置线下启用/停用库存
    private void requestSetShieldReceiveStock(int erpStkRecv) {
        // Builds one entry per selected skuId, each carrying the skuId, erpStkRecv and the
        // selected store's station id.
        StockShieldReceiveRequest request = new StockShieldReceiveRequest();
        List<StockShieldReceiveRequest.GoodsShieldReceive> data = new ArrayList<>();
        for (int i = 0; i < skuIdList.size(); i++) {
            StockShieldReceiveRequest.GoodsShieldReceive shieldReceive = new StockShieldReceiveRequest.GoodsShieldReceive();
            // The store is looked up again for every skuId, so each entry carries the station
            // selected at the moment of sending.
            shieldReceive.stationNo = CommonUtils.getSelectedStoreInfo().stationId;
            shieldReceive.skuId = Long.parseLong(skuIdList.get(i));
            shieldReceive.erpStkRecv = erpStkRecv;
            data.add(shieldReceive);
        }
        request.list = data;
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.setGoodsShieldReceiveStock(request), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult baseResult) {
                hideProgressDialog();
                if (baseResult != null) {
                    if (baseResult.code == 0) {
                        ToastUtil.show((erpStkRecv == 0 ? "停用线下库存" : "启用线下库存")  + "处理中，请稍后刷新页面查询结果");
                        refreshPageView();
                    } else {
                        ToastUtil.show(baseResult.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, int statusCode, String content) {
                hideProgressDialog();
                ToastUtil.show(content);
            }
        });
    }

    /**
     * Clears the selection and every category counter before redrawing, so after an action
     * succeeds the top all-select view, the adapters and the count all show nothing selected.
     */
    private void refreshPageView() {
        //清除缓存数据
        clearCacheData();
        //刷新上面全部选择View
        updateTopAllSelectView();
        //刷新一级分类
        if (categoryAdapter != null) {
            categoryAdapter.notifyDataSetChanged();
        }
        //刷新商品列表
        if(productAdapter != null){
            productAdapter.notifyDataSetChanged();
        }
        if(thirdCategoryAdapter != null){
            thirdCategoryAdapter.notifyDataSetChangedHF();
        }
        //刷新底部数量显示
        updateBottomSelectedCount();
    }

    /**
     * 设置商品售卖或者不可售
     *
     * @param param
     */
    private void setSaleStatus(int param) {
        // param 1 makes items sellable on all platforms and param 0 makes them not sellable.
        // Setting not sellable while setStopSellingReason is 1 opens AllplatformStopSaleDialog
        // with the skuIdList field instead of the prompt. Otherwise dialog codes 3 and 4 lead to
        // requestSetSaleStatus(1) and (0).
        assembleRequestParams();
        if (skuIdList.size() == 0) {
            ToastUtil.show("请至少选择一个商品");
            return;
        }
        if(param == 0 && setStopSellingReason == 1){
            //全平台不可售弹框
           new AllplatformStopSaleDialog(this, getSelectedProductCount(), 1, skuIdList, mSaleStatus, new DialogActionFinishCallback() {
               @Override
               public void callback(List<ProductInfoVO> updateList, BaseResult baseResult) {
                   ToastUtil.show("全平台不可售处理中，请稍后刷新页面查询结果");
                   refreshPageView();
               }
           }).show();
        }else{
            int logicCode = param == 1 ? 3 : 4;
            showHintDialog(logicCode, "确定对这" + getSelectedProductCount() + "个商品操作" + (param == 1 ? "全平台可售" : "全平台不可售") + "吗？");
        }

    }

    //售卖状态的更新操作
    private void requestSetSaleStatus(final int param){
        // Sends the selected skuIds with the current mSaleStatus. On code 0 it toasts and clears
        // the selection through refreshPageView; on another code it shows baseResult.msg, and on
        // failure it shows the response content.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.batchSetAllPlatformSale(skuIdList, null, param, mSaleStatus), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult baseResult) {
                hideProgressDialog();
                if (baseResult != null) {
                    if (baseResult.code == 0) {
                        ToastUtil.show((param == 1 ? "全平台可售" : "全平台不可售") + "处理中，请稍后刷新页面查询结果");
                        refreshPageView();
                    } else {
                        ToastUtil.show(baseResult.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, int statusCode, String content) {
                hideProgressDialog();
                ToastUtil.show(content);
            }
        });
    }

    /**
     * Resets isAllSelect and selectedTotalCount at all three category levels, empties the
     * selection list and clears isSelect on every shown product. The category lists themselves and
     * skuIdList are left as they are.
     */
    private void clearCacheData() {
        //处理各级分类的选择信息,并不处理分类列表
        if (categoryList != null && categoryList.size() > 0) {
            for (int i = 0, size = categoryList.size(); i < size; i++) {
                ProductCategoryVO productCategoryVO = categoryList.get(i);
                productCategoryVO.isAllSelect = false;
                productCategoryVO.selectedTotalCount = 0;
                if (productCategoryVO.children != null && productCategoryVO.children.size() > 0) {
                    for (int j = 0, secondSize = productCategoryVO.children.size(); j < secondSize; j++) {
                        ProductCategoryVO productCategoryVO2 = productCategoryVO.children.get(j);
                        productCategoryVO2.isAllSelect = false;
                        productCategoryVO2.selectedTotalCount = 0;
                        if (productCategoryVO2.children != null && productCategoryVO2.children.size() > 0) {
                            for (int k = 0, thirdSize = productCategoryVO2.children.size(); k < thirdSize; k++) {
                                ProductCategoryVO productCategoryVO3 = productCategoryVO2.children.get(k);
                                productCategoryVO3.isAllSelect = false;
                                productCategoryVO3.selectedTotalCount = 0;
                            }
                        }
                    }
                }

            }
        }
        //处理结构化保存的商品信息List
        if (selectedProductInfoList != null && selectedProductInfoList.size() > 0) {
            selectedProductInfoList.clear();
        }

        if(productList != null && productList.size() > 0){
            for(int i=0;i<productList.size();i++){
                productList.get(i).isSelect = false;
            }
        }
    }

    /**
     * Rebuilds skuIdList in selection order, one string per selected entry. A null or empty
     * selection leaves the list empty, which every caller reports with a toast.
     */
    private void assembleRequestParams() {
        clearRequestParams();
        if (selectedProductInfoList != null && selectedProductInfoList.size() > 0) {
            for (int i = 0, size = selectedProductInfoList.size(); i < size; i++) {
                ProductInfoVO productInfoVO = selectedProductInfoList.get(i);
                skuIdList.add(String.valueOf(productInfoVO.skuId));
            }
        }
    }

    private void clearRequestParams() {
        if (skuIdList.size() > 0) {
            skuIdList.clear();
        }
    }

    /**
     * Opens a two-button prompt in which only the right button acts, dispatching on dialogType.
     * Codes -1 to 2 clear the selection and click the matching filter view; 3 and 4 set sale
     * status; 5 and 6 set or cancel the permanent stop; 7 closes the page. Codes 10 and 11 shield
     * or receive the offline price, and 12 and 13 enable or disable offline stock. Any other type
     * does nothing on confirm.
     */
    private void showHintDialog(final int dialogType, String content) {
        mCommonDialog = new CommonTitleDialog(this, "提示", content, "取消", "确定", new DialogTwoBtnInterface() {
            @Override
            public void rightBtnInterface() {
                switch (dialogType) {
                    //切换顶部售卖状态筛选，与筛选项的状态值保持一致
                    case -1:
                        clearCacheData();
                        // The selection is emptied before the click, so if the click reaches
                        // selectTopFilterOptionSkip, it no longer finds a selection.
                        allLL.performClick();
                        break;
                    case 0:
                        clearCacheData();
                        noSaleLL.performClick();
                        break;
                    case 1:
                        clearCacheData();
                        canSaleLL.performClick();
                        break;
                    case 2:
                        clearCacheData();
                        neverStopSaleLL.performClick();
                        break;
                    //设置可售或不可售
                    case 3:
                        requestSetSaleStatus(1);
                        break;
                    case 4:
                        requestSetSaleStatus(0);
                        break;
                    //设置或取消永久停售
                    case 5:
                        requestSetNeverStopSaleStatus(1);
                        break;
                    case 6:
                        requestSetNeverStopSaleStatus(0);
                        break;
                    case 7:
                        //放弃已选择商品，关闭页面
                        finish();
                        break;
                    case 10:
                        requestSetShieldReceivePrice(2);
                        break;
                    case 11:
                        requestSetShieldReceivePrice(1);
                        break;
                    case 12:
                        requestSetShieldReceiveStock(1);
                        break;
                    case 13:
                        requestSetShieldReceiveStock(0);
                        break;

                }
            }

            @Override
            public void leftBtnInterface() {

            }
        });
        mCommonDialog.show();
    }

    /**
     * Dismisses the prompt if it is still showing and drops the reference, so a later call finds
     * nothing to close.
     */
    private void hideHintDialog() {
        if (mCommonDialog != null) {
            if (mCommonDialog.isShowing()) {
                mCommonDialog.dismiss();
            }
            mCommonDialog = null;
        }
    }

    /**
     * Closes any open confirmation prompt when the page stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        hideHintDialog();
    }

    /**
     * goBack and onBackPressed both route through closePage, so either way of leaving asks first
     * when items are selected.
     */
    @Override
    protected void goBack() {
        closePage();
    }

    /**
     * With items selected, asks before leaving through dialog type 7, which calls finish on
     * confirm; otherwise finishes at once.
     */
    private void closePage() {
        if (selectedProductInfoList != null && selectedProductInfoList.size() > 0) {
            showHintDialog(7, "您已选择" + getSelectedProductCount() + "个商品，离开后将取消选择，确认继续吗？");
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        closePage();
    }
}
