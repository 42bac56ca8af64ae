/*
 * Screen for sorting one picking task's goods into its orders. handleIntent stores the task id
 * from the "sortingPickingId" extra, and both requests read that id. init shows the id, wires the
 * finish button and starts querySortingList, which turns the server's order list into one text row
 * per order. sortingFinish reports completion for the same id and closes the screen only when the
 * server answers code 0. Both requests show the progress dialog on start and hide it on success
 * and on failure.
 */
package cn.rallevex.scaffold.pickorder;

import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.MultOrderSortingResult;
import cn.rallevex.scaffold.entity.SortingOrderSource;
import cn.rallevex.scaffold.entity.SortingPickedSkuInfo;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;

/**
 * 多订单分拣：拣货完成后把拣出的商品按订单分开。按拣货单（sortingPickingId）向服务端查分拣列表，
 * 列出各个订单及其商品件数；点“分拣完成”上报，成功后关闭
 */
public class MultOrderSortingActivity extends BaseActivity {
    /**
     * Picking task id; it stays null if the intent had no such extra, and it is then passed
     * unchanged to both requests.
     */
    private String sortingPickingId;
    private ListView listView;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_mult_order_sorting;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // A missing intent leaves sortingPickingId null rather than failing here.
        if (intent != null) {
            sortingPickingId = intent.getStringExtra("sortingPickingId");
        }
    }

    @Override
    public void setTopTitle() {
        setTopTitle(getString(R.string.picking_sorting_title));
    }

    @Override
    public void init() {
        TextView pickIdTv = (TextView) findViewById(R.id.orderNoTv);
        listView = (ListView) findViewById(R.id.skuListView);
        pickIdTv.setText(getString(R.string.picking_sorting_pick_id, sortingPickingId));
        findViewById(R.id.finish_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortingFinish();
            }
        });
        // Loads the list immediately, so the screen fills on open without user action.
        querySortingList();
    }

    private void querySortingList() {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.queryMultOrderSortingInfo(sortingPickingId), MultOrderSortingResult.class, new HttpRequestCallBack<MultOrderSortingResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(MultOrderSortingResult result) {
                hideProgressDialog();
                // A null result is dropped silently: the dialog is hidden, no message is shown and
                // the list stays as it was.
                if (result == null) {
                    return;
                }
                // Any non-zero code is treated as an error and its msg is toasted; the list is not
                // touched.
                if (result.code != 0) {
                    AlertToast(result.msg);
                    return;
                }
                List<String> rows = new ArrayList<>();
                if (result.result != null) {
                    for (SortingOrderSource order : result.result) {
                        // count sums pickedAmount over the order's skus while goods collects one
                        // line per sku. Example: skus A picked 2 and B picked 3 give the row
                        // "#<orderNo> ×5\nA ×2\nB ×3".
                        int count = 0;
                        StringBuilder goods = new StringBuilder();
                        // An order without pickedSkuInfoList still gets a row, with count 0 and no
                        // sku lines.
                        if (order.pickedSkuInfoList != null) {
                            for (SortingPickedSkuInfo sku : order.pickedSkuInfoList) {
                                count += sku.pickedAmount;
                                goods.append("\n").append(sku.skuId).append(" ×").append(sku.pickedAmount);
                            }
                        }
                        rows.add("#" + order.orderNo + " ×" + count + goods);
                    }
                }
                // Each successful load replaces the adapter with a new one, and a null result list
                // gives an empty list.
                listView.setAdapter(new ArrayAdapter<>(MultOrderSortingActivity.this, android.R.layout.simple_list_item_1, rows));
            }

            // On network failure the callback's message text is shown and the screen stays open.
            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
            }
        });
    }

    private void sortingFinish() {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.multOrderSortingFinish(sortingPickingId), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideProgressDialog();
                if (result == null) {
                    return;
                }
                // Only code 0 closes the activity; any other code keeps the screen so the user can
                // press the button again.
                if (result.code == 0) {
                    finish();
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
}
