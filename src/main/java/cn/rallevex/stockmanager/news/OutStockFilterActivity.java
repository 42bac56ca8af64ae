/*
 * Shows a filter screen with three multi-select grids (stock type, sale level and goods category)
 * and a department-number field, and hands the selections back to the caller in a result Intent.
 * On a first open with no earlier state, it builds the three stock types locally and loads
 * categories and sale levels from the server. When the caller passes an earlier result back, it
 * restores all four values instead, so checks survive between openings. Selection lives in each
 * item's isCheck flag, which grid clicks toggle in place and reset clears. Confirming, or any
 * touch the views leave unhandled, finishes the screen with RESULT_OK and the lists.
 */
package cn.rallevex.stockmanager.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.entity.SkuLevelVO;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.scaffold.widget.MyGridView;
import cn.rallevex.stockmanager.PlatformNetRequest;
import cn.rallevex.stockmanager.entity.SkuCategoryInfoResult;
import cn.rallevex.stockmanager.entity.SkuCategoryInfoVO;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.network.HttpRequestCallBack;

import java.util.ArrayList;
import java.util.List;

public class OutStockFilterActivity extends BaseActivity {

    MyGridView gridViewOutStockType, gridViewSaleLevel, gridViewGoodsCategory;
    List<SkuLevelVO> listType = new ArrayList<>();
    List<SkuLevelVO> listSaleLevel = new ArrayList<>();
    /**
     * The first six categories, or the whole list when it has six or fewer, shown while the
     * category grid is collapsed. When it is a subList it is a view of listCategory, so both lists
     * hold the same item objects and share their check flags.
     */
    List<SkuCategoryInfoVO> listCategoryTemp = new ArrayList<>();
    List<SkuCategoryInfoVO> listCategory = new ArrayList<>();

    /**
     * The department number restored from the caller; the value returned is read from the text
     * field, not from this field.
     */
    String departmentNo = "";

    private StockTypeAdapter stockTypeAdapter, saleLevelAdapter;
    private GoodsCategoryAdapter goodsCategoryAdapter;
    private TextView tvCategoryStatus;
    Drawable drawableUp, drawableDown;

