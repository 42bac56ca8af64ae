/*
 * Lets the user pick stock-query filters (sale status, product categories and two min/max ranges)
 * and returns them as intent extras with RESULT_OK. handleIntent receives the category list. init
 * builds both grids, then pre-checks items and fills the fields from the same extra names the
 * confirm handler writes, so a caller can pass the previous result back in to restore it. Grid
 * taps flip isCheck on the shared DTO lists, reset clears those flags, and confirm reads them back
 * into a new intent. Touches that no child consumes close the screen, and a tap outside a focused
 * EditText hides the soft keyboard.
 */
package cn.rallevex.stockmanager.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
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
import cn.rallevex.scaffold.widget.MyGridView;
import cn.rallevex.stockmanager.adapter.VenderCategoryAdapter;
import cn.rallevex.stockmanager.entity.VenderCategoryDTO;

import com.jd.appbase.app.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GoodsQueryListFilterActivity extends BaseActivity {

    MyGridView gridViewSaleType;
    MyGridView gridViewGoodsCategory;
    /**
     * Two fixed entries built in init: index 0 has code 10 and index 1 has code 20, and the
     * confirm handler reads them by those indices.
     */
    List<VenderCategoryDTO> listSaleType = new ArrayList<>();
    /**
     * Holds the collapsed set of categories: either the first six items of productCategorys as a
     * subList view, or the full list itself. Either way it shares the same DTO objects, so isCheck
     * changes show in both.
     */
    List<VenderCategoryDTO> productCategorysTemp = new ArrayList<>();
    /**
     * Full category list from the intent, never null after handleIntent. It feeds the expanded
     * grid, the reset handler and the departmentList sent on confirm.
     */
    List<VenderCategoryDTO> productCategorys =new ArrayList<>();
    private VenderCategoryAdapter saleTypeAdapter;
    private VenderCategoryAdapter goodsCategoryAdapter;
    private EditText etStockMin;
    private EditText etStockMax;
    private EditText etMarketMin;
    private EditText etMarketMax;
    // 重置确定button
    private Button resetBtn;
    private Button comfirmBtn;
    private TextView tvCategoryStatus;
    /**
     * Arrow icons placed on the right of tvCategoryStatus. Their bounds are set in init because
     * setCompoundDrawables draws a drawable using its current bounds.
     */
    Drawable drawableUp;
    Drawable drawableDown;

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // A missing extra yields null, which the next lines turn into an empty list so later
        // size() calls work.
        productCategorys =  intent.getParcelableArrayListExtra("productCategorys");
        if (productCategorys == null) {
            productCategorys = new ArrayList<>();
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_goodsquery_filter;
    }

    @Override
    public void init() {
        // When this activity is shown as a floating window, a touch outside its window bounds
        // finishes it.
        setFinishOnTouchOutside(true);

        // Views must be bound first, because the code below uses tvCategoryStatus and both grids.
        assginView();
        drawableUp = ContextCompat.getDrawable(SSApplication.getInstance().getApplicationContext(), R.mipmap.ic_arrow_up);
        drawableUp.setBounds(0, 0, drawableUp.getIntrinsicWidth(), drawableUp.getIntrinsicHeight());
        drawableDown = ContextCompat.getDrawable(SSApplication.getInstance().getApplicationContext(), R.mipmap.ic_arrow_down);
        drawableDown.setBounds(0, 0, drawableDown.getIntrinsicWidth(), drawableDown.getIntrinsicHeight());
        // With an empty list productCategorysTemp stays as the empty list and
        // tvCategoryStatus keeps its layout visibility; handleIntent turns a missing list into an
        // empty one, so the loop further down reads departmentList only for listed categories.
        if(productCategorys != null && productCategorys.size() >= 1) {
            // With more than six categories only the first six show and the toggle label appears;
            // for example, 9 categories give 6 cells. With 1 to 6 categories all of them show and
            // the label is hidden.
            if (productCategorys.size() > 6) {
                productCategorysTemp = productCategorys.subList(0, 6);
                tvCategoryStatus.setVisibility(View.VISIBLE);
            } else {
                tvCategoryStatus.setVisibility(View.GONE);
                productCategorysTemp = productCategorys;
            }
        }
        // Positions in the collapsed grid match indices in productCategorys because the list is a
        // prefix of it. The item-click handler relies on this.
        goodsCategoryAdapter = new VenderCategoryAdapter(this, productCategorysTemp);
        gridViewGoodsCategory.setAdapter(goodsCategoryAdapter);

        listSaleType.add(new VenderCategoryDTO("10","可售",false));
        listSaleType.add(new VenderCategoryDTO("20","不可售",false));
        saleTypeAdapter = new VenderCategoryAdapter(this, listSaleType);
        gridViewSaleType.setAdapter(saleTypeAdapter);

        // 带入过滤的值
        Intent intent = getIntent();
        int saleStatus = intent.getIntExtra("saleStatus",-1);
        List<String> departmentList = intent.getStringArrayListExtra("departmentList");
        int stockPickMin = intent.getIntExtra("stockPickMin",-1);
        int stockPickMax = intent.getIntExtra("stockPickMax",-1);
        int stockMarketMin = intent.getIntExtra("stockMarketMin",-1);
        int stockMarketMax = intent.getIntExtra("stockMarketMax",-1);
        // Decodes the sale-status extra: -1 means neither entry is checked, -2 both, 10 only the
        // first and 20 only the second. Any other value leaves both unchecked, as they were built.
        if (saleStatus == -1) {
            listSaleType.get(0).isCheck = false;
            listSaleType.get(1).isCheck = false;
        } else if (saleStatus == -2) {
            listSaleType.get(0).isCheck = true;
            listSaleType.get(1).isCheck = true;
        } else if (saleStatus == 10) {
            listSaleType.get(0).isCheck = true;
            listSaleType.get(1).isCheck = false;
        } else if (saleStatus == 20) {
            listSaleType.get(0).isCheck = false;
            listSaleType.get(1).isCheck = true;
        }
        // Checks every category whose code appears in departmentList, using a nested comparison; a
        // code listed twice just sets the flag again.
        int size = productCategorys.size();
        for (int i =0; i<size;i++) {
            int sizeChild = departmentList.size();
            for (int j = 0 ;j < sizeChild;j++) {
                if (productCategorys.get(i).code.equals(departmentList.get(j))) {
                    productCategorys.get(i).isCheck = true;
                }
            }
        }
        // -1 is the default for an absent extra, so only values the caller supplied are written
        // into the fields.
        if (stockPickMin != -1) {
            etStockMin.setText(String.valueOf(stockPickMin));
        }
        if (stockPickMax != -1) {
            etStockMax.setText(String.valueOf(stockPickMax));
        }
        if (stockMarketMin != -1) {
            etMarketMin.setText(String.valueOf(stockMarketMin));
        }
        if (stockMarketMax != -1) {
            etMarketMax.setText(String.valueOf(stockMarketMax));
        }
    }

    @Override
    public void setListenerForWidget() {

        // Switches grids by the label text. When it reads 展开, the full productCategorys list is
        // shown with the up arrow; otherwise the six-item list is shown with the down arrow. A new
        // adapter replaces goodsCategoryAdapter, so later notifyDataSetChanged calls reach the
        // visible one.
        tvCategoryStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("展开".equals(tvCategoryStatus.getText().toString())){
                    tvCategoryStatus.setText("收起");
                    tvCategoryStatus.setCompoundDrawables(null,null,drawableUp,null);
                    goodsCategoryAdapter = new VenderCategoryAdapter(GoodsQueryListFilterActivity.this, productCategorys);
                }else {
                    tvCategoryStatus.setText("展开");
                    tvCategoryStatus.setCompoundDrawables(null,null,drawableDown,null);
                    goodsCategoryAdapter = new VenderCategoryAdapter(GoodsQueryListFilterActivity.this, productCategorysTemp);
                }
                gridViewGoodsCategory.setAdapter(goodsCategoryAdapter);
            }
        });

        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clears flags on the shared DTOs and refreshes both adapters. Because the
                // collapsed list shares the same objects, whichever category adapter is current
                // shows the cleared state.
                int size = listSaleType.size();
                for (int i =0; i<size; i++){
                    listSaleType.get(i).isCheck = false;
                }
                int categorySize = productCategorys.size();
                for (int i = 0; i < categorySize; i++){
                    productCategorys.get(i).isCheck = false;
                }
                saleTypeAdapter.notifyDataSetChanged();
                goodsCategoryAdapter.notifyDataSetChanged();

                etStockMin.setText("");
                etStockMax.setText("");
                etMarketMin.setText("");
                etMarketMax.setText("");
            }
        });
        comfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // 结果的回传处理
                int saleStatus = -1;
                if(listSaleType.get(0).isCheck) {
                    saleStatus = 10;
                }
                if(listSaleType.get(1).isCheck){
                    saleStatus = saleStatus == 10? -2 : 20;
                }
                intent.putExtra("saleStatus",saleStatus);

                // Always sent, possibly empty. It is built from the full list, so checked
                // categories hidden in the collapsed grid still count.
                ArrayList<String> departmentList = new ArrayList<>();

                int size = productCategorys.size();
                for (int i=0; i<size;i++){
                    if(productCategorys.get(i).isCheck) {
                        departmentList.add(productCategorys.get(i).code);
                    }
                }
                intent.putStringArrayListExtra("departmentList", departmentList);
                // Empty fields are left out rather than sent as -1, so the receiver's getIntExtra
                // default applies to them. Non-empty text is parsed with Integer.parseInt.
                if(!TextUtils.isEmpty(etStockMin.getText().toString())) {
                    int stockPickMin = Integer.parseInt(etStockMin.getText().toString());
                    intent.putExtra("stockPickMin",stockPickMin);
                }
                if(!TextUtils.isEmpty(etStockMax.getText().toString())) {
                    int stockPickMax = Integer.parseInt(etStockMax.getText().toString());
                    intent.putExtra("stockPickMax",stockPickMax);
                }
                if(!TextUtils.isEmpty(etMarketMin.getText().toString())) {
                    int stockMarketMin = Integer.parseInt(etMarketMin.getText().toString());
                    intent.putExtra("stockMarketMin",stockMarketMin);
                }
                if(!TextUtils.isEmpty(etMarketMax.getText().toString())) {
                    int stockMarketMax = Integer.parseInt(etMarketMax.getText().toString());
                    intent.putExtra("stockMarketMax",stockMarketMax);
                }
                // finish() delivers this result to the activity that started this one for a
                // result.
                setResult(RESULT_OK,intent);
                finish();
            }
        });

        gridViewSaleType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Flips isCheck for the tapped position; the grid only redraws after
                // notifyDataSetChanged.
                if(listSaleType.get(i).isCheck){
                    listSaleType.get(i).isCheck = false;
                }else {
                    listSaleType.get(i).isCheck = true;
                }
                saleTypeAdapter.notifyDataSetChanged();
            }
        });
        gridViewGoodsCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes productCategorys directly. This also holds for collapsed
                // cells, since they are its first six items.
                if(productCategorys.get(i).isCheck){
                    productCategorys.get(i).isCheck = false;
                }else {
                    productCategorys .get(i).isCheck = true;
                }
                goodsCategoryAdapter.notifyDataSetChanged();
            }
        });
    }

    // 点击外部空白处关闭
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no child view consumed reach this method, so a tap on an empty area of
        // this window closes it and the touch is reported as handled.
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Binds every view field; init calls this before anything touches the views.
     */
    private void assginView() {
        gridViewSaleType = findViewById(R.id.gridViewSaleType);
        gridViewGoodsCategory = findViewById(R.id.gridViewGoodsCategory);
        etStockMin = findViewById(R.id.etStockMin);
        etStockMax = findViewById(R.id.etStockMax);
        etMarketMin = findViewById(R.id.etMarketMin);
        etMarketMax = findViewById(R.id.etMarketMax);
        tvCategoryStatus = findViewById(R.id.tvCategoryStatus);
        resetBtn = findViewById(R.id.reset_btn);
        comfirmBtn = findViewById(R.id.confirm_btn);
    }

    // 点击输入框以外的区域时隐藏键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Acts on ACTION_DOWN only, so each gesture is checked once. The event still goes to super
        // afterwards, so the touched view receives it too.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideInputMethod(this, v).booleanValue();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    //隐藏键盘
    public static Boolean hideInputMethod(Context context, View v) {
        // Returns false when no InputMethodManager is available, otherwise the result of
        // hideSoftInputFromWindow. v must be non-null because its window token is read.
        Boolean b = false;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            b = imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return b;
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its
     * rectangle in window coordinates. The bounds are exclusive: with left 100 and width 200, a
     * touch at x 300 counts as outside. A null or non-EditText focus returns false.
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setTopTitle() {

    }
}
