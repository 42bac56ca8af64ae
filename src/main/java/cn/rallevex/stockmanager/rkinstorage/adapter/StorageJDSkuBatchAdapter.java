/*
 * Binds a list of WarehouseInCheckVO batches to list rows, each showing a 1-based index, a
 * single-choice check box, an editable quantity, optional produce and expire date pickers, and a
 * broken-quantity link. Every edit is written straight into the VO objects held in batchList, so
 * the caller reads the results back from the same list it passed in. The checked row is kept in
 * clickPosition and redrawn through notifyDataSetChanged. Choosing either date derives the other
 * from guaranteePeriod, and a produce date that any batch already has is refused with a toast.
 * Tapping the broken-quantity area hands the row position to myListener.
 */
package cn.rallevex.stockmanager.rkinstorage.adapter;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rallevex.stockmanager.listener.MyListener;
import cn.rallevex.stockmanager.rkinstorage.entity.WarehouseInCheckVO;
import cn.rallevex.stockmanager.util.ViewUtil;
import cn.rallevex.stockmanager.widget.MyDatePickDialog;

import com.jd.appbase.utils.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class StorageJDSkuBatchAdapter extends BaseAdapter {

    /**
     * Held by reference and changed in place by the row editors, so the caller's list holds the
     * entered quantities and dates.
     */
    List<WarehouseInCheckVO> batchList;
    /**
     * When false, both date rows are hidden and no date listeners are attached.
     */
    private boolean isNeedProduceDate;
    /**
     * Shelf life in days, counted inclusively: the expire date is the produce date plus
     * (guaranteePeriod - 1) days, so a 30-day period starting on the 1st ends on the 30th.
     */
    private long guaranteePeriod;
    /**
     * Index of the single checked row; -1 means no row is checked.
     */
    private int clickPosition = -1;
    /**
     * Receives the row position when the broken-quantity area is tapped.
     */
    MyListener myListener;
    Context context;

    /**
     * 用于下次输入日期时 ， 在datePickerDialog中预置日期
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Stores the arguments as given; context is later cast to Activity in ViewHolder, so it must
     * be an Activity.
     */
    public StorageJDSkuBatchAdapter(Context context, boolean isNeedProduceDate, long guaranteePeriod, List<WarehouseInCheckVO> batchList, MyListener myListener) {
        this.batchList = batchList;
        this.isNeedProduceDate = isNeedProduceDate;
        this.myListener = myListener;
        this.context = context;
        this.guaranteePeriod = guaranteePeriod;
    }

    public int getClickPosition() {
        return clickPosition;
    }

    /**
     * Does not refresh the list; call notifyDataSetChanged afterwards for the check boxes to
     * change.
     */
    public void setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
    }

    @Override
    public int getCount() {
        // A null list shows zero rows.
        return batchList != null ? batchList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        // Inflates and looks up the child views once, then reuses the cached holder whenever a row
        // is recycled.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(2131427805, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 当前批次信息
        final WarehouseInCheckVO batchVO = batchList.get(position);
        // A null batch returns the row without binding any of its views.
        if (batchVO == null) {
            return convertView;
        }
        // checkBox
        if (position == clickPosition) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        holder.index.setText(String.valueOf(position + 1));

        // Makes this row the only checked one; the full redraw clears the check on whichever row
        // held it before.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickPosition = position;
                StorageJDSkuBatchAdapter.this.notifyDataSetChanged();
            }
        });
        // 实际操作数量
        holder.batchQtyEt.setTag(batchVO);
        holder.batchQtyEt.clearFocus();
        holder.batchQtyEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                WarehouseInCheckVO tag = (WarehouseInCheckVO) holder.batchQtyEt.getTag();
                if (!TextUtils.isEmpty(s.toString())) {
                    try {
                        // Text that is not a whole number is logged and leaves factInQty
                        // unchanged; empty text stores -1, meaning no quantity entered.
                        tag.factInQty = Integer.parseInt(s.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    tag.factInQty = -1;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The watcher is already attached, so this setText also runs onTextChanged, which writes
        // the same value back into the VO.
        long factInQty = batchVO.factInQty;
        if (factInQty != -1) {
            holder.batchQtyEt.setText(String.valueOf(factInQty));
        } else {
            holder.batchQtyEt.setText("");
        }
        if (isNeedProduceDate) {
            holder.produceDateLl.setVisibility(View.VISIBLE);
            holder.expireDateLl.setVisibility(View.VISIBLE);
            // 生产日期
            if (!TextUtils.isEmpty(batchVO.produceDate)) {
                holder.produceDate.setText(batchVO.produceDate);
            } else {
                holder.produceDate.setText("");
            }
            // 过期日期
            if (!TextUtils.isEmpty(batchVO.expireDate)) {
                holder.expireDate.setText(batchVO.expireDate);
            } else {
                holder.expireDate.setText("");
            }
            holder.produceDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String produceDateStr = batchVO.produceDate;
                    // 初始化日期
                    Calendar calendar;
                    // With no stored date, or one that fails to parse, the picker opens on today.
                    if (TextUtils.isEmpty(produceDateStr)) {
                        calendar = Calendar.getInstance();
                    } else {
                        calendar = Calendar.getInstance();
                        try {
                            calendar.setTime(DATE_FORMAT.parse(produceDateStr));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    int mYear = calendar.get(Calendar.YEAR);
                    int mMonth = calendar.get(Calendar.MONTH);
                    int mDay = calendar.get(Calendar.DAY_OF_MONTH);

                    // The picker opens on the stored produce date; the callback below updates both
                    // dates only if the duplicate check passes.
                    MyDatePickDialog pickDialog = new MyDatePickDialog(parent.getContext(), new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            Calendar cal = Calendar.getInstance();
                            // monthOfYear is zero-based, which is what Calendar.set expects.
                            cal.set(year, monthOfYear, dayOfMonth);
                            String produceDateTemp = DATE_FORMAT.format(cal.getTime());
                            //判断该生产日期是否有相同
                            boolean isHaveSame = false;
                            int size = batchList.size();
                            // Checks every batch, this one included, so choosing this batch's
                            // current produce date again also shows the toast and changes nothing.
                            for (int i = 0; i < size; i++) {
                                if (batchList.get(i).produceDate != null && produceDateTemp.equals(batchList.get(i).produceDate)) {
                                    isHaveSame = true;
                                    break;
                                }
                            }
                            if (isHaveSame) {
                                ToastUtil.show("已有相同生产日期！");
                                return;
                            }
                            batchVO.produceDate = produceDateTemp;
                            holder.produceDate.setText(batchVO.produceDate);
                            // Moves the calendar forward by guaranteePeriod - 1 days: a produce
                            // date on the 1st with a 10-day period gives an expire date on the
                            // 10th.
                            cal.add(Calendar.DAY_OF_MONTH, (int) (guaranteePeriod - 1));
                            batchVO.expireDate = DATE_FORMAT.format(cal.getTime());
                            holder.expireDate.setText(batchVO.expireDate);
                        }
                    }, mYear, mMonth, mDay);
                    pickDialog.show();
                }
            });
            // The expire-date picker works backwards: the chosen expiry fixes the produce date,
            // which then goes through the same duplicate check.
            holder.expireDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 初始化日期
                    Calendar calendar;
                    if (TextUtils.isEmpty(batchVO.expireDate)) {
                        calendar = Calendar.getInstance();
                    } else {
                        calendar = Calendar.getInstance();
                        try {
                            calendar.setTime(DATE_FORMAT.parse(batchVO.expireDate));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    int mYear = calendar.get(Calendar.YEAR);
                    int mMonth = calendar.get(Calendar.MONTH);
                    int mDay = calendar.get(Calendar.DAY_OF_MONTH);
                    MyDatePickDialog pickDialog = new MyDatePickDialog(parent.getContext(), new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            Calendar cal = Calendar.getInstance();
                            cal.set(year, monthOfYear, dayOfMonth);
                            // Subtracts (guaranteePeriod - 1) whole days in milliseconds, computed
                            // as a long; an expiry on the 10th with a 10-day period gives a
                            // produce date on the 1st.
                            String produceDateTemp = DATE_FORMAT.format(cal.getTime().getTime() - ((guaranteePeriod - 1) * 24 * 60 * 60 * 1000));
                            //判断该生产日期是否有相同
                            boolean isHaveSame = false;
                            int size = batchList.size();
                            for (int i = 0; i < size; i++) {
                                if (batchList.get(i).produceDate != null && produceDateTemp.equals(batchList.get(i).produceDate)) {
                                    isHaveSame = true;
                                    break;
                                }
                            }
                            if (isHaveSame) {
                                ToastUtil.show("已有相同生产日期！");
                                return;
                            }
                            // Both dates are stored only after the derived produce date passes the
                            // duplicate check.
                            batchVO.produceDate = produceDateTemp;
                            batchVO.expireDate = DATE_FORMAT.format(cal.getTime());
                            holder.expireDate.setText(batchVO.expireDate);
                            holder.produceDate.setText(batchVO.produceDate);
                        }
                    }, mYear, mMonth, mDay);
                    pickDialog.show();
                }
            });
        } else {
            // With no date capture, both date rows are hidden and keep whatever listeners they
            // already had.
            holder.produceDateLl.setVisibility(View.GONE);
            holder.expireDateLl.setVisibility(View.GONE);
        }
        int brokenQty = batchVO.brokenQty;
        // -1 means no broken quantity has been recorded, so the link shows its label instead of a
        // number.
        if (brokenQty == -1) {
            holder.posunTv.setText("破损");
        } else {
            holder.posunTv.setText(String.valueOf(brokenQty));
        }
        holder.posunLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter itself does not change brokenQty; it only reports which row was
                // tapped.
                myListener.onHandle(position);
            }
        });

        return convertView;
    }

    /**
     * Caches the child views of one row so recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        CheckBox checkBox;
        TextView index;
        TextView produceDate;
        TextView expireDate;
        LinearLayout posunLL;
        LinearLayout produceDateLl;
        LinearLayout expireDateLl;
        TextView posunTv;
        EditText batchQtyEt;

        public ViewHolder(View view) {
            checkBox = (CheckBox) view.findViewById(2131231004);
            index = (TextView) view.findViewById(2131231457);
            produceDate = (TextView) view.findViewById(2131231920);
            expireDate = (TextView) view.findViewById(2131231241);
            posunLL = (LinearLayout) view.findViewById(2131231885);
            produceDateLl = (LinearLayout) view.findViewById(2131231921);
            expireDateLl = (LinearLayout) view.findViewById(2131231242);
            posunTv = (TextView) view.findViewById(2131231886);
            // Underlines the broken-quantity text so it reads as a link.
            posunTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            batchQtyEt = (EditText) view.findViewById(2131230875);
            // Casts the adapter's context to Activity; any other Context type throws
            // ClassCastException here.
            ViewUtil.hideSoftInput((Activity) context, batchQtyEt);
        }
    }
}
