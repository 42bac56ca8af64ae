/*
 * Keeps the RecyclerView in step with the view model's observable items list. setVm() and list
 * changes set dirty bits and schedule a rebind. executeBindings() then reads vm.items, observes
 * that list as local field 0 and passes it to BindDataUtils.setListItemts. The other views are
 * only mapped, not bound.
 */
package cn.rallevex.scaffold.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableList;

import cn.rallevex.scaffold.BindDataUtils;
import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.manage.entity.SearchGoodsCreateData;
import cn.rallevex.scaffold.manage.viewModel.SearchCreateGoodsVm;

/**
 * Binds the search view model's items into the RecyclerView; dirty bits are 0x1 items contents,
 * 0x2 view model, 0x4 full invalidate.
 */
public class ActivitySearchCreateGoodsBindingImpl extends ActivitySearchCreateGoodsBinding {

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 2 to 6 come from view ids; the RecyclerView's slot 1 is absent because mapBindings
        // finds that view through its binding tag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imgback, 2);
        sViewsWithIds.put(R.id.et, 3);
        sViewsWithIds.put(R.id.tvSearch, 4);
        sViewsWithIds.put(R.id.noResult, 5);
        sViewsWithIds.put(R.id.ptrFrameLayout, 6);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivitySearchCreateGoodsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: root LinearLayout at 0, RecyclerView at 1, id-mapped views at 2 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private ActivitySearchCreateGoodsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves slot 0 for the observed items list.
        super(bindingComponent, root, 1
            , (android.widget.EditText) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (com.chanven.lib.cptr.PtrClassicFrameLayout) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.TextView) bindings[4]
            );
        this.recyclerView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (23 == variableId) {
            setVm((SearchCreateGoodsVm) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setVm(@Nullable SearchCreateGoodsVm Vm) {
        this.mVm = Vm;
        synchronized (this) {
            // Bit 0x2 makes executeBindings() read vm.items again, even when the list has not
            // changed.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only a change on the registered items list (local field 0) with field id 0 dirties the
        // binding; anything else returns false and schedules nothing.
        if (localFieldId == 0 && fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Flags are copied and cleared under the lock, so changes that arrive during binding
            // start a fresh dirty set.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SearchCreateGoodsVm vm = mVm;
        ObservableList<SearchGoodsCreateData.Goods> vmItems = null;
        // 0x7 covers all three bits, so any reason rebinds; for example, after setVm() only 0x2 is
        // set, and 0x2 & 0x7 is non-zero.
        if ((dirtyFlags & 0x7L) != 0) {
            if (vm != null) {
                vmItems = vm.items;
            }
            // Moves the observation for local field 0 to the current list; with no view model it
            // observes nothing.
            updateRegistration(0, vmItems);
            // Receives null when no view model is set.
            BindDataUtils.setListItemts(this.recyclerView, vmItems);
        }
    }

    /**
     * Overwritten with 0x4 by invalidateAll() in the constructor.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
