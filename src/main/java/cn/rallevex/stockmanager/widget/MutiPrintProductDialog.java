/*
 * Shows a dialog that lists SKUs in a RecyclerView and lets the user tap one to mark it. On OK it
 * hands the chosen SKU's id, as a string, to the MutiProductListener. The constructor only stores
 * the context, list and listener; the views, adapter and click handlers are built in onCreate,
 * where assginListenerToViews runs after the views are found. The adapter's click position is the
 * selection state shared by the item-tap handler and the OK button.
 */
package cn.rallevex.stockmanager.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.widget.MyItemDecoration;
import cn.rallevex.stockmanager.adapter.MutiPrintProductAdapter;
import cn.rallevex.stockmanager.listener.MutiProductListener;
import cn.rallevex.stockmanager.listener.RecyclerViewClickListener;
import cn.rallevex.stockmanager.rkinstorage.entity.SkuBaseInfoVO;

import com.jd.appbase.R;
import com.jd.appbase.utils.ToastUtil;

import java.util.List;

public class MutiPrintProductDialog extends Dialog {
    Context context;
    RecyclerView recyclerView;
    Button okBtn, cancelBtn;
    MutiPrintProductAdapter productAdapter;
    List<SkuBaseInfoVO> productList;
    MutiProductListener mListener;

    public MutiPrintProductDialog(Context context, List<SkuBaseInfoVO> productList, MutiProductListener listener) {
        super(context, R.style.commondialog);
        this.context = context;
        this.productList = productList;
        this.mListener = listener;

    }

    private void assginListenerToViews() {
        // An item tap only records the position in the adapter and redraws the whole list. The
        // long-click callback does nothing.
        recyclerView.addOnItemTouchListener(new RecyclerViewClickListener(context, recyclerView, new RecyclerViewClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                productAdapter.setClickPosition(position);
                productAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null or empty list no adapter exists, so OK skips both the selection
                // check and the listener and just dismisses.
                if (productAdapter != null) {
                    // A position of -1 means no row has been tapped yet. The dialog stays open and
                    // shows a prompt.
                    if (productAdapter.getClickPosition() == -1) {
                        ToastUtil.show("请选择要查找的商品");
                        return;
                    }
                    // Indexes productList with the adapter's position, so tapping the third row
                    // reads element 2.
                    SkuBaseInfoVO skuBaseInfoVO = productList.get(productAdapter.getClickPosition());
                    if (mListener != null && skuBaseInfoVO != null) {
                        mListener.ok(String.valueOf(skuBaseInfoVO.skuId));
                    }
                }
                dismiss();
            }
        });

        // Back press and outside touches are disabled in onCreate, so these two buttons are the
        // user's only way to close the dialog; cancel tells the listener before dismissing.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.cancel();
                }
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_print_multisku);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

        recyclerView = (RecyclerView) findViewById(R.id.id_rcv);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new MyItemDecoration(context, 1.0F, R.color.linearlayout_divider));

        okBtn = (Button) findViewById(R.id.ok_btn);
        cancelBtn = (Button) findViewById(R.id.cancel_btn);

        // The adapter is created only for a non-empty list. The listeners are attached either way,
        // which is why the OK handler checks for a null adapter.
        if (productList != null && productList.size() > 0) {
            productAdapter = new MutiPrintProductAdapter(productList);
            recyclerView.setAdapter(productAdapter);
        }
        assginListenerToViews();
    }
}
