/*
 * A dialog for entering batches of a SKU, showing the bill's needQty as the amount already
 * received and abnormalQty as the amount still to put in. The constructor binds the views, fills
 * the header and batch list, and then attaches listeners, because the handlers depend on the
 * adapter built in initData. The batch list starts from the SKU's existing batches when there are
 * any, otherwise from one blank row. That list is shared with the StorageSkuBatchAdapter, which
 * also receives skuType. OK checks every row and passes the list to the MyListener; Cancel only
 * dismisses.
 */
package cn.rallevex.stockmanager.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.widget.MyListView;
import cn.rallevex.stockmanager.adapter.StorageSkuBatchAdapter;
import cn.rallevex.stockmanager.allocate.AllocationBillProductVO;
import cn.rallevex.stockmanager.listener.MyListener;
import cn.rallevex.stockmanager.rkinstorage.entity.SkuOperateBatchVO;
import cn.rallevex.stockmanager.util.Arith;

import com.jd.appbase.R;
import com.jd.appbase.imageloader.GlideImageLoader;
import com.jd.appbase.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class StorageDialogDiffR extends Dialog {
    ImageView skuImgIv;
    TextView skuName;
    TextView upcCode;
    TextView dueQtyTv;
    TextView tvReceived;
    Context context;
    Button okBtn;
    Button cancelBtn;
    MyListener listener;
    AllocationBillProductVO sku;
    Button addBatchBtn;
    Button reduceBatchBtn;
    MyListView myListView;
    /**
     * This list is shared by reference with batchAdapter, so adding, removing and editing rows all
     * act on the same object that OK later hands to the listener.
     */
    List<SkuOperateBatchVO> batchVOList = new ArrayList<>();
    StorageSkuBatchAdapter batchAdapter;

    public StorageDialogDiffR(Context context, AllocationBillProductVO sku, MyListener listener) {
        super(context, 2131689704);
        setContentView(2131427527);
        this.sku = sku;
        this.context = context;
        this.listener = listener;
        assginViews();
        // initData needs the views bound, and the add and remove handlers need the batchAdapter
        // that initData creates, so this order matters.
        initData();
        assginListenerToViews();
    }

    private void assginListenerToViews() {
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean flag = true;
                // Confirmation is refused for an empty list or at the first row whose production
                // date or quantity is null or empty; null rows are skipped.
                if (batchVOList.size() < 1) {
                    flag = false;
                    ToastUtil.show("请先完善批次信息");
                } else {
                    int size = batchVOList.size();
                    for (int i = 0; i < size; i++) {
                        SkuOperateBatchVO skuOperateModel = batchVOList.get(i);
                        if (skuOperateModel != null && (TextUtils.isEmpty(skuOperateModel.produceDateStr) || TextUtils.isEmpty(skuOperateModel.batchQty))) {
                            flag = false;
                            ToastUtil.show("请先完善批次信息");
                            break;
                        }
                    }
                }
                if (flag) {
                    if (listener != null) {
                        listener.onHandle(batchVOList);
                    }
                    // The dialog is dismissed only after validation passes, with or without a
                    // listener.
                    dismiss();
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes without calling the listener, so any edits are not reported back
                // through it.
                dismiss();
            }
        });

        addBatchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // New rows start with empty strings, so OK rejects them until both fields are
                // filled.
                SkuOperateBatchVO skuOperateBatchVO = new SkuOperateBatchVO();
                skuOperateBatchVO.batchQty = "";
                skuOperateBatchVO.produceDateStr = "";
                batchVOList.add(skuOperateBatchVO);
                batchAdapter.notifyDataSetChanged();
            }
        });

        reduceBatchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (batchAdapter == null) {
                    return;
                }
                // A row must be selected first (click position not -1), and the last remaining row
                // cannot be removed. The selection is reset to -1 after removal so a stale index
                // is not reused.
                if (batchAdapter.getClickPosition() != -1) {
                    if (batchVOList.size() > 1) {
                        batchVOList.remove(batchAdapter.getClickPosition());
                        batchAdapter.setClickPosition(-1);
                        batchAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.show("至少要保留一个批次");
                    }
                } else {
                    ToastUtil.show("请先勾选待删除的批次");
                }
            }
        });
    }

    private void assginViews() {
        skuName = (TextView) findViewById(R.id.tv_sku_name);
        upcCode = (TextView) findViewById(R.id.tv_upc);
        dueQtyTv = (TextView) findViewById(R.id.tv_due_qty);
        tvReceived = (TextView) findViewById(R.id.tv_received);
        okBtn = (Button) findViewById(R.id.btn_ok);
        cancelBtn = (Button) findViewById(R.id.btn_cancel);
        skuImgIv = (ImageView) findViewById(R.id.iv_sku_img);
        addBatchBtn = (Button) findViewById(R.id.add_batch_btn);
        reduceBatchBtn = (Button) findViewById(R.id.reduce_batch_btn);
        myListView = (MyListView) findViewById(R.id.my_listview);
    }

    private void initData() {
        if (sku == null) {
            return;
        }
        skuName.setText(sku.skuName);
        String upcCodeStr = "";
        if (!TextUtils.isEmpty(sku.upc)) {
            upcCodeStr = context.getString(2131624393, sku.upc);
            // highlight the last four characters of the UPC text
            if (Build.VERSION.SDK_INT >= 23) {
                // The start index is length minus 4, or 0 when the string has four or fewer
                // characters; for example, a 3-character string is colored over indices 0 to 3,
                // that is, entirely.
                upcCode.setText(CommonUtils.getTextColorSize(upcCodeStr, upcCodeStr.length() > 4 ? upcCodeStr.length() - 4 : 0, upcCodeStr.length(), context.getResources().getColor(R.color.txt_color_red, null), (float) 1.1));
            } else {
                upcCode.setText(CommonUtils.getTextColorSize(upcCodeStr, upcCodeStr.length() > 4 ? upcCodeStr.length() - 4 : 0, upcCodeStr.length(), context.getResources().getColor(R.color.txt_color_red), (float) 1.1));
            }
        } else {
            upcCode.setText("" + sku.skuId);
        }
        GlideImageLoader.getInstance().displayImage(sku.skuImgUrl, 2131492911, skuImgIv, 10);
        // For skuType 1 both values go through Arith.div1000; needQty is first turned into a
        // string by concatenation. Other types show the raw values.
        if (sku.skuType == 1) {
            tvReceived.setText("已收:" + Arith.div1000("" + sku.needQty));
            dueQtyTv.setText("应再入:" + Arith.div1000(sku.abnormalQty));
        } else {
            tvReceived.setText("已收:" + sku.needQty);
            dueQtyTv.setText("应再入:" + sku.abnormalQty);
        }

        // Existing batches are copied into this dialog's own ArrayList, so adding or removing rows
        // here leaves sku.skuBatchVOList unchanged, although the row objects themselves are
        // shared. With null or empty batches a single blank row is used instead.
        if (sku.skuBatchVOList == null || sku.skuBatchVOList.size() == 0) {
            SkuOperateBatchVO skuOperateBatchVO = new SkuOperateBatchVO();
            batchVOList.clear();
            batchVOList.add(skuOperateBatchVO);
        } else {
            batchVOList.addAll(sku.skuBatchVOList);
        }

        batchAdapter = new StorageSkuBatchAdapter(context, batchVOList, sku.skuType);
        myListView.setAdapter(batchAdapter);
    }
}
