/*
 * Binds a sectioned list of SkuCategory entries, each with its own skuList, into pick rows and
 * category headers, and turns taps on those rows into edits of the Sku objects plus
 * SkuOperationEvent posts on the default EventBus. Every handler captures its row's section and
 * position and rereads mList each time it runs. The adapter and its host therefore share one
 * mutable model, in which the fields state (0, 1 or 2), realcount and isShowHintView decide how
 * each row is drawn. When CommonUtils.getTypeMode() returns 4, a row also lists its bags and shows
 * a second checkbox that opens a MultitaskInputDialog. The hide flag replaces processed rows, and
 * headers whose rows are all processed, with an empty placeholder layout, and hint timers created
 * on click stay in a SparseArray until cancelAllTimers stops them.
 */
package cn.rallevex.scaffold.pickorderstore.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.activity.LargeImgUpcShowActivity;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.db.DBHelper;
import cn.rallevex.scaffold.entity.BagInfo;
import cn.rallevex.scaffold.entity.OrderBoughtAmount;
import cn.rallevex.scaffold.entity.Sku;
import cn.rallevex.scaffold.entity.SkuCategory;
import cn.rallevex.scaffold.entity.SourceTitle;
import cn.rallevex.scaffold.entity.StoreFlagOperationT;
import cn.rallevex.scaffold.listener.MultitaskBagClickEvent;
import cn.rallevex.scaffold.listener.MultitaskQueDialogInterface;
import cn.rallevex.scaffold.listener.PickDetailLongClickEvent;
import cn.rallevex.scaffold.listener.SkuOperationEvent;
import cn.rallevex.scaffold.pickorder.pinnedheaderlistview.SectionedBaseAdapter;
import cn.rallevex.scaffold.entity.PickOrder;
import cn.rallevex.scaffold.widget.ItemContainer;
import cn.rallevex.scaffold.widget.MultitaskInputDialog;
import cn.rallevex.scaffold.widget.SorderDialog;
import cn.rallevex.scaffold.zxing.CaptureActivity;
import cn.rallevex.scaffold.zxing.PickPdaScanActivity;
import cn.rallevex.stockmanager.util.MediaPlayerUtils;

