/*
 * Feeds an ExpandableListView with a two-level return detail. Each group is a
 * ReturnProductCategoryDTO shown by its department. Each child is one ReturnWarehouseProductDTO
 * from that group's productDTOList. getGroupView and getChildView recycle rows through view
 * holders kept in the view tag, and they refill every field on each bind. The orderStatus given to
 * the constructor decides whether children show the mark button, whose look comes from
 * setSkuState. Taps on a child row go to the constructor listener, while taps on the mark button
 * go to the listener registered through setMyListenerCount, so that setter must be called before
 * such a tap.
 */
package cn.rallevex.stockmanager.outwarehouse;

import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.stockmanager.entity.ReturnWarehouseOrderDetailDTO;
import cn.rallevex.stockmanager.listener.MyListener;

import com.jd.appbase.imageloader.GlideImageLoader;

import java.util.List;

public class TCDetailAdapter extends BaseExpandableListAdapter {
    /**
     * Groups in display order; a null list makes getGroupCount report zero groups.
     */
    List<ReturnWarehouseOrderDetailDTO.ReturnProductCategoryDTO> detailList;
    MyListener myListener;
    /**
     * Compared with 10 in getChildView; only that value shows the mark button.
     */
    int orderStatus;
    /**
     * Holds the child bound most recently by getChildView, so after binding it refers to whichever
     * row was drawn last, not to any particular visible row.
     */
    ReturnWarehouseOrderDetailDTO.ReturnWarehouseProductDTO myBean;

    /**
     * Registers the listener that receives the product when a child's mark button is tapped; until
     * this is called the field is null.
     */
    public void setMyListenerCount(MyListener myListenerCount) {
        this.myListenerCount = myListenerCount;
    }

    MyListener myListenerCount;

    /**
     * orderStatus controls mark-button visibility; myListener receives taps on a child row and may
     * be null, since the row handler checks it.
     */
    public TCDetailAdapter(int orderStatus, List<ReturnWarehouseOrderDetailDTO.ReturnProductCategoryDTO> detailList, MyListener
            myListener) {
        this.detailList = detailList;
        this.myListener = myListener;
        this.orderStatus = orderStatus;
    }

    @Override

    public int getGroupCount() {

        return this.detailList == null ? 0 : this.detailList.size();
    }

    @Override

    public int getChildrenCount(int groupPosition) {

        // A group whose productDTOList is null counts as having no children, so the list never
        // asks for child views of it.
        return detailList.get(groupPosition).productDTOList == null ? 0 :
                detailList.get(groupPosition).productDTOList.size();
    }

    @Override

    public Object getGroup(int groupPosition) {

        return this.detailList.get(groupPosition);

    }

    @Override

    public Object getChild(int groupPosition, int childPosition) {

        return this.detailList.get(groupPosition).productDTOList.get(childPosition);

    }

    @Override

    public long getGroupId(int groupPosition) {

        // Ids are plain positions, which matches hasStableIds returning false: an id holds only
        // until the data changes.
        return groupPosition;
    }

    @Override

    public long getChildId(int groupPosition, int childPosition) {

        return childPosition;

    }

    @Override

    public boolean hasStableIds() {
        return false;
    }

    @Override

