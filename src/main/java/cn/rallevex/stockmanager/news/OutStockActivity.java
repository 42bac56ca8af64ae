/*
 * Shows the out-of-stock warning list for the selected store, lets the user check products and
 * turns the checked ones into a replenishment order. Every reload goes through autoRefresh, which
 * triggers the pull-to-refresh control, whose handler calls getStockWarningProducts to build the
 * query from the search box and the filter lists returned by OutStockFilterActivity. productList
 * is shared with OutStockAdapter, and the isCheck flags on its items are the selection; selectNum
 * caches their count and setData redraws the footer and list from both. The scanner and filter
 * screens report back through onActivityResult with request codes 99 and 112.
 */
package cn.rallevex.stockmanager.news;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.SkuLevelVO;
import cn.rallevex.scaffold.flutter.PageRouter;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.MyItemDecoration;
import cn.rallevex.scaffold.zxing.CaptureActivity;
import cn.rallevex.stockmanager.PlatformNetRequest;
import cn.rallevex.stockmanager.entity.CreateWarehouseInRequest;
import cn.rallevex.stockmanager.entity.SkuCategoryInfoVO;
import cn.rallevex.stockmanager.entity.StringResult;
import cn.rallevex.stockmanager.listener.DialogTwoBtnListener;
import cn.rallevex.stockmanager.listener.HandleTwoIntListener;
import cn.rallevex.stockmanager.util.ButtonUtil;
import cn.rallevex.stockmanager.widget.CommonAlertDialog;
import cn.rallevex.stockmanager.widget.SearchLayoutOutStock;
import cn.rallevex.stockmanager.widget.WrapContentLinearLayoutManager;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.SharePreferencesUtils;

import java.util.ArrayList;
import java.util.List;

//缺货预警
public class OutStockActivity extends BaseActivity {
    ImageView checkImg;
    TextView allCheckTv, checkNumTv;
    Button createBtn;
    ConstraintLayout viewScan, viewFilter;
    SearchLayoutOutStock searchLayout;
    PtrClassicFrameLayout ptrFrameLayout;
    RecyclerView recyclerView;
    CommonAlertDialog alertDialog;
    OutStockFilterDialog outStockFilterDialog;
    String upcCode = "";
    OutStockAdapter myAdapter;
    /**
     * Number of products whose isCheck is set; updateSelectNum reads only this counter, so each
     * place that changes flags also resets or recounts it before calling setData.
     */
    int selectNum = 0;
    List<ProductMessageVO> productList = new ArrayList<>();
    /**
     * skuIds that were checked before a reload, used to check the same products again once the new
     * list arrives.
     */
    List<Long> currentSelectProduct = new ArrayList<>();
    /**
     * Filter state passed to and returned from OutStockFilterActivity; only entries with isCheck
     * set become request values in getStockWarningProducts.
     */
    List<SkuLevelVO> listType = new ArrayList<>();
    List<SkuLevelVO> listSaleLevel = new ArrayList<>();
    List<SkuCategoryInfoVO> listCategory = new ArrayList<>();
    String departmentNo = "";
    /**
     * Row callback from OutStockAdapter: type 0 toggles the row's check mark, any other type opens
     * the product detail page.
     */
    private HandleTwoIntListener listener = new HandleTwoIntListener() {

        @Override
        public void onHandle(int type, int position) {
            if (type == 0) {
                // Drops positions that no longer exist, for example a tap delivered while a reload
                // has just cleared the list.
                if (position < 0 || position >= productList.size()) return;
                if (productList.get(position).isCheck) {
                    productList.get(position).isCheck = false;
                } else {
                    productList.get(position).isCheck = true;
                }
                // Recounts every flag instead of adding or subtracting one, so selectNum cannot
                // drift from the list; with 3 of 5 checked, unchecking one yields 2.
                int num = 0;
                int size = productList.size();
                for (int i = 0; i < size; i++) {
                    if (productList.get(i).isCheck) {
                        num++;
                    }
                }
                selectNum = num;
                setData();
            } else {
                // Same bounds check as the toggle branch.
                if (position < 0 || position >= productList.size()) return;
                String skuId = String.valueOf(productList.get(position).skuId);
                // Opens the goods detail page through a route URL carrying the row's skuId.
                PageRouter.openPageByUrl(OutStockActivity.this, "openPage://flutterPage_goods_detail?query_sku_id=" + skuId + "&fromType=2");
            }
        }
    };