import com.jd.appbase.imageloader.GlideImageLoader;
import com.jd.appbase.utils.DataStatisticsHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MultitaskAllAdapter extends SectionedBaseAdapter {
    Context mcontext;
    /**
     * The caller's list itself is stored, not a copy, so the handlers below write state, realcount
     * and isShowHintView straight into the caller's Sku objects, and the counts reported to the
     * list follow its current contents.
     */
    ArrayList<SkuCategory> mList;
    private LayoutInflater inflater;
    /**
     * Passed unchanged to each MultitaskInputDialog opened from a row; the adapter itself never
     * reads it.
     */
    private ArrayList<PickOrder.orderNosInfo> orderNosInfoList;
    /**
     * Keyed by the hash code of a row's hint layout; entries are added on click and never removed
     * here, only cancelled.
     */
    private SparseArray<CountDownTimer> countDownTimerList;
    /**
     * Overwritten with the current item on each getItemView call, so between calls it holds
     * whichever Sku was bound last; the click handlers reread mList instead of using it.
     */
    Sku sku;
    /**
     * When true, processed rows and headers whose rows are all processed render as the empty
     * placeholder layout.
     */
    boolean isHide;

    /**
     * 构造方法
     */
    public MultitaskAllAdapter(Context mcontext, ArrayList<SkuCategory> mList, ArrayList<PickOrder.orderNosInfo> orderNosInfoList) {
        this.mcontext = mcontext;
        this.mList = mList;
        inflater = LayoutInflater.from(mcontext);
        this.orderNosInfoList = orderNosInfoList;
        countDownTimerList = new SparseArray<>();
    }

    /**
     * 销毁所有计时器
     */
    public void cancelAllTimers() {
        if (countDownTimerList == null) {
            return;
        }
        // Cancels each stored timer but leaves it in the array, so a later click on the same hint
        // key finds it and restarts it; cancel does not change the array, so the size read once
        // stays valid.
        int size = countDownTimerList.size();
        for (int i = 0; i < size; i++) {
            CountDownTimer countDownTimer = countDownTimerList.get(countDownTimerList.keyAt(i));
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
    }

    /**
     * Only stores the flag and triggers no redraw itself; rows and headers switch layouts the next
     * time the list asks for views.
     */
    public void setHide(boolean hide) {
        isHide = hide;
    }

    public boolean getHide() {
        return isHide;
    }

    @Override
    public Object getItem(int section, int position) {
        // Like the two counts below, this returns the empty answer only when mList is null;
        // mList.get throws for an out-of-range section.
        return mList == null ? null : mList.get(section).skuList.get(position);
    }

    @Override
    public int getSectionCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getCountForSection(int section) {
        // Counts every Sku, including those drawn as placeholders in hide mode, so positions
        // always match skuList indices.
        return mList == null ? 0 : mList.get(section).skuList.size();
    }

    //子控件的显示
    @Override
    public View getItemView(final int section, final int position, View convertView, final ViewGroup parent) {
        // 隐藏模式下已处理的商品不显示
        if (isHide && (mList.get(section).skuList.get(position).realcount != 0 || mList.get(section).skuList.get(position).state != 0)) {
            // A Sku counts as processed when realcount or state is non-zero; in hide mode it keeps
            // its position but is drawn as item_test_null, so realcount 0 with state 2 is hidden
            // while realcount 0 with state 0 is shown.
            return inflater.inflate(R.layout.item_test_null, parent, false);
        }
        // convertView is not reused: every call inflates a fresh row and a fresh holder, and every
        // listener below is attached anew.
        View view = inflater.inflate(R.layout.layout_category_pick_item, parent, false);
        final PickSonHolder pickSonHolder = new PickSonHolder();
        pickSonHolder.icon = (ImageView) view.findViewById(R.id.goods_icon);
        pickSonHolder.skuName = (TextView) view.findViewById(R.id.goods_name);
        pickSonHolder.skuPrice = (TextView) view.findViewById(R.id.goods_price);
        pickSonHolder.stockNum = (TextView) view.findViewById(R.id.stockNum);
        pickSonHolder.skuNo = (TextView) view.findViewById(R.id.upc_no);
        pickSonHolder.skuCount = (TextView) view.findViewById(R.id.goods_count);
        pickSonHolder.quehuo = (CheckBox) view.findViewById(R.id.check_quehuo);
        pickSonHolder.gouwulan = (Button) view.findViewById(R.id.btn_fangru);
        pickSonHolder.state = (ImageView) view.findViewById(R.id.goods_complete_flag);
        pickSonHolder.skuNoInfo = (TextView) view.findViewById(R.id.upc_no_info);
        pickSonHolder.cangFlag = (ImageView) view.findViewById(R.id.fs_flag);
        pickSonHolder.giftGoodCount = (TextView) view.findViewById(R.id.gift_goods_count);


        pickSonHolder.sorder1ChannelTV = (TextView) view.findViewById(R.id.sorder1ChannelTV);
        pickSonHolder.sorder1 = (TextView) view.findViewById(R.id.sorder1);
        pickSonHolder.sorder1LL = (LinearLayout) view.findViewById(R.id.sorder1LL);

        pickSonHolder.sorder2ChannelTV = (TextView) view.findViewById(R.id.sorder2ChannelTV);
        pickSonHolder.sorder2 = (TextView) view.findViewById(R.id.sorder2);
        pickSonHolder.sorder2LL = (LinearLayout) view.findViewById(R.id.sorder2LL);
        pickSonHolder.showmore = (LinearLayout) view.findViewById(R.id.showmore_btn);
        pickSonHolder.showflag = (ImageView) view.findViewById(R.id.show_flag);
        pickSonHolder.quehuolb = (TextView) view.findViewById(R.id.quehuoflag);
        pickSonHolder.storeAreaIdTv = view.findViewById(R.id.storeAreaIdTv);  // 仓库货位
        pickSonHolder.pickedNumTv = view.findViewById(R.id.pickedNumTv);
        pickSonHolder.taskQuehuoCb = view.findViewById(R.id.taskQuehuoCb);
        pickSonHolder.itemcontainer = view.findViewById(R.id.itemcontainer);

        // 缺货图标左边的layout
        pickSonHolder.goodsLeftLayout = view.findViewById(R.id.goodsLeftLayout);
        // 缺货图标右边的layout
        pickSonHolder.goodsRightLayout = view.findViewById(R.id.goodsRightLayout);

        // 引导布局
        pickSonHolder.hintRL = view.findViewById(R.id.hintRL);
        pickSonHolder.hintGoodsCount = view.findViewById(R.id.hintGoodsCount);
        view.setTag(pickSonHolder);

        sku = mList.get(section).skuList.get(position);
        pickSonHolder.skuName.setText(sku.skuName);

        // The skuPrice string is parsed and divided by 100, so "1299" becomes 12.99 and is shown
        // as "¥ 12.99"; Double.valueOf throws if the string is null or not a number.
        double skuPrice = Double.valueOf(sku.skuPrice) / 100;
        String priceStr = "¥ " + String.format("%.2f", skuPrice);
        pickSonHolder.skuPrice.setText(priceStr);

        // The label is built from storageName and storeAreaId: if only one is present it shows
        // that one, if neither is present the text is empty, and if both are present it shows
        // "storageName : storeAreaId".
        pickSonHolder.storeAreaIdTv.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(sku.storeAreaId) && !TextUtils.isEmpty(sku.storageName)) {
            pickSonHolder.storeAreaIdTv.setText(sku.storageName);
        } else if (!TextUtils.isEmpty(sku.storeAreaId) && TextUtils.isEmpty(sku.storageName)) {
            pickSonHolder.storeAreaIdTv.setText(sku.storeAreaId);
        } else if (TextUtils.isEmpty(sku.storeAreaId) && TextUtils.isEmpty(sku.storageName)){
            pickSonHolder.storeAreaIdTv.setText("");
        }else{
            pickSonHolder.storeAreaIdTv.setText(sku.storageName + " : " + sku.storeAreaId);
        }

        String upc = sku.upcCode;
        if (!TextUtils.isEmpty(upc)) {
            // Highlights the last four characters in red at 1.2 times size; for a 13-character
            // code, from is 9 and the span covers indexes 9 to 12. A code of four characters or
            // fewer is highlighted whole because from stays 0.
            int from = 0;
            if (upc.length() > 4) {
                from = upc.length() - 4;
            }

            pickSonHolder.skuNo.setText(CommonUtils.getTextColorSize(upc, from, upc.length(), mcontext.getResources().getColor(R.color.txt_color_red), 1.2f));
            pickSonHolder.skuNoInfo.setText(CommonUtils.getTextColorSize(upc, from, upc.length(), mcontext.getResources().getColor(R.color.txt_color_red), 1.2f));

            pickSonHolder.skuNo.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the code's space in the row layout.
            pickSonHolder.skuNo.setVisibility(View.INVISIBLE);
        }

        pickSonHolder.stockNum.setVisibility(View.VISIBLE);
        // Both counts are nullable Integers: with neither present the line is hidden, and a
        // picking-area count below 3 is drawn in red at 1.1 times size.
        if (sku.pickingAreaStockCount == null && sku.storeStockCount == null) {
            pickSonHolder.stockNum.setVisibility(View.GONE);
        } else if (sku.pickingAreaStockCount == null && sku.storeStockCount != null) {
            pickSonHolder.stockNum.setText("库存: 卖场 " + sku.storeStockCount);
        } else if (sku.pickingAreaStockCount != null && sku.storeStockCount == null) {
            if (sku.pickingAreaStockCount < 3) {
                String text = "库存: 拣货区 " + sku.pickingAreaStockCount;
                // Offset 8 is the length of the fixed prefix, so the span starts at the first
                // digit; for a count of 2 the text is 9 characters and the span runs from 8 to 9.
                pickSonHolder.stockNum.setText(CommonUtils.getTextColorSize(text, 8, text.length(), mcontext.getResources().getColor(R.color.txt_color_red), 1.1f));
            } else {
                pickSonHolder.stockNum.setText("库存: 拣货区 " + sku.pickingAreaStockCount);
            }
        } else if (sku.pickingAreaStockCount != null && sku.storeStockCount != null) {
            if (sku.pickingAreaStockCount < 3) {
                String countStr = String.valueOf(sku.pickingAreaStockCount);
                int cntLth = countStr.length();
                String text = "库存: 卖场 " + sku.storeStockCount + " | 拣货区 " + sku.pickingAreaStockCount;
                // The red span covers the trailing digits of the picking-area count, located by
                // the length of its string; with store 15 and picking area 2, only the final "2"
                // is coloured.
                pickSonHolder.stockNum.setText(CommonUtils.getTextColorSize(text, text.length() - cntLth, text.length(), mcontext.getResources().getColor(R.color.txt_color_red), 1.1f));
            } else {
                pickSonHolder.stockNum.setText("库存: 卖场 " + sku.storeStockCount + " | 拣货区 " + sku.pickingAreaStockCount);
            }
        }

        //赠品数量显示
        if (sku.giftSkuCount > 0) {
            pickSonHolder.giftGoodCount.setVisibility(View.VISIBLE);
            pickSonHolder.giftGoodCount.setText("含赠" + sku.giftSkuCount + "件");
        } else {
            pickSonHolder.giftGoodCount.setVisibility(View.GONE);
        }

        // The same formatted count text is reused further down for the hint overlay, at a smaller
        // scale.
        String text = String.format(mcontext.getString(R.string.count_tip_2), mList.get(section).skuList.get(position).skuCount);
        pickSonHolder.skuCount.setText(CommonUtils.getSpannableString(text, 1.5f));
        int skuCount = sku.skuCount;
        // A zero skuCount is drawn in black, any other value in red.
        if (skuCount == 0) {
            pickSonHolder.skuCount.setTextColor(ContextCompat.getColor(mcontext, R.color.black));
        } else {
            pickSonHolder.skuCount.setTextColor(ContextCompat.getColor(mcontext, R.color.txt_color_red));
        }

        GlideImageLoader.getInstance().displayImage(mList.get(section).skuList.get(position).getIconUrl(), R.mipmap.ic_default_goods_img, pickSonHolder.icon, 10);
        // Tapping the image opens LargeImgUpcShowActivity with the whole Sku as the "Sku" extra; a
        // long press posts the skuId, as the two side layouts do below.
        pickSonHolder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sku sku = mList.get(section).skuList.get(position);
                Intent intent = new Intent(mcontext, LargeImgUpcShowActivity.class);
                intent.putExtra("Sku", sku);
                mcontext.startActivity(intent);
            }
        });
        pickSonHolder.icon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                EventBus.getDefault().post(new PickDetailLongClickEvent(mList.get(section).skuList.get(position).skuId));
                return true;
            }
        });

        // setSkuState sets the default look from state, and the mode 4 branch then overrides the
        // button text, background and enabled flag in some cases, so these calls must stay in this
        // order.
        int state = mList.get(section).skuList.get(position).state;
        setCheckState(pickSonHolder, state);
        setSkuState(pickSonHolder, state, mList.get(section).skuList.get(position).skuCount);
        pickSonHolder.gouwulan.setVisibility(View.VISIBLE);
        // Mode 4 swaps the quehuo checkbox for taskQuehuoCb plus the bag list. The branches below
        // are tested in order, so state 1 takes precedence over a non-zero realcount, and a
        // non-zero realcount takes precedence over state 2.
        if (CommonUtils.getTypeMode() == 4) {
            pickSonHolder.itemcontainer.setVisibility(View.VISIBLE);
            addBagContent(mList.get(section).skuList.get(position).bagInfoList, pickSonHolder.itemcontainer);
            pickSonHolder.quehuo.setVisibility(View.GONE);
            // In state 1 the gouwulan button is re-enabled here, although setSkuState disabled it,
            // and the picked count is shown.
            if (state == 1) {
                // 已标记缺货
                pickSonHolder.gouwulan.setBackgroundResource(R.drawable.bg_gray_gradient_corners);
                pickSonHolder.gouwulan.setText("标记完成(" + mList.get(section).skuList.get(position).skuCount + "件)");
                pickSonHolder.pickedNumTv.setVisibility(View.VISIBLE);
                pickSonHolder.state.setVisibility(View.GONE);
                pickSonHolder.taskQuehuoCb.setChecked(true);
                pickSonHolder.taskQuehuoCb.setTextColor(mcontext.getResources().getColor(R.color.txt_color_ff5757));
                pickSonHolder.taskQuehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_red);
                pickSonHolder.pickedNumTv.setText("已拣" + mList.get(section).skuList.get(position).realcount);
                pickSonHolder.gouwulan.setEnabled(true);
            } else if (mList.get(section).skuList.get(position).realcount != 0) {
                // 已经拣选过
                if (mList.get(section).skuList.get(position).realcount == mList.get(section).skuList.get(position).skuCount) {
                    // 已拣数量与商品数量相等
                    pickSonHolder.pickedNumTv.setVisibility(View.VISIBLE);
                    // With skuCount 5, a realcount of 5 takes this path and shows the picked count
                    // with an unchecked blue checkbox; a realcount of 2 takes the partial path
                    // below.
                    pickSonHolder.pickedNumTv.setText("已拣" + mList.get(section).skuList.get(position).realcount);
                    pickSonHolder.taskQuehuoCb.setChecked(false);
                    pickSonHolder.taskQuehuoCb.setTextColor(mcontext.getResources().getColor(R.color.color_blue_128ae8));
                    pickSonHolder.taskQuehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_blue);
                } else {
                    // 部分拣选
                    pickSonHolder.gouwulan.setBackgroundResource(R.drawable.bg_task_button_gray);
                    // A partial pick, for example realcount 2 of skuCount 5, keeps gouwulan
                    // labelled with the full count but greys its background and hides the
                    // completion flag.
                    pickSonHolder.gouwulan.setText("标记完成(" + mList.get(section).skuList.get(position).skuCount + "件)");
                    pickSonHolder.pickedNumTv.setVisibility(View.VISIBLE);
                    pickSonHolder.state.setVisibility(View.GONE);
                    pickSonHolder.pickedNumTv.setText("已拣" + mList.get(section).skuList.get(position).realcount);
                }
            } else if (state == 2) {
                pickSonHolder.pickedNumTv.setVisibility(View.VISIBLE);
                // Rendering writes back into the model here: a state 2 row in mode 4 with
                // realcount 0 gets realcount set to skuCount, so later reads see it as fully
                // picked.
                mList.get(section).skuList.get(position).realcount = mList.get(section).skuList.get(position).skuCount;
                pickSonHolder.pickedNumTv.setText("已拣" + mList.get(section).skuList.get(position).realcount);
                pickSonHolder.gouwulan.setEnabled(true);
            } else {
                pickSonHolder.pickedNumTv.setVisibility(View.GONE);
                pickSonHolder.pickedNumTv.setText("");
                pickSonHolder.gouwulan.setEnabled(true);
            }

            pickSonHolder.taskQuehuoCb.setVisibility(View.VISIBLE);
        } else {
            // Outside mode 4 the bag container and taskQuehuoCb are hidden, and the plain quehuo
            // checkbox handles marking.
            pickSonHolder.itemcontainer.setVisibility(View.GONE);
            pickSonHolder.quehuo.setVisibility(View.VISIBLE);
            pickSonHolder.taskQuehuoCb.setVisibility(View.GONE);
        }

        // The CheckBox has already toggled its checked flag when this runs. The label check treats
        // gouwulan's text as state: if the text contains neither literal, the click does nothing
        // more and the toggled flag stays as it is.
        pickSonHolder.taskQuehuoCb.setOnClickListener(v -> {
            if ( !pickSonHolder.gouwulan.getText().toString().contains("标记完成") && !pickSonHolder.gouwulan.getText().toString().contains("标记拣完")) {
                return;
            }
            if (pickSonHolder.taskQuehuoCb.isChecked()) {
                // Checking the box opens a dialog over this Sku's bags that cannot be dismissed by
                // back or outside taps; only its buttons close it.
                DataStatisticsHelper.getInstance().onClickEvent(mcontext, "clk_mode4_mark_stockout");
                // 混合模式选择缺货
                MultitaskInputDialog dialog = new MultitaskInputDialog(orderNosInfoList, mList.get(section).skuList.get(position).bagInfoList, mcontext, mcontext.getString(R.string.goods_num_quehuo), "取消", "确定", new MultitaskQueDialogInterface() {
                    @Override
                    public void leftBtnInterface() {
                        // Cancelling reverts the checkbox and leaves the model unchanged.
                        pickSonHolder.taskQuehuoCb.setChecked(false);
                    }

                    @Override
                    public void rightBtnInterface(int realCount) {
                        pickSonHolder.taskQuehuoCb.setTextColor(mcontext.getResources().getColor(R.color.txt_color_ff5757));
                        pickSonHolder.taskQuehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_red);
                        // The confirmed count becomes realcount and state becomes 1; the event
                        // carries section, position, state 1, that count, the skuId and the bag
                        // list.
                        mList.get(section).skuList.get(position).realcount = realCount;
                        notifyDataSetChanged();
                        mList.get(section).skuList.get(position).state = 1;
                        EventBus.getDefault().post(new SkuOperationEvent(section, position, 1, realCount, mList.get(section).skuList.get(position).skuId, mList.get(section).skuList.get(position).bagInfoList));
                    }
                });
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } else {
                // 混合模式取消缺货
                pickSonHolder.taskQuehuoCb.setTextColor(mcontext.getResources().getColor(R.color.color_blue_128ae8));
                pickSonHolder.taskQuehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_blue);
                pickSonHolder.gouwulan.setEnabled(true);
                mList.get(section).skuList.get(position).realcount = 0;
                mList.get(section).skuList.get(position).state = 0;
                EventBus.getDefault().post(new SkuOperationEvent(section, position, 0, 0, mList.get(section).skuList.get(position).skuId));
            }

        });

        pickSonHolder.quehuo.setOnClickListener(v -> {
            // State follows the checkbox: checked gives 1 and unchecked gives 0. The event always
            // reports a count of 0, and the row is not redrawn here.
            int hasBuy = 0;
            if (pickSonHolder.quehuo.isChecked()) {
                // 标记缺货
                hasBuy = 1;
            } else {
                hasBuy = 0;
            }
            mList.get(section).skuList.get(position).state = hasBuy;
            EventBus.getDefault().post(new SkuOperationEvent(section, position, hasBuy, 0, mList.get(section).skuList.get(position).skuId));
        });

        // 引导逻辑
        if (mList.get(section).skuList.get(position).isShowHintView) {
            // isShowHintView is set by a gouwulan click when skuCount is above 1, and cleared by
            // tapping the overlay or when its timer ends; while it is set, the overlay repeats the
            // count text at 1.2 times size.
            pickSonHolder.hintRL.setVisibility(View.VISIBLE);
            pickSonHolder.hintGoodsCount.setText(CommonUtils.getSpannableString(text, 1.2f));
        } else {
            pickSonHolder.hintRL.setVisibility(View.GONE);
        }

        pickSonHolder.hintRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the overlay dismisses it at once, and the refresh redraws the row
                // without it.
                mList.get(section).skuList.get(position).isShowHintView = false;
                notifyDataSetChanged();
            }
        });

        pickSonHolder.gouwulan.setOnClickListener(v -> {
            // Only states 0 and 2 act here: 0 marks the row picked or starts a scan, 2 undoes the
            // mark, and 1 does nothing.
            int hasBuy = mList.get(section).skuList.get(position).state;
            if (hasBuy == 0) {   //未拣选 => 加入完成
                // 需要判断是否开启强制扫码
                if (CommonUtils.getScanMode() == 1 && !TextUtils.isEmpty(mList.get(section).skuList.get(position).upcCode)) {
                    Intent intent;
                    if (CommonUtils.isPdaDevices()) {
                        intent = new Intent(mcontext, PickPdaScanActivity.class);
                    } else {
                        intent = new Intent(mcontext, CaptureActivity.class);
                    }

                    intent.putExtra("originFlag", 3);
                    intent.putExtra("section", section);
                    intent.putExtra("position", position);
                    intent.putExtra("pickUpc", mList.get(section).skuList.get(position).upcCode);
                    mcontext.startActivity(intent);
                } else {
                    // 需要先判断商品数量, 如果大于1则显示引导布局
                    if (mList.get(section).skuList.get(position).skuCount > 1) {
                        mList.get(section).skuList.get(position).isShowHintView = true;
                        // 设置计时器（1.0秒钟后消失)
                        CountDownTimer countDownTimer = countDownTimerList.get(pickSonHolder.hintRL.hashCode());
                        if (countDownTimer == null) {
                            // Runs for 1000 ms with 500 ms ticks; the ticks do nothing and only
                            // onFinish matters. onFinish clears the flag and refreshes only if the
                            // flag is still set, so an overlay already dismissed by a tap causes
                            // no extra redraw.
                            countDownTimer = new CountDownTimer(1000, 500) {
                                @Override
                                public void onTick(long millisUntilFinished) {

                                }

                                @Override
                                public void onFinish() {
                                    if (mList.get(section).skuList.get(position).isShowHintView) {
                                        mList.get(section).skuList.get(position).isShowHintView = false;
                                        notifyDataSetChanged();
                                    }
                                }
                            };
                            countDownTimer.start();
                            countDownTimerList.put(pickSonHolder.hintRL.hashCode(), countDownTimer);
                        } else {
                            countDownTimer.start();
                        }
                        // 语音播报
                        MediaPlayerUtils.getInstanse().playInterruptible(36);
                    } else {
                        mList.get(section).skuList.get(position).isShowHintView = false;
                    }

                    // After the hint handling, the list is refreshed, state is set to 2 and the
                    // event reports skuCount as the count. realcount itself is not written here;
                    // in mode 4 the renderer fills it from skuCount when the row is next drawn.
                    notifyDataSetChanged();
                    mList.get(section).skuList.get(position).state = 2;
                    EventBus.getDefault().post(new SkuOperationEvent(section, position, 2, mList.get(section).skuList.get(position).skuCount, mList.get(section).skuList.get(position).skuId));
                }
            } else if (hasBuy == 2) {   //已拣选 => 取消完成
                // Undoing from state 2 clears both realcount and state and reports state 0 with
                // count 0.
                mList.get(section).skuList.get(position).realcount = 0; // 还原数量：
                mList.get(section).skuList.get(position).state = 0;
                EventBus.getDefault().post(new SkuOperationEvent(section, position, 0, 0, mList.get(section).skuList.get(position).skuId));
            }
        });

        // Up to two orders are written out in the row; with three or more, the expand flag is
        // shown, and tapping it opens the full list in a dialog.
        ArrayList<OrderBoughtAmount> orderBoughtList = mList.get(section).skuList.get(position).orderBoughtList;
        if (orderBoughtList != null && orderBoughtList.size() > 0) {
            if (orderBoughtList.size() == 1) {
                OrderBoughtAmount goodAmount = orderBoughtList.get(0);
                String text1 = "#" + goodAmount.sOrderId + " × " + goodAmount.skuCount;
                // The grey span starts at the multiplication sign and runs to the end; for "#12 ×
                // 3" it covers indexes 4 to 7, leaving the order number in the default colour.
                int start = text1.indexOf("×");
                String info = text1;
                SpannableString spannableString = CommonUtils.getTextColor(info, start, text1.length(), mcontext.getResources().getColor(R.color.txt_color_gray));
                pickSonHolder.sorder1.setText(spannableString);

                // A channel tag is drawn only when the order has a sourceTitle; otherwise its view
                // is hidden.
                if (goodAmount.sourceTitle != null) {
                    pickSonHolder.sorder1ChannelTV.setVisibility(View.VISIBLE);
                    // 设置连锁第三方标签
                    CommonUtils.setThirdTip(pickSonHolder.sorder1ChannelTV, goodAmount.sourceTitle.channelAbbreviationName,
                            goodAmount.sourceTitle.backgroundColor, goodAmount.sourceTitle.textColor, 9);
                }else{
                    pickSonHolder.sorder1ChannelTV.setVisibility(View.GONE);
                }

                pickSonHolder.sorder1LL.setVisibility(View.VISIBLE);
                pickSonHolder.sorder2LL.setVisibility(View.GONE);
                pickSonHolder.showflag.setVisibility(View.GONE);
                // Clearing the listener keeps the expand area inert when there is nothing more to
                // show.
                pickSonHolder.showmore.setOnClickListener(null);
            } else if (orderBoughtList.size() == 2) {
                OrderBoughtAmount goodAmount1 = orderBoughtList.get(0);
                String text1 = "#" + goodAmount1.sOrderId + " × " + goodAmount1.skuCount;
                int start = text1.indexOf("×");
                String info1 = text1;
                SpannableString spannableString1 = CommonUtils.getTextColor(info1, start, text1.length(), mcontext.getResources().getColor(R.color.txt_color_gray));
                pickSonHolder.sorder1.setText(spannableString1);

                if (goodAmount1.sourceTitle != null) {
                    pickSonHolder.sorder1ChannelTV.setVisibility(View.VISIBLE);
                    // 设置连锁第三方标签
                    CommonUtils.setThirdTip(pickSonHolder.sorder1ChannelTV, goodAmount1.sourceTitle.channelAbbreviationName,
                            goodAmount1.sourceTitle.backgroundColor, goodAmount1.sourceTitle.textColor, 9);
                } else {
                    pickSonHolder.sorder1ChannelTV.setVisibility(View.GONE);
                }
                OrderBoughtAmount goodAmount2 = orderBoughtList.get(1);
                String text2 = "#" + goodAmount2.sOrderId + " × " + goodAmount2.skuCount;
                start = text2.indexOf("×");
                String info2 = text2;
                SpannableString spannableString2 = CommonUtils.getTextColor(info2, start, text2.length(), mcontext.getResources().getColor(R.color.txt_color_gray));
                pickSonHolder.sorder2.setText(spannableString2);

                if (goodAmount2.sourceTitle != null) {
                    pickSonHolder.sorder2ChannelTV.setVisibility(View.VISIBLE);
                    // 设置连锁第三方标签
                    CommonUtils.setThirdTip(pickSonHolder.sorder2ChannelTV, goodAmount2.sourceTitle.channelAbbreviationName,
                            goodAmount2.sourceTitle.backgroundColor, goodAmount2.sourceTitle.textColor, 9);
                } else {
                    pickSonHolder.sorder2ChannelTV.setVisibility(View.GONE);
                }

                pickSonHolder.sorder1LL.setVisibility(View.VISIBLE);
                pickSonHolder.sorder2LL.setVisibility(View.VISIBLE);
                pickSonHolder.showflag.setVisibility(View.GONE);
                pickSonHolder.showmore.setOnClickListener(null);
            } else {
                // Three or more orders: only the first two are written into the row.
                OrderBoughtAmount goodAmount1 = orderBoughtList.get(0);
                String text1 = "#" + goodAmount1.sOrderId + " × " + goodAmount1.skuCount;
                int start = text1.indexOf("×");
                String info1 = text1;
                SpannableString spannableString1 = CommonUtils.getTextColor(info1, start, text1.length(), mcontext.getResources().getColor(R.color.txt_color_gray));
                pickSonHolder.sorder1.setText(spannableString1);
                if (goodAmount1.sourceTitle != null) {
                    pickSonHolder.sorder1ChannelTV.setVisibility(View.VISIBLE);
                    // 设置连锁第三方标签
                    CommonUtils.setThirdTip(pickSonHolder.sorder1ChannelTV, goodAmount1.sourceTitle.channelAbbreviationName,
                            goodAmount1.sourceTitle.backgroundColor, goodAmount1.sourceTitle.textColor, 9);
                } else {
                    pickSonHolder.sorder1ChannelTV.setVisibility(View.GONE);
                }

                OrderBoughtAmount goodAmount2 = orderBoughtList.get(1);
                String text2 = "#" + goodAmount2.sOrderId + " × " + goodAmount2.skuCount;
                start = text2.indexOf("×");
                String info2 = text2;
                SpannableString spannableString2 = CommonUtils.getTextColor(info2, start, text2.length(), mcontext.getResources().getColor(R.color.txt_color_gray));
                pickSonHolder.sorder2.setText(spannableString2);
                if (goodAmount2.sourceTitle != null) {
                    pickSonHolder.sorder2ChannelTV.setVisibility(View.VISIBLE);
                    // 设置连锁第三方标签
                    CommonUtils.setThirdTip(pickSonHolder.sorder2ChannelTV, goodAmount2.sourceTitle.channelAbbreviationName,
                            goodAmount2.sourceTitle.backgroundColor, goodAmount2.sourceTitle.textColor, 9);
                } else {
                    pickSonHolder.sorder2ChannelTV.setVisibility(View.GONE);
                }

                pickSonHolder.sorder1LL.setVisibility(View.VISIBLE);
                pickSonHolder.sorder2LL.setVisibility(View.VISIBLE);
                pickSonHolder.showflag.setVisibility(View.VISIBLE);
                // The dialog receives the whole Sku, reread from mList at tap time.
                pickSonHolder.showmore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSorderDialog(mList.get(section).skuList.get(position));
                    }
                });

            }
        } else {
            // With no orders, the two text views and the expand area are hidden, while sorder1LL
            // and sorder2LL keep the visibility set by the layout.
            pickSonHolder.sorder1.setVisibility(View.GONE);
            pickSonHolder.sorder2.setVisibility(View.GONE);
            pickSonHolder.showmore.setVisibility(View.GONE);
        }

        //仓城标记显示
        if (mList.get(section).skuList.get(position).isMark == 1) {
            // cangFlag is shown only when isMark is exactly 1.
            pickSonHolder.cangFlag.setVisibility(View.VISIBLE);
        } else {
            pickSonHolder.cangFlag.setVisibility(View.GONE);
        }

        // Long presses on either side layout post the same PickDetailLongClickEvent as the image,
        // so the whole row responds.
        pickSonHolder.goodsLeftLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                EventBus.getDefault().post(new PickDetailLongClickEvent(mList.get(section).skuList.get(position).skuId));
                return true;
            }
        });

        pickSonHolder.goodsRightLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                EventBus.getDefault().post(new PickDetailLongClickEvent(mList.get(section).skuList.get(position).skuId));
                return true;
            }
        });
        return view;
    }

    /**
     * Returns 1 when the local database holds at least one StoreFlagOperationT row for skuId, and
     * 0 for a null or empty result.
     */
    private int getStoreFlag(String skuId) {
        List<StoreFlagOperationT> list = DBHelper.getInstance(mcontext).getStoreFlagOperationTBySKUID(skuId);
        if (list != null && list.size() > 0)
            return 1;
        return 0;
    }

    /**
     * Created on first use and then reused, with its data swapped for each Sku.
     */
    private SorderDialog dialog;

    // 混合模式：自动点击标记完成方法,  直接标记
    public void autoChangeOperation(int section, int position) {
        // Only forces state to 1. It posts no event and does not refresh the list, so the row
        // changes only when the list is next redrawn.
        if (mList.get(section).skuList.get(position).state != 1) {
            mList.get(section).skuList.get(position).state = 1;
        }
    }

    private void showSorderDialog(Sku sku) {
        if (dialog == null) {
            dialog = new SorderDialog(mcontext, sku);
        } else {
            dialog.setData(sku);
        }
        dialog.show();
    }

    //控制组的显示
    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        // In hide mode, the header becomes the placeholder only when the section has at least one
        // Sku and every Sku is processed. A single Sku with realcount 0 and state 0 brings the
        // header back, and an empty section keeps its header.
        if (isHide) {
            int categorySkuSize = mList.get(section).skuList.size();
            // 分类下商品全部已处理时隐藏分类头
            boolean isTests = categorySkuSize > 0;
            for (int i = 0; i < categorySkuSize; i++) {
                if (mList.get(section).skuList.get(i).realcount == 0 && mList.get(section).skuList.get(i).state == 0) {
                    isTests = false;
                    break;
                }
            }
            if (isTests) {
                return inflater.inflate(R.layout.item_test_null, parent, false);
            }
        }
        // The header is also inflated fresh on each call, ignoring convertView, and the count
        // shown is the full skuList size, hidden rows included.
        View view = inflater.inflate(R.layout.layout_category_right_header, parent, false);
        PickFatherHolder pickFatherHolder = new PickFatherHolder(view);
        view.setTag(pickFatherHolder);
        SkuCategory skuCategory = mList.get(section);
        if (skuCategory != null) {
            pickFatherHolder.categoryName.setText(skuCategory.categoryName);
            pickFatherHolder.categoryCount.setText(String.format(mcontext.getString(R.string.category_count_tip_1), mList.get(section).skuList.size()));
        }
        return view;
    }

    /**
     * Holds the views of one pick row. It is stored as the row's tag, and the click handlers use
     * it to reach the row's other views.
     */
    class PickSonHolder {
        ItemContainer itemcontainer;
        ImageView icon;
        TextView skuName;
        TextView skuPrice;
        CheckBox quehuo;
        Button gouwulan;
        ImageView state;
        TextView skuNo;
        TextView skuNoInfo;
        TextView skuCount;

        ImageView cangFlag;
        TextView sorder1;
        LinearLayout sorder1LL;
        TextView sorder1ChannelTV;
        TextView sorder2ChannelTV;
        TextView sorder2;
        LinearLayout sorder2LL;
        LinearLayout showmore;
        ImageView showflag;
        TextView quehuolb;
        TextView storeAreaIdTv;         // 仓库货位
        TextView pickedNumTv;           // 已经拣货数量
        CheckBox taskQuehuoCb;          // 缺货

        RelativeLayout goodsLeftLayout;         // 缺货图标左边的layout
        RelativeLayout goodsRightLayout;         // 缺货图标右边的layout
        RelativeLayout hintRL;          // 引导布局
        TextView hintGoodsCount;        // 引导数量标题（多一个此处的UI）
        TextView stockNum;      // 库存
        TextView giftGoodCount;     //赠品
    }

    /**
     * Header counterpart of PickSonHolder, with its views found in the constructor.
     */
    class PickFatherHolder {
        TextView categoryName;
        TextView categoryCount;

        public PickFatherHolder(View view) {
            categoryName = view.findViewById(R.id.categoryName);
            categoryCount = (TextView) view.findViewById(R.id.categoryCount);
        }
    }

    /**
     * Only state 1 checks the box; 0 and 2 both leave it unchecked.
     */
    private void setCheckState(PickSonHolder holder, int hasBuy) {
        if (hasBuy == 1) {
            holder.quehuo.setChecked(true);
        } else {
            holder.quehuo.setChecked(false);
        }
    }

    /**
     * State 1 darkens the icon with a translucent black filter, shows quehuolb and disables
     * gouwulan. State 2 shows the completion flag with the R.string.quxiaobiaoji label and
     * disables quehuo. Any other value gives the default blue button labelled with skuCount.
     */
    private void setSkuState(PickSonHolder holder, int hasBuy, int skuCount) {
        // 设置标签
        if (hasBuy == 1) {
            // 缺货状态，显示缺货的标签
            holder.state.setVisibility(View.GONE);
            holder.quehuolb.setVisibility(View.VISIBLE);

            holder.icon.setColorFilter(Color.parseColor("#77000000"));

            holder.gouwulan.setBackgroundResource(R.drawable.bg_gray_gradient_corners);
            holder.gouwulan.setText(mcontext.getString(R.string.biaojijianwan) + "(" + skuCount + "件)");
            holder.gouwulan.setTextColor(mcontext.getResources().getColor(R.color.white));
            holder.gouwulan.setEnabled(false);
            holder.quehuo.setEnabled(true);
        } else {
            holder.quehuolb.setVisibility(View.GONE);
            holder.icon.setColorFilter(null);
            if (hasBuy == 2) {
                // 已标记拣单
                holder.state.setVisibility(View.VISIBLE);
                holder.gouwulan.setBackgroundResource(R.drawable.bg_green_gradient_corners);
                holder.gouwulan.setText(mcontext.getString(R.string.quxiaobiaoji));
                holder.gouwulan.setTextColor(mcontext.getResources().getColor(R.color.white));
                holder.gouwulan.setEnabled(true);
                holder.quehuo.setEnabled(false);
            } else {
                // 默认显示标记完成
                holder.state.setVisibility(View.GONE);
                holder.gouwulan.setBackgroundResource(R.drawable.bg_blue_gradient_corners);
                holder.gouwulan.setText(mcontext.getString(R.string.biaojijianwan) + "(" + skuCount + "件)");
                holder.gouwulan.setTextColor(mcontext.getResources().getColor(R.color.white));
                holder.gouwulan.setEnabled(true);
                holder.quehuo.setEnabled(true);
            }
        }
    }

    /**
     * 将子单添加到itemContainer中
     *
     * @param bagInfoList 子单列表
     * @param bagContainer 子单容器
     */
    private void addBagContent(ArrayList<BagInfo> bagInfoList, ItemContainer bagContainer) {
        // Cleared first so that repeated calls on the same container do not stack bag rows.
        bagContainer.removeAllViews();
        // 添加子单
        if (bagInfoList != null && bagInfoList.size() > 0) {
            for (int i = 0; i < bagInfoList.size(); i++) {
                // One row per bag, labelled with bagNo, a multiplication sign and its skuCount; a
                // bag "B1" with 2 items reads "B1 ×2 > ".
                final View view = LayoutInflater.from(mcontext).inflate(R.layout.item_multitask_bag, null);
                TextView bagNumTv = view.findViewById(R.id.bagNumTv);
                bagNumTv.setText(bagInfoList.get(i).bagNo + " ×" + bagInfoList.get(i).skuCount + " > ");
                // The taskId is stored on the view tag, read back as a string when the row is
                // tapped, and then posted as a MultitaskBagClickEvent.
                view.setTag(bagInfoList.get(i).taskId);
                view.setOnClickListener(v -> {
                    // 进入子单详情页
                    EventBus.getDefault().post(new MultitaskBagClickEvent(view.getTag().toString()));
                });
                bagContainer.addView(view);
            }
        }
    }

    @Override
    public long getItemId(int section, int position) {
        // Returns the position alone, so items at the same position in different sections share an
        // id.
        return position;
    }
}
