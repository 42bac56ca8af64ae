/*
 * Dialog that lists order notes and picks which buttons to show from the from and type values
 * given at construction. Any from value other than 1 behaves like 0, and type matters only when
 * from is 1. Unlike the binding dialogs it stays cancellable, and the close image dismisses it
 * without any callback. An inner adapter builds the rows from the same titleList.
 */
package com.rallevex.scaffold.combine.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.rallevex.stockmanager.listener.DialogTwoBtnListener;

import com.rallevex.scaffold.combine.entity.PickingTitleDetail;
import com.zt.common.res.R;

import java.util.ArrayList;

/**
 * 合单拣货订单备注提示。
 * from 0：进入拣货页时列出全部订单的备注，"我知道了"回调 rightBtnOnClick；
 * from 1：点击某个订单时只列该订单，左按钮"挂起订单"回调 leftBtnOnClick，
 * type 1（拣货袋模式）时右按钮"绑定拣货袋"回调 rightBtnOnClick
 */
public class NoteTipDialog extends Dialog {
    /**
     * The rows to show; a null list gives an empty ListView.
     */
    private ArrayList<PickingTitleDetail> titleList;
    /**
     * Read only when from is 1, where a value of 1 adds the right button.
     */
    private int type;
    private DialogTwoBtnListener listener;
    private int from;

    public NoteTipDialog(Context context, ArrayList<PickingTitleDetail> titleList, int type, DialogTwoBtnListener listener, int from) {
        super(context, R.style.CustomDialog);
        this.titleList = titleList;
        this.type = type;
        this.listener = listener;
        this.from = from;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(cn.rallevex.scaffold.R.layout.dialog_combine_note_tip);
        ListView listView = findViewById(cn.rallevex.scaffold.R.id.listview);
        TextView leftBtn = findViewById(cn.rallevex.scaffold.R.id.leftBtn);
        TextView rightBtn = findViewById(cn.rallevex.scaffold.R.id.rightBtn);
        listView.setAdapter(new NoteAdapter());
        if (from == 1) {
            leftBtn.setVisibility(View.VISIBLE);
            leftBtn.setText("挂起订单");
            if (type == 1) {
                rightBtn.setVisibility(View.VISIBLE);
                rightBtn.setText("绑定拣货袋");
            } else {
                // With the right button hidden, from 1 with any other type offers only the left
                // action and the close image.
                rightBtn.setVisibility(View.GONE);
            }
        } else {
            leftBtn.setVisibility(View.GONE);
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setText("我知道了");
        }
        // Both buttons always get listeners, but a GONE view takes no clicks, so only the visible
        // buttons fire.
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.leftBtnOnClick();
                }
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.rightBtnOnClick();
                }
            }
        });
        // Close only dismisses; neither callback runs, so the caller gets no notice of this path.
        findViewById(cn.rallevex.scaffold.R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Adapter over the outer titleList; getCount guards against null, and the list asks for items
     * only at positions below that count.
     */
    private class NoteAdapter extends BaseAdapter {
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row and inflates only when none is given; both texts are set on
            // every call, so a reused row never shows old values.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(cn.rallevex.scaffold.R.layout.item_combine_note_tip, parent, false);
            }
            PickingTitleDetail detail = titleList.get(position);
            StringBuilder orderText = new StringBuilder();
            if (detail.sourceTitleDTO != null && !TextUtils.isEmpty(detail.sourceTitleDTO.channelAbbreviationName)) {
                orderText.append(detail.sourceTitleDTO.channelAbbreviationName);
            }
            // Example: channel abbreviation "A", order 12, 3 kinds and 5 pieces give "A#12  3种5件";
            // without an abbreviation the text starts at "#", and an empty note shows the "none"
            // text.
            orderText.append("#").append(detail.orderNo).append("  ").append(detail.skuKind).append("种").append(detail.skuAmount).append("件");
            ((TextView) convertView.findViewById(cn.rallevex.scaffold.R.id.orderNoTV)).setText(orderText.toString());
            ((TextView) convertView.findViewById(cn.rallevex.scaffold.R.id.noteTV)).setText(TextUtils.isEmpty(detail.notes) ? "备注：无" : "备注：" + detail.notes);
            return convertView;
        }
    }
}
