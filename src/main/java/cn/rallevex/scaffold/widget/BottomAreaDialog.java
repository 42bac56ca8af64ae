/*
 * Shows a full-width dialog pinned to the bottom of the screen for picking an address in up to
 * three levels. The province list comes from the caller; the city and area lists are fetched from
 * the server by parent id. Tapping an item stores it, updates three tab labels and requests the
 * next level. Tapping a tab puts that level's adapter back into the one shared RecyclerView. A
 * selection given through setSelectedAreaInfo before the dialog is shown fills in the tabs ahead
 * of time, and the result goes to BottomAreaDialogListener as a list of three entries, or two when
 * the area level is empty or returns code 10006.
 */
package cn.rallevex.scaffold.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.entity.BDAddressLibResult;
import cn.rallevex.scaffold.entity.BDStoreInfoResult;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;

import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.ToastUtil;
import com.jd.appbase.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class BottomAreaDialog extends Dialog {

    /**
     * Held as an Activity so the progress dialog can be owned by it and check isFinishing before
     * showing or hiding.
     */
    private Activity mContext;
    /**
     * Caller's list, kept by reference; the dialog rewrites the isSelected flag of its items.
     */
    private List<BDAddressLibResult.BDAddressLib> provinceList;
    private List<BDAddressLibResult.BDAddressLib> cityList;
    private List<BDAddressLibResult.BDAddressLib> areaList;
    private SelectCityAdapter provinceAdapter;
    private SelectCityAdapter cityAdapter;
    private SelectCityAdapter areaAdapter;
    private BottomAreaDialogListener mListener;
    /**
     * The caller's list, not a copy; province and city taps clear, trim and refill it, so the
     * caller sees those edits.
     */
    private List<BDStoreInfoResult.AddressInfo> mSelectedAreaList;
    private RecyclerView mRecyclerView;
    private ImageView closeIV;
    private TextView tabName1;
    private TextView tabName2;
    private TextView tabName3;
    private View tabLine1;
    private View tabLine2;
    private View tabLine3;
    private MyProgressDialog mProgressDig = null;
    /**
     * provinceInfo, cityInfo and areaInfo are what is reported to the listener, in that order.
     */
    private BDAddressLibResult.BDAddressLib provinceInfo;
    private BDAddressLibResult.BDAddressLib cityInfo;
    private BDAddressLibResult.BDAddressLib areaInfo;
    /**
     * -1 means no province or city has been chosen yet; the tab 2 and tab 3 handlers only fetch
     * when the id is set.
     */
    private long provinceAreaId = -1;
    private long cityAreaId = -1;

    /**
     * The cast throws ClassCastException unless the context is an Activity.
     */
    public BottomAreaDialog(Context context, List<BDAddressLibResult.BDAddressLib> lib, BottomAreaDialogListener listener) {
        super(context, R.style.CustomDialog);
        mContext = (Activity) context;
        provinceList = lib;
        mListener = listener;
    }

    /**
     * The progress dialog must exist before initView, because initView may start a city or area
     * request whose onStart calls showProgressDialog.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_area);
        initProgressDialog();
        initAttribute();
        initView();
    }

    /**
     * Dismissing the dialog also hides the progress dialog, so a spinner from a pending request is
     * not left on screen.
     */
    private void initAttribute() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                hideProgressDialog();
            }
        });
    }

    /**
     * Binds the views, restores a saved selection by its size (2 or 3 levels, anything else falls
     * back to tab 1), then wires the province adapter and the tab clicks.
     */
    private void initView(){
        closeIV = findViewById(R.id.titlebar_iv_right);
        tabName1 = findViewById(R.id.tabName1);
        tabName2 = findViewById(R.id.tabName2);
        tabName3 = findViewById(R.id.tabName3);
        tabLine1 = findViewById(R.id.tabLine1);
        tabLine2 = findViewById(R.id.tabLine2);
        tabLine3 = findViewById(R.id.tabLine3);
        mRecyclerView = findViewById(R.id.recyclerView);

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new MyItemDecoration(SSApplication.getInstance().getApplicationContext(), 16, R.color.transparent));

        // Two saved levels: tabs 1 and 2 show the saved names, tab 2 is highlighted, and the city
        // list is requested for the saved province.
        if (mSelectedAreaList != null) {
            if (mSelectedAreaList.size() == 2) {
                tabName2.setVisibility(View.VISIBLE);
                tabLine2.setVisibility(View.VISIBLE);
                tabName3.setVisibility(View.GONE);
                tabLine3.setVisibility(View.INVISIBLE);

                tabName1.setVisibility(View.VISIBLE);
                tabLine1.setVisibility(View.INVISIBLE);

                tabName2.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.color_1D81FC));
                tabName1.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.color_gray_FF666666));
                tabName1.setText(mSelectedAreaList.get(0).areaName);
                tabName2.setText(mSelectedAreaList.get(1).areaName);
                provinceAreaId = mSelectedAreaList.get(0).areaId;
                cityAreaId = mSelectedAreaList.get(1).areaId;
                BDAddressLibResult.BDAddressLib province = new BDAddressLibResult.BDAddressLib();
                province.areaId = mSelectedAreaList.get(0).areaId;
                province.areaName = mSelectedAreaList.get(0).areaName;
                BDAddressLibResult.BDAddressLib city = new BDAddressLibResult.BDAddressLib();
                city.areaId = mSelectedAreaList.get(1).areaId;
                city.areaName = mSelectedAreaList.get(1).areaName;
                provinceInfo = province;
                cityInfo = city;
                // The city adapter is set from the response callback, while
                // setAdapter(provinceAdapter) further down also runs; the RecyclerView shows
                // whichever was set last.
                getCityInfo(mSelectedAreaList.get(0).areaId);
            } else if (mSelectedAreaList.size() == 3) {
                tabName2.setVisibility(View.VISIBLE);
                tabLine2.setVisibility(View.INVISIBLE);
                tabName3.setVisibility(View.VISIBLE);
                tabLine3.setVisibility(View.VISIBLE);

                tabName1.setVisibility(View.VISIBLE);
                tabLine1.setVisibility(View.INVISIBLE);
                tabName3.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.color_1D81FC));
                tabName1.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.color_gray_FF666666));
                tabName2.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.color_gray_FF666666));
                tabName1.setText(mSelectedAreaList.get(0).areaName);
                tabName2.setText(mSelectedAreaList.get(1).areaName);
                tabName3.setText(mSelectedAreaList.get(2).areaName);
                provinceAreaId = mSelectedAreaList.get(0).areaId;
                cityAreaId = mSelectedAreaList.get(1).areaId;
                BDAddressLibResult.BDAddressLib province = new BDAddressLibResult.BDAddressLib();
                province.areaId = mSelectedAreaList.get(0).areaId;
                province.areaName = mSelectedAreaList.get(0).areaName;
                BDAddressLibResult.BDAddressLib city = new BDAddressLibResult.BDAddressLib();
                city.areaId = mSelectedAreaList.get(1).areaId;
                city.areaName = mSelectedAreaList.get(1).areaName;
                BDAddressLibResult.BDAddressLib area = new BDAddressLibResult.BDAddressLib();
                area.areaId = mSelectedAreaList.get(2).areaId;
                area.areaName = mSelectedAreaList.get(2).areaName;
                provinceInfo = province;
                cityInfo = city;
                areaInfo = area;
                getAreaInfo(mSelectedAreaList.get(1).areaId);
            } else {
                setTabOne();
            }
        } else {
            setTabOne();
        }

        // Choosing a province resets level 2: the tab shows the placeholder and cityAdapter is
        // nulled so a tab 2 tap fetches the new province's cities.
        provinceAdapter = new SelectCityAdapter(provinceList, new BottomAreaSingleListener() {
            @Override
            public void buttonClick(BDAddressLibResult.BDAddressLib lib) {
                tabName1.setVisibility(View.VISIBLE);
                tabName2.setVisibility(View.VISIBLE);
                tabName3.setVisibility(View.GONE);
                tabLine3.setVisibility(View.GONE);
                tabLine2.setVisibility(View.VISIBLE);
                tabLine1.setVisibility(View.INVISIBLE);
                tabName1.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.color_gray_FF666666));
                tabName3.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.color_gray_FF666666));
                tabName2.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.color_1D81FC));
                provinceInfo = lib;
                tabName1.setText(lib.areaName);
                provinceAreaId = lib.areaId;
                cityAdapter = null;
                tabName2.setText("请选择");

                // The saved selection is cut back to just this province, so the city handler later
                // inserts the city at index 1.
                if (mSelectedAreaList != null) {
                    mSelectedAreaList.clear();
                    BDStoreInfoResult.AddressInfo ai = new BDStoreInfoResult.AddressInfo();
                    ai.areaId = lib.areaId;
                    ai.areaName = lib.areaName;
                    mSelectedAreaList.add(ai);
                }

                getCityInfo(lib.areaId);
            }
        });
        mRecyclerView.setAdapter(provinceAdapter);

        closeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });

        //1级
        tabName1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabName1.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.color_1D81FC));
                tabName2.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.color_gray_FF666666));
                tabName3.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.color_gray_FF666666));
                tabLine1.setVisibility(View.VISIBLE);
                tabLine2.setVisibility(View.INVISIBLE);
                tabLine3.setVisibility(View.INVISIBLE);

                //设置默认选中1级
                if (mSelectedAreaList != null && mSelectedAreaList.size() > 0) {
                    // Marks only the saved province's row; for example, with saved id 5 and
                    // provinces 3, 5, 7, only 5 gets isSelected true.
                    for (int i = 0; i < provinceList.size(); i++) {
                        BDAddressLibResult.BDAddressLib lib = provinceList.get(i);
                        if (mSelectedAreaList.get(0).areaId == lib.areaId) {
                            lib.isSelected = true;
                        } else {
                            lib.isSelected = false;
                        }
                    }
                }

                // setAdapter rebinds every row, so the flags set above are drawn without a
                // separate notify call.
                mRecyclerView.setAdapter(provinceAdapter);
            }
        });

        //2级
        tabName2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabName2.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.color_1D81FC));
                tabName1.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.color_gray_FF666666));
                tabName3.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.color_gray_FF666666));
                tabLine1.setVisibility(View.INVISIBLE);
                tabLine2.setVisibility(View.VISIBLE);
                tabLine3.setVisibility(View.INVISIBLE);

                // With no city adapter and a known province, the cities are fetched and the
                // callback installs the adapter. If no province is chosen, cityAdapter is null and
                // setAdapter(null) empties the list.
                if (cityAdapter == null && provinceAreaId != -1) {
                    getCityInfo(provinceAreaId);
                } else {
                    //设置默认选中2级
                    if (mSelectedAreaList != null && mSelectedAreaList.size() > 1) {
                        for (int i = 0; i < cityList.size(); i++) {
                            BDAddressLibResult.BDAddressLib lib = cityList.get(i);
                            if (mSelectedAreaList.get(1).areaId == lib.areaId) {
                                lib.isSelected = true;
                            } else {
                                lib.isSelected = false;
                            }
                        }
                    }
                    mRecyclerView.setAdapter(cityAdapter);
                }
            }
        });

        //3级
        tabName3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabName3.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.color_1D81FC));
                tabName1.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.color_gray_FF666666));
                tabName2.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.color_gray_FF666666));
                tabLine1.setVisibility(View.INVISIBLE);
                tabLine2.setVisibility(View.INVISIBLE);
                tabLine3.setVisibility(View.VISIBLE);

                // Same rule as tab 2: the area list is fetched only when it has not been built and
                // a city id is known.
                if (areaAdapter == null && cityAreaId != -1) {
                    getAreaInfo(cityAreaId);
                } else {
                    mRecyclerView.setAdapter(areaAdapter);
                }
            }
        });
    }

    /**
     * Shows only tab 1, underlined and highlighted; when a saved selection exists its province
     * becomes provinceInfo and its row is marked.
     */
    private void setTabOne() {
        if (mSelectedAreaList != null && mSelectedAreaList.size() > 0) {
            BDAddressLibResult.BDAddressLib lib = new BDAddressLibResult.BDAddressLib();
            lib.areaId = mSelectedAreaList.get(0).areaId;
            lib.areaName = mSelectedAreaList.get(0).areaName;
            provinceInfo = lib;

            for (int i = 0; i < provinceList.size(); i++) {
                BDAddressLibResult.BDAddressLib lib2 = provinceList.get(i);
                if (mSelectedAreaList.get(0).areaId == lib2.areaId) {
                    lib2.isSelected = true;
                } else {
                    lib2.isSelected = false;
                }
            }
        }

        tabName2.setVisibility(View.GONE);
        tabLine2.setVisibility(View.INVISIBLE);
        tabName3.setVisibility(View.GONE);
        tabLine3.setVisibility(View.INVISIBLE);
        tabName1.setVisibility(View.VISIBLE);
        tabLine1.setVisibility(View.VISIBLE);
        tabName1.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.color_1D81FC));
    }

    /**
     * Requests the children of parentId. The progress dialog shows on start and hides on success
     * or failure. An empty result list leaves the current adapter in place, and a nonzero code
     * shows the server message.
     */
    private void getCityInfo(long parentId) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.queryBDAddressInfo(parentId), BDAddressLibResult.class, new HttpRequestCallBack<BDAddressLibResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BDAddressLibResult result) {
                hideProgressDialog();
                if (result != null) {
                    if (result.code == 0) {
                        if(result.result != null && result.result.size() > 0){
                            // Replaces any earlier city list; the tab 2 handler marks rows on this
                            // same list.
                            cityList = result.result;
                            //设置默认选中2级
                            if (mSelectedAreaList != null && mSelectedAreaList.size() > 1) {
                                for (int i = 0; i < cityList.size(); i++) {
                                    BDAddressLibResult.BDAddressLib lib = cityList.get(i);
                                    if (mSelectedAreaList.get(1).areaId == lib.areaId) {
                                        lib.isSelected = true;
                                    } else {
                                        lib.isSelected = false;
                                    }
                                }
                            }

                            // Choosing a city records it as cityInfo and in the saved selection,
                            // then requests that city's areas.
                            cityAdapter = new SelectCityAdapter(cityList, new BottomAreaSingleListener() {
                                @Override
                                public void buttonClick(BDAddressLibResult.BDAddressLib lib) {
                                    cityInfo = lib;
                                    tabName2.setText(lib.areaName);
                                    cityAreaId = lib.areaId;

                                    if (mSelectedAreaList != null && mSelectedAreaList.size() > 0) {
                                        // keep only the province before inserting the new city
                                        while (mSelectedAreaList.size() > 1) {
                                            mSelectedAreaList.remove(mSelectedAreaList.size() - 1);
                                        }

                                        BDStoreInfoResult.AddressInfo ai = new BDStoreInfoResult.AddressInfo();
                                        ai.areaId = cityInfo.areaId;
                                        ai.areaName = cityInfo.areaName;
                                        // After the trim above the list has size 1, so index 1
                                        // appends; [P, C, A] becomes [P] and then [P, C2].
                                        mSelectedAreaList.add(1, ai);
                                    }

                                    getAreaInfo(lib.areaId);
                                }
                            });
                            mRecyclerView.setAdapter(cityAdapter);
                        }
                    } else {
                        showToast(result.msg);
                    }

                }
            }

            @Override
            public void onFailure(Throwable error, int errorCode, String msg) {
                hideProgressDialog();
            }
        });
    }

    /**
     * Requests the children of a city. A non-empty list shows all three tabs with tab 3
     * highlighted and installs the area adapter. An empty list, or code 10006, ends the pick at
     * two levels.
     */
    private void getAreaInfo(long parentId) {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.queryBDAddressInfo(parentId), BDAddressLibResult.class, new HttpRequestCallBack<BDAddressLibResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BDAddressLibResult result) {
                hideProgressDialog();
                if (result != null) {
                    if (result.code == 0) {
                        if(result.result != null && result.result.size()>0){
                            //区级有数据
                            tabName1.setVisibility(View.VISIBLE);
                            tabName2.setVisibility(View.VISIBLE);
                            tabName3.setVisibility(View.VISIBLE);
                            tabLine3.setVisibility(View.VISIBLE);
                            tabLine2.setVisibility(View.INVISIBLE);
                            tabLine1.setVisibility(View.INVISIBLE);

                            tabName1.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.color_gray_FF666666));
                            tabName3.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.color_1D81FC));
                            tabName2.setTextColor(ContextCompat.getColor(SSApplication.getInstance(), R.color.color_gray_FF666666));

                            // The placeholder is kept unless three saved levels exist, in which
                            // case tab 3 keeps the area name set in initView.
                            if(mSelectedAreaList == null || mSelectedAreaList.size() <3){
                                tabName3.setText("请选择");
                            }

                            areaList = result.result;

                            //设置默认选中3级
                            if(mSelectedAreaList!=null && mSelectedAreaList.size()>2){
                                for(int i = 0;i<areaList.size();i++){
                                    BDAddressLibResult.BDAddressLib lib = areaList.get(i);
                                    if(mSelectedAreaList.get(2).areaId == lib.areaId){
                                        lib.isSelected = true;
                                    }else{
                                        lib.isSelected = false;
                                    }
                                }
                            }

                            // Choosing an area closes the dialog and reports province, city and
                            // area, in that order.
                            areaAdapter = new SelectCityAdapter(areaList, new BottomAreaSingleListener() {
                                @Override
                                public void buttonClick(BDAddressLibResult.BDAddressLib lib) {
                                    areaInfo = lib;
                                    tabName3.setText(lib.areaName);
                                    // Dismissing runs the dismiss listener, which hides any
                                    // progress dialog before the result is handed over.
                                    closeDialog();

                                    if (mListener != null) {
                                        List<BDAddressLibResult.BDAddressLib> list = new ArrayList<>(3);
                                        list.add(provinceInfo);
                                        list.add(cityInfo);
                                        list.add(areaInfo);
                                        mListener.onSelectedClick(list);
                                    }
                                }
                            });
                            mRecyclerView.setAdapter(areaAdapter);
                        }else{
                            handleZXSCallback();
                        }
                    } else {
                        // Code 10006 is handled like an empty area list; every other nonzero code
                        // shows the server message.
                        if(result.code == 10006){
                            handleZXSCallback();
                        }else{
                            showToast(result.msg);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, int errorCode, String msg) {
                hideProgressDialog();
            }
        });
    }

    //只到2级
    private void handleZXSCallback(){
        closeDialog();
        if (mListener != null) {
            List<BDAddressLibResult.BDAddressLib> list = new ArrayList<>(3);
            list.add(provinceInfo);
            list.add(cityInfo);
            mListener.onSelectedClick(list);
        }
    }

    /**
     * The dismiss listener set in initAttribute also hides the progress dialog.
     */
    private void closeDialog() {
        dismiss();
    }

    /**
     * Not cancelable, so the user cannot close the spinner while a request runs. The owner
     * activity is set so show and hide can check isFinishing.
     */
    private void initProgressDialog() {
        mProgressDig = new MyProgressDialog(mContext);
        mProgressDig.setOwnerActivity(mContext);
        mProgressDig.setCancelable(false);
        mProgressDig.setCanceledOnTouchOutside(false);
    }

    /**
     * Shows only when not already visible and the owner activity is not finishing; any exception
     * from show is printed, not thrown.
     */
    private void showProgressDialog() {
        if (mProgressDig != null && !mProgressDig.isShowing()) {
            Activity ownerActivity = mProgressDig.getOwnerActivity();
            if (ownerActivity != null) {
                try {
                    if (!ownerActivity.isFinishing()) {
                        mProgressDig.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Mirror of showProgressDialog: the dismiss is skipped if the owner activity is finishing, and
     * any exception is printed.
     */
    private void hideProgressDialog() {
        if (mProgressDig != null && mProgressDig.isShowing()) {
            Activity ownerActivity = mProgressDig.getOwnerActivity();
            if (ownerActivity != null) {
                try {
                    if (!ownerActivity.isFinishing()) {
                        mProgressDig.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void showToast(String msg) {
        ToastUtil.show(msg);
    }

    /**
     * Must be called before the dialog is first shown, since initView reads the list once during
     * onCreate; the dialog edits this list as the user picks.
     */
    public void setSelectedAreaInfo(List<BDStoreInfoResult.AddressInfo> list) {
        mSelectedAreaList = list;
    }
}
