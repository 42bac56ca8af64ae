/*
 * Shows the price entries of one SKU and lets the user change them through an input dialog.
 * setTopTitle reads the SKU id from the "sku_id" extra and starts the first fetch. A successful
 * fetch builds a fresh SkuPriceInfoAdapter, and each row's change callback opens the dialog with
 * that price turned from fen into yuan. The batch button, shown only with the func_App_EditPrice
 * authority, opens the same dialog with index 4 and no preset price. A valid entry is sent in fen;
 * on success an UpdateStatusEvent is posted and the list is fetched again.
 */
package cn.rallevex.stockmanager.replenishment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.stockmanager.PlatformNetRequest;
import cn.rallevex.stockmanager.entity.SkuPriceInfo;
import cn.rallevex.stockmanager.entity.SkuPriceInfoResult;
import cn.rallevex.stockmanager.event.UpdateStatusEvent;
import cn.rallevex.stockmanager.listener.GoodsPriceChangeListener;
import cn.rallevex.stockmanager.listener.HandleStringListener;
import cn.rallevex.stockmanager.util.AmountUtil;
import cn.rallevex.stockmanager.widget.ModifySkuPriceEtDialog;

import com.jd.appbase.app.BaseFragmentActivity;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GoodsPriceSettingActivity extends BaseFragmentActivity {
    private ListView priceSettingListView;
    private TextView priceBatchChangeTV;
    private String mSkuID;
    private List<SkuPriceInfo> mPriceInfoList;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_goods_price_setting;
    }

    @Override
    public void setTopTitle() {
        setTopTitle("商品价格设置");
        // The id is read here because both the fetch and the later update requests depend on it.
        mSkuID=getIntent().getStringExtra("sku_id");
        getSkuPriceInfo();
    }

    @Override
    public void init() {
        priceSettingListView = findViewById(R.id.priceSettingListView);
        priceBatchChangeTV = findViewById(R.id.priceBatchChangeTV);
        if(CommonUtils.isHaveAuthority("func_App_EditPrice")){
            priceBatchChangeTV.setVisibility(View.VISIBLE);
        }else{
            priceBatchChangeTV.setVisibility(View.GONE);
        }
    }

    @Override
    public void setListenerForWidget() {
        priceBatchChangeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes index 4 and a null preset price instead of a row index.
                showUpdateSkuPriceDialog(4,null);
            }
        });

    }

    private void getSkuPriceInfo() {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getSkuPriceInfo(mSkuID), SkuPriceInfoResult.class, new HttpRequestCallBack<SkuPriceInfoResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(SkuPriceInfoResult response) {
                hideProgressDialog();
                if (response != null) {
                    // Code 0 means success. Any other code only shows the server message. A null
                    // response is ignored, apart from hiding the progress dialog.
                    if (response.code == 0) {
                        mPriceInfoList = response.result;
                        // A new adapter is built on every fetch, so a refetch after an update
                        // replaces the list's contents.
                        SkuPriceInfoAdapter skuPriceInfoAdapter = new SkuPriceInfoAdapter(mPriceInfoList, new GoodsPriceChangeListener() {
                            @Override
                            public void onPriceChange(int index, String price) {
                                try {
                                    // For example, "1250" fen becomes 12.50 yuan. If the
                                    // conversion throws, the exception is only logged and no
                                    // dialog opens.
                                    showUpdateSkuPriceDialog(index, AmountUtil.fen2Yuan(price));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        });
                        priceSettingListView.setAdapter(skuPriceInfoAdapter);
                    } else {
                        AlertToast(response.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, int errorCode, String msg) {
                hideProgressDialog();
                AlertToast(msg);
            }
        });
    }

    private void showUpdateSkuPriceDialog(final int index, String priceStr) {
        new ModifySkuPriceEtDialog(this, "修改商品价格", priceStr, "取消", "确定", new HandleStringListener() {
            @Override
            public void handleString(String text) {
                try {
                    // Accepts 0.01 to 9999.99 inclusive. For example, "0.005" is rejected with the
                    // range toast, while "12.5" is sent on as text. Non-numeric input ends in the
                    // generic input-error toast.
                    double price = Double.parseDouble(text);
                    if (price < 0.01 || price > 9999.99) {
                        AlertToast("价格需为0.01~9999.99之间的价格");
                        return;
                    }
                    updateSkuPriceInfo(index, text);
                } catch (Exception e) {
                    AlertToast("输入错误，请重新输入");
                }
            }
        }).show();
    }

    private void updateSkuPriceInfo(int index, String price) {
        // The yuan text is converted to fen just before sending, matching the fen units the list
        // delivers.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.updateSkuPriceInfo(mSkuID, index, AmountUtil.yuan2Fen(price)), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult response) {
                hideProgressDialog();
                if (response != null) {
                    // On success, other screens are told about the change and the list is
                    // reloaded. The server message is shown whatever the code.
                    if (response.code == 0) {
                        EventBus.getDefault().post(new UpdateStatusEvent());
                        getSkuPriceInfo();
                    }
                    AlertToast(response.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorCode, String msg) {
                hideProgressDialog();
                AlertToast(msg);
            }
        });
    }
}
