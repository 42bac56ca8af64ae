/*
 * Shows one after-sales refund order and lets the operator approve or reject it. The refund id and
 * a view mode come from the intent. init registers for EventBus close events, binds the views and
 * starts the detail request; its callback stores orderDetailVO and calls refreshPage, which fills
 * the screen. The click handlers all read that shared orderDetailVO. Approving or rejecting sends
 * one of two audit requests, and a success code closes the screen with a result code. Buyer name
 * and phone arrive masked; the eye icon fetches and decrypts the real values and redraws the buyer
 * row.
 */
package cn.rallevex.scaffold.refund;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.DicEnumResult;
import cn.rallevex.scaffold.entity.EncryptInfoResult;
import cn.rallevex.scaffold.entity.IMSessionMessageResult;
import cn.rallevex.scaffold.entity.RefundOrderDetailResult;
import cn.rallevex.scaffold.entity.RefundOrderDetailVO;
import cn.rallevex.scaffold.entity.Tag;
import cn.rallevex.scaffold.flutter.PageRouter;
import cn.rallevex.scaffold.listener.CallPhoneDialogBtnInterface;
import cn.rallevex.scaffold.listener.CloseRefundDetailEvent;
import cn.rallevex.scaffold.listener.DialogTimeBtnInterface;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;
import cn.rallevex.scaffold.listener.RejectReasonDialogInterface;
import cn.rallevex.scaffold.util.HandDecryptJsonUtils;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.CallPhoneDialog;
import cn.rallevex.scaffold.widget.CommonDialog;
import cn.rallevex.scaffold.widget.CustomExpandableListView;
import cn.rallevex.scaffold.widget.DYTitleDialog;
import cn.rallevex.scaffold.widget.MyGridView;
import cn.rallevex.scaffold.widget.RejectReasonSelectDialog;
import cn.rallevex.stockmanager.comment.LargeImagesShowActivity;
import cn.rallevex.stockmanager.comment.PicGirdViewAdapter;
import cn.rallevex.stockmanager.util.Arith;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.easyanalytics.JDMAReporter;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.utils.DPPXUtils;
import com.jd.appbase.utils.ScreenUtils;
import com.jd.appbase.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 退款单详情
 */
public class RefundDetailActivity extends BaseActivity {

    /**
     * Id of the refund being shown, read from the intent; it stays 0 when the extra is absent, and
     * the detail request is then sent with 0.
     */
    long refundId;
    CustomExpandableListView productListView;
    /**
     * Set only by the detail callback. It stays null until that request succeeds, which is why the
     * click handlers check it before use.
     */
    RefundOrderDetailVO orderDetailVO;
    TextView totalNumTv;
    TextView returnMoneyTv;
    TextView refundNoLabelTv;
    TextView orderNoTv;
    TextView copyOrderNoBtn;
    TextView refundNoTv;
    TextView channelTv;
    TextView returnTypeTv;
    TextView returnReasonTv;
    TextView returnDesTv;
    TextView returnImageslabel;
    MyGridView picsGirdView;
    TextView buyerNameTv;
    TextView buyerPhoneTv;
    ImageView privacyEyeIV;
    ImageView orderImIV;

    CardView returnTypeLayout;
    CheckBox returnMoneyCb;
    CheckBox returnGoodsCb;
    TextView refundBtn;
    TextView passBtn;
    CardView auditResultLayout;
    TextView auditResultTV;

    TextView copySaleAfterOrderNoTV;
    TextView orderEntranceTV;

