/*
 * Scans or types a bag number for a picking task and submits it through BindOrAddBagHelper. The
 * mode comes from the from extra, defaulting to FROM_ADD_BAG. Scanned codes and codes typed into
 * the dialog both arrive in handleScanResult, which checks the format and then sends the request.
 * Only a result with code 0 returns RESULT_OK and the bag number to the caller, which started this
 * page with request code 32001.
 */
package cn.rallevex.scaffold.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.ToastUtil;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.BindOrAddBagHelper;
import cn.rallevex.scaffold.listener.InputUpcBagNoDialogInterface;
import cn.rallevex.scaffold.widget.InputUpcBagNoDialog;

/**
 * 给多任务拣货的任务（taskId）绑定/加拣货袋：PDA 扫袋号或手动输入，提交后返回（RESULT_OK，bagNo）
 */
public class PdaBindOrAddBagActivity extends PdaScanBaseActivity {
    protected String taskId;
    protected int from;
    private TextView hintTv;

    public static void startPdaBindOrAddBagActivity(Activity activity, String taskId, int from) {
        Intent intent = new Intent(activity, PdaBindOrAddBagActivity.class);
        intent.putExtra("taskId", taskId);
        intent.putExtra("from", from);
        // The caller's onActivityResult must match 32001 to receive the bag number.
        activity.startActivityForResult(intent, 32001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_or_add_bag);
        taskId = getIntent().getStringExtra("taskId");
        from = getIntent().getIntExtra("from", BindOrAddBagHelper.FROM_ADD_BAG);
        hintTv = (TextView) findViewById(R.id.bindBagHintTv);
        hintTv.setText(R.string.pda_scan_bag_input);
        findViewById(R.id.bindBagBackIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.bindBagInputTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputUpcBagNoDialog dialog = new InputUpcBagNoDialog(PdaBindOrAddBagActivity.this, getString(R.string.pda_scan_bag_input),
                        getString(R.string.cancel), getString(R.string.sure), new InputUpcBagNoDialogInterface() {
                    @Override
                    public void leftBtnInterface() {
                    }

                    @Override
                    public void rightBtnInterface(String code) {
                        // Typed input goes through the same path as a scan, so it is validated the
                        // same way.
                        handleScanResult(code);
                    }
                }, true);
                dialog.setEditTextHint(true);
                dialog.show();
            }
        });
    }

    @Override
    protected void handleScanResult(final String barCode) {
        // Invalid codes are rejected locally with a toast and no request is sent.
        if (!BindOrAddBagHelper.validBagNo(barCode)) {
            ToastUtil.show(getString(R.string.bag_error));
            return;
        }
        BindOrAddBagHelper.handleBagNo(from, barCode, taskId, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideProgressDialog();
                if (result != null && result.code == 0) {
                    ToastUtil.show(result.msg);
                    // The submitted code is returned as bagNo, so the caller gets exactly what was
                    // sent.
                    setResult(RESULT_OK, new Intent().putExtra("bagNo", barCode));
                    finish();
                } else if (result != null) {
                    // A non-zero code keeps the page open so the user can scan again; a null
                    // result shows nothing.
                    ToastUtil.show(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorCode, String msg) {
                hideProgressDialog();
                ToastUtil.show(msg);
            }
        });
    }
}
