/*
 * Shows one order's detail screen and runs the store-side actions on it: printing, partial return,
 * exchange, price-difference refund, cancel or re-produce, and revealing masked customer and rider
 * data. init binds the views, then getOrderDeatails fetches the order by the intent's orderId.
 * Each successful load replaces orderDetailVO and runs refreshPage, whose section methods all read
 * that shared object and rebuild their adapters. The action paths chain network calls: the cancel
 * button or a confirmed return goes through getReasonCode to a reason dialog, then to cancelOrder
 * or adjustQuantity, and most failures end by reloading the order. Reveal state lives in
 * deliverRealStatus and customerRealStatus, which every reload resets to 2, and EventBus delivers
 * print results and exchange events between the registration in init and the unregistration in
 * onDestroy.
 */
package cn.rallevex.scaffold.refund;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.activity.BluetoothPrintSettingActivity;
import cn.rallevex.scaffold.activity.H5CommonActivity;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.BackPriceProduct;
import cn.rallevex.scaffold.entity.BackPriceProductResult;
import cn.rallevex.scaffold.entity.BatchEncryptInfo;
import cn.rallevex.scaffold.entity.BatchEncryptRequestBean;
import cn.rallevex.scaffold.entity.BatchEncryptRequestResult;
import cn.rallevex.scaffold.entity.DeliveryCoalitionInfoOrder;
import cn.rallevex.scaffold.entity.EncryptInfoResult;
import cn.rallevex.scaffold.entity.IMSessionMessageResult;
import cn.rallevex.scaffold.entity.InvoiceInfo;
import cn.rallevex.scaffold.entity.MaiYaTianResult;
import cn.rallevex.scaffold.entity.MaiYaTianVO;
import cn.rallevex.scaffold.entity.OrderAdjustAuth;
import cn.rallevex.scaffold.entity.OrderCancelReasonResult;
import cn.rallevex.scaffold.entity.OrderDeliverInfo;
import cn.rallevex.scaffold.entity.OrderDetailAdjustRequest;
import cn.rallevex.scaffold.entity.OrderDetailResult;
import cn.rallevex.scaffold.entity.OrderDetailVO;
import cn.rallevex.scaffold.entity.OrderProductVO;
import cn.rallevex.scaffold.entity.ResInfo;
import cn.rallevex.scaffold.entity.StoreInfo;
import cn.rallevex.scaffold.entity.Tag;
import cn.rallevex.scaffold.entity.UserInfo;
import cn.rallevex.scaffold.flutter.PageRouter;
import cn.rallevex.scaffold.listener.CallPhoneDialogBtnInterface;
import cn.rallevex.scaffold.listener.DeliverInfoListener;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;
import cn.rallevex.scaffold.listener.GoodsExchangeEvent;
import cn.rallevex.scaffold.listener.OrderRegressionListener;
import cn.rallevex.scaffold.listener.PrintListener;
import cn.rallevex.scaffold.listener.PrintTaskStateEvent;
import cn.rallevex.scaffold.printer.PrintRouterUtil;
import cn.rallevex.scaffold.util.HandDecryptJsonUtils;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.CallPhoneDialog;
import cn.rallevex.scaffold.widget.CommonDialog;
import cn.rallevex.scaffold.widget.CommonTitleDialog;
import cn.rallevex.scaffold.widget.CustomExpandableListView;
import cn.rallevex.scaffold.widget.MyListView;
import cn.rallevex.scaffold.widget.ReprintTicketDialog;
import cn.rallevex.scaffold.widget.SkuBackPriceCalcDialog;
import cn.rallevex.stockmanager.print.BitImageEncoder;
import cn.rallevex.stockmanager.util.AmountUtil;

import com.google.gson.JsonObject;
import com.google.zxing.WriterException;
import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.easyanalytics.JDMAReporter;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.thread.ThreadPool;
import com.jd.appbase.utils.DPPXUtils;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.ScreenUtils;
import com.jd.appbase.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * The BaseActivity hooks split the work: handleIntent reads the extras, init binds views and
 * starts the first load, and setListenerForWidget attaches click handlers to views that
 * assginViews assigns. Those fields must therefore be set before setListenerForWidget runs.
 */
public class OrderDetailActivity extends BaseActivity {
    /**
     * Minimum gap in milliseconds between two accepted taps on the print entry. It is compared
     * against the difference of two Calendar time readings, and taps closer together than this
     * only show a toast.
     */
    public static final int MIN_CLICK_DELAY_TIME = 3000;
    /**
     * 页面类型
     */
    private int pageType;
    /**
     * Defaults to 0 when the extra is missing. It identifies the order for the detail, cancel
     * reason, refund item, finish picking and print requests.
     */
    private long orderId;
    /**
     * Both store numbers come from the intent and may be absent. refreshPage fills each empty one
     * from the loaded order, with stationNo taken from the numeric stationId, before
     * checkOperationActionEnable and the delivery detail link read them.
     */
    private String erpStationNo; //ERP门店编码
    private String stationNo; //门店编码
    /**
     * Reset to 2 on every successful reload and set to 1 only after a successful reveal request.
     * The value 1 hides the rider eye icon in updateDeliverInfoView and blocks a second reveal
     * request.
     */
    int deliverRealStatus = 2; //配送信息明文状态 1：已获取明文，2：未获取
    /**
     * The three more-flags share one rule: true means the collapsed list and the "展开更多" label,
     * false means the full list. Each footer tap flips its flag, and each refresh of that section
     * resets it to true.
     */
    boolean deliverMoreFlag = true; //配送更多查看标志 true：查看更多， false 收起更多
    int customerRealStatus = 2; //顾客信息明文状态 1：已获取明文，2：未获取
    boolean logisticsmoreFlag = true; //查看更多 true:查看更多 false:收起更多
    boolean productmoreFlag = true; //展开更多 true:展开 false: 收起

    ImageView orderAgingTypeIv;
    TextView orderStateTv;
    TextView orderSmallNoTv;
    TextView orderTypeTv;
    TextView preDeliverTimeTv;
    TextView orderNoTv;
    TextView deliverWayTV;
    View topLayout;
    /**
     * Rebuilt on every refreshProductInfo. It also holds the edit, exchange and price-difference
     * modes set from the order adjust popup, so a reload through getOrderDeatails clears any mode
     * in progress.
     */
    OrderDetailProductAdapter productAdapter;
    /**
     * The single loaded order that every refresh method reads. Reveal requests write plain-text
     * values back into it, and it stays null until the first successful detail response.
     */
    OrderDetailVO orderDetailVO;
    TextView totalMoneyTv;
    TextView deliverMoneyHintTv;
    TextView deliverMoneyTv;
    TextView discountMoneyTv;
    TextView payMoneyTv;
    MyListView payWayLV;
    ImageView privacyEyeIV;
    TextView orderDealTimeTv;
    TextView buyerNameTv;
    TextView buyerPhoneTv;
    TextView buyerAddressTv;
    //配送信息
    MyListView deliverInfoListView;
    ImageView deliverPrivacyEyeIV;
    ImageView orderImIV;
    MyListView logisticsListView;
    CustomExpandableListView productListView;
    View logisticsfooterView;
    TextView logisticsfooterTv;
    ImageView logisticsfooterIv;
    LogisticsInfoAdapter logisticsAdapter;
    DeliverInfoAdapter deliverAdapter;
    ImageView barCodeImg;
    TextView barcodetext;
    Button orderCancelBtn;
    TextView copyOrderNoBtn, copyChannelViewBtn;
    TextView okModifyOrder, cancelModifyOrder;
    //渠道视图订单
    TextView channelViewNoDesTv, channelViewOrderNoTv;
    ImageView channelViewOrderDivider;
    //备注
    private TextView orderRemarksInfoTV;
    //第一个标签
    TextView firstOrderTag;
    //第二个标签
    TextView favoritesStationTag;
    //标签layout
    LinearLayout tagLayout;
    TextView goodsPackingMoneyTV; //包装费
    TextView goodsWeightTV;//商品重量
    View orderModifyExchangeLine;
    TextView goodsRedEnvelopesHeadTV;
    TextView goodsRedEnvelopesTV;
    // 发票信息
    private CardView invoiceInfoLayout; // 发票信息布局
    private TextView invoiceTitleTV; // 发票抬头
    private TextView invoiceTitleContentTV; // 发票抬头的值
    private TextView dutyParagraphTV; // 税号
    private TextView dutyParagraphValueTV; // 税号的值
    private TextView emailAddressTV; // 邮箱地址
    private TextView emailAddressContentTV; // 邮箱地址内容
    //选择订单调整权限
    private LinearLayout orderAdjustLL;
    private TextView selectedAuthNameTV;
    private ImageView selectAuthIV;
    private OrderAdjustAuthPopupWindow mOrderAdjustAuthPopupWindow;
    /**
     * Holds 0 when no adjust mode is active, otherwise the authType picked in the popup: 10
     * return, 20 exchange, 30 price difference. okModifyOrder and cancelModifyOrder branch on it,
     * and both reset it to 0 before reloading.
     */
    private int mOrderAdjustAuthType;
    private SkuBackPriceCalcDialog mSkuBackPriceCalcDialog;
    private ReprintTicketDialog rePrintTicketDialog;
    private CommonDialog mPrinterErrorDialog;

    /**
     * Alternation of tab, carriage return, newline or any whitespace run. Because \s* also matches
     * empty positions, which are replaced with nothing, replaceString ends up removing all
     * whitespace; for example, "a b\nc" becomes "abc".
     */
    private static Pattern pattern = Pattern.compile("\t|\r|\n|\\s*");

    @Override
    protected void handleIntent(Intent intent) {
        orderId = intent.getLongExtra("orderId", 0);
        erpStationNo = intent.getStringExtra("erpStationNo");
        stationNo = intent.getStringExtra("stationNo");
        pageType = intent.getIntExtra("pageType", 1);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_order_detail;
    }

    @Override
    public void init() {
        // Views must be bound first because getOrderDeatails hides the adjust and cancel buttons
        // synchronously, before its request starts, and its response then fills every section.
        assginViews();
        getOrderDeatails(true);
        registerEventBus();
    }

    protected void registerEventBus() {
        // The isRegistered guard is needed because EventBus throws when an already registered
        // subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerEventBus in init, so a destroyed activity no longer receives print or
        // exchange events.
        unregisterEventBus();
    }



    //主动上传订单打印状态
    public void printOrder(int printType) {
        // Wraps the single orderId as a one-element string list for PrintRouterUtil.detailToPrint.
        // The progress dialog shown before the call stays up until a PrintTaskStateEvent reaches
        // onEvent and hides it.
        ArrayList<String> orderIdList = new ArrayList<>();
        orderIdList.add(orderId+"");
        if (orderIdList.size() > 0) {
            showProgressDialog();
            PrintRouterUtil.detailToPrint(this, printType,orderIdList);
        }
    }

    /**
     * 补打逻辑
     */
    private void showReprintTicketDialog() {
        //补打类型
        rePrintTicketDialog = new ReprintTicketDialog(OrderDetailActivity.this, new PrintListener() {
            @Override
            public void onHandle(int handleType, int printType) {
                // handleType 1 prints with the printType that the dialog chose. Any other
                // handleType prints with type 0, the same call the print entry makes when mark
                // tickets are off.
                if (handleType == 1) {
                    // 补打小票
                    printOrder(printType);
                } else {
                    printOrder(0);
                }
            }
        });
        if (!this.isFinishing() || !rePrintTicketDialog.isShowing()) {
            rePrintTicketDialog.show();
        }
    }

    /**
     * 蓝牙打印异步任务监听
     */
    @Subscribe
    public void onEvent(PrintTaskStateEvent event) {
        // Skipped once the activity is finishing. Inside ThreadPool.runOnUi the progress dialog
        // from printOrder is hidden first; code 0 ends there, and any other code lets
        // PrintRouterUtil.openDialog show the failure using event.errorMsg.
        if (!isFinishing()) {
            ThreadPool.runOnUi(() -> {
                hideProgressDialog();
                if(event.code == 0){
                    hideProgressDialog();
                }else {
                    PrintRouterUtil.openDialog(this,event.code,event.errorMsg);
                }
            });
        }
    }

