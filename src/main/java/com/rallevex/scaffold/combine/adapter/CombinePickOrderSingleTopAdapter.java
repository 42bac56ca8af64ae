/*
 * Builds the order cards at the top of the combine pick page, each with a channel tag, order
 * number, counts of kinds and items, and a note. Taps on the note and on the phone icon are not
 * handled here. They are forwarded to the enclosing HorizontalListView as item clicks with id 1 or
 * 2, so the page's item-click listener tells them apart by id. The list passed in is used
 * directly, and this class does not refresh it.
 */
package com.rallevex.scaffold.combine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.SourceTitle;

import com.rallevex.scaffold.combine.entity.PickingTitleDetail;
import com.rallevex.scaffold.combine.widget.HorizontalListView;

import java.util.ArrayList;

/**
 * 合单拣货页顶部的订单卡片：渠道、订单号、商品种类/件数、备注、电话。
 * 点击备注以 id 1、点击电话以 id 2 回调列表的 OnItemClickListener
 */
public class CombinePickOrderSingleTopAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<PickingTitleDetail> titleList;
    private int type;

    public CombinePickOrderSingleTopAdapter(Context context, ArrayList<PickingTitleDetail> titleList, int type) {
        this.context = context;
        this.titleList = titleList;
        this.type = type;
    }

    @Override
    public int getCount() {
        return titleList == null ? 0 : titleList.size();
    }

    @Override
    public Object getItem(int position) {
        return titleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row returns 0; the ids 1 and 2 seen by the item-click listener come only from
        // performItemClick below.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Inflates a card only when no recycled card is given; every field and handler below is
        // reset on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_combine_pick_order_top, parent, false);
        }
        PickingTitleDetail detail = titleList.get(position);
        TextView channelTV = convertView.findViewById(R.id.channelTV);
        SourceTitle sourceTitle = detail.sourceTitleDTO;
        if (sourceTitle != null) {
            channelTV.setVisibility(View.VISIBLE);
            CommonUtils.setThirdTip(channelTV, sourceTitle.channelAbbreviationName, sourceTitle.backgroundColor, sourceTitle.textColor, sourceTitle.textColor, 7);
        } else {
            // INVISIBLE keeps the tag's space so the card layout does not shift.
            channelTV.setVisibility(View.INVISIBLE);
        }
        ((TextView) convertView.findViewById(R.id.orderNoTV)).setText("#" + detail.orderNo);
        ((TextView) convertView.findViewById(R.id.goodsCountTV)).setText(detail.skuKind + "种" + detail.skuAmount + "件");
        TextView noteTV = convertView.findViewById(R.id.noteTV);
        // An empty or null note shows "备注：无"; otherwise the note follows the same prefix.
        noteTV.setText(TextUtils.isEmpty(detail.notes) ? "备注：无" : "备注：" + detail.notes);
        // Captured for the click handlers, which report this card as the clicked view.
        final View itemView = convertView;
        noteTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Id 1 marks a tap on the note.
                performItemClick(parent, itemView, position, 1);
            }
        });
        convertView.findViewById(R.id.phoneIV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Id 2 marks a tap on the phone icon.
                performItemClick(parent, itemView, position, 2);
            }
        });
        return convertView;
    }

    private void performItemClick(ViewGroup parent, View view, int position, long id) {
        // The lookup goes one step above the parent passed to getView and dispatches only if that
        // ancestor is a HorizontalListView; otherwise the tap has no effect.
        ViewParent listView = parent.getParent();
        if (listView instanceof HorizontalListView) {
            ((HorizontalListView) listView).performItemClick(view, position, id);
        }
    }
}
