/*
 * Shows a dialog that edits one product's sale state on each sales channel for the selected store,
 * and can require a stop-sale reason before it submits. Each ProductChannelVO holds two values:
 * saleStatus is the stored value, and realSaleStatus is a working copy that the switches and the
 * list adapter change. onCreate reads the store settings and permission, binds the views, seeds
 * realSaleStatus and then builds the channel adapter and the all-channels switch. The confirm
 * button compares the working copies with the stored values to pick a request type. It then
 * validates the reasons, copies realSaleStatus into saleStatus, and sends the list. On success it
 * posts a sticky EventBus event.
 */
package cn.rallevex.scaffold.manage;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.StoreInfo;
import cn.rallevex.scaffold.manage.adapter.SaleStatusChannelAdapter;
import cn.rallevex.scaffold.manage.entity.CommonReasonEntity;
import cn.rallevex.scaffold.manage.entity.ProductChannelVO;
import cn.rallevex.scaffold.manage.entity.ProductInfoVO;
import cn.rallevex.scaffold.manage.entity.SaleStateRequest;
import cn.rallevex.scaffold.manage.entity.SetSaleStateBean;
import cn.rallevex.scaffold.manage.entity.UpdateProductInfoEvent;
import cn.rallevex.scaffold.manage.view.SpinerPopWindow;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.stockmanager.listener.MyListener;
import cn.rallevex.stockmanager.util.EmojiFilter;
import cn.rallevex.stockmanager.widget.MyEditText;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements OnClickListener, so one onClick method handles the five views wired in
 * assginListenertoViews by checking the view id.
 */
public class SetSaleStateDialog extends Dialog implements android.view.View.OnClickListener {
    ConstraintLayout constraintLayout;

    TextView allplattv;
    ImageView allplatswitchiv;

    TextView neverStopSaleStatusTV;
    ImageView neverStopSaleIV;
    TextView neverStopSaleTV;

    TextView cancelBtn;
    TextView confirmBtn;
    ListView channellistView;

    TextView errorTip;
    MyEditText exceptionEt;

    /**
     * Refers to the same list object as productInfoVO.switchVOS, so every realSaleStatus,
     * saleStatus or reason written here changes the product's own channel objects.
     */
    List<ProductChannelVO> channelList;
    /**
     * Created on the first call to updateChannelListSaleStatus and reused after that.
     */
    SaleStatusChannelAdapter channelAdapter;

    /**
     * 操作权限类型. "func_upd_goodsstatus": 功能权限code 修改商品售卖状态
     */

    boolean isHaveStopSaleAuth;//永久停售的权限
    boolean isHaveSaleStateAuth;//修改商品(售卖)状态的权限


    /**
     * Index the caller passed in; it is sent back in UpdateProductInfoEvent and given to the
     * reason popup as its channel index.
     */
    private int position;
    ProductInfoVO productInfoVO;
    private int neverStopSaleStatus = 0;//0，可售（保持商品在售）；1，不可售（下架商品）；
    private int offlineSaleStatus = 1;//线下售卖状态 1：可售 0：不可售 默认1
    private int onlineAndOfflineSaleStatus = 0;////1:线上线下同步下架所有包含门店  0:原有逻辑
    private int setStopSellingReason = 0;//1为强制填停售原因
    /**
     * Set to true in onCreate when any channel has controlSwitch == 1.
     */
    boolean isHaveChannelcannotSwtich = false;

    private StoreInfo storeInfo;
    Context mContext;
    ConstraintLayout constraintLayout1;
    /**
     * Code of the reason picked from the dropdown. 0 means nothing is picked, which shows
     * selectTip and blocks confirm; 199 shows the free-text box, which must then be filled in.
     */
    int currentCode = 0;
    LinearLayout reasonLayout;
    LinearLayout selfLayout;
    /**
     * True when one dialog-level reason (dropdown plus text) applies to every channel. When
     * reasons are required, updateAllPlatformSwitchState sets it to false if the all switch is on
     * or any channel still sells.
     */
    boolean checkTotalFlag = true;

