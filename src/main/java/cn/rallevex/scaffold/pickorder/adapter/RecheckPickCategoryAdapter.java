/*
 * Binds a sectioned pick-recheck list: each section is one SkuCategory with a header, and each row
 * is one Sku from that category's skuList. getItemView builds a fresh row on every call, fills it
 * from the Sku, and attaches click handlers that flip the Sku's state between 0 and 2 in place and
 * post a SkuOperationEvent for outside listeners. In hide mode, rows whose realcount or state is
 * non-zero become empty placeholder views, and a header is blanked when every row under it is
 * hidden. Short-lived quantity hints are cleared by CountDownTimers kept in a shared SparseArray,
 * which cancelAllTimers stops.
 */
package cn.rallevex.scaffold.pickorder.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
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
import cn.rallevex.scaffold.entity.OrderBoughtAmount;
import cn.rallevex.scaffold.entity.Sku;
import cn.rallevex.scaffold.entity.SkuCategory;
import cn.rallevex.scaffold.entity.SourceTitle;
import cn.rallevex.scaffold.entity.StoreFlagOperationT;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;
import cn.rallevex.scaffold.listener.PickDetailLongClickEvent;
import cn.rallevex.scaffold.listener.SkuOperationEvent;
import cn.rallevex.scaffold.pickorder.pinnedheaderlistview.SectionedBaseAdapter;
import cn.rallevex.scaffold.widget.CommonDialog;
import cn.rallevex.scaffold.widget.ItemContainer;
import cn.rallevex.scaffold.widget.MyListView;
import cn.rallevex.scaffold.widget.SorderDialog;
import cn.rallevex.scaffold.zxing.CaptureActivity;
import cn.rallevex.scaffold.zxing.PickPdaScanActivity;
import cn.rallevex.stockmanager.util.MediaPlayerUtils;

