/*
 * Shows a one-button result that formats the refunded count, the amended count and the weight into
 * a string resource. A null product shows 0, 0 and "-" in those slots.
 */
package cn.rallevex.scaffold.widget;

import android.content.Context;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.BackPriceProduct;

/**
 * 返差价计算结果：已退数量、调整后数量和称重（type 1 拣货页，2 订单详情）
 */
public class SkuBackPriceCalcDialog extends CommonDialog {

    public SkuBackPriceCalcDialog(Context context, int type, BackPriceProduct product) {
        // The weight is passed as text so that the null case can put "-" in the same format slot.
        super(context, context.getString(R.string.back_price_calc_content,
                product != null ? product.refundedNum : 0,
                product != null ? product.skuAmendNum : 0,
                product != null ? String.valueOf(product.weight) : "-"),
                context.getString(R.string.iknow), null);
    }
}
