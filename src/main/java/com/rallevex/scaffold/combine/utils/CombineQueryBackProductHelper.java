/*
 * Submits a back-price request for one order and turns the response code into a numeric outcome
 * for the listener. It shows and hides a progress dialog only when the context is a BaseActivity.
 */
package com.rallevex.scaffold.combine.utils;

import android.content.Context;

import cn.rallevex.scaffold.webapi.WebApiFactory;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.ToastUtil;
import com.rallevex.scaffold.combine.lisenter.CombineMyListener;
import com.rallevex.scaffold.combine.network.CombineNetRequest;

/**
 * 合流打包完成前的退差：提交订单退差（packageFinishBackPrice），结果交给监听：
 * 1 退差成功，2 订单状态已变更、退差未生效，3 订单已取消，4 订单已被风控锁定
 */
public class CombineQueryBackProductHelper {

    /**
     * The listener must be non-null, because every mapped code calls it without a check.
     */
    public void getBackProductList(final Context context, String orderId, final CombineMyListener listener) {
        WebApiFactory.getWebApiImpl().netRequest(CombineNetRequest.doBackPrice(orderId), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).showProgressDialog();
                }
            }

            @Override
            public void onSuccess(BaseResult result) {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).hideProgressDialog();
                }
                // A null result only hides the dialog; the listener is not called and no message
                // is shown.
                if (result == null) {
                    return;
                }
                // Example: code 900110 calls onHandle(3), while a code outside the four mapped
                // ones, such as 1, shows the server message and never reaches the listener.
                if (result.code == 0) {
                    listener.onHandle(1);
                } else if (result.code == 900901) {
                    listener.onHandle(2);
                } else if (result.code == 900110) {
                    listener.onHandle(3);
                } else if (result.code == 900111) {
                    listener.onHandle(4);
                } else {
                    ToastUtil.show(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).hideProgressDialog();
                }
                // A transport failure only shows a toast; the listener is not notified.
                ToastUtil.show(strMsg);
            }
        });
    }
}
