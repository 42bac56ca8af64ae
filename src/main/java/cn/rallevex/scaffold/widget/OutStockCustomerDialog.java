/*
 * Shows out-of-stock customers as masked rows. The first tap on a row sends that row's encrypted
 * name and phone to CallPhoneDialog.queryRealInfo and redraws the row with the plain values. A
 * second tap on a revealed row dials its phone. The rows list and customerInfoList share
 * positions, and setPageEncryptInfo must be called before any row is tapped.
 */
package cn.rallevex.scaffold.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.OutStockCustomerInfo;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;

/**
 * 缺货订单的顾客信息（渠道单号、姓名、电话，脱敏显示），提示联系顾客；currentIndex 为当前处理的订单。
 * 点一行先解密这一行：姓名、电话的加密值按 setPageEncryptInfo 给的字段名（依次为姓名、电话）和页面路径解密，
 * 这一行改显示明文；点已解密的行拨打它的电话。服务端拒绝时提示其消息。
 */
public class OutStockCustomerDialog extends Dialog {
    private final Context mContext;
    private final List<OutStockCustomerInfo> customerInfoList;
    private final int currentIndex;
    private final DialogTwoBtnInterface dialogInterface;
    /**
     * Page path sent with each decrypt request; it comes from setPageEncryptInfo.
     */
    private String pagePath;
    /**
     * Index 0 names the name field and index 1 the phone field. These keys are used both to build
     * the request and to read the reply, so there must be at least two.
     */
    private List<String> pageParamKeys;
    // 已解密的行
    private final Set<OutStockCustomerInfo> revealed = new HashSet<>();

    public OutStockCustomerDialog(Context context, List<OutStockCustomerInfo> customerInfoList, DialogTwoBtnInterface dialogInterface) {
        // Defaults the current index to 0.
        this(context, customerInfoList, 0, dialogInterface);
    }

    public OutStockCustomerDialog(Context context, List<OutStockCustomerInfo> customerInfoList, int currentIndex, DialogTwoBtnInterface dialogInterface) {
        super(context);
        this.mContext = context;
        this.customerInfoList = customerInfoList;
        this.currentIndex = currentIndex;
        this.dialogInterface = dialogInterface;
    }

    public void setPageEncryptInfo(String pagePath, List<String> pageParamKeys) {
        this.pagePath = pagePath;
        this.pageParamKeys = pageParamKeys;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, because a window feature cannot be requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_picking_common);
        TextView title = (TextView) findViewById(R.id.picking_dialog_title);
        ListView list = (ListView) findViewById(R.id.picking_dialog_list);
        TextView right = (TextView) findViewById(R.id.picking_dialog_right);
        title.setText(R.string.picking_out_stock_customer_title);
        title.setVisibility(View.VISIBLE);
        // Row texts in the same order as customerInfoList, so a click position indexes both. It is
        // final so that the async reply can update it.
        final List<String> rows = new ArrayList<>();
        // A null list leaves the dialog with an empty list view rather than failing.
        if (customerInfoList != null) {
            for (OutStockCustomerInfo info : customerInfoList) {
                rows.add(rowText(info));
            }
        }
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, rows);
        list.setAdapter(adapter);
        list.setVisibility(View.VISIBLE);
        list.setOnItemClickListener((parent, view, position, id) -> {
            final OutStockCustomerInfo info = customerInfoList.get(position);
            // revealed is a HashSet, so this check relies on OutStockCustomerInfo's equals and
            // hashCode.
            if (revealed.contains(info)) {
                CommonUtils.callAction(mContext, info.customerPhone);
                return;
            }
            // Request body keyed by the page's field names, carrying the encrypted values of this
            // one row.
            Map<String, Object> params = new HashMap<>();
            params.put(pageParamKeys.get(0), info.customerName_encr_);
            params.put(pageParamKeys.get(1), info.customerPhone_encr_);
            CallPhoneDialog.queryRealInfo(pagePath, params, realInfo -> {
                String name = (String) realInfo.get(pageParamKeys.get(0));
                String phone = (String) realInfo.get(pageParamKeys.get(1));
                // An empty decrypted value keeps the masked value already on the row instead of
                // blanking it.
                if (!TextUtils.isEmpty(name)) {
                    info.customerName = name;
                }
                if (!TextUtils.isEmpty(phone)) {
                    info.customerPhone = phone;
                }
                // Marking the row revealed makes the next tap on it dial rather than decrypt
                // again.
                revealed.add(info);
                // Only this position's text is replaced, and notifyDataSetChanged redraws the list
                // from the updated rows.
                rows.set(position, rowText(info));
                adapter.notifyDataSetChanged();
            });
        });
        right.setText(R.string.iknow);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dialogInterface != null) {
                    dialogInterface.rightBtnInterface();
                }
            }
        });
    }

    /**
     * Joins order number, name and phone with two spaces. It reflects masked or plain values,
     * depending on what the info currently holds.
     */
    private static String rowText(OutStockCustomerInfo info) {
        return info.sOrderNo + "  " + info.customerName + "  " + info.customerPhone;
    }
}
