/*
 * Feeds an expandable list of after-sale products: each group is an order product, and its
 * children are the entries of that product's orderProductSlaveDetailsResponseList. Group rows and
 * child rows share one text builder, which indents children by 24 dp and drops the quantity when
 * orderApplyDeal is 50. setOrderApplyDeal therefore has to be called before the list draws if rows
 * should take that form. The orderId passed in is stored but not read by any method here.
 */
package cn.rallevex.scaffold.refund;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.rallevex.scaffold.entity.OrderProductVO;

import java.util.List;

/**
 * 售后单商品：商品（组合商品下为子商品），名称、规格和数量；仅退款（applyDeal 50）时不显示数量
 */
public class RefundProductAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final List<OrderProductVO> products;
    private final String orderId;
    /**
     * Defaults to 0, so quantities show until a caller sets 50.
     */
    private int orderApplyDeal;

    public RefundProductAdapter(Context context, List<OrderProductVO> products, String orderId) {
        this.context = context;
        this.products = products;
        this.orderId = orderId;
    }

    public void setOrderApplyDeal(int orderApplyDeal) {
        this.orderApplyDeal = orderApplyDeal;
    }

    @Override
    public int getGroupCount() {
        return products == null ? 0 : products.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A product without a sub-product list counts as having no children.
        List<OrderProductVO> slaves = products.get(groupPosition).orderProductSlaveDetailsResponseList;
        return slaves == null ? 0 : slaves.size();
    }

    @Override
    public OrderProductVO getGroup(int groupPosition) {
        return products.get(groupPosition);
    }

    @Override
    public OrderProductVO getChild(int groupPosition, int childPosition) {
        // Only reached for child positions below getChildrenCount, which is non-zero only when
        // this list is non-null.
        return products.get(groupPosition).orderProductSlaveDetailsResponseList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in each group; hasStableIds returns false, so the list does not
        // rely on them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return productView(getGroup(groupPosition), convertView, 0);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return productView(getChild(groupPosition, childPosition), convertView, 24);
    }

    private View productView(OrderProductVO product, View convertView, int indentDp) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // Converts the indent from dp to px; for example, 24 dp at density 3.0 gives 72 px, and
        // groups get 0.
        int indent = (int) (indentDp * context.getResources().getDisplayMetrics().density);
        // The top and bottom padding are raw pixels (8 px) and are not scaled by density.
        tv.setPadding(indent, 8, 0, 8);
        StringBuilder sb = new StringBuilder(product.skuName == null ? "" : product.skuName);
        if (product.skuBasicSpec != null) {
            sb.append("  ").append(product.skuBasicSpec);
        }
        // Example: name "Milk", spec "1L" and amend 2 give "Milk  1L  x2", or "Milk  1L" when
        // orderApplyDeal is 50.
        if (orderApplyDeal != 50) {
            sb.append("  x").append(product.skuAmendNum);
        }
        tv.setText(sb.toString());
        return tv;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are display-only, so tapping a sub-product selects nothing.
        return false;
    }
}
