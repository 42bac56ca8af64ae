/*
 * Binds a list of SkuCategory groups to a sectioned list with pinned headers: each category
 * becomes a section whose header shows its name and item count, and each of its Sku entries
 * becomes a row. A row shows the product's name, price, location, UPC or SKU code, stock levels,
 * promotion icon, gift sub-list and pick-state markers. Tapping the icon opens a large-image
 * screen, and long-pressing the icon or either half of the row posts a PickDetailLongClickEvent
 * with the SKU id on the default EventBus. The adapter keeps the caller's list by reference, so
 * changes made to it, including those from autoChangeOperation, appear the next time a row is
 * bound. pageType decides which field drives the out-of-stock marker.
 */
package cn.rallevex.scaffold.pickmode5.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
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
import cn.rallevex.scaffold.entity.Sku;
import cn.rallevex.scaffold.entity.SkuCategory;
import cn.rallevex.scaffold.entity.StoreFlagOperationT;
import cn.rallevex.scaffold.listener.PickDetailLongClickEvent;
import cn.rallevex.scaffold.pickorder.pinnedheaderlistview.SectionedBaseAdapter;
import cn.rallevex.scaffold.pickorderstore.adapter.GiftGoodsAdapter;
import cn.rallevex.scaffold.widget.MyListView;
import cn.rallevex.scaffold.widget.SorderDialog;

