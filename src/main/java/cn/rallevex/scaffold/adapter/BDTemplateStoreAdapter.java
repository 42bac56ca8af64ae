/*
 * Lists template stores to pick from, drawing a checked or unchecked icon from each item's
 * isSelected flag. If the view model's list holds an item flagged isNull, that position becomes an
 * empty-state view that fills the list, and binding skips it. Updates are diffed against mData by
 * station id.
 */
package cn.rallevex.scaffold.adapter;

import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.bdcreatestore.viewmodel.BDTemplateStoreVm;
import cn.rallevex.scaffold.databinding.ItemBdTemplateStoreBinding;
import cn.rallevex.scaffold.databinding.ViewListNoDataBinding;
import cn.rallevex.scaffold.entity.BDTemplateStoreResult;

import com.jd.appbase.utils.ScreenUtils;

import java.util.List;

public class BDTemplateStoreAdapter extends BaseListRecyclerViewAdapter<BDTemplateStoreResult.BDTemplateStoreInfo
        , ViewDataBinding> {

    private static final int VIEW_TYPE_EMPTY = 100;
    private static final int VIEW_TYPE_NORMAL = 200;

    private BDTemplateStoreVm vm;

    public BDTemplateStoreAdapter(RecyclerView rcv, BDTemplateStoreVm vm) {
        super(rcv);
        this.vm = vm;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The placeholder row has nothing to bind, so both the base bind and the icon update are
        // skipped.
        if (holder.getItemViewType() == VIEW_TYPE_EMPTY) {
            return;
        }
        super.onBindViewHolder(holder, position);
        ItemBdTemplateStoreBinding binding = (ItemBdTemplateStoreBinding) holder.getBinding();
        // The icon is set in both branches on every bind, so a reused holder never keeps the
        // previous item's check state.
        if (mData != null && position < mData.size()) {
            BDTemplateStoreResult.BDTemplateStoreInfo tempInfo = mData.get(position);
            if (tempInfo.isSelected) {
                binding.templateStoreSelectStatusIV.setImageResource(R.mipmap.ic_refund_checked);
            } else {
                binding.templateStoreSelectStatusIV.setImageResource(R.mipmap.ic_refund_uncheck);
            }
        }
    }

    @Override
    protected ViewDataBinding getViewDataBinding(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_EMPTY) {
            ViewListNoDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.view_list_no_data, parent, false);
            ViewGroup.LayoutParams lp = binding.emptyDataLayout.getLayoutParams();
            // The view takes the list's own height once it has been laid out. Otherwise it uses
            // screen height minus status bar height minus 100; for example, a 1920 screen with a
            // 60 status bar gives 1760.
            if (mRcv.getHeight() > 0) {
                ((RecyclerView.LayoutParams) lp).height = mRcv.getHeight();
            } else {
                ((RecyclerView.LayoutParams) lp).height = ScreenUtils.getScreenHeight() - ScreenUtils.getStatusBarHeight() - 100;
            }
            binding.emptyDataLayout.setLayoutParams(lp);
            return binding;
        }
        ItemBdTemplateStoreBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_bd_template_store, parent, false);
        return binding;
    }

    @Override
    protected BaseItemDiffUtil getItemDiffUtil(List newDatas) {
        // The old list is mData and the new list is the one the caller passes.
        return new BDTemplateStoreDiffUtil(newDatas, mData);
    }

    //若无数据，则添加一条虚拟数据，并且itemViewType为空数据类型
    @Override
    public int getItemViewType(int position) {
        // The view type is read from the view model's list, not from mData, so both must hold the
        // same items in the same order.
        if (vm.templateStoreInfoItems.get(position).isNull) {
            return VIEW_TYPE_EMPTY;
        }
        return VIEW_TYPE_NORMAL;
    }

    @Override
    protected int getVariableId() {
        return 21;
    }

    class BDTemplateStoreDiffUtil extends BaseItemDiffUtil<BDTemplateStoreResult.BDTemplateStoreInfo> {
        public BDTemplateStoreDiffUtil(List<BDTemplateStoreResult.BDTemplateStoreInfo> newDatas, List<BDTemplateStoreResult.BDTemplateStoreInfo> oldDatas) {
            super(newDatas, oldDatas);
        }

        @Override
        public boolean areItemsTheSame(BDTemplateStoreResult.BDTemplateStoreInfo oldItem, BDTemplateStoreResult.BDTemplateStoreInfo newItem) {
            // Station ids are compared with equals, so stationId must be non-null on the old item.
            return oldItem.stationId.equals(newItem.stationId);
        }
    }
}
