/*
 * Shows the precomputed refund-difference lines for each order and, on confirm, submits them for
 * the selected store. The positions, skuState and skuCount passed in are not displayed. They are
 * only copied into the EventRegressionPickOperation posted on EventBus: status 1 after a
 * successful submit, status 2 when the user gives up after a failure. A failed submit opens
 * CombineRegressionFailDialog, whose choice either resubmits the same list or closes both dialogs.
 * Back and outside touches are blocked. The cancel button closes the dialog without posting any
 * event.
 */
package com.rallevex.scaffold.combine.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.SourceTitle;
import cn.rallevex.scaffold.webapi.WebApiFactory;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.app.BaseFragmentActivity;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.ToastUtil;
import com.rallevex.scaffold.combine.entity.CombineRegressionDetail;
import com.rallevex.scaffold.combine.entity.CombineRegressionSubmitRequest;
import com.rallevex.scaffold.combine.entity.EventRegressionPickOperation;
import com.rallevex.scaffold.combine.lisenter.CombineMyListener;
import com.rallevex.scaffold.combine.network.CombineNetRequest;
import com.zt.common.res.R;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 退差预计算结果：按订单列出退差重量和金额，确认后提交退差。
 * 提交成功通知拣货页退差完成（1），失败时弹出退差失败框：重新退差再次提交，取消则通知退差失败（2）
 */
public class CombineRegressionDetailDialog extends Dialog {
    private Context mContext;
    /**
     * skuState, skuCount and the two positions are handed back unchanged in each posted event;
     * this class reads them nowhere else.
     */
    private int skuState;
    private int skuCount;
    private int parentPosition;
    private int childPosition;
    /**
     * Sent as-is as backDetails and used as the adapter's data. If it is null, the list shows no
     * rows.
     */
    private List<CombineRegressionDetail> detailList;
    private ListView mListView;
    private TextView cancelBtn, submitBtn;

    public CombineRegressionDetailDialog(Context context, int skuState, int skuCount, int parentPosition, int childPosition, List<CombineRegressionDetail> detailList) {
        super(context, R.style.CustomDialog);
        this.mContext = context;
        this.skuState = skuState;
        this.skuCount = skuCount;
        this.parentPosition = parentPosition;
        this.childPosition = childPosition;
        this.detailList = detailList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(cn.rallevex.scaffold.R.layout.dialog_combine_regression_detail);
        mListView = findViewById(cn.rallevex.scaffold.R.id.mListView);
        cancelBtn = findViewById(cn.rallevex.scaffold.R.id.cancelBtn);
        submitBtn = findViewById(cn.rallevex.scaffold.R.id.submitBtn);
        // With back and outside touches blocked, the dialog ends only through its buttons or the
        // submit outcome.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mListView.setAdapter(new DetailAdapter());
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRegression();
            }
        });
    }

    /**
     * Builds a fresh request on every call, so a retry from the fail dialog sends the same
     * detailList again with the store selected at that moment.
     */
    private void submitRegression() {
        CombineRegressionSubmitRequest request = new CombineRegressionSubmitRequest();
        // With no selected store, stationId keeps its default value and the request is still sent.
        if (CommonUtils.getSelectedStoreInfo() != null) {
            request.stationId = CommonUtils.getSelectedStoreInfo().stationId;
        }
        request.backDetails = detailList;
        WebApiFactory.getWebApiImpl().netRequest(CombineNetRequest.submitCombineRegressionGoodsInfo(request), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                // BaseFragmentActivity is checked first. A context that is neither type gets no
                // progress dialog, and hideProgress then does nothing either.
                if (mContext instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) mContext).showProgressDialog();
                } else if (mContext instanceof BaseActivity) {
                    ((BaseActivity) mContext).showProgressDialog();
                }
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideProgress();
                if (result != null && result.code == 0) {
                    dismiss();
                    // The last argument, 1, reports success; the other four are passed through
                    // from the constructor.
                    EventBus.getDefault().post(new EventRegressionPickOperation(parentPosition, childPosition, skuState, skuCount, 1));
                } else {
                    // A null result or a non-zero code is handled like a network failure. The
                    // server message, or null, goes to the fail dialog.
                    showFailDialog(result == null ? null : result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                hideProgress();
                showFailDialog(strMsg);
            }
        });
    }

    private void hideProgress() {
        if (mContext instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) mContext).hideProgressDialog();
        } else if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).hideProgressDialog();
        }
    }

    private void showFailDialog(String failMsg) {
        // A one-element array lets the anonymous listener refer to the dialog it is being passed
        // to, which a plain local variable would not allow before it is assigned.
        final CombineRegressionFailDialog[] failDialog = new CombineRegressionFailDialog[1];
        failDialog[0] = new CombineRegressionFailDialog(mContext, failMsg, new CombineMyListener() {
            @Override
            public void onHandle(Object object) {
                // The object must be an Integer, or the cast throws. The value 1 repeats the
                // submit through submitRegression; any other value ends the flow.
                if (((int) object) == 1) {
                    submitRegression();
                } else {
                    failDialog[0].dismiss();
                    dismiss();
                    // Posted after both dialogs are closed. Status 2 is the give-up outcome.
                    EventBus.getDefault().post(new EventRegressionPickOperation(parentPosition, childPosition, skuState, skuCount, 2));
                }
            }
        });
        failDialog[0].show();
    }

    /**
     * Renders one row per detail: the optional channel short name, "#" and the order number, then
     * the weight and price formatted through the combine_back_weight_price string.
     */
    private class DetailAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null list gives zero rows, so getItem and getView are never called with it.
            return detailList == null ? 0 : detailList.size();
        }

        @Override
        public Object getItem(int position) {
            return detailList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(cn.rallevex.scaffold.R.layout.item_combine_regression_detail, parent, false);
            }
            CombineRegressionDetail detail = detailList.get(position);
            StringBuilder orderInfo = new StringBuilder();
            SourceTitle sourceTitle = detail.sourceTitle;
            // The channel prefix is skipped when sourceTitle or its name is missing, giving
            // "#1001" instead of a prefixed label for order 1001.
            if (sourceTitle != null && !TextUtils.isEmpty(sourceTitle.channelAbbreviationName)) {
                orderInfo.append(sourceTitle.channelAbbreviationName);
            }
            orderInfo.append("#").append(detail.orderNo);
            ((TextView) convertView.findViewById(cn.rallevex.scaffold.R.id.orderNoTV)).setText(orderInfo.toString());
            ((TextView) convertView.findViewById(cn.rallevex.scaffold.R.id.backWeightPriceTV)).setText(
                    mContext.getString(cn.rallevex.scaffold.R.string.combine_back_weight_price, detail.backWeight, detail.backPrice));
            return convertView;
        }
    }
}
