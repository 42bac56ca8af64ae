/*
 * Lists related stores, and each row can open an edit screen or a channel relation screen for that
 * store's station id. If the view model's list holds an item flagged isNull, that position becomes
 * an empty-state view sized to fill the list, and binding skips it. Updates are diffed against
 * mData by station id.
 */
package cn.rallevex.scaffold.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.bdcreatestore.BDRelatedStoreListener;
import cn.rallevex.scaffold.bdcreatestore.activity.BDChannelConfigureActivity;
import cn.rallevex.scaffold.bdcreatestore.activity.BDCreateStoreDetailActivity;
import cn.rallevex.scaffold.bdcreatestore.viewmodel.BDStoreListVm;
import cn.rallevex.scaffold.databinding.ItemBdRelatedStoreBinding;
import cn.rallevex.scaffold.databinding.ViewListNoDataBinding;
import cn.rallevex.scaffold.entity.BDRelatedStoreResponse;

import com.jd.appbase.utils.ScreenUtils;

import java.util.List;

public class BDRelatedStoreAdapter extends BaseListRecyclerViewAdapter<BDRelatedStoreResponse.RelatedStoreList
        , ViewDataBinding> {

    /**
     * Two view types. The empty type is checked both when creating views and when binding them.
     */
    private static final int VIEW_TYPE_EMPTY = 100;
    private static final int VIEW_TYPE_NORMAL = 200;

    private BDStoreListVm vm;
    /**
     * Used to start the edit and relation screens. If it is null, both actions do nothing.
     */
    private Activity mContext;

    public BDRelatedStoreAdapter(RecyclerView rcv, Activity context, BDStoreListVm vm) {
        super(rcv);
        this.vm = vm;
        this.mContext = context;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The placeholder row has nothing to bind, so the base bind is skipped for it.
        if (holder.getItemViewType() == VIEW_TYPE_EMPTY) {
            return;
        }
        super.onBindViewHolder(holder, position);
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
        ItemBdRelatedStoreBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_bd_related_store, parent, false);
        // The listener is set under variable id 11 once per inflated row. Its callbacks receive
        // the store item directly, so no position lookup is needed.
        binding.setVariable(11, getBDRelatedListener());
        return binding;
    }

    private BDRelatedStoreListener getBDRelatedListener() {
        return new BDRelatedStoreListener() {

            @Override
            public void onEdit(BDRelatedStoreResponse.RelatedStoreList storeInfo) {
                if (mContext == null) {
                    return;
                }
                Intent intent = new Intent(mContext, BDCreateStoreDetailActivity.class);
                // Both screens receive from = 2 and the store's station id under
                // selected_station_id.
                intent.putExtra("from", 2);
                intent.putExtra("selected_station_id", storeInfo.stationId);
                mContext.startActivity(intent);
            }

            @Override
            public void onRelation(BDRelatedStoreResponse.RelatedStoreList storeInfo) {
                if (mContext == null) {
                    return;
                }
                Intent intent = new Intent(mContext, BDChannelConfigureActivity.class);
                intent.putExtra("from", 2);
                intent.putExtra("selected_station_id", storeInfo.stationId);
                mContext.startActivity(intent);
            }
        };
    }

    @Override
    protected BaseItemDiffUtil getItemDiffUtil(List newDatas) {
        return new BDRelatedStoreDiffUtil(newDatas, mData);
    }

    //若无数据，则添加一条虚拟数据，并且itemViewType为空数据类型
    @Override
    public int getItemViewType(int position) {
        // The view type is read from the view model's list, not from mData, so both must hold the
        // same items in the same order.
        if (vm.relatedStoreList.get(position).isNull) {
            return VIEW_TYPE_EMPTY;
        }
        return VIEW_TYPE_NORMAL;
    }

    @Override
    protected int getVariableId() {
        return 18;
    }

    class BDRelatedStoreDiffUtil extends BaseItemDiffUtil<BDRelatedStoreResponse.RelatedStoreList> {
        public BDRelatedStoreDiffUtil(List<BDRelatedStoreResponse.RelatedStoreList> newDatas, List<BDRelatedStoreResponse.RelatedStoreList> oldDatas) {
            super(newDatas, oldDatas);
        }

        @Override
        public boolean areItemsTheSame(BDRelatedStoreResponse.RelatedStoreList oldItem, BDRelatedStoreResponse.RelatedStoreList newItem) {
            // Station ids are compared with equals, so stationId must be non-null on the old item.
            return oldItem.stationId.equals(newItem.stationId);
        }
    }
}
