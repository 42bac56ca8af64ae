/*
 * Lets the user choose a sales-floor subarea for one SKU. The SKU id and its current subarea
 * arrive as intent extras, and the subarea list is then fetched from the server. The entry whose
 * code matches the current subarea is flagged as selected before the list is shown. Tapping an
 * entry sends a change request; a result code of 0 returns RESULT_OK and closes the screen. The
 * fetch callback and the click listener share mSubareaList, so clicks do nothing until a fetch has
 * succeeded.
 */
package cn.rallevex.stockmanager.replenishment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.stockmanager.PlatformNetRequest;
import cn.rallevex.stockmanager.entity.SkuStoreSubarea;
import cn.rallevex.stockmanager.entity.SkuStoreSubareaResult;

import com.jd.appbase.app.BaseFragmentActivity;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;

import java.util.List;

public class StoreSubareaSettingActivity extends BaseFragmentActivity {

    /**
     * Set in init() and given its adapter in the fetch callback, so the response must arrive after
     * init() has run.
     */
    private ListView subareaListView;

    /**
     * mSkuID is sent with both requests, and mSkuSubarea is only used to mark the preselected
     * entry.
     */
    private String mSkuID;
    private String mSkuSubarea;
    /**
     * Stays null until a fetch returns code 0; it backs both the adapter and the position lookup
     * in the click listener.
     */
    private List<SkuStoreSubarea> mSubareaList;

    @Override
    public void setTopTitle() {
        setTopTitle("选择卖场分区");
        // A missing extra leaves the field null; code.equals(null) is false, so then no entry is
        // flagged.
        mSkuID = getIntent().getStringExtra("sku_id");
        mSkuSubarea = getIntent().getStringExtra("sku_subarea");

        // The fetch starts here, not in init(), so it begins as soon as the extras have been read.
        getStoreSubarea();
    }

    @Override
    public void init() {
        subareaListView = findViewById(R.id.subareaListView);
    }

    @Override
    public void setListenerForWidget() {
        subareaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards the tap made before the list has loaded (null), and any position outside
                // the list.
                if (mSubareaList != null && position < mSubareaList.size()) {
                    updateStoreSubarea(mSubareaList.get(position).code);
                }
            }
        });
    }

    /**
     * Sends the chosen subarea code for mSkuID, with a progress dialog while the request runs.
     */
    private void updateStoreSubarea(String subarea) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.changeSkuStoreSubarea(mSkuID, subarea), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideProgressDialog();
                if (result != null) {
                    // Only code 0 closes the screen, but the server message is toasted for every
                    // non-null result.
                    if(result.code ==0){
                        refreshView();
                    }
                    AlertToast(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
            }
        });
    }

    /**
     * Only RESULT_OK is returned, with no data, so the caller must reload the subarea itself.
     */
    private void refreshView() {
        setResult(RESULT_OK);
        finish();
    }

    private void getStoreSubarea() {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getSkuStoreSubarea(mSkuID), SkuStoreSubareaResult.class, new HttpRequestCallBack<SkuStoreSubareaResult>() {

            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(SkuStoreSubareaResult result) {
                hideProgressDialog();
                if (result != null) {
                    if (result.code == 0) {
                        mSubareaList = result.result;
                        // An empty or null list leaves no adapter set, so the screen stays blank
                        // with no message.
                        if (mSubareaList != null && mSubareaList.size() > 0) {
                            for (int i = 0; i < mSubareaList.size(); i++) {
                                // Every entry's flag is reassigned, so flags sent by the server
                                // are overwritten; for example, with current "B2" and codes A1, B2
                                // and C3, only B2 is marked.
                                if (mSubareaList.get(i).code.equals(mSkuSubarea)) {
                                    mSubareaList.get(i).isSelected = true;
                                } else {
                                    mSubareaList.get(i).isSelected = false;
                                }
                            }
                            // A new adapter is built on each successful fetch rather than updating
                            // an existing one.
                            StoreSubareaAdapter subareaAdapter = new StoreSubareaAdapter(mSubareaList);
                            subareaListView.setAdapter(subareaAdapter);
                        }
                    } else {
                        // On a nonzero code mSubareaList is still assigned, but no adapter is set,
                        // so nothing can be tapped.
                        AlertToast(result.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
            }

        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_store_subarea_setting;
    }

}
