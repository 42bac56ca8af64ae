/*
 * Dialog for a SKU in one of four states: not sellable (1), not in warehouse (2), zero stock (3)
 * or pre-occupied (4). It is raised either from replenishment (fromType 0) or from
 * return-to-warehouse (any other value). onCreate inflates the product-status layout, including a
 * divider, and initData picks the title, message and button labels from type and fromType. A
 * button left with empty text is hidden together with the divider. Both buttons dismiss and then
 * call the listener. updateDialogContent changes the SKU and type but keeps fromType.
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
import cn.rallevex.stockmanager.entity.SkuInfoVO;
import cn.rallevex.stockmanager.listener.DialogTwoBtnListener;

import com.jd.appbase.imageloader.GlideImageLoader;
import com.zt.common.res.R;

public class ProductStockStockDialog2 extends Dialog {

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
     * Separator between the two buttons; hidden whenever either button is hidden.
     */
    View vDivider;

    /**
     * 弹窗样式
     * 1：商品不可售
     * 2：商品未入仓
     * 3：商品库存为0
     * 4：商品存在预占
     */
    int type = 1;
    /**
     * 弹窗来源
     * 0   补货
     * 其他 退仓
     */
    int fromType = 0;

    /**
     * May be null, in which case both buttons only dismiss.
     */
    DialogTwoBtnListener mInterface;
    /**
     * Read unguarded by initData, so it must be non-null by onCreate.
     */
    SkuInfoVO skuInfoVO;

    public ProductStockStockDialog2(Context context, int type, int fromType, SkuInfoVO skuInfoVO, DialogTwoBtnListener mInterface) {
        super(context, com.zt.common.res.R.style.CustomDialog);
        this.type = type;
        this.fromType = fromType;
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
     * Requires onCreate to have run; fromType stays as given to the constructor.
     */
    public void updateDialogContent(SkuInfoVO skuInfoVO, int type) {
        this.skuInfoVO = skuInfoVO;
        this.type = type;
        initData();
    }

    /**
     * A type outside 1–4 leaves the labels from the layout or the previous call, and the
     * visibility checks below then act on those labels.
     */
    private void initData() {
        if (type == 1) {
            titleTv.setText("该商品不可售");
            if(fromType == 0) {
                title2.setText("商品为不可售状态，请确认是否设为可售并补货");
            }else{
                title2.setText("商品为不可售状态，点击确认将全部退仓");
            }
            modifyStockTv.setVisibility(View.GONE);
            goodsCount.setVisibility(View.GONE);
            errorTv.setVisibility(View.GONE);
            if(fromType == 0) {
                leftBtn.setText("设为可售");
                rightBtn.setText("取消补货");
            }else{
                // In the return flow only a confirm button remains; the empty right label hides
                // rightBtn and the divider below.
                leftBtn.setText("确定");
                rightBtn.setText("");
            }
        } else if (type == 2) {
            titleTv.setText("商品未入仓");
            if(fromType == 0) {
                title2.setText("商品未入仓，请确认是否将商品入仓");
            }else{
                title2.setText("商品未入仓，点击确认将全部退仓");
            }
            modifyStockTv.setVisibility(View.GONE);
            goodsCount.setVisibility(View.GONE);
            errorTv.setVisibility(View.GONE);
            if(fromType == 0) {
                leftBtn.setText("商品入库");
                rightBtn.setText("取消补货");
            }else{
                leftBtn.setText("确定");
                rightBtn.setText("");
            }
        } else if (type == 3) {
            // State 3 ignores fromType and always ends with a single confirm button.
            titleTv.setText("商品库存为0");
            title2.setText("目前库存值为0，无需退仓，直接将商品从货架取下退回卖场即可。");
            // The count editor is hidden in every state here, so getPreUpdateSkuQty returns
            // whatever the editor already holds.
            modifyStockTv.setVisibility(View.GONE);
            goodsCount.setVisibility(View.GONE);
            errorTv.setVisibility(View.GONE);
            leftBtn.setText("确定");
            rightBtn.setText("");
        } else if (type == 4) {
            titleTv.setText("商品存在预占");
            title2.setText("商品存在预占，请确认是否退仓");
            modifyStockTv.setVisibility(View.GONE);
            goodsCount.setVisibility(View.GONE);
            errorTv.setVisibility(View.GONE);
            leftBtn.setText("商品退仓");
            rightBtn.setText("取消退仓");
        }

        // Button visibility is derived from the label text, so one layout serves both one- and
        // two-button cases. The right-button check runs second, so it has the final say on the
        // divider. Example: type 1 with fromType 1 gives left "确定" and right "", so left stays
        // visible while the divider ends hidden and right is gone.
        if(TextUtils.isEmpty(leftBtn.getText().toString())){
            leftBtn.setVisibility(View.GONE);
            vDivider.setVisibility(View.GONE);
        }else{
            leftBtn.setVisibility(View.VISIBLE);
            vDivider.setVisibility(View.VISIBLE);
        }

        if(TextUtils.isEmpty(rightBtn.getText().toString())){
            rightBtn.setVisibility(View.GONE);
            vDivider.setVisibility(View.GONE);
        }else{
            rightBtn.setVisibility(View.VISIBLE);
            vDivider.setVisibility(View.VISIBLE);
        }

        // skuInfoVO must be non-null here.
        String url = skuInfoVO.imgUrl;
        GlideImageLoader.getInstance().displayImage(url, cn.rallevex.scaffold.R.mipmap.goods_default, goodsImg, 5);
        skuName.setText(skuInfoVO.skuName);

        //如果upc码不为空，则显示upc，否则显示skuId
        if (!TextUtils.isEmpty(skuInfoVO.upc)) {
            // Resources.getColor(int, Theme) exists from API 23; older devices fall back to the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The range is computed on the upc itself, not on the prefixed text. For
                // "6901234567890" (13 chars) it is 9 to 13, covering "7890".
                tvUpc.setText("商品编码 "+CommonUtils.getTextColorSize(skuInfoVO.upc,skuInfoVO.upc.length() - 4, skuInfoVO.upc.length(), SSApplication.getInstance().getResources().getColor(com.jd.appbase.R.color.txt_color_red, null), 1.0f));
            } else {
                tvUpc.setText("商品编码 "+CommonUtils.getTextColorSize(skuInfoVO.upc,skuInfoVO.upc.length() - 4, skuInfoVO.upc.length(), SSApplication.getInstance().getResources().getColor(com.jd.appbase.R.color.txt_color_red), 1.0f));
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // skuId is turned into a string with ""+ before its last-four-character range is
                // computed.
                tvUpc.setText("商品编码 "+CommonUtils.getTextColorSize(""+skuInfoVO.skuId,(""+skuInfoVO.skuId).length() - 4, (""+skuInfoVO.skuId).length(), SSApplication.getInstance().getResources().getColor(com.jd.appbase.R.color.txt_color_red, null), 1.0f));
            } else {
                tvUpc.setText("商品编码 "+CommonUtils.getTextColorSize(""+skuInfoVO.skuId,(""+skuInfoVO.skuId).length() - 4, (""+skuInfoVO.skuId).length(), SSApplication.getInstance().getResources().getColor(com.jd.appbase.R.color.txt_color_red), 1.0f));
            }
        }

        // Each button dismisses first and then notifies the listener, with no input check in any
        // state.
        leftBtn.setOnClickListener(v -> {
            dismiss();
            if (mInterface != null) {
                mInterface.leftBtnOnClick();
            }
        });
        rightBtn.setOnClickListener(v -> {
            dismiss();
            if (mInterface != null) {
                mInterface.rightBtnOnClick();
            }
        });
    }

    /**
     * Returns the editor's current value; valid only after onCreate.
     */
    public int getPreUpdateSkuQty() {
        return goodsCount.getCount();
    }


    /**
     * Runs once from onCreate; vDivider is kept as a plain View because only its visibility
     * changes.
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
        vDivider = findViewById(cn.rallevex.scaffold.R.id.vDivider);
    }


}
