/*
 * Modal dialog that lists product lines through AlertSkuAdapter and has a single confirm button.
 * Neither the back key nor an outside touch can dismiss it, so it stays until the caller closes
 * it. The button only forwards to DialogOkBtnListener.okBtnOnClick and does not dismiss the dialog
 * itself.
 */
package cn.rallevex.stockmanager.cabinet;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.stockmanager.listener.DialogOkBtnListener;

import com.jd.appbase.R;

import java.util.List;

public class SummitAlertDialog extends Dialog {
    List<AllocationProductVO> mList;
    Context context;
    RecyclerView mListView;
    AlertSkuAdapter skuAdapter;
    Button okBtn;
    DialogOkBtnListener mListener;

    public SummitAlertDialog(Context context, List<AllocationProductVO> mList, DialogOkBtnListener mListener) {
        super(context, R.style.dialog);

        this.context = context;
        this.mList = mList;
        this.mListener = mListener;

        // The layout is set before init, which looks up the list and the button in it.
        setContentView(R.layout.allocation_alert_skulist_dialog);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
        init();
    }

    private void init() {
        mListView = (RecyclerView) findViewById(R.id.products);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mListView.setLayoutManager(layoutManager);
        skuAdapter = new AlertSkuAdapter(context, mList);
        mListView.setAdapter(skuAdapter);

        okBtn = (Button) findViewById(R.id.right_btn);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.okBtnOnClick();
                }
            }
        });
    }
}
