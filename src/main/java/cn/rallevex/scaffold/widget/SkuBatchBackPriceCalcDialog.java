/*
 * Summarises a batch price-difference calculation for one sku across several orders. The order
 * count, the units still refundable and the unit weight are formatted into a string resource. The
 * confirm button calls OnBatchBackPriceListener.onConfirm with the section, position and sku id
 * captured from the constructor. Both counts are computed by static helpers that take the orderVO
 * directly, because they run inside the super call before any field is set.
 */
package cn.rallevex.scaffold.widget;

import android.content.Context;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.SkuBatchBackOrder;
import cn.rallevex.scaffold.entity.SkuBatchBackOrderVO;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;

/**
 * 批量返差价计算：一个商品在多个订单里的可退件数（各单下单件数减已退件数之和）与单件称重
 * （type 1 拣货页，2 多任务/合流拣货）。The row (section, position) and sku are kept for the
 * caller's listener, which is told when the user confirms.
 */
public class SkuBatchBackPriceCalcDialog extends CommonDialog {

    /** Told when the user confirms the calculation for a row's sku. */
    public interface OnBatchBackPriceListener {
        void onConfirm(int section, int position, String skuId);
    }

    private final int type;
    private final int section;
    private final int position;
    private final String skuId;
    private final double weight;

    public SkuBatchBackPriceCalcDialog(Context context, int type, final int section, final int position, final String skuId,
                                       double weight, SkuBatchBackOrderVO orderVO, final OnBatchBackPriceListener listener) {
        // Only static helpers can be called here, since the instance is not usable until super()
        // returns.
        super(context, context.getString(R.string.batch_back_price_calc_content,
                        orderCount(orderVO), refundableCount(orderVO), String.valueOf(weight)),
                context.getString(R.string.iknow), new DialogTwoBtnInterface() {
                    @Override
                    public void leftBtnInterface() {
                    }

                    @Override
                    public void rightBtnInterface() {
                        if (listener != null) {
                            listener.onConfirm(section, position, skuId);
                        }
                    }
                });
        // These copies exist only for the getters. The confirm callback uses the constructor's
        // final parameters, not these fields.
        this.type = type;
        this.section = section;
        this.position = position;
        this.skuId = skuId;
        this.weight = weight;
    }

    public int getType() {
        return type;
    }

    public int getSection() {
        return section;
    }

    public int getPosition() {
        return position;
    }

    public String getSkuId() {
        return skuId;
    }

    public double getWeight() {
        return weight;
    }

    /**
     * Counts list entries, null ones included. Returns 0 when the VO or its list is null.
     */
    static int orderCount(SkuBatchBackOrderVO orderVO) {
        return orderVO == null || orderVO.refundedOrderDtos == null ? 0 : orderVO.refundedOrderDtos.size();
    }

    /** Units still refundable: each order's count minus its refunded units, e.g. 3 - 1 = 2. */
    static int refundableCount(SkuBatchBackOrderVO orderVO) {
        int count = 0;
        if (orderVO != null && orderVO.refundedOrderDtos != null) {
            // A null order is skipped, and a null refundedProductInfos counts as nothing refunded.
            // Two orders each with skuCount 3 and one refunded entry add 2 + 2 = 4. The difference
            // is not clamped, so an order with more refunded entries than skuCount lowers the
            // total.
            for (SkuBatchBackOrder order : orderVO.refundedOrderDtos) {
                if (order != null) {
                    count += order.skuCount - (order.refundedProductInfos == null ? 0 : order.refundedProductInfos.size());
                }
            }
        }
        return count;
    }
}
