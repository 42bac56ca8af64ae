/*
 * Thin CommonDialog subclass that supplies the network-switch tip as the message, "cancel" as the
 * left text and the switch-confirm text as the right text, and passes along the caller's
 * two-button callback.
 */
package cn.rallevex.scaffold.widget;

import android.content.Context;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;

/**
 * 登录页隐藏入口：确认后进入网络环境切换页
 */
public class NetSwitchDialog extends CommonDialog {

    public NetSwitchDialog(Context context, DialogTwoBtnInterface dialogInterface) {
        super(context, context.getString(R.string.net_switch_tip), context.getString(R.string.cancel), context.getString(R.string.net_switch_confirm), dialogInterface);
    }
}
