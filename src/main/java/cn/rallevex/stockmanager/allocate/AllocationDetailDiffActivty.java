/*
 * Shows the difference rows of an allocation bill passed in through the intent and lets the user
 * record a real returned (status 51) or re-entered (status 52) quantity for each product, then
 * submits the bill. A product is picked by tapping a row or through handleSkuId, which stores it
 * in productVO and calls judgeNextStepByProductVORealQty; that opens a re-do confirmation, a batch
 * dialog or a quantity input dialog. Every dialog callback ends in productVOOperate, which writes
 * the quantity into the product and into a local OperationRecords row, re-sorts the shared list
 * and may offer completion. Submitting builds an AllocationSubmitRequest from productLists; a
 * 10503 reply reloads the bill from the server.
 */
package cn.rallevex.stockmanager.allocate;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.stockmanager.PlatformNetRequest;
import cn.rallevex.stockmanager.activity.StockBaseScanActivity;
import cn.rallevex.stockmanager.db.DBHelper;
import cn.rallevex.stockmanager.db.OperationRecords;
import cn.rallevex.stockmanager.listener.DialogTwoBtnListener;
import cn.rallevex.stockmanager.listener.HandleStringListener;
import cn.rallevex.stockmanager.listener.MyListener;
import cn.rallevex.stockmanager.listener.RkOrderOkListener;
import cn.rallevex.stockmanager.rkinstorage.entity.SkuOperateBatchVO;
import cn.rallevex.stockmanager.util.Arith;
import cn.rallevex.stockmanager.widget.AlertAgainInSkuDialog;
import cn.rallevex.stockmanager.widget.RkOrderOkDialog;
import cn.rallevex.stockmanager.widget.StorageDialogDiffR;

import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.GsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * Screen whose allocationBillVO, productLists and productVO fields are shared by the list, the
 * scan handlers, every dialog callback and the network callbacks.
 */
public class AllocationDetailDiffActivty extends StockBaseScanActivity {


    private ListView mListView;
    private Button submitBtn;
    AllocationBillVO allocationBillVO;
    /**
     * Product currently being edited. Callbacks read this field when they fire, not when they are
     * created, so it must be set before any dialog opens.
     */
    AllocationBillProductVO productVO = null;
    List<AllocationBillProductVO> productLists;
    AllocationDiffDetailAdapter mAdapter;

    private TextView orderNoTv ;//调拨单号
    private TextView skuCategoryTv ;//商品种数
    private TextView tvOughtQty;//商品总件数
    private TextView realQtyHint ;//实退或实入提示

    StorageDialogDiffR sDialog;

    /**
     * Created on first use and then reused; later calls only swap its product through
     * setProductVO.
     */
    AllocationInputDialog allocationInputDialog = null;
    AlertAgainInSkuDialog againInSkuDialog;

