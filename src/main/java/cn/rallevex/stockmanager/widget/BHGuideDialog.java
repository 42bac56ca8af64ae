/*
 * Guide dialog with an image, an optional title, up to two check boxes and up to two buttons. The
 * constructors only store values, and onCreate sets the layout, binds views and fills them in.
 * Fields therefore take effect only when the dialog is first shown. The right button passes the
 * states of the visible check boxes to the listener as a list and then dismisses; the left button
 * only dismisses.
 */
package cn.rallevex.stockmanager.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rallevex.stockmanager.listener.MyListener;

import com.zt.common.res.R;

import java.util.ArrayList;
import java.util.List;

public class BHGuideDialog extends Dialog {
    String titleMsg,checkMsg, leftBtnTxt, rightBtnTxt;
    MyListener myListener;
    /**
     * -1 is the default left by the constructors that take no background, and initData treats 0
     * the same way.
     */
    int backGround = -1;
    TextView titleTv;
    CheckBox checkTxt,checkZeroTxt;
    TextView leftBtn;
    TextView rightBtn;
    ImageView imageView;


    public BHGuideDialog(Context context, int backGround,String titleMsg, String checkMsg, String leftBtnTxt, String rightBtnTxt, MyListener myListener) {
        super(context, R.style.CustomDialog);
        this.backGround = backGround;
        this.titleMsg = titleMsg;
        this.checkMsg = checkMsg;
        this.leftBtnTxt = leftBtnTxt;
        this.rightBtnTxt = rightBtnTxt;
        this.myListener = myListener;
    }

    /**
     * This constructor leaves leftBtnTxt null, so initData hides the left button and only the
     * right one shows.
     */
    public BHGuideDialog(Context context, String titleMsg,String checkMsg,String rightBtnTxt, MyListener myListener) {
        super(context, R.style.CustomDialog);
        this.titleMsg = titleMsg;
        this.checkMsg = checkMsg;
        this.rightBtnTxt = rightBtnTxt;
        this.myListener = myListener;
    }

    public BHGuideDialog(Context context, String titleMsg, String checkMsg, String leftBtnTxt, String rightBtnTxt, MyListener myListener) {
        super(context, R.style.CustomDialog);
        this.titleMsg = titleMsg;
        this.checkMsg = checkMsg;
        this.leftBtnTxt = leftBtnTxt;
        this.rightBtnTxt = rightBtnTxt;
        this.myListener = myListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(cn.rallevex.scaffold.R.layout.dialog_guide_bh);
        assginViews();
        initData();
    }

    private void initData() {
        if(TextUtils.isEmpty(titleMsg)) {
            titleTv.setVisibility(View.GONE);
        }else {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(titleMsg);
        }


        if(!TextUtils.isEmpty(checkMsg)) {
            checkTxt.setVisibility(View.VISIBLE);
            checkTxt.setText(checkMsg);
        }else {
            checkTxt.setVisibility(View.GONE);
        }
        // A null or empty leftBtnTxt hides the left button; the setText call below still runs on
        // it and just leaves it blank.
        if (TextUtils.isEmpty(leftBtnTxt)) {
            leftBtn.setVisibility(View.GONE);
        } else {
            leftBtn.setVisibility(View.VISIBLE);
        }
        leftBtn.setText(leftBtnTxt);
        rightBtn.setText(rightBtnTxt);

        // A background of -1 or 0 selects the built-in guide image and hides the zero-stock check
        // box. Any other value is used as a drawable resource id and also shows that check box
        // with its fixed label.
        if (backGround == -1 || backGround == 0) {
            imageView.setBackgroundResource(cn.rallevex.scaffold.R.mipmap.guide_bh_dialog);
            checkZeroTxt.setVisibility(View.GONE);
        } else {
            imageView.setBackgroundResource(backGround);
            checkZeroTxt.setVisibility(View.VISIBLE);
            checkZeroTxt.setText("不盘点库存为0的商品");
        }

        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myListener != null) {
                    // The list holds only the visible boxes, main box first and zero-stock box
                    // second. For example, with checkMsg empty and a custom background, it has one
                    // element, the zero-stock state. Listeners must therefore read it by which
                    // boxes were shown, not by a fixed index.
                    List<Boolean> list = new ArrayList<>(2);
                    if (checkTxt.getVisibility() == View.VISIBLE) {
                        list.add(checkTxt.isChecked());
                    }
                    if (checkZeroTxt.getVisibility() == View.VISIBLE) {
                        list.add(checkZeroTxt.isChecked());
                    }
                    myListener.onHandle(list);
                }
                dismiss();
            }
        });
    }

    private void assginViews() {
        titleTv = (TextView) findViewById(R.id.titleTv);
        checkTxt = (CheckBox) findViewById(cn.rallevex.scaffold.R.id.checkTxt);
        leftBtn = (TextView) findViewById(cn.rallevex.scaffold.R.id.leftBtn);
        rightBtn = (TextView) findViewById(R.id.rightBtn);
        imageView = (ImageView) findViewById(cn.rallevex.scaffold.R.id.imageView);
        checkZeroTxt = (CheckBox) findViewById(cn.rallevex.scaffold.R.id.checkZeroTxt);
    }
}
