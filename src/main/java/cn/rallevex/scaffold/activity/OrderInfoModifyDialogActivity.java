/*
 * Popup that shows a channel label, an order number and a change description from the intent
 * extras. It optionally colors the label from color-string extras, ignores touches outside the
 * dialog, and closes on the acknowledge button.
 */
package cn.rallevex.scaffold.activity;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import cn.rallevex.scaffold.R;

/**
 * 推送：服务商修改了订单备注信息时弹出的提示框（渠道、订单号、变更内容），点击知道了关闭
 */
public class OrderInfoModifyDialogActivity extends AppBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_info_modify_dialog);
        setFinishOnTouchOutside(false);
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            // An empty Bundle means each getString below returns null instead of failing on
            // missing extras.
            extras = new Bundle();
        }
        TextView channelTv = findViewById(R.id.modifyChannelTv);
        TextView orderNoTv = findViewById(R.id.modifyOrderNoTv);
        TextView descTv = findViewById(R.id.modifyDescTv);
        String channelShort = extras.getString("channelShort");
        channelTv.setText(channelShort);
        // Color.parseColor throws IllegalArgumentException on a malformed string. If the text
        // color succeeds and the background fails, the text color is still applied.
        try {
            if (!TextUtils.isEmpty(extras.getString("textColor"))) {
                channelTv.setTextColor(Color.parseColor(extras.getString("textColor")));
            }
            if (!TextUtils.isEmpty(extras.getString("backgroundColor"))) {
                GradientDrawable background = new GradientDrawable();
                background.setColor(Color.parseColor(extras.getString("backgroundColor")));
                channelTv.setBackground(background);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // With no order number the text becomes just "#".
        orderNoTv.setText("#" + extras.getString("orderNo", ""));
        descTv.setText(extras.getString("modifyDesc"));
        findViewById(R.id.modifyKnowBtn).setOnClickListener(v -> finish());
    }
}
