/*
 * Lists the batches of a product, letting the user tick one batch, type its quantity and pick its
 * production date. Each edit is written straight back into the SkuOperateBatchVO shown in that
 * row. The ticked batch is kept only as clickPosition, which a checkbox tap sets before redrawing
 * the list and which callers can read or set. Quantities reach the objects through a text watcher
 * that finds its batch from the field's tag; dates come through a picker that stores them as
 * yyyy-MM-dd text.
 */
package cn.rallevex.stockmanager.adapter;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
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
import android.widget.TextView;

import cn.rallevex.stockmanager.rkinstorage.entity.SkuOperateBatchVO;
import cn.rallevex.stockmanager.util.ViewUtil;

import com.jd.appbase.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class StorageSkuBatchAdapter extends BaseAdapter {
    List<SkuOperateBatchVO> batchList;
    Context context;
    /**
     * Only the value 1 changes behaviour: any other value, including the 0 from the two-argument
     * constructor, makes each new row view call ViewUtil.hideSoftInput for its quantity field.
     */
    private int skuType;

    private final static SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy年MM月dd日");
    /**
     * The one pattern used both to parse a stored production date and to format a picked one, so
     * stored dates must follow it.
     */
    private final static SimpleDateFormat FORMAT_1 = new SimpleDateFormat("yyyy-MM-dd");
    //保存点击选中的checkbox position
    private int clickPosition = -1;

    public StorageSkuBatchAdapter(Context context, List<SkuOperateBatchVO> batchList, int skuType) {
        this.batchList = batchList;
        this.context = context;
        this.skuType = skuType;
    }

    public StorageSkuBatchAdapter(Context context, List<SkuOperateBatchVO> batchList) {
        this.batchList = batchList;
        this.context = context;
        this.skuType = 0;
    }

    public int getClickPosition() {
        return clickPosition;
    }

    public void setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
    }

    @Override
    public int getCount() {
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
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_storage_batch_number, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final SkuOperateBatchVO batchVO = batchList.get(position);
        if (batchVO != null) {

            // Both branches run because a recycled row may still be checked from the batch it
            // showed before.
            if (position == clickPosition) {
                viewHolder.checkBox.setChecked(true);
            } else {
                viewHolder.checkBox.setChecked(false);
            }

            // Numbering starts at 1, so position 0 shows "1".
            viewHolder.index.setText(String.valueOf(position + 1));

            viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Storing the tapped position and redrawing the whole list leaves only that
                    // row checked; the row checked before is rebound unchecked.
                    clickPosition = position;
                    notifyDataSetChanged();
                }
            });

            // The tag is set before setText below, so the text change that setText causes writes
            // this batch's own quantity back into this batch.
            viewHolder.batchQty.setTag(batchVO);
            // Focus is dropped before the field is filled with another batch's value.
            viewHolder.batchQty.clearFocus();

            final ViewHolder finalViewHolder = viewHolder;
            viewHolder.batchQty.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The batch is read from the tag and not the captured batchVO, so once the
                    // view is reused an edit goes to the batch the row now shows.
                    SkuOperateBatchVO tag = (SkuOperateBatchVO) finalViewHolder.batchQty.getTag();
                    // The quantity is kept as raw text with no number check; clearing the field
                    // stores an empty string.
                    tag.batchQty = s.toString();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            viewHolder.batchQty.setText(batchVO.batchQty);

            // An empty or null date clears the text, so a recycled row does not show the date of
            // the batch it showed before.
            if (!TextUtils.isEmpty(batchVO.produceDateStr)) {
                viewHolder.produceDate.setText(batchVO.produceDateStr);
            } else {
                viewHolder.produceDate.setText("");
            }
            viewHolder.produceDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar calendar;
                    // An empty date opens the picker at today; the batch keeps no date until
                    // one is chosen.
                    if (TextUtils.isEmpty(batchVO.produceDateStr)) {
                        calendar = Calendar.getInstance();
                    } else {
                        calendar = Calendar.getInstance();
                        try {
                            // If the stored text does not match yyyy-MM-dd, the error is printed
                            // and the picker opens at today.
                            calendar.setTime(FORMAT_1.parse(batchVO.produceDateStr));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);

                    DatePickerDialog datePickerDialog = new DatePickerDialog(parent.getContext(), new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            Calendar chooseCal = Calendar.getInstance();
                            // DatePicker and Calendar both count months from 0, so the picked
                            // values pass straight into set without any shift.
                            chooseCal.set(year, month, dayOfMonth);
                            batchVO.produceDateStr = FORMAT_1.format(chooseCal.getTime());
                            // Only this row's date view is updated; the list is not redrawn.
                            finalViewHolder.produceDate.setText(batchVO.produceDateStr);
                        }
                    }, year, month, day);
                    datePickerDialog.show();
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        //选中
        CheckBox checkBox;
        //序号
        TextView index;
        //生产日期
        TextView produceDate;
        EditText batchQty;

        public ViewHolder(View view) {
            checkBox = (CheckBox) view.findViewById(R.id.checkbox_choose);
            index = (TextView) view.findViewById(R.id.text_index);
            produceDate = (TextView) view.findViewById(R.id.text_produce_date);
            batchQty = (EditText) view.findViewById(R.id.edit_batch_qty);
            if (skuType != 1) {
                // The context is cast to Activity here, so with any skuType other than 1 the
                // adapter must be built with an Activity.
                ViewUtil.hideSoftInput((Activity) context, batchQty);
            }
        }
    }
}
