/*
 * Shows a ListView of wallet flow summaries, one row per PickerAccountFlowSummary with its date
 * and up to eleven amount lines. Each amount line lives in its own view group, which is shown only
 * when that amount is above zero and hidden with GONE otherwise. Six amounts get a plus prefix and
 * five get a minus prefix. Amounts arrive in fen, and formatMoney turns them into yuan before
 * formatting. getView recycles convert views and keeps each row's holder in the view tag.
 */
package cn.rallevex.scaffold.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.PickerAccountFlowSummary;

import com.jd.appbase.app.BaseApplication;

import java.util.List;

public class WalletCashDetailAdapter extends BaseAdapter {
    LayoutInflater mInflater;
    /**
     * The caller's list is kept as given, not copied.
     */
    List<PickerAccountFlowSummary> orderList;

    /**
     * Leaves orderList null, so getCount reports zero rows.
     */
    public WalletCashDetailAdapter(Context mContext) {
        BaseApplication baseApplication = BaseApplication.getInstance();
        mInflater = LayoutInflater.from(baseApplication.getApplicationContext());
    }

    public WalletCashDetailAdapter(Context mContext, List<PickerAccountFlowSummary> orderList) {
        super();
        this.orderList = orderList;
        BaseApplication baseApplication = BaseApplication.getInstance();
        mInflater = LayoutInflater.from(baseApplication.getApplicationContext());
    }

