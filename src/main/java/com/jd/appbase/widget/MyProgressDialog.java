/*
 * A dialog whose message can be set before or after it is created: setMessage stores the text, and
 * onCreate applies it once the layout's TextView exists.
 */
package com.jd.appbase.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jd.appbase.R;

/**
 * 加载中对话框：转圈加一行提示文字（默认“加载中...”）。
 */
public class MyProgressDialog extends Dialog {

    private TextView messageTv;

    private String message;

    public MyProgressDialog(Context context) {
        super(context, R.style.AppbaseProgressDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.appbase_progress_dialog);
        messageTv = findViewById(R.id.appbase_progress_message);
        updateMessage();
    }

    public void setMessage(String message) {
        this.message = message;
        updateMessage();
    }

    private void updateMessage() {
        // Before onCreate the TextView is null, so the text is only stored and shown later by
        // onCreate.
        if (messageTv == null) {
            return;
        }
        if (TextUtils.isEmpty(message)) {
            // Null or empty text falls back to the appbase_loading string resource.
            messageTv.setText(R.string.appbase_loading);
        } else {
            messageTv.setText(message);
        }
        messageTv.setVisibility(View.VISIBLE);
    }
}
