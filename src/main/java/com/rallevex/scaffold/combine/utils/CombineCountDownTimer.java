/*
 * Countdown that does nothing on each tick and, when it finishes, passes its stored SkuInfo to the
 * given MyListener if one was supplied.
 */
package com.rallevex.scaffold.combine.utils;

import android.os.CountDownTimer;

import cn.rallevex.stockmanager.listener.MyListener;

import com.rallevex.scaffold.combine.entity.SkuInfo;

/**
 * 拣货商品"多件/组合品"提示的倒计时：计时结束时把商品交给监听（由列表刷新该行）
 */
public class CombineCountDownTimer extends CountDownTimer {
    private SkuInfo skuInfo;
    private MyListener listener;

    public CombineCountDownTimer(long millisInFuture, long countDownInterval, SkuInfo skuInfo, MyListener listener) {
        super(millisInFuture, countDownInterval);
        this.skuInfo = skuInfo;
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // A cancelled CountDownTimer never reaches onFinish, so cancelling it means the listener
        // is never notified.
        if (listener != null) {
            listener.onHandle(skuInfo);
        }
    }
}