    @Override
    public int getCount() {
        return orderList == null ? 0 : orderList.size();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WalletCashDetailHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_walletcashdetail_item, null);
            holder = new WalletCashDetailHolder(convertView);
            convertView.setTag(holder);
        } else {
            // The tag set when the view was inflated gives back the holder, so findViewById runs
            // only once per inflated row.
            holder = (WalletCashDetailHolder) convertView.getTag();
        }
        // A null entry leaves the recycled row showing whatever it last held.
        PickerAccountFlowSummary orderVO = orderList.get(position);
        if (orderVO != null) {
            holder.date.setText(orderVO.flowDate);
            // Every section follows the same rule: an amount above zero shows the group and prints
            // the amount, and zero or a negative value hides the group with GONE. The else branch
            // matters because a recycled row may still show a group from an earlier item. Example:
            // pickedAllowance 1250 shows "+ " followed by the formatted value of 12.5.
            if (orderVO.pickedAllowance > 0) {
                holder.viewGrpJhbt.setVisibility(View.VISIBLE);
                holder.jianhuobutie.setText("+ " + formatMoney(orderVO.pickedAllowance));
            } else {
                holder.viewGrpJhbt.setVisibility(View.GONE);
            }
            if (orderVO.crowdPushAllowance > 0) {
                holder.viewGrpDtsr.setVisibility(View.VISIBLE);
                holder.dituishouru.setText("+ " + formatMoney(orderVO.crowdPushAllowance));
            } else {
                holder.viewGrpDtsr.setVisibility(View.GONE);
            }
            if (orderVO.ladderAllowance > 0) {
                holder.viewGrpJtbt.setVisibility(View.VISIBLE);
                holder.jietibutie.setText("+ " + formatMoney(orderVO.ladderAllowance));
            } else {
                holder.viewGrpJtbt.setVisibility(View.GONE);
            }
            // From here the deduction amounts take a minus prefix; the value passed in stays
            // positive, and the sign is only text.
            if (orderVO.timeOutDeduction > 0) {
                holder.viewGrpCskk.setVisibility(View.VISIBLE);
                holder.chaoshikoukuan.setText("- " + formatMoney(orderVO.timeOutDeduction));
            } else {
                holder.viewGrpCskk.setVisibility(View.GONE);
            }
            if (orderVO.badCommentDeduction > 0) {
                holder.viewGrpCpkk.setVisibility(View.VISIBLE);
                holder.chapingkoukuan.setText("- " + formatMoney(orderVO.badCommentDeduction));
            } else {
                holder.viewGrpCpkk.setVisibility(View.GONE);
            }
            if (orderVO.complaintDeduction > 0) {
                holder.viewGrpTskk.setVisibility(View.VISIBLE);
                holder.tousukoukuan.setText("- " + formatMoney(orderVO.complaintDeduction));
            } else {
                holder.viewGrpTskk.setVisibility(View.GONE);
            }
            // withdrawDeposit and withdrawSuccessFee print a minus prefix, while
            // withdrawDepositFail and withdrawFailFee print a plus prefix.
            if (orderVO.withdrawDeposit > 0) {
                holder.viewGrpTx.setVisibility(View.VISIBLE);
                holder.tixian.setText("- " + formatMoney(orderVO.withdrawDeposit));
            } else {
                holder.viewGrpTx.setVisibility(View.GONE);
            }
            if (orderVO.withdrawDepositFail > 0) {
                holder.viewGrpTxFailure.setVisibility(View.VISIBLE);
                holder.tixianfailure.setText("+ " + formatMoney(orderVO.withdrawDepositFail));
            } else {
                holder.viewGrpTxFailure.setVisibility(View.GONE);
            }
            if (orderVO.withdrawSuccessFee > 0) {
                holder.viewGrpSxf.setVisibility(View.VISIBLE);
                holder.shouxufei.setText("- " + formatMoney(orderVO.withdrawSuccessFee));
            } else {
                holder.viewGrpSxf.setVisibility(View.GONE);
            }
            if (orderVO.withdrawFailFee > 0) {
                holder.viewGrpSxffh.setVisibility(View.VISIBLE);
                holder.shouxufeifanhuan.setText("+ " + formatMoney(orderVO.withdrawFailFee));
            } else {
                holder.viewGrpSxffh.setVisibility(View.GONE);
            }
            if (orderVO.updateCommentAllowance > 0) {
                holder.viewGrpCzh.setVisibility(View.VISIBLE);
                holder.chazhuanhao.setText("+ " + formatMoney(orderVO.updateCommentAllowance));
            } else {
                holder.viewGrpCzh.setVisibility(View.GONE);
            }
        }


        // The same view is returned whether it is new or recycled, now filled for this position.
        return convertView;
    }

    /**
     * @param amount 单位是分，转换为单位为元，保留两位小数的格式化后的金额数
     * @return
     */
    private String formatMoney(long amount) {
        // Widening to double first makes the division below fractional: 1234 becomes 12.34,
        // whereas long division by 100 would give 12.
        double dAmount = amount;
        return CommonUtils.formatNumber2Point(dAmount / 100);
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, and getItemId returns 0 for all rows.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    /**
     * Holds one TextView per amount plus the view group that wraps it; getView toggles each
     * group's visibility and writes into its TextView.
     */
    class WalletCashDetailHolder {
        TextView date;
        TextView jianhuobutie;
        TextView dituishouru;
        TextView jietibutie;
        TextView chaoshikoukuan;
        TextView chapingkoukuan;
        TextView tousukoukuan;
        TextView tixian;

        TextView tixianfailure;
        TextView shouxufei;
        TextView shouxufeifanhuan;
        TextView chazhuanhao;


        View viewGrpJhbt;
        View viewGrpDtsr;
        View viewGrpJtbt;
        View viewGrpCskk;
        View viewGrpCpkk;
        View viewGrpTskk;
        View viewGrpTx;
        View viewGrpTxFailure;
        View viewGrpSxf;
        View viewGrpSxffh;
        View viewGrpCzh;


        /**
         * Each lookup runs once per inflated row. If an id is missing from the item layout, the
         * field stays null and getView throws when it uses that field.
         */
        public WalletCashDetailHolder(View view) {
            date = (TextView) view.findViewById(R.id.tv_item_date);
            jianhuobutie = (TextView) view.findViewById(R.id.tv_item_jianhuobutie);
            dituishouru = (TextView) view.findViewById(R.id.tv_item_dituishouru);
            jietibutie = (TextView) view.findViewById(R.id.tv_item_jietibutie);
            chaoshikoukuan = (TextView) view.findViewById(R.id.tv_item_chaoshikoukuan);
            chapingkoukuan = (TextView) view.findViewById(R.id.tv_item_chapingkoukuan);
            tousukoukuan = (TextView) view.findViewById(R.id.tv_item_tousukoukuan);
            tixian = (TextView) view.findViewById(R.id.tv_item_tixian);
            tixianfailure = (TextView) view.findViewById(R.id.tv_item_tixianfailure);
            shouxufei = (TextView) view.findViewById(R.id.tv_item_shouxufei);
            shouxufeifanhuan = (TextView) view.findViewById(R.id.tv_item_shouxufeifanhuan);
            chazhuanhao = (TextView) view.findViewById(R.id.tv_item_chazhuanhao);


            // The eleven group lookups pair with the TextViews above, in the same order.
            viewGrpJhbt = view.findViewById(R.id.viewGrpJhbt);
            viewGrpDtsr = view.findViewById(R.id.viewGrpDtbt);
            viewGrpJtbt = view.findViewById(R.id.viewGrpJtbt);
            viewGrpCskk = view.findViewById(R.id.viewGrpCskk);
            viewGrpCpkk = view.findViewById(R.id.viewGrpCpkk);
            viewGrpTskk = view.findViewById(R.id.viewGrpTskk);
            viewGrpTx = view.findViewById(R.id.viewGrpTx);
            viewGrpTxFailure = view.findViewById(R.id.viewGrpTxFailure);
            viewGrpSxf = view.findViewById(R.id.viewGrpSxf);
            viewGrpSxffh = view.findViewById(R.id.viewGrpSxffh);
            viewGrpCzh = view.findViewById(R.id.viewGrpczh);
        }
    }
}
