/*
 * Sends the refundable-products query through the shared web API and passes a successful result to
 * the listener.
 */
package cn.rallevex.scaffold.webapi;

import android.content.Context;

import cn.rallevex.scaffold.entity.OrderBackProductRequest;
import cn.rallevex.stockmanager.listener.MyListener;

import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.ToastUtil;

/**
 * 拣货完成前查询订单的可退款商品列表，查询成功后回调
 */
public class QueryBackProductHelper {

    public void getBackProductList(Context context, OrderBackProductRequest request, final MyListener listener) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getBackProductList(request), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(BaseResult result) {
                // Only code 0 reaches the listener, and a null listener is skipped.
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
                // On a network failure the listener is never called, so callers get no completion
                // callback.
                ToastUtil.show(msg);
            }
        });
    }
}
