/*
 * Binds a two-level list for replenishing stock: each category in categoryList is a section with a
 * checkable header, and the products in its replenishmentProductList are its rows. Header check
 * taps go to groupLisenter with the section index, and row check taps go to productLisenter with
 * section and position; the adapter never flips isCheck itself. Quantity changes in a row's
 * counter are written back to that product's dueInQty and reported through thirdIntListener.
 * Tapping a row's image, name or code opens the goods detail page. A static activity reference set
 * by the constructor is read when row holders are built, so the constructor must run before any
 * row is created.
 */
package cn.rallevex.stockmanager.replenishment;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.flutter.PageRouter;
import cn.rallevex.scaffold.pickorder.pinnedheaderlistview.SectionedBaseAdapter;
import cn.rallevex.stockmanager.entity.BHGuideProductResult114;
import cn.rallevex.stockmanager.entity.BHGuideProductVO;
import cn.rallevex.stockmanager.listener.HandleThirdIntListener;
import cn.rallevex.stockmanager.listener.HandleTwoIntListener;
import cn.rallevex.stockmanager.listener.MyListener;
import cn.rallevex.stockmanager.util.ViewUtil;
import cn.rallevex.stockmanager.widget.CountEditText;

import com.jd.appbase.imageloader.GlideImageLoader;
import com.jd.appbase.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 导购补货模块
 */
public class BHGuideProductAdapter extends SectionedBaseAdapter{

    /**
     * Used only as the starting activity when goGoodsDetail opens the detail page.
     */
    Activity context;
    /**
     * Each element is one section and its replenishmentProductList holds that section's rows; a
     * null list makes the adapter report zero sections and zero rows.
     */
    List<BHGuideProductResult114.VenderCategoryDTO> categoryList;
    MyListener groupLisenter;
    HandleTwoIntListener productLisenter;
    HandleThirdIntListener thirdIntListener;
    /**
     * Holds only the product of the row bound most recently, because every getItemView call
     * overwrites it; click handlers look products up by index or tag instead.
     */
    BHGuideProductVO myBean;
    /**
     * Static, so every instance shares it, and the activity of the most recently constructed
     * adapter is the one MyViewHolder uses to hide the keyboard.
     */
    private static WeakReference<Activity> mContextRef;


    public BHGuideProductAdapter(
            Activity context,
            List<BHGuideProductResult114.VenderCategoryDTO> categoryList,
            HandleThirdIntListener thirdIntListener) {
        this.context = context;
        this.thirdIntListener = thirdIntListener;
        this.categoryList = categoryList;
        // Set here so the reference exists before any MyViewHolder is created during the first
        // bind.
        mContextRef = new WeakReference<Activity>(context);
    }

    public void setGroupLisenter(MyListener groupLisenter) {

        this.groupLisenter = groupLisenter;
    }

    public void setProductLisenter(HandleTwoIntListener productLisenter) {
        this.productLisenter = productLisenter;
    }

