/*
 * Shows a pick order's SKU categories as a left category list linked to a right pinned-header SKU
 * list, and tracks per-SKU pick results in a local database. SkuOperationEvent messages write or
 * delete a state record per SKU; handlePickOrderState then rereads every SKU's state to rebuild
 * the finished flag, the per-category markers and the progress count that the host activity
 * displays. A separate local table holds each SKU's store flag: it is seeded from the order's
 * isMark values when the view is built and changed through confirm dialogs. The finish button
 * either prints first and waits for pickDone, or goes straight to finishAction, which reports the
 * picked and lacking SKUs plus the changed flags to the server.
 */
package cn.rallevex.scaffold.pickorderstore.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.db.DBHelper;
import cn.rallevex.scaffold.entity.GoodsOperationT;
import cn.rallevex.scaffold.entity.Sku;
import cn.rallevex.scaffold.entity.SkuCategory;
import cn.rallevex.scaffold.entity.StoreFlagOperationT;
import cn.rallevex.scaffold.entity.StoreInfo;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;
import cn.rallevex.scaffold.listener.PickCompleteEvent;
import cn.rallevex.scaffold.listener.PickingLongClickEvent;
import cn.rallevex.scaffold.listener.SkuOperationEvent;
import cn.rallevex.scaffold.pickorder.adapter.CategoryLeftAdapter;
import cn.rallevex.scaffold.pickorder.adapter.PickCategoryAdapter;
import cn.rallevex.scaffold.pickorder.pinnedheaderlistview.PinnedHeaderListView;
import cn.rallevex.scaffold.pickorderstore.entity.FinishPickSkuRequest;
import cn.rallevex.scaffold.pickorderstore.entity.MarkSkuInfoDto2;
import cn.rallevex.scaffold.entity.PickOrder;
import cn.rallevex.scaffold.pickorderstore.window.StorePickingOrderActivity;
import cn.rallevex.scaffold.printer.PrintRouterUtil;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.CommonDialog;
import cn.rallevex.scaffold.widget.CommonTitleDialog;

