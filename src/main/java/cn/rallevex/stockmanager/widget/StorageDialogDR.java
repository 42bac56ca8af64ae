/*
 * A modal dialog for entering one or more batches (production date and quantity) for a single SKU
 * of an allocation bill. The constructor binds the views, fills the header and a one-row batch
 * list from the SKU, and then wires the buttons. The add and remove buttons edit batchVOList in
 * place and refresh the StorageSkuBatchAdapter that shares that list. The OK button checks every
 * row and then hands the same list to the MyListener before dismissing.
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

public class StorageDialogDR extends Dialog {
    MyListView myListView;
    /**
     * The adapter holds this same list by reference, so rows added or removed here and edits made
     * through the adapter are seen by both. It is also the object passed to the listener and
     * returned by getBatchVOList.
     */
    List<SkuOperateBatchVO> batchVOList = new ArrayList<>();
    TextView skuName;
    TextView upcCode;
    TextView dueInQtyTv;
    Button okBtn;
    ImageView skuImgIv;
    Button addBatchBtn;
    Button reduceBatchBtn;
    StorageSkuBatchAdapter batchAdapter;
    AllocationBillProductVO sku;
    Context context;
    MyListener listener;

    public StorageDialogDR(Context context, AllocationBillProductVO sku, MyListener listener) {
        super(context, 2131689704);
        setContentView(2131427526);
        this.sku = sku;
        this.context = context;
        this.listener = listener;
        // Views must be bound before initData fills them. Listeners come last because the add and
        // remove handlers use the batchAdapter that initData creates.
        assginViews();
        initData();
        assginListenerToViews();
    }

    private void assginListenerToViews() {
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean flag = true;
                // An empty list blocks confirmation; otherwise the first row missing a production
                // date or quantity blocks it. TextUtils.isEmpty treats null and "" alike, so a row
                // whose fields were never set also fails, while null rows are skipped.
                if (batchVOList.size() < 1) {
                    flag = false;
                    ToastUtil.show("请先完善批次信息");
                } else {
                    int size = batchVOList.size();
                    for (int i=0;i<size;i++) {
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
                    // The dialog closes only when every row passed, whether or not a listener was
                    // supplied.
                    dismiss();
                }
            }
        });

        addBatchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // New rows start with empty strings, so they fail the OK check until the user
                // fills them in.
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
                // The adapter's click position marks the row chosen for removal, with -1 meaning
                // none. Removal is refused when only one row is left. Afterwards the selection is
                // reset to -1, so a stale index cannot remove a different row on the next click.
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
        dueInQtyTv = (TextView) findViewById(R.id.tv_due_qty);
        okBtn = (Button) findViewById(R.id.btn_ok);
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
                // The highlight starts at length minus 4, clamped to 0 for strings of four
                // characters or fewer. For example, a 12-character string colors indices 8 to 11.
                // API 23 and later use the theme-aware getColor overload; older versions use the
                // single-argument one.
                upcCode.setText(CommonUtils.getTextColorSize(upcCodeStr, upcCodeStr.length() <= 4 ? 0 : upcCodeStr.length() - 4, upcCodeStr.length(), context.getResources().getColor(R.color.txt_color_red, null), (float) 1.1));
            } else {
                upcCode.setText(CommonUtils.getTextColorSize(upcCodeStr, upcCodeStr.length() <= 4 ? 0 : upcCodeStr.length() - 4, upcCodeStr.length(), context.getResources().getColor(R.color.txt_color_red), (float) 1.1));
            }
        } else {
            // Without a UPC, the SKU id is shown instead, with no highlighting.
            upcCode.setText("" + sku.skuId);
        }
        GlideImageLoader.getInstance().displayImage(sku.skuImgUrl, 2131492911, skuImgIv, 10);
        // For skuType 1 the needed quantity is passed through Arith.div1000 before display; other
        // types show it through a formatted string resource as is.
        if (sku.skuType == 1) {
            dueInQtyTv.setText("应收：" + Arith.div1000(sku.needQty));
        } else {
            dueInQtyTv.setText(context.getString(2131624104, sku.needQty));
        }
        // The list is reset to one fresh row before the adapter is built on it, so when a SKU is
        // given the dialog opens with exactly one batch to fill in.
        SkuOperateBatchVO skuOperateBatchVO = new SkuOperateBatchVO();
        batchVOList.clear();
        batchVOList.add(skuOperateBatchVO);
        batchAdapter = new StorageSkuBatchAdapter(context, batchVOList);
        myListView.setAdapter(batchAdapter);
    }

    /**
     * Returns the live list rather than a copy, so it is the same list the adapter displays and
     * reflects later edits.
     */
    public List<SkuOperateBatchVO> getBatchVOList() {
        return batchVOList;
    }
}
