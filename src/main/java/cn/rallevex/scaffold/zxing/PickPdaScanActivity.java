/*
 * PDA scanner page for picking one item. It reads the expected codes, position and count from the
 * intent and compares each scanned code with them. On a match it posts a pick event on EventBus,
 * shows a toast and closes. Review mode (originFlag 5) counts matches and posts only when the
 * count reaches skuCount. Type modes 5 and 6 post SkuOperationEventMode5 carrying the scanned
 * code. A mismatch only shows a toast and leaves the page open for another scan.
 */
package cn.rallevex.scaffold.zxing;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.jd.appbase.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.activity.PdaScanBaseActivity;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.listener.SkuOperationEvent;
import cn.rallevex.scaffold.pickmode5.entity.SkuOperationEventMode5;

/**
 * PDA 扫码拣货（CaptureActivity 在 PDA 上的对应页面）：用扫码头扫商品条码，与应拣商品的 UPC、
 * 外部商品号、商品编码或 UPC 列表一致即拣货完成（发 SkuOperationEvent，模式5/6 发 SkuOperationEventMode5）。
 * originFlag 5 为复核：扫够 skuCount 件才算完成。
 */
public class PickPdaScanActivity extends PdaScanBaseActivity {
    private int originFlag;
    private int section;
    private int position;
    private String upc;
    private String outSkuId;
    private String goodsId;
    private ArrayList<String> upcList;
    private int skuCount;
    /**
     * Matches counted so far in review mode; starts at 0.
     */
    private int realCheckSkuNum;
    private TextView realCheckNumTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_pda_scan);
        // Defaults to 3 when the extra is absent; only the value 5 changes behaviour here.
        originFlag = getIntent().getIntExtra("originFlag", 3);
        section = getIntent().getIntExtra("section", 0);
        position = getIntent().getIntExtra("position", 0);
        upc = getIntent().getStringExtra("pickUpc");
        outSkuId = getIntent().getStringExtra("outSkuId");
        goodsId = getIntent().getStringExtra("goodsId");
        upcList = getIntent().getStringArrayListExtra("upcList");
        skuCount = getIntent().getIntExtra("skuCount", 0);
        TextView titleTv = (TextView) findViewById(R.id.titleTv);
        TextView dueCheckNumTv = (TextView) findViewById(R.id.dueCheckNumTv);
        realCheckNumTv = (TextView) findViewById(R.id.realCheckNumTv);
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Review mode shows the due and scanned counts; other modes hide both labels.
        if (originFlag == 5) {
            titleTv.setText("扫码复核");
            dueCheckNumTv.setText(Html.fromHtml("应拣 " + skuCount + " 件"));
            realCheckNumTv.setText(Html.fromHtml("已拣 " + realCheckSkuNum + " 件"));
        } else {
            titleTv.setText("扫描条码");
            dueCheckNumTv.setVisibility(View.GONE);
            realCheckNumTv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void handleScanResult(String barCode) {
        // A code matches if it equals any of the three single codes or appears in upcList. A null
        // field simply fails equals, so a missing extra never matches. barCode itself must not be
        // null, since equals is called on it.
        if (barCode.equals(upc) || barCode.equals(outSkuId) || barCode.equals(goodsId) || (upcList != null && upcList.contains(barCode))) {
            handleScanSuccessAction(barCode);
        } else if (originFlag == 5) {
            ToastUtil.show("商品条码不匹配");
        } else {
            ToastUtil.show(getString(R.string.goods_upc_error));
        }
    }

    private void handleScanSuccessAction(String barCode) {
        // The type-mode check comes first, so in modes 5 and 6 review counting is skipped even
        // when originFlag is 5.
        if (CommonUtils.getTypeMode() == 5 || CommonUtils.getTypeMode() == 6) {
            EventBus.getDefault().post(new SkuOperationEventMode5(barCode, section, position, 2, 0, 1));
        } else if (originFlag == 5) {
            realCheckSkuNum++;
            realCheckNumTv.setText(Html.fromHtml("已拣 " + realCheckSkuNum + " 件"));
            // With skuCount 3, the first two matches only update the label and return. The third
            // match posts the event, shows the toast and finishes.
            if (skuCount != realCheckSkuNum) {
                return;
            }
            EventBus.getDefault().post(new SkuOperationEvent(section, position, 2, 0, 1));
        } else {
            EventBus.getDefault().post(new SkuOperationEvent(section, position, 2, 0, 1));
        }
        // Reached by every completed pick path, each of which then closes the page.
        ToastUtil.show(getString(R.string.goods_upc_success));
        finish();
    }
}
