/*
 * Binds completed orders to list rows: the sequence number, channel tag, status with its time and
 * colour, recipient and courier contacts, item count with paid total, an optional store name, and
 * an income and gross-margin block. Tapping a phone number opens a dialog that either copies or
 * dials the number. The eye icons and the IM icon pass the row position to OrderOperationListener.
 * Checks on the encrypted fields decide whether the eye icons appear. refreshData swaps in a new
 * list and redraws.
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

import com.jd.appbase.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompletedOrderListAdapter extends BaseAdapter {
    /**
     * Holds the caller's list by reference and may be null; getCount treats null as empty.
     */
    private List<CompletedOrderListItem> mData;
    private OrderOperationListener operationListener;

    public CompletedOrderListAdapter(List<CompletedOrderListItem> data, OrderOperationListener operationListener) {
        this.mData = data;
        this.operationListener = operationListener;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list. Otherwise get(position) is used directly, so an
        // out-of-range position throws.
        return (mData != null && mData.size() != 0) ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_completed_order_list, null);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        // The guard only matters if the list changes between getCount and getView; in that case
        // the view is returned unbound.
        if (mData != null && mData.size() > 0) {
            final CompletedOrderListItem itemData = mData.get(position);

            holder.orderIDTV.setText("#" + itemData.daySeq);
            // The channel tag is drawn with the channel's own abbreviation and colours. When there
            // is no channel the tag is not touched.
            if (itemData.channel != null) {
                String channelName = itemData.channel.channelAbbreviationName;
                CommonUtils.setThirdTip(holder.completedOrderChannel, channelName, itemData.channel.backgroundColor, itemData.channel.textColor);
            }
            holder.completedOrderStatus.setText(itemData.statusDesc);
            // Only status 100 (time of arrival, green) and status 70 (time of cancellation, grey)
            // set the time line and the status colour. Any other status code changes neither.
            if (itemData.status == 100) {
                holder.orderServiceTimeTV.setText("送达时间：" + itemData.orderCompletedTime);
                holder.completedOrderStatus.setTextColor(parent.getContext().getResources().getColor(R.color.color_green));
            } else if (itemData.status == 70) {
                holder.orderServiceTimeTV.setText("取消时间：" + itemData.orderCancelTime);
                holder.completedOrderStatus.setTextColor(parent.getContext().getResources().getColor(R.color.color_gray_FF999999));
            }
            holder.userNameTV.setText(itemData.recipientName);
            holder.userPhoneTV.setText(itemData.recipientPhone);
            // The handler reads mData again at click time and returns if the list has shrunk since
            // this bind, so a stale position never indexes past the end.
            holder.userPhoneTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mData == null || position >= mData.size()) {
                        return;
                    }
                    final CompletedOrderListItem item = mData.get(position);
                    final String phone = item.recipientPhone;
                    // The left button copies the number to the clipboard, calls callAction with
                    // only the context, and shows a toast. The right button passes the number to
                    // callAction.
                    final CallPhoneDialog dialog = new CallPhoneDialog(parent.getContext(), phone, new CallPhoneDialogBtnInterface() {
                        @Override
                        public void leftBtnClick(String phone) {
                            ClipboardManager cmb = (ClipboardManager) parent.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                            cmb.setPrimaryClip(ClipData.newPlainText(null, phone));
                            CommonUtils.callAction(parent.getContext());
                            ToastUtil.show("已复制成功");
                        }

                        @Override
                        public void rightBtnClick(String phone) {
                            CommonUtils.callAction(parent.getContext(),phone);
                        }
                    });
                    // The encrypted phone is stored under its field name. It is passed with type
                    // 1, the order query path and the displayed number to setPageEncryptInfo
                    // before the dialog is shown.
                    Map<String, Object> map = new HashMap<>();
                    map.put("recipientPhone", item.recipientPhone_encr_);
                    dialog.setPageEncryptInfo(1, "/order/queryAllOrderByOrderStatus", map, phone);
                    dialog.show();
                }
            });
            holder.completedOrderNoTV.setText("订单号：" + itemData.channelViewOrderId);
            if (CommonUtils.isXCModel()) {
                holder.stationNameTV.setVisibility(View.VISIBLE);
                holder.stationNameTV.setText("门店名称：" + itemData.stationName);
            } else {
                holder.stationNameTV.setVisibility(View.GONE);
            }
            holder.orderAddressTV.setText(itemData.recipientAddress);
            // The total is divided by 100.0 in floating point, so 1250 becomes 12.5 before
            // formatData is applied.
            holder.orderGoodsCountPriceTV.setText("共" + itemData.productCategoryNums + "种" + itemData.productsNum + "件商品，实付￥" + CommonUtils.formatData(itemData.totalPrice / 100.0));

            // The courier block shows only when both the name and the mobile are non-empty;
            // TextUtils.isEmpty treats null and "" the same way.
            if (!TextUtils.isEmpty(itemData.logisticsDispatcherName) && !TextUtils.isEmpty(itemData.logisticsDispatcherMobile)) {
                holder.pickerInfoLL.setVisibility(View.VISIBLE);
                holder.pickerNameTV.setText(itemData.logisticsDispatcherName);
                holder.pickerPhoneTV.setText(itemData.logisticsDispatcherMobile);
                holder.pickerPhoneTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mData == null || position >= mData.size()) {
                            return;
                        }
                        final CompletedOrderListItem item = mData.get(position);
                        final String phone = item.logisticsDispatcherMobile;
                        final CallPhoneDialog dialog = new CallPhoneDialog(parent.getContext(), phone, new CallPhoneDialogBtnInterface() {
                            @Override
                            public void leftBtnClick(String phone) {
                                ClipboardManager cmb = (ClipboardManager) parent.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                                cmb.setPrimaryClip(ClipData.newPlainText(null, phone));
                                CommonUtils.callAction(parent.getContext());
                                ToastUtil.show("已复制成功");
                            }

                            @Override
                            public void rightBtnClick(String phone) {
                                CommonUtils.callAction(parent.getContext(),phone);
                            }
                        });
                        Map<String, Object> map = new HashMap<>();
                        // Same flow as for the recipient phone, but the map carries the encrypted
                        // courier mobile under its own key.
                        map.put("logisticsDispatcherMobile", item.logisticsDispatcherMobile_encr_);
                        dialog.setPageEncryptInfo(1, "/order/queryAllOrderByOrderStatus", map, phone);
                        dialog.show();
                    }
                });
                // Code 2 marks the courier section. The showDeliverRealStatus value passed is the
                // one captured when the row was bound.
                holder.deliverPrivacyEyeIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (operationListener != null) {
                            operationListener.onEncryptClick(2, position, itemData.showDeliverRealStatus);
                        }
                    }
                });
                // The courier eye is hidden when the encrypted-field check returns true or when
                // the real value is already shown (status 1). It is visible only in the remaining
                // protected case.
                boolean isDeliverEncrypt = checkDeliverEmptyEncrypt(itemData);
                if (isDeliverEncrypt) {
                    holder.deliverPrivacyEyeIV.setVisibility(View.GONE);
                } else if (itemData.showDeliverRealStatus == 1) {//真实
                    holder.deliverPrivacyEyeIV.setVisibility(View.GONE);
                } else {//隐私保护
                    holder.deliverPrivacyEyeIV.setVisibility(View.VISIBLE);
                }

            } else {
                holder.pickerInfoLL.setVisibility(View.GONE);
            }
            // Runs before the recipient eye setup and either fills or hides the income block for
            // this row.
            updateOrderIncomeInfo(itemData, holder, parent.getContext());
            holder.privacyEyeIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (operationListener != null) {
                        // Code 1 marks the recipient section, with the showRealStatus value from
                        // bind time.
                        operationListener.onEncryptClick(1, position, itemData.showRealStatus);
                    }
                }
            });


            // Same visibility rule as the courier eye, applied to the three encrypted recipient
            // fields.
            boolean isEncrypt = checkEmptyEncrypt(itemData);
            if (isEncrypt) {
                holder.privacyEyeIV.setVisibility(View.GONE);
            } else if (itemData.showRealStatus == 1) {//真实
                holder.privacyEyeIV.setVisibility(View.GONE);
            } else {//隐私保护
                holder.privacyEyeIV.setVisibility(View.VISIBLE);
            }
            // The IM icon needs both mtImBtn equal to 1 and the customer-service authority. The
            // click listener is set even when the icon is hidden.
            if (itemData.mtImBtn == 1 && CommonUtils.isHaveMineAuthority("func_customerService_news")) {
                holder.orderImIV.setVisibility(View.VISIBLE);
            } else {
                holder.orderImIV.setVisibility(View.GONE);
            }

            holder.orderImIV.setOnClickListener(new View.OnClickListener() {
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
     * The block is filled only for XC-model stores that also have the gross-profit authority;
     * otherwise the whole layout is hidden.
     */
    private void updateOrderIncomeInfo(CompletedOrderListItem itemData, ItemViewHolder holder, final Context context) {
        if (CommonUtils.isXCModel() && CommonUtils.isHaveOrderAuthority("func_gross_profit")) {//XC 模式门店并且有预估毛利权限
            holder.orderIncomeLayout.setVisibility(View.VISIBLE);
            // A null or empty value shows as "￥--" so that the field never looks blank.
            holder.orderIncomeTV.setText("￥" + (!TextUtils.isEmpty(itemData.preIncome) ? itemData.preIncome : "--"));
            holder.orderGrossTV.setText("￥" + (!TextUtils.isEmpty(itemData.preGrossMargin) ? itemData.preGrossMargin : "--"));
            // A value is treated as negative when its text contains "-" anywhere. For example,
            // "-3.20" turns red, while "3.20" and the "--" placeholder use the dark colour,
            // because the placeholder comes from an empty value.
            if (!TextUtils.isEmpty(itemData.preIncome) && itemData.preIncome.contains("-")) {
                holder.orderIncomeTV.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.color_FFF64538));
            } else {
                holder.orderIncomeTV.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.txt_color_dark));
            }

            if (!TextUtils.isEmpty(itemData.preGrossMargin) && itemData.preGrossMargin.contains("-")) {
                holder.orderGrossTV.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.color_FFF64538));
            } else {
                holder.orderGrossTV.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.txt_color_dark));
            }

            holder.orderGrossDescTV.setText(itemData.preGrossMarginDesc);
            holder.orderIncomeDescTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showQuestionDescDialog(context, SSApplication.getInstance().getString(R.string.order_pre_income), SSApplication.getInstance().getString(R.string.order_pre_income_desc));
                }
            });

            holder.orderGrossDescTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showQuestionDescDialog(context, SSApplication.getInstance().getString(R.string.order_pre_gross), SSApplication.getInstance().getString(R.string.order_pre_gross_desc));
                }
            });
            // Opens the profit page through PageRouter with the selected store's erpStationNo and
            // this row's orderId as parameters.
            holder.orderIncomeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("erpStationNo", CommonUtils.getSelectedStoreInfo().erpStationNo);
                    map.put("orderId", itemData.orderId);
                    PageRouter.openPageByUrl(SSApplication.getInstance(), "openPage://flutterPage_order_profit_page", map);
                }
            });

        } else {
            holder.orderIncomeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a titled explanation dialog with a single "我知道了" button. Both callbacks are empty, so
     * closing the dialog triggers no further action.
     */
    private void showQuestionDescDialog(Context context, String title, String desc) {
        //只显示一个确定按钮
        CommonTitleDialog mCustomerfeedbackandaddresslibraryDialog = new CommonTitleDialog(context, title, desc, "我知道了", new DialogTwoBtnInterface() {
            @Override
            public void leftBtnInterface() {

            }

            @Override
            public void rightBtnInterface() {

            }
        });
        mCustomerfeedbackandaddresslibraryDialog.show();
    }


    /**
     * Builds a map of the courier's encrypted name and mobile. The CommonUtils check returns true
     * to hide the courier eye.
     */
    private boolean checkDeliverEmptyEncrypt(CompletedOrderListItem itemData) {
        Map<String, Object> map = new HashMap<>();
        map.put("logisticsDispatcherName", itemData.logisticsDispatcherName_encr_);
        map.put("logisticsDispatcherMobile", itemData.logisticsDispatcherMobile_encr_);
        return CommonUtils.checkEncryptEmptyValue(map);
    }

    /**
     * Same check for the recipient's encrypted name, phone and address, which controls the main
     * eye icon.
     */
    private boolean checkEmptyEncrypt(CompletedOrderListItem itemData) {
        Map<String, Object> map = new HashMap<>();
        map.put("recipientName", itemData.recipientName_encr_);
        map.put("recipientPhone", itemData.recipientPhone_encr_);
        map.put("recipientAddress", itemData.recipientAddress_encr_);
        return CommonUtils.checkEncryptEmptyValue(map);
    }

    /**
     * Replaces the list reference without copying it, then notifies so that every visible row is
     * bound again.
     */
    public void refreshData(List<CompletedOrderListItem> list) {
        this.mData = list;
        notifyDataSetChanged();
    }

    /**
     * Caches every row view found when a row is inflated, so recycled rows skip findViewById.
     */
    static final class ItemViewHolder {
        public LinearLayout pickerInfoLL;
        public ImageView deliverPrivacyEyeIV;//配送信息隐私
        public TextView pickerPhoneTV;//配送员电话
        public TextView orderAddressTV;//地址
        public TextView pickerNameTV;//配送员姓名
        public TextView orderServiceTimeTV;//完成时间或取消时间
        public ImageView privacyEyeIV;
        public ImageView orderImIV;
        public TextView userPhoneTV, userNameTV, orderIDTV, completedOrderStatus, completedOrderChannel, completedOrderNoTV, orderGoodsCountPriceTV, stationNameTV;
        //预估收入，毛利
        public View orderIncomeLayout;
        public TextView orderIncomeTV, orderIncomeDescTV, orderGrossTV, orderGrossDescTV;

        public ItemViewHolder(View convertView) {
            orderIDTV = (TextView) convertView.findViewById(R.id.orderIDTV);
            completedOrderChannel = (TextView) convertView.findViewById(R.id.completedOrderChannel);
            completedOrderStatus = (TextView) convertView.findViewById(R.id.completedOrderStatus);
            userNameTV = (TextView) convertView.findViewById(R.id.userNameTV);
            userPhoneTV = (TextView) convertView.findViewById(R.id.userPhoneTV);
            completedOrderNoTV = (TextView) convertView.findViewById(R.id.completedOrderNoTV);
            stationNameTV = (TextView) convertView.findViewById(R.id.stationNameTV);
            orderAddressTV = (TextView) convertView.findViewById(R.id.orderAddressTV);
            orderServiceTimeTV = (TextView) convertView.findViewById(R.id.orderServiceTimeTV);
            orderGoodsCountPriceTV = (TextView) convertView.findViewById(R.id.orderGoodsCountPriceTV);
            pickerNameTV = (TextView) convertView.findViewById(R.id.pickerNameTV);
            pickerPhoneTV = (TextView) convertView.findViewById(R.id.pickerPhoneTV);
            pickerInfoLL = (LinearLayout) convertView.findViewById(R.id.pickerInfoLL);
            privacyEyeIV = (ImageView) convertView.findViewById(R.id.privacyEyeIV);
            deliverPrivacyEyeIV = (ImageView) convertView.findViewById(R.id.deliverPrivacyEyeIV);
            orderImIV = (ImageView) convertView.findViewById(R.id.orderImIV);
            orderIncomeLayout = convertView.findViewById(R.id.orderIncomeLayout);

            orderIncomeTV = convertView.findViewById(R.id.orderIncomeTV);

            orderIncomeDescTV = convertView.findViewById(R.id.orderIncomeDescTV);

            orderGrossTV = convertView.findViewById(R.id.orderGrossTV);

            orderGrossDescTV = convertView.findViewById(R.id.orderGrossDescTV);
        }
    }
}
