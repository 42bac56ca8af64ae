/*
 * Lets the user look up a SKU and pick one of its production-date batches to move into abnormal
 * stock. A typed or scanned code goes to querySkuListByUpc, which resolves it to one SKU, through
 * a product-choice dialog and for fresh items a stock-type dialog. getSkuInfo then loads that
 * SKU's details and batch list into the panels and ListView. Tapping a batch opens
 * TransferAbnormalDetailActivity with the SKU and batch data. The fields skuInfoVO, skuType,
 * stockType and produceDateStr are shared by these callbacks, and onResume reloads the last loaded
 * SKU.
 */
package cn.rallevex.stockmanager.abnormal;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.StringUtil;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.zxing.CaptureActivity;
import cn.rallevex.stockmanager.PlatformNetRequest;
import cn.rallevex.stockmanager.activity.StockBaseScanActivity;
import cn.rallevex.stockmanager.entity.Product;
import cn.rallevex.stockmanager.entity.ProductResult;
import cn.rallevex.stockmanager.listener.MutiProductListener;
import cn.rallevex.stockmanager.listener.MyListener;
import cn.rallevex.stockmanager.util.Arith;
import cn.rallevex.stockmanager.widget.MutiProductDialog;
import cn.rallevex.stockmanager.widget.OptStockTypeDialog;
import cn.rallevex.stockmanager.widget.SearchLayout;

import com.jd.appbase.network.HttpRequestCallBack;

import java.util.ArrayList;
import java.util.List;

public class TransferAbnormalActivity extends StockBaseScanActivity {

    TextView skuNameTv, skuIdTv, stockNameTv, stockQtyTv;
    SearchLayout searchLayout;
    ListView mlistview;
    View viewGrpSkuInfo, viewGrpBatchTitle;
    SkuBatchAdapter mAdapter;
    /**
     * Batches of the current SKU; replaced by the response's list, which may be null, so the item
     * click handler checks it before use.
     */
    List<AbnormalSkuBatchVO> skuBatchList;
    /**
     * Last successfully loaded SKU; while non-null, onResume reloads it and item clicks are
     * accepted.
     */
    AbnormalSkuInfoVO skuInfoVO;
    /**
     * Copied from each response; a value of 1 switches the name and quantity formatting, and it is
     * passed to the adapter and the detail screen.
     */
    public int skuType;
    private boolean isExpire;
    /**
     * Non-empty only when the launching intent carried it; it decides IsPush and whether this
     * screen closes after opening the detail screen.
     */
    private String produceDateStr; // 生产日期
    /**
     * Stays 0 until a stock-type dialog reports a choice, and is reused by every later lookup,
     * including the one in onResume.
     */
    private int stockType; // 库存类型

    @Override
    protected int getContentViewId() {
        return R.layout.stock_activity_transfer_abnormal;
    }

    @Override
    public void init() {
        assginViews();
        isExpire = getIntent().getBooleanExtra("isExpire", false);
        produceDateStr = getIntent().getStringExtra("produceDateStr");
        // Launched with a production date: the passed skuId is looked up at once with stockType
        // still at its default, and the lines below still reset the list and hide the panels.
        if (!TextUtils.isEmpty(produceDateStr)) {
            String skuId = getIntent().getStringExtra("skuId");
            searchLayout.setInputText(skuId);
            getSkuInfo(skuId, produceDateStr, stockType);
        }
        skuBatchList = new ArrayList<>();
        mlistview.setAdapter(null);
        viewGrpBatchTitle.setVisibility(View.GONE);
        viewGrpSkuInfo.setVisibility(View.GONE);
    }

    @Override
    public void setTopTitle() {
        setTopTitle("转异常");
        setRightBG(R.mipmap.right_saomaio);
    }

    @Override
    protected void rightTextAction() {
        super.rightTextAction();
        goCaptureActivity();
    }

    private void goCaptureActivity() {
        Intent intent = new Intent(this, CaptureActivity.class);
        // The scanner's answer comes back through onActivityResult under request code 99.
        intent.putExtra("originFlag", 4);
        startActivityForResult(intent, 99);
    }

