/*
 * Lists the orders waiting to be packed and opens the detail of a tapped one, in one of two modes
 * chosen by the PageType extra. In mode 1, opened after a merge task completes, back is blocked,
 * pull-to-refresh is off and the list loads once. In that mode each detail is opened for a result,
 * so the finished order is removed; when the last one is done, delUndoTask asks the server to
 * release the task and the screen closes on success. In mode 2, the default, the list reloads on
 * every resume. packOrderList is the same list object the adapter shows, so it is changed in place
 * and then notifyDataSetChanged is called.
 */
package cn.rallevex.scaffold.pickmode5.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.listener.DialogTwoBtnInterface;
import cn.rallevex.scaffold.pickmode5.adapter.MultitaskInfoAdapter;
import cn.rallevex.scaffold.pickmode5.entity.GridNumInfo;
import cn.rallevex.scaffold.pickmode5.entity.PackOrder;
import cn.rallevex.scaffold.pickmode5.entity.PackOrderDetailRequest;
import cn.rallevex.scaffold.pickmode5.entity.PackOrderDetailResult;
import cn.rallevex.scaffold.pickmode5.entity.WaitPackOrdersResult;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.CommonDialog;
import cn.rallevex.scaffold.widget.MyItemDecoration;
import cn.rallevex.stockmanager.widget.WrapContentLinearLayoutManager;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;

import java.util.ArrayList;
import java.util.List;

