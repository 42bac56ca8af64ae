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
import java.util.List;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.PickingTip;

/**
 * 拣货备注提示：每个有备注的订单一行（#单号 + 备注），点“我知道了”关闭
 */
public class PickingTipsDialog extends Dialog {
    private final Context mContext;
    private final PickingTip[] tips;

    public PickingTipsDialog(Context context, PickingTip[] tips) {
        super(context);
        this.mContext = context;
        this.tips = tips;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate and setContentView; a window feature cannot be requested
        // once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_picking_common);
        TextView title = (TextView) findViewById(R.id.picking_dialog_title);
        ListView list = (ListView) findViewById(R.id.picking_dialog_list);
        TextView right = (TextView) findViewById(R.id.picking_dialog_right);
        title.setText(R.string.picking_tips_title);
        title.setVisibility(View.VISIBLE);
        List<String> rows = new ArrayList<>();
        if (tips != null) {
            for (PickingTip tip : tips) {
                // Null entries are skipped, so the row count can be less than the array length.
                if (tip == null) {
                    continue;
                }
                // Each "#|" in the notes is shown as a space, so "A#|B" becomes "A B". Empty or
                // null notes leave only the order number.
                String notes = TextUtils.isEmpty(tip.notes) ? "" : tip.notes.replace("#|", " ");
                rows.add("#" + tip.sOrderId + "  " + notes);
            }
        }
        // Built once in onCreate; later changes to tips are not reflected.
        list.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, rows));
        list.setVisibility(View.VISIBLE);
        right.setText(R.string.iknow);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