import com.jd.appbase.app.BaseFragment;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.utils.DataStatisticsHelper;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.SharePreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StorePickOrderFragment extends BaseFragment {
    public static String STOREPICKORDER_FRAGMENT = "pick_store_order_fragment";
    /**
     * Views and adapters are bound in initView, so they are null before the view exists.
     */
    ListView leftListView;
    PinnedHeaderListView rightListView;
    FrameLayout finishedBtn;
    TextView finishedTv;
    CategoryLeftAdapter leftAdapter;
    PickCategoryAdapter rightAdapter;
    Button pickAddBtn;
    /**
     * Set directly by newInstance and, when still null, rebuilt in onCreate from the JSON kept in
     * the arguments, for example after the fragment is recreated.
     */
    PickOrder order = null;
    /**
     * Recomputed by handlePickOrderState: it stays true only when no SKU is left with state 0, and
     * the finish button checks it before finishing.
     */
    boolean operateAllFlag = false;//判断是否已全部扫描或者标记为缺货
    boolean quehuoFlag = false;//是否有缺货商品

    /**
     * Category index to marker: 1 if any SKU in it lacks stock, else 0 if any SKU is unhandled,
     * else 2. The same map instance is cleared and refilled, never replaced, after it is handed to
     * the left adapter.
     */
    private HashMap<Integer, Integer> categoryfinishlist = new HashMap<>();
    /**
     * Sum of skuCount over the SKUs in state 2, pushed to the host activity as the pick progress.
     */
    int progressValue = 0;// 统计拣货进度
    /**
     * Set when the finish button starts printing, so that a later pickDone call knows a finish
     * request is pending.
     */
    public boolean isNeedPickDone = false;

    /**
     * True only while the right list is being scrolled, so a jump made by tapping the left list
     * does not move the left highlight back.
     */
    private boolean isScroll = false;
    String showOutTip = "";
    TextView third;

    /**
     * Makes sure the lack-of-stock notice appears at most once for each onCreate of this fragment.
     */
    private boolean isshowned = false;

    /**
     * The order is stored as a JSON string inside the arguments bundle and also set on the field,
     * so the first onCreate skips parsing.
     */
    public static StorePickOrderFragment newInstance(PickOrder order){
        StorePickOrderFragment f = new StorePickOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(STOREPICKORDER_FRAGMENT, GsonUtil.objectToJson(order));
        f.setArguments(bundle);
        f.order = order;
        return f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pick_order_section;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if(getArguments()!=null){
            if(order==null){
                order = GsonUtil.jsonToObject(PickOrder.class,(String) getArguments().getSerializable(STOREPICKORDER_FRAGMENT));
            }
        }

        isshowned = false;
    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        leftListView = (ListView) contentView.findViewById(R.id.category_left_listview);
        rightListView = (PinnedHeaderListView) contentView.findViewById(R.id.category_right_listview);
        finishedBtn = (FrameLayout) contentView.findViewById(R.id.pick_finish_btn);
        finishedTv = (TextView) contentView.findViewById(R.id.pick_finish_tv);
        pickAddBtn = (Button) contentView.findViewById(R.id.pick_add_btn);
        pickAddBtn.setVisibility(View.GONE);//默认隐藏
        if (order == null || order.skuCategorys == null) {
            leftAdapter = new CategoryLeftAdapter(getActivity(), new ArrayList<SkuCategory>());
            rightAdapter = new PickCategoryAdapter(getActivity(), new ArrayList<SkuCategory>());
        } else {
            leftAdapter = new CategoryLeftAdapter(getActivity(), order.skuCategorys);
            rightAdapter = new PickCategoryAdapter(getActivity(), order.skuCategorys);
        }
        leftListView.setAdapter(leftAdapter);
        rightListView.setAdapter(rightAdapter);
        // Must run before setPickProgress and setFinishindex, because it fills progressValue and
        // categoryfinishlist.
        handlePickOrderState();
        ((StorePickingOrderActivity) getActivity()).setPickProgress(progressValue);
        leftAdapter.setFinishindex(categoryfinishlist);
        // The auto-print setting only changes the button text here and is read again on each
        // click.
        boolean printEnter = SharePreferencesUtils.readBooleanConfig("key_is_auto_print", false, getActivity());
        if (printEnter) {
            finishedTv.setText(getResources().getString(R.string.all_picked_finished_print));
        } else {
            finishedTv.setText(getResources().getString(R.string.all_picked_finished));
        }
        finishedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DataStatisticsHelper.getInstance().onClickEvent(getActivity(), "cl_picking_finishedOrder_btn");
                if (operateAllFlag) {// 所有商品都已操作则可点击
                    if (SharePreferencesUtils.readBooleanConfig("key_is_auto_print", false, getActivity())) {
                        // The flag is set before printing, so that pickDone can finish afterwards.
                        // If orderIdList is empty, nothing is printed and the flag stays set.
                        isNeedPickDone = true;
                        printOrder();
                    } else {
                        finishAction();
                    }

                } else {// 弹出dialog,提示必须全部操作后才能点击
                    showFinishDialog();
                }
            }
        });
        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                isScroll = false;
                leftAdapter.setSelectState(position);
                // Each section above the tapped one takes its item count plus one header row. With
                // sections of 3 and 2 items, tapping position 2 selects row (3+1)+(2+1)=7.
                int positionSet = 0;
                for (int i = 0; i < position; i++) {
                    positionSet += (rightAdapter.getCountForSection(i) + 1);
                }
                rightListView.setSelection(positionSet);
            }
        });
        rightListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Any state other than idle, whether dragging or flinging, counts as scrolling.
                if (i != SCROLL_STATE_IDLE) {
                    isScroll = true;
                } else {
                    isScroll = false;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                Log.i("onScroll", "onScroll");
                if (isScroll) {
                    // Finds the section of the first visible row and highlights the left row with
                    // that index. The search only covers the left rows currently created as child
                    // views.
                    int index = i;
                    for (int j = 0; j < leftListView.getChildCount(); j++) {
                        if (j == rightAdapter.getSectionForPosition(index)) {
                            leftAdapter.setSelectState(j);
                            return;
                        }
                    }
                }
            }

        });
        // Runs after the adapters are set, so that the local flag table matches the order's isMark
        // values before any flag can be changed.
        initStoreFlagDB();
        third = (TextView) contentView.findViewById(R.id.third_tip);
    }


    /**
     * 根据商品的isMark字段同步本地前置仓表
     */
    private void initStoreFlagDB() {
        if (order != null && order.skuCategorys != null) {
            int skuCategorysSize = order.skuCategorys.size();
            for (int i = 0; i < skuCategorysSize; i++) {
                List<Sku> skuList = order.skuCategorys.get(i).skuList;
                if (skuList != null && skuList.size() > 0) {
                    int skuListSize = skuList.size();
                    for (int j = 0; j < skuListSize; j++) {
                        if (skuList.get(j).isMark == 1) {
                            saveStoreFlagOperation(skuList.get(j).skuId);
                        } else {
                            removeStoreFlagDB(skuList.get(j).skuId);
                        }
                    }
                }
            }
        }
    }

    //本地前置仓表中有该商品记录返回1，否则返回0
    private int getStoreFlag(String skuId) {
        List<StoreFlagOperationT> storeFlagOperationTList = DBHelper.getInstance(getActivity()).getStoreFlagOperationTBySKUID(skuId);
        if (storeFlagOperationTList != null && storeFlagOperationTList.size() > 0) {
            return 1;
        } else {
            return 0;
        }
    }

    private CommonTitleDialog commonTitleDialog = null;
    CommonDialog commonDialog = null;

    /**
     * Confirming deletes the SKU's flag row and redraws the right list; cancelling does nothing.
     */
    private void showRemoveStoreFlag(final Sku sku) {
        commonTitleDialog = new CommonTitleDialog(getActivity(), "提示", "将商品从前置仓移除", "取消", "移除", new DialogTwoBtnInterface() {
            @Override
            public void leftBtnInterface() {
            }

            @Override
            public void rightBtnInterface() {
                removeStoreFlagDB(sku.skuId);
                rightAdapter.notifyDataSetChanged();
            }
        });
        commonTitleDialog.show();
    }

    private void removeStoreFlagDB(String skuId) {
        //取消加到前置仓
        DBHelper.getInstance(getActivity()).deleteStoreFlagOperationTBySKUID(skuId);
    }

    /**
     * Confirming adds a flag row for the SKU, unless one already exists, and redraws the right
     * list.
     */
    private void showAddStoreFlag(final Sku sku) {
        commonTitleDialog = new CommonTitleDialog(getActivity(), "提示", "将商品加入前置仓", "取消", "确定", new DialogTwoBtnInterface() {
            @Override
            public void leftBtnInterface() {
            }

            @Override
            public void rightBtnInterface() {
                saveStoreFlagOperation(sku.skuId);
                rightAdapter.notifyDataSetChanged();
            }
        });
        commonTitleDialog.show();
    }

    /**
     * Each dialog field holds only the last dialog created, so an earlier dialog of the same kind
     * is not dismissed here.
     */
    public void hideDialog() {
        if (commonDialog != null) {
            commonDialog.dismiss();
        }
        if (commonTitleDialog != null) {
            commonTitleDialog.dismiss();
        }
    }

    private boolean isOutStore(String skuID) {
        // Counts rows in state 1 by SKU id alone, without the pick id.
        if (DBHelper.getInstance(getActivity()).getGoodsOperationTByStateAndSKUID(1, skuID) > 0) {
            return true;
        } else {
            return false;
        }
    }

    public void pickDone() {
        // Clears the flag before finishing, so a repeated call sends no second request.
        if (isNeedPickDone) {
            isNeedPickDone = false;
            finishAction();
        }
    }

    private void printOrder() {
        if (order.orderIdList.size() > 0) {
            PrintRouterUtil.detailToPrint(getActivity(), order.orderIdList);
        }
    }


    /**
     * Builds one request entry per SKU, with lackFlag 1 when a state 1 row exists, and adds a flag
     * entry only where the local flag differs from the order's isMark. The traceId is the current
     * time in milliseconds. Needs order and its category and SKU lists to be non-null.
     */
    private void finishAction() {
        FinishPickSkuRequest finishPickSkuOrderRequest = new FinishPickSkuRequest();
        finishPickSkuOrderRequest.stationNo = CommonUtils.getSelectedStoreInfo().stationNo;
        finishPickSkuOrderRequest.pickId = order.pickId;
        finishPickSkuOrderRequest.traceId = String.valueOf(System.currentTimeMillis());
        ArrayList<cn.rallevex.scaffold.pickorderstore.entity.Sku> skuList = new ArrayList<>();
        //增加前置仓数据
        ArrayList<MarkSkuInfoDto2> markSkuInfoDto2 = new ArrayList<>();
        for (int i = 0; i < order.skuCategorys.size(); i++) {
            //组装数据
            ArrayList<Sku> Skus = order.skuCategorys.get(i).skuList;
            for (int j = 0; j < Skus.size(); j++) {
                cn.rallevex.scaffold.pickorderstore.entity.Sku sku = new cn.rallevex.scaffold.pickorderstore.entity.Sku();
                sku.skuId = Skus.get(j).skuId;
                if (isOutStore(Skus.get(j).skuId)) {
                    sku.lackFlag = 1;
                } else {
                    sku.lackFlag = 0;
                }
                skuList.add(sku);
                //商品的isMark与本地前置仓标记不一致时提交给后台
                if (Skus.get(j).isMark != getStoreFlag(Skus.get(j).skuId)) {
                    MarkSkuInfoDto2 markSkuInfo = new MarkSkuInfoDto2();
                    // Sends the local value, so a SKU removed from the store flag is reported with
                    // isMark 0 and an added one with 1.
                    markSkuInfo.isMark = getStoreFlag(Skus.get(j).skuId);
                    markSkuInfo.skuId = Skus.get(j).skuId;
                    markSkuInfoDto2.add(markSkuInfo);
                }
            }
        }
        // The step count comes from the host activity, which must be a StorePickingOrderActivity.
        finishPickSkuOrderRequest.pickingSteps = ((StorePickingOrderActivity) getActivity()).getStepCount();
        finishPickSkuOrderRequest.markSkuList = markSkuInfoDto2;
        finishPickSkuOrderRequest.skuList = skuList;
        finishPickSkuOrderRequest.orderIdList = order.orderIdList;
        RequestEntity requestEntity = PlatformNetRequest.finishPickSku(finishPickSkuOrderRequest);
        WebApiFactory.getWebApiImpl().netRequest(requestEntity, BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult data) {
                hideProgressDialog();
                // With a null result only the progress dialog is closed, and the order stays open.
                if (data == null) {
                    return;
                }
                // Code 0 with a message shows that message first and quits only after it is
                // confirmed; code 0 without a message quits at once. Other codes only toast their
                // message.
                if (data.code == 0) {
                    if (!TextUtils.isEmpty(data.msg)) {
                        showAlreadyFinishedDialog(data.msg);
                    } else {
                        quit();
                    }
                } else if (!TextUtils.isEmpty(data.msg)) {
                    AlertToast(data.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
            }
        });
    }

    /**
     * 退出拣货状态，发送拣货完成事件
     */
    private void quit() {
        // The actual leaving is left to the subscribers of PickCompleteEvent.
        EventBus.getDefault().post(new PickCompleteEvent());
    }

    private void showFinishDialog() {
        commonDialog = new CommonDialog(getActivity(), "所有商品标记后才能操作全部拣货完成", "确定",
                new DialogTwoBtnInterface() {

                    @Override
                    public void leftBtnInterface() {

                    }

                    @Override
                    public void rightBtnInterface() {
                        commonDialog.dismiss();
                    }
                });
        commonDialog.show();
    }

    /**
     * It cannot be cancelled or closed by touching outside, so the only way out is the button,
     * which posts the completion event.
     */
    private void showAlreadyFinishedDialog(String message) {
        commonDialog = new CommonDialog(getActivity(), message, "确定",
                new DialogTwoBtnInterface() {

                    @Override
                    public void leftBtnInterface() {

                    }

                    @Override
                    public void rightBtnInterface() {
                        quit();
                    }
                });
        commonDialog.setCancelable(false);
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        hideDialog();
    }

    /**
     * 点击和长按回调函数
     *
     * @param event
     */
    @Subscribe
    public void onEvent(PickingLongClickEvent event) {
    }

    @Subscribe
    public void onEvent(SkuOperationEvent event) {
        showOutTip = "";
        try {
            if (event.type == 1) {
                try {
                    HashMap<String, String> endParams = new HashMap<String, String>();
                    // 商品的缺货统计事件
                    StoreInfo storeInfo = CommonUtils.getSelectedStoreInfo();
                    String userInfo = "";
                    if (storeInfo != null) {
                        userInfo = CommonUtils.getUserInfo().orgCode + "_" + CommonUtils.getSelectedStoreInfo().stationId
                                + "_" + CommonUtils.getSelectedStoreInfo().stationName;
                    }
                    // Adds the phone number only when user info is available; with no selected
                    // store, only the phone part or an empty string is sent.
                    endParams.put("userInfo", CommonUtils.getUserInfo() != null ? userInfo + "_" + CommonUtils.getUserInfo().phone : userInfo);
                    DataStatisticsHelper.getInstance().onClickEvent(getActivity(), "cl_picking_StockOut", endParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String skuId = order.skuCategorys.get(event.fatherIndex).skuList.get(event.sonIndex).skuId;
            if (event.type == 0) {// 数据库中删除此商品扫描或缺货记录
                DBHelper.getInstance(getActivity()).deleteGoodsOperationTBySKUID(skuId);
            } else {// 更新数据库对应商品状态
                insertOperationDB(skuId, event.type, event.fatherIndex, event.sonIndex);
                if (event.type == 1 && !isshowned) {
                    isshowned = true;
                    // Set to true before the dialog is built, so another type 1 event will not
                    // show it again.
                    quehuoDialog(getActivity().getResources().getString(R.string.maizeng_jian_quehuo));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 刷新拣货状态
        handlePickOrderState();
        ((StorePickingOrderActivity) getActivity()).setPickProgress(progressValue);// 修改进度条
        leftAdapter.notifyDataSetChanged();
        rightAdapter.notifyDataSetChanged();
    }

    private void insertOperationDB(String skuID, int type, int fatherIndex, int sonIndex) {
        try {
            saveOrderOperation(skuID, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both buttons do nothing and the dialog is modal, so it can only be closed through its own
     * button.
     */
    private void quehuoDialog(String message) {
        commonDialog = new CommonDialog(getActivity(), message, getString(R.string.iknow),
                new DialogTwoBtnInterface() {

                    @Override
                    public void leftBtnInterface() {
                    }

                    @Override
                    public void rightBtnInterface() {
                    }
                });
        commonDialog.setCancelable(false);
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.show();
    }

    /**
     * 判断所有商品是否扫描或者标为缺货
     */
    public void handlePickOrderState() {
        if (order == null) {
            return;
        }
        operateAllFlag = true;
        quehuoFlag = false;
        categoryfinishlist.clear();
        progressValue = 0;
        try {
            List<SkuCategory> skuCategorys = order.skuCategorys;
            for (int i = 0, size = skuCategorys.size(); i < size; i++) {
                SkuCategory category = skuCategorys.get(i);
                List<Sku> skuList = category.skuList;
                // Begins at 2, meaning all done. Any lacking SKU forces 1; an unhandled SKU lowers
                // it to 0 only while it is still 2, so an unhandled SKU never hides a lack.
                int flag2 = 2;
                for (int j = 0, skuSize = skuList.size(); j < skuSize; j++) {
                    // 判断商品是否标记为缺货
                    if (DBHelper.getInstance(getActivity()).getGoodsOperationTByStateAndSKUID(1, skuList.get(j).skuId) > 0) {
                        skuList.get(j).state = 1;
                        quehuoFlag = true;
                        flag2 = 1;
                    } else {
                        // 判断商品是否已拣
                        if (DBHelper.getInstance(getActivity()).getGoodsOperationTByStateAndSKUID(2, skuList.get(j).skuId) > 0) {
                            skuList.get(j).state = 2;
                            progressValue += skuList.get(j).skuCount;
                        } else {
                            skuList.get(j).state = 0;
                            operateAllFlag = false;
                            // Compares with 2, so that a 1 set earlier in this category is kept.
                            if (flag2 == 2) {
                                flag2 = 0;
                            }
                        }
                    }
                }
                categoryfinishlist.put(i, flag2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The record is keyed by the pick id as its orderId. suspend is always 0 on a new record.
     */
    public void saveOrderOperation(String skuID, int type) {
        GoodsOperationT goodsOperationT = new GoodsOperationT();
        goodsOperationT.skuId = skuID;
        goodsOperationT.state = type;
        goodsOperationT.orderId = order.pickId;
        goodsOperationT.timeSpan = System.currentTimeMillis();
        goodsOperationT.suspend = 0;
        saveGoodsOperationT(goodsOperationT);
    }

    private void saveGoodsOperationT(GoodsOperationT goodsOperationT) {
        // Every existing record for this pick and SKU gets the new state and time. A record is
        // inserted only when none exists, so repeated marks do not pile up rows.
        List<GoodsOperationT> savedRecords = DBHelper.getInstance(getActivity()).getGoodsOperationTByOrderIDAndSKUID(goodsOperationT.orderId, goodsOperationT.skuId);
        int size = savedRecords == null ? 0 : savedRecords.size();
        if (size > 0) {
            // 数据库中已有此记录，更新状态和时间
            for (int i = 0; i < size; i++) {
                savedRecords.get(i).state = goodsOperationT.state;
                savedRecords.get(i).timeSpan = goodsOperationT.timeSpan;
                DBHelper.getInstance(getActivity()).updateGoodOperationTInfo(savedRecords.get(i));
            }
        } else {
            // 数据库中没有此记录则插入
            DBHelper.getInstance(getActivity()).insertGoodOperationTInfo(goodsOperationT);
        }
    }

    public void saveStoreFlagOperation(String skuID) {
        StoreFlagOperationT storeFlagOperationT = new StoreFlagOperationT();
        storeFlagOperationT.skuId = skuID;
        // Always state 1; removing a flag deletes its row rather than changing this value.
        storeFlagOperationT.state = 1;
        saveStoreFlagOperationT(storeFlagOperationT);
    }

    //保存存储数据到DB
    private void saveStoreFlagOperationT(StoreFlagOperationT storeFlagOperationT) {
        //查询该商品
        List<StoreFlagOperationT> savedRecords = DBHelper.getInstance(getActivity()).getStoreFlagOperationTBySKUID(storeFlagOperationT.skuId);
        int size = savedRecords == null ? 0 : savedRecords.size();
        // Insert only when no row exists, which keeps one flag row per SKU no matter how often it
        // is saved.
        if (size <= 0) {
            // 数据库中没有此记录才插入
            DBHelper.getInstance(getActivity()).insertStoreFlagOperationTInfo(storeFlagOperationT);
        }
    }

    /**
     * The same cleanup as onDestroy, for use before destruction; the guard lets both run without a
     * second unregister.
     */
    public void destoryinitiative() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        hideDialog();
    }
}
