/*
 * Shows a non-cancelable failure dialog whose optional reason line is filled from the message
 * passed to the constructor. Its two buttons report a result code to the supplied
 * CombineMyListener. The retry button sends 1 and then closes the dialog. The cancel button sends
 * 0.
 */
package com.rallevex.scaffold.combine.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.rallevex.scaffold.util.ClickUtils;

import com.rallevex.scaffold.combine.lisenter.CombineMyListener;
import com.zt.common.res.R;

/**
 * @Description: 退差失败弹框
 */
public class CombineRegressionFailDialog extends Dialog {
    private Context mContext;

    private TextView titleTv;
    private TextView backDescTv;
    private TextView rebackBtn;
    private TextView cancelBtn;

    /**
     * May be null; each click handler checks it before calling, so a null listener just means the
     * button reports nothing.
     */
    private CombineMyListener myListener;
    private String failMsg;


    public CombineRegressionFailDialog(Context context,String failMsg,CombineMyListener myListener){
        super(context, R.style.CustomDialog);
        this.mContext  = context;
        this.failMsg = failMsg;
        this.myListener = myListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(cn.rallevex.scaffold.R.layout.dialog_combine_regression_fail);

        // initView must run first, because initData and setListener dereference the view fields it
        // fills and would throw a NullPointerException on unset fields.
        initView();
        initData();
        setListener();
        // With both flags off, neither the back key nor a touch outside closes the dialog, so only
        // the buttons act on it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }


    private void initData(){
        // A null or empty message hides the reason row entirely instead of showing the bare
        // prefix.
        if(TextUtils.isEmpty(failMsg)){
            backDescTv.setVisibility(View.GONE);
        }else{
            backDescTv.setVisibility(View.VISIBLE);
            backDescTv.setText("失败原因："+failMsg);
        }
    }

    private void initView(){
        titleTv = findViewById(R.id.titleTv);
        backDescTv = findViewById(cn.rallevex.scaffold.R.id.backDescTv);
        cancelBtn = findViewById(cn.rallevex.scaffold.R.id.cancelBtn);
        rebackBtn = findViewById(cn.rallevex.scaffold.R.id.rebackBtn);
    }

    private void setListener(){
        //重新退差
        rebackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both handlers act only when ClickUtils.isNormalClick returns true; otherwise the
                // click does nothing.
                if(ClickUtils.isNormalClick()){
                    if(myListener != null){
                        myListener.onHandle(1);
                    }
                    // Dismissal runs even when the listener is null, as long as the click passed
                    // the check.
                    dismiss();
                }
            }
        });
        //取消
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ClickUtils.isNormalClick()){
                    if(myListener != null){
                        // The cancel path reports 0 to the listener and does not call dismiss
                        // itself.
                        myListener.onHandle(0);
                    }
                }
            }
        });
    }

}
