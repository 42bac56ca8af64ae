/*
 * A ListView adapter that shows SkuInfoVO rows, each with an image, a level badge, a highlighted
 * code and an editable CountEditText quantity, in one of two modes chosen by type. Type 0 edits
 * dueInQty next to suggestPurchaseQty. Any other type edits factReturnQty, capped at
 * stationCanSaleQty. Each row's count widget carries its bean as a tag, so its listeners write
 * into the bean bound to that view even after recycling. Count edits and deletions are passed to
 * myListener, and row taps pass skuId to myListener2. The focus settings are only stored here and
 * are read on the next getView pass.
 */
package cn.rallevex.stockmanager.replenishment;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.stockmanager.entity.SkuInfoVO;
import cn.rallevex.stockmanager.listener.MyListener;
import cn.rallevex.stockmanager.util.ViewUtil;
import cn.rallevex.stockmanager.widget.CountEditText;
import cn.rallevex.stockmanager.widget.SwipeMenuLayout;

import com.jd.appbase.imageloader.GlideImageLoader;
import com.jd.appbase.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 补货和退仓共用商品列表
 *
 */
public class CommonSPDetailAdapter extends BaseAdapter {

    /**
     * Overwritten on every getView call. The listeners below read the bean from goodsCount's tag
     * instead, because by the time they fire this field holds whichever row was bound last.
     */
    SkuInfoVO myBean;
    List<SkuInfoVO> detailList;
    MyListener myListener;
    MyListener myListener2;
    int mType = 0;//0 补货，1 退仓
    int isRequestFocusAuto = 0; //是否手动获取焦点
    /**
     * Position that gets keyboard focus when focusing is enabled. It is set through
     * requestFocusManual.
     */
    int focusIndex = 0;
    /**
     * Static, so the static MyViewHolder can reach it. Each new adapter replaces it for all
     * holders. The weak reference stops the list from keeping the activity alive.
     */
    private static WeakReference<Activity> mContextRef;
    public CommonSPDetailAdapter(Activity context, List<SkuInfoVO> detailList, int type) {
        this.detailList = detailList;
        mType = type;
        mContextRef = new WeakReference<>(context);
    }

    public void setIsRequestFocusAuto(int isRequestFocusAuto){
        this.isRequestFocusAuto = isRequestFocusAuto;
    }

    public void setListener(MyListener myListener) {
        this.myListener = myListener;
    }

    public void setSwipeDragLayoutClick(MyListener myListener2){
        this.myListener2 = myListener2;
    }

    @Override
    public int getCount() {
        // A null list counts as empty rather than throwing.
        if (detailList != null) {
            return detailList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return detailList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int i, View view,  ViewGroup viewGroup) {
        // A position past the end of the list returns null instead of indexing out of bounds.
        if(i >= detailList.size()){
            return null;
        }
        final MyViewHolder myViewHolder;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.stock_item_bh_and_tc_detail, null);
            myViewHolder = new MyViewHolder(view);
            view.setTag(myViewHolder);
        } else {
            myViewHolder = (MyViewHolder) view.getTag();
        }
        myBean = detailList.get(i);