    private RefundProductAdapter refundProductAdapter;
    /**
     * Never goes back to 2 once set to 1, so real buyer data is fetched at most once per
     * successful query.
     */
    int customerRealStatus = 2; //【是否点击了眼睛，点击后更新：1：是，2：未点击】
    TextView firstOrderTag; // 首单标签
    TextView favoritesStationTag; //收藏站点标签
    LinearLayout tagLayout; //标签栏目布局
    ImageView saleAfterOrderdivider;
    /**
     * 1 is the pending-audit mode with audit buttons, 2 the read-only detail mode; it drives the
     * title, the bottom buttons and the type selector.
     */
    private int mSaleAfterOrderType = 1;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_refund_detail;
    }

    @Override
    protected void handleIntent(Intent intent) {
        // A missing extra leaves refundId at 0, and that value is still sent to the detail
        // request.
        refundId = intent.getLongExtra("refundId", 0L);
        // Defaults to 1, so callers that pass no mode get the audit screen.
        mSaleAfterOrderType = intent.getIntExtra("saleAfterOrderType", 1);
    }

    @Override
    public void init() {
        // The guard prevents a second registration if init runs again; onDestroy performs the
        // matching unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Views must be found before the detail request starts, because its asynchronous callback
        // writes into them through refreshPage.
        assginViews();
        getRefundDetail(refundId);
    }

    @Override
    public void setTopTitle() {
        setBackVisable(View.VISIBLE);//是否显示后退按钮
        // Any mode other than 1 or 2 leaves the title unset.
        if (mSaleAfterOrderType == 1) {
            setTopTitle("待审核");
        } else if (mSaleAfterOrderType == 2) {
            setTopTitle("售后详情");
        }
    }

    /**
     * One listener is shared by the controls wired in setListenerForWidget and dispatches on the
     * clicked view id.
     */
    View.OnClickListener mListener = (v) -> {
        switch (v.getId()) {
            case R.id.buyerPhoneTv: {
                // Starting from an empty string means that no dialog opens when the detail is not
                // loaded yet or has no phone.
                String mobile = "";
                if (orderDetailVO != null) {
                    mobile = orderDetailVO.recipientPhone;
                }
                if (!TextUtils.isEmpty(mobile)) {
                    CallPhoneDialog dialog = new CallPhoneDialog(this, mobile, new CallPhoneDialogBtnInterface() {
                        @Override
                        public void leftBtnClick(String mobile) {
                            // The left button copies the number to the clipboard and calls
                            // callAction without a number; the right button passes the number to
                            // callAction.
                            ClipboardManager myclipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData myclip = ClipData.newPlainText(null, mobile);
                            myclipboard.setPrimaryClip(myclip);
                            CommonUtils.callAction(RefundDetailActivity.this);
                            AlertToast("已复制成功");
                        }

                        @Override
                        public void rightBtnClick(String mobile) {
                            CommonUtils.callAction(RefundDetailActivity.this, mobile);
                        }
                    });
                    // The dialog also receives the encrypted phone and the same page path that
                    // queryRealCustomerMsg uses, together with the displayed number.
                    Map<String, Object> args = new HashMap<>();
                    args.put("recipientPhone", orderDetailVO.recipientPhone_encr_);
                    dialog.setPageEncryptInfo(1, "/refund/refundDetail", args, mobile);
                    dialog.show();
                }
            }
            break;
            case R.id.copyOrderNoBtn:
                //复制点击
                ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies whatever text the view currently shows; before the detail loads, that is
                // the layout's default text.
                clip.setPrimaryClip(ClipData.newPlainText("text", orderNoTv.getText()));
                AlertToast("订单号已复制");
                break;
            case R.id.copySaleAfterOrderNoTV:
                ClipboardManager afterSaleNOCkip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the after-sales number view; when afterSaleOrder is empty that view is
                // hidden, so this button is hidden too.
                afterSaleNOCkip.setPrimaryClip(ClipData.newPlainText("text", refundNoTv.getText()));
                AlertToast("售后单号已复制");
                break;
            case R.id.orderEntranceTV:
                if (orderDetailVO != null) {
                    Intent intent = new Intent();
                    // A yztOrderId that is not numeric is only logged; the intent then lacks
                    // orderId, and OrderDetailActivity still opens.
                    try {
                        intent.putExtra("orderId", Long.parseLong(orderDetailVO.yztOrderId));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    intent.setClass(RefundDetailActivity.this, OrderDetailActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.returnMoneyCb:
                // The two boxes act as a pair: checking one clears the other, but unchecking can
                // leave both clear, which the pass handler then rejects while the selector is
                // visible.
                if (returnMoneyCb.isChecked()) {
                    returnGoodsCb.setChecked(false);
                }
                setPassBtnState();
                break;
            case R.id.returnGoodsCb:
                if (returnGoodsCb.isChecked()) {
                    returnMoneyCb.setChecked(false);
                }
                setPassBtnState();
                break;
            case R.id.refundBtn:
                if (orderDetailVO != null) {
                    // For channel "3" with applyDeal 40, the reason comes from a dictionary list
                    // and the rejection is sent from this screen with code 30.
                    if ("3".equals(orderDetailVO.channel) && orderDetailVO.applyDeal == 40) { //售后类型是【退货退款】时选择驳回原因
                        showRejectReasonDialog();
                        return;
                    }
                    //调到flutter 进行驳回操作
                    Map<String, Object> args = new HashMap<>();
                    args.put("refundId", orderDetailVO.refundId);
                    args.put("erpFlag", CommonUtils.getUserInfo().erpFlag);
                    args.put("from", 3);
                    PageRouter.openPageByUrl(SSApplication.getInstance(), "openPage://flutterPageAuditRefundReason", args);
                }
                break;
            case R.id.passBtn:
                // The selection is required only while the type selector is shown; when
                // refreshPage hid it, approval goes straight on.
                if (returnTypeLayout.getVisibility() == View.VISIBLE) {//售后类型可见
                    if (!returnMoneyCb.isChecked() && !returnGoodsCb.isChecked()) {
                        ToastUtil.show("请选择售后处理方式");
                        return;
                    }
                }
                // Channel "12" with the goods box checked skips the confirm dialog; the
                // pickup-time dialog sends result 60 itself through refundAuditingNew.
                if (orderDetailVO != null && "12".equals(orderDetailVO.channel) && returnGoodsCb.isChecked()) {
                    // 选择【退货】时，弹出上门取件时间区间弹层
                    showSelectPickUpTimeDialog();
                    return;
                }
                // Approval needs confirmation; the left button only closes the dialog and sends
                // nothing.
                new CommonDialog(this, "是否通过审核？","取消","确定", new DialogTwoBtnInterface() {
                    @Override
                    public void leftBtnInterface() {
                    }

                    @Override
                    public void rightBtnInterface() {
                        // Channel "10", apply type 10 and channel "2" always pass with 70,
                        // whatever the boxes say, as does any apply type other than 40. Only the
                        // remaining cases read the boxes: "refund
                        // only" sends 70 and "return and refund" sends 60. These match the 70 and
                        // 60 results that refreshPage shows as refund and return.
                        if (orderDetailVO != null) {
                            if ("10".equals(orderDetailVO.channel)) {
                                refundAuditing(orderDetailVO.refundId, 70, "");
                            } else if (orderDetailVO.applyDeal == 10) {
                                refundAuditing(orderDetailVO.refundId, 70, "");
                            } else if ("2".equals(orderDetailVO.channel)) {
                                refundAuditing(orderDetailVO.refundId, 70, "");
                            } else {
                                if (orderDetailVO.applyDeal != 40 || returnMoneyCb.isChecked()) { //【仅退款】
                                    refundAuditing(orderDetailVO.refundId, 70, "");
                                } else { //【退货退款】
                                    refundAuditing(orderDetailVO.refundId, 60, "");
                                }
                            }
                        }
                    }
                }).show();
                break;
        }
    };

    /**
     * 拒绝原因弹框
     */
    private void showRejectReasonDialog() {
        // Loads the reject-reason options from the dictionary service. The progress dialog opens
        // in onStart and is hidden in both callbacks before any message appears.
        RequestEntity request = PlatformNetRequest.queryDictionaryEnum("yzt-refund", "eleRejectEnum");
        WebApiFactory.getWebApiImpl().netRequest(request, DicEnumResult.class, new HttpRequestCallBack<DicEnumResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(DicEnumResult obj) {
                hideProgressDialog();
                String errorMsg = "接口请求失败，请稍后重试";
                if (obj != null) {
                    if (obj.code == 0) {
                        // An empty or missing option list shows a toast instead of the dialog, so
                        // nothing is sent.
                        if (obj.result == null || obj.result.size() <= 0) {
                            AlertToast("驳回原因为空，请稍后重试");
                            return;
                        }
                        RejectReasonSelectDialog selectDialdog = new RejectReasonSelectDialog(RefundDetailActivity.this, obj.result, new RejectReasonDialogInterface() {
                            @Override
                            public void leftBtnInterface() {

                            }

                            @Override
                            public void rightBtnInterface(String reason) {
                                // An empty reason sends nothing. A chosen reason is sent with code
                                // 30 against the refundId field taken from the intent, not
                                // orderDetailVO.refundId.
                                if (!TextUtils.isEmpty(reason)) {
                                    refundAuditing(refundId, 30, reason);
                                }
                            }
                        });
                        selectDialdog.show();
                    } else {
                        // The server message is preferred, and the fixed retry text is used when
                        // it is empty.
                        AlertToast(TextUtils.isEmpty(obj.msg) ? errorMsg : obj.msg);
                    }
                } else {
                    AlertToast(errorMsg);
                }

            }

            @Override
            public void onFailure(Throwable error, int errorNo, String errorMsg) {
                hideProgressDialog();
                AlertToast(TextUtils.isEmpty(errorMsg) ? "接口请求失败，请稍后重试" : errorMsg);
            }
        });
    }

    private DYTitleDialog mTimeDialog;

    /*
     * 弹出选择【上门取件时间区间】 弹层
     */
    private void showSelectPickUpTimeDialog() {
        // A new dialog is built on each request and kept in mTimeDialog so that onStop can dismiss
        // it.
        mTimeDialog = new DYTitleDialog(this, "请选择上门取件时间", "取消","确定", new DialogTimeBtnInterface() {
            @Override
            public void leftBtnInterface() {
            }

            @Override
            public void rightBtnInterface(String pickUpStartTime, String pickUpEndTime) {
                // Only reached from the pass handler after orderDetailVO was checked. ":00" is
                // appended to each time, so a value such as "09:30" would be sent as "09:30:00".
                refundAuditingNew(orderDetailVO.refundId, 60, "",
                        pickUpStartTime + ":00", pickUpEndTime + ":00");
            }
        });
        mTimeDialog.show();
    }

    /**
     * 隐藏选择【上门取件时间区间】 弹层
     */
    private void hintSelectPickUpTimeDialog() {
        // Clearing the reference after dismissing means the next approval builds a fresh dialog
        // instead of reusing a stale one.
        if (null != mTimeDialog) {
            if (mTimeDialog.isShowing()) {
                mTimeDialog.dismiss();
            }
            mTimeDialog = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing on stop means no pickup dialog is left attached when the screen goes to the
        // background.
        hintSelectPickUpTimeDialog();
    }

    /**
     * Runs after each successful detail load and relies on assginViews having bound every view.
     * Views it hides are never shown again by later code.
     */
    private void refreshPage() {
        if (orderDetailVO != null) {
            // applyDeal 50 always displays 0 items, whatever productTotalCount holds.
            totalNumTv.setText((orderDetailVO.applyDeal == 50 ? 0 : orderDetailVO.productTotalCount) + "件");
            // totalMoney is passed to Arith.div with "100" as divisor and 2 digits, so a stored
            // 1999 would read as ￥19.99.
            returnMoneyTv.setText("￥" + Arith.div(String.valueOf(orderDetailVO.totalMoney), "100", 2, 4));
            // Channel "10" uses 14sp for the order number and all other channels use 16sp; the
            // same rule is applied to the after-sales number below.
            if (!TextUtils.isEmpty(orderDetailVO.channel) && "10".equals(orderDetailVO.channel)) {
                orderNoTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);

            } else {
                orderNoTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            }
            orderNoTv.setText(orderDetailVO.orderId);
            // With no after-sales number, the label, copy button, divider and number view are all
            // hidden together.
            if (!TextUtils.isEmpty(orderDetailVO.afterSaleOrder)) {
                if (!TextUtils.isEmpty(orderDetailVO.channel) && "10".equals(orderDetailVO.channel)) {
                    refundNoTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);

                } else {
                    refundNoTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
                }
                refundNoTv.setText(orderDetailVO.afterSaleOrder);
            } else {
                refundNoLabelTv.setVisibility(View.GONE);
                copySaleAfterOrderNoTV.setVisibility(View.GONE);
                saleAfterOrderdivider.setVisibility(View.GONE);
                refundNoTv.setVisibility(View.GONE);
            }

            channelTv.setText(orderDetailVO.channelName);
            // Only applyDeal 40 shows "return and refund" and may show the selector, and only in
            // audit mode outside channel "2".
            if (orderDetailVO.applyDeal == 40) {
                returnTypeTv.setText("退货退款");
                if (mSaleAfterOrderType == 1) {
                    if ("2".equals(orderDetailVO.channel)) {
                        returnTypeLayout.setVisibility(View.GONE);
                    } else {
                        //类型选择显示
                        returnTypeLayout.setVisibility(View.VISIBLE);
                    }
                } else if (mSaleAfterOrderType == 2) {
                    returnTypeLayout.setVisibility(View.GONE);
                }
                setPassBtnState();
            } else {
                returnTypeTv.setText("退款");
                //类型选择隐藏
                returnTypeLayout.setVisibility(View.GONE);
                passBtn.setClickable(true);
                passBtn.setBackgroundResource(R.drawable.bg_blue_gradient);
            }
            // This check runs after the applyDeal branch, so channel "10" hides the selector even
            // when applyDeal is 40.
            if ("10".equals(orderDetailVO.channel)) {
                returnTypeLayout.setVisibility(View.GONE);
                passBtn.setClickable(true);
                passBtn.setBackgroundResource(R.drawable.bg_blue_gradient);
            }
            //类型为仅退款 申请类型是退款情况下 不展示拒绝退款
            if ("11".equals(orderDetailVO.channel) && 10 == orderDetailVO.applyDeal) {
                refundBtn.setVisibility(View.GONE);
            } else {
                refundBtn.setVisibility(View.VISIBLE);
            }
            // Only 30, 60 and 70 have a label here: reject, return and refund. Any other
            // auditResult hides the result card.
            String auditResult = null;
            if (orderDetailVO.auditResult == 30) {
                auditResult = "驳回";
            } else if (orderDetailVO.auditResult == 60) {
                auditResult = "退货";
            } else if (orderDetailVO.auditResult == 70) {
                auditResult = "退款";
            }
            if (TextUtils.isEmpty(auditResult)) {
                auditResultLayout.setVisibility(View.GONE);
            } else {
                auditResultLayout.setVisibility(View.VISIBLE);
                auditResultTV.setText(auditResult);
            }

            returnReasonTv.setText(orderDetailVO.reason);

            returnDesTv.setText(!TextUtils.isEmpty(orderDetailVO.problemDescription) ? orderDetailVO.problemDescription : "无");
            // Also draws the tags and the buyer row, including the eye icon's visibility.
            refreshCustomerInfo();
            // The chat icon needs both the server flag mtImBtn equal to 1 and the customer-service
            // permission.
            if (orderDetailVO.mtImBtn == 1 && CommonUtils.isHaveMineAuthority("func_customerService_news")) {
                orderImIV.setVisibility(View.VISIBLE);
            } else {
                orderImIV.setVisibility(View.GONE);
            }
            // A new adapter is created on each refresh and given applyDeal along with the products
            // and yztOrderId.
            refundProductAdapter = new RefundProductAdapter(this, orderDetailVO.products, orderDetailVO.yztOrderId);
            refundProductAdapter.setOrderApplyDeal(orderDetailVO.applyDeal);
            productListView.setAdapter(refundProductAdapter);
            expandListView();
            // Returning true consumes group clicks, so the groups opened by expandListView cannot
            // be collapsed.
            productListView.setOnGroupClickListener((list, v, position, id) -> true); //分组点击无效
            // A null or empty picture list hides the images label; the grid then keeps no adapter.
            if (orderDetailVO.pictureList != null && orderDetailVO.pictureList.size() > 0) {
                PicGirdViewAdapter girdViewAdapter = new PicGirdViewAdapter(this, orderDetailVO.pictureList);
                girdViewAdapter.setItemViewHeight(getGridViewHeight());
                picsGirdView.setAdapter(girdViewAdapter);
            } else {
                returnImageslabel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Requires orderDetailVO to be non-null, which refreshPage guarantees before calling it.
     */
    private void refreshCustomerInfo() {

        //标签展示
        if (null != orderDetailVO.tags) {
            int size = orderDetailVO.tags.size();
            // Zero tags hide the row, one tag fills the first slot, and two fill both. With more
            // than two, nothing here changes visibility or text.
            if (size == 0) {
                tagLayout.setVisibility(View.GONE);
            } else if (size == 1) {
                tagLayout.setVisibility(View.VISIBLE);
                favoritesStationTag.setVisibility(View.GONE);
                firstOrderTag.setVisibility(View.VISIBLE);
                Tag tag = orderDetailVO.tags.get(0);
                // Null entries leave that slot visible but without the style set by
                // setOrderTagStyle.
                if (null != tag) {
                    CommonUtils.setOrderTagStyle(firstOrderTag, tag.name);
                }

            } else if (size == 2) {
                favoritesStationTag.setVisibility(View.VISIBLE);
                tagLayout.setVisibility(View.VISIBLE);
                firstOrderTag.setVisibility(View.VISIBLE);

                Tag tag = orderDetailVO.tags.get(0);
                if (null != tag) {
                    CommonUtils.setOrderTagStyle(firstOrderTag, tag.name);
                }

                Tag favorts = orderDetailVO.tags.get(1);
                if (null != favorts) {
                    CommonUtils.setOrderTagStyle(favoritesStationTag, favorts.name);
                }

            }
        } else {
            tagLayout.setVisibility(View.GONE);
        }
        // The buyer row is drawn last, using the masked values unless real ones were already
        // synced.
        updateCustomerInfoView();
    }

    /**
     * Opens every group the adapter reports; it does nothing if either the adapter or the list is
     * missing.
     */
    private void expandListView() {
        if (refundProductAdapter != null && productListView != null) {
            int groupCount = refundProductAdapter.getGroupCount();
            for (int i = 0; i < groupCount; i++) {
                productListView.expandGroup(i);
            }
        }
    }

    /**
     * Enables the pass button every time it is called, without reading the boxes; the pass handler
     * checks the selection when clicked.
     */
    private void setPassBtnState() {
        passBtn.setClickable(true);
        passBtn.setBackgroundResource(R.drawable.bg_blue_gradient);
    }

    /**
     * Wires the shared listener to the buttons and boxes. The eye and chat icons get their
     * listeners in assginViews instead.
     */
    @Override
    public void setListenerForWidget() {
        refundBtn.setOnClickListener(mListener);
        passBtn.setOnClickListener(mListener);

        copyOrderNoBtn.setOnClickListener(mListener);
        returnMoneyCb.setOnClickListener(mListener);
        returnGoodsCb.setOnClickListener(mListener);
        buyerPhoneTv.setOnClickListener(mListener);

        copySaleAfterOrderNoTV.setOnClickListener(mListener);
        orderEntranceTV.setOnClickListener(mListener);
        //大图查看
        picsGirdView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(RefundDetailActivity.this, LargeImagesShowActivity.class);
            intent.putStringArrayListExtra("imageUrls", orderDetailVO.pictureList);
            intent.putExtra("currentIndex", position);
            startActivity(intent);
        });
    }

    /**
     * Reads mSaleAfterOrderType, so it relies on handleIntent having stored the mode before init
     * runs.
     */
    private void assginViews() {
        productListView = findViewById(R.id.productListView);
        totalNumTv = findViewById(R.id.totalNumTv);
        returnMoneyTv = findViewById(R.id.returnMoneyTv);
        refundNoLabelTv = findViewById(R.id.refundNoLabelTv);
        orderNoTv = findViewById(R.id.orderNoTv);
        copyOrderNoBtn = findViewById(R.id.copyOrderNoBtn);
        refundNoTv = findViewById(R.id.refundNoTv);
        channelTv = findViewById(R.id.channelTv);
        returnTypeTv = findViewById(R.id.returnTypeTv);
        returnReasonTv = findViewById(R.id.returnReasonTv);
        returnDesTv = findViewById(R.id.returnDesTv);
        returnImageslabel = findViewById(R.id.returnImageslabel);
        picsGirdView = findViewById(R.id.picsGirdView);
        buyerNameTv = findViewById(R.id.buyerNameTv);
        buyerPhoneTv = findViewById(R.id.buyerPhoneTv);
        privacyEyeIV = findViewById(R.id.privacyEyeIV);
        // A click before the detail loads or after the real data was fetched does nothing.
        privacyEyeIV.setOnClickListener((v) -> {
            if (orderDetailVO == null) {
                return;
            }
            if (customerRealStatus != 1) {
                queryRealCustomerMsg();
            }
        });
        orderImIV = findViewById(R.id.orderImIV);
        orderImIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleIMAction();

            }
        });
        returnTypeLayout = findViewById(R.id.returnTypeLayout);
        returnMoneyCb = findViewById(R.id.returnMoneyCb);
        returnGoodsCb = findViewById(R.id.returnGoodsCb);
        refundBtn = findViewById(R.id.refundBtn);
        passBtn = findViewById(R.id.passBtn);
        // Only used here, to show the bottom buttons in mode 1 and hide them in mode 2; any other
        // mode keeps the layout's default.
        LinearLayout bottomBtnLayout = findViewById(R.id.bottomBtnLayout);
        auditResultLayout = findViewById(R.id.auditResultLayout);
        auditResultTV = findViewById(R.id.auditResultTV);

        copySaleAfterOrderNoTV = findViewById(R.id.copySaleAfterOrderNoTV);
        saleAfterOrderdivider = findViewById(R.id.saleAfterOrderdivider);
        orderEntranceTV = findViewById(R.id.orderEntranceTV);

        firstOrderTag = findViewById(R.id.first_order_tag);
        favoritesStationTag = findViewById(R.id.favorites_tag);
        tagLayout = findViewById(R.id.tag_layout);

        // Enables the pass button before any data arrives.
        setPassBtnState();
        if (mSaleAfterOrderType == 1) {
            bottomBtnLayout.setVisibility(View.VISIBLE);
        } else if (mSaleAfterOrderType == 2) {
            bottomBtnLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Records a click event, then asks for a chat session using the station id, channel order id
     * and yztOrderId. It does nothing before the detail loads.
     */
    private void handleIMAction() {
        if (orderDetailVO != null) {
            reportPointData("appAfterStartIM", "售后详情-发起消息");
            RequestEntity request = PlatformNetRequest.createMTIM(orderDetailVO.stationId, orderDetailVO.channelOrderId, orderDetailVO.yztOrderId);
            WebApiFactory.getWebApiImpl().netRequest(request, IMSessionMessageResult.class, new HttpRequestCallBack<IMSessionMessageResult>() {
                @Override
                public void onStart() {
                    showProgressDialog();
                }

                @Override
                public void onSuccess(IMSessionMessageResult obj) {
                    hideProgressDialog();
                    if (obj != null) {
                        if (obj.code == 0) {
                            // On code 0 with a result, the result's string form is passed as
                            // msgGroupInfo to the chat page. A null response only hides the
                            // progress dialog.
                            if (obj.result != null) {
                                Map<String, Object> args = new HashMap<>(1);
                                args.put("msgGroupInfo", obj.result.toString());
                                PageRouter.openPageByUrl(RefundDetailActivity.this, "openPage://flutterPage_message_chat", args);
                            }
                        } else {
                            ToastUtil.show(obj.msg);
                        }
                    }

                }

                @Override
                public void onFailure(Throwable error, int errorNo, String errorMsg) {
                    // The error text is shown before the progress dialog is hidden, the reverse of
                    // the order used in onSuccess.
                    ToastUtil.show(errorMsg);
                    hideProgressDialog();
                }
            });
        }
    }

    /**
     * 查询真实的顾客数据
     */
    private void queryRealCustomerMsg() {
        Map<String, Object> args = new HashMap<>();
        if (orderDetailVO != null) {
            args.put("recipientName", orderDetailVO.recipientName_encr_);
            args.put("recipientPhone", orderDetailVO.recipientPhone_encr_);
        }
        RequestEntity request = PlatformNetRequest.queryDesensitizationRealInfo("/refund/refundDetail", args);
        WebApiFactory.getWebApiImpl().netRequest(request, EncryptInfoResult.class, new HttpRequestCallBack<EncryptInfoResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(EncryptInfoResult obj) {
                hideProgressDialog();
                if (obj != null) {
                    if (obj.code == 0) {
                        if (obj.result != null) {
                            // The status becomes 1 before decrypting, so the eye hides after this
                            // response even if decryption yields no usable value.
                            customerRealStatus = 1;
                            // Assumes the result is a map keyed by field name; the decryption step
                            // below catches any failure while reading it.
                            syncRealCustomerData((Map<String, Object>) obj.result);
                            updateCustomerInfoView();
                        }
                    } else {
                        ToastUtil.show(obj.msg);
                    }
                }

            }

            @Override
            public void onFailure(Throwable error, int errorNo, String errorMsg) {
                ToastUtil.show(errorMsg);
                hideProgressDialog();
            }
        });
    }

    /**
     * 同步真实了得顾客数据
     */
    private void syncRealCustomerData(Map<String, Object> obj) {
        if (obj != null) {
            try {
                List<String> list = new ArrayList<>();
                list.add("recipientName");
                list.add("recipientPhone");
                // Only the two listed keys are requested from the decrypt helper.
                Map<String, Object> resultMap = HandDecryptJsonUtils.decryptMapFromJson(list, obj);
                // An empty decrypted map leaves orderDetailVO unchanged.
                if (resultMap.size() > 0) {
                    String realName = (String) resultMap.get("recipientName");
                    String realPhone = (String) resultMap.get("recipientPhone");
                    if (orderDetailVO != null) {
                        if (!TextUtils.isEmpty(realName)) {
                            orderDetailVO.recipientName = realName;
                        }
                        if (!TextUtils.isEmpty(realPhone)) {
                            orderDetailVO.recipientPhone = realPhone;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新用户信息（同步真实数据完后刷新）
     */
    private void updateCustomerInfoView() {
        // Shows whatever name and phone orderDetailVO holds now, masked or real.
        if (orderDetailVO != null) {
            buyerNameTv.setText(orderDetailVO.recipientName);
            buyerPhoneTv.setText(orderDetailVO.recipientPhone);

            Map<String, Object> encryMap = new HashMap<>();
            encryMap.put("recipientName", orderDetailVO.recipientName_encr_);
            encryMap.put("recipientPhone", orderDetailVO.recipientPhone_encr_);
            // When checkEncryptEmptyValue reports the encrypted pair as empty, there is nothing to
            // reveal and the eye is hidden. Otherwise the eye shows only until the real data has
            // been fetched.
            if (CommonUtils.checkEncryptEmptyValue(encryMap)) {
                privacyEyeIV.setVisibility(View.GONE);
            } else {
                privacyEyeIV.setVisibility(customerRealStatus != 1 ? View.VISIBLE : View.GONE);
            }

        } else {
            privacyEyeIV.setVisibility(View.GONE);
        }
    }


    /**
     * 获取退款详情
     */
    private void getRefundDetail(long refundId) {
        // The progress dialog brackets the request. Only code 0 with a non-null result stores the
        // detail and refreshes; any other code shows the server message.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.refundDetail(refundId), RefundOrderDetailResult.class, new HttpRequestCallBack<RefundOrderDetailResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(RefundOrderDetailResult refundOrderDetailResult) {
                hideProgressDialog();
                if (refundOrderDetailResult.code == 0) {
                    orderDetailVO = refundOrderDetailResult.result;
                    if (orderDetailVO != null) {
                        refreshPage();//刷新界面
                    }
                } else {
                    AlertToast(refundOrderDetailResult.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String errorMsg) {
                hideProgressDialog();
                AlertToast(errorMsg);
            }
        });
    }

    /**
     * 退款审核
     */
    private void refundAuditing(long refundId, int applyDeal, String reason) {
        // applyDeal here carries the audit result code: 30 reject, 60 return, 70 refund.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.refundAuditing(refundId, applyDeal, reason), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult obj) {
                hideProgressDialog();
                // Code 0 closes the screen, and the server message is shown whether or not the
                // audit succeeded.
                if (obj.code == 0) {
                    closeActivity();
                }
                AlertToast(obj.msg);
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String errorMsg) {
                hideProgressDialog();
                AlertToast(errorMsg);
            }
        });
    }

    /**
     * 退款审核--新版，增加上门取件时间区间
     */
    private void refundAuditingNew(long refundId, int applyDeal, String reason, String pickUpStartTime, String pickUpEndTime) {
        // Same flow as refundAuditing, with the pickup start and end times added to the request.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.refundAuditingNew(refundId, applyDeal, reason, pickUpStartTime, pickUpEndTime), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult obj) {
                hideProgressDialog();
                if (obj.code == 0) {
                    closeActivity();
                }
                AlertToast(obj.msg);
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String errorMsg) {
                hideProgressDialog();
                AlertToast(errorMsg);
            }
        });
    }

    /**
     * Gives each picture a square-ish height: screen width minus 60dp, split over five columns.
     * For example, 1080px at density 3 gives 1080 - 180 = 900, so 180px.
     */
    private int getGridViewHeight() {
        int width = ScreenUtils.getScreenWidth() - DPPXUtils.dip2px(this, 60.0F);
        return width / 5;
    }

    /**
     * 关闭退款详情界面
     */
    @Subscribe
    public void onEvent(CloseRefundDetailEvent event) {
        closeActivity();
    }

    private void closeActivity() {
        // The caller sees result code 80002 whether closing follows an audit or a close event.
        setResult(80002);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the guarded register in init, so the bus holds no reference after the screen is
        // destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void reportPointData(String eventId, String eventName) {
        // The page id and page name are fixed, and the extra map argument is null.
        JDMAReporter.sendJDPointClick(eventId, eventName, "appAfterOrderDetail", "售后详情页", null);
    }
}
