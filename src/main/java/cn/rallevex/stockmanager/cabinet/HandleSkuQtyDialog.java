/*
 * Dialog for entering a quantity for one product and passing the number to a
 * HandlePickProductListener; the field is prefilled from the product's due quantity. The
 * constructor sets the layout, then finds the views, fills them from productVO and wires the
 * confirm button, in that order because each step uses the views found before it. setProductInfo
 * reuses an open dialog for another product by clearing the field and running the same fill.
 * Confirming with an empty field only shows a toast and keeps the dialog open.
 */
package cn.rallevex.stockmanager.cabinet;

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
import cn.rallevex.stockmanager.listener.HandlePickProductListener;
import cn.rallevex.stockmanager.util.ViewUtil;

import com.jd.appbase.R;
import com.jd.appbase.imageloader.GlideImageLoader;
import com.jd.appbase.utils.ToastUtil;

public class HandleSkuQtyDialog extends Dialog {
    AllocationProductVO productVO; //商品数据
    Context context;
    TextView skuName;  //商品名称
    TextView upcCode;  //商品UPC
    TextView dueInQtyTv;  //商品应退货数量
    EditText skuCountEt;  //商品退货数量
    Button okBtn;  //确定按钮
    ImageView skuImgIv;
    HandlePickProductListener mListener;


    public HandleSkuQtyDialog(Context context,AllocationProductVO productVO, HandlePickProductListener mListener) {
        super(context, R.style.dialog);
        setContentView(R.layout.handle_sku_qty_dialog);

        this.productVO = productVO;
        this.context = context;
        this.mListener = mListener;

        assginViews();
        initData();
        assginListenerToViews();
    }

    private void assginListenerToViews() {
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Non-empty input is parsed as an int; text that fails to parse, such as a number
                // above Integer.MAX_VALUE, leaves packageCount at 0, which is still passed to the
                // listener before the dialog closes.
                String scanSkuCount = skuCountEt.getText().toString();
                if (!TextUtils.isEmpty(scanSkuCount)) {
                    int packageCount = 0;
                    try {
                        packageCount = Integer.parseInt(scanSkuCount);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }

                    if(mListener != null) {
                        mListener.onHandle(packageCount);
                    }
                    dismiss();
                }
                else {
                    ToastUtil.show("请输入退货数量");
                }
            }
        });
    }

    private void assginViews() {
        skuName = (TextView) findViewById(R.id.tv_sku_name);
        upcCode = (TextView) findViewById(R.id.tv_upc_code);
        dueInQtyTv = (TextView) findViewById(R.id.tv_fact_count);

        skuCountEt = (EditText) findViewById(R.id.edit_storage_count);
        okBtn = (Button) findViewById(R.id.modify_confirm);
        skuImgIv = (ImageView) findViewById(R.id.sku_image);

        // The context is cast to Activity, so building this dialog with a non-Activity context
        // throws ClassCastException.
        ViewUtil.hideSoftInput((Activity)context,skuCountEt);
    }

    private void initData() {
        if(productVO != null) {
            skuName.setText(productVO.skuName);
            String code;
            if(!TextUtils.isEmpty(productVO.upc)) {
                // The UPC is formatted through the upc_code string resource, and the highlight
                // below covers the last four characters of that formatted text, not of the raw
                // UPC.
                code = context.getString(R.string.upc_code,productVO.upc);

                int start = 0;

                if(code.length() > 4) {
                    start = code.length() - 4;
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    upcCode.setText(CommonUtils.getTextColorSize(code, start, code.length(), context.getResources().getColor(R.color.txt_color_red, null), 1.1f));
                } else {
                    upcCode.setText(CommonUtils.getTextColorSize(code, start, code.length(), context.getResources().getColor(R.color.txt_color_red), 1.1f));
                }
            }
            else {
                upcCode.setText(""+productVO.skuId);
            }

            // A due quantity of 0 leaves the field empty so the hint shows; otherwise the value is
            // prefilled with the cursor at its end, so 12 puts the cursor at index 2.
            if(productVO.dueQty != 0) {
                skuCountEt.setText(""+productVO.dueQty);
                skuCountEt.setSelection(skuCountEt.getText().toString().length());
            }

            GlideImageLoader.getInstance().displayImage(productVO.skuImgUrl, R.drawable.tmm_izzamirror, skuImgIv, 10);

            skuCountEt.setHint("请输入退货数量");
            // The due-quantity label is hidden whenever a product is set.
            dueInQtyTv.setVisibility(View.GONE);
        }
    }

    /**
     * Clearing before the refill keeps the previous product's number from staying in place when
     * the new product's due quantity is 0.
     */
    public void setProductInfo(AllocationProductVO productVO) {
        this.productVO = productVO;

        skuCountEt.setText("");
        initData();
    }
}