public class PackOrderListActivity extends BaseActivity
{
    PtrFrameLayout ptrFrameLayout;
    RecyclerView recyclerView;
    View emptyDataLayout;
    MultitaskInfoAdapter orderAdapter;
    /**
     * Shared with the adapter; assigning a new list here instead of clearing and refilling this
     * one would leave the adapter showing the old rows.
     */
    List<GridNumInfo> packOrderList=new ArrayList<>();
    /**
     * An intent without PageType gives 2.
     */
    int pageType;//页面类型：1-合流任务;2-待打包
    /**
     * Sent with the list query; in mode 1 it comes from the completed merge task.
     */
    String mergeTaskId;
    /**
     * Kept so a retry prompt can dismiss the previous one before a new one is shown.
     */
    CommonDialog commonDialog=null;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_pack_order_list;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if(intent!=null){
            pageType= intent.getIntExtra("PageType",2);
            mergeTaskId=intent.getStringExtra("mergeTaskId");
        }
    }

    @Override
    public void init() {

        ptrFrameLayout = (PtrFrameLayout) findViewById(R.id.ptrFrameLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        emptyDataLayout=findViewById(R.id.emptyDataLayout);
        // Stays visible until a load returns at least one order.
        emptyDataLayout.setVisibility(View.VISIBLE);

        //列表布局管理器
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(this);
        recyclerView.setLayoutManager(wrapContentLinearLayoutManager);
        recyclerView.addItemDecoration(new MyItemDecoration(BaseApplication.getInstance().getApplicationContext(), 0f, R.color.bg_color));
        orderAdapter = new MultitaskInfoAdapter(packOrderList, new MultitaskInfoAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position is checked against the current size because the list can shrink
                // between binding and the click.
                if (packOrderList != null&&position<packOrderList.size()) {
                    queryWaitPackOrderDetail(packOrderList.get(position));
                }
            }
        });
        recyclerView.setAdapter(orderAdapter);

        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                queryWaitPackOrderList();
            }
        });

        //不执行加载更多
        ptrFrameLayout.setLoadMoreEnable(false);

        // Mode 1 hides the back button and disables pulling, so this automatic load is its only
        // refresh; mode 2 loads from onResume instead.
        if(pageType==1){
            setBackVisable(View.GONE);
            ptrFrameLayout.setPullToRefresh(false);
            ptrFrameLayout.setEnabled(false);
            autoRefresh();
        }

    }

    @Override
    public void setListenerForWidget() {

    }

    @Override
    public void setTopTitle() {
        setTopTitle("待打包");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Mode 2 reloads each time the screen comes back to the front.
        if(pageType==2) {
            autoRefresh();
        }
    }

    private void autoRefresh(){

        //自动下拉刷新
        ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh();
            }
        }, 200);

    }

    //获取待打包列表
    private void queryWaitPackOrderList() {

        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.queryWaitPackOrderList(mergeTaskId),
                WaitPackOrdersResult.class, new HttpRequestCallBack<WaitPackOrdersResult>() {
                    @Override
                    public void onSuccess(WaitPackOrdersResult result) {
                        // Ends the refresh before any result check, so it stops on every reply.
                        ptrFrameLayout.refreshComplete();

                        if (result != null) {

                            if (result.code == 0) {
                                // Only a code 0 reply replaces the list; the old rows are cleared
                                // first, so a reply with no orders empties the screen.
                                if (packOrderList.size() > 0) {
                                    packOrderList.clear();
                                    orderAdapter.notifyDataSetChanged();
                                }

                                if (result.result != null && result.result.size() > 0) {
                                    packOrderList.addAll(result.result);
                                    orderAdapter.notifyDataSetChanged();
                                }

                                if (packOrderList.size() > 0) {

                                    emptyDataLayout.setVisibility(View.GONE);

                                    // The title carries the count, e.g. three orders in mode 1
                                    // read 合流任务(3).
                                    setTopTitle((pageType==2?"待打包(":"合流任务(") + packOrderList.size() + ")");


                                }else{

                                    emptyDataLayout.setVisibility(View.VISIBLE);

                                    if(pageType==2) {
                                        setTopTitle("待打包");

                                    }else{

                                        setTopTitle("合流任务");
                                    }

                                    // With nothing left to pack the back button is shown again; in
                                    // mode 1 the hardware back key stays blocked.
                                    setBackVisable(View.VISIBLE);
                                }

                            }else {
                                AlertToast(result.msg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, int errno, String strMsg) {
                        ptrFrameLayout.refreshComplete();
                        AlertToast(strMsg);
                    }

                    @Override
                    public void onStart() {

                    }

                });

    }

    /**
     * Handles a detail screen opened in mode 1 with request code 9999 that returns result code
     * 9999. With two or more orders, the row whose orderId equals the returned OrderId is removed
     * and the title updated: three rows with the second one's id leave two and 合流任务(2). A missing
     * OrderId (read as 0) or one not in the list changes nothing. With one order or none,
     * delUndoTask is called instead.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(pageType==1&&requestCode==9999&&resultCode==9999){

            int count=packOrderList!=null?packOrderList.size():0;

            if(count>1){

                if(data!=null){

                    long orderId=data.getLongExtra("OrderId",0);
                    if(orderId>0){

                        int index=-1;

                        count=packOrderList.size();

                        for(int i=0;i<count;i++){

                            GridNumInfo packOrder=packOrderList.get(i);
                            if(packOrder!=null){

                                if(orderId==packOrder.orderId){
                                    index=i;
                                    break;
                                }
                            }
                        }

                        if(index>=0){
                            packOrderList.remove(index);
                            orderAdapter.notifyDataSetChanged();

                            // pageType is 1 on this path, so the title takes the 合流任务( form.
                            setTopTitle((pageType==2?"待打包(":"合流任务(") + packOrderList.size() + ")");

                        }
                    }

                }

            }else{

                //释放资源
                delUndoTask();

            }

        }

    }

    /**
     * Loads the full order for a tapped row and opens PackOrderDetailActivity with it, the mode
     * and the row itself; traceId is the current time in milliseconds. Only mode 1 waits for a
     * result (request 9999), which onActivityResult uses to drop the finished row.
     */
    private void queryWaitPackOrderDetail(GridNumInfo gridInfo){

        PackOrderDetailRequest request=new PackOrderDetailRequest();
        request.combinePickTaskId=gridInfo.combinePickTaskIdList;//合流任务号
        request.combineTaskId=gridInfo.combineTaskId;
        // A null selected store would throw here, before any request is sent.
        request.stationId= CommonUtils.getSelectedStoreInfo().stationId;
        request.traceId=System.currentTimeMillis();

        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.queryWaitPackOrderDetail(request),
                PackOrderDetailResult.class, new HttpRequestCallBack<PackOrderDetailResult>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(PackOrderDetailResult result) {
                        hideProgressDialog();

                        if (result != null) {

                            if (result.code == 0) {

                                PackOrder packOrder=result.result;
                                // A code 0 reply without an order opens nothing and shows no
                                // message.
                                if(packOrder!=null){

                                    Intent intent = new Intent(PackOrderListActivity.this, PackOrderDetailActivity.class);
                                    intent.putExtra("PackOrder",packOrder);
                                    intent.putExtra("PageType",pageType);
                                    intent.putExtra("gridInfo",gridInfo);

                                    if(pageType==1){

                                        startActivityForResult(intent, 9999);

                                    }else{

                                        startActivity(intent);

                                    }

                                }

                            }else {
                                AlertToast(result.msg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, int errno, String strMsg) {
                        hideProgressDialog();
                        AlertToast(strMsg);
                    }

                });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In mode 1 the back key is swallowed; the screen is left through the top back button once
        // the list is empty, or by delUndoTask finishing it.
        if(keyCode== KeyEvent.KEYCODE_BACK&&pageType==1){
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    //释放资源
    private void delUndoTask(){
        // The request carries no task id from this screen. Code 0 closes the screen; any other
        // code or a network failure opens the retry dialog, whose retry button calls this method
        // again.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.delUnDoTaskRequest(), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideProgressDialog();

                if(result != null){

                    if (result.code == 0) {
                        //返回上一页面
                        finish();
                    } else {
                        errorDialog(result.msg);

                    }

                }
            }

            @Override
            public void onFailure(Throwable error, int errno, String strMsg) {
                hideProgressDialog();
                errorDialog(strMsg);
            }
        });
    }

    //错误弹框提示
    private void errorDialog(String msg){

        // A dialog still showing is dismissed first, so repeated failures never stack dialogs.
        if (commonDialog != null && commonDialog.isShowing()) {
            commonDialog.dismiss();
        }

        // The right button dismisses and calls delUndoTask again; the left handler is empty.
        commonDialog=new CommonDialog(PackOrderListActivity.this, msg, "重试", new DialogTwoBtnInterface() {
            @Override
            public void rightBtnInterface() {
                commonDialog.dismiss();
                delUndoTask();
            }

            @Override
            public void leftBtnInterface() {

            }
        });

        // Back and outside touches cannot close the dialog, so the operator has to use one of its
        // buttons.
        commonDialog.setCancelable(false);
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.show();
    }
}
