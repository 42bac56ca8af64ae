/*
 * Blocking dialog shown after a forced logout that displays the message from the str extra. The
 * dialog cannot be dismissed by touching outside or by the back key. Its button logs out, opens
 * the login page in a cleared task and closes itself.
 */
package cn.rallevex.scaffold.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;

/**
 * 账号在别处登录等原因被推送登出时的提示页（消息 extra "str"），确认后退出登录并回到登录页
 */
public class ReLoginDialogActivity extends AppBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relogin_dialog);
        setFinishOnTouchOutside(false);
        ((TextView) findViewById(R.id.reLoginMsgTv)).setText(getIntent().getStringExtra("str"));
        findViewById(R.id.reLoginBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout runs before the login page starts, so that page opens with the session
                // already cleared.
                SSApplication.getInstance().logOut();
                Intent intent = new Intent(ReLoginDialogActivity.this, LoginActivity.class);
                // NEW_TASK with CLEAR_TASK removes every earlier activity, so back cannot return
                // to logged-in pages.
                startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // 必须重新登录，返回键不关闭
    }
}
