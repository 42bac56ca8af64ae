/*
 * Shows replenishment products grouped by department in an expandable list: each group is one
 * category entry, headed by its department name, whose productDTOList supplies the child rows.
 * getChildView fills a product row with its code, stock, sales, level badge and new-item marker.
 * It then wires three actions. When editing is enabled, a changed count is written into the row's
 * product and passed to the count listener. A click on the row passes the product to the click
 * listener. Ticking the out-of-stock box posts a BHDetailQHEvent carrying the group and child
 * positions on the default EventBus. The listener reads the product from the count view's tag,
 * because rows are recycled. The activity goes into a static weak reference that every view holder
 * uses to hide the soft keyboard.
 */
package cn.rallevex.stockmanager.replenishment;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.stockmanager.entity.ReplenishmentProductInfo;
import cn.rallevex.stockmanager.listener.BHDetailQHEvent;
import cn.rallevex.stockmanager.listener.MyListener;
import cn.rallevex.stockmanager.util.ViewUtil;
import cn.rallevex.stockmanager.widget.CountEditText;

import com.jd.appbase.imageloader.GlideImageLoader;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BHDetailAdapter_new extends BaseExpandableListAdapter {

    /**
     * One entry per group; a group's product rows come from its productDTOList, which may be null.
     */
    List<ReplenishmentProductCategoryDTO> detailList;
    /**
     * Overwritten on every child bind, so listeners must not read it later; they read the product
     * stored in the view tag instead.
     */
    ReplenishmentProductInfo myBean;
    ReplenishmentProductInfo myBeanTemp;
    MyListener myListener;
    /**
     * Called on every count change while editing is enabled, without a null check, so it must be
     * set before such rows are edited.
     */
    MyListener myListenerCount;
    private boolean canEdit = false;//是否可以编辑补货数量

    public void setMyListenerCount(MyListener myListenerCount) {
        this.myListenerCount = myListenerCount;
    }

    /**
     * Only rows bound after this call pick up the new mode; visible rows change once the list
     * redraws.
     */
    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public BHDetailAdapter_new(Activity context, List<ReplenishmentProductCategoryDTO> detailList, MyListener myListener) {
        this.detailList = detailList;
        this.myListener = myListener;
        // Writes the static reference shared by all instances, so the activity of the most
        // recently built adapter is the one the view holders use.
        mContextRef = new WeakReference<>(context);
    }

    @Override
    public int getGroupCount() {
        return detailList == null ? 0 : detailList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose product list is null reports zero children, so it shows as a header with
        // no rows.
        return detailList.get(groupPosition).productDTOList == null ? 0 : detailList.get(groupPosition).productDTOList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return detailList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return detailList.get(groupPosition).productDTOList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are bare positions, not tied to the data, so they cannot be stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        FatherViewHolder fatherViewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_bh_item_father, parent, false);
            fatherViewHolder = new FatherViewHolder(convertView);
            convertView.setTag(fatherViewHolder);
        } else {
            fatherViewHolder = (FatherViewHolder) convertView.getTag();
        }
        // The group header shows only the department text of its category entry.
        fatherViewHolder.startTv.setText(detailList.get(groupPosition).department);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        MyViewHolder myViewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.stock_item_bh_detail, parent, false);
            myViewHolder = new MyViewHolder(convertView);
            convertView.setTag(myViewHolder);
        } else {
            myViewHolder = (MyViewHolder) convertView.getTag();
        }

        myBean = detailList.get(groupPosition).productDTOList.get(childPosition);
        if (myBean != null) {

            if (!TextUtils.isEmpty(myBean.upc)) {
                // The label prefix is part of the highlighted string, so the range counts from the
                // end of the full label; for UPC 6901234567890 the label has 18 characters and the
                // range is 14 to 18, which covers "7890".
                String upcChange = "商品编码 " + myBean.upc;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    myViewHolder.upcCode.setText(CommonUtils.getTextColorSize(upcChange, upcChange.length() <= 4 ? 0 : upcChange.length() - 4, upcChange.length(), SSApplication.getInstance().getApplicationContext().getResources().getColor(com.jd.appbase.R.color.txt_color_red, null), 1.1f));
                } else {
                    myViewHolder.upcCode.setText(CommonUtils.getTextColorSize(upcChange, upcChange.length() <= 4 ? 0 : upcChange.length() - 4, upcChange.length(), SSApplication.getInstance().getApplicationContext().getResources().getColor(com.jd.appbase.R.color.txt_color_red), 1.1f));
                }
            } else {
                // Without a UPC the SKU id is shown in the same label and range format.
                String upcChange = "商品编码 " + myBean.skuId;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    myViewHolder.upcCode.setText(CommonUtils.getTextColorSize(upcChange, upcChange.length() <= 4 ? 0 : upcChange.length() - 4, upcChange.length(), SSApplication.getInstance().getApplicationContext().getResources().getColor(com.jd.appbase.R.color.txt_color_red, null), 1.1f));
                } else {
                    myViewHolder.upcCode.setText(CommonUtils.getTextColorSize(upcChange, upcChange.length() <= 4 ? 0 : upcChange.length() - 4, upcChange.length(), SSApplication.getInstance().getApplicationContext().getResources().getColor(com.jd.appbase.R.color.txt_color_red), 1.1f));
                }
            }
            myViewHolder.skuName.setText(myBean.skuName);
            // A missing storage location shows "无" instead of an empty value.
            myViewHolder.tvCell.setText("储位 " + (!TextUtils.isEmpty(myBean.cellCode) ? myBean.cellCode : "无"));
            myViewHolder.tvstockQty.setText("仓内现货 " + myBean.stockQty);
            myViewHolder.tvstockMarket.setText("门店现货 " + myBean.stockMarket);
            myViewHolder.yesterdayCountTV.setText("昨日销量 " + myBean.sale1);
            myViewHolder.sevenDayCountTV.setText("7日销量 " + myBean.sale7);
            myViewHolder.dueInCount.setText("建议数量 " + String.valueOf(myBean.suggestPurchaseQty));
            myViewHolder.goodsjb.setVisibility(View.VISIBLE);
            // Levels 10 through 60 map to badge images a through f; any other level hides the
            // badge, and the visibility is reset just above because rows are reused.
            if (myBean.skuLevel == 10) {
                myViewHolder.goodsjb.setImageResource(R.mipmap.icon_level_a);
            } else if (myBean.skuLevel == 20) {
                myViewHolder.goodsjb.setImageResource(R.mipmap.icon_level_b);
            } else if (myBean.skuLevel == 30) {
                myViewHolder.goodsjb.setImageResource(R.mipmap.icon_level_c);
            } else if (myBean.skuLevel == 40) {
                myViewHolder.goodsjb.setImageResource(R.mipmap.icon_level_d);
            } else if (myBean.skuLevel == 50) {
                myViewHolder.goodsjb.setImageResource(R.mipmap.icon_level_e);
            } else if (myBean.skuLevel == 60) {
                myViewHolder.goodsjb.setImageResource(R.mipmap.icon_level_f);
            } else {
                myViewHolder.goodsjb.setVisibility(View.GONE);
            }
            if (myBean.newProduct == 10) {
                myViewHolder.goodsstate.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.goodsstate.setVisibility(View.GONE);
            }

            // The product is tagged on the count view before the listeners are attached, so they
            // resolve the product this recycled row currently shows, not one bound to it earlier.
            myViewHolder.goodsCount.setTag(myBean);
            if (canEdit) {//可下发
                myViewHolder.goodsCount.setVisibility(View.VISIBLE);
                myViewHolder.buhuoshuliang.setText("补货数量");
                // The editor starts from the product's current due-in quantity, and the new value
                // goes back into that same object, so the caller's list holds the edited count.
                myViewHolder.goodsCount.setCount(myBean.dueInQty);
                final MyViewHolder finalMyViewHolder = myViewHolder;
                myViewHolder.goodsCount.setListener(count -> {
                    myBeanTemp = (ReplenishmentProductInfo) finalMyViewHolder.goodsCount.getTag();
                    // The new count is written to the tagged bean, and the callback is passed
                    // that same bean.
                    myBeanTemp.dueInQty = count;
                    myListenerCount.onHandle(myBeanTemp);
                });
            } else {//不可下发
                myViewHolder.goodsCount.setVisibility(View.GONE);
                // In read-only mode the quantity is shown as text, and the count editor is hidden.
                myViewHolder.buhuoshuliang.setText("补货数量 " + myBean.dueInQty + "         ");
            }
            final MyViewHolder finalMyViewHolder1 = myViewHolder;
            myViewHolder.constraintLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click listener does nothing when no listener was given to the
                    // constructor.
                    myBeanTemp = (ReplenishmentProductInfo) finalMyViewHolder1.goodsCount.getTag();
                    if (myListener != null) {
                        myListener.onHandle(myBeanTemp);
                    }
                }
            });

            GlideImageLoader.getInstance().displayImage(myBean.imgUrl, R.mipmap.goods_default, myViewHolder.goodsImg, 5);

            //缺货push
            myViewHolder.quehuoCB.setOnCheckedChangeListener(null);
            myViewHolder.quehuoCB.setChecked(myBean.markNoStock == 1);
            // A product already marked out of stock gets a ticked, disabled box, so the mark
            // cannot be cleared from this row.
            if (myBean.markNoStock == 1) {
                myViewHolder.quehuoCB.setEnabled(false);
            } else {
                myViewHolder.quehuoCB.setEnabled(true);
            }
            myViewHolder.quehuoCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    BHDetailQHEvent event;
                    // The event carries only the final positions captured at bind time, so the
                    // receiver must look the product up in the list and gets a different one if
                    // the list changed in between.
                    event = new BHDetailQHEvent(groupPosition, childPosition);
                    EventBus.getDefault().post(event);
                }
            });
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Looks up every child view once per inflated row; the constructor also hides the keyboard for
     * the count editor.
     */
    static final class MyViewHolder {
        ImageView goodsImg;
        ConstraintLayout constraintLayout;
        TextView skuName;
        TextView upcCode;
        ImageView goodsjb;//等级
        ImageView goodsstate;
        TextView dueInCount;
        TextView tvCell;
        TextView buhuoshuliang;
        TextView tvstockMarket;
        TextView tvstockQty;
        CountEditText goodsCount;
        TextView yesterdayCountTV;
        TextView sevenDayCountTV;
        CheckBox quehuoCB;

        public MyViewHolder(View view) {
            goodsImg = (ImageView) view.findViewById(R.id.goodsImg);
            constraintLayout = (ConstraintLayout) view.findViewById(R.id.constraintLayout);
            skuName = (TextView) view.findViewById(R.id.skuNameTv);
            upcCode = (TextView) view.findViewById(R.id.upcCodeTv);
            goodsjb = (ImageView) view.findViewById(R.id.goodsjb);
            goodsstate = (ImageView) view.findViewById(R.id.goodsstate);
            dueInCount = (TextView) view.findViewById(R.id.dueInCountTv);
            tvCell = (TextView) view.findViewById(R.id.tvCell);
            buhuoshuliang = (TextView) view.findViewById(R.id.buhuoshuliang);
            tvstockMarket = (TextView) view.findViewById(R.id.tvstockMarket);
            tvstockQty = (TextView) view.findViewById(R.id.tvstockQty);
            goodsCount = (CountEditText) view.findViewById(R.id.goodsCount);
            yesterdayCountTV = (TextView) view.findViewById(R.id.yesterdayCountTV);
            sevenDayCountTV = (TextView) view.findViewById(R.id.sevenDayCountTV);
            quehuoCB = (CheckBox) view.findViewById(R.id.quehuoCB);
            // The reference is set in the adapter constructor before any row is built, but it is
            // weak, so once the activity is collected the keyboard step is skipped.
            if (mContextRef != null && mContextRef.get() != null) {
                ViewUtil.hideSoftInput(mContextRef.get(), goodsCount.getEditText());//隐藏输入法，但是光标还在
            }
        }
    }

    /**
     * Static so that the static holder classes can reach it; being weak, it does not keep the
     * activity alive.
     */
    private static WeakReference<Activity> mContextRef;

    /**
     * Holds the one label of a department header row.
     */
    static final class FatherViewHolder {
        TextView startTv;

        public FatherViewHolder(View view) {
            startTv = (TextView) view.findViewById(R.id.startTv);
        }

    }
}
