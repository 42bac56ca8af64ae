/*
 * Shows a dialog listing picking tips in a ListView, where tapping a tip can reveal its real phone
 * number. Tapping an item whose showRealStatus is not 1 sends one request for functionID, keyed by
 * the first entry of encryptKeyList and carrying the tip's phoneNo_encr_. A successful reply is
 * passed through HandDecryptJsonUtils, the value found under that same key is written into the
 * tip's phoneNo, and the adapter is refreshed. setPageEncryptInfo has to be called before the
 * dialog is created, because onCreate hands functionID and encryptKeyList to the adapter once.
 * show() sizes the window from the tip count and the screen width.
 */
package cn.rallevex.scaffold.xcpick.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.entity.EncryptInfoResult;
import cn.rallevex.scaffold.entity.PickingTip;
import cn.rallevex.scaffold.util.HandDecryptJsonUtils;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.xcpick.adapter.XCNoteTipAdapter;
import cn.rallevex.scaffold.xcpick.listener.XCNoteTipListener;
import cn.rallevex.stockmanager.listener.DialogTwoBtnListener;

import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.DPPXUtils;
import com.jd.appbase.utils.ScreenUtils;
import com.jd.appbase.utils.ToastUtil;
import com.jd.appbase.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XCNoteTipDialog extends Dialog {

    private Context mContext;
    private MyProgressDialog mProgressDig;
    private DialogTwoBtnListener mListener;
    private TextView confirmBtn;
    private ListView listView;
    private ImageView img_close;

    /**
     * The same list object is given to the adapter, and queryRealMsg changes its elements in
     * place, so notifyDataSetChanged is enough to show a newly revealed number.
     */
    private ArrayList<PickingTip> pickingTips;
    private XCNoteTipAdapter tipsAdapter;
    /**
     * Only the first entry is used, both as the request field name and as the lookup key in the
     * reply; null or empty turns off real-number queries.
     */
    private List<String> encryptKeyList;
    private String functionID;

    public XCNoteTipDialog(Context context, ArrayList<PickingTip> result, DialogTwoBtnListener listener) {
        super(context, R.style.CustomDialog);
        this.mContext = context;
        this.pickingTips = result;
        this.mListener = listener;
    }

    /**
     * Takes effect only if called before onCreate, since initData is the one place these values
     * are passed on to the adapter.
     */
    public void setPageEncryptInfo(String functionID, List<String> encryptKeyList) {
        this.functionID = functionID;
        this.encryptKeyList = encryptKeyList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound first, because initData sets the adapter on listView and
        // assginListener attaches handlers to the buttons.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_xc_order_note_tip);
        assginViews();
        initData();
        assginListener();
    }

    private void initData() {
        tipsAdapter = new XCNoteTipAdapter(pickingTips, new XCNoteTipListener() {
            @Override
            public void onClick(int pos, int viewId) {
                // The bounds check rejects a position outside the current list; tips already
                // showing the real value (showRealStatus 1) are not queried again.
                if (pickingTips != null && pos < pickingTips.size()) {
                    PickingTip info = pickingTips.get(pos);
                    if (info.showRealStatus != 1) {
                        queryRealMsg(info);
                    }
                }
            }
        });
        tipsAdapter.setPageEncryptInfo(functionID, encryptKeyList);
        listView.setAdapter(tipsAdapter);
    }

    private void queryRealMsg(final PickingTip info) {
        // Without at least one key there is no field name for the request, so nothing is sent.
        if (info == null || encryptKeyList == null || encryptKeyList.size() <= 0)
            return;

        // The request holds exactly one entry, mapping the first key to the tip's encrypted phone
        // value.
        Map<String, Object> map = new HashMap<>(1);
        map.put(encryptKeyList.get(0), info.phoneNo_encr_);

        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.queryDesensitizationRealInfo(functionID, map), EncryptInfoResult.class, new HttpRequestCallBack<EncryptInfoResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(EncryptInfoResult result) {
                hideProgressDialog();
                // showRealStatus becomes 1 only for code 0 with a non-null result, so a failed or
                // empty reply leaves the item tappable for another try; code 0 with a null result
                // changes nothing visible.
                if (result != null){
                    if (result.code == 0) {
                        if (result.result != null){
                            info.showRealStatus = 1;
                            syncRealPhoneData(info, result.result);
                            updateRealView();
                        }
                    } else {
                        ToastUtil.show(result.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, int errorCode, String errorMsg) {
                ToastUtil.show(errorMsg);
                hideProgressDialog();
            }
        });
    }

    /**
     * Copies encryptKeyList into a new list (left empty when absent), passes it with the reply map
     * to decryptMapFromJson, and reads the entry for the first key as a String. An empty or
     * missing value leaves phoneNo unchanged. Any exception, including a ClassCastException from a
     * non-String value, is printed and swallowed.
     */
    private void syncRealPhoneData(PickingTip info, Map<String, Object> realObject) {
        if (realObject == null) return;
        try {
            List<String> keyList = new ArrayList<>();
            if (encryptKeyList != null && encryptKeyList.size() > 0) {
                keyList.addAll(encryptKeyList);
            }
            Map<String, Object> result = HandDecryptJsonUtils.decryptMapFromJson(keyList, realObject);
            if (result.size() > 0 && keyList.size() > 0) {
                String realPhoneNo = (String) result.get(keyList.get(0));
                if (info != null && !TextUtils.isEmpty(realPhoneNo)){
                    info.phoneNo = realPhoneNo;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateRealView() {
        if (tipsAdapter != null) {
            tipsAdapter.notifyDataSetChanged();
        }
    }

    private void assginListener() {
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) mListener.rightBtnOnClick();
                XCNoteTipDialog.this.dismiss();
            }
        });

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XCNoteTipDialog.this.dismiss();
            }
        });
    }

    private void assginViews() {
        listView = (ListView) findViewById(R.id.listview);
        confirmBtn = (TextView) findViewById(R.id.confirmBtnTv);
        img_close = (ImageView) findViewById(R.id.img_close);
        initProgressDialog();
    }

    /**
     * Picks a height in dp from the tip count and the screen width. One tip or fewer gives 250.
     * Two tips give 350 when the width is at most 480 and 400 otherwise. Three or more give 450 or
     * 550. Example: 5 tips on a screen 1080 wide returns 550.
     */
    private int getDialogHeight() {
        int height = 250;
        int length = 0;
        if (pickingTips != null)
            length = pickingTips.size();
        int screenWidth = ScreenUtils.getScreenWidth();
        if (screenWidth <= 480) {
            if (length <= 1) {
                height = 250;
            } else if (length == 2) {
                height = 350;
            } else {
                height = 450;
            }
        } else {
            if (length <= 1) {
                height = 250;
            } else if (length == 2) {
                height = 400;
            } else {
                height = 550;
            }

        }
        return height;
    }

    @Override
    public void show() {
        // The layout params are changed after super.show(), so the window they belong to is
        // already showing; the dp height is converted with DPPXUtils.dip2px using the application
        // context.
        super.show();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = DPPXUtils.dip2px(SSApplication.getInstance().getApplicationContext(), getDialogHeight());
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
    }

    /**
     * Not cancelable, so neither the back key nor an outside touch can hide the spinner while a
     * query runs; only hideProgressDialog dismisses it.
     */
    private void initProgressDialog() {
        mProgressDig = new MyProgressDialog(mContext);
        mProgressDig.setCancelable(false);
        mProgressDig.setCanceledOnTouchOutside(false);
    }

    /**
     * An exception thrown by show is printed and dropped, so a failed spinner never stops the
     * query.
     */
    public void showProgressDialog() {
        if (mProgressDig != null && !mProgressDig.isShowing()) {
            try {
                mProgressDig.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void hideProgressDialog() {
        if (mProgressDig != null && mProgressDig.isShowing()) {
            try {
                mProgressDig.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
