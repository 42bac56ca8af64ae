/*
 * Confirms and then submits a batch price-difference refund for one sku. onCreate shows the number
 * of orders, wires cancel and the close icon to dismiss, and wires confirm to submit. submit sends
 * skuId and backOrderList through WebApiFactory. A result code of 0 dismisses the dialog and posts
 * a BackPriceConfirmEvent carrying the row positions and refundedOrderDtos. Any other code, or a
 * network failure, only shows a toast and leaves the dialog open so the user can retry.
 */
package cn.rallevex.scaffold.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.ChannelBarCodeSource;
import cn.rallevex.scaffold.entity.SkuBatchBackSubmitRequest;
import cn.rallevex.scaffold.entity.SkuBatchCalcBackOrderVO;
import cn.rallevex.scaffold.listener.BackPriceConfirmEvent;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;

import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 批量计算退差价后的确认提交弹窗：提交成功后通知拣货页（from 1 扫码回传）
 */
public class SkuBatchBackPriceSubmitDialog extends AppCompatDialog {
    private int parentPosition;
    private int childPosition;
    private String skuId;
    private String skuName;
    /**
     * Must be non-null by onCreate because its size goes into the message. It is also the request
     * payload.
     */
    private List<SkuBatchCalcBackOrderVO> backOrderList;
    /**
     * Never sent to the server; it is only forwarded in the success event.
     */
    private List<ChannelBarCodeSource> refundedOrderDtos;

    public SkuBatchBackPriceSubmitDialog(Context context, int from, int parentPosition, int childPosition, String skuId, String skuName,
                                         List<SkuBatchCalcBackOrderVO> backOrderList, List<ChannelBarCodeSource> refundedOrderDtos) {
        super(context, R.style.CustomDialog);
        this.parentPosition = parentPosition;
        this.childPosition = childPosition;
        this.skuId = skuId;
        this.skuName = skuName;
        this.backOrderList = backOrderList;
        this.refundedOrderDtos = refundedOrderDtos;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the convert-dialog layout, so the same view ids are required.
        setContentView(R.layout.dialog_combine_scan_convert_manual_regression);
        ((TextView) findViewById(R.id.titleTV)).setText(skuName == null ? "退差价" : skuName);
        ((TextView) findViewById(R.id.alertMsgTV)).setText("共" + backOrderList.size() + "个订单需退差价，确认提交？");
        TextView leftBtn = (TextView) findViewById(R.id.leftBtn);
        TextView rightBtn = (TextView) findViewById(R.id.rightBtn);
        leftBtn.setText("取消");
        rightBtn.setText("确认提交");
        // One listener serves both the cancel button and the close icon.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        };
        leftBtn.setOnClickListener(close);
        ((ImageView) findViewById(R.id.closeIV)).setOnClickListener(close);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm does not dismiss the dialog; only a successful server reply does.
                submit();
            }
        });
        // Only outside touches are blocked; back still cancels, unlike RegressionConvertDialog.
        setCanceledOnTouchOutside(false);
    }

    private void submit() {
        SkuBatchBackSubmitRequest request = new SkuBatchBackSubmitRequest();
        request.skuId = skuId;
        request.backOrderList = backOrderList;
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.submitSkuBackPrice(request), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(BaseResult result) {
                // Code 0 is treated as success. Any other code shows the server's msg and keeps
                // the dialog up.
                if (result.code == 0) {
                    dismiss();
                    EventBus.getDefault().post(new BackPriceConfirmEvent(1, skuId, parentPosition, childPosition, 2, 0, 1, refundedOrderDtos));
                } else {
                    ToastUtil.show(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorCode, String msg) {
                ToastUtil.show(msg);
            }
        });
    }
}
