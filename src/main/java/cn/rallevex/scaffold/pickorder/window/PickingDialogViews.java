/*
 * Each dialog builds one of these in onCreate. It sets the shared layout as the dialog's content
 * and keeps the six views; each caller fills and reveals only the parts it uses.
 */
package cn.rallevex.scaffold.pickorder.window;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.rallevex.scaffold.R;

/**
 * 拣货页几个对话框共用的布局 dialog_picking_common：标题、内容、列表、输入框、左右按钮
 */
final class PickingDialogViews {
    final TextView title;
    final TextView msg;
    final ListView list;
    final EditText input;
    final TextView left;
    final TextView right;

    PickingDialogViews(Dialog dialog) {
        dialog.setContentView(R.layout.dialog_picking_common);
        title = (TextView) dialog.findViewById(R.id.picking_dialog_title);
        msg = (TextView) dialog.findViewById(R.id.picking_dialog_msg);
        list = (ListView) dialog.findViewById(R.id.picking_dialog_list);
        input = (EditText) dialog.findViewById(R.id.picking_dialog_input);
        left = (TextView) dialog.findViewById(R.id.picking_dialog_left);
        right = (TextView) dialog.findViewById(R.id.picking_dialog_right);
    }

    static void show(TextView view, CharSequence text) {
        // Empty or null text leaves the view untouched, so that part keeps the state the layout
        // gives it; callers rely on this to skip a missing title or message.
        if (!TextUtils.isEmpty(text)) {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }
}
