/*
 * A filter dialog where the user toggles out-of-stock types, sale levels and goods categories,
 * types a department number, and gets the choices back through MyListener as Intent extras.
 * onCreate binds the views, prepares the arrow drawables and progress dialog, and wires the
 * listeners. It then either fills the lists itself through queryCategorys when no stock types were
 * passed in, or trims the given category list to a collapsed preview of six. The grid clicks flip
 * isCheck on the shared item objects in place. Reset, confirm and an unhandled touch all read
 * those same lists.
 */
package cn.rallevex.stockmanager.news;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.entity.SkuLevelVO;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.MyGridView;
import cn.rallevex.stockmanager.PlatformNetRequest;
import cn.rallevex.stockmanager.entity.SkuCategoryInfoResult;
import cn.rallevex.stockmanager.entity.SkuCategoryInfoVO;
import cn.rallevex.stockmanager.listener.MyListener;

import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.ToastUtil;
import com.jd.appbase.widget.MyProgressDialog;
import com.zt.common.res.R;

import java.util.ArrayList;
import java.util.List;

public class OutStockFilterDialog extends Dialog{
    MyGridView gridViewOutStockType;
    MyGridView gridViewSaleLevel;
    MyGridView gridViewGoodsCategory;
    List<SkuLevelVO> listType = new ArrayList<>();
    List<SkuLevelVO> listSaleLevel = new ArrayList<>();
    /**
     * The first six entries of listCategory, or all of it when there are six or fewer, shown while
     * the category grid is collapsed. When built with subList it is a view backed by listCategory,
     * not a separate list.
     */
    List<SkuCategoryInfoVO> listCategoryTemp = new ArrayList<>();
    /**
     * Full category list. Grid positions index into it even in collapsed mode, which works because
     * the preview is always empty or a prefix of this list.
     */
    List<SkuCategoryInfoVO> listCategory = new ArrayList<>();
    String departmentNo = "";
    private StockTypeAdapter stockTypeAdapter;
    private StockTypeAdapter saleLevelAdapter;
    private GoodsCategoryAdapter goodsCategoryAdapter;
    private EditText departmentNoEt;
    private TextView tvCategoryStatus;
    private Button resetBtn,comfirmBtn;
    Activity activity;
    Drawable drawableUp;
    Drawable drawableDown;
    MyListener myListener;
    private MyProgressDialog mProgressDig = null;
    /**
     * Stores the caller's lists by reference, not as copies, so toggles, resets and the clearing
     * in queryCategorys change the caller's own list objects. A null or empty listType makes
     * onCreate load the defaults and fetch categories instead of using these lists.
     */
    public OutStockFilterDialog(Activity context, List<SkuLevelVO> listType,List<SkuLevelVO> listSaleLevel,List<SkuCategoryInfoVO> listCategory,String departmentNo,MyListener myListener) {
        super(context, R.style.MyDialogStyleRight);
        this.activity = context;
        this.listType = listType;
        this.myListener = myListener;
        this.listSaleLevel = listSaleLevel;
        this.listCategory = listCategory;
        this.departmentNo = departmentNo;
    }
    public OutStockFilterDialog(Context context) {
        super(context, R.style.MyDialogStyleRight);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(cn.rallevex.scaffold.R.layout.activity_outstock_filter);
        assginView();
        // setCompoundDrawables draws each drawable with the bounds it already has, so both arrows
        // get their intrinsic size here before being used on tvCategoryStatus.
        drawableUp = ContextCompat.getDrawable(SSApplication.getInstance().getApplicationContext(), cn.rallevex.scaffold.R.mipmap.ic_arrow_up);
        drawableUp.setBounds(0, 0, drawableUp.getIntrinsicWidth(), drawableUp.getIntrinsicHeight());
        drawableDown = ContextCompat.getDrawable(SSApplication.getInstance().getApplicationContext(), cn.rallevex.scaffold.R.mipmap.ic_arrow_down);
        drawableDown.setBounds(0, 0, drawableDown.getIntrinsicWidth(), drawableDown.getIntrinsicHeight());
        initProgressDialog();
        setListenerForWidget();
        // No stock types means the lists must be built: queryCategorys seeds the types and
        // requests categories and sale levels. Otherwise the existing category list is reused, and
        // more than six entries are collapsed to the first six; for example, 10 categories show 6
        // until expanded.
        if(listType == null || listType.size()<1){
            queryCategorys();
        }else{
            if(listCategory != null && listCategory.size()>=1){
                if(listCategory.size()>6){
                    listCategoryTemp = listCategory.subList(0,6);
                }else{
                    listCategoryTemp = listCategory;
                }
            }
        }
        departmentNoEt.setText(departmentNo);
        // In the query path the category and sale level lists are still empty here, and onSuccess
        // swaps in new adapters once the response arrives.
        stockTypeAdapter = new StockTypeAdapter(activity,listType);
        gridViewOutStockType.setAdapter(stockTypeAdapter);
        goodsCategoryAdapter = new GoodsCategoryAdapter(activity,listCategoryTemp);
        gridViewGoodsCategory.setAdapter(goodsCategoryAdapter);
        saleLevelAdapter = new StockTypeAdapter(activity,listSaleLevel);
        gridViewSaleLevel.setAdapter(saleLevelAdapter);
    }
    public void setListenerForWidget(){
        tvCategoryStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text itself holds the expanded or collapsed state. The expand label
                // switches to the full list with an up arrow; any other text returns to the
                // six-item preview with a down arrow. A new adapter is built because each adapter
                // is bound to a single list.
                if("展开".equals(tvCategoryStatus.getText().toString())){
                    tvCategoryStatus.setText("收起");
                    tvCategoryStatus.setCompoundDrawables(null,null,drawableUp,null);
                    goodsCategoryAdapter = new GoodsCategoryAdapter(activity,listCategory);
                }else{
                    tvCategoryStatus.setText("展开");
                    tvCategoryStatus.setCompoundDrawables(null,null,drawableDown,null);
                    goodsCategoryAdapter = new GoodsCategoryAdapter(activity,listCategoryTemp);
                }
                gridViewGoodsCategory.setAdapter(goodsCategoryAdapter);
            }
        });
        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every selection in the full lists. The preview holds the same objects, so
                // both grid modes show the reset. The listener is not called, so nothing reaches
                // the caller until confirm or an unhandled touch.
                int size = listType.size();
                for(int i = 0;i<size;i++){
                    listType.get(i).isCheck = false;
                }
                size = listSaleLevel.size();
                for(int i = 0;i<size;i++){
                    listSaleLevel.get(i).isCheck = false;
                }
                size = listCategory.size();
                for(int i = 0;i<size;i++){
                    listCategory.get(i).isCheck = false;
                }
                stockTypeAdapter.notifyDataSetChanged();
                saleLevelAdapter.notifyDataSetChanged();
                goodsCategoryAdapter.notifyDataSetChanged();
                departmentNoEt.setText("");
            }
        });
        comfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Packs the three lists, with their isCheck flags, and the trimmed department
                // number into an Intent for the listener. The casts require the lists to be
                // ArrayList instances at runtime.
                Intent data = new Intent();
                data.putParcelableArrayListExtra("listType",(ArrayList)listType);
                data.putParcelableArrayListExtra("listSaleLevel",(ArrayList)listSaleLevel);
                data.putParcelableArrayListExtra("listCategory",(ArrayList)listCategory);
                data.putExtra("departmentNo",departmentNoEt.getText().toString().trim());
                myListener.onHandle(data);
                dismiss();
            }
        });
        gridViewOutStockType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(listType.get(i).isCheck){
                    listType.get(i).isCheck = false;
                }else{
                    listType.get(i).isCheck = true;
                }
                stockTypeAdapter.notifyDataSetChanged();
            }
        });
        gridViewSaleLevel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(listSaleLevel.get(position).isCheck){
                    listSaleLevel.get(position).isCheck = false;
                }else{
                    listSaleLevel.get(position).isCheck = true;
                }
                saleLevelAdapter.notifyDataSetChanged();
            }
        });
        gridViewGoodsCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i is looked up in the full listCategory even while the grid shows the
                // preview. Because the preview is the first six entries, index i names the same
                // item in both.
                if(listCategory.get(i).isCheck ){
                    listCategory.get(i).isCheck = false;
                }else{
                    listCategory.get(i).isCheck = true;
                }
                goodsCategoryAdapter.notifyDataSetChanged();
            }
        });
    }
    /**
     * Dialog calls this for touches that no view inside it consumed, such as touches outside its
     * window. It returns the same extras as confirm plus type 1, so the listener can tell this
     * path from the confirm button, and then closes the dialog.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Intent data = new Intent();
        data.putParcelableArrayListExtra("listType",(ArrayList)listType);
        data.putParcelableArrayListExtra("listSaleLevel",(ArrayList)listSaleLevel);
        data.putParcelableArrayListExtra("listCategory",(ArrayList)listCategory);
        data.putExtra("departmentNo",departmentNoEt.getText().toString().trim());
        data.putExtra("type",1);
        myListener.onHandle(data);
        dismiss();
        return true;
    }
    private void assginView(){
        gridViewOutStockType = findViewById(cn.rallevex.scaffold.R.id.gridViewOutStockType);
        gridViewSaleLevel = findViewById(cn.rallevex.scaffold.R.id.gridViewSaleLevel);
        gridViewGoodsCategory = findViewById(cn.rallevex.scaffold.R.id.gridViewGoodsCategory);
        departmentNoEt = findViewById(cn.rallevex.scaffold.R.id.departmentNoEt);
        tvCategoryStatus = findViewById(cn.rallevex.scaffold.R.id.tvCategoryStatus);
        resetBtn = findViewById(cn.rallevex.scaffold.R.id.reset_btn);
        comfirmBtn = findViewById(cn.rallevex.scaffold.R.id.confirm_btn);
    }

    /**
     * Empties all four lists in place, which also empties the caller's lists. It then seeds the
     * stock type grid with three fixed types with ids 1, 2 and 3 and requests the categories and
     * sale levels.
     */
    private void queryCategorys(){
        if(listType == null){
            listType = new ArrayList<>();
        }
        listType.clear();
        listSaleLevel.clear();
        listCategoryTemp.clear();
        listCategory.clear();
        listType.add(new SkuLevelVO(1,"低库存"));
        listType.add(new SkuLevelVO(2,"零库存"));
        listType.add(new SkuLevelVO(3,"负库存"));
        stockTypeAdapter = new StockTypeAdapter(activity,listType);
        gridViewOutStockType.setAdapter(stockTypeAdapter);
        // onStart clears the category lists again and shows the blocking progress dialog until
        // success or failure hides it.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.queryCategorys(), SkuCategoryInfoResult.class, new HttpRequestCallBack<SkuCategoryInfoResult>() {
            @Override
            public void onStart() {
                listCategory.clear();
                listCategoryTemp.clear();
                showProgressDialog();
            }
            @Override
            public void onSuccess(SkuCategoryInfoResult result) {
                hideProgressDialog();
                if(result != null){
                    // A response is accepted only when its code is 0 and the category list is
                    // non-empty. listCategory and listSaleLevel are then replaced by the
                    // response's lists rather than filled in place, so the results reach the
                    // caller only through the Intent.
                    if(result.code == 0 && result.result.skuCategoryInfos != null && result.result.skuCategoryInfos.size()>0){
                        listCategory = result.result.skuCategoryInfos;
                        listSaleLevel = result.result.skuLevels;
                        if(listCategory != null && listCategory.size()>=1){
                            if(listCategory.size()>6){
                                listCategoryTemp = listCategory.subList(0,6);
                            }else{
                                listCategoryTemp = listCategory;
                            }
                        }
                        goodsCategoryAdapter = new GoodsCategoryAdapter(activity,listCategoryTemp);
                        gridViewGoodsCategory.setAdapter(goodsCategoryAdapter);
                        saleLevelAdapter = new StockTypeAdapter(activity, listSaleLevel);
                        gridViewSaleLevel.setAdapter(saleLevelAdapter);
                    }else{
                        // A non-zero code or an empty category list shows the server message as a
                        // toast and leaves the lists empty.
                        ToastUtil.show(result.msg);
                    }
                }
            }
            @Override
            public void onFailure(Throwable error, int errCode, String errMsg) {
                hideProgressDialog();
                ToastUtil.show(errMsg);
            }
        });
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Acting on ACTION_DOWN hides the keyboard as soon as a touch starts outside the focused
        // EditText. The event is still passed to super afterwards, so the touched view receives it
        // as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = this.getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideInputMethod(activity, v);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    //触摸空白处隐藏键盘
    public static Boolean hideInputMethod(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return false;
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its box in
     * window coordinates. For example, an EditText at (40,200) sized 300x80 spans x 40 to 340 and
     * y 200 to 280. A touch at (100,250) gives false, and one at (100,300) gives true. Edges count
     * as outside because the comparisons are strict.
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 如果点击了Edittext,返回false
                return false;
            } else {
                // 点击其他区域,返回true
                return true;
            }
        }
        return false;
    }
    // 初始化对话框
    private void initProgressDialog() {
        // Tied to the owning activity so that show and hide can check whether it is finishing. It
        // cannot be cancelled by back or by an outside touch, so it stays until hideProgressDialog
        // runs.
        mProgressDig = new MyProgressDialog(activity);
        // 设置对话框强制显示在用以显示对话框的Activity的上面
        mProgressDig.setOwnerActivity(activity);
        mProgressDig.setCancelable(false);// 点击不消失
        mProgressDig.setCanceledOnTouchOutside(false);
    }

    /**
     * 显示正在加载的进度对话框
     */
    public void showProgressDialog() {
        // 当mProgressDig不空，并且当前对话框没有显示，并且持有对话框的Activity不为空时
        if (mProgressDig != null && !mProgressDig.isShowing()
                && mProgressDig.getOwnerActivity() != null) {
            try {
                // Showing a window for a finishing activity can throw, so show is skipped in that
                // case, and any exception is only printed.
                if (!mProgressDig.getOwnerActivity().isFinishing())
                    mProgressDig.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 隐藏正在加载的进度对话框
     */
    public void hideProgressDialog() {
        // Mirrors showProgressDialog: it dismisses only while showing and while the owner activity
        // is not finishing.
        if (mProgressDig != null && mProgressDig.isShowing()
                && mProgressDig.getOwnerActivity() != null) {
            try {
                if (!mProgressDig.getOwnerActivity().isFinishing())
                    mProgressDig.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
