/*
 * Binds the rows of a channel deduction-points list, where each row pairs a chosen channel with a
 * percentage typed by the user. It uses the same row layout as the channel configure list. One
 * listener per binding forwards row actions to the trusteeship view model, which edits the list
 * that the base class diffs by channel code. Typed values are parsed into channelPoint on the
 * items in mData as the user types, so mData also holds the form's state.
 */
package cn.rallevex.scaffold.adapter;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.bdcreatestore.BDNewAddChannelListener;
import cn.rallevex.scaffold.bdcreatestore.viewmodel.BDTrusteeshipConfigureVm;
import cn.rallevex.scaffold.databinding.ItemBdConfigureBinding;
import cn.rallevex.scaffold.entity.BDNewAddChannelInfo;
import cn.rallevex.scaffold.util.MoneyInputFilter;

import java.util.List;

public class BDChannelPointsAdapter extends BaseListRecyclerViewAdapter<BDNewAddChannelInfo
        , ViewDataBinding> {
    /**
     * Makes the list changes that follow delete, add and choose. This adapter only supplies the
     * row position.
     */
    private BDTrusteeshipConfigureVm vm;

    public BDChannelPointsAdapter(RecyclerView rcv, BDTrusteeshipConfigureVm vm) {
        super(rcv);
        this.vm = vm;
    }

    @Override
    protected ViewDataBinding getViewDataBinding(ViewGroup parent, int viewType) {
        ItemBdConfigureBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_bd_configure, parent, false);
        // The from code chooses the action: 1 deletes, 2 adds and 3 opens the channel chooser.
        // Delete and choose are dropped when the tagged holder has no layout position.
        binding.setVariable(1, getChannelPointsListener());
        return binding;
    }

    private BDNewAddChannelListener getChannelPointsListener() {
        return new BDNewAddChannelListener() {
            @Override
            public void onAddChannelPoints(View view, BDNewAddChannelInfo data, int from) {
                if (from == 1) {
                    int pos = getTagPosition(view);
                    if (pos != RecyclerView.NO_POSITION) {
                        vm.deleteChannelPoint(pos);
                    }
                } else if (from == 2) {
                    vm.addNewChannelPoint();
                } else if (from == 3) {
                    int pos = getTagPosition(view);
                    if (pos != RecyclerView.NO_POSITION) {
                        vm.showChannelView(pos);
                    }
                }
            }
        };
    }

    /**
     * onBindViewHolder tags the delete and choose views with their holder. The position is read
     * from that holder at click time, not captured when the row was bound.
     */
    private int getTagPosition(View view) {
        return ((RecyclerView.ViewHolder) view.getTag()).getLayoutPosition();
    }

    @Override
    protected BaseItemDiffUtil getItemDiffUtil(List newDatas) {
        // The old list is mData and the new list is the caller's. Equal channel codes count as the
        // same item.
        return new BDChannelPointsDiffUtil(newDatas, mData);
    }

    @Override
    protected int getVariableId() {
        return 10;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        // Holders are not recycled, since each bind attaches another text watcher that reads this
        // holder's position.
        holder.setIsRecyclable(false);
        super.onBindViewHolder(holder, position);
        // The base bind has already run, so a null list skips only the extra setup below.
        if (mData == null) {
            return;
        }
        ItemBdConfigureBinding binding = (ItemBdConfigureBinding) holder.getBinding();
        binding.deleteIV.setTag(holder);
        binding.addTV.setTag(position);
        binding.channelChoiceLL.setTag(holder);
        BDNewAddChannelInfo singleData = mData.get(position);
        if (TextUtils.isEmpty(singleData.channelName)) {
            binding.channelChoiceTV.setHint("请选择");
        } else {
            binding.channelChoiceTV.setText(singleData.channelName);
        }
        // The labels are rewritten on every bind because the channel configure adapter writes
        // different text into the same layout.
        binding.endTV.setText("渠道扣点(%)");
        binding.addTV.setText("添加扣点");
        // -1 is the empty marker written by the text watcher below. Any other value is shown,
        // including 0.0 from a failed parse; for example, 5.5 is displayed as "5.5".
        if (singleData.channelPoint != -1) {
            binding.endChoiceET.setText(singleData.channelPoint + "");
        } else {
            binding.endChoiceET.setHint("请输入渠道扣点");
        }
        // The add control shows on a single row, and otherwise only on the last row.
        if (mData.size() > 1) {
            if (position == mData.size() - 1) {
                binding.addTV.setVisibility(View.VISIBLE);
            } else {
                binding.addTV.setVisibility(View.GONE);
            }
        } else {
            binding.addTV.setVisibility(View.VISIBLE);
        }
        binding.endChoiceET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The position is read when the text changes, not taken from the bound position,
                // so edits land on the item the row shows at that moment.
                int layoutPosition = holder.getLayoutPosition();
                if (mData != null && layoutPosition != RecyclerView.NO_POSITION
                        && layoutPosition < mData.size()) {
                    BDNewAddChannelInfo channelPointsInfo = mData.get(layoutPosition);
                    // Empty text stores -1 so that the next bind shows the hint. Text that Double
                    // cannot parse, such as a lone ".", stores 0.00 instead.
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            channelPointsInfo.channelPoint = Double.valueOf(s.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                            channelPointsInfo.channelPoint = 0.00;
                        }
                    } else {
                        channelPointsInfo.channelPoint = -1;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Sets a decimal number keyboard, and replaces any earlier filters with one
        // MoneyInputFilter built with 100.00.
        binding.endChoiceET.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        binding.endChoiceET.setFilters(new InputFilter[]{new MoneyInputFilter(100.00)});
        // Unlike the configure adapter, the input field stays enabled for non-editable items. Only
        // the chooser is disabled, and the arrow and delete icons are hidden.
        binding.channelChoiceLL.setEnabled(singleData.isEditable);
        if (!singleData.isEditable) {
            binding.chooseNextIV.setVisibility(View.GONE);
            binding.deleteIV.setVisibility(View.INVISIBLE);
        } else {
            binding.chooseNextIV.setVisibility(View.VISIBLE);
            binding.deleteIV.setVisibility(View.VISIBLE);
        }
    }

    class BDChannelPointsDiffUtil extends BaseItemDiffUtil<BDNewAddChannelInfo> {
        public BDChannelPointsDiffUtil(List<BDNewAddChannelInfo> newDatas, List<BDNewAddChannelInfo> oldDatas) {
            super(newDatas, oldDatas);
        }

        @Override
        public boolean areItemsTheSame(BDNewAddChannelInfo oldItem, BDNewAddChannelInfo newItem) {
            // Items match on channel code alone, so a row keeps its identity in the diff while its
            // points value changes.
            return oldItem.channelCode == newItem.channelCode;
        }
    }
}
