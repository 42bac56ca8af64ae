/*
 * Builds one row per channel with its name, an on/off switch image and, when needed, a stop-sale
 * reason picker with an optional remark box. A switch tap only passes the row index to the
 * listener. The reason picker and the remark box write straight into the channel object, so the
 * caller's list already carries what the user chose. A row asks for a reason only when
 * setStopSellingReason is 1 and realSaleStatus is 0 while differing from saleStatus. A reason pick
 * redraws the list, so the remark box appears or hides.
 */
package cn.rallevex.scaffold.manage.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.manage.entity.CommonReasonEntity;
import cn.rallevex.scaffold.manage.entity.ProductChannelVO;
import cn.rallevex.scaffold.manage.view.SpinerPopWindow;
import cn.rallevex.stockmanager.listener.MyListener;

import java.util.List;

/**
 * 售卖状态弹框里的渠道列表：每行渠道名和开关（realSaleStatus），点开关把行号交给 listener；
 * 须填停售原因时，新关掉的渠道在行内选原因（199 再填备注）
 */
public class SaleStatusChannelAdapter extends BaseAdapter {

    private Context context;
    private int onlineAndOfflineSaleStatus;
    private int offlineSaleStatus;
    /**
     * When 1, every switch is dimmed; setNeverStopSaleStatus can change it later.
     */
    private int neverStopSaleStatus;
    private boolean isHaveSaleStateAuth;
    private List<ProductChannelVO> channelList;
    private MyListener listener;
    private int flag;
    /**
     * Only the value 1 turns on the reason rows.
     */
    private int setStopSellingReason;

    public SaleStatusChannelAdapter(Context context, int onlineAndOfflineSaleStatus, int offlineSaleStatus, int neverStopSaleStatus,
                                    boolean isHaveSaleStateAuth, List<ProductChannelVO> channelList, MyListener listener) {
        this.context = context;
        this.onlineAndOfflineSaleStatus = onlineAndOfflineSaleStatus;
        this.offlineSaleStatus = offlineSaleStatus;
        this.neverStopSaleStatus = neverStopSaleStatus;
        this.isHaveSaleStateAuth = isHaveSaleStateAuth;
        this.channelList = channelList;
        this.listener = listener;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setSetStopSellingReason(int setStopSellingReason) {
        this.setStopSellingReason = setStopSellingReason;
    }

    public void setNeverStopSaleStatus(int neverStopSaleStatus) {
        this.neverStopSaleStatus = neverStopSaleStatus;
    }

    @Override
    public int getCount() {
        return channelList == null ? 0 : channelList.size();
    }

    @Override
    public Object getItem(int position) {
        return channelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // rows are not reused: the remark box keeps a watcher bound to its own channel
        View view = LayoutInflater.from(context).inflate(R.layout.item_sale_status_channel, parent, false);
        final ProductChannelVO vo = channelList.get(position);
        TextView nameTv = view.findViewById(R.id.channelNameTv);
        ImageView switchIv = view.findViewById(R.id.channelSwitchIV);
        final TextView reasonTv = view.findViewById(R.id.channelReasonTv);
        final EditText remarkEt = view.findViewById(R.id.channelRemarkEt);
        // A null channel gets an empty, unbound row.
        if (vo == null) {
            return view;
        }
        // saleStatus 2 adds the permanent stop-sale suffix to the name.
        nameTv.setText(vo.saleStatus == 2 ? vo.channelName + "（永久停售）" : vo.channelName);
        switchIv.setImageResource(vo.realSaleStatus == 1 ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);
        // 不可控的渠道、永久停售或无权限时开关置灰
        boolean canSwitch = vo.controlSwitch == 1 && neverStopSaleStatus != 1 && isHaveSaleStateAuth;
        // Dimming is the only effect of canSwitch here; the tap below reaches the listener either
        // way.
        switchIv.setAlpha(canSwitch ? 1f : 0.4f);
        switchIv.setOnClickListener(v -> {
            if (listener != null) {
                listener.onHandle(position);
            }
        });
        // E.g. saleStatus 1 with realSaleStatus 0 shows the picker; saleStatus 0 with
        // realSaleStatus 0 does not, nor does any channel that is on.
        boolean needReason = setStopSellingReason == 1 && vo.realSaleStatus == 0 && vo.saleStatus != vo.realSaleStatus;
        reasonTv.setVisibility(needReason ? View.VISIBLE : View.GONE);
        // The remark box appears only for reason 199.
        remarkEt.setVisibility(needReason && vo.stopSaleReasonCode == 199 ? View.VISIBLE : View.GONE);
        if (needReason) {
            reasonTv.setText(CommonUtils.getReasonName(vo.stopSaleReasonCode, 1));
            reasonTv.setOnClickListener(v -> {
                SpinerPopWindow<CommonReasonEntity> popWindow = new SpinerPopWindow<>(context, 0, null);
                popWindow.setItemListener((adapterView, itemView, pos, id) -> {
                    popWindow.dismiss();
                    // The picked position is looked up in CommonUtils.noSaleReasonlist; the redraw
                    // rebuilds every row, which shows or hides the remark box for the new reason.
                    vo.stopSaleReasonCode = CommonUtils.noSaleReasonlist.get(pos).code;
                    notifyDataSetChanged();
                });
                // The popup takes the reason label's width and drops below it.
                popWindow.setWidth(reasonTv.getWidth());
                popWindow.showAsDropDown(reasonTv);
            });
            // Text is restored before the watcher is attached, so filling the box does not write
            // back.
            remarkEt.setText(vo.remark);
            remarkEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each change stores the remark on the channel object.
                    vo.remark = s.toString();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
        return view;
    }
}
