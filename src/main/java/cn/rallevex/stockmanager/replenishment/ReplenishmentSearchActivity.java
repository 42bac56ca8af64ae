/*
 * Replenishment search screen: a text box, a button and barcode scans all feed one query string
 * into a BHListFragment hosted in the activity's container. Every search path calls setData with
 * the fixed values 50, 20 and 20 plus the query. These match what the tab screen sends for its
 * first tab when both filters are unchecked. init builds the input, wires three triggers and only
 * then attaches the fragment, so searchFragment stays null until init has run.
 */
package cn.rallevex.stockmanager.replenishment;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.method.QwertyKeyListener;
import android.text.method.TextKeyListener;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.bdcreatestore.EmoticonInputFilter;
import cn.rallevex.stockmanager.activity.StockBaseScanActivity;
import cn.rallevex.stockmanager.util.ViewUtil;
import cn.rallevex.stockmanager.widget.EditTextClear;

import com.jd.appbase.app.BaseFragment;
import com.jd.appbase.utils.ToastUtil;

public class ReplenishmentSearchActivity extends StockBaseScanActivity {

    TextView searchBtn;
    EditTextClear searchContent;

    BHListFragment searchFragment;
    private boolean isAddFlag = false;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_replenishment_search;
    }

    /**
     * Scanned text goes to the list as received, without the trimming or blank check applied to
     * typed input.
     */
    @Override
    public void handleScanResult(String str) {
        // 接收扫码的结果，继续往下传递
        searchFragment.setData(50, 20, 20, str);
    }

    @Override
    public void handleSkuId(String str) {

    }

    @Override
    public void setTopTitle() {
        setBackVisable(View.VISIBLE);
        setTopTitle("补货搜索");
    }

    @Override
    public void init() {

        searchBtn = findViewById(R.id.search_btn);
        searchContent = findViewById(R.id.search_content);
        // The hint gets a 13 dp size span over its whole length, so its size is set apart from the
        // field's own text size.
        SpannableString ss = new SpannableString("请输入补货单号、姓名、条形码或商品名称");
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(13, true);
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        searchContent.setHint(new SpannedString(ss));
        EmoticonInputFilter emoticonInputFilter = new EmoticonInputFilter();
        // Replaces any filters the view already had with the emoticon filter alone.
        searchContent.setFilters(new InputFilter[]{emoticonInputFilter});
        // A QWERTY listener with no auto-capitalisation and no auto-text, reporting a plain text
        // input type so the ordinary text keyboard is used.
        searchContent.setKeyListener(new QwertyKeyListener(TextKeyListener.Capitalize.NONE, false) {
            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_TEXT;
            }
        });
        ViewUtil.hideSoftInput(this,searchContent);
        // Blank or whitespace-only input is refused with a message; otherwise the trimmed text
        // starts a search.
        searchBtn.setOnClickListener(v -> {
            if (TextUtils.isEmpty(searchContent.getText()) || TextUtils.isEmpty(searchContent.getText().toString().trim())) {
                AlertToast("请输入补货单号、姓名、条形码或商品名称");
                return;
            }
            //搜索赋进去
            searchFragment.setData(50, 20, 20, searchContent.getText().toString().trim());
        });

        searchContent.setOnKeyListener((v, keyCode, event) -> {
            // Acting only on ACTION_DOWN gives one search per Enter press. Returning true consumes
            // Enter even when the box is blank, while other keys return false so typing still
            // works.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (TextUtils.isEmpty(searchContent.getText()) || TextUtils.isEmpty(searchContent.getText().toString().trim())) {
                    ToastUtil.show("请输入补货单号、姓名、条形码或商品名称", 1);
                    return true;
                }
                searchFragment.setData(50, 20, 20, searchContent.getText().toString().trim());
                return true;
            }

            return false;
        });

        searchContent.setOnEditorActionListener((v, actionId, event) -> {
            // The keyboard's Done action is handled the same way as Enter.
            if (actionId == EditorInfo.IME_ACTION_DONE){
                if (TextUtils.isEmpty(searchContent.getText()) || TextUtils.isEmpty(searchContent.getText().toString().trim())) {
                    ToastUtil.show("请输入补货单号、姓名、条形码或商品名称", 1);
                    return true;
                }
                searchFragment.setData(50, 20, 20, searchContent.getText().toString().trim());
                return true;
            }
            return false;
        });
        initSearchFragment();
    }

    /**
     * isAddFlag stops a second fragment from being created and added if init runs again.
     */
    private void initSearchFragment() {
        if (!isAddFlag) {
            isAddFlag = true;
            searchFragment = new BHListFragment();
            searchFragment.setAutoFreshFirst(true);
            searchFragment.setOpenRefresh(true);
            if (searchFragment != null) {
                addFragment(searchFragment);
            }
        }
    }

    //添加fragment，并加入回退栈
    protected void addFragment(BaseFragment fragment) {
        if (fragment != null) {
            // replace swaps out whatever is in the container, and addToBackStack records it under
            // the class's simple name. commitAllowingStateLoss lets the commit go through even
            // after the activity state has been saved.
            getSupportFragmentManager().beginTransaction()
                    .replace(com.jd.appbase.R.id.container, fragment, fragment.getClass().getSimpleName())
                    .addToBackStack(fragment.getClass().getSimpleName()).commitAllowingStateLoss();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back finishes the activity outright rather than first popping the search fragment's
            // back-stack entry; the super call still runs afterwards.
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

}
