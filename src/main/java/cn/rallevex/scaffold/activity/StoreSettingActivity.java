/*
 * Shows the store's open-status and auto-accept-order switches as on/off icons and flips either
 * one through the server. init fetches the current settings, and a successful fetch stores them in
 * mStoreSetting and redraws the icons. A tap on a switch row sends the toggled value together with
 * the unchanged other value. Only after the server reports code 0 are the settings fetched again,
 * so the icons change only from server data. The third row opens the shop-hours screen.
 */
package cn.rallevex.scaffold.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.storeshophours.StoreShopHoursSettingActivity;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.stockmanager.PlatformNetRequest;
import cn.rallevex.stockmanager.entity.StoreSetting;
import cn.rallevex.stockmanager.entity.StoreSettingResult;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;

/**
 * 门店设置
 */
public class StoreSettingActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout storeOpenStatusLayout;
    private LinearLayout storeAutoGetOrderLayout;
    private LinearLayout storeOpenTimeLayout;
    private ImageView storeOpenStatusIV;
    private ImageView storeAutoGetOrderIV;

    /**
     * Last settings received from the server; null until the first successful fetch, and switch
     * taps do nothing while it is null.
     */
    private StoreSetting mStoreSetting;

    @Override
    public void init() {
        storeOpenStatusLayout = (LinearLayout) findViewById(R.id.storeOpenStatusLayout);
        storeAutoGetOrderLayout = (LinearLayout) findViewById(R.id.storeAutoGetOrderLayout);
        storeOpenTimeLayout = (LinearLayout) findViewById(R.id.storeOpenTimeLayout);
        storeOpenStatusIV = (ImageView) findViewById(R.id.storeOpenStatusIV);
        storeAutoGetOrderIV = (ImageView) findViewById(R.id.storeAutoGetOrderIV);

        // Loaded as soon as views are bound; the click handlers wired in setListenerForWidget only
        // act once mStoreSetting is non-null.
        getStoreSettingInfo();
    }

    private void getStoreSettingInfo() {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getStoreSettingInfo(), StoreSettingResult.class, new HttpRequestCallBack<StoreSettingResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(StoreSettingResult result) {
                hideProgressDialog();
                // A null result hides the dialog and shows nothing; a non-zero code keeps the
                // previous settings and shows the server message.
                if (result != null) {
                    if (result.code == 0) {
                        mStoreSetting = result.result;
                        updateView();
                    } else {
                        AlertToast(result.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
            }
        });
    }

    private void updateView() {
        if (mStoreSetting != null) {
            // stationStatus 0 shows the on icon and 1 the off icon, while autoReceiveOrder uses 1
            // for on and 2 for off; any other value leaves that icon as it was.
            if (mStoreSetting.stationStatus == 0) {
                storeOpenStatusIV.setImageResource(R.mipmap.ic_goods_detail_on);
            } else if (mStoreSetting.stationStatus == 1) {
                storeOpenStatusIV.setImageResource(R.mipmap.ic_goods_detail_off);
            }
            if (mStoreSetting.autoReceiveOrder == 1) {
                storeAutoGetOrderIV.setImageResource(R.mipmap.ic_goods_detail_on);
            } else if (mStoreSetting.autoReceiveOrder == 2) {
                storeAutoGetOrderIV.setImageResource(R.mipmap.ic_goods_detail_off);
            }
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_store_setting;
    }

    @Override
    public void setTopTitle() {
        setTopTitle("门店设置");
    }

    @Override
    public void setListenerForWidget() {
        storeOpenStatusLayout.setOnClickListener(this);
        storeAutoGetOrderLayout.setOnClickListener(this);
        storeOpenTimeLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.storeOpenStatusLayout:
                if (mStoreSetting != null) {
                    // Flips 0 and 1, e.g. current 0 sends (1, current autoReceiveOrder); a value
                    // outside that pair is sent as -1.
                    int stationStatus = -1;
                    if (mStoreSetting.stationStatus == 0) {
                        stationStatus = 1;
                    } else if (mStoreSetting.stationStatus == 1) {
                        stationStatus = 0;
                    }
                    changeStoreSetting(stationStatus, mStoreSetting.autoReceiveOrder);
                }
                break;
            case R.id.storeAutoGetOrderLayout:
                if (mStoreSetting != null) {
                    // Flips 1 and 2 while keeping stationStatus, e.g. current 2 sends (current
                    // stationStatus, 1); other values are sent as -1.
                    int autoReceiveOrder = -1;
                    if (mStoreSetting.autoReceiveOrder == 1) {
                        autoReceiveOrder = 2;
                    } else if (mStoreSetting.autoReceiveOrder == 2) {
                        autoReceiveOrder = 1;
                    }
                    changeStoreSetting(mStoreSetting.stationStatus, autoReceiveOrder);
                }
                break;
            case R.id.storeOpenTimeLayout:
                startActivity(new Intent(this, StoreShopHoursSettingActivity.class));
                break;
        }
    }

    private void changeStoreSetting(int stationStatus, int autoReceiveOrder) {
        // Both values go in one request, so each caller passes the unchanged one straight from
        // mStoreSetting.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.updateStoreSettingInfo(stationStatus, autoReceiveOrder), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideProgressDialog();
                if (result != null) {
                    if (result.code == 0) {
                        // Re-fetches instead of updating mStoreSetting locally, so the icons match
                        // what the server now holds.
                        getStoreSettingInfo();
                    }
                    // The server message is shown whether or not the update succeeded.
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
