/*
 * Behaves like PdaBindOrAddBagActivity, except that an intent carrying a taskList extra is
 * forwarded, with all its extras, to PdaMultitaskPickingBindingBagActivity, and this activity then
 * finishes.
 */
package cn.rallevex.scaffold.zxing;

import android.content.Intent;
import android.os.Bundle;

import cn.rallevex.scaffold.activity.PdaBindOrAddBagActivity;
import cn.rallevex.scaffold.pickorderstore.window.PdaMultitaskPickingBindingBagActivity;

/**
 * 非 PDA 设备上绑定拣货袋：接多个任务（带 taskList）时转到逐个任务绑袋的页面；给拣货中的任务加袋时
 * 输入袋号提交（同 PdaBindOrAddBagActivity）
 */
public class CaptureBindingBagActivity extends PdaBindOrAddBagActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parent's onCreate has already run by now. Copying the intent keeps every extra for
        // the target page.
        if (getIntent().getSerializableExtra("taskList") != null) {
            Intent intent = new Intent(getIntent());
            intent.setClass(this, PdaMultitaskPickingBindingBagActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
