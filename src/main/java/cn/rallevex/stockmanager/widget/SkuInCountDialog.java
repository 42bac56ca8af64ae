/*
 * Asks for the quantity of one SKU being received or, for return-to-supplier goods, shipped out.
 * It shows the SKU's name, image, UPC and expected count, and passes the typed text to a
 * HandleStringListener on OK. The constructor sets the layout, finds the views, fills the data and
 * then wires the button, because initData and the listener need the views first. An
 * InputLimitWatcher on the input field is given a maximum chosen by order type, and setSkuInfo
 * reuses the dialog for another SKU.
 */
package cn.rallevex.stockmanager.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.stockmanager.listener.HandleStringListener;
import cn.rallevex.stockmanager.rkinstorage.entity.RkOrderInSku;
import cn.rallevex.stockmanager.util.Arith;
import cn.rallevex.stockmanager.util.ViewUtil;

import com.jd.appbase.R;
import com.jd.appbase.imageloader.GlideImageLoader;
import com.jd.appbase.utils.ToastUtil;

public class SkuInCountDialog extends Dialog {
    TextView skuName, upcCode, dueInQtyTv;
    EditText skuCountEt;
    Button okBtn;
    ImageView skuImgIv;
    RkOrderInSku sku;
    InputLimitWatcher inputLimitWatcher;
    boolean isBackOrder;    // 是否是退供商品
    Context context;
    HandleStringListener listener;

    public SkuInCountDialog(Context context, RkOrderInSku sku, boolean isBackOrder, HandleStringListener listener) {
        super(context, R.style.commondialog);
        setContentView(R.layout.dialog_sku_in_count);
        this.sku = sku;
        this.isBackOrder = isBackOrder;
        this.context = context;
        this.listener = listener;
        assginViews();
        initData();
        assginListenerToViews();
    }

    private void assginListenerToViews() {
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String countQty = skuCountEt.getText().toString();
                // Only an empty field is rejected here; the text is passed on as typed, without
                // parsing.
                if (!TextUtils.isEmpty(countQty)) {
                    if (listener != null) {
                        listener.handleString(countQty);
                    }
                    dismiss();
                } else {
                    ToastUtil.show("请输入入库数量");
                }
            }
        });
    }

    private void assginViews() {
        skuName = (TextView) findViewById(R.id.sku_name_tv);
        upcCode = (TextView) findViewById(R.id.upc_code_tv);
        dueInQtyTv = (TextView) findViewById(R.id.due_in_qty_tv);
        skuCountEt = (EditText) findViewById(R.id.sku_count_edt);
        okBtn = (Button) findViewById(R.id.ok_btn);
        skuImgIv = (ImageView) findViewById(R.id.sku_img_iv);
        // Reads sku.skuType without a null check, so the constructor needs a non-null sku. The
        // context is cast to Activity, so this path also needs an Activity context.
        if (sku.skuType != 1) {
            ViewUtil.hideSoftInput((Activity) context, skuCountEt);
        }
    }

    private void initData() {
        if (sku != null) {
            skuName.setText(sku.skuName);
            if (!TextUtils.isEmpty(sku.upc)) {
                String originTxt = context.getString(R.string.upc_code, sku.upc);
                // Sets where the highlighted span starts: at the last four characters, or at 0
                // when the text is four characters or shorter. For example, a 13-character text
                // gives start 9, covering indices 9 to 12.
                int start = 0;
                if (originTxt.length() > 4) {
                    start = originTxt.length() - 4;
                }
                // 末四位标红放大
                CharSequence upcSp;
                // API 23 added the getColor overload that takes a Theme, and older releases fall
                // back to the single-argument form.
                if (Build.VERSION.SDK_INT >= 23) {
                    upcSp = CommonUtils.getTextColorSize(originTxt, start, originTxt.length(),
                            context.getResources().getColor(R.color.txt_color_red, null), 1.1f);
                } else {
                    upcSp = CommonUtils.getTextColorSize(originTxt, start, originTxt.length(),
                            context.getResources().getColor(R.color.txt_color_red), 1.1f);
                }
                upcCode.setText(upcSp);
                upcCode.setVisibility(View.VISIBLE);
            } else {
                upcCode.setText("");
                // Without a UPC the row is hidden rather than left blank.
                upcCode.setVisibility(View.GONE);
            }

            GlideImageLoader.getInstance().displayImage(sku.skuImgUrl, R.mipmap.default_product, skuImgIv, 10);
            long maxValue;
            // For return orders the cap is dueOutQty. For stock-in it is dueInQty, unless
            // canFactBigThanDue is 1, in which case the cap is Integer.MAX_VALUE so the count may
            // exceed the due quantity.
            if (isBackOrder) {
                skuCountEt.setHint("请输入出库数量");
                maxValue = sku.dueOutQty;
                // For skuType 1 the due quantity is shown through Arith.div1000; other types show
                // it as a whole count of pieces.
                if (sku.skuType == 1) {
                    dueInQtyTv.setText("应出：" + Arith.div1000(sku.dueOutQty + ""));
                } else {
                    dueInQtyTv.setText("应出：" + sku.dueOutQty + "件");
                }
            } else {
                skuCountEt.setHint("请输入入库数量");
                maxValue = sku.canFactBigThanDue == 1 ? Integer.MAX_VALUE : sku.dueInQty;
                if (sku.skuType == 1) {
                    dueInQtyTv.setText("应收：" + Arith.div1000(sku.dueInQty + ""));
                } else {
                    dueInQtyTv.setText(context.getString(R.string.due_in_qty, sku.dueInQty));
                }
            }
            // The watcher is created only once, on the first initData call, and later calls just
            // give it the new maximum.
            if (inputLimitWatcher == null) {
                inputLimitWatcher = new InputLimitWatcher(skuCountEt, maxValue);
            } else {
                inputLimitWatcher.setMaxValue(maxValue);
            }
            skuCountEt.addTextChangedListener(inputLimitWatcher);
        }
    }

    public void setSkuInfo(RkOrderInSku sku) {
        this.sku = sku;
        // The input is cleared before initData applies the new SKU's cap. Because initData checks
        // for null, passing a null sku clears the field but leaves the previous SKU's labels on
        // screen.
        skuCountEt.setText("");
        initData();
    }
}
