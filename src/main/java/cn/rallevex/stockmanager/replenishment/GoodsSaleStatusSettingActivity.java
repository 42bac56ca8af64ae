/*
 * Shows the per-channel sale status of one SKU and lets the user change a channel's status. init
 * reads a JSON list of SkuSaleStatus and the SKU id from the intent extras, then wires a
 * SaleStatusAdapter whose change callback checks the edit permission before calling
 * changeSaleStatus. That method sends a one-channel request. On a success code it updates the
 * matching local entry, refreshes the adapter and posts an UpdateStatusEvent on the default
 * EventBus. The server message is toasted whenever a result arrives.
 */
package cn.rallevex.stockmanager.replenishment;

import android.widget.ListView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.GoodsSaleStatusSetChannelRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.stockmanager.PlatformNetRequest;
import cn.rallevex.stockmanager.entity.SkuSaleStatus;
import cn.rallevex.stockmanager.event.UpdateStatusEvent;
import cn.rallevex.stockmanager.listener.GoodsSaleStatusChangeListener;

import com.google.gson.reflect.TypeToken;
import com.jd.appbase.app.BaseFragmentActivity;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GoodsSaleStatusSettingActivity extends BaseFragmentActivity {

    private List<SkuSaleStatus> mListData;
    private SaleStatusAdapter mSaleStatusAdapter;
    private String mSkuID;

    @Override
    public void setTopTitle() {
        setTopTitle("商品可售状态");
    }


    @Override
    public void init() {
        ListView channelListView = (ListView) findViewById(R.id.channelListView);
        String jsonData = getIntent().getStringExtra("sku_sale_status");
        // The TypeToken subclass keeps the generic List<SkuSaleStatus> type, which erasure would
        // otherwise lose, so Gson can build the element type.
        mListData = GsonUtil.jsonToList(new TypeToken<List<SkuSaleStatus>>() {}.getType(), jsonData);
        mSkuID = getIntent().getStringExtra("sku_id");
        mSaleStatusAdapter = new SaleStatusAdapter(mListData, new GoodsSaleStatusChangeListener() {
            @Override
            public void onSaleStatusChange(final int channelCode, final int status) {
                // Without the func_App_EditSaleStatus authority no request is sent; only a toast
                // is shown.
                if(CommonUtils.isHaveAuthority("func_App_EditSaleStatus")){
                    changeSaleStatus(channelCode,status);
                }else{
                    AlertToast("无权限修改");
                }
            }
        });
        channelListView.setAdapter(mSaleStatusAdapter);

    }

    private void changeSaleStatus(final int channelCode, final int status) {
        // Capacity 1 because each change targets exactly one channel.
        List<GoodsSaleStatusSetChannelRequest> channelRequestList = new ArrayList<>(1);
        GoodsSaleStatusSetChannelRequest channelRequest = new GoodsSaleStatusSetChannelRequest();
        channelRequest.channelCode = channelCode;
        channelRequest.saleStatus = status;
        channelRequestList.add(channelRequest);
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.changeSkuSaleStatus(mSkuID, channelRequestList), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideProgressDialog();
                if (result != null) {
                    // A code of 0 means success; for any other code, local data is untouched and
                    // only the message is shown.
                    if(result.code == 0){
                        if (mSaleStatusAdapter != null && mListData != null && mListData.size() > 0) {
                            // Only the first entry with the matching channelCode is updated, then
                            // the loop stops.
                            for (int i = 0; i < mListData.size(); i++) {
                                if (mListData.get(i).channelCode == channelCode) {
                                    mListData.get(i).saleStatus = status;
                                    break;
                                }
                            }
                            mSaleStatusAdapter.updateView(mListData);
                        }
                        // Posted on every success, even when the local list was empty and nothing
                        // was refreshed, so subscribers can reload.
                        EventBus.getDefault().post(new UpdateStatusEvent());
                    }
                    AlertToast(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                // The progress dialog is closed on failure as well as on success.
                hideProgressDialog();
                AlertToast(strMsg);
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_goods_sale_status_setting;
    }
}
