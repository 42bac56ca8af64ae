/*
 * Adapts a list of SkuCategory sections, each holding a skuList of Sku rows, to a sectioned list
 * with a header per category and one row per Sku. getItemView builds every row from scratch, fills
 * in name, price, location, UPC, stock, counts and up to two order lines, and wires buttons that
 * rewrite the row's Sku.state (0 pending, 1 out of stock, 2 in basket, as the Chinese comments
 * name them) and realcount, then post a SkuOperationEvent on EventBus with section and position.
 * Hide mode swaps handled rows, and headers whose rows are all handled, for an empty placeholder
 * layout. Hint timers live in countDownTimerList until cancelAllTimers stops them.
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
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.activity.LargeImgUpcShowActivity;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.db.DBHelper;
import cn.rallevex.scaffold.entity.OrderBoughtAmount;
import cn.rallevex.scaffold.entity.Sku;
import cn.rallevex.scaffold.entity.SkuCategory;
import cn.rallevex.scaffold.entity.SourceTitle;
import cn.rallevex.scaffold.entity.StoreFlagOperationT;
import cn.rallevex.scaffold.listener.MultitaskQueDialogInterface;
import cn.rallevex.scaffold.listener.PickDetailLongClickEvent;
import cn.rallevex.scaffold.listener.SkuOperationEvent;
import cn.rallevex.scaffold.pickorder.pinnedheaderlistview.SectionedBaseAdapter;
import cn.rallevex.scaffold.pickorder.window.RecheckMultitaskInputDialog;
import cn.rallevex.scaffold.widget.ItemContainer;
import cn.rallevex.scaffold.widget.SorderDialog;
import cn.rallevex.scaffold.zxing.CaptureActivity;
import cn.rallevex.scaffold.zxing.PickPdaScanActivity;
import cn.rallevex.stockmanager.util.MediaPlayerUtils;

import com.jd.appbase.imageloader.GlideImageLoader;
import com.jd.appbase.utils.DataStatisticsHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PickCategoryAdapter extends SectionedBaseAdapter {
    /**
     * Read once in the constructor, so a later change to the selected store does not reach this
     * adapter; when true, the gouwulan button is hidden in every row.
     */
    private final boolean oneKeyPicking;

    /**
     * Backing data shared with the caller; every listener below re-reads
     * mList.get(section).skuList.get(position) at click time instead of holding the Sku it was
     * bound with.
     */
    ArrayList<SkuCategory> mList;
    Context mcontext;
    private LayoutInflater inflater;
    /**
     * Timers for the one-second hint overlay, keyed by the identity hashCode of the hintRL view
     * that was clicked, so a timer is reused only if that same view instance is clicked again.
     */
    private SparseArray<CountDownTimer> countDownTimerList;
    public PickCategoryAdapter(Context context, ArrayList<SkuCategory> mlist) {
        // getSelectedStoreInfo() is called twice; the first call guards the second against null,
        // and a null store means one-key picking is off.
        this.oneKeyPicking = CommonUtils.getSelectedStoreInfo() != null && CommonUtils.getSelectedStoreInfo().oneKeyPickFinish == 1;
        this.mcontext = context;
        this.mList = mlist;
        inflater = LayoutInflater.from(context);
        countDownTimerList = new SparseArray<>();
    }

    /**
     * Cancels every stored timer so no pending onFinish later flips isShowHintView or calls
     * notifyDataSetChanged; the timers stay in the array and can be started again.
     */
    public void cancelAllTimers() {
        if (countDownTimerList == null) {
            return;
        }
        for (int i = 0, length = countDownTimerList.size(); i < length; i++) {
            CountDownTimer cdt = countDownTimerList.get(countDownTimerList.keyAt(i));
            if (cdt != null) {
                cdt.cancel();
            }
        }
    }

    /**
     * When true, getItemView and getSectionHeaderView return the empty item_test_null layout for
     * handled rows and fully handled sections.
     */
    boolean isHide;
    /**
     * Only stores the flag; the caller has to call notifyDataSetChanged for rows and headers to be
     * rebuilt with it.
     */
    public void setHide(boolean isHide){
        this.isHide = isHide;
    }
    public boolean getHide(){
        return isHide;
    }




    @Override
    public Object getItem(int section, int position) {
        // Returns the Sku at that section and position, or null when mList is null; indices are
        // not range-checked.
        return mList == null ? null : mList.get(section).skuList.get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        // The id is only the index inside the section, so rows in different sections share ids.
        return position;
    }

    @Override
    public int getSectionCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getCountForSection(int section) {
        // Assumes every SkuCategory has a non-null skuList once mList is set.
        return mList == null ? 0 : mList.get(section).skuList.size();
    }


    @Override
    public View getItemView(final int section, final int position, View convertView, ViewGroup parent) {

        // A row counts as handled when realcount is non-zero or state is non-zero; e.g. state 2
        // with realcount 0 is hidden, while state 0 with realcount 0 stays visible.
        if(isHide && (mList.get(section).skuList.get(position).realcount != 0 || mList.get(section).skuList.get(position).state != 0)){
            return inflater.inflate(R.layout.item_test_null, parent, false);
        }

        View view = null;
        final PickSonHolder holder;
        // convertView is ignored and a fresh layout is inflated on every call, so no listener,
        // visibility or text from a previous row can leak into this one; the tag is set but not
        // read back here.
        view = inflater.inflate(R.layout.layout_category_pick_item, parent, false);
        holder = new PickSonHolder();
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
        holder.giftGoodCount = view.findViewById(R.id.gift_goods_count);
        holder.sorder1ChannelTV = view.findViewById(R.id.sorder1ChannelTV);
        holder.sorder1 = (TextView) view.findViewById(R.id.sorder1);
        holder.sorder1LL = view.findViewById(R.id.sorder1LL);
        holder.sorder2ChannelTV = view.findViewById(R.id.sorder2ChannelTV);
        holder.sorder2 = (TextView) view.findViewById(R.id.sorder2);
        holder.sorder2LL = view.findViewById(R.id.sorder2LL);
        holder.showmore = (LinearLayout) view.findViewById(R.id.showmore_btn);
        holder.showflag = (ImageView) view.findViewById(R.id.show_flag);
        holder.quehuolb = (TextView) view.findViewById(R.id.quehuoflag);
        holder.storeAreaIdTv = view.findViewById(R.id.storeAreaIdTv);
        holder.pickedNumTv = view.findViewById(R.id.pickedNumTv);
        holder.taskQuehuoCb = view.findViewById(R.id.taskQuehuoCb);
        holder.itemcontainer = view.findViewById(R.id.itemcontainer);
        holder.stockNum = view.findViewById(R.id.stockNum);

        holder.goodsLeftLayout =  view.findViewById(R.id.goodsLeftLayout);
        holder.goodsRightLayout =  view.findViewById(R.id.goodsRightLayout);
        holder.hintRL =  view.findViewById(R.id.hintRL);
        holder.hintGoodsCount =  view.findViewById(R.id.hintGoodsCount);
        view.setTag(holder);

        Sku so = mList.get(section).skuList.get(position);
        // Stores the row being bound in the field; the code below reads it through both so and
        // sku, which point to the same object.
        sku = so;
        holder.skuName.setText(so.skuName);
        // skuPrice is divided by 100 and shown with two decimals in the default locale, e.g. 1299
        // becomes "¥ 12.99".
        String formattedPrice = String.format("%.2f", Double.valueOf(so.skuPrice) / 100);
        String priceText = "¥ " + formattedPrice;
        holder.skuPrice.setText(priceText);
        holder.storeAreaIdTv.setVisibility(View.VISIBLE);
        // Four cases: only storageName, only storeAreaId, neither (empty text), or both joined as
        // "storageName : storeAreaId".
        if (TextUtils.isEmpty(sku.storeAreaId) && !TextUtils.isEmpty(sku.storageName)) {
            holder.storeAreaIdTv.setText(sku.storageName);
        } else if (!TextUtils.isEmpty(sku.storeAreaId) && TextUtils.isEmpty(sku.storageName)) {
            holder.storeAreaIdTv.setText(sku.storeAreaId);
        } else if (TextUtils.isEmpty(sku.storeAreaId) && TextUtils.isEmpty(sku.storageName)) {
            holder.storeAreaIdTv.setText("");
        } else {
            holder.storeAreaIdTv.setText(sku.storageName + " : " + sku.storeAreaId);
        }

        String upcCode = so.upcCode;
        if (!TextUtils.isEmpty(upcCode)) {
            int length = upcCode.length();
            // The range passed is the last four characters of the code, e.g. length 13 gives 9 to
            // 13; a code of four or fewer characters is passed as the whole range 0 to length.
            holder.skuNo.setText(CommonUtils.getTextColorSize(upcCode, length <= 4 ? 0 : length - 4, length,
                    mcontext.getResources().getColor(R.color.txt_color_red), 1.2f));
            holder.skuNoInfo.setText(CommonUtils.getTextColorSize(upcCode, length <= 4 ? 0 : length - 4, length,
                    mcontext.getResources().getColor(R.color.txt_color_red), 1.2f));
            holder.skuNo.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the space the UPC takes so the layout does not shift; skuNoInfo is
            // filled but not hidden here.
            holder.skuNo.setVisibility(View.INVISIBLE);
        }

        //含赠件
        if (mList.get(section).skuList.get(position).giftSkuCount > 0) {
            // giftSkuCount above zero shows "含赠N件", e.g. 2 gives "含赠2件"; zero or less hides the
            // label.
            holder.giftGoodCount.setVisibility(View.VISIBLE);
            holder.giftGoodCount.setText("含赠" + mList.get(section).skuList.get(position).giftSkuCount + "件");
        } else {
            holder.giftGoodCount.setVisibility(View.GONE);
        }


        //库存
        holder.stockNum.setVisibility(View.VISIBLE);
        // Visibility was set VISIBLE just above and is switched off only when both counts are
        // null; the other three null combinations each write a text.
        if (sku.pickingAreaStockCount == null && sku.storeStockCount == null) {
            holder.stockNum.setVisibility(View.GONE);
        } else if (sku.pickingAreaStockCount == null && sku.storeStockCount != null) {
            holder.stockNum.setText("库存: 卖场 " +  sku.storeStockCount );
        } else if (sku.pickingAreaStockCount != null && sku.storeStockCount == null) {
            // A picking-area count below 3 is passed with start 8, which is the length of the
            // prefix "库存: 拣货区 ", so the range covers only the number, drawn red at 1.1 size.
            if(sku.pickingAreaStockCount < 3){
                String stockNumStr = "库存: 拣货区 " + sku.pickingAreaStockCount;
                holder.stockNum.setText(CommonUtils.getTextColorSize(stockNumStr, 8, stockNumStr.length(),
                        mcontext.getResources().getColor(R.color.txt_color_red), 1.1f));
            }else{
                holder.stockNum.setText("库存: 拣货区 " +  sku.pickingAreaStockCount);
            }
        } else if (sku.pickingAreaStockCount != null && sku.storeStockCount != null) {
            if(sku.pickingAreaStockCount < 3){
                // The highlight starts at the string length minus the digit count of the
                // picking-area number, e.g. store 12 and picking 2 gives "库存: 卖场 12 | 拣货区 2" with
                // only the final "2" marked.
                int pickingAreaStockCountLen = String.valueOf(sku.pickingAreaStockCount).length();
                String stockNumStr = "库存: 卖场 " + sku.storeStockCount + " | 拣货区 " +  sku.pickingAreaStockCount;
                holder.stockNum.setText(CommonUtils.getTextColorSize(stockNumStr, stockNumStr.length()-pickingAreaStockCountLen, stockNumStr.length(),
                        mcontext.getResources().getColor(R.color.txt_color_red), 1.1f));
            }else{
                holder.stockNum.setText("库存: 卖场 " + sku.storeStockCount + " | 拣货区 " +  sku.pickingAreaStockCount);
            }
        }

        // countStr is built from R.string.count_tip_2 with skuCount and is reused later for the
        // hint overlay at a smaller size.
        String countStr = String.format(mcontext.getString(R.string.count_tip_2), mList.get(section).skuList.get(position).skuCount);
        holder.skuCount.setText(CommonUtils.getSpannableString(countStr, 1.5f));
        // A required count of zero is drawn black, any other count red.
        if (sku.skuCount == 0)
            holder.skuCount.setTextColor(ContextCompat.getColor(mcontext, R.color.black));
        else
            holder.skuCount.setTextColor(ContextCompat.getColor(mcontext, R.color.txt_color_red));

        GlideImageLoader.getInstance().displayImage(mList.get(section).skuList.get(position).getIconUrl(),
                R.mipmap.ic_default_goods_img, holder.icon, 0);

        // Passes the Sku as the "Sku" extra, which compiles only because Sku is Serializable or
        // Parcelable.
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Sku so = mList.get(section).skuList.get(position);
                Intent intent = new Intent(mcontext, LargeImgUpcShowActivity.class);
                intent.putExtra("Sku", so);
                mcontext.startActivity(intent);
            }
        });
        holder.icon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long press on the icon posts the same PickDetailLongClickEvent with skuId as the
                // left and right layouts further down.
                EventBus.getDefault().post(new PickDetailLongClickEvent(mList.get(section).skuList.get(position).skuId));
                return true;
            }
        });

        // state is a snapshot from bind time; the taskQuehuoCb listener uses it, while the
        // gouwulan listener reads the current state on each click.
        final int state = mList.get(section).skuList.get(position).state;
        // These two helpers set the base look for state 0, 1 or 2; the task-mode branch below then
        // overrides the button text, background and enabled flag.
        setCheckState(holder, state);
        setSkuState(holder, state, mList.get(section).skuList.get(position).skuCount);


        if(oneKeyPicking) {
            holder.gouwulan.setVisibility(View.GONE);
        }else{
            holder.gouwulan.setVisibility(View.VISIBLE);
        }

        // Only when the type is not a task and no check is needed does the row use the quehuo
        // checkbox; every other combination goes to the task branch with taskQuehuoCb and the
        // picked count.
        if (!CommonUtils.isTaskType() && !CommonUtils.isNeedCheck()) {
            //普通模式
            if (CommonUtils.isNeedCheck()) {
                holder.quehuo.setVisibility(View.GONE);
                holder.taskQuehuoCb.setVisibility(View.VISIBLE);
            } else {
                holder.quehuo.setVisibility(View.VISIBLE);
                holder.taskQuehuoCb.setVisibility(View.GONE);
            }
            holder.pickedNumTv.setVisibility(View.GONE);
        } else {
            holder.quehuo.setVisibility(View.GONE);
            //任务模式
            if (state == 1) {
                holder.gouwulan.setBackgroundResource(R.drawable.bg_gray_gradient_corners);
                holder.gouwulan.setText(mcontext.getString(R.string.biaojijianwan) + "(" + mList.get(section).skuList.get(position).skuCount + "件)");
                holder.pickedNumTv.setVisibility(View.VISIBLE);
                holder.state.setVisibility(View.GONE);
                holder.taskQuehuoCb.setChecked(true);
                holder.taskQuehuoCb.setTextColor(mcontext.getResources().getColor(R.color.txt_color_ff5757));
                holder.taskQuehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_red);
                holder.pickedNumTv.setText("已拣" + mList.get(section).skuList.get(position).realcount);
                holder.gouwulan.setEnabled(true);
            } else {
                // realcount zero has two sub-cases: a state-2 row is shown as fully picked, and a
                // pending row hides the picked count.
                if (mList.get(section).skuList.get(position).realcount == 0) {
                    if (state == 2) {
                        holder.pickedNumTv.setVisibility(View.VISIBLE);
                        // Binding itself writes the model: a state-2 row with realcount 0 gets
                        // realcount equal to skuCount the first time it is drawn in task mode.
                        mList.get(section).skuList.get(position).realcount = mList.get(section).skuList.get(position).skuCount;
                        holder.pickedNumTv.setText("已拣" + mList.get(section).skuList.get(position).realcount);
                        holder.gouwulan.setEnabled(true);
                    } else {
                        holder.pickedNumTv.setVisibility(View.GONE);
                        holder.pickedNumTv.setText("");
                        holder.gouwulan.setEnabled(true);
                    }
                } else {
                    // A partial count such as skuCount 5 and realcount 3 gives a gray button and
                    // "已拣3"; realcount equal to skuCount (5 of 5) keeps setSkuState's button and
                    // resets the checkbox to blue and unchecked.
                    if (mList.get(section).skuList.get(position).realcount != mList.get(section).skuList.get(position).skuCount) {
                        holder.gouwulan.setBackgroundResource(R.drawable.bg_task_button_gray);
                        holder.gouwulan.setText(mcontext.getString(R.string.biaojijianwan) + "(" + mList.get(section).skuList.get(position).skuCount + "件)");
                        holder.pickedNumTv.setVisibility(View.VISIBLE);
                        holder.state.setVisibility(View.GONE);
                        holder.pickedNumTv.setText("已拣" + mList.get(section).skuList.get(position).realcount);
                    } else {
                        holder.pickedNumTv.setVisibility(View.VISIBLE);
                        holder.pickedNumTv.setText("已拣" + mList.get(section).skuList.get(position).realcount);
                        holder.taskQuehuoCb.setChecked(false);
                        holder.taskQuehuoCb.setTextColor(mcontext.getResources().getColor(R.color.color_blue_128ae8));
                        holder.taskQuehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_blue);
                    }
                }
            }
            // Every task-mode row shows taskQuehuoCb, whatever its state.
            holder.taskQuehuoCb.setVisibility(View.VISIBLE);

        }

        //复选框
        holder.taskQuehuoCb.setOnClickListener((v) -> {
            // Uses the bind-time state, so clicks on a row that was in the basket when drawn do
            // nothing.
            if (state != 2) {
                //标记缺货
                if (!holder.quehuo.isChecked()) {
                    // holder.quehuo is hidden in task mode but setCheckState still checks it for
                    // state 1, so unchecked here means the row was not out of stock and a quantity
                    // dialog opens.
                    DataStatisticsHelper.getInstance().onClickEvent(mcontext, "clk_recheck_mark_stockout");
                    // The dialog gets the Sku's orderBoughtList; confirming with a count stores it
                    // as realcount, then state becomes 1 if count differs from skuCount and 2 if
                    // it matches, e.g. skuCount 4 with count 4 gives 2 and count 1 gives 1.
                    RecheckMultitaskInputDialog dialog = new RecheckMultitaskInputDialog(
                            mList.get(section).skuList.get(position).orderBoughtList,
                            mcontext, mcontext.getString(R.string.goods_num_quehuo),"取消","确定", new MultitaskQueDialogInterface() {
                        @Override
                        public void leftBtnInterface() {

                        }

                        @Override
                        public void rightBtnInterface(int count) {
                            holder.taskQuehuoCb.setTextColor(mcontext.getResources().getColor(R.color.txt_color_ff5757));
                            holder.taskQuehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_red);
                            mList.get(section).skuList.get(position).realcount = count;
                            // notifyDataSetChanged only asks for a new layout pass, so the state
                            // written just after it is what the rebuilt row shows.
                            notifyDataSetChanged();
                            if (mList.get(section).skuList.get(position).realcount != mList.get(section).skuList.get(position).skuCount) {
                                mList.get(section).skuList.get(position).state = 1;
                                EventBus.getDefault().post(new SkuOperationEvent(section, position, 1, count));
                            } else {
                                mList.get(section).skuList.get(position).state = 2;
                                EventBus.getDefault().post(new SkuOperationEvent(section, position, 2, count));
                            }
                        }
                    });
                    // The dialog can be closed only through its buttons; the left button changes
                    // nothing.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    //取消缺货
                } else {
                    // Clearing the mark resets realcount and state to 0 and posts (0, 0); no
                    // notifyDataSetChanged is called, so only the checkbox styling changes at
                    // once.
                    holder.taskQuehuoCb.setTextColor(mcontext.getResources().getColor(R.color.color_blue_128ae8));
                    holder.taskQuehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_blue);
                    holder.gouwulan.setEnabled(true);
                    mList.get(section).skuList.get(position).realcount = 0;
                    mList.get(section).skuList.get(position).state = 0;
                    EventBus.getDefault().post(new SkuOperationEvent(section, position, 0, 0));
                }
            }
        });

        // In plain mode the checkbox's new checked value becomes the state directly: checked gives
        // 1, unchecked 0, and the event carries count 0. setSkuState disables this box in state 2,
        // so a row in the basket cannot be overwritten here.
        holder.quehuo.setOnClickListener((v) -> {
            int ex = holder.quehuo.isChecked() ? 1 : 0;
            if (ex == 1) {
                DataStatisticsHelper.getInstance().onClickEvent(mcontext, "clk_mode1_mark_stockout");
            }
            mList.get(section).skuList.get(position).state = ex;

            EventBus.getDefault().post(new SkuOperationEvent(section, position, ex, 0));
        });

        // The hint overlay repeats the required count at 1.2 size while isShowHintView is set; a
        // tap on it or the timer's onFinish clears the flag and rebuilds the list.
        if(mList.get(section).skuList.get(position).isShowHintView) {
            holder.hintRL.setVisibility(View.VISIBLE);
            holder.hintGoodsCount.setText(CommonUtils.getSpannableString(countStr, 1.2f));
        } else {
            holder.hintRL.setVisibility(View.GONE);
        }

        holder.hintRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mList.get(section).skuList.get(position).isShowHintView = false;
                notifyDataSetChanged();
            }
        });

        //放入购物篮
        holder.gouwulan.setOnClickListener((v) -> {
            // Reads the live state, so the outcome depends on what earlier clicks or events wrote,
            // not on the snapshot from bind time.
            final int currentState = mList.get(section).skuList.get(position).state;
            if (currentState == 0) {
                // Type mode 3 with scan mode 1 and a non-empty UPC opens the PDA or camera scanner
                // and leaves the state untouched; without scanning it marks the row done with
                // realcount equal to skuCount and posts that count.
                if (CommonUtils.getTypeMode() == 3) {
                    if (CommonUtils.getScanMode() == 1
                            && !TextUtils.isEmpty(mList.get(section).skuList.get(position).upcCode)) {
                        //扫码模式
                        Intent intent = CommonUtils.isPdaDevices() ? new Intent(mcontext, PickPdaScanActivity.class) : new Intent(mcontext, CaptureActivity.class);
                        // The scanner receives originFlag 3, section, position, the UPC and, in
                        // type mode 3 only, skuCount.
                        intent.putExtra("originFlag", 3);
                        intent.putExtra("section", section);
                        intent.putExtra("position", position);
                        intent.putExtra("pickUpc", mList.get(section).skuList.get(position).upcCode);
                        intent.putExtra("skuCount", mList.get(section).skuList.get(position).skuCount);
                        mcontext.startActivity(intent);
                    } else {//非扫码模式
                        // The non-scan path of type mode 3 sets realcount to the full skuCount
                        // before posting, unlike the other modes, which post a count of 0.
                        mList.get(section).skuList.get(position).state = 2;
                        mList.get(section).skuList.get(position).realcount = mList.get(section).skuList.get(position).skuCount;
                        EventBus.getDefault().post(new SkuOperationEvent(section, position, 2, mList.get(section).skuList.get(position).skuCount));
                    }
                } else {
                    // In other type modes the non-scan path marks state 2 but leaves realcount as
                    // it is and posts count 0.
                    if (CommonUtils.getScanMode() == 1
                            && !TextUtils.isEmpty(mList.get(section).skuList.get(position).upcCode)) {
                        //扫码模式
                        Intent intent = CommonUtils.isPdaDevices() ? new Intent(mcontext, PickPdaScanActivity.class) : new Intent(mcontext, CaptureActivity.class);
                        intent.putExtra("originFlag", 3);
                        intent.putExtra("section", section);
                        intent.putExtra("position", position);
                        intent.putExtra("pickUpc", mList.get(section).skuList.get(position).upcCode);
                        mcontext.startActivity(intent);
                    } else {//非扫码模式
                        // Only rows needing more than one unit show the hint and play the sound; a
                        // single-unit row just clears any hint.
                        if (mList.get(section).skuList.get(position).skuCount > 1) {
                            mList.get(section).skuList.get(position).isShowHintView = true;
                            // The key is the identity hashCode of this row's hintRL; since rows
                            // are re-inflated on each bind, a second click after a rebuild usually
                            // finds no timer and creates a new one.
                            CountDownTimer cdt = countDownTimerList.get(holder.hintRL.hashCode());
                            if (cdt == null) {
                                // Finishes after about 1000 ms; the 500 ms ticks are ignored, and
                                // onFinish rebuilds the list only if the hint is still showing.
                                cdt = new CountDownTimer(1000, 500) {
                                    @Override
                                    public void onTick(long l) {
                                    }
                                    @Override
                                    public void onFinish() {
                                        // The closure holds this row's section and position, so if
                                        // mList changed meanwhile it clears the flag of whatever
                                        // Sku now sits at those indices.
                                        if(mList.get(section).skuList.get(position).isShowHintView) {
                                            mList.get(section).skuList.get(position).isShowHintView = false;
                                            notifyDataSetChanged();
                                        }
                                    }
                                }.start();
                                countDownTimerList.put(holder.hintRL.hashCode(), cdt);
                            }else {
                                cdt.start();
                            }
                            MediaPlayerUtils.getInstanse().playInterruptible(36);
                        } else {
                            mList.get(section).skuList.get(position).isShowHintView = false;
                        }
                        // The rebuild is requested before state is set to 2, which still lands
                        // because the layout pass comes later.
                        notifyDataSetChanged();
                        mList.get(section).skuList.get(position).state = 2;
                        EventBus.getDefault().post(new SkuOperationEvent(section, position, 2, 0));
                    }
                }
                //取消放入购物篮
            } else if (currentState == 2) {
                // Tapping a row already in the basket clears it back to realcount 0 and state 0
                // and posts (0, 0).
                mList.get(section).skuList.get(position).realcount = 0;
                mList.get(section).skuList.get(position).state = 0;
                EventBus.getDefault().post(new SkuOperationEvent(section, position, 0, 0));
            }else if(currentState == 1&&CommonUtils.getTypeMode()==3){
                //取消缺货
                holder.taskQuehuoCb.setTextColor(mcontext.getResources().getColor(R.color.color_blue_128ae8));
                // Only in type mode 3 does a state-1 click clear the out-of-stock mark; in other
                // modes a state-1 click does nothing.
                holder.taskQuehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_blue);
                holder.gouwulan.setEnabled(true);
                holder.taskQuehuoCb.setChecked(false);
                mList.get(section).skuList.get(position).realcount = 0;
                mList.get(section).skuList.get(position).state = 0;
                EventBus.getDefault().post(new SkuOperationEvent(section, position, 0, 0));
            }
        });

        // Shows up to two order lines; with three or more, the flag appears and showmore opens a
        // dialog with the whole Sku.
        ArrayList<OrderBoughtAmount> sorderBoughtCount = mList.get(section).skuList.get(position).orderBoughtList;
        if (sorderBoughtCount != null && sorderBoughtCount.size() > 0) {
            int size = sorderBoughtCount.size();
            if (size == 1) {
                final OrderBoughtAmount mOrder = sorderBoughtCount.get(0);
                // Each line reads "#sOrderId × skuCount" and gray starts at "×", e.g. "#123 × 2"
                // has "×" at index 5, so "× 2" is grayed.
                String sorderId = "#" + mOrder.sOrderId + " × " + mOrder.skuCount;
                int pos = sorderId.indexOf("×");
                holder.sorder1.setText(CommonUtils.getTextColor(sorderId, pos, sorderId.length(), mcontext.getResources().getColor(R.color.txt_color_gray)));
                SourceTitle sourceTitle = mOrder.sourceTitle;
                if (sourceTitle != null) {
                    holder.sorder1ChannelTV.setVisibility(View.VISIBLE);
                    // A channel tag is drawn only when the order carries a SourceTitle, using its
                    // abbreviation and colours at size 9.
                    CommonUtils.setThirdTip(holder.sorder1ChannelTV, sourceTitle.channelAbbreviationName,sourceTitle.backgroundColor,sourceTitle.textColor,9);
                } else {
                    holder.sorder1ChannelTV.setVisibility(View.GONE);
                }
                holder.sorder1LL.setVisibility(View.VISIBLE);
                holder.sorder2LL.setVisibility(View.GONE);
                holder.showflag.setVisibility(View.GONE);
                // Removing the listener keeps showmore from opening the dialog when there are no
                // extra orders to list.
                holder.showmore.setOnClickListener(null);

            } else if (size == 2) {
                final OrderBoughtAmount mOrder1 = sorderBoughtCount.get(0);
                String sorderId1 = "#" + mOrder1.sOrderId + " × " + mOrder1.skuCount;
                int pos1 = sorderId1.indexOf("×");
                holder.sorder1.setText(CommonUtils.getTextColor(sorderId1, pos1, sorderId1.length(), mcontext.getResources().getColor(R.color.txt_color_gray)));
                SourceTitle sourceTitle = mOrder1.sourceTitle;
                if (sourceTitle != null) {
                    holder.sorder1ChannelTV.setVisibility(View.VISIBLE);
                    CommonUtils.setThirdTip(holder.sorder1ChannelTV, sourceTitle.channelAbbreviationName,sourceTitle.backgroundColor,sourceTitle.textColor,9);
                } else {
                    holder.sorder1ChannelTV.setVisibility(View.GONE);
                }
                final OrderBoughtAmount mOrder2 = sorderBoughtCount.get(1);
                String sorderId2 = "#" + mOrder2.sOrderId + " × " + mOrder2.skuCount;
                int pos2 = sorderId2.indexOf("×");
                holder.sorder2.setText(CommonUtils.getTextColor(sorderId2, pos2, sorderId2.length(), mcontext.getResources().getColor(R.color.txt_color_gray)));
                sourceTitle = mOrder2.sourceTitle;
                if (sourceTitle != null) {
                    holder.sorder2ChannelTV.setVisibility(View.VISIBLE);
                    CommonUtils.setThirdTip(holder.sorder2ChannelTV, sourceTitle.channelAbbreviationName,sourceTitle.backgroundColor,sourceTitle.textColor,9);
                } else {
                    holder.sorder2ChannelTV.setVisibility(View.GONE);
                }
                holder.sorder1LL.setVisibility(View.VISIBLE);
                holder.sorder2LL.setVisibility(View.VISIBLE);
                holder.showflag.setVisibility(View.GONE);
                holder.showmore.setOnClickListener(null);
            } else {
                final OrderBoughtAmount mOrder1 = sorderBoughtCount.get(0);
                String sorderId1 = "#" + mOrder1.sOrderId + " × " + mOrder1.skuCount;
                int pos1 = sorderId1.indexOf("×");
                holder.sorder1.setText(CommonUtils.getTextColor(sorderId1, pos1, sorderId1.length(), mcontext.getResources().getColor(R.color.txt_color_gray)));
                SourceTitle sourceTitle = mOrder1.sourceTitle;
                if (sourceTitle != null) {
                    holder.sorder1ChannelTV.setVisibility(View.VISIBLE);
                    CommonUtils.setThirdTip(holder.sorder1ChannelTV, sourceTitle.channelAbbreviationName,sourceTitle.backgroundColor,sourceTitle.textColor,9);
                } else {
                    holder.sorder1ChannelTV.setVisibility(View.GONE);
                }
                final OrderBoughtAmount mOrder2 = sorderBoughtCount.get(1);
                String sorderId2 = "#" + mOrder2.sOrderId + " × " + mOrder2.skuCount;
                int pos2 = sorderId2.indexOf("×");
                holder.sorder2.setText(CommonUtils.getTextColor(sorderId2, pos2, sorderId2.length(), mcontext.getResources().getColor(R.color.txt_color_gray)));
                sourceTitle = mOrder2.sourceTitle;
                if (sourceTitle != null) {
                    holder.sorder2ChannelTV.setVisibility(View.VISIBLE);
                    CommonUtils.setThirdTip(holder.sorder2ChannelTV, sourceTitle.channelAbbreviationName,sourceTitle.backgroundColor,sourceTitle.textColor,9);
                } else {
                    holder.sorder2ChannelTV.setVisibility(View.GONE);
                }
                holder.sorder1LL.setVisibility(View.VISIBLE);
                holder.sorder2LL.setVisibility(View.VISIBLE);
                holder.showflag.setVisibility(View.VISIBLE);
                holder.showmore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSorderDialog(mList.get(section).skuList.get(position));
                    }
                });

            }
        } else {
            // showmore is made GONE only here; in the other branches it keeps the visibility it
            // has in the freshly inflated layout.
            holder.sorder1LL.setVisibility(View.GONE);
            holder.sorder2LL.setVisibility(View.GONE);
            holder.showmore.setVisibility(View.GONE);
        }

        // isMark equal to 1 shows the cangFlag icon; any other value hides it.
        if (mList.get(section).skuList.get(position).isMark == 1) {
            holder.cangFlag.setVisibility(View.VISIBLE);
        } else {
            holder.cangFlag.setVisibility(View.GONE);
        }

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

        return view;
    }

    /**
     * Returns 1 when the database has at least one StoreFlagOperationT for this skuId and 0 when
     * the result is null or empty; the local mList hides the adapter field.
     */
    private int getStoreFlag(String skuId) {
        List<StoreFlagOperationT> mList = DBHelper.getInstance(mcontext).getStoreFlagOperationTBySKUID(skuId);
        int cangFlag = 0;
        if (mList != null && mList.size() > 0) {
            cangFlag = 1;
        }
        return cangFlag;
    }

    /**
     * Sets the row to state 1 without posting an event or calling notifyDataSetChanged, so the
     * caller has to refresh the list.
     */
    public void autoChangeOperation(int section, int position) {
        if (mList.get(section).skuList.get(position).state != 1) {
            mList.get(section).skuList.get(position).state = 1;
        }
    }

    /**
     * A single SorderDialog is created on first use and then reused, with setData swapping in the
     * new Sku before each show.
     */
    private SorderDialog dialog;

    private void showSorderDialog(Sku sku) {
        if (dialog == null) {
            dialog = new SorderDialog(mcontext, sku);
        } else {
            dialog.setData(sku);
        }
        dialog.show();
    }

    /**
     * Headers are inflated fresh each call as well, so default visibilities from the layout apply
     * wherever this method does not set them.
     */
    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {

        View view = null;
        PickFatherHolder holder = null;

        // flag starts true only for a non-empty section and drops at the first row with realcount
        // 0 and state 0; an empty section, or one with any pending row, keeps its header.
        if(isHide){
            int length = mList.get(section).skuList.size();
            boolean flag = length > 0;
            for(int i = 0; i < length; i++){
                if(mList.get(section).skuList.get(i).realcount == 0 && mList.get(section).skuList.get(i).state == 0){
                    // 存在待拣的商品，就不隐藏
                    flag = false;
                    break;
                }
            }
            if(flag){
                // 没有待拣的商品，就隐藏
                return inflater.inflate(R.layout.item_test_null, parent, false);
            }
        }

        view = inflater.inflate(R.layout.layout_category_right_header, parent, false);
        holder = new PickFatherHolder(view);
        view.setTag(holder);
        if (mList != null) {
            SkuCategory skuCategory = mList.get(section);
            if (skuCategory != null) {

                if (!TextUtils.isEmpty(skuCategory.categoryName)) {
                    holder.categoryName.setText(skuCategory.categoryName);
                }
                if (skuCategory.skuList != null) {
                    // The count shows the size of the whole skuList, including rows hidden in hide
                    // mode.
                    String tip = String.format(mcontext.getString(R.string.category_count_tip_1), skuCategory.skuList.size());
                    holder.categoryCount.setText(tip);
                }
                // 标记残
                if ("9999".equals(skuCategory.categoryId)) {
                    // The category whose id is the string "9999" gets the icon and the gray-blue
                    // background.
                    holder.pickCangIcon.setVisibility(View.VISIBLE);
                    holder.pickCangIcon.setImageResource(R.mipmap.ic_pick_cang);
                    holder.bgLayout.setBackgroundColor(ContextCompat.getColor(SSApplication.getInstance(),R.color.color_gray_blue));
                } else {

                    holder.pickCangIcon.setVisibility(View.GONE);
                    holder.pickCangIcon.setImageDrawable(null);
                    holder.bgLayout.setBackgroundColor(ContextCompat.getColor(SSApplication.getInstance(),R.color.bg_color));
                    // A header that follows a "9999" section shows the divider icon; the section
                    // check skips index 0, which has no predecessor.
                    if ((section - 1) >= 0) {
                        SkuCategory skuCategoryLast = mList.get(section - 1);
                        if (skuCategoryLast != null && "9999".equals(skuCategoryLast.categoryId)) {
                            holder.pickCangFgxIcon.setVisibility(View.VISIBLE);
                            holder.pickCangFgxIcon.setImageResource(R.mipmap.ic_pick_fgx);
                        }
                    }
                }

            }
        }

        return view;
    }

    /**
     * Holds the header views found once per inflated header layout.
     */
    class PickFatherHolder {
        TextView categoryName;
        TextView categoryCount;
        ImageView pickCangFgxIcon;
        ImageView pickCangIcon;
        View bgLayout;

        public PickFatherHolder(View v) {
            categoryName = (TextView) v.findViewById(R.id.categoryName);
            categoryCount = (TextView) v.findViewById(R.id.categoryCount);
            pickCangFgxIcon = v.findViewById(R.id.pickCangFgxIcon);
            pickCangIcon = v.findViewById(R.id.pickCangIcon);
            bgLayout = v.findViewById(R.id.bgLayout);
        }
    }

    /**
     * Holds the row's views; the listeners in getItemView capture it to restyle this row in place.
     */
    class PickSonHolder {
        ImageView icon;
        TextView skuName;

        TextView skuPrice;
        TextView skuNo;
        TextView skuCount;

        CheckBox quehuo;
        Button gouwulan;
        ImageView state;
        TextView skuNoInfo;
        ImageView cangFlag;
        TextView sorder1;
        TextView sorder1ChannelTV;
        TextView sorder2;
        TextView sorder2ChannelTV;
        LinearLayout sorder1LL;
        LinearLayout sorder2LL;
        LinearLayout showmore;
        ImageView showflag;
        TextView quehuolb;
        TextView storeAreaIdTv;
        TextView giftGoodCount;
        TextView pickedNumTv;
        CheckBox taskQuehuoCb;
        ItemContainer itemcontainer;
        TextView stockNum;

        RelativeLayout goodsLeftLayout;
        RelativeLayout goodsRightLayout;

        RelativeLayout hintRL;
        TextView hintGoodsCount;
    }

    /**
     * Checked and red only for state 1; states 0 and 2 get the blue unchecked look.
     */
    private void setCheckState(PickSonHolder holder, int state) {
        if (state != 1) {
            holder.quehuo.setTextColor(mcontext.getResources().getColor(R.color.color_blue_128ae8));
            holder.quehuo.setBackgroundResource(R.drawable.bg_quehuo_task_blue);
            holder.quehuo.setChecked(false);
        } else {
            holder.quehuo.setTextColor(mcontext.getResources().getColor(R.color.txt_color_ff5757));
            holder.quehuo.setBackgroundResource(R.drawable.bg_quehuo_task_red);
            holder.quehuo.setChecked(true);
        }
    }

    /**
     * State 1 masks the icon, shows the out-of-stock label and disables the button; state 2 shows
     * the done flag with the green cancel text and disables quehuo; any other value is the pending
     * look with both enabled.
     */
    private void setSkuState(PickSonHolder holder, int state, int skuCount) {
        switch (state) {
            case 1://缺货
                holder.state.setVisibility(View.GONE);
                holder.quehuolb.setVisibility(View.VISIBLE);
                holder.icon.setColorFilter(Color.parseColor("#77000000"));//图片蒙层
                holder.gouwulan.setBackgroundResource(R.drawable.bg_gray_gradient_corners);
                holder.gouwulan.setText(mcontext.getString(R.string.biaojijianwan) + "(" + skuCount + "件)");
                holder.gouwulan.setTextColor(mcontext.getResources().getColor(R.color.white));
                holder.gouwulan.setEnabled(false);
                holder.quehuo.setEnabled(true);
                break;
            case 2://放入购物篮
                holder.state.setVisibility(View.VISIBLE);
                holder.quehuolb.setVisibility(View.GONE);
                holder.icon.setColorFilter(null);//取消蒙层
                holder.gouwulan.setBackgroundResource(R.drawable.bg_green_gradient_corners);
                holder.gouwulan.setText(mcontext.getString(R.string.quxiaobiaoji));
                holder.gouwulan.setTextColor(mcontext.getResources().getColor(R.color.white));
                holder.gouwulan.setEnabled(true);
                holder.quehuo.setEnabled(false);
                break;
            default:
                holder.state.setVisibility(View.GONE);
                holder.quehuolb.setVisibility(View.GONE);
                holder.icon.setColorFilter(null);
                holder.gouwulan.setBackgroundResource(R.drawable.bg_blue_gradient_corners);
                holder.gouwulan.setText(mcontext.getString(R.string.biaojijianwan) + "(" + skuCount + "件)");
                holder.gouwulan.setTextColor(mcontext.getResources().getColor(R.color.white));
                holder.gouwulan.setEnabled(true);
                holder.quehuo.setEnabled(true);
                break;
        }
    }

    /**
     * Holds the Sku bound by the most recent getItemView call.
     */
    Sku sku;


}
