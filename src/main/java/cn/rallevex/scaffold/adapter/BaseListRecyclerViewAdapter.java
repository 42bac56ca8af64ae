/*
 * Generic RecyclerView adapter that binds each list item to a data-binding layout. Subclasses
 * create the binding for each view type, give the binding variable id, and supply a DiffUtil
 * callback for updates. setData fills an empty list with one range-insert notification. When the
 * list already has items, setData diffs it against the new list and then swaps the new list in.
 * onBindViewHolder pushes the item at each position into that holder's binding.
 */
package cn.rallevex.scaffold.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

//todo 子类 实现 getViewDataBinding()、getVariableId()、getItemDiffUtil三个方法，大部分时候不需要getItemDiffUtil这个方法，传null即可

public abstract class BaseListRecyclerViewAdapter<T, V extends ViewDataBinding> extends RecyclerView.Adapter<BaseListRecyclerViewAdapter.BaseViewHolder<T, V>> {

  protected List<T> mData;
  protected LayoutInflater inflater;

  protected RecyclerView mRcv;


  public BaseListRecyclerViewAdapter(RecyclerView rcv) {
    mRcv = rcv;
  }

  /**
   * A null list is ignored. When mData is empty, the whole list is appended and announced as an
   * insert at positions 0 to size-1.
   */
  public void setData(List<T> data) {
    if (data == null) return;
    if (mData == null) mData = new ArrayList<>();
    if (mData.size() == 0) {
      mData.addAll(data);
      notifyItemRangeInserted(0, data.size());
    } else {
      BaseItemDiffUtil diffCallback = getItemDiffUtil(data);
      if (null != diffCallback) {
        // The true argument asks DiffUtil to detect moved items as well, which costs extra work on
        // large lists.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(diffCallback, true);
        result.dispatchUpdatesTo(this);
        // The dispatched notifications describe the new list, so mData is replaced straight after
        // with a fresh ArrayList copy. Later edits to the caller's list do not reach the adapter.
        ArrayList<T> newList = new ArrayList<>(data.size());
        newList.addAll(data);
        this.mData = newList;
      }
    }
  }


  @Override
  @NonNull
  public BaseListRecyclerViewAdapter.BaseViewHolder<T, V> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // This is assigned before getViewDataBinding runs, so a subclass can inflate its binding with
    // the parent's context through this field.
    inflater = LayoutInflater.from(parent.getContext());
    V v = getViewDataBinding(parent, viewType);
    BaseViewHolder holder = new BaseViewHolder(v);
    return holder;
  }

  @Override
  public void onBindViewHolder(@NonNull BaseListRecyclerViewAdapter.BaseViewHolder<T, V> holder, int position) {
    holder.bindData(getVariableId(), mData.get(position));
  }

  @Override
  public int getItemCount() {
    // This returns 0 until the first setData call creates mData, so onBindViewHolder is never
    // asked for a row while mData is null.
    return mData == null ? 0 : mData.size();
  }

  public static class BaseViewHolder<T, V extends ViewDataBinding> extends RecyclerView.ViewHolder {
    private V mViewDataBinding;
    private T mItem;

    public BaseViewHolder(V v) {
      super(v.getRoot());
      mViewDataBinding = v;
    }

    public void bindData(int variableId, T t) {
      mItem = t;
      mViewDataBinding.setVariable(variableId, t);
      // executePendingBindings applies the new variable at once. A recycled row then shows its new
      // item in this bind instead of on a later frame.
      mViewDataBinding.executePendingBindings();
    }

    public V getBinding() {
      return mViewDataBinding;
    }

    public void setBinding(V binding) {
      this.mViewDataBinding = binding;
    }

    public T getItem() {
      return mItem;
    }
  }

  /**
   * 子类 创建viewDataBinding对象
   */
  protected abstract V getViewDataBinding(ViewGroup parent, int viewType);

  /**
   * 子类 返回数据字段id，ViewDataBinding绑定时使用
   *
   * @return
   */
  protected abstract int getVariableId();

  /**
   * 子类 返回DiffUtil, data更新的时候调用
   *
   * @param newList
   * @return
   */
  protected abstract BaseItemDiffUtil getItemDiffUtil(List<T> newList);


}
