package cn.rallevex.scaffold.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.OutStockCustomerInfo;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;

/**
 * 缺货订单的顾客信息（渠道单号、姓名、电话），提示联系顾客；currentIndex 为当前处理的订单。
 * 脱敏字段的页面信息由 setPageEncryptInfo 记下。
 */
public class OutStockCustomerDialog extends Dialog {
    private final Context mContext;
    private final List<OutStockCustomerInfo> customerInfoList;
    private final int currentIndex;
    private final DialogTwoBtnInterface dialogInterface;
    private String pagePath;
    private List<String> pageParamKeys;

    public OutStockCustomerDialog(Context context, List<OutStockCustomerInfo> customerInfoList, DialogTwoBtnInterface dialogInterface) {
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
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_picking_common);
        TextView title = (TextView) findViewById(R.id.picking_dialog_title);
        ListView list = (ListView) findViewById(R.id.picking_dialog_list);
        TextView right = (TextView) findViewById(R.id.picking_dialog_right);
        title.setText(R.string.picking_out_stock_customer_title);
        title.setVisibility(View.VISIBLE);
        List<String> rows = new ArrayList<>();
        if (customerInfoList != null) {
            for (OutStockCustomerInfo info : customerInfoList) {
                rows.add(info.sOrderNo + "  " + info.customerName + "  " + info.customerPhone);
            }
        }
        list.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, rows));
        list.setVisibility(View.VISIBLE);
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
}