    TextView selectTip;

    TextView dropdownmenu;
    private SpinerPopWindow<CommonReasonEntity> mSpinerPopWindow;

    /**
     * Assumes pos indexes CommonUtils.noSaleReasonlist, because both the code and the shown name
     * are read from that list at the same position.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
            mSpinerPopWindow.dismiss();
            currentCode = CommonUtils.noSaleReasonlist.get(pos).code;
            dropdownmenu.setText(CommonUtils.noSaleReasonlist.get(pos).name);
            // The text box and tips only matter when the store requires a reason, so they are
            // refreshed only in that case.
            if (setStopSellingReason == 1) {
                showSelfLayout();
                showErrorTip();
                showSelectTip();
            }

        }
    };

    /**
     * Only stores the arguments; views are looked up later in onCreate, once the content view
     * exists.
     */
    public SetSaleStateDialog(Context context, int position, ProductInfoVO productInfoVO) {
        super(context, R.style.CustomDialog);
        this.mContext = context;
        this.productInfoVO = productInfoVO;
        this.position = position;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before assginVeiws, because findViewById only finds views after the layout is
        // set.
        setContentView(R.layout.dialog_manage_sale_state);
        StoreInfo selectedStoreInfo = CommonUtils.getSelectedStoreInfo();
        // With no selected store, both flags keep their default of 0, so no reason is required and
        // the original logic applies.
        if (selectedStoreInfo != null) {
            onlineAndOfflineSaleStatus = selectedStoreInfo.onlineAndOfflineSaleStatus;
            setStopSellingReason = selectedStoreInfo.setStopSellingReason;
        }
        isHaveSaleStateAuth = CommonUtils.isHaveManagementAuthority("func_upd_goodsstatus");
        // Built before the views are bound; its listener only reads dropdownmenu when the user
        // taps an item, which happens after assginVeiws has run.
        mSpinerPopWindow = new SpinerPopWindow<CommonReasonEntity>(mContext, 0, itemClickListener);
        mSpinerPopWindow.setClippingEnabled(false);
        assginVeiws();
        assginListenertoViews();
        storeInfo = CommonUtils.getSelectedStoreInfo();
        // Only stationType 1 shows constraintLayout1; the offline status, the forced-off rules and
        // the adapter setup below also run only for that type.
        if (storeInfo.stationType == 1) {
            constraintLayout1.setVisibility(View.VISIBLE);
        } else {
            constraintLayout1.setVisibility(View.GONE);
        }
        if (productInfoVO != null) {
            if (productInfoVO.flag == 3) {
                neverStopSaleStatusTV.setVisibility(View.GONE);
            } else {
                neverStopSaleStatusTV.setVisibility(View.VISIBLE);
            }
            // Each realSaleStatus starts equal to saleStatus, so getConfirmApplyType finds no
            // difference until the user toggles something.
            channelList = productInfoVO.switchVOS;
            if (channelList != null && channelList.size() > 0) {
                for (ProductChannelVO productChannelVO : channelList) {
                    if (productChannelVO != null) {
                        if (productChannelVO.controlSwitch == 1) {
                            isHaveChannelcannotSwtich = true;
                        }
                        productChannelVO.realSaleStatus = productChannelVO.saleStatus;
                    }
                }
            }
            if (storeInfo.stationType == 1) {
                offlineSaleStatus = productInfoVO.offlineSaleStatus;
                neverStopSaleStatus = productInfoVO.neverStopSaleStatus;
                setNeverStopSaleText(offlineSaleStatus);
                if (isHaveStopSaleAuth) {
                    updateSwitchState(neverStopSaleIV, neverStopSaleStatus);
                    // True only when onlineAndOfflineSaleStatus is not 1, offlineSaleStatus is 0
                    // and flag is not 3. For example, store 0, offline 0 and flag 1 give true, so
                    // every controllable channel starts off.
                    boolean isCanOnly = !(onlineAndOfflineSaleStatus == 1 || offlineSaleStatus != 0 || productInfoVO.flag == 3);
                    // Controllable channels are shown as off when the product is permanently
                    // stopped, when isCanOnly holds, or when the user lacks sale-state permission.
                    if (neverStopSaleStatus == 1 || isCanOnly || !isHaveSaleStateAuth) {
                        if (channelList != null) {
                            for (ProductChannelVO vo : channelList) {
                                if (vo != null && vo.controlSwitch == 1) {
                                    vo.realSaleStatus = 0;
                                }
                            }
                        }
                    }
                } else {
                    // Without stop-sale permission the permanent-stop switch and its label stay
                    // hidden, and only isCanOnly forces channels off.
                    neverStopSaleTV.setVisibility(View.GONE);
                    neverStopSaleIV.setVisibility(View.GONE);
                    boolean isCanOnly = !(onlineAndOfflineSaleStatus == 1 || offlineSaleStatus != 0 || productInfoVO.flag == 3);
                    if (isCanOnly) {
                        if (channelList != null) {
                            for (ProductChannelVO vo : channelList) {
                                if (vo != null && vo.controlSwitch == 1) {
                                    vo.realSaleStatus = 0;
                                }
                            }
                        }
                    }
                }
                // The adapter must show the seeded channels first, because the all switch state is
                // worked out from their realSaleStatus.
                updateChannelListSaleStatus();
                autoCheckAllPlatformSaleStatus();
            }
            dropdownmenu.setText(CommonUtils.getReasonName(0, 1));
        }
        // currentCode starts at 0, so when reasons are required the select tip is visible at first
        // and the custom-text box is hidden.
        if (setStopSellingReason == 1) {
            showSelfLayout();
            showErrorTip();
            showSelectTip();
        } else {
            reasonLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The custom-reason box is visible only for reason code 199.
     */
    private void showSelfLayout() {
        if (currentCode == 199) {
            selfLayout.setVisibility(View.VISIBLE);
        } else {
            selfLayout.setVisibility(View.GONE);
        }
    }

    private void showSelectTip() {
        if (currentCode == 0) {
            selectTip.setVisibility(View.VISIBLE);
        } else {
            selectTip.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing unless the code is 199; in that case the error tip is shown exactly while the
     * text box is empty.
     */
    private void showErrorTip() {
        if (currentCode == 199) {
            if ("".equals(exceptionEt.getText().toString())) {
                errorTip.setVisibility(View.VISIBLE);
            } else {
                errorTip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Turns the all switch on only when every channel with controlSwitch == 1 has realSaleStatus
     * 1. For example, [on, off] breaks at the second channel and gives off; with no controllable
     * channel it also stays off.
     */
    private void autoCheckAllPlatformSaleStatus() {
        boolean isSaleStatus = false;
        if (channelList != null) {
            for (ProductChannelVO productChannelVO : channelList) {
                if (productChannelVO != null && productChannelVO.controlSwitch == 1) {
                    if (productChannelVO.realSaleStatus == 1) {
                        isSaleStatus = true;
                    } else {
                        isSaleStatus = false;
                        break;
                    }
                }
            }
        }
        updateAllPlatformSwitchState(allplatswitchiv, isSaleStatus ? 1 : 0);
    }

    /**
     * Returns false as soon as any channel has saleStatus 2; the caller then shows a toast asking
     * the user to lift that channel's permanent stop first.
     */
    private boolean isCanOperateAllPlatformButton() {
        if (channelList != null && channelList.size() > 0) {
            for (ProductChannelVO productChannelVO : channelList) {
                if (productChannelVO != null) {
                    if (productChannelVO.saleStatus == 2) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * The first call passes the current flags to the adapter's constructor. Later calls only push
     * neverStopSaleStatus and setStopSellingReason and redraw, so offlineSaleStatus and the
     * permission keep their first values inside the adapter.
     */
    private void updateChannelListSaleStatus() {
        if (channelAdapter == null) {
            channelAdapter = new SaleStatusChannelAdapter(mContext, onlineAndOfflineSaleStatus, offlineSaleStatus, neverStopSaleStatus, isHaveSaleStateAuth, channelList, new MyListener() {
                @Override
                public void onHandle(Object param) {
                    // The adapter reports a channel index. The same guards as the all switch
                    // apply, so a tap does nothing when the product is permanently stopped, when
                    // isCanOnly holds, or without permission.
                    boolean isCanOnly = !(onlineAndOfflineSaleStatus == 1 || offlineSaleStatus != 0 || productInfoVO.flag == 3);
                    //判断是否启用了永久停售
                    if (neverStopSaleStatus == 1 || isCanOnly) {
                        return;
                    }
                    if (!isHaveSaleStateAuth) {
                        return;
                    }
                    //权限操作
                    int state = (Integer) param;
                    // Drops indexes outside the list, so a stale or wrong index cannot throw.
                    if (channelList == null || channelList.size() <= 0 || state < 0 || state >= channelList.size()) {
                        return;
                    }
                    ProductChannelVO vo = channelList.get(state);
                    if (vo != null) {
                        if (vo.saleStatus == 2) {
                            ToastUtil.show("请先取消渠道永久停售");
                            return;
                        }
                        if (vo.controlSwitch == 1) {
                            // Only controllable channels flip between 1 and 0; afterwards the list
                            // and the all switch are refreshed so they stay in step.
                            vo.realSaleStatus = vo.realSaleStatus == 1 ? 0 : 1;
                            updateChannelListSaleStatus();
                            autoCheckAllPlatformSaleStatus();
                        }
                    }
                }
            });
            channelAdapter.setFlag(productInfoVO.flag);
            channelAdapter.setSetStopSellingReason(setStopSellingReason);
            channellistView.setAdapter(channelAdapter);
        } else {
            channelAdapter.setNeverStopSaleStatus(neverStopSaleStatus);
            channelAdapter.setSetStopSellingReason(setStopSellingReason);
            channelAdapter.notifyDataSetChanged();
        }
    }

    private void updateSwitchState(ImageView img, int state) {
        if (state == 1) {
            img.setImageResource(R.mipmap.ic_switch_on);
        } else {
            img.setImageResource(R.mipmap.ic_switch_off);
        }
    }

    /**
     * Saves 1 or 0 in the image tag, which allPlatSwitchChangeAction reads to choose the
     * direction. When reasons are required, the reason section is shown, and checkTotalFlag set,
     * only when the switch is off and no channel sells.
     */
    private void updateAllPlatformSwitchState(ImageView img, int state) {
        if (setStopSellingReason == 1) {
            if (state == 1) {
                img.setImageResource(R.mipmap.ic_switch_on);
                img.setTag(1);
                reasonLayout.setVisibility(View.GONE);
                checkTotalFlag = false;
            } else {
                img.setImageResource(R.mipmap.ic_switch_off);
                img.setTag(0);
                if (sonHasCanSale()) {
                    reasonLayout.setVisibility(View.GONE);
                    checkTotalFlag = false;
                } else {
                    reasonLayout.setVisibility(View.VISIBLE);
                    checkTotalFlag = true;
                }
            }
        } else {
            if (state == 1) {
                img.setImageResource(R.mipmap.ic_switch_on);
                img.setTag(1);
            } else {
                img.setImageResource(R.mipmap.ic_switch_off);
                img.setTag(0);
            }
        }
        // Unlike the other isCanOnly checks, this one is true when the store syncs (1), or when
        // offline is 0 and flag is 3. The label turns dark only with no permanent stop and with
        // permission.
        boolean isCanOnly = (onlineAndOfflineSaleStatus == 1) || (offlineSaleStatus == 0 && productInfoVO.flag == 3);
        if ((offlineSaleStatus == 1 || isCanOnly) && (neverStopSaleStatus == 0) && isHaveSaleStateAuth) {
            allplattv.setTextColor(ContextCompat.getColor(BaseApplication.getInstance().getApplicationContext(), R.color.txt_color_dark));
        } else {
            allplattv.setTextColor(ContextCompat.getColor(BaseApplication.getInstance().getApplicationContext(), R.color.txt_color_gray));
        }
    }

    /**
     * Reloads channelList from the product, then returns true if any channel has realSaleStatus 1,
     * whether or not it is controllable.
     */
    private boolean sonHasCanSale() {
        channelList = productInfoVO.switchVOS;
        if (channelList != null && channelList.size() > 0) {
            for (ProductChannelVO productChannelVO : channelList) {
                if (productChannelVO != null) {
                    if (productChannelVO.realSaleStatus == 1) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Maps 1 to the sellable text; every other value, including 0, shows the not-sellable text.
     */
    private void setNeverStopSaleText(int status) {
        String str = status == 1 ? "可售" : "不可售";
        neverStopSaleStatusTV.setText("线下经营状态：" + str);
    }

    private void assginListenertoViews() {
        allplatswitchiv.setOnClickListener(this);
        neverStopSaleIV.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        dropdownmenu.setOnClickListener(this);
        exceptionEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Unlike showErrorTip, this shows the error tip whenever the field is empty,
                // whatever reason code is picked.
                if ("".equals(s.toString())) {
                    errorTip.setVisibility(View.VISIBLE);
                } else {
                    errorTip.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The filter gets the value 100, the same limit the reason toasts give for the text
        // length.
        InputFilter[] exceptionEmojiFilter = {new EmojiFilter(100)};
        exceptionEt.setFilters(exceptionEmojiFilter);
    }

    private void assginVeiws() {
        constraintLayout = (ConstraintLayout) findViewById(R.id.constraintLayout);
        constraintLayout1 = (ConstraintLayout) findViewById(R.id.constraintLayout1);
        allplattv = (TextView) findViewById(R.id.allplatlabel);
        allplatswitchiv = (ImageView) findViewById(R.id.allplatSwitchIV);
        neverStopSaleStatusTV = (TextView) findViewById(R.id.neverStopSaleStatusTV);
        neverStopSaleIV = (ImageView) findViewById(R.id.neverStopSaleIV);
        neverStopSaleTV = (TextView) findViewById(R.id.neverStopSaleTV);

        // The permanent-stop controls start hidden whatever the permission; onCreate only ever
        // hides them again.
        neverStopSaleIV.setVisibility(View.GONE);
        neverStopSaleTV.setVisibility(View.GONE);

        channellistView = (ListView) findViewById(R.id.listView);
        cancelBtn = (TextView) findViewById(R.id.leftBtn);
        confirmBtn = (TextView) findViewById(R.id.rightBtn);

        reasonLayout = (LinearLayout) findViewById(R.id.reasonLayout);
        selfLayout = (LinearLayout) findViewById(R.id.selfLayout);
        dropdownmenu = (TextView) findViewById(R.id.dropdownmenu);
        selectTip = (TextView) findViewById(R.id.selectTip);
        exceptionEt = (MyEditText) findViewById(R.id.exceptionEt);
        errorTip = (TextView) findViewById(R.id.errorTip);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.dropdownmenu) {
            // The popup gets the same width as the dropdown text, so it lines up directly under
            // it.
            mSpinerPopWindow.setChannelIndex(position);
            mSpinerPopWindow.setWidth(dropdownmenu.getWidth());
            mSpinerPopWindow.showAsDropDown(dropdownmenu);
        } else if (id == R.id.allplatSwitchIV) {
            allPlatSwitchChangeAction();
        } else if (id == R.id.neverStopSaleIV) {
            neverStopStatusChangeAction();
        } else if (id == R.id.leftBtn) {
            dismiss();
        } else if (id == R.id.rightBtn) {
            confirmAction();
        }
    }


    /**
     * 所有渠道的状态控制
     */
    private void allPlatSwitchChangeAction() {
        //预防空指针异常，这里判断了 productInfoVO 是否为空
        if (productInfoVO != null) {
            // Taps are ignored for stationType 1 when the product is permanently stopped or
            // isCanOnly holds, and for any station without sale-state permission.
            boolean isCanOnly = !(onlineAndOfflineSaleStatus == 1 || offlineSaleStatus != 0 || productInfoVO.flag == 3);
            //判断是否启用了永久停售
            if ((storeInfo != null && storeInfo.stationType == 1) && (neverStopSaleStatus == 1 || isCanOnly)) {
                return;
            }
            if (!isHaveSaleStateAuth) {
                return;
            }
            if (!isCanOperateAllPlatformButton()) {
                ToastUtil.show("请先取消渠道永久停售");
                return;
            }
            // A tag that is set and not 0 means the switch is on, so every controllable channel is
            // turned off. A missing tag counts as off, so the first tap turns them all on.
            if (allplatswitchiv.getTag() != null && 0 != (Integer) allplatswitchiv.getTag()) {
                if (channelList != null && channelList.size() > 0) {
                    for (ProductChannelVO productChannelVO : channelList) {
                        if (productChannelVO != null && productChannelVO.controlSwitch == 1) {
                            productChannelVO.realSaleStatus = 0;
                        }
                    }
                }
                updateChannelListSaleStatus();
                updateAllPlatformSwitchState(allplatswitchiv, 0);
            } else {
                if (channelList != null && channelList.size() > 0) {
                    for (ProductChannelVO productChannelVO : channelList) {
                        if (productChannelVO != null && productChannelVO.controlSwitch == 1) {
                            productChannelVO.realSaleStatus = 1;
                        }
                    }
                }
                updateChannelListSaleStatus();
                updateAllPlatformSwitchState(allplatswitchiv, 1);
            }
        }
    }

    private void neverStopStatusChangeAction() {

        // Without stop-sale permission the switch tap is ignored and nothing changes.
        if (!isHaveStopSaleAuth) {
            return;
        }
        neverStopSaleStatus = neverStopSaleStatus == 1 ? 0 : 1;//0，可售（保持商品在售）；1，不可售（下架商品）；
        updateSwitchState(neverStopSaleIV, neverStopSaleStatus);

        // The channels only change when offline sale is allowed; otherwise just the switch image
        // changes before the all switch is recalculated.
        if (offlineSaleStatus == 1) {
            if (neverStopSaleStatus == 1) {//切换为不可售
                if (channelList != null) {
                    for (ProductChannelVO productChannelVO : channelList) {
                        // Turning the permanent stop on sets every channel off, including channels
                        // that are not controllable.
                        productChannelVO.realSaleStatus = 0;
                    }
                    updateChannelListSaleStatus();
                }
            } else {
                //切换为可售
                if (isHaveSaleStateAuth) {
                    //有权限 用存下来的原状态
                    if (channelList != null) {
                        for (ProductChannelVO productChannelVO : channelList) {
                            // Turning it off again restores each channel's stored saleStatus, and
                            // only with sale-state permission; without it the channels stay off.
                            productChannelVO.realSaleStatus = productChannelVO.saleStatus;
                        }
                        updateChannelListSaleStatus();
                    }
                }
            }
        }
        autoCheckAllPlatformSaleStatus();
    }

    /**
     * 某些情况下它的操作不会真的去请求接口（返回0）
     */
    private int getConfirmApplyType() {
        // Returns 0 when there is nothing to submit, otherwise 1, 2 or 3. For example, with
        // stop-sale permission, an unchanged permanent stop (0 to 0), sale-state permission and
        // one channel changed from 1 to 0, the result is 2.
        boolean isCanOnly = !(onlineAndOfflineSaleStatus == 1 || offlineSaleStatus != 0 || productInfoVO.flag == 3);
        if (isCanOnly) {
            //自定义的编码1
            if (neverStopSaleStatus == productInfoVO.neverStopSaleStatus) {
                return 0;
            }
            return 1;
        }


        //自定义的编码2
        if (!isHaveStopSaleAuth) {
            // Without stop-sale permission, only channel changes count: any difference between
            // saleStatus and realSaleStatus gives 2, and none gives 0.
            if (channelList != null && channelList.size() > 0) {
                for (ProductChannelVO vo : channelList) {
                    if (vo != null && vo.saleStatus != vo.realSaleStatus) {
                        return 2;
                    }
                }
            }
            return 0;
        }
        //自定义的编码3
        if (productInfoVO.neverStopSaleStatus == 1 && neverStopSaleStatus == 0) {
            // Lifting the permanent stop gives 3 if sale-state permission exists and some channel
            // also differs, otherwise 1.
            if (isHaveSaleStateAuth) {
                if (channelList != null && channelList.size() > 0) {
                    for (ProductChannelVO vo : channelList) {
                        if (vo != null) {
                            if (vo.saleStatus != vo.realSaleStatus) {
                                return 3;
                            }
                        }
                    }
                }
            }
            return 1;
        }
        //自定义的编码4
        if (productInfoVO.neverStopSaleStatus == 0 && neverStopSaleStatus == 1) {
            // Switching the permanent stop on always gives 1, whatever the channels show.
            return 1;
        }
        if (productInfoVO.neverStopSaleStatus == neverStopSaleStatus) {
            //自定义的编码5
            if (isHaveSaleStateAuth) {
                if (channelList != null && channelList.size() > 0) {
                    for (ProductChannelVO vo : channelList) {
                        if (vo != null && vo.saleStatus != vo.realSaleStatus) {
                            return 2;
                        }
                    }
                }
                return 0;
            }
        }
        // Reached when the permanent stop is unchanged and sale-state permission is missing, so no
        // request is made.
        return 0;
    }

    private void confirmAction() {
        if (productInfoVO != null) {
            // The type is computed first, but the reason checks below still run and can show a
            // toast even when the type is 0.
            int i = getConfirmApplyType();
            // The dialog-level reason is checked only when the store requires reasons and that
            // reason applies to every channel.
            if (setStopSellingReason == 1 && checkTotalFlag) {
                if (currentCode == 0) {
                    ToastUtil.show("请选择停售原因");
                    return;
                } else if (currentCode == 199) {
                    if (exceptionEt.getText().toString().equals("")) {
                        ToastUtil.show("请输入停售原因，限制范围1~100个字符");
                        return;
                    }
                }
            }
            if (i > 0) {
                List<ProductChannelVO> channelStatusList = new ArrayList<>();
                boolean flag = false;//是否需要中止提交
                if (setStopSellingReason == 1) {
                    if (channelList != null && channelList.size() > 0) {
                        for (ProductChannelVO productChannelVO : channelList) {
                            // When each channel has its own reason, only channels that changed to
                            // off must carry their own reason code, and a remark when the code is
                            // 199. The first channel that fails shows a toast and stops the
                            // submit.
                            if (productChannelVO != null && !checkTotalFlag) {
                                //判断当前状态是否变化，若变化则需要填停售原因
                                if (productChannelVO.realSaleStatus != productChannelVO.saleStatus && productChannelVO.realSaleStatus == 0) {
                                    if (productChannelVO.stopSaleReasonCode == 0) {
                                        ToastUtil.show("请选择停售原因");
                                        flag = true;
                                        break;
                                    } else if (productChannelVO.stopSaleReasonCode == 199) {
                                        if (productChannelVO.remark == null || productChannelVO.remark.equals("")) {
                                            ToastUtil.show("请输入停售原因，限制范围1~100个字符");
                                            flag = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                if (flag) {
                    return;
                }
                if (channelList != null && channelList.size() > 0) {
                    for (ProductChannelVO productChannelVO : channelList) {
                        if (productChannelVO != null) {
                            // The one dialog-level reason is copied onto every channel before
                            // sending.
                            if (checkTotalFlag && setStopSellingReason == 1) {
                                productChannelVO.stopSaleReasonCode = currentCode;
                                productChannelVO.remark = exceptionEt.getText().toString();
                            }
                            if (productChannelVO.controlSwitch == 1) {
                                // The working state is committed into the product's channel
                                // objects before the request is sent, so it stays there even if
                                // the request fails.
                                productChannelVO.saleStatus = productChannelVO.realSaleStatus;
                            }
                            // Channels with saleStatus 2 are left out of the request, and no
                            // request is sent when the list ends up empty.
                            if (productChannelVO.saleStatus != 2) {//删除永久停售的渠道
                                channelStatusList.add(productChannelVO);
                            }
                        }
                    }
                }
                if (!channelStatusList.isEmpty()) {
                    setSaleState(i, channelStatusList);
                }
            }
        }
    }


    @Override
    public void show() {
        super.show();
        // The animation style is set after super.show(), once the window is up, and again each
        // time the dialog is shown.
        getWindow().setWindowAnimations(R.style.alert_dialog_animation_style);
    }

    private void setSaleState(final int confirmApplyType, List<ProductChannelVO> channelStatusList) {
        String skuId = String.valueOf(productInfoVO.skuId);
        SaleStateRequest setSaleStateBean = new SaleStateRequest();
        setSaleStateBean.skuId = skuId;
        // The station id is read from the currently selected store at send time, not from the
        // storeInfo cached in onCreate.
        setSaleStateBean.stationId = CommonUtils.getSelectedStoreInfo().stationId;
        setSaleStateBean.channelStatusList = channelStatusList;

        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.setSaleState(setSaleStateBean), SetSaleStateBean.class, new HttpRequestCallBack<SetSaleStateBean>() {
            @Override
            public void onStart() {
                // The progress dialog is shown and hidden only when the context is one of the two
                // activity types checked here.
                if (mContext instanceof BaseActivity) {
                    ((BaseActivity) mContext).showProgressDialog();
                } else if (mContext instanceof ProductManageActivity) {
                    ((ProductManageActivity) mContext).showProgressDialog();
                }
            }

            @Override
            public void onSuccess(SetSaleStateBean changeGoodsStatusBean) {
                if (mContext instanceof BaseActivity) {
                    ((BaseActivity) mContext).hideProgressDialog();
                } else if (mContext instanceof ProductManageActivity) {
                    ((ProductManageActivity) mContext).hideProgressDialog();
                }
                // Code 0 means success: the dialog closes, the product records the new
                // permanent-stop state, and a sticky event carries position and the result, so a
                // subscriber that registers later still gets it.
                if (changeGoodsStatusBean.code == 0) {
                    dismiss();
                    productInfoVO.neverStopSaleStatus = neverStopSaleStatus;
                    EventBus.getDefault().postSticky(new UpdateProductInfoEvent(0, position, changeGoodsStatusBean.getResult()));
                } else {
                    // Any other code leaves the dialog open and shows the server message.
                    ToastUtil.show(changeGoodsStatusBean.msg);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // On a network failure the progress dialog is hidden and the error text is shown,
                // but the channels' saleStatus keeps the value already committed in confirmAction.
                if (mContext instanceof BaseActivity) {
                    ((BaseActivity) mContext).hideProgressDialog();
                } else if (mContext instanceof ProductManageActivity) {
                    ((ProductManageActivity) mContext).hideProgressDialog();
                }
                ToastUtil.show(strMsg);
            }

        });
    }
}
