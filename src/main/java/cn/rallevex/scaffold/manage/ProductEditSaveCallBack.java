/*
 * Shared reply handler for the product edit screens: it shows a progress dialog while the request
 * runs. On a zero result code it applies the caller's update step, posts the product on the
 * EventBus and closes the screen. Any other code, or a network failure, keeps the screen open and
 * shows the message.
 */
package cn.rallevex.scaffold.manage;

import cn.rallevex.scaffold.manage.entity.ProductInfoVO;
import cn.rallevex.scaffold.manage.entity.UpdateProductInfoEvent;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;

import org.greenrobot.eventbus.EventBus;

/**
 * 商品编辑页（价格/库存、经营渠道售价、安全库存）的保存回调：成功后写入新值，把商品发给商品列表
 * （替换 position 处的商品，position 为空时列表整体刷新）并关闭页面；失败提示原因
 */
class ProductEditSaveCallBack implements HttpRequestCallBack<BaseResult> {
    private final BaseActivity activity;
    private final ProductInfoVO productInfo;
    /**
     * Boxed so the safety stock screen can pass null.
     */
    private final Integer position;
    private final Runnable applyNewValues;

    ProductEditSaveCallBack(BaseActivity activity, ProductInfoVO productInfo, Integer position, Runnable applyNewValues) {
        this.activity = activity;
        this.productInfo = productInfo;
        this.position = position;
        this.applyNewValues = applyNewValues;
    }

    @Override
    public void onStart() {
        activity.showProgressDialog();
    }

    @Override
    public void onSuccess(BaseResult result) {
        activity.hideProgressDialog();
        // A null reply hides the dialog but neither closes the page nor shows a message.
        if (result == null) {
            return;
        }
        if (result.code == 0) {
            // Runs before the event is built, so the posted product already holds the saved
            // values.
            applyNewValues.run();
            UpdateProductInfoEvent event = new UpdateProductInfoEvent(1, position, null);
            event.productInfoVO = productInfo;
            EventBus.getDefault().post(event);
            // Finished only after posting, so the list gets the update even though this page is
            // closing.
            activity.finish();
        } else {
            activity.AlertToast(result.msg);
        }
    }

    @Override
    public void onFailure(Throwable t, int status, String msg) {
        activity.hideProgressDialog();
        activity.AlertToast(msg);
    }
}