    /**
     * 打印机异常弹窗提示
     */
    private void showPrinterErrorDialog() {
        // The dialog is created on first use and reused afterwards. The right button opens
        // BluetoothPrintSettingActivity, and the left button's handler is empty.
        if (null == mPrinterErrorDialog) {
            mPrinterErrorDialog = new CommonDialog(this, getString(R.string.print_status_tip_1), getString(R.string.to_print_setting),
                    new DialogTwoBtnInterface() {
                        @Override
                        public void rightBtnInterface() {
                            Intent intent = new Intent(OrderDetailActivity.this, BluetoothPrintSettingActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void leftBtnInterface() {

                        }
                    });
        }
        if (!this.isFinishing() || !mPrinterErrorDialog.isShowing()) {
            mPrinterErrorDialog.show();
        }
    }

    private void initLogisticsList() {
        // The footer is inflated and added only while the list has none. Later reloads that call
        // this again therefore keep a single footer and a single click handler, while the adapter
        // is replaced underneath them.
        if (logisticsListView.getFooterViewsCount() == 0) {
            logisticsfooterView = (View) LayoutInflater.from(this).inflate(R.layout.item_comment_product_footer, null);
            logisticsfooterTv = logisticsfooterView.findViewById(R.id.tv_tip);
            logisticsfooterTv.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.color_1D81FC));
            logisticsfooterTv.setTextSize(15);
            logisticsfooterIv = logisticsfooterView.findViewById(R.id.iv_tip);
            // Each tap flips logisticsmoreFlag: true limits the adapter to two entries, false
            // shows every log. The label and arrow are updated through showlogisticsMoreContent
            // even when no adapter or logs exist yet.
            logisticsfooterView.setOnClickListener(view -> {
                logisticsmoreFlag = !logisticsmoreFlag;
                if (logisticsAdapter != null) {
                    if (orderDetailVO != null && orderDetailVO.logs != null) {
                        if (logisticsmoreFlag) {
                            logisticsAdapter.setShowCount(2);
                        } else {
                            logisticsAdapter.setShowCount(orderDetailVO.logs.size());
                        }
                        logisticsAdapter.notifyDataSetChanged();
                    }
                }
                showlogisticsMoreContent();
            });

            logisticsListView.addFooterView(logisticsfooterView);
        }
    }

