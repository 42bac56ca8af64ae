/*
 * Base DiffUtil callback over an old and a new list, either of which may be null and then counts
 * as empty. Subclasses decide item identity by implementing the typed areItemsTheSame. Content
 * equality is decided here by equals, with two nulls counting as equal.
 */
package cn.rallevex.scaffold.adapter;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

public abstract class BaseItemDiffUtil<T> extends DiffUtil.Callback {

    private List<T> mOldData;
    private List<T> mNewData;

    /**
     * The new list comes first and the old list second, the reverse of the field order, so callers
     * must pass arguments in this order.
     */
    public BaseItemDiffUtil(List<T> newDatas, List<T> oldDatas) {
        mNewData = newDatas;
        mOldData = oldDatas;
    }

    @Override
    public int getOldListSize() {
        return mOldData == null ? 0 : mOldData.size();
    }

    @Override
    public int getNewListSize() {
        return mNewData == null ? 0 : mNewData.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return areItemsTheSame(mOldData == null ? null : mOldData.get(oldItemPosition),
                mNewData == null ? null : mNewData.get(newItemPosition));
    }

    //具体实现每个item都按照个人情况而定，所以设为抽象方法
    public abstract boolean areItemsTheSame(T oldItem, T newItem);

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        T oldItem = (mOldData == null ? null : mOldData.get(oldItemPosition));
        T newItem = (mNewData == null ? null : mNewData.get(newItemPosition));
        // A null old item matches only a null new item, so equals is never called on null.
        if (oldItem != null) {
            return oldItem.equals(newItem);
        } else {
            return newItem == null;
        }
    }
}
