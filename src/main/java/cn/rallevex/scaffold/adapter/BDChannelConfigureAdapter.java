/*
 * Binds the editable rows of a channel configuration list, where each row pairs a chosen channel
 * with an external store code typed by the user. Clicks reach one listener per inflated binding,
 * and that listener hands delete, add and choose actions to the view model. The view model changes
 * the list, and the base class diffs the new list against mData by channel code. Typed codes go
 * straight into the item objects in mData, so that list also holds the form's state.
 */
package cn.rallevex.scaffold.adapter;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.bdcreatestore.BDNewAddChannelListener;
import cn.rallevex.scaffold.bdcreatestore.CharacterLengthFilter;
import cn.rallevex.scaffold.bdcreatestore.viewmodel.BDChannelConfigureVm;
import cn.rallevex.scaffold.databinding.ItemBdConfigureBinding;
import cn.rallevex.scaffold.entity.BDNewAddChannelInfo;

import java.util.List;

public class BDChannelConfigureAdapter extends BaseListRecyclerViewAdapter<BDNewAddChannelInfo
        , ViewDataBinding> {
    /**
     * Carries out every row action. This adapter only reports which row was used.
     */
    private BDChannelConfigureVm vm;

    public BDChannelConfigureAdapter(RecyclerView rcv, BDChannelConfigureVm vm) {
        super(rcv);
        this.vm = vm;
    }

    @Override
    protected ViewDataBinding getViewDataBinding(ViewGroup parent, int viewType) {
        ItemBdConfigureBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_bd_configure, parent, false);
        // The listener is set once per inflated view under variable id 1. Its from code chooses
        // the action: 1 deletes the row, 2 adds a row and 3 opens the channel chooser.
        binding.setVariable(1, getChannelPointsListener());
        return binding;
    }

    private BDNewAddChannelListener getChannelPointsListener() {
        return new BDNewAddChannelListener() {
            @Override
            public void onAddChannelPoints(View view, BDNewAddChannelInfo data, int from) {
                if (from == 1) {
                    // The tag is the row's holder, so delete and choose act on the row's current
                    // position.
                    vm.deleteChannel(((RecyclerView.ViewHolder) view.getTag()).getLayoutPosition());
                } else if (from == 2) {
                    // Adding needs no position, so the integer tag set on addTV is not read here.
                    vm.addNewChannel();
                } else if (from == 3) {
                    vm.showChannelView(((RecyclerView.ViewHolder) view.getTag()).getLayoutPosition());
                }
            }
        };
    }


    @Override
    protected BaseItemDiffUtil getItemDiffUtil(List newDatas) {
        // The old list is the adapter's current mData and the new list is the one the caller
        // passes.
        return new BDChannelPointsDiffUtil(newDatas, mData);
    }

    @Override
    protected int getVariableId() {
        return 10;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        // This is set before the base bind, so this holder is never recycled. Each bind adds
        // another text watcher to the same field, and a fresh holder per row keeps those watchers
        // tied to one row.
        holder.setIsRecyclable(false);
        super.onBindViewHolder(holder, position);
        // The base bind has already run, so a null list skips only the extra setup below.
        if (mData == null) {
            return;
        }
        ItemBdConfigureBinding binding = (ItemBdConfigureBinding) holder.getBinding();
        // Tags carry the holder for delete and choose, and the bound position for add.
        binding.deleteIV.setTag(holder);
        binding.addTV.setTag(position);
        binding.channelChoiceLL.setTag(holder);
        BDNewAddChannelInfo singleData = mData.get(position);
        // TextUtils.isEmpty treats null and "" alike, so a channel not yet chosen shows the
        // placeholder hint.
        if (TextUtils.isEmpty(singleData.channelName)) {
            binding.channelChoiceTV.setHint("请选择");
        } else {
            binding.channelChoiceTV.setText(singleData.channelName);
        }
        // The labels are written on every bind because BDChannelPointsAdapter uses the same
        // item_bd_configure layout with different labels.
        binding.endTV.setText("外部门店编码");
        binding.addTV.setText("增加关联渠道");
        if (TextUtils.isEmpty(singleData.stationIdThird)) {
            binding.endChoiceET.setHint("请输入编码");
        } else {
            binding.endChoiceET.setText(singleData.stationIdThird);
        }
        // A single row shows its add control. With more rows, only the last one shows it: for
        // three rows, positions 0 and 1 hide it and position 2 shows it.
        if (mData.size() > 1) {
            if (position == mData.size() - 1) {
                binding.addTV.setVisibility(View.VISIBLE);
            } else {
                binding.addTV.setVisibility(View.GONE);
            }
        } else {
            binding.addTV.setVisibility(View.VISIBLE);
        }
        // Writes the typed code straight into the item at this holder's position; an empty field
        // stores null, and the size check skips writes after the list has shrunk.
        binding.endChoiceET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int layoutPosition = holder.getLayoutPosition();
                if (mData != null && layoutPosition != RecyclerView.NO_POSITION
                        && layoutPosition < mData.size()) {
                    BDNewAddChannelInfo channelPointsInfo = mData.get(layoutPosition);
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            channelPointsInfo.stationIdThird = s.toString();
                        } catch (Exception e) {
                            e.printStackTrace();
                            channelPointsInfo.stationIdThird = null;
                        }
                    } else {
                        channelPointsInfo.stationIdThird = null;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Any filters already on the field are replaced with a single CharacterLengthFilter
        // limited to 20.
        binding.endChoiceET.setFilters(new InputFilter[]{new CharacterLengthFilter(20)});
        // A non-editable item disables both the code field and the channel chooser. It also hides
        // the delete icon but keeps its space (INVISIBLE), and removes the chooser arrow entirely
        // (GONE).
        binding.endChoiceET.setEnabled(singleData.isEditable);
        binding.channelChoiceLL.setEnabled(singleData.isEditable);
        if (!singleData.isEditable) {
            binding.deleteIV.setVisibility(View.INVISIBLE);
            binding.chooseNextIV.setVisibility(View.GONE);
        } else {
            binding.deleteIV.setVisibility(View.VISIBLE);
            binding.chooseNextIV.setVisibility(View.VISIBLE);
        }
    }

    class BDChannelPointsDiffUtil extends BaseItemDiffUtil<BDNewAddChannelInfo> {
        public BDChannelPointsDiffUtil(List<BDNewAddChannelInfo> newDatas, List<BDNewAddChannelInfo> oldDatas) {
            super(newDatas, oldDatas);
        }

        @Override
        public boolean areItemsTheSame(BDNewAddChannelInfo oldItem, BDNewAddChannelInfo newItem) {
            // Items match on channel code alone, so a row keeps its identity in the diff while its
            // typed code changes.
            return oldItem.channelCode == newItem.channelCode;
        }
    }

}
