/*
 * Binds a sectioned pick list in which each section is a SkuCategory and each row is one of its
 * Sku entries, and turns the row controls into pick, shortage and back-price actions. getItemView
 * fills a reused PickSonHolder through a fixed sequence of setters, some of which override what an
 * earlier one set. Click handlers look up the Sku again at their section and position when tapped,
 * change its state and realcount in place, and report the change as EventBus events. Back-price
 * eligibility comes from the canBackPrice values on each order line, reduced by
 * getBtnClickCanBackPriceState and getBtnBgCanBackPriceState, and the two queryBackPriceOrderSkus
 * overloads send the query and open a result dialog. Besides the Sku objects themselves, the
 * shared mutable state is the hide-picked flag and a per-row CountDownTimer map.
 */
package cn.rallevex.scaffold.pickorderstore.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.activity.LargeImgUpcShowActivity;
import cn.rallevex.scaffold.adapter.GoodsFeaturesAdapter;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.BagInfo;
import cn.rallevex.scaffold.entity.CombineSkuCountRequest;
import cn.rallevex.scaffold.entity.GoodsFeaturesInfo;
import cn.rallevex.scaffold.entity.OrderBoughtAmount;
import cn.rallevex.scaffold.entity.RefundedProduct;
import cn.rallevex.scaffold.entity.ScanRegressionGoodsInfo;
import cn.rallevex.scaffold.entity.Sku;
import cn.rallevex.scaffold.entity.SkuBatchBackOrder;
import cn.rallevex.scaffold.entity.SkuBatchBackOrderVO;
import cn.rallevex.scaffold.entity.SkuBatchQueryBackProductRequest;
import cn.rallevex.scaffold.entity.SkuBatchQueryProductResult;
import cn.rallevex.scaffold.entity.SkuCategory;
import cn.rallevex.scaffold.entity.SourceTitle;
import cn.rallevex.scaffold.listener.BackPriceConfirmEvent;
import cn.rallevex.scaffold.listener.MultitaskBagClickEvent;
import cn.rallevex.scaffold.listener.MultitaskQueDialogInterface;
import cn.rallevex.scaffold.listener.PickDetailLongClickEvent;
import cn.rallevex.scaffold.listener.ScanRegressionListener;
import cn.rallevex.scaffold.listener.SkuOperationEvent;
import cn.rallevex.scaffold.pickorder.pinnedheaderlistview.SectionedBaseAdapter;
import cn.rallevex.scaffold.pickorder.utils.CustomCountDownTimer;
import cn.rallevex.scaffold.pickorder.window.CombineSkuListDialog;
import cn.rallevex.scaffold.entity.PickOrder;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.ItemContainer;
import cn.rallevex.scaffold.widget.ItemDecorationLastNo;
import cn.rallevex.scaffold.widget.MultitaskInputDialog;
import cn.rallevex.scaffold.widget.ScanRegressionDialog;
import cn.rallevex.scaffold.widget.SkuBatchBackPriceCalcDialog;
import cn.rallevex.scaffold.widget.SorderDialog;
import cn.rallevex.scaffold.zxing.CaptureActivity;
import cn.rallevex.scaffold.zxing.PickPdaScanActivity;
import cn.rallevex.stockmanager.listener.MyListener;
import cn.rallevex.stockmanager.util.MediaPlayerUtils;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.app.BaseFragmentActivity;
import com.jd.appbase.imageloader.GlideImageLoader;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MultitaskAllAdapterNew extends SectionedBaseAdapter {

    /**
     * Order number records passed unchanged to MultitaskInputDialog when a shortage count is
     * entered; the adapter itself never reads them.
     */
    private ArrayList<PickOrder.orderNosInfo> orderNosInfoList;

    /**
     * Row view types; the values 0 and 1 stay below the count of 2 returned by
     * getItemViewTypeCount. EMPTY_VIEW_TYPE is the blank placeholder used for rows hidden by
     * isHidePickedProduct.
     */
    private final int PRODUCT_VIEW_TYPE = 0;

    private final int EMPTY_VIEW_TYPE = 1;

    /**
     * Header view types, counted on their own by getSectionHeaderViewTypeCount;
     * HEADER_EMPTY_VIEW_TYPE replaces a header whose rows are all hidden.
     */
    private final int HEADER_VIEW_TYPE = 0;

    private final int HEADER_EMPTY_VIEW_TYPE = 1;

    /**
     * Used for inflating and also as the host activity: the Sku overload of
     * queryBackPriceOrderSkus casts it to BaseFragmentActivity or BaseActivity to show a progress
     * dialog, so it must be an activity of one of those types.
     */
    Context mContext;

    /**
     * Backing data held by reference; handlers write state, realcount, isShowHintView and
     * skuRealNum straight into these objects, so the caller's list sees every change. A null list
     * gives zero sections.
     */
    private ArrayList<SkuCategory> mList;

    private LayoutInflater inflater;

    //false 不隐藏已拣 true 隐藏已拣
    boolean isHidePickedProduct;

    /**
     * Order ids copied into each combination-product request; the list must be non-null by the
     * time a combination count is tapped.
     */
    ArrayList<String> orderIdList;
    /*每个商品位置(section-position)保存一个定时器*/
    private HashMap<String, CountDownTimer> countDownTimerMap;
    /**
     * Stops every per-row hint timer. The map entries are kept, and a later bind replaces the
     * stored timer with a new one for the item at that row.
     */
    public void cancelAllTimers() {

        if(countDownTimerMap == null){
            return;
        }

        for (Map.Entry<String, CountDownTimer> entry : countDownTimerMap.entrySet()) {
            CountDownTimer listener = entry.getValue();
            if (listener != null) {
                listener.cancel();
            }
        }

    }

    /**
     * Only stores the flag. View types change on the next rebind, because this setter does not
     * call notifyDataSetChanged itself.
     */
    public void setHide(boolean isHidePickedProduct){
        this.isHidePickedProduct = isHidePickedProduct;
    }

    public boolean getHide(){
        return this.isHidePickedProduct;
    }

    /**
     * The lists are stored by reference, not copied. The timer map starts empty and gains one
     * entry per row key that shows a hint.
     */
    public MultitaskAllAdapterNew(Context mContext, ArrayList<SkuCategory> mList, ArrayList<PickOrder.orderNosInfo> orderNosInfoList,ArrayList<String> orderIdList) {
        this.mContext = mContext;
        this.mList = mList;
        inflater = LayoutInflater.from(mContext);
        this.orderNosInfoList = orderNosInfoList;
        this.orderIdList = orderIdList;
        countDownTimerMap = new HashMap<>();
    }

    @Override
    public Object getItem(int section, int position) {

        // Returns null only when there is no data; section and position are not range-checked.
        if(null == this.mList){
            return null;
        }
        return this.mList.get(section).skuList.get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        // The id is only the position within the section, so rows at the same position in
        // different sections share an id.
        return position;
    }

    @Override
    public int getSectionCount() {
        return  (null == mList)?0:this.mList.size();
    }

    @Override
    public int getCountForSection(int section) {
        // A null list gives zero rows; a null skuList in a category is not guarded.
        return  (null == mList)?0:this.mList.get(section).skuList.size();
    }

    @Override
    public int getItemViewType(int section,int position){

        // In hide mode any row already handled, meaning a nonzero realcount or a nonzero state,
        // becomes a placeholder. Example: realcount 0 with state 2 is hidden, while realcount 0
        // with state 0 stays visible. mList is read without a null check, which relies on
        // getSectionCount returning zero for null data.
        if(isHidePickedProduct){
            if(mList.get(section).skuList.get(position).realcount != 0||mList.get(section).skuList.get(position).state != 0 ){
                return EMPTY_VIEW_TYPE;
            }
        }

        return PRODUCT_VIEW_TYPE;
    }

    @Override
    public int getItemViewTypeCount() {
        return 2;
    }
    @Override
    public int getSectionHeaderViewType(int section){

        // In hide mode the header is hidden only when every row in the section would be hidden;
        // the loop stops at the first untouched row. An empty section leaves match true, so its
        // header is hidden as well.
        if(isHidePickedProduct){

            boolean match = true;
            for (int position = 0; position < mList.get(section).skuList.size(); position++) {
                if(mList.get(section).skuList.get(position).realcount == 0&&mList.get(section).skuList.get(position).state == 0 ){
                    match = false;
                    break;
                }
            }

            if(match){
                return HEADER_EMPTY_VIEW_TYPE;
            }

        }

        return HEADER_VIEW_TYPE;
    }

    @Override
    public int getSectionHeaderViewTypeCount() {
        return 2;
    }

    @Override
    public View getItemView(final int section, final int position, View view, ViewGroup group) {

        // Placeholder rows are inflated fresh on every call and carry no holder tag.
        if(getItemViewType(section,position) == EMPTY_VIEW_TYPE){
            view = inflater.inflate(R.layout.item_test_null, group,false);
            return view;
        }

        PickSonHolder viewHolder;
        // The tag check means a recycled view without a holder, such as a placeholder, is inflated
        // again rather than cast.
        if (view != null && view.getTag() != null) {
            viewHolder = (PickSonHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.layout_category_pick_item_4new, group,false);
            viewHolder = new PickSonHolder(view);
            view.setTag(viewHolder);
        }
        // The click and long-click handlers below capture section and position rather than this
        // Sku, and look the item up again when fired, so they act on whatever sits at that index
        // at the moment of the tap.
        Sku sku = mList.get(section).skuList.get(position);
        viewHolder.skuName.setText(sku.skuName);
        //特征标的商品，店员需要有明显标识 防止拣错
        setProductFeaturesInfo(viewHolder,sku);
        setCombinationProductInfo(viewHolder,sku,section,position);

        // skuPrice is read in hundredths: a value of 1250 is shown as ¥ 12.50.
        String price = "¥ " + String.format("%.2f",(Double.valueOf(sku.skuPrice)/100));
        viewHolder.skuPrice.setText(price);
        setUpcInfo(viewHolder,sku);
        setStorageInfo(viewHolder,sku);
        setStockNumInfo(viewHolder,sku);
        setProductGuiGeAndWeightInfo(viewHolder,sku);
        // The count is enlarged 1.5 times through getSpannableString, then coloured by whether
        // skuCount is zero.
        String goodsNum = String.format(mContext.getString(R.string.count_tip_2), mList.get(section).skuList.get(position).skuCount);
        //针对非标商品进行特殊处理 skuCount为0这里显示黑色 skuCount不为0显示红色
        viewHolder.skuCount.setText(CommonUtils.getSpannableString(goodsNum, 1.5f));
        if (sku.skuCount == 0) {
            viewHolder.skuCount.setTextColor(ContextCompat.getColor(mContext,R.color.black));
        }else{
            viewHolder.skuCount.setTextColor(ContextCompat.getColor(mContext,R.color.txt_color_red));
        }
        GlideImageLoader.getInstance().displayImage(mList.get(section).skuList.get(position).getIconUrl(),R.mipmap.ic_default_goods_img,viewHolder.icon,10);
        viewHolder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sku sku = mList.get(section).skuList.get(position);
                Intent intent = new Intent(mContext, LargeImgUpcShowActivity.class);
                intent.putExtra("Sku", sku);
                mContext.startActivity(intent);
            }
        });
        viewHolder.icon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                EventBus.getDefault().post(new PickDetailLongClickEvent(mList.get(section).skuList.get(position).skuId));
                return true;
            }
        });

        // Computed once and reused for the flag, setSkuState and the back-price checkbox. The flag
        // appears only for items with noStandardProductBackPrice 1 whose orders reduce to state 1
        // or 3.
        int canBackPriceState = getBtnClickCanBackPriceState(sku);
        if(sku != null && sku.noStandardProductBackPrice == 1 && (1 == canBackPriceState || 3 == canBackPriceState)){
            viewHolder.canBackPriceFlag.setVisibility(View.VISIBLE);
        }else{
            viewHolder.canBackPriceFlag.setVisibility(View.GONE);
        }

        Sku sonSku = mList.get(section).skuList.get(position);
        int state = sonSku.state;
        // setCheckState, then setSkuState, then setProductPickStateInfo further down run in that
        // order; the last one overrides the main button label, its enabled state and the shortage
        // checkbox colours for some states.
        setCheckState(viewHolder, state);
        setSkuState(viewHolder, state, sonSku,canBackPriceState,getBtnBgCanBackPriceState(sonSku));
        viewHolder.gouwulan.setVisibility(View.VISIBLE);
        viewHolder.itemcontainer.setVisibility(View.VISIBLE);

        // The chips are rebuilt on every bind because the container belongs to a reused view.
        addBagContent(mList.get(section).skuList.get(position).bagInfoList, viewHolder.itemcontainer);
        setProductPickStateInfo(viewHolder,sku,state);
        viewHolder.quehuoCb.setVisibility(View.VISIBLE);
        // An effectively final copy for the lambdas, which cannot capture viewHolder because it is
        // assigned in two branches.
        PickSonHolder holder = viewHolder;
        viewHolder.quehuoCb.setOnClickListener(v -> productQueHuoAction(holder,section,position));
        //勾选退货时判断商品是否可以进行退差操作 如果商品已经被漏记 则不允许进行退差操作
        if(!CommonUtils.isTaskHandBackPrice() || (1 != canBackPriceState && 3 != canBackPriceState) || sku.skuWeight <= 0){
            viewHolder.taskBackPriceCb.setVisibility(View.GONE);
        }else{
            viewHolder.taskBackPriceCb.setVisibility(View.VISIBLE);
            if(3 == canBackPriceState){
                viewHolder.taskBackPriceCb.setTextColor(mContext.getResources().getColor(R.color.txt_color_ff5757));
                viewHolder.taskBackPriceCb.setBackgroundResource(R.drawable.bg_quehuo_task_red);
            }else{
                viewHolder.taskBackPriceCb.setTextColor(mContext.getResources().getColor(R.color.color_blue_128ae8));
                viewHolder.taskBackPriceCb.setBackgroundResource(R.drawable.bg_quehuo_task_blue);
            }
        }
        // The listener is set even when the checkbox is hidden; a view that is GONE receives no
        // taps.
        viewHolder.taskBackPriceCb.setOnClickListener(v -> productBackPriceAction(holder,section,position));

        // Runs after the other setters and may start a timer and a sound for this row.
        setProductHintInfo(viewHolder, sku, section, position);

        viewHolder.gouwulan.setOnClickListener(v -> productPickAction(holder,section,position));
        // Fills the one or two order lines shown under the item and their tap behaviour.
        setOrderSmallNoInfo(viewHolder,sku,section,position);

        viewHolder.parentRL.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                EventBus.getDefault().post(new PickDetailLongClickEvent(mList.get(section).skuList.get(position).skuId));
                return true;
            }
        });
        return view;
    }


    //特征标需要有明显标识 防止拣错
    private void setProductFeaturesInfo(PickSonHolder viewHolder, Sku sku) {

        // cangFlag is shown only for items with isMark 1.
        if(sku.isMark == 1){
            viewHolder.cangFlag.setVisibility(View.VISIBLE);
        }else{
            viewHolder.cangFlag.setVisibility(View.GONE);
        }
        // The feature list is derived from the order lines. The holder keeps a single
        // GoodsFeaturesAdapter and refreshes it, and drops it when there are no features so a
        // reused row shows none.
        List<GoodsFeaturesInfo> features = CommonUtils.getProductFeaturesList(sku.orderBoughtList);
        if(features!=null&&features.size()>0){
            viewHolder.goodsFeaturesListRV.setVisibility(View.VISIBLE);
            if(null == viewHolder.goodsFeaturesAdapter){
                viewHolder.goodsFeaturesAdapter = new GoodsFeaturesAdapter(features);
            }else{
                viewHolder.goodsFeaturesAdapter.setGoodsFeaturesList(features);
            }
            viewHolder.goodsFeaturesListRV.setAdapter(viewHolder.goodsFeaturesAdapter);
        }else{
            viewHolder.goodsFeaturesListRV.setVisibility(View.GONE);
            viewHolder.goodsFeaturesAdapter = null;
            viewHolder.goodsFeaturesListRV.setAdapter(null);
        }

    }
    /**
     * Caches the product row's child views and its own features adapter; one holder is created per
     * inflated product row and stored as the view tag.
     */
    class PickSonHolder {
        ImageView icon;
        TextView skuName;
        TextView skuPrice;
        TextView stockNum;
        TextView skuNo;
        TextView skuCodeTv;
        TextView skuCount;
        Button gouwulan;
        ImageView state;
        ImageView cangFlag;
        TextView canBackPriceFlag;
        TextView sorder1ChannelTV;
        TextView sorder1;
        LinearLayout sorder1LL;
        TextView sorder2ChannelTV;
        TextView sorder2;
        LinearLayout sorder2LL;
        ImageView showflag;
        TextView quehuolb;
        TextView storeAreaIdTv;
        TextView basicSpecTv;
        TextView pickedNumTv;
        CheckBox quehuoCb;
        CheckBox taskBackPriceCb;
        ItemContainer itemcontainer;
        View parentRL;
        //毁包提示
        RelativeLayout hintRL;
        TextView hintMsgTv;
        TextView hintGoodsCount;
        TextView saleStatusTv;
        View combineProductLL;
        TextView combineCountTv;
        GoodsFeaturesAdapter goodsFeaturesAdapter;
        RecyclerView goodsFeaturesListRV;
        public PickSonHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.goods_icon);
            skuName = (TextView) view.findViewById(R.id.goods_name);
            skuPrice = (TextView) view.findViewById(R.id.goods_price);
            stockNum = (TextView) view.findViewById(R.id.stockNum);
            skuNo = (TextView) view.findViewById(R.id.upc_no);
            skuCodeTv = (TextView) view.findViewById(R.id.skuCodeTv);
            skuCount = (TextView) view.findViewById(R.id.goods_count);
            gouwulan = (Button) view.findViewById(R.id.btn_fangru);
            state = (ImageView) view.findViewById(R.id.goods_complete_flag);
            cangFlag = (ImageView) view.findViewById(R.id.fs_flag);
            canBackPriceFlag = (TextView) view.findViewById(R.id.canBackPriceFlag);
            sorder1ChannelTV = (TextView) view.findViewById(R.id.sorder1ChannelTV);
            sorder1 = (TextView) view.findViewById(R.id.sorder1);
            sorder1LL = (LinearLayout) view.findViewById(R.id.sorder1LL);
            sorder2ChannelTV = (TextView) view.findViewById(R.id.sorder2ChannelTV);
            sorder2 = (TextView) view.findViewById(R.id.sorder2);
            sorder2LL = (LinearLayout) view.findViewById(R.id.sorder2LL);
            showflag = (ImageView) view.findViewById(R.id.show_flag);
            quehuolb = (TextView) view.findViewById(R.id.quehuoflag);
            storeAreaIdTv = (TextView) view.findViewById(R.id.storeAreaIdTv);
            basicSpecTv = (TextView) view.findViewById(R.id.basicSpecTv);
            pickedNumTv = (TextView) view.findViewById(R.id.pickedNumTv);
            quehuoCb = (CheckBox) view.findViewById(R.id.taskQuehuoCb);
            taskBackPriceCb = (CheckBox) view.findViewById(R.id.taskBackPriceCb);
            itemcontainer = (ItemContainer) view.findViewById(R.id.itemcontainer);
            parentRL = view.findViewById(R.id.parentRL);
            hintRL = (RelativeLayout) view.findViewById(R.id.hintRL);
            hintMsgTv = (TextView) view.findViewById(R.id.hintContent);
            hintGoodsCount = (TextView) view.findViewById(R.id.hintGoodsCount);
            saleStatusTv = (TextView) view.findViewById(R.id.saleStatusTv);
            combineProductLL = view.findViewById(R.id.combineProductLL);
            combineCountTv = (TextView) view.findViewById(R.id.combineCountTv);
            goodsFeaturesListRV = (RecyclerView) view.findViewById(R.id.goodsFeaturesListRV);
            // The layout manager and spacing decoration are attached once here, so rebinding a row
            // never stacks decorations.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            goodsFeaturesListRV.setLayoutManager(layoutManager);
            goodsFeaturesListRV.addItemDecoration(new ItemDecorationLastNo(mContext,5,R.color.transparent));
        }
    }

    /**
     * 组合商品展示
     */
    private void setCombinationProductInfo(PickSonHolder viewHolder, Sku sku, int section, int position) {
        // Rows with combination parts show the part count; tapping it opens CombineSkuListDialog
        // for the Sku found at this index at tap time.
        if (sku.combinationNum > 0) {
            viewHolder.combineProductLL.setVisibility(View.VISIBLE);
            viewHolder.combineCountTv.setText(mContext.getString(R.string.combine_product_count, sku.combinationNum));
            viewHolder.combineCountTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Sku sku = mList.get(section).skuList.get(position);
                    if (sku != null) {
                        CombineSkuCountRequest request = new CombineSkuCountRequest();
                        request.skuId = String.valueOf(sku.yztSkuId);
                        request.skuCount = sku.skuCount;
                        // orderIdList is copied into a new list, so the request does not share the
                        // adapter's list.
                        List<String> orderIds = new ArrayList<>();
                        orderIds.addAll(orderIdList);
                        request.orderIds = orderIds;
                        new CombineSkuListDialog(mContext, request).show();
                    }
                }
            });
        } else {
            // Clearing the listener keeps a reused row without parts from opening the dialog.
            viewHolder.combineProductLL.setVisibility(View.GONE);
            viewHolder.combineCountTv.setOnClickListener(null);
        }
    }

    private void setUpcInfo(PickSonHolder viewHolder, Sku sku) {
        String upc = sku.upcCode;
        if (!TextUtils.isEmpty(upc)) {
            int length = upc.length();
            // The last four characters are drawn red and 1.2 times larger: a 13-character code
            // gets characters 9 to 12 highlighted, and a code of four characters or fewer is
            // highlighted whole.
            int start = length > 4 ? length - 4 : 0;
            viewHolder.skuNo.setText(CommonUtils.getTextColorSize(upc, start, length, mContext.getResources().getColor(R.color.txt_color_red),1.2f));
            viewHolder.skuNo.setVisibility(View.VISIBLE);
        } else {
            viewHolder.skuNo.setVisibility(View.GONE);
        }

        // goodsOrOutSkuId gets the same last-four-characters highlight as the UPC.
        if (!TextUtils.isEmpty(sku.goodsOrOutSkuId)) {
            viewHolder.skuCodeTv.setVisibility(View.VISIBLE);
            int length = sku.goodsOrOutSkuId.length();
            int cindex = length > 4 ? length - 4 : 0;
            viewHolder.skuCodeTv.setText(CommonUtils.getTextColorSize(sku.goodsOrOutSkuId, cindex, length, mContext.getResources().getColor(R.color.txt_color_red),1.2f));
        } else {
            viewHolder.skuCodeTv.setVisibility(View.GONE);
        }
    }

    /**
     * 仓库位置配置
     */
    private void setStorageInfo(PickSonHolder viewHolder, Sku sku) {
        // Four cases: only the storage name, only the area id, neither (view hidden), or both
        // joined as "name : id".
        viewHolder.storeAreaIdTv.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(sku.storeAreaId) && !TextUtils.isEmpty(sku.storageName)){
            viewHolder.storeAreaIdTv.setText(sku.storageName);
        }else if (!TextUtils.isEmpty(sku.storeAreaId) && TextUtils.isEmpty(sku.storageName)){
            viewHolder.storeAreaIdTv.setText(sku.storeAreaId);
        }else if (TextUtils.isEmpty(sku.storeAreaId) && TextUtils.isEmpty(sku.storageName)) {
            viewHolder.storeAreaIdTv.setVisibility(View.GONE);
            viewHolder.storeAreaIdTv.setText("");
        }else{
            viewHolder.storeAreaIdTv.setText(sku.storageName + " : " + sku.storeAreaId);
        }
    }

    /**
     * 库存数量显示
     */
    private void setStockNumInfo(PickSonHolder viewHolder, Sku sku) {
        viewHolder.stockNum.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the line's space when neither count is known, unlike the GONE used for
        // the other optional views.
        if (sku.pickingAreaStockCount == null && sku.storeStockCount == null){
            viewHolder.stockNum.setVisibility(View.INVISIBLE);
        }else if (sku.pickingAreaStockCount == null && sku.storeStockCount != null){
            viewHolder.stockNum.setText("库存: 卖场 "+sku.storeStockCount);
        }else if (sku.pickingAreaStockCount != null && sku.storeStockCount == null){
            // Picking-area stock below 3 is highlighted. The prefix "库存: 拣货区 " is 8 characters
            // long, so the red span starting at index 8 begins exactly at the number.
            if(sku.pickingAreaStockCount < 3){
                String textStr = "库存: 拣货区 "+sku.pickingAreaStockCount;
                viewHolder.stockNum.setText(CommonUtils.getTextColorSize(textStr, 8, textStr.length(), mContext.getResources().getColor(R.color.txt_color_red),1.1f));
            }else{
                viewHolder.stockNum.setText("库存: 拣货区 "+sku.pickingAreaStockCount);
            }
        }else if (sku.pickingAreaStockCount != null && sku.storeStockCount != null){
            if(sku.pickingAreaStockCount < 3){
                // The picking count ends the text here, so the span starts at length minus its
                // digit count: store 20 and picking 2 give a one-character red span at the end,
                // and -1 also counts its minus sign.
                int flag = String.valueOf(sku.pickingAreaStockCount).length();
                String textStr = "库存: 卖场 "+sku.storeStockCount+" | 拣货区 "+sku.pickingAreaStockCount;
                viewHolder.stockNum.setText(CommonUtils.getTextColorSize(textStr, textStr.length() - flag, textStr.length(), mContext.getResources().getColor(R.color.txt_color_red),1.1f));
            }else{
                viewHolder.stockNum.setText("库存: 卖场 "+sku.storeStockCount+" | 拣货区 "+sku.pickingAreaStockCount);
            }
        }
    }

    /**
     * 关联单展示
     */
    private void setOrderSmallNoInfo(PickSonHolder viewHolder, Sku sku, int section, int position) {
        //存在多订单在一起拣货的情况 需要根据orderBoughtList的size判断 展示1个或两个供拣货员快速定位订单信息
        if (sku.orderBoughtList != null && sku.orderBoughtList.size() > 0) {
            // Each order line reads "#id × count" and the part from "×" to the end is greyed; "#12
            // × 3" is greyed from index 4.
            if (sku.orderBoughtList.size() == 1) {
                OrderBoughtAmount info = sku.orderBoughtList.get(0);
                String orderNo = "#" + info.sOrderId + " × " + info.skuCount;
                int index = orderNo.indexOf("×");
                viewHolder.sorder1.setText(CommonUtils.getTextColor(orderNo, index, orderNo.length(), mContext.getResources().getColor(R.color.txt_color_gray)));

                //扩展订单关键信息展示 平台标识
                SourceTitle sourceTitle = info.sourceTitle;
                // A channel tag appears only when the order line carries a SourceTitle.
                if (sourceTitle != null) {
                    viewHolder.sorder1ChannelTV.setVisibility(View.VISIBLE);
                    CommonUtils.setThirdTip(viewHolder.sorder1ChannelTV, sourceTitle.channelAbbreviationName, sourceTitle.backgroundColor, sourceTitle.textColor, 9);
                } else {
                    viewHolder.sorder1ChannelTV.setVisibility(View.GONE);
                }

                viewHolder.sorder1LL.setVisibility(View.VISIBLE);
                viewHolder.sorder2LL.setVisibility(View.GONE);
                viewHolder.showflag.setVisibility(View.GONE);
                // With one or two orders every line is already visible, so the click listeners are
                // cleared.
                viewHolder.sorder1LL.setOnClickListener(null);
                viewHolder.sorder2LL.setOnClickListener(null);
                viewHolder.showflag.setOnClickListener(null);
            } else if (sku.orderBoughtList.size() == 2) {
                OrderBoughtAmount info0 = sku.orderBoughtList.get(0);
                String orderNo = "#" + info0.sOrderId + " × " + info0.skuCount;
                int index0 = orderNo.indexOf("×");
                viewHolder.sorder1.setText(CommonUtils.getTextColor(orderNo, index0, orderNo.length(), mContext.getResources().getColor(R.color.txt_color_gray)));

                //扩展订单关键信息展示
                SourceTitle sourceTitle0 = info0.sourceTitle;
                if (sourceTitle0 != null) {
                    viewHolder.sorder1ChannelTV.setVisibility(View.VISIBLE);
                    CommonUtils.setThirdTip(viewHolder.sorder1ChannelTV, sourceTitle0.channelAbbreviationName, sourceTitle0.backgroundColor, sourceTitle0.textColor, 9);
                } else {
                    viewHolder.sorder1ChannelTV.setVisibility(View.GONE);
                }

                OrderBoughtAmount info1 = sku.orderBoughtList.get(1);
                orderNo = "#" + info1.sOrderId + " × " + info1.skuCount;
                int index1 = orderNo.indexOf("×");
                viewHolder.sorder2.setText(CommonUtils.getTextColor(orderNo, index1, orderNo.length(), mContext.getResources().getColor(R.color.txt_color_gray)));

                SourceTitle sourceTitle1 = info1.sourceTitle;
                if (sourceTitle1 != null) {
                    viewHolder.sorder2ChannelTV.setVisibility(View.VISIBLE);
                    CommonUtils.setThirdTip(viewHolder.sorder2ChannelTV, sourceTitle1.channelAbbreviationName, sourceTitle1.backgroundColor, sourceTitle1.textColor, 9);
                } else {
                    viewHolder.sorder2ChannelTV.setVisibility(View.GONE);
                }

                viewHolder.sorder1LL.setVisibility(View.VISIBLE);
                viewHolder.sorder2LL.setVisibility(View.VISIBLE);
                viewHolder.showflag.setVisibility(View.GONE);
                viewHolder.sorder1LL.setOnClickListener(null);
                viewHolder.sorder2LL.setOnClickListener(null);
                viewHolder.showflag.setOnClickListener(null);
            } else {
                // With three or more orders only the first two lines are shown, together with
                // showflag; all three views open the full list through sorder1LL's listener.
                OrderBoughtAmount info0 = sku.orderBoughtList.get(0);
                String orderNo = "#" + info0.sOrderId + " × " + info0.skuCount;
                int index0 = orderNo.indexOf("×");
                viewHolder.sorder1.setText(CommonUtils.getTextColor(orderNo, index0, orderNo.length(), mContext.getResources().getColor(R.color.txt_color_gray)));

                SourceTitle sourceTitle0 = info0.sourceTitle;
                if (sourceTitle0 != null) {
                    viewHolder.sorder1ChannelTV.setVisibility(View.VISIBLE);
                    CommonUtils.setThirdTip(viewHolder.sorder1ChannelTV, sourceTitle0.channelAbbreviationName, sourceTitle0.backgroundColor, sourceTitle0.textColor, 9);
                } else {
                    viewHolder.sorder1ChannelTV.setVisibility(View.GONE);
                }

                OrderBoughtAmount info1 = sku.orderBoughtList.get(1);
                orderNo = "#" + info1.sOrderId + " × " + info1.skuCount;
                int index1 = orderNo.indexOf("×");
                viewHolder.sorder2.setText(CommonUtils.getTextColor(orderNo, index1, orderNo.length(), mContext.getResources().getColor(R.color.txt_color_gray)));
                SourceTitle sourceTitle1 = info1.sourceTitle;
                if (sourceTitle1 != null) {
                    viewHolder.sorder2ChannelTV.setVisibility(View.VISIBLE);
                    CommonUtils.setThirdTip(viewHolder.sorder2ChannelTV, sourceTitle1.channelAbbreviationName, sourceTitle1.backgroundColor, sourceTitle1.textColor, 9);
                } else {
                    viewHolder.sorder2ChannelTV.setVisibility(View.GONE);
                }

                viewHolder.sorder1LL.setVisibility(View.VISIBLE);
                viewHolder.sorder2LL.setVisibility(View.VISIBLE);
                viewHolder.showflag.setVisibility(View.VISIBLE);
                viewHolder.sorder1LL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSorderDialog(mList.get(section).skuList.get(position));
                    }
                });
                viewHolder.sorder2LL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewHolder.sorder1LL.performClick();
                    }
                });
                viewHolder.showflag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewHolder.sorder1LL.performClick();
                    }
                });
            }
        } else {
            // No order lines: the listeners are left as they were and only the views are hidden.
            viewHolder.sorder1LL.setVisibility(View.GONE);
            viewHolder.sorder2LL.setVisibility(View.GONE);
            viewHolder.showflag.setVisibility(View.GONE);
        }
    }

    /**
     * 拣货提示
     */
    private void setProductHintInfo(PickSonHolder viewHolder, Sku sku, int section, int position) {
        // isShowHintView is set by signFinishAction and cleared by tapping the hint. While it is
        // true, every bind of this row plays the sound again and restarts the row's timer.
        if (sku.isShowHintView) {//如果超过一件
            viewHolder.hintRL.setVisibility(View.VISIBLE);
            String goodsCount = String.format(mContext.getString(R.string.count_tip_2), sku.realcount);
            viewHolder.hintGoodsCount.setText(CommonUtils.getSpannableString(goodsCount, 1.2f));
            if (sku.combinationNum > 0) {//语音播放 存在组合商品 提示
                viewHolder.hintMsgTv.setText(mContext.getString(R.string.muti_combine_product));
                MediaPlayerUtils.getInstanse().playInterruptible(43);
            } else {
                viewHolder.hintMsgTv.setText(mContext.getString(R.string.muti_product_count));
                MediaPlayerUtils.getInstanse().playInterruptible(36);
            }
            // Timers are keyed "section-position", for example "2-5", so a key names a row slot
            // and not a particular Sku.
            CountDownTimer countDownTimer = countDownTimerMap.get(section + "-" + position);
            if (countDownTimer != null) {
                // The stored timer may hold a different item, so it is replaced.
                countDownTimer.cancel();
            }
            // The listener only calls notifyDataSetChanged, so the whole list rebinds when the
            // timer reports back.
            CustomCountDownTimer customCountDownTimer = new CustomCountDownTimer(1000L, 1000L, mList.get(section).skuList.get(position), new MyListener() {
                @Override
                public void onHandle(Object t) {
                    notifyDataSetChanged();
                }
            });
            customCountDownTimer.start();
            countDownTimerMap.put(section + "-" + position, customCountDownTimer);

        } else {
            viewHolder.hintRL.setVisibility(View.GONE);
        }
        // Tapping the hint turns it off for the Sku currently at this index and rebinds the list.
        viewHolder.hintRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mList.get(section).skuList.get(position).isShowHintView = false;


                notifyDataSetChanged();
            }
        });
    }

    /**
     * 拣货进度展示
     */
    private void setProductPickStateInfo(PickSonHolder viewHolder, Sku sku, int state) {
        // State 1 keeps the checkbox checked and red and shows the picked count. The button is
        // enabled here in every case, which overrides the disabled state setSkuState may have set.
        if (state == 1) {//缺货
            viewHolder.gouwulan.setText("标记完成(" + sku.skuCount + "件)");
            viewHolder.pickedNumTv.setVisibility(View.VISIBLE);
            viewHolder.state.setVisibility(View.GONE);
            viewHolder.quehuoCb.setChecked(true);
            viewHolder.quehuoCb.setTextColor(mContext.getResources().getColor(R.color.txt_color_ff5757));
            viewHolder.quehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_red);
            viewHolder.pickedNumTv.setText("已拣" + sku.realcount);
            viewHolder.gouwulan.setEnabled(true);
        } else if (sku.realcount != 0) {//已拣
            // Fully picked or signed off: only the count and the grey checkbox change, and the
            // button stays as setSkuState left it.
            if (sku.realcount == sku.skuCount || state == 2) {//全部分拣
                viewHolder.pickedNumTv.setVisibility(View.VISIBLE);
                viewHolder.pickedNumTv.setText("已拣" + sku.realcount);
                viewHolder.quehuoCb.setChecked(false);
                viewHolder.quehuoCb.setTextColor(mContext.getResources().getColor(R.color.color_gray_FF666666));
                viewHolder.quehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_grey);
            } else {
                // Partly picked while still in state 0: the button turns grey but stays tappable
                // and shows the completion label.
                viewHolder.gouwulan.setBackgroundResource(R.drawable.bg_task_button_gray);
                viewHolder.gouwulan.setText("标记完成(" + sku.skuCount + "件)");
                viewHolder.pickedNumTv.setVisibility(View.VISIBLE);
                viewHolder.state.setVisibility(View.GONE);
                viewHolder.pickedNumTv.setText("已拣" + sku.realcount);
            }
        } else {//未拣货
            // Signed off with no recorded pick: skuCount is written into realcount during binding,
            // so the model changes merely by being shown.
            if (state == 2) {//签收完成
                viewHolder.pickedNumTv.setVisibility(View.VISIBLE);
                sku.realcount = sku.skuCount;
                viewHolder.pickedNumTv.setText("已拣" + sku.realcount);
                viewHolder.gouwulan.setEnabled(true);
            } else {
                viewHolder.pickedNumTv.setVisibility(View.GONE);
                viewHolder.pickedNumTv.setText("");
                viewHolder.gouwulan.setEnabled(true);
            }
        }
    }

    /**
     * 勾选缺货
     */
    private void productQueHuoAction(final PickSonHolder viewHolder, final int section, final int position) {
        // The checkbox acts only while the main button shows one of these two labels, which
        // setSkuState and setProductPickStateInfo write. In state 2 the button shows the cancel
        // label, so taps on the checkbox do nothing, and changing those label strings changes this
        // gate.
        if (viewHolder.gouwulan.getText().toString().contains("标记完成") ||
                viewHolder.gouwulan.getText().toString().contains("标记拣完")) {
            // When the box is checked, a dialog asks for the real picked count and the change is
            // applied only on confirm. Cancel unchecks the checkbox again and leaves the model
            // unchanged.
            if (viewHolder.quehuoCb.isChecked()) {
                MultitaskInputDialog dialog = new MultitaskInputDialog(orderNosInfoList, mList.get(section).skuList.get(position).bagInfoList, mContext, mContext.getString(R.string.goods_num_quehuo), "取消", "确定", mList.get(section).skuList.get(position), new MultitaskQueDialogInterface() {
                    @Override
                    public void rightBtnInterface(int realCount) {
                        viewHolder.quehuoCb.setTextColor(mContext.getResources().getColor(R.color.txt_color_ff5757));
                        viewHolder.quehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_red);
                        // On confirm the row becomes state 1 with the entered count, and the event
                        // also carries the bag list.
                        mList.get(section).skuList.get(position).realcount = realCount;
                        mList.get(section).skuList.get(position).state = 1;
                        EventBus.getDefault().post(new SkuOperationEvent(section, position, 1, realCount, mList.get(section).skuList.get(position).skuId,mList.get(section).skuList.get(position).bagInfoList));
                    }

                    @Override
                    public void leftBtnInterface() {
                        viewHolder.quehuoCb.setChecked(false);
                    }
                });
                // Not cancelable, so only the two buttons close the dialog and the checkbox never
                // stays checked without a decision.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } else {
                // Unchecking clears the shortage with count 0 and state 0, and this event carries
                // no bag list.
                viewHolder.quehuoCb.setTextColor(mContext.getResources().getColor(R.color.color_blue_128ae8));
                viewHolder.quehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_blue);
                viewHolder.gouwulan.setEnabled(true);
                mList.get(section).skuList.get(position).realcount = 0;
                mList.get(section).skuList.get(position).state = 0;
                EventBus.getDefault().post(new SkuOperationEvent(section, position, 0, 0, mList.get(section).skuList.get(position).skuId));
            }
        }
    }

    /**
     * 仅仅商品称重类型才支持退差操作
     */
    private void productBackPriceAction(final PickSonHolder viewHolder, final int section, final int position) {
        // Builds a type 2 request from the units that can still take a price difference, line by
        // line, and hands it to the skuId overload of queryBackPriceOrderSkus.
        Sku sku = mList.get(section).skuList.get(position);
        if(sku != null){
            SkuBatchQueryBackProductRequest request = new SkuBatchQueryBackProductRequest();
            request.skuId = sku.skuId;
            request.skuName = sku.skuName;
            request.weight = sku.skuWeight;
            request.type = 2;
            List<OrderBoughtAmount> orderBoughtList = new ArrayList<>();
            int skuCount = 0;
            if(sku.orderBoughtList != null){
                for (int i = 0;i < sku.orderBoughtList.size();i++){
                    OrderBoughtAmount orderBoughtAmount = sku.orderBoughtList.get(i);
                    // skuRealNum per order line: in a partial shortage it comes from the bag with
                    // the same orderId and keeps its old value when no bag matches; in a full
                    // shortage it is 0; otherwise it is the ordered count. These writes go into
                    // the Sku's own order lines.
                    if(sku.state == 1){
                        if(sku.realcount > 0 && sku.skuCount > sku.realcount){//部分缺货
                            if(sku.bagInfoList != null){
                                for (int j = 0;j < sku.bagInfoList.size();j++){
                                    BagInfo bagInfo = sku.bagInfoList.get(j);
                                    if(bagInfo != null && orderBoughtAmount != null && orderBoughtAmount.orderId.equals(bagInfo.orderId)){
                                        orderBoughtAmount.skuRealNum = bagInfo.realCount;//按该订单对应袋子的拣货数量取值
                                    }
                                }
                            }
                        }else{
                            orderBoughtAmount.skuRealNum = 0;
                        }
                    }else{
                        orderBoughtAmount.skuRealNum = orderBoughtAmount.skuCount;
                    }
                    // Lines with canBackPrice 2, or with nothing picked, are skipped. Example:
                    // order A with count 2 and canBackPrice 1 plus order B with count 1 and
                    // canBackPrice 2, in state 2, give skuCount 2 and a single line.
                    if(orderBoughtAmount != null && orderBoughtAmount.canBackPrice != 2 && orderBoughtAmount.skuRealNum > 0){
                        skuCount += orderBoughtAmount.skuRealNum;
                        orderBoughtList.add(orderBoughtAmount);
                    }
                }
            }
            // An empty list means no unit qualifies, so a toast replaces the query.
            if(orderBoughtList.size() > 0){
                request.skuCount = skuCount;
                request.orderBoughtList = orderBoughtList;
                queryBackPriceOrderSkus(section, position, sku.skuId,request);
            }else{
                ToastUtil.show("商品已全部退货，不可操作退差");
            }
        }
    }

    /**
     * 主拣标记完成操作
     */
    private void productPickAction(final PickSonHolder viewHolder, final int section, final int position) {
        Sku sku = mList.get(section).skuList.get(position);
        int state = sku.state;
        // State 0 marks the row done. In scan mode 1 the item must be scanned unless it has no
        // code at all; any other scan mode marks it done at once through signFinishAction.
        if (state == 0) {//标记完成
            if (CommonUtils.getScanMode() == 1) {
                //判断商品是否为扫码称重且配置为副拣不校验
                if (CommonUtils.isScanBackPrice() && sku.skuWeight > 0) {
                    //按订单下商品集合进行退差操作
                    int canBackPriceState = getBtnClickCanBackPriceState(sku);
                    // A weighed item whose orders give state 1, or whose
                    // noStandardProductBackPrice is 1 or 2, queries the price difference first
                    // with every order counted in full. request.orderBoughtList is the Sku's own
                    // list, so the skuRealNum writes stay on the Sku.
                    if (1 == canBackPriceState || 1 == sku.noStandardProductBackPrice || 2 == sku.noStandardProductBackPrice) {
                        SkuBatchQueryBackProductRequest request = new SkuBatchQueryBackProductRequest();
                        request.skuId = sku.skuId;
                        request.skuName = sku.skuName;
                        request.skuCount = sku.skuCount;
                        request.type = 1;
                        request.orderBoughtList = sku.orderBoughtList;
                        if(request.orderBoughtList != null){
                            for (int i = 0;i < request.orderBoughtList.size();i++){
                                request.orderBoughtList.get(i).skuRealNum = request.orderBoughtList.get(i).skuCount;
                            }
                        }
                        queryBackPriceOrderSkus(section, position, sku, request);
                    }else{
                        // Reached when the orders reduce to state 2 or 3 and
                        // noStandardProductBackPrice is neither 1 nor 2; only state 3 skips
                        // scanning.
                        if (3 == canBackPriceState) {
                            //不执行退差操作直接进行标记完成
                            EventBus.getDefault().post(new SkuOperationEvent(section, position, 2, 0, 1));
                            ToastUtil.show(mContext.getString(R.string.goods_upc_success));
                        } else {
                            // outSkuId is taken from the first order line only.
                            String outSkuId = "";
                            OrderBoughtAmount boughtAmount;
                            if(sku.orderBoughtList != null && sku.orderBoughtList.size() > 0){
                                boughtAmount = sku.orderBoughtList.get(0);
                                if(boughtAmount != null){
                                    outSkuId = boughtAmount.outSkuId;
                                }
                            }
                            // With no UPC, goods id, outSkuId or UPC list there is nothing to scan
                            // against, so the row is marked done directly with state 2.
                            boolean noneUpc = TextUtils.isEmpty(sku.upcCode) && TextUtils.isEmpty(sku.goodsId) && TextUtils.isEmpty(outSkuId) && (sku.upcList == null || sku.upcList.size() <= 0);
                            if (noneUpc) {
                                signFinishAction(section, position, 2);
                            } else {
                                Intent intent;
                                // PDA devices open their scanner screen and other devices the
                                // camera capture screen; the extras carry the row's section,
                                // position and every code it can match.
                                if (CommonUtils.isPdaDevices()) {
                                    intent = new Intent(mContext, PickPdaScanActivity.class);
                                } else {
                                    intent = new Intent(mContext, CaptureActivity.class);
                                }
                                intent.putExtra("originFlag", 3);
                                intent.putExtra("section", section);
                                intent.putExtra("position", position);
                                intent.putExtra("pickUpc", sku.upcCode);
                                intent.putStringArrayListExtra("upcList", sku.upcList);
                                intent.putExtra("outSkuId", outSkuId);
                                intent.putExtra("goodsId", sku.goodsId);
                                mContext.startActivity(intent);
                            }
                        }
                    }
                } else {
                    // The same scan-or-finish step for items outside the back-price rules.
                    String outSkuId = "";
                    OrderBoughtAmount boughtAmount;
                    if(sku.orderBoughtList != null && sku.orderBoughtList.size() > 0){
                        boughtAmount = sku.orderBoughtList.get(0);
                        if(boughtAmount != null){
                            outSkuId = boughtAmount.outSkuId;
                        }
                    }
                    boolean noneUpc = TextUtils.isEmpty(sku.upcCode) && TextUtils.isEmpty(sku.goodsId) && TextUtils.isEmpty(outSkuId) && (sku.upcList == null || sku.upcList.size() <= 0);
                    if (noneUpc) {
                        signFinishAction(section, position, 2);
                    } else {
                        Intent intent;
                        if (CommonUtils.isPdaDevices()) {
                            intent = new Intent(mContext, PickPdaScanActivity.class);
                        } else {
                            intent = new Intent(mContext, CaptureActivity.class);
                        }
                        intent.putExtra("originFlag", 3);
                        intent.putExtra("section", section);
                        intent.putExtra("position", position);
                        intent.putExtra("pickUpc", sku.upcCode);
                        intent.putStringArrayListExtra("upcList", sku.upcList);
                        intent.putExtra("outSkuId", outSkuId);
                        intent.putExtra("goodsId", sku.goodsId);
                        mContext.startActivity(intent);
                    }
                }
            } else {
                signFinishAction(section, position, 2);
            }
        } else if (state == 2) {//签收完成
            // Tapping a signed-off row undoes it, with count 0 and state 0.
            mList.get(section).skuList.get(position).realcount = 0;
            mList.get(section).skuList.get(position).state = 0;
            EventBus.getDefault().post(new SkuOperationEvent(section, position, 0, 0, mList.get(section).skuList.get(position).skuId));
        } else if (state == 1) {
             // State 1 acts only under the same condition setSkuState uses to enable the button,
             // and only for a partial pick; in every other case the tap does nothing.
             int canBackPriceState = getBtnClickCanBackPriceState(sku);
             //判断商品是否为扫码称重且配置为副拣不校验
            if (CommonUtils.isScanBackPrice() && sku.skuWeight > 0
                    && (1 == canBackPriceState || 1 == sku.noStandardProductBackPrice || 2 == sku.noStandardProductBackPrice)) {
                if(sku.realcount >0 && sku.skuCount > sku.realcount){//如果存在缺货且存在拣货数量则进行退差操作
                    SkuBatchQueryBackProductRequest request = new SkuBatchQueryBackProductRequest();
                    request.skuId = sku.skuId;
                    request.skuName = sku.skuName;
                    request.skuCount = sku.skuCount;
                    request.type = 1;
                    List<OrderBoughtAmount> orderBoughtList = new ArrayList<>();
                    if(sku.orderBoughtList != null){
                        for (int i = 0;i < sku.orderBoughtList.size();i++){
                            OrderBoughtAmount orderBoughtAmount = sku.orderBoughtList.get(i);
                            // Only orders whose bag has a positive picked count join the request;
                            // continue skips that bag, not the whole order.
                            if(sku.bagInfoList != null){
                                for (int j = 0;j < sku.bagInfoList.size();j++){
                                    BagInfo bagInfo = sku.bagInfoList.get(j);
                                    if(bagInfo != null && orderBoughtAmount != null && orderBoughtAmount.orderId.equals(bagInfo.orderId)){
                                        if(bagInfo.realCount <= 0){
                                            continue;
                                        }
                                        orderBoughtAmount.skuRealNum =  bagInfo.realCount;//按该订单对应袋子的拣货数量取值
                                        orderBoughtList.add(orderBoughtAmount);
                                    }
                                }
                            }
                        }
                    }
                    if(orderBoughtList.size() > 0){
                        request.orderBoughtList = orderBoughtList;
                        queryBackPriceOrderSkus(section, position, sku, request);
                    }else{
                        // No bag was picked, so the row is confirmed through BackPriceConfirmEvent
                        // without a query.
                        BackPriceConfirmEvent event = new BackPriceConfirmEvent(4, sku.skuId,section,position, 2, 0, 1, null);
                        EventBus.getDefault().post(event);
                        ToastUtil.show("标记成功");
                    }
                }
            }
        }
    }

    /**
     * 标记完成后扫码退差动作(加入到订单中)
     */
    private void queryBackPriceOrderSkus(final int section, final int position, final Sku sonSku, final SkuBatchQueryBackProductRequest request) {
        // Sends the request and, when the code is 0 and a result is present, opens
        // ScanRegressionDialog. A nonzero code or a null result closes the progress dialog without
        // any message.
        RequestEntity requestEntity = PlatformNetRequest.queryBackPriceOrderSkus(request);
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, ScanRegressionGoodsInfo.class, new HttpRequestCallBack<ScanRegressionGoodsInfo>() {
            @Override
            public void onStart() {
                // mContext must be a BaseFragmentActivity or a BaseActivity; any other type fails
                // the cast.
                if (mContext instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) mContext).showProgressDialog();
                } else {
                    ((BaseActivity) mContext).showProgressDialog();
                }
            }

            @Override
            public void onSuccess(ScanRegressionGoodsInfo data) {
                if (mContext instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) mContext).hideProgressDialog();
                } else {
                    ((BaseActivity) mContext).hideProgressDialog();
                }
                if (data.code == 0) {
                    if (data.result != null) {
                        //显示退差结果信息
                        new ScanRegressionDialog(mContext, 1, section, position, sonSku, data.result, new ScanRegressionListener() {
                            @Override
                            public void retryCallBack(int section, int position) {
                                if (null != mList) {
                                    Sku sku = mList.get(section).skuList.get(position);
                                    if (sku != null) {
                                        SkuBatchQueryBackProductRequest retryRequest = new SkuBatchQueryBackProductRequest();
                                        retryRequest.skuId = sku.skuId;
                                        retryRequest.skuName = sku.skuName;
                                        retryRequest.skuCount = sku.skuCount;
                                        retryRequest.type = 1;
                                        List<OrderBoughtAmount> orderBoughtList = new ArrayList<>();
                                        if(sku.orderBoughtList != null){
                                            for (int i = 0;i < sku.orderBoughtList.size();i++){
                                                OrderBoughtAmount orderBoughtAmount = sku.orderBoughtList.get(i);
                                                if(orderBoughtAmount != null){
                                                    // For a partial pick only bags with a positive count
                                                    // add their order; otherwise every order is added
                                                    // with its full count.
                                                    if(sku.realcount > 0 && sku.skuCount > sku.realcount) {
                                                        if (sku.bagInfoList != null) {
                                                            for (int j = 0; j < sku.bagInfoList.size(); j++) {
                                                                BagInfo bagInfo = sku.bagInfoList.get(j);
                                                                if (bagInfo != null && orderBoughtAmount != null && orderBoughtAmount.orderId.equals(bagInfo.orderId)) {
                                                                    if (bagInfo.realCount <= 0) {
                                                                        continue;
                                                                    }
                                                                    orderBoughtAmount.skuRealNum = bagInfo.realCount;//这里根据袋子拣货数量进行取值
                                                                    orderBoughtList.add(orderBoughtAmount);
                                                                }
                                                            }
                                                        }
                                                    }else{
                                                        orderBoughtAmount.skuRealNum = orderBoughtAmount.skuCount;
                                                        orderBoughtList.add(orderBoughtAmount);
                                                    }
                                                }
                                            }
                                        }
                                        if(orderBoughtList.size() > 0){
                                            retryRequest.orderBoughtList = orderBoughtList;
                                            // A recursive call, so each successful retry opens a
                                            // new result dialog.
                                            queryBackPriceOrderSkus(section, position, sku, retryRequest);
                                        }else{
                                            // No order qualified, so the row is confirmed without
                                            // a query.
                                            BackPriceConfirmEvent event = new BackPriceConfirmEvent(4, sku.skuId,section,position,2, 0, 1, null);
                                            EventBus.getDefault().post(event);
                                            ToastUtil.show("标记成功");
                                        }
                                    }
                                }
                            }
                        }).show();
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, int statusCode, String msg) {
                if (mContext instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) mContext).hideProgressDialog();
                } else {
                    ((BaseActivity) mContext).hideProgressDialog();
                }
                // Failures only close the progress dialog and show the message; the row keeps its
                // state.
                ToastUtil.show(msg);
            }
        });
    }

    private void signFinishAction(int section, int position, int flag) {
        Sku sku = mList.get(section).skuList.get(position);
        if (sku != null) {
            // The hint is shown unless the item is a single unit with no combination parts:
            // skuCount 1 hides it, while skuCount 2 or any combination part shows it.
            if (sku.skuCount <= 1 && sku.combinationNum <= 0) {
                sku.isShowHintView = false;
            } else {
                sku.isShowHintView = true;
            }
            // The refresh is requested before the state is set. The event carries skuCount as the
            // picked count, but realcount itself is not changed here.
            notifyDataSetChanged();
            sku.state = flag;
            EventBus.getDefault().post(new SkuOperationEvent(section, position, flag, sku.skuCount, sku.skuId));
        }
    }

    /**
     * A single SorderDialog is reused for every row, and later calls swap in the new Sku through
     * setData.
     */
    private SorderDialog dialog;

    private void showSorderDialog(Sku sku) {
        if (dialog == null) {
            dialog = new SorderDialog(mContext, sku);
        } else {
            dialog.setData(sku);
        }
        dialog.show();
    }

    class PickFatherHolder {

        TextView categoryName;
        TextView categoryCount;

        public PickFatherHolder(View view) {
            categoryName = (TextView) view.findViewById(R.id.categoryName);
            categoryCount = (TextView) view.findViewById(R.id.categoryCount);
        }
    }

    @Override
    public View getSectionHeaderView(int section, View view, ViewGroup group) {

        // A section whose rows are all hidden gets a blank placeholder header.
        if(getSectionHeaderViewType(section) == HEADER_EMPTY_VIEW_TYPE){
            view = inflater.inflate(R.layout.item_test_null, group,false);
            return view;
        }

        PickFatherHolder viewHolder;
        // A recycled header view reuses its tag, and a new one is inflated with a fresh holder.
        if (view == null) {
            view = inflater.inflate(R.layout.layout_category_right_header, group,false);
            viewHolder = new PickFatherHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (PickFatherHolder) view.getTag();
        }

        SkuCategory sku = mList.get(section);
        if (sku != null) {
            viewHolder.categoryName.setText(sku.categoryName);
            // The count is the full skuList size, including rows hidden in hide mode.
            String description = String.format(mContext.getString(R.string.category_count_tip_1), mList.get(section).skuList.size());
            viewHolder.categoryCount.setText(description);
        }

        return view;
    }


    /**
     * 设置勾选状态
     */
    private void setCheckState(PickSonHolder viewHolder, int state) {
        // Only state 1 is checked. Every other value unchecks the box, which resets whatever a
        // reused row carried.
        if (state != 1) {
            viewHolder.quehuoCb.setChecked(false);
        } else {
            viewHolder.quehuoCb.setChecked(true);
        }
    }

    /**
     * 设置商品状态
     */
    private void setSkuState(PickSonHolder viewHolder, int state, Sku sonSku, int canBackPriceState, int bgCanBackPriceState) {
        int skuCount = 0;
        if (sonSku != null) {
            skuCount = sonSku.skuCount;
        }
        // The default branch covers state 0 and any unknown value.
        switch (state) {
            default://未分拣
                viewHolder.state.setVisibility(View.GONE);
                viewHolder.quehuolb.setVisibility(View.GONE);
                viewHolder.icon.setColorFilter(null);
                viewHolder.gouwulan.setBackgroundResource(R.drawable.bg_blue_gradient_corners);
                viewHolder.gouwulan.setText(mContext.getString(R.string.biaojijianwan) + "(" + skuCount + "件)");
                viewHolder.gouwulan.setTextColor(mContext.getResources().getColor(R.color.white));
                viewHolder.gouwulan.setEnabled(true);

                viewHolder.quehuoCb.setEnabled(true);
                viewHolder.quehuoCb.setTextColor(mContext.getResources().getColor(R.color.color_blue_128ae8));
                viewHolder.quehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_blue);
                break;
            // A shortage disables the main button unless a partial pick of a weighed, eligible
            // item needs the back-price step. The later setProductPickStateInfo call re-enables it
            // for state 1 in either case.
            case 1://缺货
                viewHolder.state.setVisibility(View.GONE);
                viewHolder.quehuolb.setVisibility(View.VISIBLE);
                if (sonSku.saleStatus != null && sonSku.saleStatus == 2) {
                    viewHolder.quehuolb.setText(mContext.getString(R.string.quehuo_nosale));
                } else {
                    viewHolder.quehuolb.setText(mContext.getString(R.string.quehuo));
                }
                viewHolder.icon.setColorFilter(Color.parseColor("#77000000"));
                viewHolder.gouwulan.setBackgroundResource(R.drawable.bg_gray_gradient_corners);
                viewHolder.gouwulan.setText(mContext.getString(R.string.biaojijianwan) + "(" + skuCount + "件)");
                viewHolder.gouwulan.setTextColor(mContext.getResources().getColor(R.color.white));
                viewHolder.gouwulan.setEnabled(false);

                viewHolder.quehuoCb.setEnabled(true);
                viewHolder.quehuoCb.setTextColor(mContext.getResources().getColor(R.color.color_blue_128ae8));
                viewHolder.quehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_blue);
                //存在商品漏记退差操作 设置主按钮为可标记完成
                if (CommonUtils.isScanBackPrice() && sonSku.skuWeight > 0
                        && (1 == canBackPriceState || 1 == sonSku.noStandardProductBackPrice || 2 == sonSku.noStandardProductBackPrice)) {
                    if(sonSku.realcount >0 && sonSku.skuCount > sonSku.realcount) {//如果存在缺货则进行退差操作
                        viewHolder.gouwulan.setEnabled(true);//漏记后可以实行退差操作
                        viewHolder.gouwulan.setBackgroundResource(R.drawable.bg_blue_gradient_corners);
                    }
                }
                break;
            case 2://已分拣
                viewHolder.state.setVisibility(View.VISIBLE);
                // Eligible signed-off rows lock the button, drawn orange when some order has
                // canBackPrice 3 and green otherwise; canBackPriceSignFinish 1 also counts as
                // eligible here.
                if (sonSku != null
                        && (3 == bgCanBackPriceState || 1 == sonSku.noStandardProductBackPrice || 2 == sonSku.noStandardProductBackPrice || 1 == sonSku.canBackPriceSignFinish)
                        && CommonUtils.isScanBackPrice()) {
                    if(sonSku.realcount >0 && sonSku.skuCount > sonSku.realcount){//如果存在缺货显示缺货标识
                        viewHolder.quehuolb.setVisibility(View.VISIBLE);
                        if (sonSku.saleStatus != null && sonSku.saleStatus == 2) {
                            viewHolder.quehuolb.setText(mContext.getString(R.string.quehuo_nosale));
                        }else{
                            viewHolder.quehuolb.setText(mContext.getString(R.string.quehuo));
                        }
                        viewHolder.icon.setColorFilter(Color.parseColor("#77000000"));
                    }else{
                        viewHolder.quehuolb.setVisibility(View.GONE);
                        viewHolder.icon.setColorFilter(null);
                    }
                    if(3 == bgCanBackPriceState){
                        viewHolder.gouwulan.setBackgroundResource(R.drawable.bg_orange_gradient_corners);
                    }else{
                        viewHolder.gouwulan.setBackgroundResource(R.drawable.bg_green_gradient_corners);
                    }
                    viewHolder.gouwulan.setEnabled(false);
                }else{
                    // Without that condition the button stays enabled so the pick can be undone;
                    // manual back-price mode chooses orange or green by the same rule.
                    if(CommonUtils.isTaskHandBackPrice()){//手动退差需要显示新的退差成功的标识
                        viewHolder.quehuolb.setVisibility(View.GONE);
                        viewHolder.icon.setColorFilter(null);
                        if(3 == bgCanBackPriceState){
                            viewHolder.gouwulan.setBackgroundResource(R.drawable.bg_orange_gradient_corners);
                        }else{
                            viewHolder.gouwulan.setBackgroundResource(R.drawable.bg_green_gradient_corners);
                        }
                        viewHolder.gouwulan.setEnabled(true);
                    }else{
                        viewHolder.quehuolb.setVisibility(View.GONE);
                        viewHolder.icon.setColorFilter(null);
                        viewHolder.gouwulan.setBackgroundResource(R.drawable.bg_green_gradient_corners);
                        viewHolder.gouwulan.setEnabled(true);
                    }
                }
                viewHolder.gouwulan.setText(mContext.getString(R.string.quxiaobiaoji));
                viewHolder.gouwulan.setTextColor(mContext.getResources().getColor(R.color.white));

                // The shortage checkbox is disabled for signed-off rows.
                viewHolder.quehuoCb.setEnabled(false);
                viewHolder.quehuoCb.setTextColor(mContext.getResources().getColor(R.color.color_gray_FF666666));
                viewHolder.quehuoCb.setBackgroundResource(R.drawable.bg_quehuo_task_grey);
                break;
        }
    }

    /**
     * 订单是否可以进行退差
     */
    private int getBtnClickCanBackPriceState(Sku sku){
        //2 部分可退差  1 全部可退差  3 部分或全部不可退差(漏记状态)
        HashSet<Integer> canBackPriceStateSet = new HashSet<Integer>(3);
        // Zero values are ignored. Any 1 wins, otherwise any 3, otherwise 2, which also covers no
        // orders or only 2s. Examples: {1,3} gives 1, {2,3} gives 3 and an empty list gives 2; the
        // initial 3 below is always replaced.
        if(sku != null && sku.orderBoughtList != null){
            for (int i = 0;i < sku.orderBoughtList.size();i++){
                OrderBoughtAmount orderBoughtAmount = sku.orderBoughtList.get(i);
                if(orderBoughtAmount != null && 0 != orderBoughtAmount.canBackPrice){
                    canBackPriceStateSet.add(orderBoughtAmount.canBackPrice);
                }
            }
        }
        int canBackPriceState = 3;
        if(canBackPriceStateSet.contains(1)){
            canBackPriceState = 1;
        }else if(canBackPriceStateSet.contains(3)){
            canBackPriceState = 3;
        }else{//标记完成的时候需要扫码
            canBackPriceState = 2;
        }
        return canBackPriceState;
    }


    /**
     * 按钮背景显示规则 存在不可退差订单时返回3 否则返回0
     */
    private int getBtnBgCanBackPriceState(Sku sku){
        // Only a 3 on some order line gives 3, and null or empty lists give 0. Example: values 1
        // then 3 return 3 at the second line.
        if (sku != null&& sku.orderBoughtList != null) {
            if(sku.orderBoughtList.size() > 0){
                for (int i = 0;i < sku.orderBoughtList.size();i++){
                    OrderBoughtAmount orderBoughtAmount = sku.orderBoughtList.get(i);
                    if(orderBoughtAmount != null && 3 == orderBoughtAmount.canBackPrice){
                        return 3;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * 设置商品规格型号
     */
    private void setProductGuiGeAndWeightInfo(PickSonHolder viewHolder, Sku sku){
        if (sku != null) {
            // A missing part becomes "-", and "-/-" collapses to empty: spec "500ml" with no unit
            // gives "500ml/-", and neither part gives "". A weight of 250 appends "  重量250g",
            // keeping the leading spaces even when the spec is empty.
            String basicSpec = "";
            if (!TextUtils.isEmpty(sku.basicSpec)) {
                basicSpec = sku.basicSpec + "/";
            }else{
                basicSpec = "-/";
            }
            if (!TextUtils.isEmpty(sku.unit)) {
                basicSpec = basicSpec + sku.unit;
            } else {
                basicSpec = basicSpec + "-";
            }
            if ("-/-".equals(basicSpec)) {
                basicSpec = "";
            }
            if (sku.skuWeight > 0) {
                basicSpec = basicSpec + "  重量" + sku.skuWeight + "g";
            }

            // The view is shown when there is spec text and hidden otherwise.
            if (!TextUtils.isEmpty(basicSpec)) {
                viewHolder.basicSpecTv.setText(basicSpec);
                viewHolder.basicSpecTv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.basicSpecTv.setText("");
                viewHolder.basicSpecTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 添加袋号按钮
     *
     * @param bagInfoList
     * @param parent
     */
    private void addBagContent(ArrayList<BagInfo> bagInfoList, ItemContainer parent) {
        // Old chips are removed first because the container belongs to a reused row.
        parent.removeAllViews();
        if (null != bagInfoList && bagInfoList.size() > 0) {

            for (int i = 0; i < bagInfoList.size(); i++) {
                View v = LayoutInflater.from(mContext).inflate(R.layout.item_multitask_bag, null);
                TextView bagNumTv = (TextView) v.findViewById(R.id.bagNumTv);
                bagNumTv.setText(bagInfoList.get(i).bagNo + " ×" + bagInfoList.get(i).skuCount + " > ");
                // The chip's tag holds the bag's taskId and the click posts it as text, so taskId
                // must be non-null when a chip is tapped.
                v.setTag(bagInfoList.get(i).taskId);
                v.setOnClickListener(view -> {
                    EventBus.getDefault().post(new MultitaskBagClickEvent(view.getTag().toString()));
                });
                parent.addView(v);
            }
        }
    }

    /**
     * 标记完成后进行退差扫码
     */
    private void queryBackPriceOrderSkus(final int section, final int position, final String skuId, final SkuBatchQueryBackProductRequest request) {
        // Used by productBackPriceAction. The progress dialog is shown only when mContext is a
        // BaseFragmentActivity, and no cast is tried otherwise.
        RequestEntity requestEntity = PlatformNetRequest.queryBackPriceOrderSkus(request);
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, SkuBatchQueryProductResult.class, new HttpRequestCallBack<SkuBatchQueryProductResult>() {

            @Override
            public void onStart() {

                if (mContext instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) mContext).showProgressDialog();
                }
            }

            @Override
            public void onSuccess(SkuBatchQueryProductResult data) {

                if (mContext instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) mContext).hideProgressDialog();
                }
                // A nonzero code is dropped without a message.
                if (data.code == 0) {
                    SkuBatchBackOrderVO batchBackOrderVO = data.result;
                    if(batchBackOrderVO != null){
                        List<SkuBatchBackOrder> refundedOrderDtos = batchBackOrderVO.refundedOrderDtos;
                        if(refundedOrderDtos != null){
                            // Counts units not yet returned: each order adds its skuCount minus
                            // its number of refunded product entries. Example: 3 with 1 refunded
                            // plus 2 with 2 refunded gives 2, so the calculator dialog opens; a
                            // total of 0 shows the all-returned toast. Orders with a null refunded
                            // list add nothing.
                            int skuCount = 0;
                            for (int i = 0;i < refundedOrderDtos.size();i++){
                                SkuBatchBackOrder backOrder = refundedOrderDtos.get(i);
                                if(backOrder != null){
                                    List<RefundedProduct> refundedProductInfos = backOrder.refundedProductInfos;
                                    if(refundedProductInfos != null){
                                        skuCount += backOrder.skuCount - refundedProductInfos.size();
                                    }
                                }
                            }
                            if(skuCount > 0){
                                // request.weight is the item weight set by productBackPriceAction.
                                new SkuBatchBackPriceCalcDialog(mContext, 2, section, position, skuId,request.weight,batchBackOrderVO,null).show();
                            }else{
                                ToastUtil.show("商品已全部退货，不可操作退差");
                            }
                        }

                    }else{
                        // A null result shows the server message, while a null order list shows
                        // nothing.
                        ToastUtil.show(data.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, int statusCode, String msg) {

                if (mContext instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) mContext).hideProgressDialog();
                }
                // Failures only close the progress dialog and show the message.
                ToastUtil.show(msg);
            }
        });
    }

}
