/*
 * Runs a search over return orders: the top box and the scanner pass query text to a
 * TCListFragment that init adds to the container. Typed queries are trimmed and rejected when
 * blank, while scanned codes go straight through, and both reach the fragment as setData(40,
 * text).
 */
package cn.rallevex.stockmanager.outwarehouse;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.method.QwertyKeyListener;
import android.text.method.TextKeyListener;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.bdcreatestore.EmoticonInputFilter;
import cn.rallevex.stockmanager.activity.StockBaseScanActivity;
import cn.rallevex.stockmanager.util.ViewUtil;
import cn.rallevex.stockmanager.widget.EditTextClear;

import com.jd.appbase.app.BaseFragment;
import com.jd.appbase.utils.ToastUtil;

public class TCSearchActivity extends StockBaseScanActivity {

    TCListFragment searchFragment;
    TextView searchBtn;
    EditTextClear searchContent;
    /**
     * Guards initSearchFragment so the list fragment is created and added at most once.
     */
    private boolean isAddFlag = false;

    @Override
    public void handleSkuId(String codeNum) {

    }

    /**
     * Forwards the code without trimming or a blank check, and needs init to have created
     * searchFragment first.
     */
    @Override
    public void handleScanResult(String codeNum) {
        searchFragment.setData(40, codeNum);
    }

    @Override
    public void setTopTitle() {
        setBackVisable(0);
        setTopTitle("退仓搜索");
    }

    @Override
    public void init() {

        searchBtn = findViewById(R.id.search_btn);
        searchContent = findViewById(R.id.search_content);

        // The hint is wrapped in a 13 dp size span so it shows smaller than typed text.
        SpannableString ss = new SpannableString("请输入退仓单号、姓名、条形码或商品名称");
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(13, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        searchContent.setHint(new SpannedString(ss));
        // EmoticonInputFilter is applied to every edit, and the Qwerty key listener that reports
        // TYPE_CLASS_TEXT keeps the box a plain-text field.
        searchContent.setFilters(new InputFilter[]{new EmoticonInputFilter()});
        searchContent.setKeyListener(new QwertyKeyListener(TextKeyListener.Capitalize.NONE, false) {
            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_TEXT;
            }
        });
        ViewUtil.hideSoftInput(this, searchContent);
        // The button, Enter key-down and IME Done share one rule: the text must be non-blank after
        // trimming. The button warns through AlertToast, the keys through ToastUtil.
        searchBtn.setOnClickListener((view) -> {
            if (!TextUtils.isEmpty(searchContent.getText()) && !TextUtils.isEmpty(searchContent.getText().toString().trim())) {
                searchFragment.setData(40, searchContent.getText().toString().trim());
            }else{
                AlertToast("请输入退仓单号、姓名、条形码或商品名称");
            }
        });
        searchContent.setOnKeyListener((view, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (!TextUtils.isEmpty(searchContent.getText()) && !TextUtils.isEmpty(searchContent.getText().toString().trim())) {
                    searchFragment.setData(40, searchContent.getText().toString().trim());
                }else{
                    ToastUtil.show("请输入退仓单号、姓名、条形码或商品名称", 1);
                }
                return true;
            }
            return false;
        });
        searchContent.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (!TextUtils.isEmpty(searchContent.getText()) && !TextUtils.isEmpty(searchContent.getText().toString().trim())) {
                    searchFragment.setData(40, searchContent.getText().toString().trim());
                }else{
                    ToastUtil.show("请输入退仓单号、姓名、条形码或商品名称", 1);
                }
                return true;
            }
            return false;
        });
        initSearchFragment();
    }

    private void initSearchFragment() {
        if (!isAddFlag) {
            isAddFlag = true;
            // Auto-refresh on first show and refresh are both switched on before the fragment is
            // attached.
            searchFragment = new TCListFragment();
            searchFragment.setAutoFreshFirst(true);
            searchFragment.setOpenRefresh(true);
            if (searchFragment != null)
                addFragment(searchFragment);
        }
    }

    /**
     * Replaces whatever is in the container and records the step on the back stack, both tagged
     * with the fragment's simple class name; commitAllowingStateLoss lets the commit go through
     * even after state has been saved.
     */
    protected void addFragment(BaseFragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(com.jd.appbase.R.id.container, fragment, fragment.getClass()
                            .getSimpleName())
                    .addToBackStack(fragment.getClass().getSimpleName())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    /**
     * Back finishes the activity directly instead of popping the fragment back stack, and the
     * event is still passed on to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_replenishment_search;
    }
}
