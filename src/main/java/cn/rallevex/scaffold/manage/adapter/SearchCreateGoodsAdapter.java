/*
 * Recycler adapter for search results that draws either a no-data placeholder or a goods row at
 * each position. Rows read their goods from the view model's items list, while the row count comes
 * from the base class's mData. The diff helper compares new items against mData by standardName.
 * Tapping a row returns the chosen goods to the activity as a Serializable extra with result code
 * 8988, then closes the activity.
 */
package cn.rallevex.scaffold.manage.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.adapter.BaseItemDiffUtil;
import cn.rallevex.scaffold.adapter.BaseListRecyclerViewAdapter;
import cn.rallevex.scaffold.databinding.ItemCreateGoodsBinding;
import cn.rallevex.scaffold.databinding.ViewListNoDataBinding;
import cn.rallevex.scaffold.manage.SearchCreateGoodsAdapterListener;
import cn.rallevex.scaffold.manage.entity.SearchGoodsCreateData;
import cn.rallevex.scaffold.manage.viewModel.SearchCreateGoodsVm;

import com.bumptech.glide.Glide;
import com.jd.appbase.utils.ScreenUtils;

import java.util.List;

/**
 * 搜索商品。
 */

public class SearchCreateGoodsAdapter extends BaseListRecyclerViewAdapter<SearchGoodsCreateData.Goods, ViewDataBinding> {
    /**
     * These values only need to differ from each other; getItemViewType and getViewDataBinding
     * both switch on them.
     */
    public static final int VIEW_TYPE_EMPTY = 22;   // 数据为空
    public static final int VIEW_TYPE_NORMAL = 33;  // 正常情况
    private Activity mActivity;
    protected RecyclerView mRcv;
    private SearchCreateGoodsVm vm;

    public SearchCreateGoodsAdapter(RecyclerView recyclerView, Activity context, SearchCreateGoodsVm vm) {
        super(recyclerView);
        this.mActivity = context;
        this.mRcv = recyclerView;
        this.vm = vm;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        // The empty placeholder has no goods to bind, so it returns before the base binding runs.
        if (holder.getItemViewType() == VIEW_TYPE_EMPTY) return;
        super.onBindViewHolder(holder, position);
        ItemCreateGoodsBinding binding = (ItemCreateGoodsBinding) holder.getBinding();
        // The root view's tag carries the goods object for whoever reads the view later.
        binding.getRoot().setTag(vm.items.get(position));

        SearchGoodsCreateData.Goods item = vm.items.get(position);
        // Only the first image is shown. The default drawable is used while loading, on a load
        // error, and when the list is null or empty.
        if (item.productImageList != null && item.productImageList.size() > 0) {
            Glide.with(mActivity).load(item.productImageList.get(0)).placeholder(R.mipmap.goods_default).error(R.mipmap.goods_default).into(binding.ivImg);
        } else {
            binding.ivImg.setImageResource(R.mipmap.goods_default);
        }
    }

    @Override
    protected int getVariableId() {
        return 9;
    }

    @Override
    public ViewDataBinding getViewDataBinding(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_EMPTY) {
            ViewListNoDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.view_list_no_data, parent, false);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) binding.emptyDataLayout.getLayoutParams();
            // The placeholder fills the RecyclerView once it has been measured. Before that it
            // falls back to screen height minus status bar minus 100; for example, 1920 − 60 − 100
            // gives 1760 px.
            if (mRcv.getHeight() > 0) params.height = mRcv.getHeight();
            else params.height = ScreenUtils.getScreenHeight() - ScreenUtils.getStatusBarHeight() - 100;
            binding.emptyDataLayout.setLayoutParams(params);
            return binding;
        } else {
            ItemCreateGoodsBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_create_goods, parent, false);
            // The item layout gets the click listener in variable 11 and the view model in
            // variable 23.
            binding.setVariable(11, getSearchCreateGoodsListener());
            binding.setVariable(23, vm);
            return binding;
        }
    }

    @Override
    protected CreateGoodsDiffUtil getItemDiffUtil(List<SearchGoodsCreateData.Goods> newItems) {
        return new CreateGoodsDiffUtil(newItems, mData);
    }

    class CreateGoodsDiffUtil extends BaseItemDiffUtil<SearchGoodsCreateData.Goods> {
        public CreateGoodsDiffUtil(List<SearchGoodsCreateData.Goods> newItems, List<SearchGoodsCreateData.Goods> oldItems) {
            super(newItems, oldItems);
        }

        @Override
        public boolean areItemsTheSame(SearchGoodsCreateData.Goods oldItem, SearchGoodsCreateData.Goods newItem) {
            // Two goods count as the same item when their standardName strings are equal.
            return oldItem.standardName.equals(newItem.standardName);
        }

    }


    private SearchCreateGoodsAdapterListener getSearchCreateGoodsListener() {
        // The caller receives the goods under the key "searchCreateResult" with result code 8988,
        // and the activity closes right away.
        return (view, goods) -> {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("searchCreateResult", goods);
            intent.putExtras(bundle);
            mActivity.setResult(8988, intent);
            mActivity.finish();

        };
    }

    @Override
    public int getItemViewType(int position) {
        // The view type depends on vm.items, while the count depends on mData. vm.items therefore
        // has to be at least as long as mData, or get(position) throws.
        if (null == vm.items || vm.items.get(position).isNull) {
            return VIEW_TYPE_EMPTY;
        } else {
            return VIEW_TYPE_NORMAL;
        }
    }

    @Override
    public int getItemCount() {
        // A null mData yields zero rows.
        return null == mData ? 0 : mData.size();
    }

}
