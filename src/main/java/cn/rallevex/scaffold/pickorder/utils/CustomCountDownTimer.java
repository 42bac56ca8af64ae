/*
 * Countdown that does nothing on each tick. When time runs out it clears the hint flag on its sku,
 * then hands that sku to the listener so the caller can redraw.
 */
package cn.rallevex.scaffold.pickorder.utils;

import android.os.CountDownTimer;

import cn.rallevex.scaffold.entity.Sku;
import cn.rallevex.stockmanager.listener.MyListener;

/**
 * 多件商品提示的计时器：到时后收起该商品的提示（isShowHintView），再通知列表刷新。
 */
public class CustomCountDownTimer extends CountDownTimer {

    private final Sku sku;
    private final MyListener listener;

    public CustomCountDownTimer(long millisInFuture, long countDownInterval, Sku sku, MyListener listener) {
        super(millisInFuture, countDownInterval);
        this.sku = sku;
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // The flag is cleared before the callback, so the listener already sees the hint as
        // hidden.
        if (sku != null) {
            sku.isShowHintView = false;
        }
        if (listener != null) {
            listener.onHandle(sku);
        }
    }
}
