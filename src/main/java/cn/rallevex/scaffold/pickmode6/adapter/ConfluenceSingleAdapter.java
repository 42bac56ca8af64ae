/*
 * Renders an expandable list in which each group is one StorageInfo entry and each child is one
 * StorageSku from that entry's storageSkuList. A group header shows the storage name tag, its
 * status, the picker's name and phone, and tapping the name or phone opens a CallPhoneDialog. The
 * constructor's int type switches child rows between a read-only quantity view (0) and a tally
 * mode. In tally mode the mark button forwards (group, child) to clickListener, and a long press
 * forwards to longClickListener. Nested gift SKUs get a new ConfluenceGiftAdapter on every bind,
 * and orderId feeds both that adapter and the combination-product dialog.
 */
package cn.rallevex.scaffold.pickmode6.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.CombineSkuCountRequest;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;
import cn.rallevex.scaffold.listener.OnOrderDetailListener;
import cn.rallevex.scaffold.pickmode6.model.StorageInfo;
import cn.rallevex.scaffold.pickmode6.model.StorageSku;
import cn.rallevex.scaffold.pickorder.window.CombineSkuListDialog;
import cn.rallevex.scaffold.widget.CallPhoneDialog;
import cn.rallevex.scaffold.widget.MyListView;

import com.jd.appbase.imageloader.GlideImageLoader;
import com.jd.appbase.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ConfluenceSingleAdapter extends BaseExpandableListAdapter {

    private Context mcontext;
    /**
     * 0 selects the read-only quantity layout in getChildView; any other value selects the tally
     * layout with the mark button and long press.
     */
    private int type;
    /**
     * Wrapped as a one-element string list in the combination request and handed to each gift
     * adapter.
     */
    private long orderId;
    /**
     * Held by reference, so changes to the caller's list and its entries show on the next redraw.
     */
    private List<StorageInfo> mList;
    LayoutInflater inflater;
    OnOrderDetailListener clickListener;
    OnOrderDetailListener longClickListener;
    /**
     * Replaced on every name or phone tap, so only the most recently opened dialog is kept here.
     */
    private CallPhoneDialog callPhoneDialog;   //拨打电话

    public ConfluenceSingleAdapter(Context context, int type, List<StorageInfo> list, long orderId, OnOrderDetailListener clickListener, OnOrderDetailListener longClickListener) {
        this.mcontext = context;
        this.type = type;
        this.mList = list;
        this.orderId = orderId;
        this.inflater = LayoutInflater.from(context);
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    @Override
    public int getGroupCount() {
        // A null list yields zero groups, so the view draws nothing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null group entry yields zero children; a non-null entry needs a non-null
        // storageSkuList.
        return mList.get(groupPosition) == null ? 0 : mList.get(groupPosition).storageSkuList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mList.get(groupPosition) == null ? 0 : mList.get(groupPosition).storageSkuList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group and child reports id 0, which is why hasStableIds returns false.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        PickFatherHolder holder = null;
        // Header views are recycled: a new one is inflated and tagged with its holder only when
        // none is passed in.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_confluence_single_header, parent, false);
            holder = new PickFatherHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PickFatherHolder) convertView.getTag();
        }
        // A missing entry or name clears the tag through the four-argument overload with empty
        // strings; otherwise the entry's own background and text colours are used.
        if (mList.get(groupPosition) == null || mList.get(groupPosition).storageName == null) {
            CommonUtils.setThirdTip(holder.tvStorageName, "", "", "");
        } else {
            CommonUtils.setThirdTip(holder.tvStorageName, mList.get(groupPosition).storageName, mList.get(groupPosition).backgroundColor, mList.get(groupPosition).textColor, "", 3);
        }
        // The status is wrapped in parentheses, so a status name "X" displays as "(X)".
        holder.tvStorageStatus.setText("(" + mList.get(groupPosition).storageStatusName + ")");
        holder.tvPhone.setText(mList.get(groupPosition).phoneNo);
        holder.tvName.setText(mList.get(groupPosition).pickerName);

        // Listeners are set again on every bind, so a recycled header dials the phone of its
        // current groupPosition and not of the group it showed before.
        holder.tvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhoneDialog = new CallPhoneDialog(mcontext, mList.get(groupPosition).phoneNo, new DialogTwoBtnInterface() {
                    @Override
                    public void leftBtnInterface() {
                        // The left button copies the number to the clipboard, calls callAction
                        // with only the context, then shows a "copied" toast.
                        ClipboardManager cmb = (ClipboardManager) mcontext.getSystemService(mcontext.CLIPBOARD_SERVICE);
                        cmb.setPrimaryClip(ClipData.newPlainText(null, mList.get(groupPosition).phoneNo));
                        CommonUtils.callAction(mcontext);
                        ToastUtil.show("已复制成功");
                    }

                    @Override
                    public void rightBtnInterface() {
                        // The right button passes the number itself to callAction.
                        CommonUtils.callAction(mcontext, mList.get(groupPosition).phoneNo);
                    }
                });
                callPhoneDialog.show();
            }
        });
        // Tapping the picker name opens the same dialog as tapping the phone.
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhoneDialog = new CallPhoneDialog(mcontext, mList.get(groupPosition).phoneNo, new DialogTwoBtnInterface() {
                    @Override
                    public void leftBtnInterface() {
                        ClipboardManager cmb = (ClipboardManager) mcontext.getSystemService(mcontext.CLIPBOARD_SERVICE);
                        cmb.setPrimaryClip(ClipData.newPlainText(null, mList.get(groupPosition).phoneNo));
                        CommonUtils.callAction(mcontext);
                        ToastUtil.show("已复制成功");
                    }

                    @Override
                    public void rightBtnInterface() {
                        CommonUtils.callAction(mcontext, mList.get(groupPosition).phoneNo);
                    }
                });
                callPhoneDialog.show();
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final PickSonHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_confluence_single, parent, false);
            holder = new PickSonHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PickSonHolder) convertView.getTag();
        }
        // Both storageSkuList and the element at childPosition must be non-null here, since their
        // fields are read directly.
        StorageSku mStorageSku = mList.get(groupPosition).storageSkuList.get(childPosition);
        holder.skuNameTv.setText(mStorageSku.skuName);
        // A positive combinationNum shows the combination row. Tapping its count builds a request
        // with yztSkuId as a string, originSkuNum as the count and this orderId; for example,
        // orderId 123 gives orderIds ["123"].
        if (mStorageSku.combinationNum > 0) {
            holder.combineProductLL.setVisibility(View.VISIBLE);
            holder.combineCountTv.setText(mcontext.getString(R.string.combine_product_count, mStorageSku.combinationNum));
            holder.combineCountTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StorageSku sku = mList.get(groupPosition).storageSkuList.get(childPosition);
                    if (sku != null) {
                        CombineSkuCountRequest request = new CombineSkuCountRequest();
                        request.skuId = String.valueOf(sku.yztSkuId);
                        request.skuCount = sku.originSkuNum;
                        List<String> orderIds = new ArrayList<>();
                        orderIds.add(String.valueOf(orderId));
                        request.orderIds = orderIds;
                        CombineSkuListDialog combineSkuListDialog = new CombineSkuListDialog(mcontext, request);
                        combineSkuListDialog.show();
                    }
                }
            });
        } else {
            holder.combineProductLL.setVisibility(View.GONE);
            // The listener is cleared so a recycled row without a combination does not keep the
            // previous row's handler.
            holder.combineCountTv.setOnClickListener(null);
        }
        // The UPC is shown when present, and skuId is used when the UPC is empty.
        String textUpc = "";
        if (!TextUtils.isEmpty(mStorageSku.upc)) {
            textUpc = mStorageSku.upc;
        } else {
            textUpc = mStorageSku.skuId;
        }
        if (!TextUtils.isEmpty(textUpc)) {
            // Only the last four characters are highlighted in red at 1.2 times size. A
            // 13-character code gives start 9, so characters 9–12 are highlighted; a code of four
            // characters or fewer is highlighted whole.
            int start = textUpc.length() <= 4 ? 0 : textUpc.length() - 4;
            holder.tvUpc.setText(CommonUtils.getTextColorSize(textUpc, start, textUpc.length(), mcontext.getResources().getColor(R.color.txt_color_red), 1.2f));
            holder.tvUpc.setVisibility(View.VISIBLE);
        } else {
            holder.tvUpc.setVisibility(View.GONE);
        }
        // Read-only mode hides the tally, the mark button and the completed marker. The count is
        // formatted through count_tip_2 with originSkuNum, enlarged by 1.5, and finally coloured
        // red.
        if (type == 0) {
            holder.tvRealQty.setVisibility(View.GONE);
            holder.tvQty.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.txt_color_dark));
            holder.btnChangeState.setVisibility(View.GONE);
            holder.goodsState.setVisibility(View.GONE);
            holder.btnChangeState.setVisibility(View.GONE);
            String countTip = String.format(mcontext.getString(R.string.count_tip_2), mStorageSku.originSkuNum);
            holder.tvQty.setText(CommonUtils.getSpannableString(countTip, 1.5f));
            holder.tvQty.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.color_red_FF5555));
        } else {
            // Tally mode shows "combined/" before the original count. For example, skuCombineNum 3
            // and originSkuNum 5 show "3/" in grey and "5" in red, while 5 of 5 turns both parts
            // green.
            holder.tvRealQty.setVisibility(View.VISIBLE);
            holder.btnChangeState.setVisibility(View.VISIBLE);
            holder.tvRealQty.setText(mStorageSku.skuCombineNum + "/");
            holder.tvQty.setText(String.valueOf(mStorageSku.originSkuNum));
            holder.btnChangeState.setText("标记完成(" + mStorageSku.originSkuNum + "件)");
            if (mStorageSku.skuCombineNum == mStorageSku.originSkuNum) {
                holder.tvRealQty.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.color_green_7ED321));
                holder.tvQty.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.color_green_7ED321));
            } else {
                holder.tvRealQty.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.color_999999));
                holder.tvQty.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.color_red_FF5555));
            }
            // A storage status of 20 hides the marker and the button for every SKU in the group.
            // Otherwise a skuCombineStatus of 2 shows the completed marker, and any other status
            // shows the mark button.
            if (mList.get(groupPosition).storageStatus == 20) {
                holder.goodsState.setVisibility(View.GONE);
                holder.btnChangeState.setVisibility(View.GONE);
            } else if (mStorageSku.skuCombineStatus == 2) {
                holder.goodsState.setVisibility(View.VISIBLE);
                holder.btnChangeState.setVisibility(View.GONE);
            } else {
                holder.goodsState.setVisibility(View.GONE);
                holder.btnChangeState.setVisibility(View.VISIBLE);
            }
            // The click listener is attached only when the branch above left the button visible.
            if (holder.btnChangeState.getVisibility() == View.VISIBLE) {
                holder.btnChangeState.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onClick(groupPosition, childPosition);
                    }
                });
            }
            //设置长按
            holder.constraintLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The SKU is read again when pressed. The press is consumed and forwarded only
                    // when skuCombineStatus is 2; otherwise returning false leaves it unconsumed.
                    StorageSku mStorageSku = mList.get(groupPosition).storageSkuList.get(childPosition);
                    if (mStorageSku.skuCombineStatus == 2) {
                        longClickListener.onClick(groupPosition, childPosition);
                        return true;
                    }
                    return false;
                }
            });

        }
        // Falls back to the default goods image until, or unless, imgUrl loads.
        GlideImageLoader.getInstance().displayImage(mStorageSku.imgUrl, R.mipmap.ic_default_goods_img, holder.goodsImg);
        // A lackProduct value of 1 shows the out-of-stock badge.
        if (mList.get(groupPosition).storageSkuList.get(childPosition).lackProduct == 1) {  //缺货标识
            holder.imgQH.setVisibility(View.VISIBLE);
        } else {
            holder.imgQH.setVisibility(View.GONE);
        }
        // Before a fresh gift adapter is built, each gift SKU receives the group's storageStatus.
        // This writes into the model objects inside mList, so gift rows follow the same storage
        // state as their parent.
        if (mList.get(groupPosition).storageSkuList.get(childPosition).slaveSkuList != null && mList.get(groupPosition).storageSkuList.get(childPosition).slaveSkuList.size() > 0) {
            holder.giftGoodsLV.setVisibility(View.VISIBLE);
            List<StorageSku> skuList = mList.get(groupPosition).storageSkuList.get(childPosition).slaveSkuList;
            for (int i = 0; i < skuList.size(); i++) {
                skuList.get(i).storageStatus = mList.get(groupPosition).storageStatus;
            }
            ConfluenceGiftAdapter giftAdapter = new ConfluenceGiftAdapter(mcontext, skuList, orderId);
            holder.giftGoodsLV.setAdapter(giftAdapter);
        } else {
            holder.giftGoodsLV.setVisibility(View.GONE);
        }

        // An empty promotionType hides the icon. Codes 1101 and 1102 each get their own icon, 1103
        // to 1105 share one, and any other code hides the icon.
        if (TextUtils.isEmpty(mStorageSku.promotionType)) {
            holder.goodsGiftTypeIV.setVisibility(View.GONE);
        } else {
            holder.goodsGiftTypeIV.setVisibility(View.VISIBLE);
            if ("1101".equals(mStorageSku.promotionType)) {
                holder.goodsGiftTypeIV.setImageResource(R.mipmap.ic_buy_gift);
            } else if ("1102".equals(mStorageSku.promotionType)) {
                holder.goodsGiftTypeIV.setImageResource(R.mipmap.ic_full_gift);
            } else if ("1103".equals(mStorageSku.promotionType) || "1104".equals(mStorageSku.promotionType) || "1105".equals(mStorageSku.promotionType)) {
                holder.goodsGiftTypeIV.setImageResource(R.mipmap.ic_gift);
            } else {
                holder.goodsGiftTypeIV.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable; row actions come only from the button, combination-count
        // and long-press listeners.
        return false;
    }

    /**
     * Caches the header's view lookups and is stored as the view tag so recycled headers skip
     * findViewById.
     */
    class PickFatherHolder {
        TextView tvStorageName;       // 存储单元名称
        TextView tvStorageStatus;     // 存储单元状态
        TextView tvPhone;         //打电话
        TextView tvName;               // 拣货人

        public PickFatherHolder(View convertView) {
            tvStorageName = (TextView) convertView.findViewById(R.id.tvStorageName);
            tvStorageStatus = (TextView) convertView.findViewById(R.id.tvStorageStatus);
            tvPhone = (TextView) convertView.findViewById(R.id.tvPhone);
            tvName = (TextView) convertView.findViewById(R.id.tvName);
        }
    }

    /**
     * Caches the child row's view lookups and is stored as the view tag; combineProductLL is kept
     * as a plain View because only its visibility is changed.
     */
    class PickSonHolder {
        ConstraintLayout constraintLayout;
        TextView skuNameTv;  //名字
        TextView tvUpc;  //upc
        ImageView goodsImg;//产品图片
        ImageView goodsState;//已完成标识
        ImageView imgQH;//缺货
        TextView tvRealQty;//已合流数量
        TextView tvQty;         // sku数量
        Button btnChangeState;//标记完成
        MyListView giftGoodsLV;//赠品列表
        ImageView goodsGiftTypeIV;//单品优惠标识\超值换购标识\满赠标识
        View combineProductLL;
        TextView combineCountTv;

        public PickSonHolder(View convertView) {
            constraintLayout = (ConstraintLayout) convertView.findViewById(R.id.constraintLayout);
            goodsImg = (ImageView) convertView.findViewById(R.id.goodsImg);
            goodsState = (ImageView) convertView.findViewById(R.id.goodsState);
            imgQH = (ImageView) convertView.findViewById(R.id.imgQH);
            skuNameTv = (TextView) convertView.findViewById(R.id.skuNameTv);
            tvUpc = (TextView) convertView.findViewById(R.id.tvUpc);
            tvRealQty = (TextView) convertView.findViewById(R.id.tvRealQty);
            tvQty = (TextView) convertView.findViewById(R.id.tvQty);
            btnChangeState = convertView.findViewById(R.id.btnChangeState);
            giftGoodsLV = convertView.findViewById(R.id.giftGoodsLV);
            goodsGiftTypeIV = convertView.findViewById(R.id.goodsGiftTypeIV);
            combineProductLL = convertView.findViewById(R.id.combineProductLL);
            combineCountTv = convertView.findViewById(R.id.combineCountTv);

        }
    }
}