    private void initProductList() {
        // Uses the same single-footer rule as the logistics list. The collapsed size is three rows
        // here instead of two.
        if (productListView.getFooterViewsCount() == 0) {
            productfooterView = (View) LayoutInflater.from(this).inflate(R.layout.item_comment_product_footer, null);
            productfooterTv = productfooterView.findViewById(R.id.tv_tip);
            productfooterTv.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.color_1D81FC));
            productfooterTv.setTextSize(15);
            productfooterIv = productfooterView.findViewById(R.id.iv_tip);
            productfooterView.setOnClickListener(view -> {
                productmoreFlag = !productmoreFlag;
                boolean isOpen = productmoreFlag;
                if (productAdapter != null) {
                    // Collapsing sets three rows and expanding uses the full product count.
                    // expandListView runs after the label update so that groups revealed by
                    // expanding are opened too, since newly visible groups are not expanded on
                    // their own.
                    if (isOpen) {
                        if (orderDetailVO != null && orderDetailVO.products != null) {
                            productAdapter.setShowCount(3);
                        }
                    } else {
                        productAdapter.setShowCount(orderDetailVO.products.size());
                    }
                    productAdapter.notifyDataSetChanged();
                }
                showProductMoreContent();
                expandListView();
            });
            productListView.addFooterView(productfooterView);
        }
    }

    private void initDeliverInfoList() {
        // Uses the same single-footer rule as the other two lists. Delivery entries collapse to
        // two rows.
        if (deliverInfoListView.getFooterViewsCount() == 0) {
            deliverFooterView = (View) LayoutInflater.from(this).inflate(R.layout.item_comment_product_footer, null);
            deliverFooterTv = deliverFooterView.findViewById(R.id.tv_tip);
            deliverFooterTv.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.color_1D81FC));
            deliverFooterTv.setTextSize(15);
            deliverFooterIv = deliverFooterView.findViewById(R.id.iv_tip);
            deliverFooterView.setOnClickListener(view -> {
                // true shows two delivery entries and false shows the whole deliveryInfoList. The
                // label follows through showDeliverMoreContent.
                deliverMoreFlag = !deliverMoreFlag;
                if (deliverAdapter != null) {
                    if (orderDetailVO != null && orderDetailVO.deliveryInfoList != null) {
                        if (deliverMoreFlag) {
                            deliverAdapter.setShowCount(2);
                        } else {
                            deliverAdapter.setShowCount(orderDetailVO.deliveryInfoList.size());
                        }
                        deliverAdapter.notifyDataSetChanged();
                    }
                }
                showDeliverMoreContent();
            });

            deliverInfoListView.addFooterView(deliverFooterView);
        }
    }

    /**
     * Reads deliverFooterTv and deliverFooterIv, which only exist after initDeliverInfoList built
     * the footer. That is why this is only called from the footer's own click handler.
     */
    private void showDeliverMoreContent() {
        if (deliverMoreFlag) {
            deliverFooterTv.setText("展开更多");
            deliverFooterIv.setBackgroundResource(R.mipmap.icon_arrow_down_new);
        } else {
            deliverFooterTv.setText("收起更多");
            deliverFooterIv.setBackgroundResource(R.mipmap.icon_arrow_up_new);
        }
    }

    private void refreshPage() {
        // The store numbers are filled before any section runs because refreshTitleRightLayout,
        // refreshOrderAdjustLayout and refreshBottomLayout all call checkOperationActionEnable,
        // which compares these numbers with the selected store.
        if (TextUtils.isEmpty(erpStationNo)) {
            erpStationNo = orderDetailVO.stationNo;
        }
        if (TextUtils.isEmpty(stationNo)) {
            stationNo = String.valueOf(orderDetailVO.stationId);
        }
        // Sections run in a fixed order on the shared orderDetailVO. refreshTopOrderInfo only
        // sizes orderNoTv while refreshDeliverInfo sets its text, and refreshDeliverInfo rebuilds
        // deliveryInfoList before its own eye-icon check reads it.
        refreshTitleRightLayout();
        /*
         * 订单状态信息
         */
        refreshTopOrderInfo();
        //物流信息
        refreshLogisticsInfo();
        //刷新配送信息
        refreshDeliverInfo();
        //商品信息
        refreshProductInfo();
        //订单调整布局
        refreshOrderAdjustLayout();
        //发票信息
        refreshInvoiceInfo();
        //顾客信息
        refreshCustomerInfo();
        //底部取消订单
        refreshBottomLayout();
    }

    /**
     * Visibility of the print entry changes only for the listed status and picker status values;
     * for any other status layoutRight1 keeps its previous state. Within that set it is shown only
     * when operations are allowed for the current store and CommonUtils.isCanHandPrint returns
     * true.
     */
    private void refreshTitleRightLayout() {
        // 按钮显示判断
        if (orderDetailVO.status == 22 || orderDetailVO.status == 21
                || orderDetailVO.orderPickerStatus == 21 || orderDetailVO.orderPickerStatus == 22
                || orderDetailVO.status == 30 || orderDetailVO.status == 40
                || orderDetailVO.status == 100 || orderDetailVO.status == 95 || orderDetailVO.status == 90) {
            if (checkOperationActionEnable() && CommonUtils.isCanHandPrint()) {
                layoutRight1.setVisibility(View.VISIBLE);
            } else {
                layoutRight1.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Statuses 50, 60, 70 and 80 get the red palette and the error badge. All others get the blue
     * palette, with the badge drawable chosen first by picker status 21 or 22, then by status 90,
     * and otherwise the default badge.
     */
    private void refreshTopOrderInfo() {
        // 订单上半部分背景颜色状态
        if (orderDetailVO.status == 50 || orderDetailVO.status == 60 || orderDetailVO.status == 70 || orderDetailVO.status == 80) {
            // 订单失败
            topLayout.setBackgroundColor(ContextCompat.getColor(SSApplication.getInstance().getApplicationContext(), R.color.color_FFF4F4));
            orderStateTv.setBackgroundResource(R.drawable.bg_order_state_err);
            orderSmallNoTv.setTextColor(ContextCompat.getColor(SSApplication.getInstance().getApplicationContext(), R.color.color_E81259));
            orderTypeTv.setTextColor(ContextCompat.getColor(SSApplication.getInstance().getApplicationContext(), R.color.color_E81259));
            preDeliverTimeTv.setTextColor(ContextCompat.getColor(SSApplication.getInstance().getApplicationContext(), R.color.color_FF9191));
            orderStateTv.setTextColor(ContextCompat.getColor(SSApplication.getInstance().getApplicationContext(), R.color.color_E81259));
        } else {
            topLayout.setBackgroundColor(ContextCompat.getColor(SSApplication.getInstance().getApplicationContext(), R.color.color_F4F9FF));
            if(orderDetailVO.orderPickerStatus== 21){//待拣货
                orderStateTv.setBackgroundResource(R.drawable.icon_order_detail_wait_pick);
            }else if (orderDetailVO.orderPickerStatus== 22) {//拣货中
                orderStateTv.setBackgroundResource(R.drawable.icon_order_detail_picking);
            }else if(orderDetailVO.status == 90){
                orderStateTv.setBackgroundResource(R.drawable.icon_order_detail_self_pick);
            } else {
                orderStateTv.setBackgroundResource(R.drawable.bg_order_state);
            }
            orderSmallNoTv.setTextColor(ContextCompat.getColor(SSApplication.getInstance().getApplicationContext(), R.color.color_blue_128ae8));
            orderTypeTv.setTextColor(ContextCompat.getColor(SSApplication.getInstance().getApplicationContext(), R.color.color_blue_128ae8));
            preDeliverTimeTv.setTextColor(ContextCompat.getColor(SSApplication.getInstance().getApplicationContext(), R.color.color_91C3FF));
            orderStateTv.setTextColor(ContextCompat.getColor(SSApplication.getInstance().getApplicationContext(), R.color.color_blue_128ae8));
        }

        // orderAgingType 0 and 2 each select an icon, and any other value hides the view. Nothing
        // here sets it visible again, so after a hide a later refresh with 0 or 2 changes the
        // image but not the visibility.
        if (orderDetailVO.orderAgingType == 0) {
            orderAgingTypeIv.setImageResource(R.mipmap.ic_lima_delivery);
        } else if (orderDetailVO.orderAgingType == 2) {
            orderAgingTypeIv.setImageResource(R.mipmap.ic_dingshida_delivery);
        } else {
            orderAgingTypeIv.setVisibility(View.GONE);
        }

        // daySeq is shown with a leading hash; for example, 7 becomes "#7".
        orderSmallNoTv.setText("#" + String.valueOf(orderDetailVO.daySeq));
        orderTypeTv.setText(orderDetailVO.channelDesc);
        // Status 95 uses pickup wording. With logisticsType 40 and carrier 9 the text reads "已自提"
        // with orderLogisticsTime; otherwise it reads "待自提" with logisticsPreEnd. Every other
        // status shows statusDesc and logisticsPreEnd.
        if(orderDetailVO.status == 95){
            if(orderDetailVO.logisticsType == 40 && orderDetailVO.carrier == 9){
                orderStateTv.setText("已自提");
                preDeliverTimeTv.setText("取货时间：" + orderDetailVO.orderLogisticsTime);
            }else{
                orderStateTv.setText("待自提");
                preDeliverTimeTv.setText("预计取货时间：" + orderDetailVO.logisticsPreEnd);
            }
        }else {
            orderStateTv.setText(orderDetailVO.statusDesc);
            preDeliverTimeTv.setText("预计送达时间：" + orderDetailVO.logisticsPreEnd);
        }
        // Channel 10 gets a 14sp order number and everything else 16sp. A null channel also takes
        // the 16sp branch.
        if (orderDetailVO.channel != null && orderDetailVO.channel.channelId == 10) {
            orderNoTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else {
            orderNoTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }

    }

    private void refreshLogisticsInfo() {
        // The footer is only added past two log entries. The adapter is recreated on every load,
        // and the flag is reset to true to match the collapsed state.
        if (orderDetailVO.logs != null && orderDetailVO.logs.size() > 2) {
            initLogisticsList();
        }
        logisticsAdapter = new LogisticsInfoAdapter(orderDetailVO.logs);
        logisticsListView.setAdapter(logisticsAdapter);
        logisticsmoreFlag = true;
    }

    private void refreshDeliverInfo() {
        //非二次配送时，由订单上的配送员字段组装配送信息
        if (orderDetailVO.secondaryDeliveryFlag != 1) {
            List<OrderDeliverInfo> deliverInfoList = new ArrayList<>(1);
            if (TextUtils.isEmpty(orderDetailVO.carrierDesc) && TextUtils.isEmpty(orderDetailVO.carrierNo)
                    && TextUtils.isEmpty(orderDetailVO.logisticsDispatcherName)
                    && TextUtils.isEmpty(orderDetailVO.logisticsDispatcherMobile)) {
                orderDetailVO.deliveryInfoList = deliverInfoList;
            } else {
                OrderDeliverInfo orderDeliverInfo = new OrderDeliverInfo();
                orderDeliverInfo.orderDeliveryId = orderDetailVO.carrierNo;
                orderDeliverInfo.platformName = orderDetailVO.carrierDesc;
                orderDeliverInfo.riderName = orderDetailVO.logisticsDispatcherName;
                orderDeliverInfo.riderName_encr_ = orderDetailVO.logisticsDispatcherName_encr_;
                orderDeliverInfo.riderPhone = orderDetailVO.logisticsDispatcherMobile;
                orderDeliverInfo.riderPhone_encr_ = orderDetailVO.logisticsDispatcherMobile_encr_;
                // platformCode is 6 only when logisticsType is 50 and carrier is 16; every other
                // combination gets 0.
                if (orderDetailVO.logisticsType == 50 && orderDetailVO.carrier == 16) {
                    orderDeliverInfo.platformCode = 6;
                } else {
                    orderDeliverInfo.platformCode = 0;
                }
                deliverInfoList.add(orderDeliverInfo);

                orderDetailVO.deliveryInfoList = deliverInfoList;
            }
        }

        // The footer is added only for more than two deliveries, which matches the two-row
        // collapsed size.
        if (orderDetailVO.deliveryInfoList != null && orderDetailVO.deliveryInfoList.size() > 2) {
            initDeliverInfoList();
        }
        deliverAdapter = new DeliverInfoAdapter(orderDetailVO.deliveryInfoList, new DeliverInfoListener() {
            @Override
            public void onDeliverClick(int action, int position) {
                List<OrderDeliverInfo> deliverInfoList = orderDetailVO.deliveryInfoList;
                if (deliverInfoList != null && position < deliverInfoList.size()) {
                    OrderDeliverInfo deliverInfo = deliverInfoList.get(position);
                    if (action == 1) {
                        //查看配送单详情
                        //第一步门店编号
                        String storeNo = null;
                        // With pageType 2 the store number comes from this order's own store
                        // fields; any other page type uses the selected store. When
                        // CommonUtils.isXCModel() is true the ERP number is used, otherwise the
                        // numeric station id. storeNo stays null when no store is selected.
                        if (pageType == 2) {
                            if (CommonUtils.isXCModel()) {
                                storeNo = erpStationNo;
                            } else {
                                storeNo = stationNo;
                            }
                        } else {
                            StoreInfo storeInfo = CommonUtils.getSelectedStoreInfo();
                            if (storeInfo != null) {
                                if (CommonUtils.isXCModel()) {
                                    storeNo = storeInfo.erpStationNo;
                                } else {
                                    storeNo = String.valueOf(storeInfo.stationId);
                                }
                            }
                        }
                        // The entry's businessId becomes the wayBillNo argument of
                        // queryDeliverOrderDetailUrl.
                        String businessId = deliverInfo.businessId;
                        queryDeliverOrderDetailUrl(storeNo, orderDetailVO.orderId, businessId);
                    } else if (action == 2) {
                        //拨打配送员电话
                        String phoneNo = deliverInfo.riderPhone;
                        // No dialog opens for an empty phone number. The left button copies the
                        // displayed number and calls CommonUtils.callAction without a number; the
                        // right button dials the real number that the dialog passes back.
                        if (!TextUtils.isEmpty(phoneNo)) {
                            CallPhoneDialogBtnInterface callback = new CallPhoneDialogBtnInterface() {
                                @Override
                                public void leftBtnClick(String showPhone) {
                                    ClipboardManager cmb = (ClipboardManager) OrderDetailActivity.this.getSystemService(CLIPBOARD_SERVICE);
                                    cmb.setPrimaryClip(ClipData.newPlainText(null, showPhone));
                                    CommonUtils.callAction(OrderDetailActivity.this);
                                    AlertToast("已复制成功");
                                }

                                @Override
                                public void rightBtnClick(String realPhone) {
                                    CommonUtils.callAction(OrderDetailActivity.this, realPhone);
                                }
                            };
                            CallPhoneDialog callPhoneDialog = new CallPhoneDialog(OrderDetailActivity.this, phoneNo, callback);
                            Map<String, Object> keyMap = new HashMap<String, Object>();
                            // The encrypted key follows the source of the list. Secondary delivery
                            // sends the entry's riderPhone_encr_, while the built single entry
                            // sends the order's dispatcher mobile, which that entry was copied
                            // from.
                            if (orderDetailVO.secondaryDeliveryFlag == 1) {
                                keyMap.put("riderPhone", deliverInfo.riderPhone_encr_);
                            } else {
                                keyMap.put("logisticsDispatcherMobile", orderDetailVO.logisticsDispatcherMobile_encr_);
                            }
                            callPhoneDialog.setPageEncryptInfo(1, "/order/getOrderDetailsNew", keyMap, deliverInfo.riderPhone);
                            callPhoneDialog.show();
                        }
                    }
                }
            }
        });
        deliverInfoListView.setAdapter(deliverAdapter);
        deliverMoreFlag = true;
        int size = 0;
        if (orderDetailVO.deliveryInfoList != null) {
            size = orderDetailVO.deliveryInfoList.size();
        }
        //配送途径
        if (size > 1) {
            deliverWayTV.setVisibility(View.VISIBLE);
            deliverWayTV.setText(getString(R.string.order_detail_deliver_way, size));
        } else {
            deliverWayTV.setVisibility(View.GONE);
        }
        //渠道视图订单
        if (!TextUtils.isEmpty(orderDetailVO.channelOrderId) && !orderDetailVO.channelOrderId.equals(orderDetailVO.channelViewOrderId)) {
            channelViewNoDesTv.setVisibility(View.VISIBLE);
            channelViewOrderNoTv.setVisibility(View.VISIBLE);
            copyChannelViewBtn.setVisibility(View.VISIBLE);
            channelViewOrderDivider.setVisibility(View.VISIBLE);
            //字段值互换
            orderNoTv.setText(orderDetailVO.channelOrderId);
            channelViewOrderNoTv.setText(orderDetailVO.channelViewOrderId);
        } else {
            channelViewNoDesTv.setVisibility(View.GONE);
            channelViewOrderNoTv.setVisibility(View.GONE);
            copyChannelViewBtn.setVisibility(View.GONE);
            channelViewOrderDivider.setVisibility(View.GONE);
            //字段值互换
            orderNoTv.setText(orderDetailVO.channelViewOrderId);
        }

        handleDeliveryEyeVisibility();
    }

    private void handleDeliveryEyeVisibility() {
        // Counts entries that carry an encrypted rider name or phone, and one such entry is enough
        // to show the eye. A null or empty list hides it. This runs on each load, right after
        // deliverRealStatus was reset to 2.
        if (orderDetailVO != null && orderDetailVO.deliveryInfoList != null && orderDetailVO.deliveryInfoList.size() > 0) {
            int encryptedCount = 0;
            int size = orderDetailVO.deliveryInfoList.size();
            for (int i = 0; i < size; i++) {
                OrderDeliverInfo info = orderDetailVO.deliveryInfoList.get(i);
                if (!TextUtils.isEmpty(info.riderName_encr_) || !TextUtils.isEmpty(info.riderPhone_encr_)) {
                    encryptedCount++;
                }
            }
            if (encryptedCount > 0) {
                deliverPrivacyEyeIV.setVisibility(View.VISIBLE);
            } else {
                deliverPrivacyEyeIV.setVisibility(View.GONE);
            }
        } else {
            deliverPrivacyEyeIV.setVisibility(View.GONE);
        }
    }

    /**
     * The product adapter calls this with a row's skuId and weight string.
     * queryOrderRegressionSkuInfo needs both to open the price-difference dialog.
     */
    private OrderRegressionListener mOrderRegressionListener = new OrderRegressionListener() {
        @Override
        public void onRegression(long skuId,String skuWeight) {
            queryOrderRegressionSkuInfo(skuId,skuWeight);
        }
    };

    private void refreshProductInfo() {
        // The footer and its collapsed label are set only for more than three products. The
        // adapter is rebuilt with the order's products, id and channel, the regression listener is
        // attached, and all groups are expanded.
        if (orderDetailVO.products != null && orderDetailVO.products.size() > 3) {
            initProductList();
            productfooterTv.setText("展开更多");
            productfooterIv.setBackgroundResource(R.mipmap.icon_arrow_down_new);
        }
        productAdapter = new OrderDetailProductAdapter(this, orderDetailVO.products, orderDetailVO.orderId, orderDetailVO.channel);
        productAdapter.setRegressionListener(mOrderRegressionListener);
        productListView.setAdapter(productAdapter);
        expandListView();
        //拦截分组点击，保持分组展开
        productListView.setOnGroupClickListener((parent, v, groupPosition, id) -> true);

        productmoreFlag = true;
        //红包
        if (orderDetailVO.orderBalanceUsed == 0) {
            // An orderBalanceUsed of 0 hides both red-envelope views. When fen2Yuan throws, the
            // value falls back to ￥0.00 so the rest of the refresh still runs.
            goodsRedEnvelopesHeadTV.setVisibility(View.GONE);
            goodsRedEnvelopesTV.setVisibility(View.GONE);
        } else {
            goodsRedEnvelopesHeadTV.setVisibility(View.VISIBLE);
            goodsRedEnvelopesTV.setVisibility(View.VISIBLE);
            try {
                goodsRedEnvelopesTV.setText("￥" + AmountUtil.fen2Yuan(orderDetailVO.orderBalanceUsed));
            } catch (Exception e) {
                e.printStackTrace();
                goodsRedEnvelopesTV.setText("￥" + "0.00");
            }
        }
        //支付方式
        if (orderDetailVO.paymentDetails != null && orderDetailVO.paymentDetails.size() > 0) {
            // Payment rows are shown only for a non-empty paymentDetails, with a fresh adapter on
            // each refresh.
            payWayLV.setVisibility(View.VISIBLE);
            PayWayInfoAdapter adapter = new PayWayInfoAdapter(orderDetailVO.paymentDetails);
            payWayLV.setAdapter(adapter);
        } else {
            payWayLV.setVisibility(View.GONE);
        }
        // 自提服务费标记处理
        if (orderDetailVO.orderSharedWin == 1) {
            // orderSharedWin 1 relabels the freight row as a self-pickup service fee. The amount
            // shown is still freightPay.
            deliverMoneyHintTv.setText("自提服务费");
        } else {
            deliverMoneyHintTv.setText("运费金额");
        }
        // The three amounts share one try block. A throw from any of them resets all three to
        // ￥0.00, including ones already set.
        try {
            totalMoneyTv.setText("￥" + AmountUtil.fen2Yuan(orderDetailVO.totalPay));
            deliverMoneyTv.setText("￥" + AmountUtil.fen2Yuan(orderDetailVO.freightPay));
            goodsPackingMoneyTV.setText("￥" + AmountUtil.fen2Yuan(orderDetailVO.calculatedPackPay));
        } catch (Exception e) {
            e.printStackTrace();
            totalMoneyTv.setText("￥" + "0.00");
            deliverMoneyTv.setText("￥" + "0.00");
            goodsPackingMoneyTV.setText("￥" + "0.00");
        }
        // A missing weight shows as "0kg". The string is appended unchanged; for example, "1.25"
        // gives "1.25kg".
        String skuWeightTotalStr = TextUtils.isEmpty(orderDetailVO.skuWeightTotal) ? "0" : orderDetailVO.skuWeightTotal;
        goodsWeightTV.setText(skuWeightTotalStr + "kg");
        String discountMoneyPrefix = "￥";
        // Only a positive discount gets the "-￥" prefix; zero or a negative value keeps "￥". The
        // value itself is formatted by fen2Yuan in the next block, with the same ￥0.00 fallback
        // for both fields.
        if (orderDetailVO.orderDiscount > 0) {
            discountMoneyPrefix = "-" + discountMoneyPrefix;
        }
        try {
            discountMoneyTv.setText(discountMoneyPrefix + AmountUtil.fen2Yuan(orderDetailVO.orderDiscount));
            payMoneyTv.setText("￥" + AmountUtil.fen2Yuan(orderDetailVO.totalPrice));
        } catch (Exception e) {
            e.printStackTrace();
            discountMoneyTv.setText("￥" + "0.00");
            payMoneyTv.setText("￥" + "0.00");
        }
    }

    private void refreshOrderAdjustLayout() {
        // The first pass keeps the server's button tags that the user may use. Tag 20 needs the
        // exchange authority and tag 30 needs the "func_disparity_app" picking authority.
        List<Integer> tempOrderAdjustModelList = new ArrayList<>(3);
        if (orderDetailVO.buttonShowTagList != null && orderDetailVO.buttonShowTagList.size() > 0) {
            int listSize = orderDetailVO.buttonShowTagList.size();
            for (int i = 0; i < listSize; i++) {
                int showTag = orderDetailVO.buttonShowTagList.get(i);
                if (showTag == 20) {
                    //换货
                    if (CommonUtils.checkOrderExchangeGoodsAuthority()) {
                        //有换货权限
                        tempOrderAdjustModelList.add(showTag);
                    }
                } else if (showTag == 30) {
                    //退差
                    if (CommonUtils.isHavePickingAuthority("func_disparity_app")) {
                        //退差权限
                        tempOrderAdjustModelList.add(showTag);
                    }
                } else {
                    // Tags other than 20 and 30 pass without any permission check.
                    tempOrderAdjustModelList.add(showTag);
                }
            }
        }

        // The section is hidden when operations are blocked for this store or no tag passed. The
        // product check for tag 30 happens in the next loop, after this visibility decision.
        if (!checkOperationActionEnable() || tempOrderAdjustModelList.size() <= 0) {
            orderAdjustLL.setVisibility(View.GONE);
            return;
        }
        orderAdjustLL.setVisibility(View.VISIBLE);
        // Tags 10, 20 and 30 get a name and type. Tag 30 is dropped when no product has
        // canBackPrice 1, and any other tag is added as an entry with no name or type set. For
        // example, [10, 30] with the authority but no refundable product yields only the return
        // entry.
        final List<OrderAdjustAuth> authList = new ArrayList<>(tempOrderAdjustModelList.size());
        for (int i = 0; i < tempOrderAdjustModelList.size(); i++) {
            int t = tempOrderAdjustModelList.get(i);
            OrderAdjustAuth productCountInfo = new OrderAdjustAuth();
            if (t == 10) {
                productCountInfo.setAuthName("商品退货");
                productCountInfo.setAuthType(t);
                authList.add(productCountInfo);
            } else if (t == 20) {
                productCountInfo.setAuthName("商品换货");
                productCountInfo.setAuthType(t);
                authList.add(productCountInfo);
            } else if (t == 30) {
                if (!isCanTuiCha()) { //没有可退差的商品
                    continue;
                }
                productCountInfo.setAuthName("商品退差");
                productCountInfo.setAuthType(t);
                authList.add(productCountInfo);
            } else {
                authList.add(productCountInfo);
            }

        }
        final OrderAdjustAdapter authAdapter = new OrderAdjustAdapter(authList);
        // The label is reset on every refresh, and the click handler is replaced each time so that
        // it captures the current authList.
        selectedAuthNameTV.setText("订单调整");
        orderAdjustLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while the popup is showing dismisses it. Otherwise a new popup is built on
                // every tap from the same adapter, given 110dp converted to pixels, and placed by
                // calculatePopWindowPos.
                if (mOrderAdjustAuthPopupWindow != null && mOrderAdjustAuthPopupWindow.isShowing()) {
                    mOrderAdjustAuthPopupWindow.dismiss();
                    selectAuthIV.setImageResource(R.mipmap.icon_order_adjust_auth_down);
                } else {
                    selectAuthIV.setImageResource(R.mipmap.icon_order_adjust_auth_up);
                    mOrderAdjustAuthPopupWindow = new OrderAdjustAuthPopupWindow(OrderDetailActivity.this, DPPXUtils.dip2px(OrderDetailActivity.this, 110));
                    mOrderAdjustAuthPopupWindow.setAuthAdapter(authAdapter);
                    mOrderAdjustAuthPopupWindow.setOnAuthItemClickListener(new OrderAdjustAuthListener() {
                        @Override
                        public void onAuthItemClick(int position) {
                            // Picking an entry hides the adjust entry and puts the adapter in
                            // exactly one mode. Type 10 enables quantity editing with cancel and
                            // confirm buttons; types 20 and 30 enable exchange or price difference
                            // with one button whose label cancels the mode. Other types change no
                            // buttons but still set mOrderAdjustAuthType.
                            if (position < authList.size()) {
                                int t = authList.get(position).getAuthType();
                                orderAdjustLL.setVisibility(View.GONE);
                                if (t == 10) {
                                    //商品退货
                                    cancelModifyOrder.setVisibility(View.VISIBLE);
                                    orderModifyExchangeLine.setVisibility(View.VISIBLE);
                                    okModifyOrder.setVisibility(View.VISIBLE);
                                    cancelModifyOrder.setText("取消退货");
                                    okModifyOrder.setText("确认退货");
                                    productAdapter.setCanExchange(false);
                                    productAdapter.setCanRegression(false);
                                    productAdapter.setCanEdit(true);
                                    productAdapter.notifyDataSetChanged();
                                } else if (t == 20) {
                                    //商品换货
                                    cancelModifyOrder.setVisibility(View.GONE);
                                    orderModifyExchangeLine.setVisibility(View.GONE);
                                    okModifyOrder.setVisibility(View.VISIBLE);
                                    okModifyOrder.setText("取消换货");
                                    productAdapter.setCanRegression(false);
                                    productAdapter.setCanEdit(false);
                                    productAdapter.setCanExchange(true);
                                    productAdapter.notifyDataSetChanged();
                                } else if (t == 30) {
                                    //商品退差
                                    cancelModifyOrder.setVisibility(View.GONE);
                                    orderModifyExchangeLine.setVisibility(View.GONE);
                                    okModifyOrder.setVisibility(View.VISIBLE);
                                    okModifyOrder.setText("取消退差");
                                    productAdapter.setCanEdit(false);
                                    productAdapter.setCanExchange(false);
                                    productAdapter.setCanRegression(true);
                                    productAdapter.notifyDataSetChanged();
                                }
                                mOrderAdjustAuthType = t;
                            }
                        }
                    });
                    mOrderAdjustAuthPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // Dismissal by any path, including the tap toggle or a touch outside,
                            // resets the arrow to point down.
                            selectAuthIV.setImageResource(R.mipmap.icon_order_adjust_auth_down);
                        }
                    });
                    int[] popupPos = calculatePopWindowPos(orderAdjustLL, mOrderAdjustAuthPopupWindow.getContentView());
                    mOrderAdjustAuthPopupWindow.showAtLocation(orderAdjustLL, Gravity.TOP | Gravity.START, popupPos[0], popupPos[1]);
                }
            }
        });
    }

    private void refreshInvoiceInfo() {
        // Only the first invoice is shown. Each row hides when its value is empty.
        if (orderDetailVO.invoices != null && orderDetailVO.invoices.size() > 0) {
            invoiceInfoLayout.setVisibility(View.VISIBLE);
            InvoiceInfo invoiceInfo = orderDetailVO.invoices.get(0);
            if (TextUtils.isEmpty(invoiceInfo.getTitle())) {
                invoiceTitleTV.setVisibility(View.GONE);
                invoiceTitleContentTV.setVisibility(View.GONE);
            } else {
                invoiceTitleTV.setVisibility(View.VISIBLE);
                invoiceTitleContentTV.setVisibility(View.VISIBLE);
                invoiceTitleContentTV.setText(invoiceInfo.getTitle());
            }
            if (TextUtils.isEmpty(invoiceInfo.getDutyNo())) {
                dutyParagraphTV.setVisibility(View.GONE);
                dutyParagraphValueTV.setVisibility(View.GONE);
            } else {
                dutyParagraphTV.setVisibility(View.VISIBLE);
                dutyParagraphValueTV.setVisibility(View.VISIBLE);
                dutyParagraphValueTV.setText(invoiceInfo.getDutyNo());
            }
            if (TextUtils.isEmpty(invoiceInfo.getEmail())) {
                emailAddressTV.setVisibility(View.GONE);
                emailAddressContentTV.setVisibility(View.GONE);
            } else {
                emailAddressTV.setVisibility(View.VISIBLE);
                emailAddressContentTV.setVisibility(View.VISIBLE);
                emailAddressContentTV.setText(invoiceInfo.getEmail());
            }
            // The card is hidden again when title, duty number and email are all empty, even
            // though it was made visible above.
            if (TextUtils.isEmpty(invoiceInfo.getTitle()) && TextUtils.isEmpty(invoiceInfo.getDutyNo()) && TextUtils.isEmpty(invoiceInfo.getEmail())) {
                invoiceInfoLayout.setVisibility(View.GONE);
            }
        } else {
            invoiceInfoLayout.setVisibility(View.GONE);
        }
    }

    private void refreshCustomerInfo() {
        String caution = orderDetailVO.caution;
        String defaultRemark = "如遇缺货请联系顾客";
        // "0" counts as no remark. After whitespace is stripped, an empty result also falls back
        // to the default; for example, " \n " shows the default remark.
        if (!TextUtils.isEmpty(caution) && !"0".equals(caution)) {
            caution = replaceString(caution);
            orderRemarksInfoTV.setText(!TextUtils.isEmpty(caution) ? caution : defaultRemark);
        } else {
            orderRemarksInfoTV.setText("如遇缺货请联系顾客");
        }
        orderDealTimeTv.setText(orderDetailVO.orderPayTime);
        updateCustomerInfoView();
        // The chat icon needs both mtImBtn 1 from the order and the customer service news
        // authority.
        if (orderDetailVO.mtImBtn == 1 && CommonUtils.isHaveMineAuthority("func_customerService_news")) {
            orderImIV.setVisibility(View.VISIBLE);
        } else {
            orderImIV.setVisibility(View.GONE);
        }
        // A null or empty tag list hides the row. One tag fills only the first label, two tags
        // fill both, and larger sizes match no branch, so the views keep their previous state.
        if (orderDetailVO.tags != null) {
            int tagSize = orderDetailVO.tags.size();
            if (tagSize == 0) {
                tagLayout.setVisibility(View.GONE);
            } else if (tagSize == 1) {
                tagLayout.setVisibility(View.VISIBLE);
                favoritesStationTag.setVisibility(View.GONE);
                firstOrderTag.setVisibility(View.VISIBLE);
                Tag tagFirst = orderDetailVO.tags.get(0);
                if (tagFirst != null) {
                    CommonUtils.setOrderTagStyle(firstOrderTag, tagFirst.name);
                }
            } else if (tagSize == 2) {
                favoritesStationTag.setVisibility(View.VISIBLE);
                tagLayout.setVisibility(View.VISIBLE);
                firstOrderTag.setVisibility(View.VISIBLE);
                Tag tagFirst = orderDetailVO.tags.get(0);
                if (tagFirst != null) {
                    CommonUtils.setOrderTagStyle(firstOrderTag, tagFirst.name);
                }


                // Index 1 is styled into favoritesStationTag the same way the first tag is styled
                // into firstOrderTag.
                Tag tagCategory = orderDetailVO.tags.get(1);
                if (tagCategory != null) {
                    CommonUtils.setOrderTagStyle(favoritesStationTag, tagCategory.name);
                }
            }
        } else {
            tagLayout.setVisibility(View.GONE);
        }
    }

    private void refreshBottomLayout() {
        // The cancel button needs store permission, cancelOrderButton 1 from the server and the
        // menu_cancelorder right. Channels 13 and 15 relabel it as re-produce, which the click
        // handler in setListenerForWidget also branches on.
        if (!checkOperationActionEnable()) {
            orderCancelBtn.setVisibility(View.GONE);
        } else {
            if (orderDetailVO.cancelOrderButton == 1 && isCanCancelOrder()) {
                //渠道13、15展示重新生产
                if (orderDetailVO.channel != null && (orderDetailVO.channel.channelId == 13 || orderDetailVO.channel.channelId == 15)) {
                    orderCancelBtn.setText("重新生产");
                } else {
                    orderCancelBtn.setText("取消订单");
                }
                orderCancelBtn.setVisibility(View.VISIBLE);
            } else {
                orderCancelBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stops at the first product with canBackPrice 1 and skips null rows. A missing or empty
     * product list returns false.
     */
    private boolean isCanTuiCha() {
        boolean mCanTuiCha = false;
        if (orderDetailVO != null && orderDetailVO.products != null && orderDetailVO.products.size() > 0) {
            int count = orderDetailVO.products.size();
            for (int i = 0; i < count; i++) {
                OrderProductVO productVO = orderDetailVO.products.get(i);
                if (productVO != null && productVO.canBackPrice == 1) { //0 不能退差，1可退差(只要一个可以退差，就展示选项)
                    mCanTuiCha = true;
                    break;
                }
            }
        }
        return mCanTuiCha;
    }

    /**
     * 根据锚点控件在屏幕上的位置，计算弹出的PopWindow的x,y坐标
     */
    private static int[] calculatePopWindowPos(final View anchorView, final View
            contentView) {
        // Places the popup centered under the anchor, or above it when the space below is too
        // small. Example: anchor at y 1500, height 60, screen height 1920 and popup height 300
        // leaves 360 pixels, so the popup goes below at 1560; with the anchor at 1700 only 160
        // remain, so it goes above at 1400.
        final int[] windowPos = new int[2];
        final int[] anchorLoc = new int[2];
        // 获取被点击控件的坐标
        anchorView.getLocationOnScreen(anchorLoc);
        // 获取被点击控件的高度
        final int anchorHeight = anchorView.getHeight();
        final int anchorWidth = anchorView.getWidth();
        // 获取屏幕高度
        final int screenHeight = ScreenUtils.getScreenHeight();
        ScreenUtils.getScreenWidth();
        // 需要先测量PopupWindow高度
        contentView.measure(0, 0);
        final int popupHeight = contentView.getMeasuredHeight();
        final int popupWindowWidth = contentView.getMeasuredWidth();
        // 下方空间够用就在控件下面显示,否则在控件上面显示
        final int bottomAvailable = screenHeight - anchorLoc[1] - anchorHeight;
        boolean isNeedShowUp = (bottomAvailable < popupHeight);
        // Centers horizontally; for example, anchor x 100, width 200 and popup width 220 give 100
        // + 100 − 110 = 90. The value is not clamped to the screen.
        windowPos[0] = anchorLoc[0] + anchorWidth / 2 - popupWindowWidth / 2;
        if (isNeedShowUp) {
            windowPos[1] = anchorLoc[1] - popupHeight;
        } else {
            windowPos[1] = anchorLoc[1] + anchorHeight;
        }
        return windowPos;
    }

    /**
     * 判断当前是否允许操作订单，pageType为2时订单门店须为当前选中门店
     */
    private boolean checkOperationActionEnable() {
        // Any pageType other than 2 allows operations. For 2, the selected store's number (ERP
        // number when isXCModel is true, otherwise stationId as text) must equal erpStationNo or
        // stationNo. For example, stationNo "1001" against a selected stationId 1001 passes, and
        // no selected store always fails.
        boolean flag = true;
        if (pageType == 2) {
            String nowUseStationNo = null;
            StoreInfo storeInfo = CommonUtils.getSelectedStoreInfo();
            if (storeInfo != null) {
                if (CommonUtils.isXCModel()) {
                    nowUseStationNo = storeInfo.erpStationNo;
                } else {
                    nowUseStationNo = String.valueOf(storeInfo.stationId);
                }
            }

            if ((!TextUtils.isEmpty(erpStationNo) && !TextUtils.isEmpty(nowUseStationNo) && erpStationNo.equals(nowUseStationNo))
                    || (!TextUtils.isEmpty(stationNo) && !TextUtils.isEmpty(nowUseStationNo) && stationNo.equals(nowUseStationNo))) {
                flag = true;
            } else {
                flag = false;
            }
        }

        return flag;
    }

    private void queryDeliverOrderDetailUrl(String yztStationNo, long orderId, String wayBillNo) {
        // The third argument carries the delivery entry's businessId. A code 0 result with a
        // non-empty url opens H5CommonActivity titled for delivery details; any other outcome
        // shows the server message or the fixed fallback text.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.queryDeliveryOrderDetailUrl(yztStationNo, orderId, wayBillNo),
                MaiYaTianResult.class, new HttpRequestCallBack<MaiYaTianResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(MaiYaTianResult result) {
                hideProgressDialog();
                if (result != null) {
                    if (result.code == 0) {
                        MaiYaTianVO data = result.result;
                        if (data != null && !TextUtils.isEmpty(data.url)) {
                            Intent intent = new Intent(OrderDetailActivity.this, H5CommonActivity.class);
                            intent.putExtra("CommonUrl", data.url);
                            intent.putExtra("CommonTitle", "配送单详情");
                            intent.putExtra("showThirdPageFlag", true);
                            startActivity(intent);
                        } else {
                            AlertToast("无法进入详情页，请联系技术人员");
                        }
                    } else {
                        String msg = "无法进入详情页，请联系技术人员";
                        if (!TextUtils.isEmpty(result.msg)) {
                            msg = result.msg;
                        }
                        AlertToast(msg);
                    }
                } else {
                    AlertToast("无法进入详情页，请联系技术人员");
                }
            }

            @Override
            public void onFailure(Throwable arg0, int arg1, String arg2) {
                hideProgressDialog();
                AlertToast(arg2);
            }
        });
    }

    /**
     * 查询商品退差信息
     *
     * @param skuId
     * @param skuWidget
     */

    private void queryOrderRegressionSkuInfo(final long skuId, final String skuWidget) {
        // Opens the calculation dialog in mode 2 only while units remain. For example, skuAmendNum
        // 5 with refundedNum 3 leaves 2 and opens it; 5 with 5 shows the all-returned toast.
        // skuWidget must parse as a double, because Double.valueOf throws on null or non-numeric
        // text.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.querySkuBackPriceList(String.valueOf(orderId), skuId), BackPriceProductResult.class, new HttpRequestCallBack<BackPriceProductResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BackPriceProductResult result) {
                hideProgressDialog();
                if (result != null) {
                    if (result.code == 0) {
                        BackPriceProduct data = result.result;
                        // A code 0 result with null data does nothing and shows no message.
                        if (data != null) {
                            if ((data.skuAmendNum - data.refundedNum) > 0) {
                                data.weight = Double.valueOf(skuWidget);
                                mSkuBackPriceCalcDialog = new SkuBackPriceCalcDialog(OrderDetailActivity.this, 2, data);
                                mSkuBackPriceCalcDialog.show();
                            } else {
                                ToastUtil.show("商品已全部退货，不可操作退差");
                            }
                        }
                    } else {
                        ToastUtil.show(result.msg);
                    }

                }
            }

            @Override
            public void onFailure(Throwable arg0, int arg1, String arg2) {
                hideProgressDialog();
                ToastUtil.show(arg2);
            }
        });
    }

    /**
     * 隐藏退差计算弹窗
     */
    private void hideSkuBackPriceCalcDialog() {
        // The reference is dropped after dismissal, so the next regression query always builds a
        // new dialog.
        if (mSkuBackPriceCalcDialog != null) {
            if (mSkuBackPriceCalcDialog.isShowing()) {
                mSkuBackPriceCalcDialog.dismiss();
            }
            mSkuBackPriceCalcDialog = null;
        }
    }

    /**
     * 展开ListView所有的子列表
     */
    private void expandListView() {
        //展开ListView所有的子列表
        if (productAdapter != null && productListView != null) {
            // Every group is opened because group clicks are consumed in refreshProductInfo, so
            // the user has no other way to expand one.
            int groupCount = productAdapter.getGroupCount();
            for (int i = 0; i < groupCount; i++) {
                productListView.expandGroup(i);
            }
        }
    }

    /**
     * Only the first load draws the barcode. Reloads call refreshPage directly and keep the image
     * already shown.
     */
    private void showOrderDetailInfo() {
        refreshPage();
        showBottomBarcodeLayout();
    }

    private void showBottomBarcodeLayout() {
        try {
            // Encodes channelOrderId as a 420 by 150 bitmap. On WriterException the image is left
            // unset but the text below is still filled.
            Bitmap mBitmap = BitImageEncoder.getInstance()
                    .encodeBarcode(String.valueOf(orderDetailVO.channelOrderId), 420, 150);
            barCodeImg.setImageBitmap(mBitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        barcodetext.setText(String.valueOf(orderDetailVO.channelOrderId));
    }

    // 操作失败提示弹窗
    CommonTitleDialog commonTitleDialog;

    //去掉空格换行
    public String replaceString(String s) {
        // Null or empty input returns "" instead of null, so refreshCustomerInfo can test the
        // result with isEmpty.
        String dest = "";
        if (!TextUtils.isEmpty(s)) {
            Matcher m = pattern.matcher(s);
            dest = m.replaceAll("");
        }
        return dest;
    }

    /**
     * The title bar print entry; its visibility is decided in refreshTitleRightLayout.
     */
    private LinearLayout layoutRight1;
    /**
     * Starts at 0, so the first tap is always more than MIN_CLICK_DELAY_TIME after it. It is
     * updated only when a tap is accepted.
     */
    private long lastClickTime = 0L;

    private void assginViews() {
        layoutRight1 = (LinearLayout) findViewById(R.id.layoutRight1);

        layoutRight1.setOnClickListener(v -> {
            // The click is reported before the throttle check, so rejected taps are counted too.
            JDMAReporter.sendJDPointClick("appOrderPrint");
            long curClickTime = Calendar.getInstance().getTimeInMillis();
            // Example: taps at 10000 and 12000 ms differ by 2000 and the second shows the toast; a
            // tap at 13500 differs from the accepted 10000 by 3500 and prints.
            if ((curClickTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
                lastClickTime = curClickTime;
                // Mark-ticket mode asks for a print type through the reprint dialog; otherwise the
                // order prints with type 0.
                if (CommonUtils.isPrintMarkTicket()) {
                    showReprintTicketDialog();
                } else {
                    printOrder(0);
                }
            } else {
                AlertToast("订单打印操作频繁,请3秒之后操作订单打印");
            }

        });
        //订单信息
        topLayout = findViewById(R.id.topLayout);
        orderAgingTypeIv = findViewById(R.id.orderAgingTypeIv);
        orderSmallNoTv = findViewById(R.id.orderSmallNoTv);
        orderTypeTv = findViewById(R.id.orderTypeTv);
        preDeliverTimeTv = findViewById(R.id.preDeliverTimeTv);
        orderStateTv = findViewById(R.id.orderStateTv);
        orderNoTv = findViewById(R.id.orderNoTv);
        deliverWayTV = findViewById(R.id.deliverWayTV);
        channelViewNoDesTv = findViewById(R.id.channelViewNoDesTv);
        channelViewOrderNoTv = findViewById(R.id.channelViewOrderNoTv);
        copyChannelViewBtn = findViewById(R.id.copyChannelViewBtn);
        channelViewOrderDivider = findViewById(R.id.channelViewOrderDivider);
        //配送信息
        deliverPrivacyEyeIV = findViewById(R.id.deliverPrivacyEyeIV);
        //商品信息
        totalMoneyTv = findViewById(R.id.totalMoneyTv);
        deliverMoneyHintTv = findViewById(R.id.deliverMoneyHintTv);
        deliverMoneyTv = findViewById(R.id.deliverMoneyTv);
        goodsPackingMoneyTV = findViewById(R.id.goodsPackingMoneyTV);
        goodsWeightTV = findViewById(R.id.goodsWeightTV);
        okModifyOrder = findViewById(R.id.okModifyOrder);
        cancelModifyOrder = findViewById(R.id.cancelModifyOrder);
        orderModifyExchangeLine = findViewById(R.id.orderModifyExchangeLine);
        discountMoneyTv = findViewById(R.id.discountMoneyTv);
        payMoneyTv = findViewById(R.id.payMoneyTv);
        payWayLV = findViewById(R.id.payWayLV);
        //顾客信息
        orderDealTimeTv = findViewById(R.id.orderDealTimeTv);
        buyerNameTv = findViewById(R.id.buyerNameTv);
        //拨打顾客电话
        buyerPhoneTv = findViewById(R.id.buyerPhoneTv);
        buyerPhoneTv.setOnClickListener(v -> {
            // The phone number is read when tapped, so after a successful reveal the dialog
            // receives the plain number that syncRealCustomerData wrote back. The encrypted value
            // goes along in the key map.
            String phoneNo = "";
            if (orderDetailVO != null) {
                phoneNo = orderDetailVO.recipientPhone;
            }

            if (!TextUtils.isEmpty(phoneNo)) {
                CallPhoneDialogBtnInterface callback = new CallPhoneDialogBtnInterface() {

                    @Override
                    public void leftBtnClick(String showPhone) {
                        ClipboardManager cmb = (ClipboardManager) OrderDetailActivity.this.getSystemService(CLIPBOARD_SERVICE);
                        cmb.setPrimaryClip(ClipData.newPlainText(null, showPhone));
                        CommonUtils.callAction(OrderDetailActivity.this);
                        OrderDetailActivity.this.AlertToast("已复制成功");
                    }

                    @Override
                    public void rightBtnClick(String realPhone) {
                        CommonUtils.callAction(OrderDetailActivity.this, realPhone);
                    }
                };
                CallPhoneDialog callPhoneDialog = new CallPhoneDialog(OrderDetailActivity.this, phoneNo, callback);
                Map<String, Object> keyMap = new HashMap<String, Object>();
                keyMap.put("recipientPhone", orderDetailVO.recipientPhone_encr_);
                callPhoneDialog.setPageEncryptInfo(1, "/order/getOrderDetailsNew", keyMap, phoneNo);
                callPhoneDialog.show();
            }
        });
        buyerAddressTv = findViewById(R.id.buyerAddressTv);
        privacyEyeIV = findViewById(R.id.privacyEyeIV);
        privacyEyeIV.setOnClickListener(v -> {
            if (orderDetailVO == null) {
                return;
            }
            // Does nothing before the first load or once the customer data has been revealed.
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
        //物流信息
        logisticsListView = findViewById(R.id.logisticsListView);
        //商品列表
        productListView = findViewById(R.id.productListView);
        //底部复制订单号
        copyOrderNoBtn = findViewById(R.id.copyOrderNoBtn);
        //底部取消订单
        orderCancelBtn = findViewById(R.id.orderCancelBtn);
        barCodeImg = findViewById(R.id.barCodeImg);
        barcodetext = findViewById(R.id.barcodetext);
        //备注
        orderRemarksInfoTV = findViewById(R.id.orderRemarksInfoTV);
        //红包
        goodsRedEnvelopesHeadTV = findViewById(R.id.goodsRedEnvelopesHeadTV);
        goodsRedEnvelopesTV = findViewById(R.id.goodsRedEnvelopesTV);
        //发票
        invoiceInfoLayout = findViewById(R.id.invoiceInfoLayout);
        invoiceTitleTV = findViewById(R.id.invoiceTitleTV);
        invoiceTitleContentTV = findViewById(R.id.invoiceTitleContentTV);
        dutyParagraphTV = findViewById(R.id.dutyParagraphTV);
        dutyParagraphValueTV = findViewById(R.id.dutyParagraphValueTV);
        emailAddressTV = findViewById(R.id.emailAddressTV);
        emailAddressContentTV = findViewById(R.id.emailAddressContentTV);
        //订单调整
        orderAdjustLL = findViewById(R.id.orderAdjustLL);
        selectedAuthNameTV = findViewById(R.id.selectedAuthNameTV);
        selectAuthIV = findViewById(R.id.selectAuthIV);
        deliverInfoListView = findViewById(R.id.deliverInfoListView);
        firstOrderTag = findViewById(R.id.first_order_tag);
        favoritesStationTag = findViewById(R.id.favorites_tag);
        tagLayout = findViewById(R.id.tag_layout);
    }

    private void handleIMAction() {
        // Records the analytics point, asks the server for a chat session for this store and
        // order, and on success passes result.result as text under msgGroupInfo to the Flutter
        // chat page. A code 0 result with null data opens nothing.
        if (orderDetailVO != null) {
            reportPointData("appStartIM", "订单详情-发起消息");
            WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.createMTIM(orderDetailVO.stationId, orderDetailVO.channelOrderId, String.valueOf(orderDetailVO.orderId)),
                    IMSessionMessageResult.class, new HttpRequestCallBack<IMSessionMessageResult>() {
                @Override
                public void onStart() {
                    showProgressDialog();
                }

                @Override
                public void onSuccess(IMSessionMessageResult result) {
                    hideProgressDialog();
                    if (result != null) {
                        if (result.code == 0) {
                            if (result.result != null) {
                                Map<String, Object> params = new HashMap<>(1);
                                params.put("msgGroupInfo", result.result.toString());
                                PageRouter.openPageByUrl(OrderDetailActivity.this, "openPage://flutterPage_message_chat", params);
                            }
                        } else {
                            ToastUtil.show(result.msg);
                        }
                    }
                }

                @Override
                public void onFailure(Throwable arg0, int arg1, String arg2) {
                    ToastUtil.show(arg2);
                    hideProgressDialog();
                }
            });
        }
    }

    private void updateCustomerInfoView() {
        // Shows whatever name, phone and address orderDetailVO currently holds, masked or
        // revealed. The eye is hidden when CommonUtils.checkEncryptEmptyValue reports the three
        // encrypted values as empty.
        if (orderDetailVO != null) {
            buyerNameTv.setText(orderDetailVO.recipientName);
            buyerPhoneTv.setText(orderDetailVO.recipientPhone);
            buyerAddressTv.setText(orderDetailVO.recipientAddress);
            Map<String, Object> keyMap = new HashMap<>();
            keyMap.put("recipientName", orderDetailVO.recipientName_encr_);
            keyMap.put("recipientPhone", orderDetailVO.recipientPhone_encr_);
            keyMap.put("recipientAddress", orderDetailVO.recipientAddress_encr_);
            boolean emptyFlag = CommonUtils.checkEncryptEmptyValue(keyMap);
            if (emptyFlag) {
                //都没有密文字段
                privacyEyeIV.setVisibility(View.GONE);
            } else {
                // While encrypted values exist, the eye shows only until a reveal succeeds.
                privacyEyeIV.setVisibility(customerRealStatus != 1 ? View.VISIBLE : View.GONE);
            }
        } else {
            privacyEyeIV.setVisibility(View.GONE);
        }
    }

    private void queryRealCustomerMsg() {
        // Sends the three encrypted customer values to the reveal endpoint. With a null order the
        // map stays empty and is still sent.
        Map<String, Object> keyMap = new HashMap<>();
        if (orderDetailVO != null) {
            keyMap.put("recipientName", orderDetailVO.recipientName_encr_);
            keyMap.put("recipientPhone", orderDetailVO.recipientPhone_encr_);
            keyMap.put("recipientAddress", orderDetailVO.recipientAddress_encr_);
        }
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.queryDesensitizationRealInfo("/order/getOrderDetailsNew", keyMap),
                EncryptInfoResult.class, new HttpRequestCallBack<EncryptInfoResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(EncryptInfoResult result) {
                hideProgressDialog();
                if (result != null) {
                    if (result.code == 0) {
                        if (result.result != null) {
                            // The status is set to 1 before syncing, so the eye hides even if no
                            // decrypted value is usable.
                            customerRealStatus = 1;
                            Map<String, Object> encryptInfoResult = (Map<String, Object>) result.result;
                            syncRealCustomerData(encryptInfoResult);
                            updateCustomerInfoView();
                        }
                    } else {
                        ToastUtil.show(result.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable arg0, int arg1, String arg2) {
                ToastUtil.show(arg2);
                hideProgressDialog();
            }
        });
    }

    private void syncRealCustomerData(Map<String, Object> encryptInfoResult) {

        try {
            if (encryptInfoResult != null) {
                List<String> jsonKeyList = new ArrayList<>();
                jsonKeyList.add("recipientName");
                jsonKeyList.add("recipientPhone");
                jsonKeyList.add("recipientAddress");
                // Only the three customer keys are decrypted. Each field is overwritten only with
                // a non-empty value, and any exception, including a non-string value, is caught so
                // the view keeps the previous text.
                Map<String, Object> decryptMap = HandDecryptJsonUtils.decryptMapFromJson(jsonKeyList, encryptInfoResult);
                if (decryptMap.size() > 0) {
                    String recipientNameStr = (String) decryptMap.get("recipientName");
                    String recipientPhoneStr = (String) decryptMap.get("recipientPhone");
                    String recipientAddressStr = (String) decryptMap.get("recipientAddress");
                    if (orderDetailVO != null) {
                        if (!TextUtils.isEmpty(recipientNameStr)) {
                            orderDetailVO.recipientName = recipientNameStr;
                        }
                        if (!TextUtils.isEmpty(recipientPhoneStr)) {
                            orderDetailVO.recipientPhone = recipientPhoneStr;
                        }
                        if (!TextUtils.isEmpty(recipientAddressStr)) {
                            orderDetailVO.recipientAddress = recipientAddressStr;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void setTopTitle() {
        setTopTitle("订单详情");
    }

    @Override
    public void setListenerForWidget() {
        deliverPrivacyEyeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderDetailVO == null) {
                    return;
                }
                if (deliverRealStatus != 1) {
                    // Secondary delivery lists go through the batch reveal keyed by businessId. A
                    // built single entry uses the order's dispatcher fields instead. Nothing
                    // happens once revealed or before the first load.
                    if (orderDetailVO.secondaryDeliveryFlag == 1) {
                        queryRealDeliverMsg();
                    } else {
                        queryRealDeliverMsg2();
                    }

                }

            }
        });

        copyOrderNoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) OrderDetailActivity.this.getSystemService(CLIPBOARD_SERVICE);
                // Copies whatever orderNoTv shows, which refreshDeliverInfo sets to channelOrderId
                // or channelViewOrderId.
                cmb.setPrimaryClip(ClipData.newPlainText("text", orderNoTv.getText()));
                AlertToast("订单号已复制");
            }
        });

        copyChannelViewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) OrderDetailActivity.this.getSystemService(CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("text", channelViewOrderNoTv.getText()));
                AlertToast("终端号已复制");
            }
        });
        orderCancelBtn.setOnClickListener(v -> {
            // 订单取消
            //渠道13、15为重新生产
            if (orderDetailVO.channel != null && (orderDetailVO.channel.channelId == 13 || orderDetailVO.channel.channelId == 15)) {
                showJDOrderRecreateDialog();
            } else {
                //确认退款，取消订单
                getReasonCode(2);
            }
        });
        okModifyOrder.setOnClickListener(view -> {
            //判断是否修改过数量
            if (mOrderAdjustAuthType == 20 || mOrderAdjustAuthType == 30) {//换货，退差不需要判断是否修改过
                cancelModifyOrder.setVisibility(View.GONE);
                orderModifyExchangeLine.setVisibility(View.GONE);
                okModifyOrder.setVisibility(View.GONE);
                orderAdjustLL.setVisibility(View.VISIBLE);
                mOrderAdjustAuthType = 0;
                getOrderDeatails(false);
                return;
            }
            // Rows never edited have a null productCount, which is filled from skuAmendNum so the
            // rows compare equal. adjustQuantity later sends a count for every row.
            int size = orderDetailVO.products.size();

            for (int j = 0; j < size; j++) {
                OrderProductVO orderProductVO = orderDetailVO.products.get(j);
                if (orderProductVO.productCount == null) {
                    orderProductVO.productCount = orderProductVO.skuAmendNum;
                }
            }
            // Any row whose count differs starts the return flow. For example, skuAmendNum 3
            // edited to 1 differs; all rows unchanged only show a toast.
            boolean isNotAlter = true;
            int length = orderDetailVO.products.size();
            for (int m = 0; m < length; m++) {
                OrderProductVO orderProductVO = orderDetailVO.products.get(m);
                if (orderProductVO.productCount.intValue() != orderProductVO.skuAmendNum) {
                    isNotAlter = false;
                    break;
                }
            }

            if (isNotAlter) {
                AlertToast("未对商品作调整");
            } else {
                //进入退货流程
                getReasonCode(1);
            }
        });
        cancelModifyOrder.setOnClickListener(view -> {
            // Only return mode has a visible cancel button, so other modes ignore this click.
            if (mOrderAdjustAuthType == 10) { //取消退货，重新选择订单调整权限
                cancelModifyOrder.setVisibility(View.GONE);
                orderModifyExchangeLine.setVisibility(View.GONE);
                okModifyOrder.setVisibility(View.GONE);
                orderAdjustLL.setVisibility(View.VISIBLE);
                mOrderAdjustAuthType = 0;
                getOrderDeatails(false);
            }
        });
    }

    private void queryRealDeliverMsg() {
        // Builds one batch item per delivery entry, with businessId as uniqueId and only the
        // non-empty encrypted rider fields. Entries with both fields empty are skipped. When
        // nothing remains, the method returns without a request and the eye stays.
        List<BatchEncryptRequestBean> batchEncryptList = new ArrayList<>();
        if (orderDetailVO != null) {
            if (orderDetailVO.deliveryInfoList != null && orderDetailVO.deliveryInfoList.size() > 0) {
                int size = orderDetailVO.deliveryInfoList.size();
                for (int i = 0; i < size; i++) {
                    BatchEncryptRequestBean betchEncryptBean = new BatchEncryptRequestBean();
                    OrderDeliverInfo orderDeliverInfo = orderDetailVO.deliveryInfoList.get(i);
                    betchEncryptBean.uniqueId = orderDeliverInfo.businessId;
                    Map<String, Object> deliverKeyMap = new HashMap<String, Object>();
                    int emptyNum = 0;
                    if (TextUtils.isEmpty(orderDeliverInfo.riderName_encr_)) {
                        emptyNum++;
                    } else {
                        deliverKeyMap.put("riderName", orderDeliverInfo.riderName_encr_);
                    }
                    if (TextUtils.isEmpty(orderDeliverInfo.riderPhone_encr_)) {
                        emptyNum++;
                    } else {
                        deliverKeyMap.put("riderPhone", orderDeliverInfo.riderPhone_encr_);
                    }
                    if (emptyNum != 2) {
                        betchEncryptBean.encryptVals = deliverKeyMap;
                        batchEncryptList.add(betchEncryptBean);
                    }

                }
            }
        }
        if (batchEncryptList.size() == 0) {
            return;
        }
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.queryBatchDesensitizationRealInfo("/order/getOrderDetailsNew", batchEncryptList),
                BatchEncryptRequestResult.class, new HttpRequestCallBack<BatchEncryptRequestResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BatchEncryptRequestResult result) {
                hideProgressDialog();
                if (result != null) {
                    if (result.code == 0) {
                        if (result.result != null && result.result.decryptResponseList != null) {
                            // The status is set to 1 once a response list exists, even if no entry
                            // matches during syncing.
                            deliverRealStatus = 1;
                            List<BatchEncryptInfo> batchEncryptInfoList = result.result.decryptResponseList;
                            syncRealDeliverData(batchEncryptInfoList);
                            updateDeliverInfoView();
                        }
                    } else {
                        ToastUtil.show(result.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable arg0, int arg1, String arg2) {
                ToastUtil.show(arg2);
                hideProgressDialog();
            }
        });
    }

    //同步配送员明文信息
    private void syncRealDeliverData(List<BatchEncryptInfo> batchEncryptInfoList) {
        try {
            // Each entry takes the first response whose uniqueId equals its non-empty businessId.
            // The Gson object is re-parsed as org.json, whose optString returns "" for missing
            // keys, so those fields keep their masked value.
            if (batchEncryptInfoList != null && orderDetailVO != null && orderDetailVO.deliveryInfoList != null) {
                int size = orderDetailVO.deliveryInfoList.size();
                for (int i = 0; i < size; i++) {
                    OrderDeliverInfo orderDeliverInfo = orderDetailVO.deliveryInfoList.get(i);
                    boolean findTag = false;
                    BatchEncryptInfo batchEncryptInfo = null;
                    int innerSize = batchEncryptInfoList.size();
                    for (int j = 0; j < innerSize; j++) {
                        BatchEncryptInfo encryptInfo = batchEncryptInfoList.get(j);
                        if (!TextUtils.isEmpty(orderDeliverInfo.businessId) && orderDeliverInfo.businessId.equals(encryptInfo.uniqueId)) {
                            batchEncryptInfo = encryptInfo;
                            findTag = true;
                            break;
                        }
                    }
                    if (findTag && batchEncryptInfo != null) {
                        JsonObject decryptJsonObj = batchEncryptInfo.decryptVals;
                        if (decryptJsonObj != null) {
                            JSONObject json = new JSONObject(decryptJsonObj.toString());
                            //解析获取配送员信息
                            String riderNameStr = json.optString("riderName");
                            String riderPhoneStr = json.optString("riderPhone");
                            if (!TextUtils.isEmpty(riderNameStr)) {
                                orderDeliverInfo.riderName = riderNameStr;
                            }

                            if (!TextUtils.isEmpty(riderPhoneStr)) {
                                orderDeliverInfo.riderPhone = riderPhoneStr;
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void queryRealDeliverMsg2() {
        // The single-entry reveal sends the order's dispatcher name and mobile encrypted values,
        // the same fields that refreshDeliverInfo copied into its built entry.
        Map<String, Object> keyMap = new HashMap<String, Object>();
        if (orderDetailVO != null) {
            keyMap.put("logisticsDispatcherName", orderDetailVO.logisticsDispatcherName_encr_);
            keyMap.put("logisticsDispatcherMobile", orderDetailVO.logisticsDispatcherMobile_encr_);
        }

        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.queryDesensitizationRealInfo("/order/getOrderDetailsNew", keyMap),
                EncryptInfoResult.class, new HttpRequestCallBack<EncryptInfoResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(EncryptInfoResult result) {
                hideProgressDialog();
                if (result != null) {
                    if (result.code == 0) {
                        if (result.result != null) {
                            deliverRealStatus = 1;
                            Map<String, Object> encryptInfoResult = (Map<String, Object>) result.result;
                            syncRealDeliverData2(encryptInfoResult);
                            updateDeliverInfoView();
                        }
                    } else {
                        ToastUtil.show(result.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable arg0, int arg1, String arg2) {
                ToastUtil.show(arg2);
                hideProgressDialog();
            }
        });
    }

    private void syncRealDeliverData2(Map<String, Object> encryptInfoResult) {

        try {
            if (encryptInfoResult != null) {
                List<String> jsonKeyList = new ArrayList<>();
                jsonKeyList.add("logisticsDispatcherName");
                jsonKeyList.add("logisticsDispatcherMobile");
                Map<String, Object> decryptMap = HandDecryptJsonUtils.decryptMapFromJson(jsonKeyList, encryptInfoResult);
                // Writes into entry 0 only, which for a non-secondary order is the one entry built
                // in refreshDeliverInfo. Empty decrypted values leave the fields unchanged.
                if (decryptMap.size() > 0) {
                    String dispatcherName = (String) decryptMap.get("logisticsDispatcherName");
                    String dispatcherMobile = (String) decryptMap.get("logisticsDispatcherMobile");
                    //只有一个配送信息
                    if (orderDetailVO != null && orderDetailVO.deliveryInfoList != null && orderDetailVO.deliveryInfoList.size() > 0) {
                        OrderDeliverInfo orderDeliverInfo = orderDetailVO.deliveryInfoList.get(0);
                        if (!TextUtils.isEmpty(dispatcherName)) {
                            orderDeliverInfo.riderName = dispatcherName;
                        }
                        if (!TextUtils.isEmpty(dispatcherMobile)) {
                            orderDeliverInfo.riderPhone = dispatcherMobile;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void updateDeliverInfoView() {
        if (orderDetailVO != null) {
            // The adapter redraws from the entries that were just updated. The eye hides once
            // deliverRealStatus is 1.
            deliverPrivacyEyeIV.setVisibility(deliverRealStatus != 1 ? View.VISIBLE : View.GONE);
            if (deliverAdapter != null) {
                deliverAdapter.notifyDataSetChanged();
            }
        } else {
            deliverPrivacyEyeIV.setVisibility(View.GONE);
        }
    }

    /**
     * 京东订单重生
     */
    private void showJDOrderRecreateDialog() {
        // The dialog cannot be dismissed by back or by touching outside, so only its two buttons
        // close it. Confirm sends code "10" to cancelOrder.
        CommonTitleDialog commonTitleDialog = new CommonTitleDialog(
                OrderDetailActivity.this, "提示", "重新生产成功后，订单将由京东大仓进行履约，确定要重新生产吗？", "取消",
                "确定", new DialogTwoBtnInterface() {

                    @Override
                    public void rightBtnInterface() {
                        cancelOrder("10");
                    }

                    @Override
                    public void leftBtnInterface() {
                    }
                });
        commonTitleDialog.setCancelable(false);
        commonTitleDialog.setCanceledOnTouchOutside(false);// 点击外部不关闭
        commonTitleDialog.show();
    }

    @Subscribe
    public void onEvent(GoodsExchangeEvent goodsExchangeEvent) {
        // An exchange finished elsewhere triggers a reload unless the activity is finishing.
        if (!isFinishing()) {
            getOrderDeatails(false);
        }
    }

    /**
     * 查询订单详情
     *
     * @param isFirst
     */
    private void getOrderDeatails(final boolean isFirst) {
        // The adjust buttons and cancel button are hidden before the request, so a reload always
        // leaves adjust mode. refreshBottomLayout decides again whether the cancel button shows.
        cancelModifyOrder.setVisibility(View.GONE);
        okModifyOrder.setVisibility(View.GONE);
        orderCancelBtn.setVisibility(View.GONE);
        orderModifyExchangeLine.setVisibility(View.GONE);
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getOrderDetails(orderId), OrderDetailResult.class, new HttpRequestCallBack<OrderDetailResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(OrderDetailResult result) {
                hideProgressDialog();
                // Each successful reload starts both reveal states over at 2, so the eye logic
                // begins from the unrevealed state for the new data. A null result changes
                // nothing, and a nonzero code shows result.msg.
                if (result.code == 0) {
                    //数据重新加载，明文状态复原
                    deliverRealStatus = 2;
                    customerRealStatus = 2;
                    OrderDetailVO data = result.result;
                    if (data != null) {
                        orderDetailVO = data;
                        // The first load also draws the barcode through showOrderDetailInfo; later
                        // loads only refresh the sections.
                        if (isFirst) {
                            showOrderDetailInfo();
                        } else {
                            refreshPage();
                        }

                    }
                } else {
                    AlertToast(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable arg0, int arg1, String arg2) {
                hideProgressDialog();
                AlertToast(arg2);
            }
        });
    }

    /**
     * OrderCancelDialog reports the chosen reason through this callback. getReasonCode forwards
     * only the code.
     */
    public interface cancelOrderCallBack {
        void onSuccess(String code, String reason);
    }

    /**
     * 调整订单中商品数量
     */
    private void adjustQuantity(final String reasonCode) {
        // Sends every non-null product row with its current productCount; okModifyOrder has
        // already filled the null counts. It requires orderDetailVO.channel and a selected store
        // to be non-null.
        OrderDetailAdjustRequest orderDetailAdjustRequest = new OrderDetailAdjustRequest();
        orderDetailAdjustRequest.channelOrderId = orderDetailVO.channelOrderId + "";
        orderDetailAdjustRequest.channel = orderDetailVO.channel.channelId;
        orderDetailAdjustRequest.reasonCode = reasonCode;
        // The station number always comes from the selected store's stationId here, not from the
        // intent fields.
        orderDetailAdjustRequest.yztStationNo = CommonUtils.getSelectedStoreInfo().stationId + "";
        orderDetailAdjustRequest.products = new ArrayList<OrderDetailAdjustRequest.OrderDetailAdjustRequestProduct>();

        int length = orderDetailVO.products.size();

        for (int m = 0; m < length; m++) {
            OrderProductVO orderProductVO = orderDetailVO.products.get(m);
            if (orderProductVO == null) {
                continue;
            }

            OrderDetailAdjustRequest.OrderDetailAdjustRequestProduct product = new OrderDetailAdjustRequest.OrderDetailAdjustRequestProduct();
            product.skuId = orderProductVO.skuId;
            product.productCount = orderProductVO.productCount;
            product.activityType = orderProductVO.promotionType;
            product.orderProductId = orderProductVO.id;
            product.transId = orderProductVO.transId;
            orderDetailAdjustRequest.products.add(product);

        }
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.partialRefund(orderDetailAdjustRequest), OrderDetailResult.class, new HttpRequestCallBack<OrderDetailResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(OrderDetailResult result) {
                hideProgressDialog();
                if (result.code == 0) {
                    AlertToast("订单调整成功");
                    // Orders with picker status 21 or 22 go on to finish picking, which closes the
                    // page; other orders reload.
                    if (orderDetailVO.orderPickerStatus == 21
                            || orderDetailVO.orderPickerStatus == 22) {
                        //待拣货或拣货中的订单，调用拣货完成接口
                        finishPickingOrderRequest();
                    } else {
                        //将数据更新页面
                        getOrderDeatails(false);
                    }
                } else {
                    // The failure dialog shows the server message, and both buttons reload the
                    // order to drop the edited counts.
                    commonTitleDialog = new CommonTitleDialog(OrderDetailActivity.this, "调整失败", result.msg, "确定",
                            new DialogTwoBtnInterface() {

                                @Override
                                public void rightBtnInterface() {
                                    getOrderDeatails(false);
                                }

                                @Override
                                public void leftBtnInterface() {
                                    getOrderDeatails(false);
                                }
                            });
                    commonTitleDialog.show();
                }
            }

            @Override
            public void onFailure(Throwable arg0, int arg1, String arg2) {
                hideProgressDialog();
                AlertToast(arg2);
            }
        });
    }

    /**
     * 退款完成后结束拣货工单
     */
    public void finishPickingOrderRequest() {
        // Called after a successful adjustment. On success, a channel 10 order with
        // logisticsStatus at or below 0 first opens the Flutter page for choosing a delivery
        // channel; the activity finishes in both cases.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.dmcFinishPickingOrder(orderId),
                BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideProgressDialog();
                if (result.code == 0) {
                    //未配送时跳转选择配送渠道页面
                    if (orderDetailVO != null && orderDetailVO.channel != null && orderDetailVO.channel.channelId == 10
                            && orderDetailVO.logisticsStatus <= 0) {
                        Map<String, Object> params = new HashMap<>();
                        List<DeliveryCoalitionInfoOrder> deliveryCoalitionInfoOrderList = new ArrayList<>(1);
                        DeliveryCoalitionInfoOrder deliveryCoalitionInfoOrder = new DeliveryCoalitionInfoOrder();
                        deliveryCoalitionInfoOrder.orderId = String.valueOf(orderDetailVO.orderId);
                        deliveryCoalitionInfoOrderList.add(deliveryCoalitionInfoOrder);
                        // The page receives a JSON array holding one object whose orderId is the
                        // order id as text.
                        params.put("orderInfoList", GsonUtil.objectToJson(deliveryCoalitionInfoOrderList));
                        PageRouter.openPageByUrl(OrderDetailActivity.this, "openPage://flutterPageSelectDeliveryChannel", params);
                    }
                    finish();
                } else {
                    AlertToast(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable arg0, int arg1, String arg2) {
                hideProgressDialog();
                AlertToast(arg2);
            }
        });
    }


    /**
     * 取消订单退款原因
     */
    public void getReasonCode(final int tag) {
        // tag selects what the chosen reason feeds: 2 cancels the order and any other value
        // submits the adjusted quantities.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.queryCancelReason(orderId),
                OrderCancelReasonResult.class, new HttpRequestCallBack<OrderCancelReasonResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(OrderCancelReasonResult result) {
                hideProgressDialog();
                if (result != null) {
                    if (result.code == 0) {
                        if (result.result != null && result.result.size() > 0) {
                            //渠道1时移除ztCode为20的原因
                            int removeIndex = -1;
                            // Only the first reason with ztCode "20" is found, and it is removed
                            // only for channel 1. For example, reasons [10, 20, 30] on channel 1
                            // become [10, 30], while other channels keep all three.
                            int size = result.result.size();
                            for (int i = 0; i < size; i++) {
                                OrderCancelReasonResult.OrderCancelReason reason = result.result.get(i);
                                if (reason != null && !TextUtils.isEmpty(reason.ztCode) && reason.ztCode.equals("20")) {
                                    removeIndex = i;
                                    break;
                                }
                            }
                            if (removeIndex != -1 && orderDetailVO != null && orderDetailVO.channel != null
                                    && orderDetailVO.channel.channelId == 1) {
                                result.result.remove(removeIndex);
                            }
                            // When removal leaves the list empty, no dialog opens.
                            if (result.result.size() > 0) {
                                //弹窗选择订单取消原因
                                cancelDialog = new OrderCancelDialog(OrderDetailActivity.this, result.result, new cancelOrderCallBack() {
                                    @Override
                                    public void onSuccess(String code, String reason) {
                                        if (tag == 2) {
                                            cancelOrder(code);
                                        } else {
                                            adjustQuantity(code);
                                        }
                                    }
                                });
                                cancelDialog.show();
                            }
                        }
                    } else {
                        AlertToast(result.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable arg0, int arg1, String arg2) {
                hideProgressDialog();
                AlertToast(arg2);
            }
        });
    }

    /**
     * The reason picker from getReasonCode, replaced on each fetch.
     */
    OrderCancelDialog cancelDialog;


    private void cancelOrder(String reasonCode) {
        // Uses the order's channelOrderId and channel id with the chosen reason code. Both
        // re-produce and ordinary cancel go through this request.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.cancelOrderAndRefund(orderDetailVO.channelOrderId,
                orderDetailVO.channel.channelId, reasonCode), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideProgressDialog();
                if (result.code == 0) {
                    // Success shows a re-produce or cancel message by channel and closes the page.
                    if (orderDetailVO != null && orderDetailVO.channel != null
                            && (orderDetailVO.channel.channelId == 13 || orderDetailVO.channel.channelId == 15)) {
                        AlertToast("重新生产成功");
                    } else {
                        AlertToast("订单取消成功");
                    }
                    finish();
                } else {

                    // Failure titles and messages depend on the channel: 13 and 15 get re-produce
                    // wording with different advice, others the plain cancel title. Both dialog
                    // buttons reload the order.
                    String title = "订单取消失败";
                    String msg = result.msg;
                    if (orderDetailVO != null && orderDetailVO.channel != null && (orderDetailVO.channel.channelId == 13 || orderDetailVO.channel.channelId == 15)) {
                        title = "重新生产失败";
                        if (orderDetailVO.channel.channelId == 15) {
                            msg = "请联系京东侧客服，失败原因：" + result.msg;
                        } else {
                            msg = "重试或请联系仓业务客服人员沟通，失败原因：" + result.msg;
                        }

                    }
                    commonTitleDialog = new CommonTitleDialog(OrderDetailActivity.this,
                            title, msg, "确定",
                            new DialogTwoBtnInterface() {

                                @Override
                                public void rightBtnInterface() {
                                    getOrderDeatails(false);
                                }

                                @Override
                                public void leftBtnInterface() {
                                    getOrderDeatails(false);
                                }
                            });
                    commonTitleDialog.show();


                }
            }

            @Override
            public void onFailure(Throwable arg0, int arg1, String arg2) {
                hideProgressDialog();
                AlertToast(arg2);
            }
        });
    }

    /**
     * 商品信息：展开查看更多
     */
    View productfooterView;
    TextView productfooterTv;
    ImageView productfooterIv;

    //配送信息 展开查看更多
    View deliverFooterView;
    TextView deliverFooterTv;
    ImageView deliverFooterIv;


    /**
     * The label and arrow mirror logisticsmoreFlag. This needs the footer views from
     * initLogisticsList, so it is only called from that footer's handler.
     */
    private void showlogisticsMoreContent() {
        if (logisticsmoreFlag) {
            logisticsfooterTv.setText("展开更多");
            logisticsfooterIv.setBackgroundResource(R.mipmap.icon_arrow_down_new);
        } else {
            logisticsfooterTv.setText("收起更多");
            logisticsfooterIv.setBackgroundResource(R.mipmap.icon_arrow_up_new);
        }
    }

    /**
     * The label and arrow mirror productmoreFlag. This needs the footer from initProductList and
     * is called from its click handler.
     */
    private void showProductMoreContent() {
        if (productmoreFlag) {
            productfooterTv.setText("展开更多");
            productfooterIv.setBackgroundResource(R.mipmap.icon_arrow_down_new);
        } else {
            productfooterTv.setText("收起更多");
            productfooterIv.setBackgroundResource(R.mipmap.icon_arrow_up_new);
        }
    }


    //check 取消订单权限
    private boolean isCanCancelOrder() {
        // Walks the user's top-level resources and, under each one coded menu_OderPicking, looks
        // for a child coded menu_cancelorder. A missing user or missing lists give false.
        boolean flag = false;
        UserInfo info = CommonUtils.getUserInfo();
        if (info != null) {
            UserInfo userDetail = CommonUtils.getUserInfo();
            if (userDetail != null) {
                List<ResInfo> list = userDetail.ress;
                if (list != null) {
                    int length = list.size();
                    for (int i = 0; i < length; i++) {
                        ResInfo obj = list.get(i);
                        if (("menu_OderPicking").equals(obj.code)) {
                            List<ResInfo> list2 = list.get(i).subRess;
                            if (list2 != null) {
                                int length2 = list2.size();
                                for (int j = 0; j < length2; j++) {
                                    ResInfo obj2 = list2.get(j);
                                    if (("menu_cancelorder").equals(obj2.code)) {
                                        flag = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return flag;
    }

    /**
     * 订单调整权限check
     *
     * @return
     */
    private boolean isMenuAdjustment() {
        // Uses the same two-level walk as isCanCancelOrder but looks for menu_adjustment under
        // menu_OderPicking.
        boolean flag = false;
        UserInfo info = CommonUtils.getUserInfo();
        if (info != null) {
            UserInfo userDetail = CommonUtils.getUserInfo();
            if (userDetail != null) {
                List<ResInfo> list = userDetail.ress;
                if (list != null) {
                    int length = list.size();
                    for (int i = 0; i < length; i++) {
                        ResInfo obj = list.get(i);
                        if (("menu_OderPicking").equals(obj.code)) {
                            List<ResInfo> list2 = list.get(i).subRess;
                            if (list2 != null) {
                                int length2 = list2.size();
                                for (int j = 0; j < length2; j++) {
                                    ResInfo obj2 = list2.get(j);
                                    if (("menu_adjustment").equals(obj2.code)) {
                                        flag = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return flag;
    }

    /**
     * 配送单详情权限check
     *
     * @return
     */
    private boolean isCanCheckDeliverOrderDetail() {
        // Uses the same two-level walk but looks for func_delivery_details under
        // menu_Performance_order.
        boolean flag = false;
        UserInfo info = CommonUtils.getUserInfo();
        if (info != null) {
            UserInfo userDetail = CommonUtils.getUserInfo();
            if (userDetail != null) {
                List<ResInfo> list = userDetail.ress;
                if (list != null) {
                    int length = list.size();
                    for (int i = 0; i < length; i++) {
                        ResInfo obj = list.get(i);
                        if (("menu_Performance_order").equals(obj.code)) {
                            List<ResInfo> list2 = list.get(i).subRess;
                            if (list2 != null) {
                                int length2 = list2.size();
                                for (int j = 0; j < length2; j++) {
                                    ResInfo obj2 = list2.get(j);
                                    if (("func_delivery_details").equals(obj2.code)) {
                                        flag = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return flag;
    }

    /**
     * 隐藏补打弹窗
     */
    private void hideRePrintTicketDialog() {
        // Dismisses the reprint dialog if showing. The reference is kept, and
        // showReprintTicketDialog builds a new one anyway.
        if (rePrintTicketDialog != null && rePrintTicketDialog.isShowing()) {
            rePrintTicketDialog.dismiss();
        }
    }

    @Override
    protected void onStop() {
        // Both dialogs are closed whenever the screen stops. The calculation dialog is also
        // released, so returning never restores a half-entered calculation.
        super.onStop();
        hideSkuBackPriceCalcDialog();
        hideRePrintTicketDialog();
    }

    private void reportPointData(String eventId, String eventLabel) {
        // Every event reported from here carries the fixed page id "appOrderDetail" and its page
        // label.
        JDMAReporter.sendJDPointClick(eventId, eventLabel, "appOrderDetail", "订单详情页", null);
    }

}