    public View getGroupView(int groupPosition, boolean b, View view, ViewGroup
            viewGroup) {

        FatherViewHolder fatherViewHolder = null;

        // A row is inflated only when there is nothing to recycle; otherwise the holder saved in
        // the tag is reused, so each row view looks up its children once.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_bh_item_father, viewGroup, false);
            fatherViewHolder = new FatherViewHolder(view);
            view.setTag(fatherViewHolder);
        } else {
            fatherViewHolder = (FatherViewHolder) view.getTag();
        }
        // Only the department text is bound; the expanded flag is not read.
        fatherViewHolder.startTv.setText(detailList.get(groupPosition).department);
        return view;

    }

    @Override

    public View getChildView(int groupPosition, int childPosition, boolean b, View view, ViewGroup
            viewGroup) {
        MyViewHolder myViewHolder = null;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.stock_item_tc_detail, viewGroup, false);
            myViewHolder = new MyViewHolder(view);
            view.setTag(myViewHolder);
        } else {
            myViewHolder = (MyViewHolder) view.getTag();
        }
        // Child views are recycled, so every field below is set on each bind, including visibility
        // resets; otherwise values from the previously shown product would remain.
        myBean = detailList.get(groupPosition).productDTOList.get(childPosition);
        if (myBean != null) {

            // The code line shows the UPC when present and falls back to the numeric skuId
            // otherwise.
            if (!TextUtils.isEmpty(myBean.upc)) {
                // The styled range runs from length minus 4 to the end, so the last four
                // characters get the red color and 1.1 size factor; a 7-digit UPC makes a
                // 12-character string styled from index 8 to 12.
                String upcCode = "商品编码 " + myBean.upc;
                // getColor with a Theme argument exists from API 23; older versions use the
                // single-argument form.
                if (Build.VERSION.SDK_INT >= 23) {
                    myViewHolder.upcCode.setText(CommonUtils.getTextColorSize(upcCode, upcCode.length() <= 4 ? 0 : upcCode
                                    .length() - 4,
                            upcCode.length(), SSApplication.getInstance().getApplicationContext().getResources().getColor(com.jd.appbase.R.color
                                    .txt_color_red, null), 1.1f));
                } else {
                    myViewHolder.upcCode.setText(CommonUtils.getTextColorSize(upcCode, upcCode.length() <= 4 ? 0 : upcCode
                                    .length() - 4,
                            upcCode.length(), SSApplication.getInstance().getApplicationContext().getResources().getColor
                                    (com.jd.appbase.R.color.txt_color_red), 1.1f));
                }

            } else {
                String upcCode = "商品编码 " + myBean.skuId + "";
                if (Build.VERSION.SDK_INT >= 23) {
                    myViewHolder.upcCode.setText(CommonUtils.getTextColorSize(upcCode, upcCode.length() <= 4 ? 0 : upcCode
                                    .length() - 4,
                            upcCode.length(), SSApplication.getInstance().getApplicationContext().getResources().getColor(com.jd.appbase.R.color
                                    .txt_color_red, null), 1.1f));
                } else {
                    myViewHolder.upcCode.setText(CommonUtils.getTextColorSize(upcCode, upcCode.length() <= 4 ? 0 : upcCode
                                    .length() - 4,
                            upcCode.length(), SSApplication.getInstance().getApplicationContext().getResources().getColor
                                    (com.jd.appbase.R.color.txt_color_red), 1.1f));
                }
            }
            myViewHolder.skuName.setText(myBean.skuName);
            // A null or empty cellCode shows the placeholder 无 instead of a blank.
            myViewHolder.tvCell.setText("储位 " + (TextUtils.isEmpty(myBean.cellCode) ? "无" : myBean
                    .cellCode));
            myViewHolder.tvstockMarket.setText("门店库存 " + myBean.storeStockQuantity);
            myViewHolder.dueInCount.setText("退仓数量 " + String.valueOf(myBean.returnQty));


            // For every other status the button is hidden, though its click listener is still
            // attached below.
            if (orderStatus == 10) {
                myViewHolder.btnBiaoJi.setVisibility(View.VISIBLE);
                setSkuState(myViewHolder.btnBiaoJi, myBean.flagStatus);
            } else {
                myViewHolder.btnBiaoJi.setVisibility(View.GONE);
            }

            // The product is fetched again by group and child position at click time rather than
            // read from myBean, which by then holds whatever child was bound last.
            myViewHolder.btnBiaoJi.setOnClickListener(v -> {
                        myListenerCount.onHandle(detailList.get(groupPosition).productDTOList.get(childPosition));
                    }
            );

            // Made visible first because a recycled row may have had the badge hidden; skuLevel 10
            // through 60 in steps of 10 picks icons a through f, and any other value hides it.
            myViewHolder.goodsjb.setVisibility(View.VISIBLE);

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

            // The state icon is hidden for every child.
            myViewHolder.goodsstate.setVisibility(View.GONE);

            // Tapping the whole row reports the same product as the mark button would, but to the
            // constructor listener, and nothing happens when that listener is null.
            myViewHolder.constraintLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myListener != null)
                        myListener.onHandle(detailList.get(groupPosition).productDTOList.get(childPosition));
                }
            });

            GlideImageLoader.getInstance().displayImage(myBean.imgUrl, R.mipmap.goods_default, myViewHolder.goodsImg, 5);
        }
        return view;
    }

    /**
     * flagStatus 1 gets a green background and one label; 2 and any other value share a blue
     * background and the other label. In every case the text is white and the button stays
     * enabled.
     */
    private void setSkuState(Button btnBiaoJi, int flagStatus) {
        if (flagStatus == 1) {//已标记
            btnBiaoJi.setBackgroundResource(R.drawable.bg_common_btn_green);
            btnBiaoJi.setText(SSApplication.getInstance().getString(com.jd.appbase.R.string.quxiaobiaoji));
            if (Build.VERSION.SDK_INT >= 23) {
                btnBiaoJi.setTextColor(SSApplication.getInstance().getResources().getColor(com.zt.common.res.R.color.white, null));
            } else {
                btnBiaoJi.setTextColor(SSApplication.getInstance().getResources().getColor(com.zt.common.res.R.color.white));
            }
            btnBiaoJi.setEnabled(true);
        } else if (flagStatus == 2) {//未标记
            btnBiaoJi.setBackgroundResource(R.drawable.bg_common_btn_blue);
            btnBiaoJi.setText(SSApplication.getInstance().getString(com.jd.appbase.R.string.biaojijianwan));
            if (Build.VERSION.SDK_INT >= 23) {
                btnBiaoJi.setTextColor(SSApplication.getInstance().getResources().getColor(com.zt.common.res.R.color.white, null));
            } else {
                btnBiaoJi.setTextColor(SSApplication.getInstance().getResources().getColor(com.zt.common.res.R.color.white));
            }
            btnBiaoJi.setEnabled(true);
        } else {//其他状态
            btnBiaoJi.setBackgroundResource(R.drawable.bg_common_btn_blue);
            btnBiaoJi.setText(SSApplication.getInstance().getString(com.jd.appbase.R.string.biaojijianwan));
            if (Build.VERSION.SDK_INT >= 23) {
                btnBiaoJi.setTextColor(SSApplication.getInstance().getResources().getColor(com.zt.common.res.R.color.white, null));
            } else {
                btnBiaoJi.setTextColor(SSApplication.getInstance().getResources().getColor(com.zt.common.res.R.color.white));
            }
            btnBiaoJi.setEnabled(true);
        }
    }

    @Override

    public boolean isChildSelectable(int groupPosition, int childPosition) {

        // Returning true lets the list deliver child click events.
        return true;

    }

    /**
     * Caches a child row's views once per inflated view so getChildView avoids repeated
     * findViewById lookups.
     */
    static final class MyViewHolder {
        ImageView goodsImg;
        TextView skuName, upcCode, dueInCount, tvCell, buhuoshuliang, tvstockMarket;
        ImageView goodsjb, goodsstate;
        Button btnBiaoJi;
        ConstraintLayout constraintLayout;

        public MyViewHolder(View view) {
            goodsImg = view.findViewById(R.id.goodsImg);
            constraintLayout = view.findViewById(R.id.constraintLayout);
            skuName = view.findViewById(R.id.skuNameTv);
            upcCode = view.findViewById(R.id.upcCodeTv);
            goodsjb = view.findViewById(R.id.goodsjb);
            goodsstate = view.findViewById(R.id.goodsstate);
            dueInCount = view.findViewById(R.id.dueInCountTv);
            tvCell = view.findViewById(R.id.tvCell);
            buhuoshuliang = view.findViewById(R.id.buhuoshuliang);
            tvstockMarket = view.findViewById(R.id.tvstockMarket);
            btnBiaoJi = view.findViewById(R.id.btnBiaoJi);
        }

    }

    /**
     * Caches the department label of a group row for reuse across binds.
     */
    static final class FatherViewHolder {

        TextView startTv;

        public FatherViewHolder(View view) {
            startTv = view.findViewById(R.id.startTv);

        }
    }

}
