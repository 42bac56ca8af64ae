package cn.rallevex.scaffold.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.rallevex.scaffold.R;

/**
 * 底部列表弹框：展示 adapter 的各行，点选一行后回调 listener 并关闭
 */
public class BottomDialog extends Dialog {

    private final BaseAdapter adapter;
    private final BottomDialogListener listener;

    public BottomDialog(Context context, BaseAdapter adapter, BottomDialogListener listener) {
        super(context);
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_bottom_list);
        ListView listView = findViewById(R.id.bottomListLV);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onSelectedClick(position);
            }
            dismiss();
        });
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
