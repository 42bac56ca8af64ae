/*
 * Search screen that hosts one StockTakingListFragment in search mode and forwards each submitted
 * keyword to it. init sets up the search bar and then calls initSearchFragment, which creates the
 * fragment once with automatic first refresh off and pull-to-refresh on. After that, each nonempty
 * keyword reaches the fragment through setData with the search flag set.
 */
package cn.rallevex.stockmanager.stocktaking;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.rallevex.scaffold.R;
import cn.rallevex.stockmanager.activity.StockBaseScanActivity;
import cn.rallevex.stockmanager.widget.SearchLayout;

import com.jd.appbase.app.BaseFragment;

public class StockTakingSearchActivity extends StockBaseScanActivity {
    private boolean isAddFlag = false;
    SearchLayout searchLayout;
    StockTakingListFragment searchFragment;

    @Override
    public void init() {
        searchLayout = findViewById(R.id.searchLayout);
        searchLayout.setInputHintMsg("盘点单号、姓名、条形码或商品名称");
        searchLayout.setInputEtFlag(false);
        searchLayout.setIsOnlyNumber(false);
        searchLayout.setBackVisible(true);
        searchLayout.setListener(input -> {
            if (TextUtils.isEmpty(String.valueOf(input))) {
                AlertToast("请输入盘点单号、姓名、条形码或商品名称");
            } else if ("&back%".equals(String.valueOf(input))) {
                finish();
            } else {
                // Status 40 is passed but does not reach the request, because search mode builds a
                // keyword query from the text.
                searchFragment.setData(40, true, searchLayout.getInputText());
            }
        });
        initSearchFragment();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_stocktaking_search;
    }

    @Override
    public void setTopTitle() {

    }

    private void initSearchFragment() {
        // isAddFlag prevents the fragment from being created and added twice.
        if (!isAddFlag) {
            isAddFlag = true;
            searchFragment = new StockTakingListFragment();
            searchFragment.setAutoFreshFirst(false);
            searchFragment.setOpenRefresh(true);
            // Runs before the fragment has a view, so ptrFrameLayout is still null and setData
            // only stores search mode and text; no query runs until a keyword is submitted.
            searchFragment.setData(40, true, searchLayout.getInputText());
            if (searchFragment != null)
                addFragment(searchFragment);
        }
    }

    protected void addFragment(BaseFragment fragment) {
        if (fragment != null) {
            FragmentManager fm = getSupportFragmentManager();
            // replace puts the fragment in the container under its simple class name, and the
            // back-stack entry uses the same name; commitAllowingStateLoss still commits if state
            // has already been saved.
            FragmentTransaction transaction = fm.beginTransaction().replace(com.jd.appbase.R.id.container, fragment, fragment.getClass().getSimpleName());
            transaction.addToBackStack(fragment.getClass().getSimpleName()).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void handleScanResult(String code) {

    }

    @Override
    public void handleSkuId(String skuId) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly, and the key event is still passed to the superclass
        // afterwards.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