    @Override
    public void setListenerForWidget() {
        mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps before a SKU has loaded or on positions outside the current batch
                // list.
                if (skuInfoVO == null || skuBatchList == null || position >= skuBatchList.size() || skuBatchList.get(position) == null) {
                    return;
                }
                Intent intent = new Intent(TransferAbnormalActivity.this, TransferAbnormalDetailActivity.class);
                intent.putExtra("skuName", skuInfoVO.skuName);
                intent.putExtra("skuId", skuInfoVO.skuId);
                intent.putExtra("goodStockQty", skuBatchList.get(position).goodStockQty);
                intent.putExtra("produceDateStr", skuBatchList.get(position).produceDateStr); // 生产日期
                // These casts require the response lists to be ArrayList instances, since
                // putStringArrayListExtra takes only that type.
                intent.putStringArrayListExtra("reasonList", (ArrayList<String>) skuInfoVO.reasonList);
                intent.putStringArrayListExtra("badReasonList", (ArrayList<String>) skuInfoVO.badReasonList);
                // IsPush is true only for a screen opened with a production date.
                if (!TextUtils.isEmpty(produceDateStr)) {
                    intent.putExtra("IsPush", true);
                } else {
                    intent.putExtra("IsPush", false);
                }
                intent.putExtra("isExpire", isExpire);
                intent.putExtra("StockType", stockType);
                intent.putExtra("skuType", skuType);
                startActivity(intent);
                // Opened with a production date, this screen closes once the detail screen starts,
                // so the user does not come back here.
                if (!TextUtils.isEmpty(produceDateStr)) {
                    finish();
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful scans with request code 99 are handled, and an empty upcCode is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 99:
                    String upcCode = data.getStringExtra("upcCode");
                    if (!TextUtils.isEmpty(upcCode)) {
                        searchLayout.setInputText(upcCode);
                        querySkuListByUpc(upcCode);
                    }
                    break;
            }
        }
    }

    /**
     * Clears the input and hides the results but keeps skuInfoVO, so the next onResume reloads the
     * previous SKU and shows the panels again.
     */
    private void reset() {
        searchLayout.setInputText("");
        viewGrpBatchTitle.setVisibility(View.GONE);
        viewGrpSkuInfo.setVisibility(View.GONE);
        mlistview.setAdapter(null);
    }

    @Override
    public void handleScanResult(String scanResult) {
        searchLayout.setInputText(scanResult);
        // Clearing the date means later detail launches send IsPush false and leave this screen
        // open.
        produceDateStr = ""; // 只有首页调整过来 带生产日期 但是输入框输入商品
        // An empty result, as sent by the error and cancel paths, clears the screen instead of
        // querying.
        if (!TextUtils.isEmpty(scanResult)) {
            querySkuListByUpc(scanResult);
        } else {
            reset();
        }
    }

    @Override
    public void handleSkuId(String skuId) {
        if (!TextUtils.isEmpty(skuId)) {
            // A "fresh" marker asks for a stock type before loading; for example "fresh1001"
            // becomes "1001", and replace removes every occurrence, not only a leading one.
            if (skuId.startsWith("fresh")) {
                final String tempSkuId = skuId.replace("fresh", "");
                OptStockTypeDialog optStockTypeDialog = new OptStockTypeDialog(this, new MyListener() {
                    @Override
                    public void onHandle(Object obj) {
                        // The dialog must deliver an Integer. The choice is stored so that
                        // onResume reloads with the same type.
                        stockType = (int) obj;
                        getSkuInfo(tempSkuId, produceDateStr, stockType);
                    }
                });
                optStockTypeDialog.show();
            } else {
                getSkuInfo(skuId, produceDateStr, stockType);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes quantities on return from the detail screen; on the first resume skuInfoVO is
        // still null, so nothing is sent.
        if (skuInfoVO != null) {
            getSkuInfo(String.valueOf(skuInfoVO.skuId), produceDateStr, stockType);
        }
    }

    private void getSkuInfo(String skuId, String produceDateStr, int stockType) {

        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getToAbnormalSkuInfo(skuId, produceDateStr, stockType),
                AbnormalSkuInfoResult.class, new HttpRequestCallBack<AbnormalSkuInfoResult>() {


                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(AbnormalSkuInfoResult result) {
                        hideProgressDialog();
                        // A code of 0 with a null result leaves the screen as it was.
                        if (result.code == 0) {
                            skuInfoVO = result.result;
                            if (skuInfoVO != null) {
                                skuType = skuInfoVO.skuType;
                                viewGrpBatchTitle.setVisibility(View.VISIBLE);
                                viewGrpSkuInfo.setVisibility(View.VISIBLE);
                                // For skuType 1 the total is passed as a string to Arith.div1000
                                // before display, and the name uses a span prefix; other types
                                // show the raw total.
                                if (skuType == 1) {
                                    skuNameTv.setText(StringUtil.getSpanStart("商品名称：", skuInfoVO.skuName));
                                    stockQtyTv.setText(getString(com.jd.appbase.R.string.abnormal_stock_qty, Arith.div1000(skuInfoVO.totalStockQty + "")));
                                } else {
                                    skuNameTv.setText(getString(com.jd.appbase.R.string.abnormal_sku_name, skuInfoVO.skuName));
                                    stockQtyTv.setText(getString(com.jd.appbase.R.string.abnormal_stock_qty, skuInfoVO.totalStockQty));
                                }

                                skuIdTv.setText(getString(com.jd.appbase.R.string.abnormal_sku_id, skuInfoVO.skuId + ""));

                                stockNameTv.setText(getString(com.jd.appbase.R.string.abnormal_stock_name, skuInfoVO.cellCode));

                                // The adapter keeps the response list itself, and item clicks
                                // index into this same list.
                                skuBatchList = skuInfoVO.abnormalSkuBatchVOList;
                                // The adapter is replaced when the batch list has entries, and cleared otherwise.
                                if (skuBatchList != null && skuBatchList.size() > 0) {
                                    mAdapter = new SkuBatchAdapter(TransferAbnormalActivity.this, skuBatchList, skuType);
                                    mlistview.setAdapter(mAdapter);
                                } else {
                                    mlistview.setAdapter(null);
                                }

                            }
                        } else {
                            // A non-zero code hides the results and shows the server message.
                            reset();
                            AlertToast(result.msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, int statusCode, String strMsg) {
                        hideProgressDialog();
                        // The input is cleared before reset, which clears it again along with the
                        // panels and list.
                        searchLayout.setInputText("");
                        AlertToast(strMsg);
                        reset();
                    }
                });

    }

    /**
     * Must run before any other method touches the views, which is why init calls it first.
     */
    private void assginViews() {
        searchLayout = (SearchLayout) findViewById(R.id.searchLayout);
        searchLayout.setInputHintMsg(getString(com.jd.appbase.R.string.rk_order_detail_search_hint));
        // Only numeric input is accepted.
        searchLayout.setIsOnlyNumber(true);
        searchLayout.setListener(new MyListener() {
            @Override
            public void onHandle(Object obj) {
                // Typed text goes through the same lookup as a scan, but produceDateStr is not
                // cleared here.
                querySkuListByUpc((String) obj);
            }
        });
        skuNameTv = (TextView) findViewById(R.id.skuNameTv);
        skuIdTv = (TextView) findViewById(R.id.skuIdTv);
        stockNameTv = (TextView) findViewById(R.id.stockNameTv);
        stockQtyTv = (TextView) findViewById(R.id.stockQtyTv);

        mlistview = (ListView) findViewById(R.id.mlistview);
        viewGrpSkuInfo = findViewById(R.id.viewGrpSkuInfo);
        viewGrpBatchTitle = findViewById(R.id.viewGrpBatchTitle);

    }

    /**
     * 根据upc码获取sku
     *
     * @param upc
     */
    @Override
    public void querySkuListByUpc(final String upc) {
        // Each success path ends in getSkuInfo, directly or through a dialog, and every error path
        // clears the screen through handleScanResult("").
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.querySkuListByUpc(upc, 1), ProductResult.class, new HttpRequestCallBack<ProductResult>() {

            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ProductResult result) {
                hideProgressDialog();
                if (result.code == 0) {
                    List<Product> products = result.result;
                    // A code of 0 with no products changes nothing and shows no message.
                    if (products != null && products.size() > 0) {
                        // 只有一条数据
                        if (products.size() == 1) {
                            final Product product = products.get(0);
                            // A single fresh product goes to the stock-type dialog and skips
                            // handleSkuId.
                            if (product.freshFood == 1) {
                                OptStockTypeDialog optStockTypeDialog = new OptStockTypeDialog(TransferAbnormalActivity.this, new MyListener() {
                                    @Override
                                    public void onHandle(Object obj) {
                                        stockType = (int) obj;
                                        getSkuInfo(product.skuId, produceDateStr, stockType);
                                    }
                                });
                                optStockTypeDialog.show();
                            } else {
                                // handleSkuId still checks for the "fresh" marker in the id.
                                handleSkuId(product.skuId);
                            }
                        } else {  // 多个
                            // Cancelling the choice clears the screen; choosing a product sends
                            // its id through handleSkuId, like a single match.
                            MutiProductDialog mutiProductDialog = new MutiProductDialog(TransferAbnormalActivity.this, products, new MutiProductListener() {
                                @Override
                                public void cancel() {
                                    /** 清空操作 */
                                    handleScanResult("");

                                }

                                @Override
                                public void ok(String skuId) {
                                    handleSkuId(skuId);
                                }

                            });
                            mutiProductDialog.show();
                        }
                    }
                } else {
                    AlertToast(result.msg);
                    // After the server message the screen is cleared the same way as an empty
                    // scan.
                    handleScanResult("");
                }

            }

            @Override
            public void onFailure(Throwable error, int statusCode, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
                // A network failure shows the message and clears the input and results.
                handleScanResult("");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list is cleared in place, which also empties the list object the adapter was given.
        if (skuBatchList != null) {
            skuBatchList.clear();
            skuBatchList = null;

        }
        skuInfoVO = null;
    }
}
