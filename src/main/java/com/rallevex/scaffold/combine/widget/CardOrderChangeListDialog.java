/*
 * Dialog listing the picked skus affected by a changed order, with the order number in its header.
 * One confirm button dismisses the dialog and then calls rightBtnInterface. It sets no cancel
 * flags, so a back press can close it without any callback.
 */
package com.rallevex.scaffold.combine.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;

import com.rallevex.scaffold.combine.entity.SkuInfo;
import com.rallevex.scaffold.combine.entity.PickingTitleDetail;
import com.zt.common.res.R;

import java.util.List;

/**
 * 拣货中订单被取消或调整时涉及的已拣商品。
 * 每行：商品名、已拣数量 → 调整后数量（skuRealNumTip → skuNumTip），确认后回调 rightBtnInterface
 */
public class CardOrderChangeListDialog extends Dialog {
    private List<SkuInfo> skuList;
    /**
     * Only orderNo is read from it; a null info leaves the number blank after the '#'.
     */
    private PickingTitleDetail info;
    private DialogTwoBtnInterface btnInterface;

    public CardOrderChangeListDialog(Context context, List<SkuInfo> skuList, PickingTitleDetail info, DialogTwoBtnInterface btnInterface) {
        super(context, R.style.CustomDialog);
        this.skuList = skuList;
        this.info = info;
        this.btnInterface = btnInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(cn.rallevex.scaffold.R.layout.dialog_combine_order_change_list);
        ((TextView) findViewById(cn.rallevex.scaffold.R.id.orderNoTV)).setText("#" + (info == null ? "" : info.orderNo) + " 订单变更，请调整已拣商品");
        ListView goodsListView = findViewById(cn.rallevex.scaffold.R.id.goodsListView);
        // Anonymous adapter over skuList; a null list gives zero rows.
        goodsListView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return skuList == null ? 0 : skuList.size();
            }

            @Override
            public Object getItem(int position) {
                return skuList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // Inflates only when no recycled row is given; the three texts are set on
                    // every call, so a reused row never keeps old values.
                    convertView = LayoutInflater.from(parent.getContext()).inflate(cn.rallevex.scaffold.R.layout.item_combine_goods_choose, parent, false);
                }
                // Example: skuRealNumTip 3 and skuNumTip 1 make the count line read as picked 3
                // pieces, adjusted to 1.
                SkuInfo sku = skuList.get(position);
                ((TextView) convertView.findViewById(cn.rallevex.scaffold.R.id.goodsNameTv)).setText(sku.skuName);
                ((TextView) convertView.findViewById(cn.rallevex.scaffold.R.id.upcNoTv)).setText(sku.upcCode);
                ((TextView) convertView.findViewById(cn.rallevex.scaffold.R.id.goodsCountTv)).setText("已拣" + sku.skuRealNumTip + "件，调整为" + sku.skuNumTip + "件");
                return convertView;
            }
        });
        findViewById(cn.rallevex.scaffold.R.id.sureBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling back; a null btnInterface just closes the dialog.
                dismiss();
                if (btnInterface != null) {
                    btnInterface.rightBtnInterface();
                }
            }
        });
    }
}
