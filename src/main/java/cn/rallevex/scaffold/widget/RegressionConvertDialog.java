/*
 * Offers two ways forward when a scan-based price-difference lookup returned no weight: scan
 * again, or fall back to manual handling. The constructor only stores the row positions, sku and
 * goods, and onCreate sets up the buttons. Retrying opens a new ScanRegressionDialog with the same
 * stored values. The manual path posts a BackPriceConfirmEvent on the default EventBus rather than
 * calling anyone directly, so whichever page subscribed to that event updates the row. Back and
 * outside touches are disabled, so only the three buttons close it.
 */
package cn.rallevex.scaffold.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.ScanRegressionGoods;
import cn.rallevex.scaffold.entity.Sku;
import cn.rallevex.scaffold.listener.BackPriceConfirmEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 扫码退差未取到结果时的转换弹窗：重新扫码，或转为手动退差（只记拣货）
 */
public class RegressionConvertDialog extends AppCompatDialog {
    /**
     * Kept because the retry path needs a Context to build the next dialog after this one is
     * dismissed.
     */
    private Context context;
    private int from;
    /**
     * parentPosition and childPosition identify the list row and are passed unchanged both to the
     * retry dialog and to the event.
     */
    private int parentPosition;
    private int childPosition;
    private Sku sku;
    private ScanRegressionGoods regressionGoods;

    public RegressionConvertDialog(Context context, int from, int parentPosition, int childPosition, Sku sku, ScanRegressionGoods regressionGoods) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.from = from;
        this.parentPosition = parentPosition;
        this.childPosition = childPosition;
        this.sku = sku;
        this.regressionGoods = regressionGoods;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout is shared with SkuBatchBackPriceSubmitDialog and must provide titleTV,
        // alertMsgTV, leftBtn, rightBtn and closeIV.
        setContentView(R.layout.dialog_combine_scan_convert_manual_regression);
        ((TextView) findViewById(R.id.titleTV)).setText("提示");
        ((TextView) findViewById(R.id.alertMsgTV)).setText("调用获取重量接口失败");
        TextView leftBtn = (TextView) findViewById(R.id.leftBtn);
        TextView rightBtn = (TextView) findViewById(R.id.rightBtn);
        leftBtn.setText("重新扫码");
        rightBtn.setText("手动退差");
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // Reuses every stored value so the new scan attempt targets the same row and sku.
                new ScanRegressionDialog(context, from, parentPosition, childPosition, sku, regressionGoods, null).show();
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses before posting. sku must not be null here because its skuId goes into
                // the event.
                dismiss();
                // 3 只记拣货，差价由人工处理
                EventBus.getDefault().post(new BackPriceConfirmEvent(3, sku.skuId, parentPosition, childPosition, 2, 0, 0, null));
            }
        });
        ((ImageView) findViewById(R.id.closeIV)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Turning off both outside-touch and back cancellation leaves the close icon and the two
        // buttons as the only exits.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }
}
