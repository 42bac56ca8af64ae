/*
 * Dialog for a SKU in one of three states: not sellable (1), not in warehouse (2), or zero stock
 * (3). onCreate inflates the product-status layout and looks up the views. initData then fills the
 * title, message and button labels, the image, the name and the product code, and rebinds both
 * click handlers. updateDialogContent reruns initData on the same views. In state 3 a count editor
 * shows the current stock, and the left button will not close the dialog while the entered count
 * is 0; the entered value is read through getPreUpdateSkuQty.
 */
package cn.rallevex.stockmanager.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.stockmanager.entity.SkuStockInfo;
import cn.rallevex.stockmanager.listener.DialogTwoBtnListener;

import com.jd.appbase.imageloader.GlideImageLoader;
import com.zt.common.res.R;

public class ProductStockStockDialog extends Dialog {

    TextView titleTv;
    TextView title2;
    TextView skuName;
    TextView tvUpc;
    TextView errorTv;
    TextView modifyStockTv;
    ImageView goodsImg;
    CountEditText goodsCount;
    TextView leftBtn;
    TextView rightBtn;

    /**
     * 弹窗样式
     * 1：商品不可售
     * 2：商品未入仓
     * 3：商品库存为0
     */
    int type = 1;
    /**
     * May be null; in that case both buttons simply dismiss, and state 3's zero-count check is
     * skipped as well.
     */
    DialogTwoBtnListener mInterface;
    /**
     * Supplies the image URL, name, upc/skuId and stock quantity; initData reads it unguarded, so
     * it must be non-null by onCreate.
     */
    SkuStockInfo skuInfoVO;

    public ProductStockStockDialog(Context context, int type, SkuStockInfo skuInfoVO, DialogTwoBtnListener mInterface) {
        super(context, com.zt.common.res.R.style.CustomDialog);
        this.type = type;
        this.mInterface = mInterface;
        this.skuInfoVO = skuInfoVO;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(cn.rallevex.scaffold.R.layout.dialog_product_stock_status);
        assginViews();
        initData();
    }


    /**
     * Requires onCreate to have run, since initData writes into the views looked up there; it also
     * replaces both click handlers.
     */
    public void updateDialogContent(SkuStockInfo skuInfoVO, int type) {
        this.skuInfoVO = skuInfoVO;
        this.type = type;
        initData();
    }