    @Override
    public View getSectionHeaderView(final int section, View convertView, ViewGroup parent) {
        FatherViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_bh_guide_item_father, parent, false);
            holder = new FatherViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FatherViewHolder) convertView.getTag();
        }

        holder.nameTv.setText(categoryList.get(section).name);
        // For example, skuKind 3 and skuCount 12 show as "共3种12件".
        holder.numTv.setText("共" + categoryList.get(section).skuKind
                + "种" + categoryList.get(section).skuCount + "件");

        if (categoryList.get(section).isCheck) {
            holder.checkImg.setBackgroundResource(R.mipmap.ic_prepick_checked);
        } else {
            holder.checkImg.setBackgroundResource(R.mipmap.ic_check_normal);
        }

        // Only the section index is passed on; the listener must update isCheck and refresh the
        // list for the icon to change.
        holder.checkLayout.setOnClickListener(v -> {
            LogUtils.w("参数11===", section + "-----");
            if (groupLisenter != null)
                groupLisenter.onHandle(section);
        });

        return convertView;
    }

    @Override
    public View getItemView(final int section, final int position, View convertView, ViewGroup parent) {
        MyViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.stock_item_guide_bh, parent, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        // Final copy so the click and counter listeners below can capture the holder.
        final MyViewHolder viewHolder = holder; //保存holder对象

        myBean = categoryList.get(section).replenishmentProductList.get(position);
        if (myBean != null) {
            holder.skuName.setText(myBean.skuName);

            // The code line shows the upc when it is non-empty and falls back to skuId otherwise.
            if (!TextUtils.isEmpty(myBean.upc)) {
                String  skuDesc = "条形码: " + myBean.upc;
                // end marks where the last four characters start, and that tail is drawn red at
                // 1.1 times the size. For example, upc "12345678" gives a 13-character string (the
                // 5-character prefix plus 8 digits), so end is 9 and "5678" is highlighted. The
                // prefix alone is 5 characters, so the length of 4 or less that resets end to 0
                // cannot occur here.
                int end = 0;
                if (skuDesc.length() <= 4) {
                    end = 0;
                } else {
                    end = skuDesc.length() - 4;
                }
                // API 23 added the getColor overload that takes a Theme; older versions fall back
                // to the one-argument form.
                if (Build.VERSION.SDK_INT >= 23) {
                    holder.upcCode.setText(CommonUtils.getTextColorSize(skuDesc, end, skuDesc.length(),
                            SSApplication.getInstance().getApplicationContext().getResources().getColor(com.jd.appbase.R.color.txt_color_red, null), 1.1f));
                } else {
                    holder.upcCode.setText(CommonUtils.getTextColorSize(skuDesc, end, skuDesc.length(),
                            SSApplication.getInstance().getApplicationContext().getResources().getColor(com.jd.appbase.R.color.txt_color_red), 1.1f));
                }
            } else {
                String  skuDesc = "条形码: " + myBean.skuId;
                int end = 0;
                if (skuDesc.length() <= 4) {
                    end = 0;
                } else {
                    end = skuDesc.length() - 4;
                }
                if (Build.VERSION.SDK_INT >= 23) {
                    holder.upcCode.setText(CommonUtils.getTextColorSize(skuDesc, end, skuDesc.length(),
                            SSApplication.getInstance().getApplicationContext().getResources().getColor(com.jd.appbase.R.color.txt_color_red, null), 1.1f));
                } else {
                    holder.upcCode.setText(CommonUtils.getTextColorSize(skuDesc, end, skuDesc.length(),
                            SSApplication.getInstance().getApplicationContext().getResources().getColor(com.jd.appbase.R.color.txt_color_red), 1.1f));
                }
            }

            // goods_default is passed as the default image for the row.
            GlideImageLoader.getInstance().displayImage(
                    myBean.imgUrl,
                    R.mipmap.goods_default,
                    holder.goodsImg);

            // Reset to visible first because a recycled view may have been hidden by a previous
            // row.
            holder.goodsjb.setVisibility(View.VISIBLE);
            // Levels 10 through 60 map to icons A to F; any other value hides the level badge.
            if (myBean.skuLevel == 10) {
                holder.goodsjb.setImageResource(R.mipmap.icon_level_a);
            } else if (myBean.skuLevel == 20) {
                holder.goodsjb.setImageResource(R.mipmap.icon_level_b);
            } else if (myBean.skuLevel == 30) {
                holder.goodsjb.setImageResource(R.mipmap.icon_level_c);
            } else if (myBean.skuLevel == 40) {
                holder.goodsjb.setImageResource(R.mipmap.icon_level_d);
            } else if (myBean.skuLevel == 50) {
                holder.goodsjb.setImageResource(R.mipmap.icon_level_e);
            } else if (myBean.skuLevel == 60) {
                holder.goodsjb.setImageResource(R.mipmap.icon_level_f);
            } else {
                holder.goodsjb.setVisibility(View.GONE);
            }

            holder.tvsale1.setText("昨日销量 "+ myBean.sale1);
            holder.tvsale7.setText("7日销量 "+ myBean.sale7);
            holder.tvstockQty.setText("仓内现货 "+ myBean.stockQty);
            holder.tvstockMarket.setText("门店现货 "+ myBean.stockMarket);
            holder.tvWaitInQty.setText("在途数量" + myBean.waitInQty);
            // Both branches are needed because recycled rows keep the visibility of the previous
            // row.
            if(myBean.todaySale)
                holder.tvTodaySale.setVisibility(View.VISIBLE);
            else
                holder.tvTodaySale.setVisibility(View.GONE);

            holder.buhuoshuliang.setText("补货数量");

            // The counter starts from the product's current dueInQty, so edits survive rebinding.
            holder.goodsCount.setCount(myBean.dueInQty);
            holder.goodsCount.setEditTextEnable(true);
            // The tag lets the counter listener read the bean at call time rather than relying on
            // the shared myBean field.
            holder.goodsCount.setTag(myBean);
            holder.goodsCount.setEnable(true);
            // Listeners are reassigned on every bind so a recycled view always acts on the row it
            // now shows.
            holder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.goodsCount.add();
                }
            });
            holder.minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.goodsCount.minus();
                }
            });
            // dueInQty is written only when thirdIntListener is set; without one, counter changes
            // leave the bean unchanged.
            holder.goodsCount.setListener(num -> {
                BHGuideProductVO bean = (BHGuideProductVO) viewHolder.goodsCount.getTag();
                if (thirdIntListener != null) {
                    bean.dueInQty = num;
                    thirdIntListener.onHandle(section, position, num);
                }
            });

            if (myBean.isCheck) {
                holder.checkImg.setBackgroundResource(R.mipmap.ic_prepick_checked);
            } else {
                holder.checkImg.setBackgroundResource(R.mipmap.ic_check_normal);
            }

            // productLisenter is called without a null test, so setProductLisenter must be called
            // before rows can be tapped.
            holder.checkLayout.setOnClickListener(v -> productLisenter.onHandle(section, position));

            holder.goodsImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The skuId is fetched by section and position at click time instead of using
                    // myBean, which points at whichever row bound last.
                    goGoodsDetail(categoryList.get(section).replenishmentProductList.get(position).skuId);
                }
            });
            holder.skuName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goGoodsDetail(categoryList.get(section).replenishmentProductList.get(position).skuId);
                }
            });
            holder.upcCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goGoodsDetail(categoryList.get(section).replenishmentProductList.get(position).skuId);
                }
            });

        }
        return convertView;
    }

    /**
     * 商品详情页
     */
    private void goGoodsDetail(long skuId) {
        String skuIdStr = String.valueOf(skuId);
        // Opens the detail page through the app's route URL, passing the sku id as a query
        // parameter.
        PageRouter.openPageByUrl(context, "openPage://flutterPage_goods_detail?query_sku_id=" + skuIdStr + "&fromType=0");
    }

    /**
     * Caches the header views so a recycled header skips the findViewById lookups.
     */
    static final class FatherViewHolder {
        TextView nameTv;
        TextView numTv;
        ConstraintLayout checkLayout;
        ImageView checkImg;

        public FatherViewHolder(View view) {
            nameTv = view.findViewById(R.id.nameTv);
            checkLayout = view.findViewById(R.id.checkLayout);
            numTv = view.findViewById(R.id.numTv);
            checkImg = view.findViewById(R.id.checkImg);
        }
    }

    @Override
    public Object getItem(int section, int position) {
        // Indexes into the section's product list; an out-of-range section or position throws from
        // List.get.
        return categoryList == null ? null : categoryList.get(section).replenishmentProductList.get(position);
    }

    @Override
    public int getSectionCount() {
        // One section per category; null data yields an empty list.
        return categoryList == null ? 0 : categoryList.size();
    }

    @Override
    public int getCountForSection(int section) {
        // Row count is the size of that category's product list.
        return categoryList == null ? 0 : categoryList.get(section).replenishmentProductList.size();
    }

    @Override
    public int getItemViewType(int section, int position) {
        return super.getItemViewType(section, position);
    }

    @Override
    public int getItemViewTypeCount() {
        return super.getItemViewTypeCount();
    }

    @Override
    public long getItemId(int section, int position) {
        // The id is only the position inside the section, so ids repeat across sections;
        // hasStableIds returning false matches this.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Caches the row views; the constructor also hides the soft keyboard for the counter's edit
     * text.
     */
    static final class MyViewHolder {
        ImageView goodsImg;
        ImageView goodsjb;
        TextView skuName;
        TextView upcCode;
        TextView tvsale1;
        TextView tvsale7;
        TextView tvstockQty;
        TextView tvstockMarket;
        TextView tvWaitInQty;
        TextView tvTodaySale;
        TextView buhuoshuliang;
        CountEditText goodsCount;
        ConstraintLayout constraintLayout;
        View add;
        View minus;
        LinearLayout checkLayout;
        ImageView checkImg;

        public MyViewHolder(View view) {

            goodsImg = (ImageView) view.findViewById(R.id.goodsImg);
            goodsjb = (ImageView) view.findViewById(R.id.goodsjb);
            skuName = (TextView) view.findViewById(R.id.skuNameTv);
            upcCode = (TextView) view.findViewById(R.id.upcCodeTv);
            tvsale1 = (TextView) view.findViewById(R.id.tvsale1);
            tvsale7 = (TextView) view.findViewById(R.id.tvsale7);
            tvstockQty = (TextView) view.findViewById(R.id.tvstockQty);
            tvstockMarket = (TextView) view.findViewById(R.id.tvstockMarket);
            tvWaitInQty = (TextView) view.findViewById(R.id.tvWaitInQty);
            tvTodaySale = (TextView) view.findViewById(R.id.tvTodaySale);
            buhuoshuliang = (TextView) view.findViewById(R.id.buhuoshuliang);
            goodsCount = (CountEditText) view.findViewById(R.id.goodsCount);
            constraintLayout = (ConstraintLayout) view.findViewById(R.id.content_layout);
            // This id comes from the appbase resource class, while the other ids come from the
            // scaffold one.
            add = view.findViewById(com.jd.appbase.R.id.add);
            minus = view.findViewById(R.id.minus);
            checkLayout = (LinearLayout) view.findViewById(R.id.checkLayout);
            checkImg = (ImageView) view.findViewById(R.id.checkImg);
            // Runs once per created holder and only while the static activity reference is still
            // alive.
            if (mContextRef != null && mContextRef.get() != null) {
                ViewUtil.hideSoftInput((Activity) mContextRef.get(), goodsCount.getEditText());
            }
        }
    }

}