    @Override
    public void setTopTitle() {
        setTopTitle("缺货预警");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {   //把操作放在用户点击的时候
            View v = getCurrentFocus();      //得到当前页面的焦点,ps:有输入框的页面焦点一般会被输入框占据
            if (isShouldHideInput(v, ev)) { //判断用户点击的是否是输入框以外的区域
                Boolean b = hideInputMethod(this, v);   //收起键盘
                if (b) {
                    //这里不继续传递down事件，以免边界盲区，误造成ACTION_DOWN和ACTION_UP不在同一位置
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    //收起软键盘，返回是否成功收起
    public static Boolean hideInputMethod(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Called from dispatchTouchEvent only after isShouldHideInput has returned true, which
            // needs v to be a non-null EditText; the result is what the input method manager
            // reports for the hide request.
            return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return false;
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，点击的是输入框区域时保留点击EditText的事件
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            // Window coordinates of the field's top-left corner, compared against the touch point,
            // which at activity level is also window-relative.
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // Strict comparisons put a touch exactly on the border outside; for a field at left
            // 100 and width 200, x 150 keeps the keyboard while x 300 hides it.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditText上，和用户用轨迹球选择其他的焦点
        return false;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.stock_activity_outstock;
    }

    @Override
    public void init() {
        // Clears the key_news_stock preference whenever init runs.
        SharePreferencesUtils.writeBooleanConfig("key_news_stock", false, this);

        createBtn = (Button) findViewById(R.id.createBtn);
        viewScan = (ConstraintLayout) findViewById(R.id.viewScan);
        viewFilter = (ConstraintLayout) findViewById(R.id.viewFilter);
        checkImg = (ImageView) findViewById(R.id.checkImg);
        allCheckTv = (TextView) findViewById(R.id.allCheckTv);
        checkNumTv = (TextView) findViewById(R.id.checkNumTv);
        searchLayout = (SearchLayoutOutStock) findViewById(R.id.searchLayout);
        searchLayout.setInputHintMsg("请输入或扫描SKU/条形码");
        searchLayout.setInputEtFlag(false);
        searchLayout.setBackVisible(true);
        searchLayout.setIsOnlyNumber(true);
        // The search widget reports its back button as the text &back%, so that value closes the
        // screen; any other text becomes the search and starts a reload.
        searchLayout.setListener(text -> {
            if ("&back%".equals(String.valueOf(text))) {
                finish();
            } else {
                upcCode = String.valueOf(text);
                autoRefresh();
            }
        });
        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameLayout);
        // The whole list comes back in one request, so only pull-down refresh is used.
        ptrFrameLayout.setLoadMoreEnable(false);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new MyItemDecoration(SSApplication.getInstance(), 0.5f, com.jd.appbase.R.color.color_gray_f5f5f5));
        // The adapter holds productList itself; the list is only ever cleared and refilled in
        // place, never reassigned, so the adapter keeps seeing current data.
        myAdapter = new OutStockAdapter(this, productList, listener);
        recyclerView.setAdapter(myAdapter);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getStockWarningProducts();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling down only starts a refresh when the RecyclerView is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }
        });
        // getCheck casts this tag to boolean, so it must be set before any select-all click can be
        // handled.
        checkImg.setTag(false);
        autoRefresh();
    }

    @Override
    public void setListenerForWidget() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ButtonUtil.isFastDoubleClick()) return;
                switch (v.getId()) {
                    case R.id.viewScan://扫码
                        goCaptureActivity();
                        break;
                    // The count text, the label and the checkbox act as one select-all toggle,
                    // driven by the checkbox tag that updateSelectNum keeps current.
                    case R.id.checkNumTv:
                        if (getCheck()) {//取消全选
                            selectNoList();
                        } else {//全选
                            selectAllList();
                        }
                        break;
                    case R.id.allCheckTv:
                        if (getCheck()) {//取消全选
                            selectNoList();
                        } else {//全选
                            selectAllList();
                        }
                        break;
                    case R.id.checkImg:
                        if (getCheck()) {//取消全选
                            selectNoList();
                        } else {//全选
                            selectAllList();
                        }
                        break;
                    case R.id.createBtn:
                        // Does nothing when nothing is checked; the request carries the checked
                        // ProductMessageVO objects as its productDTOList.
                        if (selectNum > 0) {
                            CreateWarehouseInRequest request = new CreateWarehouseInRequest();
                            request.stationId = String.valueOf(CommonUtils.getSelectedStoreInfo().stationId);
                            request.productDTOList = new ArrayList<>();
                            int size = productList.size();
                            for (int i = 0; i < size; i++) {
                                if (productList.get(i).isCheck) {
                                    request.productDTOList.add(productList.get(i));
                                }
                            }
                            createWarehouseIn(request);
                        }
                        break;
                    case R.id.viewFilter://筛选
                        Intent intent = new Intent(OutStockActivity.this, OutStockFilterActivity.class);
                        // The raw casts hold because these lists start as ArrayList and are only
                        // replaced by getParcelableArrayListExtra results.
                        intent.putParcelableArrayListExtra("listType", (ArrayList) listType);
                        intent.putParcelableArrayListExtra("listSaleLevel", (ArrayList) listSaleLevel);
                        intent.putParcelableArrayListExtra("listCategory", (ArrayList) listCategory);
                        intent.putExtra("departmentNo", departmentNo);
                        // Brings an already running filter screen to the front instead of starting
                        // another one; its result comes back under 112.
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivityForResult(intent, 112);
                        break;
                }
            }
        };
        allCheckTv.setOnClickListener(listener);
        checkNumTv.setOnClickListener(listener);
        createBtn.setOnClickListener(listener);
        viewScan.setOnClickListener(listener);
        viewFilter.setOnClickListener(listener);
        checkImg.setOnClickListener(listener);
    }

    public void selectNoList() {
        // An empty list leaves selectNum and the footer untouched.
        if (productList != null && productList.size() > 0) {
            int size = productList.size();
            for (int i = 0; i < size; i++) {
                productList.get(i).isCheck = false;
            }
            selectNum = 0;
            setData();
        }
    }

    public void selectAllList() {
        if (productList != null && productList.size() > 0) {
            int size = productList.size();
            for (int i = 0; i < size; i++) {
                productList.get(i).isCheck = true;
            }
            // Every row is now checked, so the count equals the list size and updateSelectNum
            // shows the box as checked.
            selectNum = productList.size();
            setData();
        }
    }

    public void setCheck(boolean isChecked) {
        // The tag is the state getCheck reads; the image only mirrors it.
        checkImg.setTag(isChecked);
        if (isChecked) {
            checkImg.setBackgroundResource(R.mipmap.ic_prepick_checked);
        } else {
            checkImg.setBackgroundResource(R.mipmap.ic_check_normal);
        }
    }

    public void updateSelectNum() {
        // Three cases: none checked hides the counter and unchecks the box, all checked shows the
        // count with the box checked, and anything between shows the count with the box unchecked;
        // with 5 rows, 2 selected gives 已选（2） and an empty box.
        if (selectNum <= 0) {
            checkNumTv.setText("已选（" + selectNum + "）");
            checkNumTv.setVisibility(View.GONE);
            setCheck(false);
        } else if (selectNum >= productList.size()) {
            checkNumTv.setVisibility(View.VISIBLE);
            checkNumTv.setText("已选（" + selectNum + "）");
            setCheck(true);
        } else {
            checkNumTv.setVisibility(View.VISIBLE);
            checkNumTv.setText("已选（" + selectNum + "）");
            setCheck(false);
        }

        // Only the button's look changes; the click handler checks selectNum again before sending
        // anything.
        if (selectNum > 0) {
            createBtn.setBackgroundResource(R.drawable.bg_blue_gradient);
        } else {
            createBtn.setBackgroundResource(R.drawable.bg_gradient_gray_outstock);
        }
    }

    public boolean getCheck() {
        // Unboxes the Boolean tag set in init and setCheck.
        return (boolean) checkImg.getTag();
    }

    @Override
    protected void rightTextAction() {
        super.rightTextAction();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) { //如果返回码是可以用的
            if (requestCode == 99) {
                upcCode = data.getStringExtra("upcCode");
                // The query reads the SKU from the search box, not from upcCode, so the scanned
                // code must be written into the box for the reload to use it.
                searchLayout.setInputText(upcCode);
                autoRefresh();
            } else if (requestCode == 112) {
                // Replaces the filter state with the returned lists; a null list is treated by
                // getStockWarningProducts as no filter.
                listType = data.getParcelableArrayListExtra("listType");
                listSaleLevel = data.getParcelableArrayListExtra("listSaleLevel");
                listCategory = data.getParcelableArrayListExtra("listCategory");
                departmentNo = data.getStringExtra("departmentNo");
                // A type extra of 1 stores the filters without reloading; a missing extra or any
                // other value reloads.
                int type = data.getIntExtra("type", 0);
                if (type != 1) {
                    autoRefresh();
                }
            }
        }
    }

    private void goCaptureActivity() {
        Intent intent = new Intent(this, CaptureActivity.class);
        // The scanned code comes back as the upcCode extra under request code 99.
        intent.putExtra("originFlag", 4);
        startActivityForResult(intent, 99);
    }

    public void autoRefresh() {
        // Starts the load indirectly: 200 ms later the control's own refresh runs, which shows the
        // header and calls onRefreshBegin, which fetches the list.
        ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh();
            }
        }, 200);

    }

    private void getStockWarningProducts() {
        // The counter is reset before the snapshot below; the old flags are still on productList
        // until onStart clears it.
        selectNum = 0;
        currentSelectProduct.clear();
        GetStockWarningRequest request = new GetStockWarningRequest();
        request.stationId = CommonUtils.getSelectedStoreInfo().stationId;
        request.departmentNo = departmentNo;
        request.sku = searchLayout.getInputText().trim();
        request.type = new ArrayList<>();
        request.skuLevelList = new ArrayList<>();
        request.category1List = new ArrayList<>();
        // Sends the ids of checked types; when none are checked or there is no list, it sends [0]
        // instead, so ids 1 and 2 checked give [1, 2] and nothing checked gives [0].
        if (listType != null && listType.size() >= 1) {
            int size = listType.size();
            for (int i = 0; i < size; i++) {
                SkuLevelVO item = listType.get(i);
                if (item.isCheck) {
                    request.type.add(Integer.valueOf(item.id));
                }
            }
            if (request.type.size() < 1) {
                request.type.add(0);
            }
        } else {
            request.type.add(0);
        }

        // Unlike types, sale levels and categories are sent as empty lists when none are checked.
        if (listSaleLevel != null && listSaleLevel.size() >= 1) {
            int size = listSaleLevel.size();
            for (int i = 0; i < size; i++) {
                SkuLevelVO item = listSaleLevel.get(i);
                if (item.isCheck) {
                    request.skuLevelList.add(Integer.valueOf(item.id));
                }
            }
        }

        if (listCategory != null && listCategory.size() >= 1) {
            int size = listCategory.size();
            for (int i = 0; i < size; i++) {
                SkuCategoryInfoVO item = listCategory.get(i);
                if (item.isCheck) {
                    request.category1List.add(item.category1);
                }
            }
        }

        // Snapshot of checked skuIds, taken before onStart empties the shared list.
        if (productList != null && productList.size() >= 1) {
            int size = productList.size();
            for (int i = 0; i < size; i++) {
                if (productList.get(i).isCheck) {
                    currentSelectProduct.add(productList.get(i).skuId);
                }
            }
        }

        //网络请求获取缺货预警商品列表，并保留之前的勾选状态
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getStockWarningProducts(request), ProductMessageResult.class, new HttpRequestCallBack<ProductMessageResult>() {
            @Override
            public void onStart() {
                // Clearing here empties the shared list the adapter draws, before the response
                // arrives.
                productList.clear();
            }

            @Override
            public void onSuccess(ProductMessageResult result) {
                // Ends the refresh header in every success case, including a null result.
                ptrFrameLayout.refreshComplete();
                if (result != null) {
                    if (result.code == 0) {
                        if (result.result != null && result.result.size() > 0) {
                            productList.addAll(result.result);
                            // Checks again every new product whose skuId was saved; with saved
                            // [11, 42] and a new list holding 42 and 7, only 42 is checked.
                            int size = currentSelectProduct.size();
                            for (int i = 0; i < size; i++) {
                                int size1 = productList.size();
                                for (int j = 0; j < size1; j++) {
                                    if (currentSelectProduct.get(i) == productList.get(j).skuId) {
                                        productList.get(j).isCheck = true;
                                    }
                                }
                            }
                            // Rebuilt from the new list so skuIds that disappeared are dropped; in
                            // the example above selectNum becomes 1.
                            currentSelectProduct.clear();
                            int size1 = productList.size();
                            for (int j = 0; j < size1; j++) {
                                if (productList.get(j).isCheck) {
                                    currentSelectProduct.add(productList.get(j).skuId);
                                }
                            }
                            selectNum = currentSelectProduct.size();
                        } else {
                            // An empty list shows the server message; selectNum stays 0 from the
                            // reset above.
                            AlertToast(result.msg);
                        }
                    } else {
                        AlertToast(result.msg);
                    }
                }
                // Redraws for every success outcome, so the footer matches the possibly empty
                // list.
                setData();
            }

            @Override
            public void onFailure(Throwable error, int code, String msg) {
                // productList was already cleared in onStart, so a failed load leaves the screen
                // empty with a zero count.
                ptrFrameLayout.refreshComplete();
                AlertToast(msg);
                setData();
            }
        });
    }

    private void createWarehouseIn(CreateWarehouseInRequest request) {
        //网络请求用已选择的商品生成补货单
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.createWarehouseIn(request), StringResult.class, new HttpRequestCallBack<StringResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(StringResult result) {
                hideProgressDialog();
                // Code 0 means the order was created; anything else only shows the server message
                // and keeps the selection.
                if (result.code == 0) {
                    alertDialog = new CommonAlertDialog(OutStockActivity.this, new DialogTwoBtnListener() {

                        @Override
                        public void leftBtnOnClick() {
                            // Staying on the page clears the search box and every check mark, then
                            // reloads the list without a SKU search.
                            upcCode = "";
                            searchLayout.setInputText("");
                            for (int i = 0; i < productList.size(); i++) {
                                productList.get(i).isCheck = false;
                            }
                            currentSelectProduct.clear();
                            selectNum = 0;
                            autoRefresh();
                        }

                        @Override
                        public void rightBtnOnClick() {
                            // The success result string carries the new order id, which opens the
                            // order detail page before this screen closes.
                            long orderId = Long.valueOf(result.result);
                            PageRouter.openPageByUrl(OutStockActivity.this, "openPage://flutterPage_bh_order_detail?orderId=" + orderId);
                            finish();
                        }
                    });
                    alertDialog.setAlertMsg("补货单生成成功！");
                    alertDialog.setLeftBtnTxt("留在本页");
                    alertDialog.setRightBtnTxt("去备货");
                    alertDialog.setCloseBtn(false);
                    alertDialog.show();
                } else {
                    AlertToast(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int code, String msg) {
                // The progress dialog shown in onStart is hidden on failure as well as on success.
                hideProgressDialog();
                AlertToast(msg);
            }
        });
    }

    /**
     * Updates the footer first, then the list; init already creates the adapter, so normally this
     * just asks it for a full redraw.
     */
    public void setData() {
        updateSelectNum();
        if (myAdapter == null) {
            myAdapter = new OutStockAdapter(this, productList, listener);
            recyclerView.setAdapter(myAdapter);
        } else {
            myAdapter.notifyDataSetChanged();
        }
    }
}
