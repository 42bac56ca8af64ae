/*
 * Collects one or more production batches, each with a date and a quantity, for a single SKU being
 * stocked in, and shows them in a list driven by StorageSkuBatchAdapter. On OK it validates every
 * batch and hands the whole list to a MyListener. The constructor sets the layout, finds the
 * views, loads the data and then wires the buttons, in that order. initData seeds the list with
 * one empty batch and builds the adapter; the add and remove buttons then change batchVOList and
 * refresh the adapter. The adapter's click position marks which batch the remove button deletes.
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
import cn.rallevex.stockmanager.listener.MyListener;
import cn.rallevex.stockmanager.rkinstorage.entity.RkOrderInSku;
import cn.rallevex.stockmanager.rkinstorage.entity.SkuOperateBatchVO;

import com.jd.appbase.R;
import com.jd.appbase.imageloader.GlideImageLoader;
import com.jd.appbase.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品入库批次信息对话框
 */
public class StorageDialog extends Dialog {
    TextView skuName, upcCode, dueInQtyTv;
    Button okBtn, addBatchBtn, reduceBatchBtn;
    ImageView skuImgIv;
    /**
     * Created when the dialog is built, so it exists before initData clears it and adds the first
     * batch. getBatchVOList and the listener both receive this same object.
     */
    List<SkuOperateBatchVO> batchVOList = new ArrayList<>();
    StorageSkuBatchAdapter batchAdapter;
    MyListView myListView;
    RkOrderInSku sku;
    Context context;
    MyListener listener;

    public StorageDialog(Context context, RkOrderInSku sku, MyListener listener) {
        super(context, R.style.commondialog);
        setContentView(R.layout.dialog_storage_layout);
        this.sku = sku;
        this.context = context;
        this.listener = listener;
        assginViews();
        initData();
        assginListenerToViews();
    }

    private void assginListenerToViews() {
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isValid = false;
                // Valid means at least one batch exists and no non-null batch has an empty date or
                // quantity; null entries are skipped. For example, a first batch with a date but
                // no quantity stops the loop there with a toast, and the dialog stays open.
                if (batchVOList.size() >= 1) {
                    isValid = true;
                    for (int i = 0, length = batchVOList.size(); i < length; i++) {
                        SkuOperateBatchVO batchVO = batchVOList.get(i);
                        if (batchVO != null) {
                            if (TextUtils.isEmpty(batchVO.produceDateStr) || TextUtils.isEmpty(batchVO.batchQty)) {
                                ToastUtil.show("请先完善批次信息");
                                isValid = false;
                                break;
                            }
                        }
                    }
                } else {
                    ToastUtil.show("请先完善批次信息");
                }
                // The dialog dismisses only after validation passes, and the listener receives the
                // list object itself, not a copy.
                if (isValid) {
                    if (listener != null) {
                        listener.onHandle(batchVOList);
                    }
                    dismiss();
                }
            }
        });

        addBatchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new batch starts with an empty date and quantity, so OK rejects it until both
                // are filled in.
                SkuOperateBatchVO batchVO = new SkuOperateBatchVO();
                batchVO.batchQty = "";
                batchVO.produceDateStr = "";
                batchVOList.add(batchVO);
                batchAdapter.notifyDataSetChanged();
            }
        });

        reduceBatchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (batchAdapter != null) {
                    // A position of -1 means no batch is ticked. The last remaining batch is never
                    // removed, so the list keeps at least one entry. After a removal the selection
                    // is reset to -1 so the old index is not reused against the shorter list.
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
            }
        });
    }

    private void assginViews() {
        skuName = (TextView) findViewById(R.id.sku_name_tv);
        upcCode = (TextView) findViewById(R.id.upc_code_tv);
        dueInQtyTv = (TextView) findViewById(R.id.due_in_qty_tv);
        okBtn = (Button) findViewById(R.id.ok_btn);
        skuImgIv = (ImageView) findViewById(R.id.sku_img_iv);
        addBatchBtn = (Button) findViewById(R.id.add_batch_btn);
        reduceBatchBtn = (Button) findViewById(R.id.reduce_batch_btn);
        myListView = (MyListView) findViewById(R.id.lv_batch_list);
    }

    private void initData() {
        if (sku != null) {
            skuName.setText(sku.skuName);
            if (!TextUtils.isEmpty(sku.upc)) {
                String originTxt = context.getString(R.string.upc_code, sku.upc);
                int start = 0;
                if (originTxt.length() > 4) {
                    start = originTxt.length() - 4;
                }
                // 末四位标红放大
                CharSequence upcSp;
                if (Build.VERSION.SDK_INT >= 23) {
                    upcSp = CommonUtils.getTextColorSize(originTxt, start, originTxt.length(),
                            context.getResources().getColor(R.color.txt_color_red, null), 1.1f);
                } else {
                    upcSp = CommonUtils.getTextColorSize(originTxt, start, originTxt.length(), context.getResources().getColor(R.color.txt_color_red), 1.1f);
                }
                upcCode.setText(upcSp);
            } else {
                // Without a UPC the SKU id is shown in its place and the row stays visible.
                upcCode.setText(sku.skuId + "");
            }
            GlideImageLoader.getInstance().displayImage(sku.skuImgUrl, R.mipmap.default_product, skuImgIv, 10);
            // Always uses the due_in_qty string, whatever the skuType.
            dueInQtyTv.setText(context.getString(R.string.due_in_qty, sku.dueInQty));

            // Each initData call starts over with a single empty batch. A new adapter is built on
            // the list and set on the list view.
            SkuOperateBatchVO batchVO = new SkuOperateBatchVO();
            batchVOList.clear();
            batchVOList.add(batchVO);
            batchAdapter = new StorageSkuBatchAdapter(context, batchVOList);
            myListView.setAdapter(batchAdapter);
        }
    }

    /**
     * Returns the internal list itself, so a caller's changes also affect what OK validates and
     * submits.
     */
    public List<SkuOperateBatchVO> getBatchVOList() {
        return batchVOList;
    }

}
