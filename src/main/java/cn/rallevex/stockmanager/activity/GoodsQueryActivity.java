/*
 * Runs the first step of a goods search. The term comes from the search bar, a camera scan, an
 * initial "upc" extra or a re-query event, and every one of these goes to likeQuerySkuList. That
 * call fetches categories for the term. Only when it gets at least one back does pageQuerySkuList
 * fetch the first page of goods. A single match from a scan or event opens the detail page. Any
 * other non-empty page goes to GoodsQueryListActivity with the term and the categories.
 */
package cn.rallevex.stockmanager.activity;

import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.flutter.PageRouter;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.zxing.CaptureActivity;
import cn.rallevex.stockmanager.PlatformNetRequest;
import cn.rallevex.stockmanager.entity.GoodsQueryListRequest;
import cn.rallevex.stockmanager.entity.GoodsQueryPBResult;
import cn.rallevex.stockmanager.entity.VenderCategoryDTO;
import cn.rallevex.stockmanager.entity.VenderCategoryOneResult;
import cn.rallevex.stockmanager.listener.ReQueryGoodsListEvent;
import cn.rallevex.stockmanager.widget.DragImageView;
import cn.rallevex.stockmanager.widget.SearchLayout;

import com.jd.appbase.network.HttpRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GoodsQueryActivity extends StockBaseScanActivity {
    @Override
    public void setTopTitle() {
        setTopTitle("商品查询");
    }

    SearchLayout searchLayout;
    DragImageView scanImgIv;
    /**
     * Set to 1 by a scan or a re-query event so that pageQuerySkuList can choose between the
     * detail page and the list page. It is set back to 0 after each goods-page response, so a
     * later typed search is not treated as a scan.
     */
    private int searchType = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 99 matches goCaptureActivity, and data is only read when the scan screen
        // returned RESULT_OK, so a cancelled scan does nothing.
        if (resultCode == RESULT_OK && requestCode == 99) {
            String upc = data.getStringExtra("upcCode");
            handleScanResult(upc);
        }
    }

    private void goCaptureActivity() {
        Intent intent = new Intent(this, CaptureActivity.class);
        intent.putExtra("originFlag", 4);
        this.startActivityForResult(intent,99);
    }

    @Override
    public void init() {
        // EventBus rejects registering the same subscriber twice, so the check keeps a repeated
        // init from failing.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        assginViews();
    }

    private void assginViews() {
        searchLayout = findViewById(R.id.searchLayout);
        searchLayout.setInputHintMsg("请输入商品关键字/条形码");
        searchLayout.setIsOnlyNumber(false);
        searchLayout.setBackVisible(true);
        // A value equal to the marker string closes the screen, and any other value is taken as
        // search text. Typed searches leave searchType at 0, so even a single match goes to the
        // list page.
        searchLayout.setListener(commInfo -> {
            if("&back%".equals(String.valueOf(commInfo))) {
                finish();
            } else {
                likeQuerySkuList((String) commInfo);
            }
        });

        scanImgIv = findViewById(R.id.scanImgIv);

        String upc = getIntent().getStringExtra("upc");
        if (!TextUtils.isEmpty(upc)) {
            searchLayout.setInputText(upc);
            likeQuerySkuList(upc);
        }
    }

    @Override
    public void setListenerForWidget() {
        scanImgIv.setOnClickListener(v -> goCaptureActivity());
    }

    private void goInfomation(String skuId) {
        PageRouter.openPageByUrl(this,"openPage://flutterPage_goods_detail?query_sku_id="+skuId+"&fromType=1");
    }

    @Override
    public void handleSkuId(String skuId) {
    }

    @Override
    public void handleScanResult(String upc) {
        // The text is shown even when it is empty, but a search only runs for a non-empty code.
        searchLayout.setInputText(upc);
        if (!TextUtils.isEmpty(upc)) {
            searchType = 1;
            likeQuerySkuList(upc);
        }
    }

    /**
     * Always asks for page 1, 20 items, sort type 1. Example: a scanned code with one match has
     * searchType 1 and a resultList of size 1, so the detail page opens for that skuId. A typed
     * keyword with one match, or any search with two or more matches, opens the list screen
     * instead. An empty list or a non-zero code shows result.msg.
     */
    public void pageQuerySkuList(final String upc, final List<VenderCategoryDTO> categoryDTOS) {
        GoodsQueryListRequest request = new GoodsQueryListRequest();
        request.pageNo = 1;
        request.pageSize = 20;
        //1排序 2销量排序
        request.sortType = 1;
        request.upc = upc;
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.pageQuerySkuList(request), GoodsQueryPBResult.class, new HttpRequestCallBack<GoodsQueryPBResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(GoodsQueryPBResult result) {
                hideProgressDialog();
                if(result.code == 0) {
                    if(result != null && result.result != null && result.result.resultList != null && result.result.resultList.size() >= 1) {
                        //单个条码时，如果有返回，则跳转到商品条码信息界面
                        if(result.result.resultList.size() == 1 && searchType == 1) {
                            goInfomation(result.result.resultList.get(0).skuId + "");
                        } else {
                            Intent intent = new Intent(GoodsQueryActivity.this, GoodsQueryListActivity.class);
                            intent.putExtra("searchUpc", upc);
                            intent.putExtra("pageBean", result.result);
                            // The double cast passes the List parameter as the ArrayList the extra
                            // needs. It only works at run time if the object really is an
                            // ArrayList.
                            intent.putParcelableArrayListExtra("productCategorys",(ArrayList<? extends Parcelable>) (List<VenderCategoryDTO>) categoryDTOS);
                            startActivity(intent);
                        }
                    } else {
                        AlertToast(result.msg);
                    }
                } else {
                    AlertToast(result.msg);
                }
                searchType = 0;
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
                searchType = 0;
            }
        });
    }

    /**
     * Asks for the term's categories and continues to pageQuerySkuList only when at least one
     * comes back. Otherwise it shows result.msg or the failure message, and no goods query runs.
     * The progress dialog is hidden in both callbacks before the next request shows its own.
     */
    public void likeQuerySkuList(final String upc) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.likeQuerySkuList(upc), VenderCategoryOneResult.class, new HttpRequestCallBack<VenderCategoryOneResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(VenderCategoryOneResult result) {
                hideProgressDialog();
                if(result.code == 0) {
                    if(result != null && result.result != null && result.result.size() >= 1) {
                        pageQuerySkuList(upc, result.result);
                    } else {
                        AlertToast(result.msg);
                    }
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

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 接收商品列表结果页需要重新查询消息。
     * @param event
     */
    @Subscribe
    public void onEvent(ReQueryGoodsListEvent event) {
        // Re-runs the search for the event's code with searchType 1, so a single match goes
        // straight to the detail page, as with a scan.
        searchLayout.setInputText(event.upc);
        searchType = 1;
        likeQuerySkuList(event.upc);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.stock_activity_goodsquery;
    }
}