    private EditText departmentNoEt;
    private Button resetBtn, comfirmBtn;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_outstock_filter;
    }

    @Override
    public void init() {
        setFinishOnTouchOutside(true);
        // Views must be looked up before the restore branch below writes into departmentNoEt and
        // sets the grid adapters.
        assginView();
        drawableUp = ContextCompat.getDrawable(SSApplication.getInstance().getApplicationContext(), R.mipmap.ic_arrow_up);
        // Bounds are set here because setCompoundDrawables, used by the expand toggle, only draws
        // a drawable whose bounds are already set.
        drawableUp.setBounds(0, 0, drawableUp.getIntrinsicWidth(), drawableUp.getIntrinsicHeight());

        drawableDown = ContextCompat.getDrawable(SSApplication.getInstance().getApplicationContext(), R.mipmap.ic_arrow_down);
        drawableDown.setBounds(0, 0, drawableDown.getIntrinsicWidth(), drawableDown.getIntrinsicHeight());

        listType = getIntent().getParcelableArrayListExtra("listType");


        // An absent or empty listType means no earlier filter state was passed, so the lists are
        // built fresh; otherwise every list and the department number come from the caller's
        // extras.
        if (listType == null || listType.size() < 1) {
            if (listType == null) {
                listType = new ArrayList<>();
            }
            queryCategorys();
        } else {
            listSaleLevel = getIntent().getParcelableArrayListExtra("listSaleLevel");
            listCategory = getIntent().getParcelableArrayListExtra("listCategory");
            departmentNo = getIntent().getStringExtra("departmentNo");
            if(listCategory != null && listCategory.size() >= 1){
                // The collapsed view is capped at six: 10 categories give a temp list of indexes 0
                // to 5, while 4 categories use the full list itself.
                if(listCategory.size() > 6){
                    listCategoryTemp = listCategory.subList(0, 6);
                }else{
                    listCategoryTemp = listCategory;
                }
            }
            departmentNoEt.setText(departmentNo);

            stockTypeAdapter = new StockTypeAdapter(OutStockFilterActivity.this, listType);
            gridViewOutStockType.setAdapter(stockTypeAdapter);

            goodsCategoryAdapter = new GoodsCategoryAdapter(OutStockFilterActivity.this, listCategoryTemp);
            gridViewGoodsCategory.setAdapter(goodsCategoryAdapter);

            saleLevelAdapter = new StockTypeAdapter(OutStockFilterActivity.this, listSaleLevel);
            gridViewSaleLevel.setAdapter(saleLevelAdapter);
        }


    }

    @Override
    public void setListenerForWidget() {
        // The label text doubles as the state. While it reads "展开" the grid is collapsed, so a tap
        // switches it to the full listCategory; otherwise it falls back to listCategoryTemp. A
        // fresh adapter is set either way because the grid's list changes.
        tvCategoryStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if ("展开".equals(tvCategoryStatus.getText().toString())) {
                    tvCategoryStatus.setText("收起");
                    tvCategoryStatus.setCompoundDrawables(null, null, drawableUp, null);
                    goodsCategoryAdapter = new GoodsCategoryAdapter(OutStockFilterActivity.this, listCategory);
                } else {
                    tvCategoryStatus.setText("展开");
                    tvCategoryStatus.setCompoundDrawables(null, null, drawableDown, null);
                    goodsCategoryAdapter = new GoodsCategoryAdapter(OutStockFilterActivity.this, listCategoryTemp);
                }
                gridViewGoodsCategory.setAdapter(goodsCategoryAdapter);

            }
        });

        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset clears isCheck in the backing lists in place; because listCategoryTemp
                // shares its items with listCategory, the collapsed grid is cleared as well.
                int listSize = listType.size();
                for (int i = 0; i < listSize; i++) {
                    listType.get(i).isCheck = false;
                }

                listSize = listSaleLevel.size();
                for (int i = 0; i < listSize; i++) {
                    listSaleLevel.get(i).isCheck = false;
                }

                listSize = listCategory.size();
                for (int i = 0; i < listSize; i++) {
                    listCategory.get(i).isCheck = false;
                }

                // An adapter is still null if init never created it, for example before the
                // category request succeeds, so a missing one is skipped.
                stockTypeAdapter.notifyDataSetChanged();
                if (saleLevelAdapter != null) {
                    saleLevelAdapter.notifyDataSetChanged();
                }
                if (goodsCategoryAdapter != null) {
                    goodsCategoryAdapter.notifyDataSetChanged();
                }
                // The department filter is cleared too; nothing goes back to the caller until
                // confirm or an unhandled touch.
                departmentNoEt.setText("");
            }
        });

        comfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the lists with their isCheck flags and the trimmed department number
                // under the same keys init reads, so the caller can pass them back in to reopen
                // with the selections restored.
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("listType", (ArrayList) listType);
                intent.putParcelableArrayListExtra("listSaleLevel", (ArrayList) listSaleLevel);
                intent.putParcelableArrayListExtra("listCategory", (ArrayList) listCategory);
                intent.putExtra("departmentNo", departmentNoEt.getText().toString().trim());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        gridViewOutStockType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Toggles the tapped type; the change only shows once notifyDataSetChanged redraws
                // the grid.
                if (listType.get(position).isCheck) {
                    listType.get(position).isCheck = false;
                } else {
                    listType.get(position).isCheck = true;
                }
                stockTypeAdapter.notifyDataSetChanged();
            }
        });

        gridViewSaleLevel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (listSaleLevel.get(position).isCheck) {
                    listSaleLevel.get(position).isCheck = false;
                } else {
                    listSaleLevel.get(position).isCheck = true;
                }
                saleLevelAdapter.notifyDataSetChanged();
            }
        });

        gridViewGoodsCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Indexes listCategory even while the collapsed grid is shown; the capped list
                // holds the first six items at the same positions, so the tapped cell and the
                // flipped flag always match.
                if (listCategory.get(position).isCheck) {
                    listCategory.get(position).isCheck = false;
                } else {
                    listCategory.get(position).isCheck = true;
                }
                goodsCategoryAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Receives touches that no view consumed, such as taps on empty space. It returns the same
     * result as confirm plus type 1, which lets the caller tell this exit apart, and it consumes
     * the event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        //将标识位返回到主页面
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("listType", (ArrayList) listType);
        intent.putParcelableArrayListExtra("listSaleLevel", (ArrayList) listSaleLevel);
        intent.putParcelableArrayListExtra("listCategory", (ArrayList) listCategory);
        intent.putExtra("departmentNo", departmentNoEt.getText().toString().trim());
        intent.putExtra("type", 1);
        setResult(Activity.RESULT_OK, intent);
        finish();

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setTopTitle() {

    }

    private void assginView() {

        gridViewOutStockType = findViewById(R.id.gridViewOutStockType);
        gridViewSaleLevel = findViewById(R.id.gridViewSaleLevel);
        gridViewGoodsCategory = findViewById(R.id.gridViewGoodsCategory);
        departmentNoEt = findViewById(R.id.departmentNoEt);
        tvCategoryStatus = findViewById(R.id.tvCategoryStatus);
        resetBtn = findViewById(R.id.reset_btn);
        comfirmBtn = findViewById(R.id.confirm_btn);
    }

    /**
     * 获取筛选条目
     */
    private void queryCategorys() {

        // Clears all four lists before refilling them. The three stock types are built locally, so
        // only the categories and the sale levels depend on the request.
        listType.clear();
        listSaleLevel.clear();
        listCategoryTemp.clear();
        listCategory.clear();
        listType.add(new SkuLevelVO(1, "低库存"));
        listType.add(new SkuLevelVO(2, "零库存"));
        listType.add(new SkuLevelVO(3, "负库存"));

        stockTypeAdapter = new StockTypeAdapter(OutStockFilterActivity.this, listType);
        gridViewOutStockType.setAdapter(stockTypeAdapter);

        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.queryCategorys(), SkuCategoryInfoResult.class, new HttpRequestCallBack<SkuCategoryInfoResult>() {
            @Override
            public void onStart() {
                listCategory.clear();
                listCategoryTemp.clear();
                // The progress dialog stays up until one of the two callbacks below hides it.
                showProgressDialog();
            }

            @Override
            public void onSuccess(SkuCategoryInfoResult data) {
                hideProgressDialog();
                if (data != null) {
                    // Only a response with code 0 and a non-empty category list fills the grids;
                    // otherwise the server message is shown, and a null response shows nothing.
                    if (data.code == 0 && data.result != null && data.result.skuCategoryInfos != null && data.result.skuCategoryInfos.size() > 0) {
                        // The lists are replaced rather than copied into, so from here on the
                        // grids and the returned extras use the server's list objects.
                        listCategory = data.result.skuCategoryInfos;
                        listSaleLevel = data.result.skuLevels;
                        if(listCategory != null && listCategory.size() >= 1){
                            if(listCategory.size() > 6){
                                listCategoryTemp = listCategory.subList(0, 6);
                            }else{
                                listCategoryTemp = listCategory;
                            }
                        }
                        goodsCategoryAdapter = new GoodsCategoryAdapter(OutStockFilterActivity.this, listCategoryTemp);
                        gridViewGoodsCategory.setAdapter(goodsCategoryAdapter);

                        saleLevelAdapter = new StockTypeAdapter(OutStockFilterActivity.this, listSaleLevel);
                        gridViewSaleLevel.setAdapter(saleLevelAdapter);

                    } else {
                        AlertToast(data.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, int status, String message) {
                hideProgressDialog();
                // On failure the sale-level and category grids are left without adapters, and only
                // the message is shown.
                AlertToast(message);
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a new press is checked, so the keyboard hides at most once per gesture, and the
        // touch then goes through normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideInputMethod(this, v);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 隐藏输入法
     *
     * @param activity
     * @param v
     * @return
     */
    public static Boolean hideInputMethod(Context activity, View v) {
        // Returns false when the input method service is unavailable; otherwise it returns whether
        // the keyboard was actually hidden.
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return false;
    }

    /**
     * 根据坐标点触摸区域判断是否隐藏输入法
     *
     * @param view
     * @param ev
     * @return
     */
    public static boolean isShouldHideInput(View view, MotionEvent ev) {
        // Only a focused EditText can need hiding; any other focus, or none, leaves the keyboard
        // as it is.
        if (view != null && (view instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            // Activity-level event coordinates are relative to the window, matching
            // getLocationInWindow, and the bounds test is strict. For a field at left 40, top 300,
            // 200 wide and 60 high, a press at (100, 330) keeps the keyboard, while (100, 400) or
            // x exactly 40 hides it.
            if (ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom) {
                // 点击区域在输入框内，不隐藏键盘
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
