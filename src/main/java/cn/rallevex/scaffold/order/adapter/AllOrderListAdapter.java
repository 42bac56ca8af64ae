/*
 * Binds order summaries to the rows of an AdapterView, one inflated row per order, with an
 * ItemViewHolder cached in each row's tag so recycled rows skip the view lookups. getView uses the
 * order's status code to choose which blocks show, fills in text, colors and tags, and attaches
 * click handlers. Some handlers open local dialogs for calling, copying or explanatory text;
 * others report back to the OrderOperationListener by row position. The data list is shared state:
 * refreshData swaps it, and the phone click handlers re-read it by position at tap time, so they
 * check bounds first. The income block and the eye icons depend on CommonUtils checks for mode,
 * permission and empty encrypted fields.
 */
package cn.rallevex.scaffold.order.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.flutter.PageRouter;
import cn.rallevex.scaffold.listener.CallPhoneDialogBtnInterface;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;
import cn.rallevex.scaffold.listener.OrderOperationListener;
import cn.rallevex.scaffold.order.model.CompletedOrderListItem;
import cn.rallevex.scaffold.widget.CallPhoneDialog;
import cn.rallevex.scaffold.widget.CommonTitleDialog;
import cn.rallevex.scaffold.widget.MyItemDecoration;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllOrderListAdapter extends BaseAdapter {
    /**
     * Row data, which may be null, in which case getCount reports 0 and getView binds nothing. The
     * adapter keeps the caller's list reference as given, so later changes to that list appear on
     * the next getView.
     */
    private List<CompletedOrderListItem> mData;
    /**
     * Receiver for row actions. Every callback site checks it for null, so passing null only turns
     * those actions off.
     */
    private OrderOperationListener operationListener;

    public AllOrderListAdapter(List<CompletedOrderListItem> mData, OrderOperationListener operationListener) {
        this.mData = mData;
        this.operationListener = operationListener;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of throwing for a null or empty list. A non-empty list with an
        // out-of-range position still throws from List.get.
        return (mData != null && mData.size() != 0) ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable across refreshData: an order that moves
        // to another index gets a different id.
        return position;
    }

    /**
     * Binds one row by reusing or inflating the row view, then filling it for the order at
     * position when there is data. Most branches set visibility both ways because a recycled row
     * still carries the previous order's state. Each click listener is set again here so it
     * captures this position and itemData, not those from the row's earlier use.
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup viewGroup) {
        ItemViewHolder hold = null;
        // First use of this row view: inflate it and cache the holder in the tag, so later
        // recycles get the holder back from getTag without calling findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_completed_all_order_list, null);
            hold = new ItemViewHolder(convertView);
            convertView.setTag(hold);
        } else {
            hold = (ItemViewHolder) convertView.getTag();
        }
        // With a null or empty list nothing is bound, and the view is returned either freshly
        // inflated or as it was last bound.
        if (mData != null && mData.size() > 0) {
            final CompletedOrderListItem itemData = mData.get(position);
            // The holder's tag adapter is reused when it exists, with the new list swapped in
            // through setOrderTags. setAdapter is called again either way so the RecyclerView
            // redraws with this order's tags.
            if (itemData.tags != null && itemData.tags.size() > 0) {
                hold.tagRecyclerView.setVisibility(View.VISIBLE);
                if (hold.tagAdapter == null) {
                    hold.tagAdapter = new OrderTagRecyclerAdapter(itemData.tags);
                } else {
                    hold.tagAdapter.setOrderTags(itemData.tags);
                }
                hold.tagRecyclerView.setAdapter(hold.tagAdapter);
            } else {
                // No tags: hide the strip and drop the adapter, so the next order with tags gets a
                // fresh OrderTagRecyclerAdapter.
                hold.tagRecyclerView.setVisibility(View.GONE);
                hold.tagAdapter = null;
                hold.tagRecyclerView.setAdapter(null);
            }

            // The operation bar shows only when waitScheduleButton is 1. The click listener below
            // is attached regardless, so it also sits on the hidden button.
            if (itemData != null && itemData.waitScheduleButton == 1) {
                hold.operationBtnLL.setVisibility(View.VISIBLE);
                hold.operationRightBtnTV.setText("拣货调度");
            } else {
                hold.operationBtnLL.setVisibility(View.GONE);
            }
            hold.operationRightBtnTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (operationListener != null) {
                        // Reports the tap with this row's position and the fixed code 20. How that
                        // code is handled is up to the listener.
                        operationListener.operationRightBtnClick(position, 20);
                    }
                }
            });
            // daySeq is shown with a leading '#', so 12 becomes '#12'.
            hold.orderIDTV.setText("#" + itemData.daySeq);

            if (itemData.channel != null) {
                // The channel label's text and both of its colors come from the order's channel
                // object and are applied by CommonUtils.setThirdTip.
                String channelAbbreviationName = itemData.channel.channelAbbreviationName;
                CommonUtils.setThirdTip(hold.completedOrderChannel, channelAbbreviationName, itemData.channel.backgroundColor, itemData.channel.textColor);
            }

            // abnormalDesc takes priority over statusDesc as the status text. Later branches may
            // override both the text and its color.
            if (!TextUtils.isEmpty(itemData.abnormalDesc)) {
                hold.completedOrderStatus.setText(itemData.abnormalDesc);
            } else {
                hold.completedOrderStatus.setText(itemData.statusDesc);
            }
            //对不同状态做出不同的处理
            if (itemData.status == 230) {
                // Status 230 hides the user, address, countdown and courier blocks and shows the
                // after-sale reason and number instead. The status text turns red whatever
                // abnormalDesc holds, and the time line shows createTime after the
                // application-time label.
                hold.orderUserLayout.setVisibility(View.GONE);
                hold.orderAddressLayout.setVisibility(View.GONE);
                hold.orderCountDownTv.setVisibility(View.GONE);
                hold.pickerInfoLL.setVisibility(View.GONE);

                hold.saleAfterCauseTV.setVisibility(View.VISIBLE);
                hold.saleAfterNoLL.setVisibility(View.VISIBLE);
                hold.orderServiceTimeTV.setText("申请时间：" + itemData.createTime);
                hold.completedOrderStatus.setTextColor(viewGroup.getContext().getResources().getColor(R.color.txt_color_red));
                //售后原因
                hold.saleAfterCauseTV.setText("售后原因：" + itemData.reason);
                //售后单号
                if (TextUtils.isEmpty(itemData.afterSaleOrder)) {
                    // An empty afterSaleOrder hides only the number text; its container
                    // saleAfterNoLL stays visible.
                    hold.saleAfterNoTV.setVisibility(View.GONE);
                } else {
                    hold.saleAfterNoTV.setVisibility(View.VISIBLE);
                    hold.saleAfterNoTV.setText("售后单号：" + itemData.afterSaleOrder);
                }
                // The amount is refundMoney divided by 100.0 before formatting, so 2599 becomes
                // 25.99. The count here is productTotalCount, whereas the other branch uses
                // productCategoryNums and productsNum.
                hold.orderGoodsCountPriceTV.setText("共" + itemData.productTotalCount + "件商品，售后金额￥" +
                        CommonUtils.formatData((double) (itemData.refundMoney / 100.0)));
            } else {
                // All other statuses restore the user and address blocks that a recycled
                // status-230 row may have hidden. They also hide the after-sale number and show
                // abnormalReason in the reason line only when it is set.
                hold.orderUserLayout.setVisibility(View.VISIBLE);
                hold.orderAddressLayout.setVisibility(View.VISIBLE);
                hold.saleAfterNoLL.setVisibility(View.GONE);
                if (TextUtils.isEmpty(itemData.abnormalReason)) {
                    hold.saleAfterCauseTV.setVisibility(View.GONE);
                } else {
                    hold.saleAfterCauseTV.setVisibility(View.VISIBLE);
                    hold.saleAfterCauseTV.setText(itemData.abnormalReason);
                }
                // Each status picks a time label, its source field and whether the countdown
                // shows. Statuses 30, 40, 20, 21 and 22 show the countdown alongside
                // logisticsPreEnd; 100, 70, 95 and any unlisted status hide it.
                if (itemData.status == 100) {
                    hold.orderCountDownTv.setVisibility(View.GONE);
                    hold.orderServiceTimeTV.setText("送达时间：" + itemData.orderCompletedTime);
                } else if (itemData.status == 70) {
                    hold.orderCountDownTv.setVisibility(View.GONE);
                    hold.orderServiceTimeTV.setText("取消时间：" + itemData.orderCancelTime);
                } else if (itemData.status == 30
                        || itemData.status == 40) {
                    hold.orderCountDownTv.setVisibility(View.VISIBLE);
                    setOrderCountDownInfo(hold.orderCountDownTv, itemData);
                    hold.orderServiceTimeTV.setText("预计送达：" + itemData.logisticsPreEnd);
                } else if (itemData.status == 20
                        || itemData.status == 21
                        || itemData.status == 22) {
                    setOrderCountDownInfo(hold.orderCountDownTv, itemData);
                    hold.orderCountDownTv.setVisibility(View.VISIBLE);
                    hold.orderServiceTimeTV.setText("预计送达：" + itemData.logisticsPreEnd);
                } else if (itemData.status == 95) {
                    hold.orderCountDownTv.setVisibility(View.GONE);
                    // For status 95 with logisticsType 40 and carrier 9, the status text set above
                    // is replaced by a fixed label and the pickup time comes from
                    // orderLogisticsTime. Otherwise logisticsPreEnd is shown as the expected
                    // pickup time.
                    if (itemData.logisticsType == 40 && itemData.carrier == 9) {
                        hold.completedOrderStatus.setText("已自提");
                        hold.orderServiceTimeTV.setText("取货时间：" + itemData.orderLogisticsTime);
                    } else {
                        hold.orderServiceTimeTV.setText("预计取货：" + itemData.logisticsPreEnd);
                    }
                } else {
                    hold.orderCountDownTv.setVisibility(View.GONE);
                    // Unlisted statuses fall back to the delivered-time label. An empty or null
                    // orderCompletedTime yields an empty suffix rather than the text 'null' from
                    // string concatenation.
                    String deliverTime = TextUtils.isEmpty(itemData.orderCompletedTime) ? "" : itemData.orderCompletedTime;
                    hold.orderServiceTimeTV.setText("送达时间：" + deliverTime);
                }
                // The color follows the source of the status text. It is red whenever abnormalDesc
                // supplied the text; otherwise it is gray for status 70 and green for every other
                // status.
                if (TextUtils.isEmpty(itemData.abnormalDesc)) {
                    if (itemData.status == 100) {
                        hold.completedOrderStatus.setTextColor(viewGroup.getContext().getResources().getColor(R.color.color_green));
                    } else if (itemData.status == 70) {
                        hold.completedOrderStatus.setTextColor(viewGroup.getContext().getResources().getColor(R.color.color_gray_FF999999));
                    } else if (itemData.status == 30
                            || itemData.status == 40) {
                        hold.completedOrderStatus.setTextColor(viewGroup.getContext().getResources().getColor(R.color.color_green));
                    } else if (itemData.status == 20
                            || itemData.status == 21
                            || itemData.status == 22) {
                        hold.completedOrderStatus.setTextColor(viewGroup.getContext().getResources().getColor(R.color.color_green));
                    } else if (itemData.status == 95) {
                        hold.completedOrderStatus.setTextColor(viewGroup.getContext().getResources().getColor(R.color.color_green));
                    } else {
                        hold.completedOrderStatus.setTextColor(viewGroup.getContext().getResources().getColor(R.color.color_green));
                    }
                } else {
                    hold.completedOrderStatus.setTextColor(viewGroup.getContext().getResources().getColor(R.color.txt_color_red));
                }

                //用户名称
                hold.userNameTV.setText(itemData.recipientName);
                //用户电话
                hold.userPhoneTV.setText(itemData.recipientPhone);
                //拨打收货人电话
                hold.userPhoneTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The number is re-read from mData at tap time rather than captured. The
                        // bounds check guards against refreshData having shrunk the list since
                        // this row was bound.
                        if (mData != null && position < mData.size()) {

                            CompletedOrderListItem data = mData.get(position);

                            String phoneNumber = data.recipientPhone;
                            // The left button copies the number to the clipboard, calls
                            // CommonUtils.callAction without a number and shows a toast. The right
                            // button passes the number to CommonUtils.callAction.
                            CallPhoneDialog callPhoneDialog = new CallPhoneDialog(viewGroup.getContext(),
                                    phoneNumber, new CallPhoneDialogBtnInterface() {
                                @Override
                                public void leftBtnClick(String number) {
                                    ClipboardManager myClipboard = (ClipboardManager) viewGroup.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                                    ClipData myClip = ClipData.newPlainText(null, number);
                                    myClipboard.setPrimaryClip(myClip);
                                    CommonUtils.callAction(viewGroup.getContext());
                                    ToastUtil.show("已复制成功");
                                }

                                @Override
                                public void rightBtnClick(String number) {
                                    CommonUtils.callAction(viewGroup.getContext(), number);
                                }
                            });
                            // setPageEncryptInfo receives the encrypted recipient phone, keyed by
                            // its field name, together with the list query path and the plain
                            // number.
                            Map<String, Object> map = new HashMap<>();
                            map.put("recipientPhone", data.recipientPhone_encr_);
                            callPhoneDialog.setPageEncryptInfo(1, "/order/queryAllOrderList", map, phoneNumber);
                            callPhoneDialog.show();

                        }
                    }
                });
                // The shown order number is channelOrderId when it is non-empty and differs from
                // channelViewOrderId; otherwise it is channelViewOrderId. For example, 'A1' vs
                // 'B2' shows 'A1', while 'A1' vs 'A1' or an empty channelOrderId shows the view
                // id.
                String channelOrderId = "";
                if (!TextUtils.isEmpty(itemData.channelOrderId) && !itemData.channelOrderId.equals(itemData.channelViewOrderId)) {
                    channelOrderId = itemData.channelOrderId;
                } else {
                    channelOrderId = itemData.channelViewOrderId;
                }
                hold.completedOrderNoTV.setText("订单号：" + channelOrderId);
                // The store name is visible only when CommonUtils.isXCModel() returns true. Just
                // below, totalPrice is divided by 100.0 the same way as refundMoney, so 1250 is
                // formatted from 12.5.
                if (CommonUtils.isXCModel()) {
                    hold.stationNameTV.setVisibility(View.VISIBLE);
                    hold.stationNameTV.setText("门店名称：" + itemData.stationName);
                } else {
                    hold.stationNameTV.setVisibility(View.GONE);
                }

                //收货人地址
                hold.orderAddressTV.setText(itemData.recipientAddress);
                //商品数量和实付金额
                hold.orderGoodsCountPriceTV.setText("共" + itemData.productCategoryNums + "种" +
                        itemData.productsNum + "件商品，实付￥" + CommonUtils.formatData((double) (itemData.totalPrice / 100.0)));

                //配送员信息
                if (!TextUtils.isEmpty(itemData.logisticsDispatcherName)
                        && !TextUtils.isEmpty(itemData.logisticsDispatcherMobile)) {
                    // The courier block shows only when both the name and the mobile are
                    // non-empty. Its mobile then opens the same call dialog as the recipient
                    // phone, with the encrypted mobile keyed as logisticsDispatcherMobile.
                    hold.pickerInfoLL.setVisibility(View.VISIBLE);
                    hold.pickerNameTV.setText(itemData.logisticsDispatcherName);
                    hold.pickerPhoneTV.setText(itemData.logisticsDispatcherMobile);
                    //拨打配送员电话
                    hold.pickerPhoneTV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mData != null && position < mData.size()) {
                                CompletedOrderListItem data = mData.get(position);
                                String phoneNumber = data.logisticsDispatcherMobile;
                                CallPhoneDialog callPhoneDialog = new CallPhoneDialog(viewGroup.getContext(),
                                        phoneNumber, new CallPhoneDialogBtnInterface() {
                                    @Override
                                    public void leftBtnClick(String number) {
                                        ClipboardManager myClipboard = (ClipboardManager) viewGroup.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                                        ClipData myClip = ClipData.newPlainText(null, number);
                                        myClipboard.setPrimaryClip(myClip);
                                        CommonUtils.callAction(viewGroup.getContext());
                                        ToastUtil.show("已复制成功");
                                    }

                                    @Override
                                    public void rightBtnClick(String number) {
                                        CommonUtils.callAction(viewGroup.getContext(), number);
                                    }
                                });
                                Map<String, Object> map = new HashMap<>();
                                map.put("logisticsDispatcherMobile", data.logisticsDispatcherMobile_encr_);
                                callPhoneDialog.setPageEncryptInfo(1, "/order/queryAllOrderList", map, phoneNumber);
                                callPhoneDialog.show();

                            }
                        }
                    });
                    // The courier eye reports type 2 with the current showDeliverRealStatus. It is
                    // hidden when the encrypted courier fields count as empty or when
                    // showDeliverRealStatus is already 1.
                    hold.deliverPrivacyEyeIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (operationListener != null) {
                                operationListener.onEncryptClick(2, position, itemData.showDeliverRealStatus);
                            }
                        }
                    });
                    if (checkDeliverEmptyEncrypt(itemData)) {
                        hold.deliverPrivacyEyeIV.setVisibility(View.GONE);
                    } else {
                        if (itemData.showDeliverRealStatus == 1) {
                            hold.deliverPrivacyEyeIV.setVisibility(View.GONE);
                        } else {
                            hold.deliverPrivacyEyeIV.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    hold.pickerInfoLL.setVisibility(View.GONE);
                }
            }
            // Runs for every status, including 230, so the income block is refreshed on each bind.
            updateOrderIncomeInfo(itemData, hold, viewGroup.getContext());
            // The recipient eye reports type 1 with showRealStatus. Nothing here flips that
            // status, so the row changes only when the data changes and the row is bound again.
            hold.privacyEyeIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (operationListener != null) {
                        operationListener.onEncryptClick(1, position, itemData.showRealStatus);
                    }
                }
            });
            // The eye is hidden when CommonUtils.checkEncryptEmptyValue reports the encrypted
            // recipient fields as empty, or when showRealStatus is 1. It is visible otherwise.
            if (checkEmptyEncrypt(itemData)) {
                hold.privacyEyeIV.setVisibility(View.GONE);
            } else {
                if (itemData.showRealStatus == 1) {
                    hold.privacyEyeIV.setVisibility(View.GONE);
                } else {
                    hold.privacyEyeIV.setVisibility(View.VISIBLE);
                }
            }
            // The IM icon needs both mtImBtn equal to 1 and the func_customerService_news
            // permission. The listener below is set even when the icon is hidden.
            if (itemData.mtImBtn == 1 && CommonUtils.isHaveMineAuthority("func_customerService_news")) {
                hold.orderImIV.setVisibility(View.VISIBLE);
            } else {
                hold.orderImIV.setVisibility(View.GONE);
            }
            hold.orderImIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (operationListener != null) {
                        operationListener.onIMClick(position);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Packs the two encrypted courier fields into a map keyed by field name and returns the result
     * of CommonUtils.checkEncryptEmptyValue. A true result hides the courier eye icon.
     */
    private boolean checkDeliverEmptyEncrypt(CompletedOrderListItem data) {
        Map<String, Object> map = new HashMap<>();
        map.put("logisticsDispatcherName", data.logisticsDispatcherName_encr_);
        map.put("logisticsDispatcherMobile", data.logisticsDispatcherMobile_encr_);
        return CommonUtils.checkEncryptEmptyValue(map);
    }

    /**
     * Does the same as checkDeliverEmptyEncrypt for the three encrypted recipient fields. A true
     * result hides the recipient eye icon.
     */
    private boolean checkEmptyEncrypt(CompletedOrderListItem data) {
        Map<String, Object> map = new HashMap<>();
        map.put("recipientName", data.recipientName_encr_);
        map.put("recipientPhone", data.recipientPhone_encr_);
        map.put("recipientAddress", data.recipientAddress_encr_);
        return CommonUtils.checkEncryptEmptyValue(map);
    }

    /**
     * Per-row cache of view references, built once when a row is inflated and stored in the row's
     * tag. tagAdapter is the only field that getView reassigns.
     */
    static final class ItemViewHolder {
        public TextView orderIDTV;//订单编号
        public TextView completedOrderChannel;//订单渠道来源
        public TextView completedOrderStatus;//待配送、已配送、已取消
        public View orderUserLayout;//订单用户信息外层
        public TextView userNameTV;//用户姓名
        public TextView userPhoneTV;//用户电话
        public TextView saleAfterCauseTV;//售后原因
        public View saleAfterNoLL;//售后单号外层
        public TextView saleAfterNoTV;//售后单号
        public TextView completedOrderNoTV;//订单号
        public TextView stationNameTV;//门店名称
        public View orderAddressLayout;//用户地址外层
        public TextView orderAddressTV;//用户地址
        public TextView orderServiceTimeTV;//申请时间/取消时间/送达时间/预计送达时间
        public TextView orderGoodsCountPriceTV;//商品数量和商品总支付金额
        public TextView pickerNameTV;//配送员姓名
        public TextView pickerPhoneTV;//配送员电话
        public LinearLayout pickerInfoLL;//配送员管理外层
        public TextView orderCountDownTv;//订单倒计时
        public View operationBtnLL;//操作按钮组
        public TextView operationRightBtnTV;//拣货调度
        public RecyclerView tagRecyclerView;//标签组
        public OrderTagRecyclerAdapter tagAdapter;//标签组适配器
        public ImageView privacyEyeIV;//是否隐私号
        public ImageView deliverPrivacyEyeIV;//配送员信息是否隐私号
        public ImageView orderImIV; //是否有orderIM

        //////////====毛利和预估收入=======
        public View orderIncomeLayout;
        public TextView orderIncomeTV;
        public TextView orderIncomeDescTV;
        public TextView orderGrossTV;
        public TextView orderGrossDescTV;


        /**
         * Looks up every child view once. The tag RecyclerView also gets its layout manager and
         * decoration here, because addItemDecoration adds another decoration on every call and
         * doing it per bind would stack them on each recycle.
         */
        public ItemViewHolder(View itemView) {
            orderIDTV = (TextView) itemView.findViewById(R.id.orderIDTV);
            completedOrderChannel = (TextView) itemView.findViewById(R.id.completedOrderChannel);
            completedOrderStatus = (TextView) itemView.findViewById(R.id.completedOrderStatus);
            orderUserLayout = itemView.findViewById(R.id.orderUserLayout);
            userNameTV = (TextView) itemView.findViewById(R.id.userNameTV);
            userPhoneTV = (TextView) itemView.findViewById(R.id.userPhoneTV);
            saleAfterCauseTV = (TextView) itemView.findViewById(R.id.saleAfterCauseTV);
            saleAfterNoLL = itemView.findViewById(R.id.saleAfterNoLL);
            saleAfterNoTV = (TextView) itemView.findViewById(R.id.saleAfterNoTV);
            completedOrderNoTV = (TextView) itemView.findViewById(R.id.completedOrderNoTV);
            stationNameTV = (TextView) itemView.findViewById(R.id.stationNameTV);
            orderAddressLayout = itemView.findViewById(R.id.orderAddressLayout);
            orderAddressTV = (TextView) itemView.findViewById(R.id.orderAddressTV);
            orderServiceTimeTV = (TextView) itemView.findViewById(R.id.orderServiceTimeTV);
            orderGoodsCountPriceTV = (TextView) itemView.findViewById(R.id.orderGoodsCountPriceTV);
            pickerNameTV = (TextView) itemView.findViewById(R.id.pickerNameTV);
            pickerPhoneTV = (TextView) itemView.findViewById(R.id.pickerPhoneTV);
            pickerInfoLL = (LinearLayout) itemView.findViewById(R.id.pickerInfoLL);
            orderCountDownTv = (TextView) itemView.findViewById(R.id.orderCountDownTV);
            operationBtnLL = itemView.findViewById(R.id.operationBtnLL);
            operationRightBtnTV = (TextView) itemView.findViewById(R.id.operationRightBtnTV);

            tagRecyclerView = (RecyclerView) itemView.findViewById(R.id.tagRecyclerView);
            privacyEyeIV = (ImageView) itemView.findViewById(R.id.privacyEyeIV);
            deliverPrivacyEyeIV = (ImageView) itemView.findViewById(R.id.deliverPrivacyEyeIV);
            orderImIV = (ImageView) itemView.findViewById(R.id.orderImIV);

            ////毛利和预计收益
            orderIncomeLayout = itemView.findViewById(R.id.orderIncomeLayout);
            orderIncomeTV = (TextView) itemView.findViewById(R.id.orderIncomeTV);
            orderIncomeDescTV = (TextView) itemView.findViewById(R.id.orderIncomeDescTV);
            orderGrossTV = (TextView) itemView.findViewById(R.id.orderGrossTV);
            orderGrossDescTV = (TextView) itemView.findViewById(R.id.orderGrossDescTV);


            //标签组
            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(itemView.getContext());
            // The flexbox manager lays the tags out in a horizontal row instead of a vertical
            // list.
            flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
            tagRecyclerView.setLayoutManager(flexboxLayoutManager);
            tagRecyclerView.addItemDecoration(new MyItemDecoration(BaseApplication.getInstance(), 5, R.color.transparent));
        }
    }

    /**
     * Text comes from CommonUtils.getCommonTimeText(countDown). The color is green for countDown
     * of zero or more and red when it is negative. Callers set the view's visibility around this
     * call.
     */
    private void setOrderCountDownInfo(TextView textView, CompletedOrderListItem listItem) {
        String countDown = CommonUtils.getCommonTimeText(listItem.countDown);
        if (listItem.countDown >= 0) {
            textView.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.txt_color_green));
        } else {
            textView.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.txt_color_red));
        }
        textView.setText(countDown);
    }

    //刷新数据源
    public void refreshData(List<CompletedOrderListItem> listData) {
        // Keeps the new list by reference and asks the AdapterView to rebind. Passing null makes
        // getCount return 0, so the list shows no rows.
        mData = listData;
        notifyDataSetChanged();
    }

    //更新预计收益
    private void updateOrderIncomeInfo(final CompletedOrderListItem item, final ItemViewHolder holder, final Context context) {
        // The income block needs isXCModel and the func_gross_profit permission; otherwise it is
        // hidden.
        if (CommonUtils.isXCModel() && CommonUtils.isHaveOrderAuthority("func_gross_profit")) {
            holder.orderIncomeLayout.setVisibility(View.VISIBLE);
            // Empty values show '￥--'. The red check reads the raw field, not the shown text, so
            // the '--' placeholder stays dark while a value such as '-3.20' turns red.
            holder.orderIncomeTV.setText("￥" + (TextUtils.isEmpty(item.preIncome) ? "--" : item.preIncome));
            holder.orderGrossTV.setText("￥" + (TextUtils.isEmpty(item.preGrossMargin) ? "--" : item.preGrossMargin));
            if (!TextUtils.isEmpty(item.preIncome) && item.preIncome.contains("-")) {
                holder.orderIncomeTV.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.color_FFF64538));
            } else {
                holder.orderIncomeTV.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.txt_color_dark));
            }
            if (!TextUtils.isEmpty(item.preGrossMargin) && item.preGrossMargin.contains("-")) {
                holder.orderGrossTV.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.color_FFF64538));
            } else {
                holder.orderGrossTV.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.txt_color_dark));
            }
            // preGrossMarginDesc is shown as given. The income and gross description views open
            // fixed explanatory dialogs built from string resources.
            holder.orderGrossDescTV.setText(item.preGrossMarginDesc);
            holder.orderIncomeDescTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showQuestionDescDialog(context, SSApplication.getInstance().getString(R.string.order_pre_income),
                            SSApplication.getInstance().getString(R.string.order_pre_income_desc));
                }
            });
            holder.orderGrossDescTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showQuestionDescDialog(context, SSApplication.getInstance().getString(R.string.order_pre_gross),
                            SSApplication.getInstance().getString(R.string.order_pre_gross_desc));
                }
            });
            // Tapping the block opens the profit page route with the selected store's erpStationNo
            // and this order's orderId. Both values are read at tap time.
            holder.orderIncomeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("erpStationNo", CommonUtils.getSelectedStoreInfo().erpStationNo);
                    map.put("orderId", item.orderId);
                    PageRouter.openPageByUrl(SSApplication.getInstance(), "openPage://flutterPage_order_profit_page", map);
                }
            });
        } else {
            holder.orderIncomeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * One-button explanatory dialog. Both callbacks are empty, so tapping the button runs no code
     * here.
     */
    private void showQuestionDescDialog(Context context, String title, String detail) {
        CommonTitleDialog dialog = new CommonTitleDialog(context, title, detail, "我知道了", new DialogTwoBtnInterface() {
            @Override
            public void leftBtnInterface() {

            }

            @Override
            public void rightBtnInterface() {

            }
        });
        dialog.show();
    }
}