    /**
     * A type outside 1–3 leaves the texts and visibility from the layout or the previous call, but
     * still refreshes the image, name and code.
     */
    private void initData() {
        if (type == 1) {
            titleTv.setText("该商品不可售");
            title2.setText("商品为不可售状态，请确认是否设为可售并操作移库");
            modifyStockTv.setVisibility(View.GONE);
            goodsCount.setVisibility(View.GONE);
            errorTv.setVisibility(View.GONE);
            leftBtn.setText("设为可售");
            rightBtn.setText("取消移库");
        } else if (type == 2) {
            titleTv.setText("商品未入仓");
            title2.setText("商品未入仓，请确认是否将商品入仓");
            modifyStockTv.setVisibility(View.GONE);
            goodsCount.setVisibility(View.GONE);
            errorTv.setVisibility(View.GONE);
            leftBtn.setText("商品入仓");
            rightBtn.setText("取消移库");
        } else if (type == 3) {
            titleTv.setText("商品库存为0");
            title2.setText("目前库存值为0，如果确认商品在货架上，请先修正库存再移库");
            modifyStockTv.setVisibility(View.VISIBLE);
            goodsCount.setVisibility(View.VISIBLE);
            errorTv.setVisibility(View.GONE);

            // stockQty is narrowed to int to seed the editor the user corrects.
            goodsCount.setCount((int) skuInfoVO.stockQty);

            leftBtn.setText("调整库存");
            rightBtn.setText("取消移库");
        }

        String url = skuInfoVO.imgUrl;
        GlideImageLoader.getInstance().displayImage(url, cn.rallevex.scaffold.R.mipmap.goods_default, goodsImg, 5);
        skuName.setText(skuInfoVO.skuName);

        //如果upc码不为空，则显示upc，否则显示skuId
        if (!TextUtils.isEmpty(skuInfoVO.upc)) {
            // Passes the range of the last four characters with the red color and a 1.1 scale. For
            // upc "6901234567890" the string is 18 chars, so the range is 14 to 18, covering
            // "7890". The prefix alone is 5 chars, so the length > 4 guard always holds.
            String upcStr = "商品编码 " + skuInfoVO.upc;
            // Resources.getColor(int, Theme) exists from API 23; older devices fall back to the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                tvUpc.setText(CommonUtils.getTextColorSize(upcStr, upcStr.length() > 4 ? upcStr.length() - 4 : 0, upcStr.length(), SSApplication.getInstance().getApplicationContext().getResources().getColor(com.jd.appbase.R.color.txt_color_red, null), 1.1f));
            } else {
                tvUpc.setText(CommonUtils.getTextColorSize(upcStr, upcStr.length() > 4 ? upcStr.length() - 4 : 0, upcStr.length(), SSApplication.getInstance().getApplicationContext().getResources().getColor(com.jd.appbase.R.color.txt_color_red), 1.1f));
            }
        } else {
            // skuId is concatenated into the text, and the same last-four-character range is
            // computed.
            String skuIdStr = "商品编码 " + skuInfoVO.skuId;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                tvUpc.setText(CommonUtils.getTextColorSize(skuIdStr, skuIdStr.length() > 4 ? skuIdStr.length() - 4 : 0, skuIdStr.length(), SSApplication.getInstance().getApplicationContext().getResources().getColor(com.jd.appbase.R.color.txt_color_red, null), 1.1f));
            } else {
                tvUpc.setText(CommonUtils.getTextColorSize(skuIdStr, skuIdStr.length() > 4 ? skuIdStr.length() - 4 : 0, skuIdStr.length(), SSApplication.getInstance().getApplicationContext().getResources().getColor(com.jd.appbase.R.color.txt_color_red), 1.1f));
            }
        }

        // Handlers are reassigned on every initData call; each reads the type field at click time.
        leftBtn.setOnClickListener(v -> {
            if (mInterface != null) {
                // In state 3, a count of 0 shows the error and returns without calling back or
                // dismissing, so the user can correct the value.
                if (type == 3) {
                    int number = goodsCount.getCount();
                    if (number == 0) {
                        errorTv.setVisibility(View.VISIBLE);
                        errorTv.setText("输入库存数需大于0");
                        return;
                    }
                }

                // The callback runs before dismiss, so the listener can still read
                // getPreUpdateSkuQty from the editor.
                mInterface.leftBtnOnClick();
            }
            dismiss();
        });
        rightBtn.setOnClickListener(v -> {
            if (mInterface != null) {
                mInterface.rightBtnOnClick();
            }
            dismiss();
        });
    }

    /**
     * Returns the editor's current value. It matters mainly in state 3, where the editor is
     * visible, and works only after onCreate.
     */
    public int getPreUpdateSkuQty() {
        return goodsCount.getCount();
    }


    /**
     * Runs once from onCreate; every later initData call relies on these references.
     */
    private void assginViews() {
        titleTv = (TextView) findViewById(R.id.titleTv);
        title2 = (TextView) findViewById(R.id.title2);
        skuName = (TextView) findViewById(cn.rallevex.scaffold.R.id.skuName);
        tvUpc = (TextView) findViewById(cn.rallevex.scaffold.R.id.tvUpc);
        errorTv = (TextView) findViewById(cn.rallevex.scaffold.R.id.errorTv);
        modifyStockTv = (TextView) findViewById(cn.rallevex.scaffold.R.id.modifyStockTv);
        goodsImg = (ImageView) findViewById(cn.rallevex.scaffold.R.id.goodsImg);
        goodsCount = (CountEditText) findViewById(cn.rallevex.scaffold.R.id.goodsCount);
        leftBtn = (TextView) findViewById(cn.rallevex.scaffold.R.id.leftBtn);
        rightBtn = (TextView) findViewById(R.id.rightBtn);
    }


}