        if (myBean != null) {
            String strCode;
            if(!TextUtils.isEmpty(myBean.upc)){
                strCode = "商品编码 " + myBean.upc;

            } else{
                strCode = "商品编码 " + myBean.skuId ;
            }
            // 编码末尾四位高亮显示
            String colorCode = strCode.length() > 4 ? strCode.substring(strCode.length() -4 ) : strCode;
            // The span runs from length-4 to length, drawn in red at 1.1x size. For example, "商品编码
            // 12345678" has 13 characters, so characters 9 to 13 ("5678") are highlighted. The
            // prefix alone is 5 characters, so the code always takes the last-four branch.
            CharSequence formattedText;
            // From API 23 the theme-aware getColor(int, Theme) is used with a null theme. Older
            // releases use the one-argument form. Both resolve the same color.
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                formattedText = CommonUtils.getTextColorSize(strCode,strCode.length()-colorCode.length(),strCode.length(),SSApplication.getInstance().getApplicationContext().getResources().getColor(com.jd.appbase.R.color.txt_color_red,null),1.1f);
            }else{
                formattedText = CommonUtils.getTextColorSize(strCode,strCode.length()-colorCode.length(),strCode.length(),SSApplication.getInstance().getApplicationContext().getResources().getColor(com.jd.appbase.R.color.txt_color_red),1.1f);

            }
            myViewHolder.upcCode.setText(formattedText);
            GlideImageLoader.getInstance().displayImage(myBean.imgUrl, R.mipmap.goods_default, myViewHolder.goodsImg);
            // The badge is made visible first because a recycled view may have been hidden by a
            // previous row's unmatched level.
            myViewHolder.goodsjb.setVisibility(View.VISIBLE);
            // skuLevel 10, 20, 30, 40, 50 and 60 map to badges a to f. Any other value, including
            // 0, hides the badge.
            if(myBean.skuLevel == 10){
                myViewHolder.goodsjb.setImageResource(R.mipmap.icon_level_a);
            }else if(myBean.skuLevel == 20){
                myViewHolder.goodsjb.setImageResource(R.mipmap.icon_level_b);
            }else if(myBean.skuLevel == 30){
                myViewHolder.goodsjb.setImageResource(R.mipmap.icon_level_c);
            }else if(myBean.skuLevel == 40){
                myViewHolder.goodsjb.setImageResource(R.mipmap.icon_level_d);
            }else if(myBean.skuLevel == 50){
                myViewHolder.goodsjb.setImageResource(R.mipmap.icon_level_e);
            }else if(myBean.skuLevel==60){
                myViewHolder.goodsjb.setImageResource(R.mipmap.icon_level_f);
            }else{
                myViewHolder.goodsjb.setVisibility(View.GONE);
            }
            myViewHolder.goodsstate.setVisibility(View.GONE);
            myViewHolder.skuName.setText(myBean.skuName);
            myViewHolder.tvCell.setText("储位 " + (!TextUtils.isEmpty(myBean.cellCode) ? myBean.cellCode : "无"));
            myViewHolder.tvDepartment.setText("部门 " + (!TextUtils.isEmpty(myBean.department) ? myBean.department: "无"));
            // The tag links this widget to the bean now shown. Every listener looks it up at call
            // time rather than capturing myBean.
            myViewHolder.goodsCount.setTag(myBean);
            myViewHolder.goodsCount.setEnable(true);
            // The listener is replaced on every bind. Depending on mode it stores the new count in
            // dueInQty or factReturnQty, then forwards the count to myListener.
            myViewHolder.goodsCount.setListener(new CountEditText.UpdateCountListener() {
                @Override
                public void setUpdateCountChanger(int count) {
                    SkuInfoVO skuInfoVO = (SkuInfoVO) myViewHolder.goodsCount.getTag();
                    if (mType == 0) {//补货
                        skuInfoVO.dueInQty = count;
                    } else {//退仓
                        skuInfoVO.factReturnQty = count;
                    }
                    if (myListener != null) {
                        myListener.onHandle(count);
                    }
                }
            });
            if (mType == 0) {//补货
                myViewHolder.dueInCount.setText("建议数量 " + myBean.suggestPurchaseQty);
                myViewHolder.buhuoshuliang.setText("补货数量");
                // The stored quantity is pushed back into the widget, so a recycled row never
                // shows the previous bean's count.
                myViewHolder.goodsCount.setCount(myBean.dueInQty);
            } else {//退仓
                myViewHolder.dueInCount.setText("在仓数量 " + myBean.stationQty);
                myViewHolder.buhuoshuliang.setText("退仓数量");
                myViewHolder.goodsCount.setCount(myBean.factReturnQty);
                // Only return mode sets an upper bound, which is the bean's stationCanSaleQty.
                myViewHolder.goodsCount.setMaxCount(myBean.stationCanSaleQty);

                SkuInfoVO skuInfoVO = (SkuInfoVO) myViewHolder.goodsCount.getTag();
                // tcType 1 and 2 show the clickInterupt view. Tapping it only shows a toast saying
                // the whole stock is returned and the quantity is fixed (1: not sellable, 2: not
                // yet in the warehouse).
                if (skuInfoVO.tcType == 1 || skuInfoVO.tcType == 2) {
                    myViewHolder.topInterupt.setVisibility(View.VISIBLE);
                    myViewHolder.topInterupt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SkuInfoVO skuInfoVO1 = (SkuInfoVO) myViewHolder.goodsCount.getTag();
                            if (skuInfoVO1.tcType == 1) {
                                ToastUtil.show("商品不可售，将全部退仓，数量不可编辑");
                            } else if (skuInfoVO1.tcType == 2) {
                                ToastUtil.show("商品未入仓，将全部退仓，数量不可编辑");
                            }
                        }
                    });
                } else {
                    myViewHolder.topInterupt.setVisibility(View.GONE);
                }

                // Bounds callback, skipped for tcType 1 and 2. It returns true after a toast and
                // false otherwise. With stationCanSaleQty 5: mode 0 with count 5 returns true,
                // mode 2 with count 6 returns true, and count 4 returns false in either mode.
                myViewHolder.goodsCount.setmListener( (mode, count) -> {

                    SkuInfoVO skuInfoVO1 = (SkuInfoVO) myViewHolder.goodsCount.getTag();
                    if (skuInfoVO1.tcType != 1 && skuInfoVO1.tcType != 2) {
                        if (mode == 0) {
                            if (count == skuInfoVO1.stationCanSaleQty) {
                                ToastUtil.show("超过最大可退仓数量");
                                return true;
                            }
                        } else if (mode == 2) {
                            if (count > skuInfoVO1.stationCanSaleQty) {
                                ToastUtil.show("超过最大可退仓数量");
                                return  true;
                            }

                        }
                    }
                    return false;
                });
            }

            // A value of 0 disables typing in the count field. Any other value enables it, and
            // only the row at focusIndex grabs focus, unless its tcType is 1 or 2.
            if(this.isRequestFocusAuto == 0){
                myViewHolder.goodsCount.setEditTextEnable(false);
            }else{
                myViewHolder.goodsCount.setEditTextEnable(true);
                if(i == focusIndex && myBean.tcType != 1 && myBean.tcType != 2){
                    myViewHolder.goodsCount.requestFocusManual();
                }

            }

            // Removes the item at the position captured when this row was bound, refreshes the
            // list, then calls myListener with null instead of a count.
            myViewHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myViewHolder.swipeMenuLayout.quickClose();
                    detailList.remove(i);
                    notifyDataSetChanged();
                    if (myListener != null) {
                        myListener.onHandle(null);
                    }
                }
            });

            // Sends the tagged bean's skuId. myListener2 is called without a null check, so
            // setSwipeDragLayoutClick must be called before any row can be tapped.
            myViewHolder.constraintLayout.setOnClickListener( v -> {
                myListener2.onHandle(((SkuInfoVO) myViewHolder.goodsCount.getTag()).skuId);
            });
        }

        return view;
    }

    /**
     * Only records the index. Focus moves on the next getView pass, and only when
     * isRequestFocusAuto is non-zero.
     */
    public void requestFocusManual(int focusIndex){
        this.focusIndex = focusIndex;
    }


    /**
     * Caches the row's child views once per inflated view. It also hides goodsstate and the soft
     * keyboard for the count field, but only while the static activity reference is still alive.
     */
    static class MyViewHolder {

        ImageView goodsImg;
        ImageView goodsstate;
        ImageView goodsjb;
        TextView skuName;
        TextView upcCode;
        TextView tvCell;
        TextView tvDepartment;
        TextView dueInCount;
        TextView buhuoshuliang;
        CountEditText goodsCount;
        TextView deleteBtn;
        View topInterupt;
        SwipeMenuLayout swipeMenuLayout;
        ConstraintLayout constraintLayout;
        public MyViewHolder(View view) {

            goodsImg = (ImageView) view.findViewById(R.id.goodsImg);
            goodsstate = (ImageView) view.findViewById(R.id.goodsstate);
            goodsjb = (ImageView) view.findViewById(R.id.goodsjb);
            goodsstate.setVisibility(View.GONE);

            skuName = (TextView) view.findViewById(R.id.skuNameTv);
            upcCode = (TextView) view.findViewById(R.id.upcCodeTv);
            tvCell = (TextView) view.findViewById(R.id.tvCell);
            tvDepartment = (TextView) view.findViewById(R.id.tvDepartment);
            dueInCount = (TextView) view.findViewById(R.id.dueInCountTv);
            buhuoshuliang = (TextView) view.findViewById(R.id.buhuoshuliang);
            goodsCount = (CountEditText) view.findViewById(R.id.goodsCount);
            deleteBtn = (TextView) view.findViewById(R.id.deleteBtn);
            constraintLayout = (ConstraintLayout) view.findViewById(R.id.content_layout);

            swipeMenuLayout = (SwipeMenuLayout) view.findViewById(R.id.swipeLayout);
            topInterupt = view.findViewById(R.id.clickInterupt);
            if(mContextRef!=null&&mContextRef.get()!=null){
                ViewUtil.hideSoftInput((Activity)CommonSPDetailAdapter.mContextRef.get(),goodsCount.getEditText());
            }

        }
    }

    private boolean isnoEdit(SkuInfoVO myBean,int position){
        return false;
    }

}