    /**
     * Holds batch objects by identity, not by equals, so two distinct batches with equal values
     * are each converted once, and a batch sent again on a later submit attempt is not converted a
     * second time.
     */
    private final Set<Object> scaledBatches = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());

    @Override
    protected int getContentViewId() {
        return 2131427358;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        try{
            // If the extra is missing, the activity finishes; init and setTopTitle also check the
            // bill for null. Exceptions are only printed.
            allocationBillVO = intent.getParcelableExtra("AllocationBillVO");
            if(null == allocationBillVO){
                finish();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void setTopTitle() {
        if(null != allocationBillVO){
            // Any status other than 51 or 52 leaves the title unchanged.
            if(allocationBillVO.status == 51){//逆向入库经理复核状态:51
                setTopTitle("待核对差异（退回）");
            }else if(allocationBillVO.status == 52){//逆向入库经理复核再入状态:52
                setTopTitle("待核对差异（再入）");
            }
        }
    }

    @Override
    public void init() {
        assginViews();
        if(null != allocationBillVO){
            orderNoTv.setText(allocationBillVO.code);
            skuCategoryTv.setText("差异商品种数:"+allocationBillVO.skuNum);
            tvOughtQty.setText("差异商品件数:"+allocationBillVO.totalNeedQty);

            // Statuses other than 51 and 52 keep the layout's default label and button text.
            if(allocationBillVO.status == 51){
                realQtyHint.setText("实退");
                submitBtn.setText("退回完成");
            }else if(allocationBillVO.status == 52){
                realQtyHint.setText("实入");
                submitBtn.setText("再入完成");
            }

            // The adapter wraps the bill's own list object, so later sorting and edits through
            // productLists show up after notifyDataSetChanged.
            productLists = allocationBillVO.products;
            mAdapter = new AllocationDiffDetailAdapter(this,productLists);
            mListView.setAdapter(mAdapter);
        }

    }

    private void assginViews() {
        mListView = (ListView) findViewById(2131231631);
        orderNoTv = (TextView) findViewById(2131231745);
        skuCategoryTv = (TextView) findViewById(2131232209);
        tvOughtQty = (TextView) findViewById(2131232544);
        realQtyHint = (TextView)findViewById(2131231987);
        submitBtn = (Button)findViewById(2131232321);
    }

    @Override
    public void handleScanResult(String barCode) {
        // Empty scans are ignored; non-empty ones go to querySkuListByUpc in the base class.
        if(!TextUtils.isEmpty(barCode)){
            querySkuListByUpc(barCode);
        }

    }

    @Override
    public void setListenerForWidget() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                try{
                    int orderStatus = allocationBillVO.status;

                        // The position indexes productLists directly. This matches the screen
                        // because sortProductVOList sorts the same list the adapter shows.
                        // Exceptions such as a null bill are only printed.
                        productVO = productLists.get(position);
                        judgeNextStepByProductVORealQty();

                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try{

                        //判断实退或者实入可操作的调拨单商品是否已经全部操作
                        if(isProductNotOperate()){
                            // The warning text depends on status; any other status gives no
                            // message.
                            if(allocationBillVO != null){
                                if(allocationBillVO.status == 51){
                                    AlertToast("有商品尚未退回，请退回后再操作");
                                }else if(allocationBillVO.status == 52){
                                    AlertToast("有商品尚未再入，请再入后再操作");
                                }
                            }

                        }else{
                            // Runs only when every row has a non-empty realQty.
                            submitAllocationOrder(createFinishAllocationRequest());
                        }

                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 判断是否有实退或者实入尚未填写的调拨单商品
     * @return
     */
    private boolean isProductNotOperate(){
        // Returns true at the first row whose realQty is null or empty. It returns false for a
        // null or empty list.
        boolean isNotOperate = false;
        if(productLists != null){
            for(int i = 0;i < productLists.size();i++){
                if(TextUtils.isEmpty(productLists.get(i).realQty)){
                    return true;
                }
            }
        }

        return isNotOperate;
    }

    private AllocationSubmitRequest createFinishAllocationRequest(){
        AllocationSubmitRequest request = new AllocationSubmitRequest();
        try{
            // The warehouse id comes from the selected store's stationId.
            request.warehouseId = CommonUtils.getSelectedStoreInfo().stationId;
            request.allocationCode = allocationBillVO.code;
            request.allocationId = allocationBillVO.id;
            request.status = allocationBillVO.status;


            if(productLists != null){
                List<AllocationSubmitSkuInfo> productListsRequest = new ArrayList<AllocationSubmitSkuInfo>();
                for(int i= 0;i<productLists.size();i++){
                    AllocationBillProductVO productVO = productLists.get(i);
                    if(productVO != null){
                        AllocationSubmitSkuInfo skuInfo = new AllocationSubmitSkuInfo();
                        skuInfo.id = productVO.id;
                        try{
                            // An empty or non-numeric realQty leaves factQty unset and only prints
                            // the error, so the other rows are still added.
                            skuInfo.factQty = Integer.parseInt(productVO.realQty);
                        }catch(Exception e){
                            e.printStackTrace();
                        }

                        skuInfo.skuId = productVO.skuId;
                        skuInfo.skuBatchVOList = productVO.skuBatchVOList;
                        // skuBatchVOList is the product's own list, not a copy, so the conversion
                        // below changes the data the screen holds.
                        if(productVO.skuType == 1 && skuInfo.skuBatchVOList != null){
                            int batchSize = skuInfo.skuBatchVOList.size();
                            for(int j= 0;j < batchSize;j++){
                                // Weighed items (skuType 1) have each batch quantity converted
                                // with Arith.mul1000, the same conversion used when summing
                                // batches in showStorageDialog. The list is the product's own
                                // skuBatchVOList, so the converted string is written back into the
                                // product as well. Each batch object is converted only once.
                                if(scaledBatches.add(skuInfo.skuBatchVOList.get(j)))
                                    skuInfo.skuBatchVOList.get(j).batchQty = String.valueOf(Arith.mul1000(skuInfo.skuBatchVOList.get(j).batchQty));
                            }
                        }

                        productListsRequest.add(skuInfo);
                    }

                }

                request.products = productListsRequest;
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        return request;
    }

    /**
     * 完成调拨单 请求
     * @param request
     */
    private void submitAllocationOrder(AllocationSubmitRequest request){
        // onStart shows the progress dialog; both onSuccess and onFailure hide it before acting on
        // the result.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.submitAllocationBill(request), BaseResult.class,
                new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result) {
                hideProgressDialog();
                // Code 0 means the bill was accepted: the local operation records for this order
                // are removed and the screen closes.
                if(result.code == 0){
                    AlertToast(result.msg);
                    if(allocationBillVO != null)
                        DBHelper.getInstance().deleteOperationRecordByOrderId(allocationBillVO.id+"");
                    finish();
                }else if(result.code == 10503){
                    AlertToast(result.msg);
                    getAllocationDetail(allocationBillVO.status,allocationBillVO.id,allocationBillVO.code);
                }else{
                    AlertToast(result.msg);
                }
            }

            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
            }
        });
    }

    /**
     * 获取单据详情 请求
     * @param orderId
     */
    private void getAllocationDetail(final int orderStatus,long orderId, String allocationCode){
        // The status is sent as a string. On success the bill, the list and the adapter are all
        // replaced.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getAllocationBillDetail(""+orderStatus,orderId,allocationCode),
                AllocationDeatailResult.class, new HttpRequestCallBack<AllocationDeatailResult>() {

                    @Override
                    public void onSuccess(AllocationDeatailResult result) {
                        hideProgressDialog();
                        if(result.code == 0){
                            // The new bill replaces the old one; a null result leaves the old
                            // views in place.
                            allocationBillVO = result.result;
                            if(allocationBillVO != null){
                                orderNoTv.setText(allocationBillVO.code);
                                skuCategoryTv.setText("差异商品种数:"+allocationBillVO.skuNum);
                                tvOughtQty.setText("差异商品件数:"+allocationBillVO.totalNeedQty);
                                productLists = allocationBillVO.products;
                                for(AllocationBillProductVO vo : productLists){
                                    // A row whose recorded realQty is greater than abnormalQty has
                                    // its entry cleared. If a local record exists for that sku, it
                                    // is rewritten with a quantity of 0.
                                    // Rows with an empty realQty are skipped. Integer.parseInt
                                    // throws here if realQty is not numeric.
                                    if(!TextUtils.isEmpty(vo.realQty) && Integer.parseInt(vo.realQty) > vo.abnormalQty){
                                        vo.realQty = "";
                                        List<OperationRecords> records = DBHelper.getInstance().getOperationRecordsByOrderIDAndSkuId(""+allocationBillVO.id,""+vo.skuId);
                                        if(records != null && records.size() > 0 ){
                                            OperationRecords rec = records.get(0);
                                            rec.realInCount = 0;
                                            rec.skuState = 0;
                                            DBHelper.getInstance().updateOperationRecords(rec);
                                        }
                                    }
                                }

                                // A new adapter is needed because productLists now points at a
                                // different list object.
                                mAdapter = new AllocationDiffDetailAdapter(AllocationDetailDiffActivty.this,productLists);
                                mListView.setAdapter(mAdapter);
                            }
                        }else{
                            AlertToast(result.msg);
                        }
                    }

                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onFailure(Throwable error, int errorNo, String strMsg) {
                        hideProgressDialog();
                        AlertToast(strMsg);

                    }



                });
    }

    /**
     * The scanned value is compared with each product's skuId as text. The first match becomes
     * productVO and follows the normal tap flow.
     */
    private void isProductExistByUpc(String upc){
        try{
            boolean isExist = false;
            if(!TextUtils.isEmpty(upc) && productLists != null){
                for(int i = 0;i < productLists.size();i++){
                    AllocationBillProductVO vo = productLists.get(i);
                    if(vo != null && String.valueOf(vo.skuId).equals(upc)){
                        isExist = true;
                        productVO = productLists.get(i);
                        judgeNextStepByProductVORealQty();
                        break;
                    }
                }
            }

            // When nothing matches, an open input dialog is closed so it doesn't stay on the
            // previous product, and a toast is shown.
            if(!isExist){
                if(allocationInputDialog != null && allocationInputDialog.isShowing()){
                    allocationInputDialog.dismiss();
                }
                AlertToast("此商品不在该调拨单");
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void handleSkuId(String skuId) {
        if(!TextUtils.isEmpty(skuId)){
            isProductExistByUpc(skuId);
        }
    }

    /**
     * A product that already has realQty goes to the re-do confirmation, with any open input
     * dialog closed first. Otherwise it goes straight to entry.
     */
    private void judgeNextStepByProductVORealQty(){
        try{
            if(allocationBillVO != null && productVO != null){
                if(!TextUtils.isEmpty(productVO.realQty)){
                    if(allocationInputDialog != null && allocationInputDialog.isShowing()){
                        allocationInputDialog.dismiss();
                    }
                    // The stored realQty and skuType are passed so the message can show the
                    // recorded amount in the matching unit.
                    showAlertAgainInSkuDialog(productVO.realQty,productVO.skuType);
                }else{
                    showStorageDialog();
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void showStorageDialog(){
        // Only re-entry (52) of a product with isNeedProduceDate 1 uses the batch dialog; every
        // other case uses the plain quantity dialog.
        if(allocationBillVO.status == 52){
            if(productVO.isNeedProduceDate == 1){
                sDialog = new StorageDialogDiffR(AllocationDetailDiffActivty.this,productVO, new MyListener() {
                    @Override
                    public void onHandle(Object o) {
                        // The dialog returns its batch list. Weighed items (skuType 1) add each
                        // batchQty through Arith.mul1000; others use Integer.parseInt, which
                        // throws on non-numeric text.
                        final List<SkuOperateBatchVO> list = (List<SkuOperateBatchVO>) o;
                        int num = 0;
                        if (productVO.skuType == 1) {
                            for (int i = 0, len = list.size(); i < len; i++) {
                                num += Arith.mul1000(list.get(i).batchQty);
                            }//称重商品
                        } else {
                            for (int i = 0, len = list.size(); i < len; i++) {
                                num += Integer.parseInt(list.get(i).batchQty);
                            }
                        }
                        // The list is stored on the product so that createFinishAllocationRequest
                        // later sends these batches.
                        productVO.skuBatchVOList = list;

                        // An existing record for this order and sku is updated (flag 2); otherwise
                        // a new one is inserted (flag 1). The batch list is kept as JSON in
                        // batchInfo either way.
                        List<OperationRecords> records = DBHelper.getInstance().getOperationRecordsByOrderIDAndSkuId(""+allocationBillVO.id,""+productVO.skuId);
                        if(records != null && records.size() > 0 ){
                            OperationRecords record = records.get(0);
                            record.batchInfo = GsonUtil.objectToJson(list);
                            productVOOperate(num, record,2);

                        }else{
                            OperationRecords operationRecords = new OperationRecords();
                            operationRecords.batchInfo  = GsonUtil.objectToJson(list);
                            if(CommonUtils.getUserInfo() != null)
                                operationRecords.userPin = CommonUtils.getUserInfo().userPin;
                            productVOOperate(num,operationRecords, 1);
                        }

                    }
                });
                sDialog.show();
            }else{
                showAllocationInputDialog();
            }
        }else{
            showAllocationInputDialog();
        }

    }

    private void showAllocationInputDialog(){
        // The listener reads productVO when input arrives, so one dialog instance serves every
        // product.
        if (allocationInputDialog == null) {
            allocationInputDialog = new AllocationInputDialog(AllocationDetailDiffActivty.this,
                    allocationBillVO.status, productVO,new HandleStringListener() {

                @Override
                public void handleString(String string) {
                    int inputQty = 0;
                    if(productVO.skuType == 1){
                        // Weighed input is converted with Arith.mul1000, the same conversion the
                        // batch dialog uses, so realQty has one form per skuType.
                        inputQty = Arith.mul1000(string);
                    }else{
                        inputQty = Integer.parseInt(string);
                    }
                    try{

                        // The record lookup decides between update and insert, as in the batch
                        // dialog.
                        List<OperationRecords> records = DBHelper.getInstance().getOperationRecordsByOrderIDAndSkuId(""+allocationBillVO.id,""+productVO.skuId);
                        if(records != null && records.size() > 0 ){
                            OperationRecords rec = records.get(0);
                            productVOOperate(inputQty, rec,2);
                        }else{
                            OperationRecords record = new OperationRecords();
                            if(CommonUtils.getUserInfo() != null)
                                record.userPin = CommonUtils.getUserInfo().userPin;
                            productVOOperate(inputQty, record,1);

                        }

                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });
        } else {
            allocationInputDialog.setProductVO(productVO);
        }
        allocationInputDialog.show();

    }

    /**
     * 商品实际操作
     * @param inputQty
     */
    private void productVOOperate(int inputQty, OperationRecords record,int flag){
        // The quantity is written to the record and to the product before the state is chosen.
        // With needQty 5, input 5 gives skuState 1 and state 5; input 0 or 3 gives skuState 0 and
        // state 3, because realQty is already non-empty by then.
        record.realInCount = inputQty;
        productVO.realQty = ""+inputQty;

        if(inputQty == 0){
            record.skuState = 0;
            if(!TextUtils.isEmpty(productVO.realQty)){
                productVO.state = 3;//调拨约定:实退或者实入为0，明细状态：异常状态
            }else{
                productVO.state = 1;//调拨约定:实退或者实入为空，明细状态：拣货状态
            }
        }else if(inputQty == productVO.needQty){
            record.skuState = 1;
            productVO.state = 5;//调拨约定:实退或者实入等于商品数量，明细状态：复检状态
        }else{
            record.skuState = 0;
            if(!TextUtils.isEmpty(productVO.realQty)){
                productVO.state = 3;//明细状态：异常状态
            }else{
                productVO.state = 1;//调拨约定:实退或者实入为空，明细状态：拣货状态
            }
        }

        // Sorting must come before notifyDataSetChanged so the list redraws in the new order and
        // row positions stay in line with productLists.
        sortProductVOList();
        mAdapter.notifyDataSetChanged();

        //用于保存操作记录
        if(flag == 2)
            DBHelper.getInstance().updateOperationRecords(record);
        else{
            // New records get orderId and skuId before insert, so later lookups by order and sku
            // find them and update them instead of inserting again.
            record.skuId = productVO.skuId+"";
            record.orderId = allocationBillVO.id+"";
            DBHelper.getInstance().insertOperationRecords(record);
        }

        /**
         * 判断是否已经全部检完
         */
        String alerTitle = "";
        String hasChecked = "";
        // When the count the database returns for this order equals the bill's totalNeedQty, a
        // dialog offers to finish; the text and button depend on status 51 or 52.
        int checkedSkuCount = DBHelper.getInstance().getSkuCountByOrderId(allocationBillVO.id+"");
        if(checkedSkuCount == allocationBillVO.totalNeedQty){
            int orderStatus = allocationBillVO.status;
            if(orderStatus == 51){
                hasChecked = "该调拨单已全部退回完成，请确认退回完成";
                alerTitle = "退回完成";
            }else if(orderStatus == 52){
                hasChecked = "该调拨单已全部再入完成，请确认再入完成";
                alerTitle = "再入完成";
            }
            showOrderInOkDialog(hasChecked,alerTitle);
        }

    }

    private void showAlertAgainInSkuDialog(String skuQty,int skuType){
        // Weighed quantities are passed through Arith.div1000 before display; other quantities are
        // shown with a piece unit.
        String alertMsg = "";
        if(allocationBillVO.status == 51){
            if(skuType == 1){
                alertMsg = "该商品已退回"+Arith.div1000(skuQty)+",是否重新退回";
            }else{
                alertMsg = "该商品已退回"+skuQty+"件,是否重新退回";
            }

        }else if(allocationBillVO.status == 52){
            if(skuType == 1){
                alertMsg = "该商品已再入"+Arith.div1000(skuQty)+",是否重新再入";
            }else {
                alertMsg = "该商品已再入"+skuQty+"件,是否重新再入";
            }
        }
        // Built once. Its left button reopens entry for whatever productVO is current when it is
        // pressed; the right button runs no code here.
        if(null == againInSkuDialog){
            againInSkuDialog = new AlertAgainInSkuDialog(AllocationDetailDiffActivty.this, new DialogTwoBtnListener() {
                @Override
                public void leftBtnOnClick() {
                    showStorageDialog();

                }

                @Override
                public void rightBtnOnClick() {

                }
            },"确定");
        }

        // The message is reset on each call because the dialog instance is reused.
        againInSkuDialog.setAlertMsg(alertMsg);
        againInSkuDialog.show();

    }

    /**
     * 显示完成订单提示框
     * @param alertMsg
     * @param submitBtnName
     */
    private void showOrderInOkDialog(String alertMsg,String submitBtnName){
        // Confirming submits the same request as the submit button but skips the empty-realQty
        // check.
        new RkOrderOkDialog(AllocationDetailDiffActivty.this, new RkOrderOkListener() {
            @Override
            public void orderOk() {
                submitAllocationOrder(createFinishAllocationRequest());
            }
        }, alertMsg, submitBtnName).show();
    }

    /**
     * 商品排序
     */
    private void sortProductVOList(){
        // Sorts productLists in place, by state ascending and then by cellCode, with a null
        // cellCode treated as empty text. For example, a state 3 row comes before a state 5 row,
        // and two state 3 rows are ordered by cell code.
        Collections.sort(productLists, new Comparator<AllocationBillProductVO>() {
            public int compare(AllocationBillProductVO obj1, AllocationBillProductVO obj2) {
                //先按商品状态正序排，状态相同则按照货位排序
                int v1 = Integer.valueOf(obj1.state);//状态排序
                int v2 = Integer.valueOf(obj2.state);
                int status = v1 - v2 ; //状态排序
                if(status == 0){        //货位排序
                    return (obj1.cellCode == null ? "" : obj1.cellCode).compareTo(obj2.cellCode == null ? "" : obj2.cellCode) ;
                }
                return status ;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list is the bill's own products list, so clearing it also empties
        // allocationBillVO.products.
        if(this.productLists != null){
            this.productLists.clear();
            this.productLists = null;
        }
        if(null != allocationInputDialog){
            allocationInputDialog = null;
        }
        if(null != againInSkuDialog){
            againInSkuDialog = null;
        }
    }
}
