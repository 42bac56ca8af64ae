/*
 * Sets product sale status on all channels or on the XC line. Both public methods build their own
 * request and share one send path, so results are handled the same way.
 */
package cn.rallevex.scaffold.webapi;

import android.content.Context;

import cn.rallevex.scaffold.entity.SkuSaleStatusRequest;
import cn.rallevex.scaffold.entity.XCSkuSaleStatusRequest;
import cn.rallevex.stockmanager.listener.MyListener;

import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.utils.ToastUtil;

/**
 * 设置商品销售状态（全渠道 / 香橙线下），成功后回调
 */
public class SaleStatusHelper {

    public void setSkuAllPlatformSale(Context context, SkuSaleStatusRequest request, MyListener listener) {
        send(PlatformNetRequest.setSkuAllPlatformSale(request), listener);
    }

    public void setXCSkuSaleStatus(Context context, XCSkuSaleStatusRequest request, MyListener listener) {
        send(PlatformNetRequest.setXCSkuSaleStatus(request), listener);
    }

    /**
     * Code 0 goes to the listener if one is given. A non-zero code shows the server message. A
     * null result does nothing.
     */
    private void send(RequestEntity entity, final MyListener listener) {
        WebApiFactory.getWebApiImpl().netRequest(entity, BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(BaseResult result) {
                if (result != null && result.code == 0) {
                    if (listener != null) {
                        listener.onHandle(result);
                    }
                } else if (result != null) {
                    ToastUtil.show(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable t, int status, String msg) {
                // On failure only a toast is shown, and the listener is not called.
                ToastUtil.show(msg);
            }
        });
    }
}