import com.jd.appbase.imageloader.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MultitaskSingleNewAdapter extends SectionedBaseAdapter {

    private LayoutInflater inflater;

    Context mcontext;
    /**
     * Holds the Sku most recently bound by getItemView; the click listeners read the item again
     * from mList instead of relying on this field.
     */
    Sku sku;


    /**
     * Kept by reference, not copied, so the adapter and its creator share one list; a null list
     * makes every count zero and getItem return null.
     */
    private ArrayList<SkuCategory> mList;
    /**
     * Passed on to each GiftGoodsAdapter. A value of 1 makes the out-of-stock marker follow
     * Sku.lackProduct; any other value makes it follow Sku.state.
     */
    int pageType;

    /**
     * Created lazily by showSorderDialog and reused afterwards.
     */
    private SorderDialog dialog;


    public MultitaskSingleNewAdapter(Context context, ArrayList<SkuCategory> list, int pageType) {
        super();
        this.mcontext = context;
        this.mList = list;
        this.inflater = LayoutInflater.from(context);
        this.pageType = pageType;
    }

    @Override
    public Object getItem(int section, int position) {
        if (mList == null) {
            return null;
        }
        // Indexes without bounds checks, so section and position must come from the counts
        // reported below.
        return mList.get(section).skuList.get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        // Only the position within the section is used, so rows at the same position in different
        // sections share an id.
        return position;
    }

    @Override
    public int getSectionCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getCountForSection(int section) {
        return (mList == null ? 0 : mList.get(section).skuList.size());

    }

    @Override
    public View getItemView(final int section, final int position, View convertView,
                            ViewGroup parent) {
        PickSonHolder holder = null;
        // A new row is inflated and its child views are looked up once, then cached in the tag;
        // recycled rows reuse that holder and skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_multitask_detail_all, parent, false);
            holder = new PickSonHolder();
            holder.icon = convertView.findViewById(R.id.goods_icon);
            holder.skuName = convertView.findViewById(R.id.goods_name);
            holder.skuPrice = convertView.findViewById(R.id.goods_price);
            holder.skuNo = convertView.findViewById(R.id.upc_no);
            holder.skuCount = convertView.findViewById(R.id.goods_count);
            holder.quehuo = convertView.findViewById(R.id.check_quehuo);
            holder.gouwulan = convertView.findViewById(R.id.btn_fangru);

            holder.state = convertView.findViewById(R.id.goods_complete_flag);
            holder.cangFlag = convertView.findViewById(R.id.fs_flag);

            holder.sorder1 = convertView.findViewById(R.id.sorder1);
            holder.sorder2 = convertView.findViewById(R.id.sorder2);
            holder.showmore = convertView.findViewById(R.id.showmore_btn);
            holder.showflag = convertView.findViewById(R.id.show_flag);
            holder.quehuolb = convertView.findViewById(R.id.quehuoflag);
            holder.storeAreaIdTv = convertView.findViewById(R.id.storeAreaIdTv);
            holder.pickedNumTv = convertView.findViewById(R.id.pickedNumTv);
            holder.taskQuehuoCb = convertView.findViewById(R.id.taskQuehuoCb);

            holder.stockNum = convertView.findViewById(R.id.stockNum);
            holder.goodsLeftLayout = convertView.findViewById(R.id.goodsLeftLayout);
            holder.goodsRightLayout = convertView.findViewById(R.id.goodsRightLayout);
            holder.giftGoodsLV = convertView.findViewById(R.id.giftGoodsLV);
            holder.goodsGiftTypeIV = convertView.findViewById(R.id.goodsGiftTypeIV);

            convertView.setTag(holder);
        } else {
            holder = (PickSonHolder) convertView.getTag();
        }

        // Every setter below runs on each bind, because a recycled row still carries the previous
        // item's text and visibility.
        sku = mList.get(section).skuList.get(position);
        holder.skuName.setText(sku.skuName);
        // The stored price is divided by 100 and shown with two decimals; for example 1999 becomes
        // "¥ 19.99".
        String priceString = "¥ ";
        // 价格分--->元
        priceString += String.format("%.2f", (Double.valueOf(sku.skuPrice) / 100));

        holder.skuPrice.setText(priceString);
        // Picks the location label from the two fields: only storageName, only storeAreaId,
        // neither (empty text), or both joined as "storageName : storeAreaId".
        if (TextUtils.isEmpty(sku.storeAreaId) && !TextUtils.isEmpty(sku.storageName)) {
            holder.storeAreaIdTv.setText(sku.storageName);
        } else if (!TextUtils.isEmpty(sku.storeAreaId) && TextUtils.isEmpty(sku.storageName)) {
            holder.storeAreaIdTv.setText(sku.storeAreaId);
        } else if (TextUtils.isEmpty(sku.storeAreaId) && TextUtils.isEmpty(sku.storageName)) {
            holder.storeAreaIdTv.setText("");
        } else {
            holder.storeAreaIdTv.setText(sku.storageName + " : " + sku.storeAreaId);
        }
        StringBuilder upcTemp = null;
        if (!TextUtils.isEmpty(sku.upcCode)) {
            upcTemp = new StringBuilder(sku.upcCode);
        } else {
            upcTemp = new StringBuilder(sku.skuId);
        }
        // Puts a line break before the last four characters so they sit on their own line. For
        // example "6901234567892" (13 chars) gets the break at index 9 and reads
        // "690123456\n7892"; a code of four characters or fewer gets the break at index 0.
        upcTemp = upcTemp.insert(upcTemp.length() <= 4 ? 0 : upcTemp.length() - 4, "\n");
        String upcNoString = upcTemp.toString();
        if (!TextUtils.isEmpty(upcNoString)) {
            // Enlarges the last four characters by 1.2 and colours them red. The string is already
            // one character longer here, so in the 14-char example the range 10 to 14 covers
            // "7892".
            holder.skuNo.setText(CommonUtils.getTextColorSize(upcNoString,
                    upcNoString.length() <= 4 ? 0 : upcNoString.length() - 4, upcNoString.length(),
                    mcontext.getResources().getColor(R.color.txt_color_red), 1.2f));
            holder.skuNo.setVisibility(View.VISIBLE);
        } else {
            holder.skuNo.setVisibility(View.GONE);
        }

        // Visibility is reset first, because a recycled row may have hidden the view for an
        // earlier item that had no stock data.
        holder.stockNum.setVisibility(View.VISIBLE);
        if (sku.pickingAreaStockCount == null && sku.storeStockCount == null) {
            holder.stockNum.setVisibility(View.GONE);
        } else {
            if (sku.pickingAreaStockCount == null && sku.storeStockCount != null) {
                holder.stockNum.setText("库存: 卖场 " + sku.storeStockCount);
            } else if (sku.pickingAreaStockCount != null && sku.storeStockCount == null) {
                // A picking-area count below 3 is coloured red. Index 8 is where the number starts
                // after the eight-character prefix "库存: 拣货区 ", so for a count of 2 only "2" is
                // highlighted.
                if (sku.pickingAreaStockCount < 3) {
                    String pickStockString = "库存: 拣货区 " + sku.pickingAreaStockCount;
                    holder.stockNum.setText(CommonUtils
                            .getTextColorSize(pickStockString, 8, pickStockString.length(),
                                    mcontext.getResources().getColor(R.color.txt_color_red), 1.1f));

                } else {
                    holder.stockNum.setText("库存: 拣货区 " + sku.pickingAreaStockCount);
                }
            } else if (sku.pickingAreaStockCount != null && sku.storeStockCount != null) {
                if (sku.pickingAreaStockCount < 3) {
                    // 库存：卖场 * | 拣货区 *
                    int _qty = String.valueOf(sku.pickingAreaStockCount).length();
                    // With both counts present, the picking-area number sits at the end of the
                    // string, so the highlight covers its last _qty characters; for a count of 12,
                    // _qty is 2 and only "12" turns red.
                    String pickStockString =
                            "库存: 卖场 " + sku.storeStockCount + " | 拣货区 " + sku.pickingAreaStockCount;
                    holder.stockNum.setText(CommonUtils.getTextColorSize(pickStockString,
                            pickStockString.length() - _qty, pickStockString.length(),
                            mcontext.getResources().getColor(R.color.txt_color_red), 1.1f));
                } else {
                    holder.stockNum.setText(
                            "库存: 卖场 " + sku.storeStockCount + " | 拣货区 " + sku.pickingAreaStockCount);
                }

            }
        }

        // A new GiftGoodsAdapter is built on every bind for the item's slave SKUs, so the nested
        // list always shows the current row's gifts.
        if (mList.get(section).skuList.get(position).slaveSkuList != null
                && mList.get(section).skuList.get(position).slaveSkuList.size() > 0) {
            holder.giftGoodsLV.setVisibility(View.VISIBLE);
            ArrayList<Sku> slaveSkuList = mList.get(section).skuList.get(position).slaveSkuList;
            GiftGoodsAdapter mAdapter = new GiftGoodsAdapter(mcontext, slaveSkuList, pageType);
            holder.giftGoodsLV.setAdapter(mAdapter);
        } else {
            holder.giftGoodsLV.setVisibility(View.GONE);
        }



        // Maps each known promotionType code to an icon resource; empty or unrecognised codes hide
        // the icon.
        if (TextUtils.isEmpty(sku.promotionType)) {
            holder.goodsGiftTypeIV.setVisibility(View.GONE);
        } else {
            holder.goodsGiftTypeIV.setVisibility(View.VISIBLE);
            if ("1101".equals(sku.promotionType)) {
                holder.goodsGiftTypeIV.setImageResource(R.mipmap.ic_buy_gift);
            } else if ("1102".equals(sku.promotionType)) {
                holder.goodsGiftTypeIV.setImageResource(R.mipmap.ic_full_gift);
            } else if ("1103".equals(sku.promotionType)
                    || "1104".equals(sku.promotionType)
                    || "1105".equals(sku.promotionType)) {
                holder.goodsGiftTypeIV.setImageResource(R.mipmap.ic_gift);
            } else {
                holder.goodsGiftTypeIV.setVisibility(View.GONE);
            }
        }

        // 设置商品缺货、数量、状态、进行中标识
        CharSequence countString = String.format(mcontext.getString(R.string.count_tip_2),
                mList.get(section).skuList.get(position).skuCount);
        holder.skuCount.setText(CommonUtils.getSpannableString(countString.toString(), 1.5f));
        // A count of zero is shown in black and any other count in red; the count text itself is
        // enlarged by 1.5.
        if (sku.skuCount == 0) {
            holder.skuCount.setTextColor(ContextCompat.getColor(mcontext, R.color.black));
        } else {
            holder.skuCount.setTextColor(ContextCompat.getColor(mcontext, R.color.txt_color_red));
        }
        GlideImageLoader.getInstance().displayImage(mList.get(section).skuList.get(position).getIconUrl(),
                R.mipmap.ic_default_goods_img, holder.icon, 10);
        // Listeners are replaced on every bind, and each captures the current section and
        // position, so a recycled row never acts on the item it showed before.
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sku sku = mList.get(section).skuList.get(position);
                Intent intent = new Intent(mcontext, LargeImgUpcShowActivity.class);
                intent.putExtra("Sku", sku);
                mcontext.startActivity(intent);
            }
        });

        // Returning true consumes the long press, so the click handler that opens the large image
        // does not also run.
        holder.icon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                EventBus.getDefault().post(new PickDetailLongClickEvent(mList.get(section).skuList.get(position).skuId));
                return true;
            }
        });

        // These controls are hidden on every row in this adapter, whatever the item's state.
        holder.gouwulan.setVisibility(View.GONE);
        holder.quehuo.setVisibility(View.GONE);
        holder.taskQuehuoCb.setVisibility(View.GONE);
        holder.showmore.setVisibility(View.GONE);

        int state = sku.state;
        holder.quehuo.setVisibility(View.GONE);
        // With pageType 1, lackProduct == 1 dims the icon with a translucent black filter and
        // shows the out-of-stock label; with other page types, setSkuQHState makes the same choice
        // from state == 1.
        if (this.pageType == 1) {
            if (mList.get(section).skuList.get(position).lackProduct == 1) {
                holder.quehuolb.setVisibility(View.VISIBLE);
                holder.icon.setColorFilter(Color.parseColor("#77000000"));
            } else {
                holder.quehuolb.setVisibility(View.GONE);
                holder.icon.setColorFilter(Color.parseColor("#00000000"));
            }
        } else {
            setSkuQHState(holder, state);
        }
        // Runs for every page type: a state of 2 shows the completion flag.
        setSkuFinishState(holder, state);

        holder.pickedNumTv.setVisibility(View.GONE);

        // An isMark value of 1 shows the fs_flag marker; any other value hides it.
        if (mList.get(section).skuList.get(position).isMark == 1) {
            holder.cangFlag.setVisibility(View.VISIBLE);
        } else {
            holder.cangFlag.setVisibility(View.GONE);
        }
        holder.goodsLeftLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                EventBus.getDefault().post(new PickDetailLongClickEvent(mList.get(section).skuList.get(position).skuId));
                return true;
            }
        });
        holder.goodsRightLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                EventBus.getDefault().post(new PickDetailLongClickEvent(mList.get(section).skuList.get(position).skuId));
                return true;
            }
        });
        return convertView;
    }

    /**
     * Returns 1 when the database holds at least one StoreFlagOperationT row for the SKU, and 0
     * for a null or empty result.
     */
    private int getStoreFlag(String skuId) {
        List<StoreFlagOperationT> flagList = DBHelper.getInstance(mcontext).getStoreFlagOperationTBySKUID(skuId);
        if (flagList != null && flagList.size() > 0) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * 将商品状态置为缺货
     *
     * @param section  分类下标
     * @param position 商品下标
     */

    public void autoChangeOperation(final int section, final int position) {
        // Sets only the model field and does not redraw; the row shows the out-of-stock marker
        // from setSkuQHState the next time it is bound and pageType is not 1.
        if (mList.get(section).skuList.get(position).state != 1) {
            mList.get(section).skuList.get(position).state = 1;
        }
    }

    /**
     * Reuses one dialog instance, replacing its Sku through setData instead of building a new
     * dialog on each call.
     */
    private void showSorderDialog(Sku sku) {
        if (dialog == null) {
            dialog = new SorderDialog(mcontext, sku);
        } else {
            dialog.setData(sku);
        }
        dialog.show();
    }

    /**
     * Only state 2 counts as finished; every other value hides the flag.
     */
    private void setSkuFinishState(PickSonHolder holder, int skuState) {
        if (skuState != 2) {
            holder.state.setVisibility(View.GONE);
        } else {
            holder.state.setVisibility(View.VISIBLE);
        }
    }

    /**
     * State 1 dims the icon and shows the out-of-stock label; any other state removes the filter
     * by passing null.
     */
    private void setSkuQHState(PickSonHolder holder, int skuState) {
        if (skuState != 1) {
            holder.quehuolb.setVisibility(View.GONE);
            holder.icon.setColorFilter(null);
        } else {
            holder.quehuolb.setVisibility(View.VISIBLE);
            holder.icon.setColorFilter(Color.parseColor("#77000000"));
        }
    }


    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        PickFatherHolder holder = null;
        if (convertView == null) {
            // Uses the same holder pattern as the item rows, caching the two header text views in
            // the tag.
            convertView = inflater.inflate(R.layout.layout_category_right_header, parent, false);
            holder = new PickFatherHolder();
            holder.categoryName = convertView.findViewById(R.id.categoryName);
            holder.categoryCount = convertView.findViewById(R.id.categoryCount);
            convertView.setTag(holder);
        } else {
            holder = (PickFatherHolder) convertView.getTag();
        }

        holder.categoryName.setText(mList.get(section).categoryName);
        // The count is the number of SKUs in the category, filled into the category_count_tip_1
        // format string.
        holder.categoryCount.setText(String.format(
                mcontext.getString(R.string.category_count_tip_1), mList.get(section).skuList.size()));
        return convertView;
    }

    /**
     * Caches a row's child views so that rebinding a recycled row does not search the view tree
     * again.
     */
    class PickSonHolder {
        ImageView icon;
        TextView skuName;
        TextView skuPrice;
        TextView skuNo;
        TextView skuCount;
        CheckBox quehuo;

        Button gouwulan;

        TextView sorder1;
        TextView sorder2;
        LinearLayout showmore;
        ImageView showflag;
        ImageView state;
        TextView quehuolb;
        //库存
        TextView stockNum;
        ImageView cangFlag;
        TextView storeAreaIdTv;
        TextView pickedNumTv;
        CheckBox taskQuehuoCb;
        // 多任务
        RelativeLayout goodsLeftLayout;
        // 多任务
        RelativeLayout goodsRightLayout;

        MyListView giftGoodsLV;
        ImageView goodsGiftTypeIV;
    }

    /**
     * Caches the two text views of a section header.
     */
    class PickFatherHolder { // 分类栏
        TextView categoryName;
        TextView categoryCount;
    }

}
