/*
 * Shows a cancelable dialog pinned to the bottom of the screen at full screen width, listing the
 * items of a caller-supplied adapter. onCreate sets the layout, then the window attributes, then
 * wires the close button and the list. Tapping a row dismisses the dialog and passes the row
 * position to BottomDialogListener. Rows whose item is a BDNewAddChannelInfo already marked
 * selected are ignored, so the dialog stays open.
 */
package com.rallevex.scaffold.combine.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import cn.rallevex.scaffold.entity.BDNewAddChannelInfo;
import cn.rallevex.scaffold.widget.BottomDialogListener;

import com.jd.appbase.utils.ScreenUtils;
import com.zt.common.res.R;

public class BottomListDialog extends Dialog {

    private BaseAdapter mAdapter;
    private BottomDialogListener mListener;
    ImageView closeBtn;

    public BottomListDialog(Context context, BaseAdapter adapter, BottomDialogListener listener) {
        super(context, R.style.CustomDialog);
        mAdapter = adapter;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initView, because findViewById returns null for views
        // that aren't inflated yet and the following setOnClickListener and setAdapter calls would
        // throw.
        setContentView(cn.rallevex.scaffold.R.layout.dialog_bottom_list);
        initAttribute();
        initView();
    }

    private void initAttribute() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setWindowAnimations(R.style.alert_dialog_animation_style); //添加动画
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Combined with bottom gravity, this makes the dialog a strip spanning the whole screen
        // width at the bottom.
        layoutParams.width = ScreenUtils.getScreenWidth(); //设置宽度
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }

    @Override
    public void show() {
        super.show();
    }

    private void initView() {
        closeBtn = (ImageView) findViewById(cn.rallevex.scaffold.R.id.img_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ListView listView = (ListView) findViewById(cn.rallevex.scaffold.R.id.bottomLV);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new ListView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Skips positions outside the adapter, such as header or footer rows added to the
                // ListView, before getItem is called.
                if (mAdapter != null && position < mAdapter.getCount()) {
                    if(mAdapter.getItem(position) instanceof BDNewAddChannelInfo){
                        // An item that is already selected gets no callback and no dismiss;
                        // picking it again does nothing.
                        if(!((BDNewAddChannelInfo)mAdapter.getItem(position)).isSelected){
                            callback(position);
                        }
                    }else {
                        callback(position);

                    }
                }
            }
        });
    }

    private void callback(int position) {
        // The dialog is dismissed before the listener runs, so the listener may open another
        // dialog without this one staying on top.
        dismiss();
        if (mListener != null) {
            mListener.onSelectedClick(position);
        }
    }

}