import com.jd.appbase.imageloader.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RecheckPickCategoryAdapter extends SectionedBaseAdapter {
    Context mcontext;
    private LayoutInflater inflater;
    /**
     * Hide mode flag read by both getItemView and getSectionHeaderView; setHide only stores it, so
     * the list changes on the next bind or refresh.
     */
    boolean isHide;
    /**
     * One SorderDialog created lazily and then reused for every row's full order list.
     */
    private SorderDialog dialog;
    /**
     * Passed on unchanged to each nested RecheckGiftAdapter.
     */
    private String orderId;
    /**
     * Overwritten with the current row's Sku on every getItemView call; the click handlers re-read
     * mList by section and position instead of using this field.
     */
    Sku sku;

    /**
     * Backing data indexed as mList.get(section).skuList.get(position); handlers change these Sku
     * objects in place.
     */
    ArrayList<SkuCategory> mList;
    /**
     * 隐藏已拣货的订单
     */
    public void setHide(boolean hide) {
        // Sets the flag only; a refresh is needed before the rows and headers reflect it.
        isHide = hide;
    }

    public boolean getHide() {
        return isHide;
    }

    /**
     * Hint timers keyed by the hashCode of the row's hintRL view, so a second press on the same
     * row view restarts its existing timer instead of creating another.
     */
    SparseArray<CountDownTimer> countDownTimerList;

    /**
     * The list is kept by reference, not copied, so changes the caller makes to it show up on the
     * next refresh.
     */
    public RecheckPickCategoryAdapter(Context context, ArrayList<SkuCategory> list, String orderId) {
        mcontext = context;
        mList = list;
        inflater = LayoutInflater.from(context);
        countDownTimerList = new SparseArray<>();
        this.orderId = orderId;
    }

    /**
     * Walks every stored timer by key index and cancels it; entries stay in the map, so a later
     * press can start a cancelled timer again.
     */
    public void cancelAllTimers() {
        if (countDownTimerList == null) {
            return;
        }
        int size = countDownTimerList.size();
        for (int i = 0; i < size; i++) {
            CountDownTimer timer = countDownTimerList.get(countDownTimerList.keyAt(i));
            if (timer != null) {
                timer.cancel();
            }
        }
    }

    @Override
    public Object getItem(int section, int position) {
        // Indexes straight into the nested lists, so an out-of-range section or position throws.
        return mList == null ? null : mList.get(section).skuList.get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        // Uses the row position alone, so rows at the same position in different sections share an
        // id.
        return position;
    }

    @Override
    public int getSectionCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getCountForSection(int section) {

        // A null mList gives zero rows for any section.
        return mList == null ? 0 : mList.get(section).skuList.size();
    }


    @Override
    public View getItemView(final int section, final int position, View convertView, ViewGroup parent) {
        //如果隐藏 && 是已拣货的或是缺货的
        if (isHide) {
            // A non-zero realcount or a non-zero state counts as already handled, so the row is
            // replaced by the item_test_null placeholder layout.
            if (mList.get(section).skuList.get(position).realcount != 0 || mList.get(section).skuList.get(position).state != 0) {
                View view = inflater.inflate(R.layout.item_test_null, parent, false);
                return view;
            }
        }

        // convertView is never reused; each bind inflates a new row and a new holder.
        View view = inflater.inflate(R.layout.layout_category_pick_item, parent, false);
        final PickSonHolder holder = new PickSonHolder();
        holder.icon = (ImageView) view.findViewById(R.id.goods_icon);
        holder.skuName = (TextView) view.findViewById(R.id.goods_name);
        holder.skuPrice = (TextView) view.findViewById(R.id.goods_price);
        holder.skuNo = (TextView) view.findViewById(R.id.upc_no);
        holder.skuCount = (TextView) view.findViewById(R.id.goods_count);
        holder.quehuo = (CheckBox) view.findViewById(R.id.check_quehuo);
        holder.gouwulan = (Button) view.findViewById(R.id.btn_fangru);
        holder.state = (ImageView) view.findViewById(R.id.goods_complete_flag);
        holder.skuNoInfo = (TextView) view.findViewById(R.id.upc_no_info);
        holder.cangFlag = (ImageView) view.findViewById(R.id.fs_flag);
        holder.giftGoodCount = (TextView) view.findViewById(R.id.gift_goods_count);
        holder.sorder1ChannelTV = (TextView) view.findViewById(R.id.sorder1ChannelTV);
        holder.sorder1 = (TextView) view.findViewById(R.id.sorder1);
        holder.sorder1LL = (LinearLayout) view.findViewById(R.id.sorder1LL);
        holder.sorder2ChannelTV = (TextView) view.findViewById(R.id.sorder2ChannelTV);
        holder.sorder2 = (TextView) view.findViewById(R.id.sorder2);
        holder.sorder2LL = (LinearLayout) view.findViewById(R.id.sorder2LL);
        holder.showmore = (LinearLayout) view.findViewById(R.id.showmore_btn);
        holder.showflag = (ImageView) view.findViewById(R.id.show_flag);
        holder.quehuolb = (TextView) view.findViewById(R.id.quehuoflag);
        holder.storeAreaIdTv = (TextView) view.findViewById(R.id.storeAreaIdTv);
        holder.pickedNumTv = (TextView) view.findViewById(R.id.pickedNumTv);
        holder.taskQuehuoCb = (CheckBox) view.findViewById(R.id.taskQuehuoCb);
        holder.itemcontainer = (ItemContainer) view.findViewById(R.id.itemcontainer);
        holder.stockNum = (TextView) view.findViewById(R.id.stockNum);
        holder.goodsLeftLayout = (RelativeLayout) view.findViewById(R.id.goodsLeftLayout);
        holder.goodsRightLayout = (RelativeLayout) view.findViewById(R.id.goodsRightLayout);
        holder.hintRL = (RelativeLayout) view.findViewById(R.id.hintRL);
        holder.hintGoodsCount = (TextView) view.findViewById(R.id.hintGoodsCount);
        holder.giftGoodsLV = (MyListView) view.findViewById(R.id.giftGoodsLV);
        holder.goodsGiftTypeIV = (ImageView) view.findViewById(R.id.goodsGiftTypeIV);
        view.setTag(holder);
        // The task stock-out checkbox is always hidden in this list.
        holder.taskQuehuoCb.setVisibility(View.GONE);

        // Later binding code reads this shared field for name, price, location, UPC and promotion
        // type.
        sku = mList.get(section).skuList.get(position);
        holder.skuName.setText(sku.skuName);

        // skuPrice is divided by 100 and shown with two decimals, so 1299 becomes "¥ 12.99".
        String priceStr = "¥ " + String.format("%.2f", Double.valueOf(sku.skuPrice) / 100);
        holder.skuPrice.setText(priceStr);

        //当前货物的库位号
        if(TextUtils.isEmpty(sku.storeAreaId) && !TextUtils.isEmpty(sku.storageName)) {
            // The location text has four cases: only storageName, only storeAreaId, neither (empty
            // text), or both joined as "storageName : storeAreaId".
            holder.storeAreaIdTv.setText(sku.storageName);
        }else if(!TextUtils.isEmpty(sku.storeAreaId) && TextUtils.isEmpty(sku.storageName)) {
            holder.storeAreaIdTv.setText(sku.storeAreaId);
        }else if(TextUtils.isEmpty(sku.storeAreaId)&& TextUtils.isEmpty(sku.storageName)) {
            holder.storeAreaIdTv.setText("");
        }else {
            holder.storeAreaIdTv.setText(sku.storageName + " : " + sku.storeAreaId);
        }

        String upcNo = sku.upcCode;
        if (!TextUtils.isEmpty(upcNo)) {
            int len = upcNo.length();
            // Highlights the last four characters in red at 1.2x size, or the whole code when it
            // has four characters or fewer; for a 13-character code, the range passed is 9 to 13.
            holder.skuNo.setText(CommonUtils.getTextColorSize(upcNo, len <= 4 ? 0 : len - 4, len, mcontext.getResources().getColor(R.color.txt_color_red), 1.2f));
            holder.skuNoInfo.setText(CommonUtils.getTextColorSize(upcNo, len <= 4 ? 0 : len - 4, len, mcontext.getResources().getColor(R.color.txt_color_red), 1.2f));
            holder.skuNo.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the space in the layout; skuNoInfo is left untouched in this branch.
            holder.skuNo.setVisibility(View.INVISIBLE);
        }

        // countStr is reused by the hint view below, shown there at 1.2x instead of 1.5x.
        String countStr = String.format(mcontext.getString(R.string.count_tip_2), mList.get(section).skuList.get(position).skuCount);
        holder.skuCount.setText(CommonUtils.getSpannableString(countStr, 1.5f));
        // A count of 0 is shown in black and any other count in red.
        if (sku.skuCount == 0) {
            holder.skuCount.setTextColor(ContextCompat.getColor(mcontext, R.color.black));
        } else {
            holder.skuCount.setTextColor(ContextCompat.getColor(mcontext, R.color.txt_color_red));
        }

        // If the image cannot be shown, the default goods placeholder resource is used.
        GlideImageLoader.getInstance().displayImage(mList.get(section).skuList.get(position).getIconUrl(), R.mipmap.ic_default_goods_img, holder.icon, 0);
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the Sku at click time and hands it to the large-image screen under the
                // "Sku" extra.
                Sku data = mList.get(section).skuList.get(position);
                Intent intent = new Intent(mcontext, LargeImgUpcShowActivity.class);
                intent.putExtra("Sku", data);
                mcontext.startActivity(intent);
            }
        });
        holder.icon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press posts the skuId on EventBus; the left and right layouts below post
                // the same event.
                EventBus.getDefault().post(new PickDetailLongClickEvent(mList.get(section).skuList.get(position).skuId));

                return true;
            }
        });

        // Captured once here for setSkuState; the button handler re-reads state when it is
        // clicked.
        int state = mList.get(section).skuList.get(position).state;

        // 蒙层
        if (mList.get(section).skuList.get(position).lackProduct == 1) {    //app里缺货商品
            // When lackProduct is 1, a translucent dark filter covers the icon and the stock-out
            // label is shown; otherwise a fully transparent filter resets it.
            holder.quehuolb.setVisibility(View.VISIBLE);
            holder.icon.setColorFilter(Color.parseColor("#77000000"));
        } else {
            holder.quehuolb.setVisibility(View.GONE);
            holder.icon.setColorFilter(Color.parseColor("#00000000"));
        }

        //已拣数量显示和商品状态
        holder.pickedNumTv.setVisibility(View.VISIBLE);
        // Shows skuRealCount, which is a different field from the realcount used by the hide
        // filter.
        holder.pickedNumTv.setText("已拣" + mList.get(section).skuList.get(position).skuRealCount);
        holder.gouwulan.setEnabled(true);
        // Only states 0 and 2 change the button's look; any other state keeps the layout's default
        // look.
        setSkuState(holder, state, mList.get(section).skuList.get(position).skuCount);

        // The hint overlay is shown while isShowHintView is set and is cleared by a tap or by the
        // timer started from the button handler.
        if (mList.get(section).skuList.get(position).isShowHintView) {
            holder.hintRL.setVisibility(View.VISIBLE);
            holder.hintGoodsCount.setText(CommonUtils.getSpannableString(countStr, 1.2f));
        } else {
            holder.hintRL.setVisibility(View.GONE);
        }

        holder.hintRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap dismisses the hint at once and redraws the list.
                mList.get(section).skuList.get(position).isShowHintView = false;
                notifyDataSetChanged();
            }
        });
        // States 0 and 1 lead to marking the row done (state 2), state 2 reverts it to 0, and any
        // other state does nothing.
        holder.gouwulan.setOnClickListener(v -> {
            //未拣 或 部分拣
            if (mList.get(section).skuList.get(position).state == 0 || mList.get(section).skuList.get(position).state == 1) {
                // When scan checking is on, a row with a positive count must be confirmed by
                // scanning; a zero count asks for confirmation in a dialog instead.
                if (CommonUtils.isScanCheck()) {
                    int skuCount = mList.get(section).skuList.get(position).skuCount;
                    if (skuCount > 0) {
                        Intent intent;
                        // PDA devices get the PDA scanner screen; other devices get the camera
                        // capture screen.
                        if(CommonUtils.isPdaDevices()){
                            intent = new Intent(mcontext, PickPdaScanActivity.class);
                        }else{
                            intent = new Intent(mcontext, CaptureActivity.class);
                        }

                        // The scanner receives the origin flag 5, the row coordinates and the
                        // expected UPC and count; this adapter does not change the row's state on
                        // this path.
                        intent.putExtra("originFlag", 5);
                        intent.putExtra("section", section);
                        intent.putExtra("position", position);
                        intent.putExtra("pickUpc", mList.get(section).skuList.get(position).upcCode);
                        intent.putExtra("skuCount", skuCount);
                        mcontext.startActivity(intent);
                    } else {
                        // 配货数量为0，不允许扫码出库
                        CommonDialog dialog = new CommonDialog(mcontext, "该商品已调整为0", "取消", "确定", new DialogTwoBtnInterface() {

                            // Confirming marks the row done through the same steps as the no-scan
                            // branch below; since skuCount is 0 here, the hint is simply cleared.
                            @Override
                            public void rightBtnInterface() {
                                // 数量大于1时短暂显示数量提示
                                if (mList.get(section).skuList.get(position).skuCount > 1) {
                                    // For counts above 1, the quantity hint is shown for about one
                                    // second to draw attention to a multi-unit pick.
                                    mList.get(section).skuList.get(position).isShowHintView = true;
                                    // The timer is looked up by the identity of this row's hint
                                    // view, so it belongs to this particular inflated row.
                                    CountDownTimer countDownTimer = countDownTimerList.get(holder.hintRL.hashCode());
                                    if (countDownTimer == null) {
                                        // The timer runs 1000 ms with a 500 ms tick interval, and
                                        // only onFinish does any work.
                                        countDownTimer = new CountDownTimer(1000, 500) {
                                            public void onTick(long millisUntilFinished) {
                                            }

                                            public void onFinish() {
                                                // Checks the flag again because a tap on the hint
                                                // may already have cleared it, which avoids a second
                                                // redraw.
                                                if (mList.get(section).skuList.get(position).isShowHintView) {
                                                    mList.get(section).skuList.get(position).isShowHintView = false;
                                                    notifyDataSetChanged();
                                                }
                                            }
                                        }.start();
                                        // Stores the new timer so that cancelAllTimers can stop it
                                        // and a repeat press can restart it.
                                        countDownTimerList.put(holder.hintRL.hashCode(), countDownTimer);
                                    } else {
                                        // Restarting an existing timer begins its full one-second
                                        // countdown again.
                                        countDownTimer.start();
                                    }
                                    // Plays sound 36 through the shared media player as soon as
                                    // the hint appears.
                                    MediaPlayerUtils.getInstanse().playInterruptible(36);
                                } else {
                                    mList.get(section).skuList.get(position).isShowHintView = false;
                                }
                                // ListView re-binds rows during a later layout pass, so the state
                                // set just below is what the refreshed row displays.
                                notifyDataSetChanged();
                                mList.get(section).skuList.get(position).state = 2;
                                // Listeners receive the row coordinates, the new state 2 and the
                                // full skuCount as the picked amount.
                                EventBus.getDefault().post(new SkuOperationEvent(section, position, 2, mList.get(section).skuList.get(position).skuCount));
                            }

                            @Override
                            public void leftBtnInterface() {
                            }
                        });
                        dialog.show();
                    }
                } else {
                    // 数量大于1时短暂显示数量提示
                    if (mList.get(section).skuList.get(position).skuCount > 1) {
                        // This is the same marking sequence as the dialog path, used when scan
                        // checking is off.
                        mList.get(section).skuList.get(position).isShowHintView = true;
                        CountDownTimer countDownTimer = countDownTimerList.get(holder.hintRL.hashCode());
                        if (countDownTimer == null) {
                            countDownTimer = new CountDownTimer(1000, 500) {
                                public void onTick(long millisUntilFinished) {
                                }

                                public void onFinish() {
                                    if (mList.get(section).skuList.get(position).isShowHintView) {
                                        mList.get(section).skuList.get(position).isShowHintView = false;
                                        notifyDataSetChanged();
                                    }
                                }
                            }.start();
                            countDownTimerList.put(holder.hintRL.hashCode(), countDownTimer);
                        } else {
                            countDownTimer.start();
                        }
                        MediaPlayerUtils.getInstanse().playInterruptible(36);
                    } else {
                        mList.get(section).skuList.get(position).isShowHintView = false;
                    }
                    // This refresh, like the one in the dialog path, is requested before state
                    // changes to 2.
                    notifyDataSetChanged();
                    mList.get(section).skuList.get(position).state = 2;
                    EventBus.getDefault().post(new SkuOperationEvent(section, position, 2, mList.get(section).skuList.get(position).skuCount));
                }
            } else if (mList.get(section).skuList.get(position).state == 2) {
                //已拣标记完完成
                mList.get(section).skuList.get(position).state = 0;
                // Reverts to unpicked and reports a count of 0; this branch posts the event but
                // does not refresh the list itself.
                EventBus.getDefault().post(new SkuOperationEvent(section, position, 0, 0));
            }
        });

        // Shows the sub-orders that bought this SKU: one row for one entry, two rows for two, and
        // two rows plus a more-button for three or more.
        ArrayList<OrderBoughtAmount> mListSorder = mList.get(section).skuList.get(position).orderBoughtList;
        if (mListSorder != null && mListSorder.size() > 0) {
            if (mListSorder.size() == 1) {
                OrderBoughtAmount orderBoughtAmount = mListSorder.get(0);
                // The label is "#id × count", and everything from "×" to the end is greyed; for id
                // 123 and count 2, "#123 × 2" is grey from index 5.
                String orderName = "#" + orderBoughtAmount.sOrderId + " × " + orderBoughtAmount.skuCount;
                holder.sorder1.setText(CommonUtils.getTextColor(orderName, orderName.indexOf("×"), orderName.length(), mcontext.getResources().getColor(R.color.txt_color_gray)));

                SourceTitle sourceTitle = orderBoughtAmount.sourceTitle;
                if (sourceTitle != null) {
                    // A null sourceTitle hides the channel tag; otherwise the tag gets the
                    // channel's abbreviation and colors.
                    holder.sorder1ChannelTV.setVisibility(View.VISIBLE);

                    CommonUtils.setThirdTip(holder.sorder1ChannelTV, sourceTitle.channelAbbreviationName,
                            sourceTitle.backgroundColor, sourceTitle.textColor, 9);
                } else {
                    holder.sorder1ChannelTV.setVisibility(View.GONE);
                }

                holder.sorder1LL.setVisibility(View.VISIBLE);
                holder.sorder2LL.setVisibility(View.GONE);
                holder.showflag.setVisibility(View.GONE);
                // Clears the listener so that tapping the more area opens nothing when every order
                // is already shown.
                holder.showmore.setOnClickListener(null);
            } else if (mListSorder.size() == 2) {
                // The two-entry case fills both rows in the same way as the single-entry case.
                OrderBoughtAmount orderBoughtAmount1 = mListSorder.get(0);
                String orderName1 = "#" + orderBoughtAmount1.sOrderId + " × " + orderBoughtAmount1.skuCount;
                holder.sorder1.setText(CommonUtils.getTextColor(orderName1, orderName1.indexOf("×"), orderName1.length(), mcontext.getResources().getColor(R.color.txt_color_gray)));

                SourceTitle sourceTitle1 = orderBoughtAmount1.sourceTitle;
                if (sourceTitle1 != null) {
                    holder.sorder1ChannelTV.setVisibility(View.VISIBLE);

                    CommonUtils.setThirdTip(holder.sorder1ChannelTV, sourceTitle1.channelAbbreviationName,
                            sourceTitle1.backgroundColor, sourceTitle1.textColor, 9);
                } else {
                    holder.sorder1ChannelTV.setVisibility(View.GONE);
                }

                OrderBoughtAmount orderBoughtAmount2 = mListSorder.get(1);
                String orderName2 = "#" + orderBoughtAmount2.sOrderId + " × " + orderBoughtAmount2.skuCount;
                holder.sorder2.setText(CommonUtils.getTextColor(orderName2, orderName2.indexOf("×"), orderName2.length(), mcontext.getResources().getColor(R.color.txt_color_gray)));

                SourceTitle sourceTitle2 = orderBoughtAmount2.sourceTitle;
                if (sourceTitle2 != null) {
                    holder.sorder2ChannelTV.setVisibility(View.VISIBLE);

                    CommonUtils.setThirdTip(holder.sorder2ChannelTV, sourceTitle2.channelAbbreviationName,
                            sourceTitle2.backgroundColor, sourceTitle2.textColor, 9);
                } else {
                    holder.sorder2ChannelTV.setVisibility(View.GONE);
                }

                holder.sorder1LL.setVisibility(View.VISIBLE);
                holder.sorder2LL.setVisibility(View.VISIBLE);
                holder.showflag.setVisibility(View.GONE);
                holder.showmore.setOnClickListener(null);
            } else {
                // With three or more entries, only the first two are shown inline, and the rest
                // are reached through the dialog.
                OrderBoughtAmount orderBoughtAmount1 = mListSorder.get(0);
                String orderName1 = "#" + orderBoughtAmount1.sOrderId + " × " + orderBoughtAmount1.skuCount;
                holder.sorder1.setText(CommonUtils.getTextColor(orderName1, orderName1.indexOf("×"), orderName1.length(), mcontext.getResources().getColor(R.color.txt_color_gray)));

                SourceTitle sourceTitle1 = orderBoughtAmount1.sourceTitle;
                if (sourceTitle1 != null) {
                    holder.sorder1ChannelTV.setVisibility(View.VISIBLE);

                    CommonUtils.setThirdTip(holder.sorder1ChannelTV, sourceTitle1.channelAbbreviationName,
                            sourceTitle1.backgroundColor, sourceTitle1.textColor, 9);
                } else {
                    holder.sorder1ChannelTV.setVisibility(View.GONE);
                }

                OrderBoughtAmount orderBoughtAmount2 = mListSorder.get(1);
                String orderName2 = "#" + orderBoughtAmount2.sOrderId + " × " + orderBoughtAmount2.skuCount;
                holder.sorder2.setText(CommonUtils.getTextColor(orderName2, orderName2.indexOf("×"), orderName2.length(), mcontext.getResources().getColor(R.color.txt_color_gray)));

                SourceTitle sourceTitle2 = orderBoughtAmount2.sourceTitle;
                if (sourceTitle2 != null) {
                    holder.sorder2ChannelTV.setVisibility(View.VISIBLE);

                    CommonUtils.setThirdTip(holder.sorder2ChannelTV, sourceTitle2.channelAbbreviationName,
                            sourceTitle2.backgroundColor, sourceTitle2.textColor, 9);
                } else {
                    holder.sorder2ChannelTV.setVisibility(View.GONE);
                }

                holder.sorder1LL.setVisibility(View.VISIBLE);
                holder.sorder2LL.setVisibility(View.VISIBLE);
                holder.showflag.setVisibility(View.VISIBLE);

                // Passes the Sku re-read at click time so the dialog lists all of its orders.
                holder.showmore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSorderDialog(mList.get(section).skuList.get(position));
                    }
                });

            }

        } else {
            // With no orders, both rows and the whole more area are hidden; the other branches
            // never set the more area's visibility, so it keeps its layout default there.
            holder.sorder1LL.setVisibility(View.GONE);
            holder.sorder2LL.setVisibility(View.GONE);
            holder.showmore.setVisibility(View.GONE);
        }

        // isMark equal to 1 shows the fs_flag icon.
        if(mList.get(section).skuList.get(position).isMark == 1){
            holder.cangFlag.setVisibility(View.VISIBLE);
        }else{
            holder.cangFlag.setVisibility(View.GONE);
        }


        // The long-press event is repeated on both halves of the row so that a long press anywhere
        // on the row reports the SKU.
        holder.goodsLeftLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                EventBus.getDefault().post(new PickDetailLongClickEvent(mList.get(section).skuList.get(position).skuId));

                return true;
            }
        });
        holder.goodsRightLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                EventBus.getDefault().post(new PickDetailLongClickEvent(mList.get(section).skuList.get(position).skuId));

                return true;
            }
        });
        // Slave SKUs are listed in a nested list with its own RecheckGiftAdapter, built anew on
        // every bind; an empty or null list hides it.
        if(mList.get(section).skuList.get(position).slaveSkuList!=null&&mList.get(section).skuList.get(position).slaveSkuList.size()>0){
            holder.giftGoodsLV.setVisibility(View.VISIBLE);
            RecheckGiftAdapter adapter = new RecheckGiftAdapter(mcontext, mList.get(section).skuList.get(position).slaveSkuList,orderId);
            holder.giftGoodsLV.setAdapter(adapter);
        }else{
            holder.giftGoodsLV.setVisibility(View.GONE);
        }

        // promotionType codes "1101" and "1102" each get their own icon, "1103" to "1105" share
        // ic_gift, and an empty or unknown code hides the icon.
        if (TextUtils.isEmpty(sku.promotionType)) {
            holder.goodsGiftTypeIV.setVisibility(View.GONE);
        } else {
            holder.goodsGiftTypeIV.setVisibility(View.VISIBLE);
            if ("1101".equals(sku.promotionType)) {
                holder.goodsGiftTypeIV.setImageResource(R.mipmap.ic_buy_gift);
            } else if ("1102".equals(sku.promotionType)) {
                holder.goodsGiftTypeIV.setImageResource(R.mipmap.ic_full_gift);
            } else if ("1103".equals(sku.promotionType) || "1104".equals(sku.promotionType) || "1105".equals(sku.promotionType)){
                holder.goodsGiftTypeIV.setImageResource(R.mipmap.ic_gift);
            } else {
                holder.goodsGiftTypeIV.setVisibility(View.GONE);
            }
        }

        return view;

    }

    /**
     * Returns 1 when the database holds at least one StoreFlagOperationT record for the skuId, and
     * 0 when the query returns null or an empty list.
     */
    private int getStoreFlag(String skuId) {
        int storeFlag = 0;
        List<StoreFlagOperationT> listStore = DBHelper.getInstance(mcontext).getStoreFlagOperationTBySKUID(skuId);
        if (listStore != null && listStore.size() > 0) {
            storeFlag = 1;
            return storeFlag;
        } else {
            return storeFlag;
        }
    }

    /**
     * 更改商品操作状态
     *
     * @param groupPosition
     * @param childPosition
     */
    public void autoChangeOperation(int groupPosition, int childPosition) {
        // Forces the row to state 1; the guard only skips a write of the same value, and no
        // refresh is triggered.
        if (mList.get(groupPosition).skuList.get(childPosition).state != 1) {
            mList.get(groupPosition).skuList.get(childPosition).state = 1;
        }
    }

    private void showSorderDialog(Sku sku) {
        // The first call builds the dialog with this SKU, and later calls swap in the new SKU
        // through setData before showing it again.
        if (dialog == null) {
            dialog = new SorderDialog(mcontext, sku);
        } else {
            dialog.setData(sku);
        }
        dialog.show();
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        // In hide mode the header is blanked only if every row would be hidden; an empty skuList
        // leaves the flag false, so its header is still shown.
        if (isHide) {
            int count = mList.get(section).skuList.size(); //sku数量
            boolean hideFatherTitle = false;
            // Stops at the first visible row, which leaves the flag false; the flag stays true
            // only after every row has passed the hide test.
            for (int i = 0; i < count; i++) {
                //判断是否有需要显示的子项
                if (mList.get(section).skuList.get(i).realcount != 0 || mList.get(section).skuList.get(i).state != 0) {
                    hideFatherTitle = true;
                    continue;
                } else {
                    hideFatherTitle = false;
                    break;
                }
            }
            //如果title下面全部都是被隐藏的，那就隐藏这个头部；反之显示
            if (hideFatherTitle) {
                View view = inflater.inflate(R.layout.item_test_null, parent, false);
                return view;
            }
        }
        // Like the rows, headers are inflated fresh on every call, ignoring convertView.
        convertView = inflater.inflate(R.layout.layout_category_right_header, parent, false);

        PickFatherHolder holder = new PickFatherHolder();
        holder.categoryName = (TextView) convertView.findViewById(R.id.categoryName);
        holder.categoryCount = (TextView) convertView.findViewById(R.id.categoryCount);
        convertView.setTag(holder);

        holder.categoryName.setText(mList.get(section).categoryName);
        // The count is the full size of skuList, including rows that hide mode turns into
        // placeholders.
        holder.categoryCount.setText(String.format(mcontext.getString(R.string.category_count_tip_1), mList.get(section).skuList.size()));
        return convertView;
    }


    /**
     * 根据商品操作状态显示sku选择框状态
     *
     * @param holder
     * @param select
     */
    private void setCheckState(PickSonHolder holder, int select) {
        // Checks the stock-out box only when select is 1, and unchecks it for any other value.
        if (select != 1) {
            holder.quehuo.setChecked(false);
        } else {
            holder.quehuo.setChecked(true);
        }
    }

    /**
     * 根据商品操作状态显示按钮状态
     *
     * @param holder
     * @param state
     * @param skuCount
     */
    private void setSkuState(PickSonHolder holder, int state, int skuCount) {
        // State 0 shows the blue mark-done button with the count, for example "(3件)"; state 2
        // shows the green cancel button and the complete flag.
        if (state == 0) {
            holder.state.setVisibility(View.GONE);
            holder.gouwulan.setBackgroundResource(R.drawable.bg_blue_gradient_corners);
            holder.gouwulan.setText(mcontext.getString(R.string.biaojijianwan) + "(" + skuCount + "件)");
            holder.gouwulan.setTextColor(mcontext.getResources().getColor(R.color.white));
        } else if (state == 2) {
            holder.state.setVisibility(View.VISIBLE);
            holder.gouwulan.setBackgroundResource(R.drawable.bg_green_gradient_corners);
            holder.gouwulan.setText(mcontext.getString(R.string.quxiaobiaoji));
            holder.gouwulan.setTextColor(mcontext.getResources().getColor(R.color.white));
        }
    }

    /**
     * Caches the views of one row; it is stored as the view tag, but since rows are never reused,
     * each bind builds a new one.
     */
    class PickSonHolder {
        ImageView icon;
        TextView skuName;
        TextView skuPrice;
        TextView skuNo;
        TextView skuNoInfo;
        TextView skuCount;
        CheckBox quehuo;
        Button gouwulan;
        ImageView state;
        ImageView cangFlag;
        TextView giftGoodCount;
        LinearLayout sorder1LL;
        LinearLayout sorder2LL;
        TextView sorder1ChannelTV;
        TextView sorder2ChannelTV;
        TextView sorder1;
        TextView sorder2;
        LinearLayout showmore;
        ImageView showflag;
        TextView quehuolb;
        TextView storeAreaIdTv;
        TextView pickedNumTv;
        CheckBox taskQuehuoCb;
        ItemContainer itemcontainer;
        TextView stockNum;
        RelativeLayout goodsLeftLayout;
        RelativeLayout goodsRightLayout;
        RelativeLayout hintRL;
        TextView hintGoodsCount;
        MyListView giftGoodsLV;
        ImageView goodsGiftTypeIV;
    }

    /**
     * Caches the category name and count views of a section header.
     */
    class PickFatherHolder {
        TextView categoryName;
        TextView categoryCount;
    }
}
