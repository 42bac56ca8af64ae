/*
 * Finds the eleven id-tagged views of fragment_pre_picking and passes them to the parent
 * constructor; nothing is bound from data. mapBindings fills a 12-slot array from the id table,
 * the LinearLayout in slot 0 has its tag cleared, and invalidateAll sets the single dirty bit 0x1.
 * executeBindings only resets the flags to zero, so hasPendingBindings is true only between an
 * invalidateAll and the next pass.
 */
package cn.rallevex.scaffold.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.rallevex.scaffold.R;

/**
 * Maps the views of R.layout.fragment_pre_picking.
 */
public class FragmentPrePickingBindingImpl extends FragmentPrePickingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot numbers 1 to 11 index the bindings array and must line up with the casts in the
        // private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ptrFrameLayout, 1);
        sViewsWithIds.put(R.id.recyclerView, 2);
        sViewsWithIds.put(R.id.allCheckCb, 3);
        sViewsWithIds.put(R.id.orderNumTv, 4);
        sViewsWithIds.put(R.id.skuNumTv, 5);
        sViewsWithIds.put(R.id.pickBtn, 6);
        sViewsWithIds.put(R.id.pickingCardView, 7);
        sViewsWithIds.put(R.id.pickHintTv, 8);
        sViewsWithIds.put(R.id.remindTimeTv, 9);
        sViewsWithIds.put(R.id.sOrderRecyclerView, 10);
        sViewsWithIds.put(R.id.summaryBtn, 11);
    }

    public FragmentPrePickingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is slot 0 plus the 11 ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private FragmentPrePickingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots, because onFieldChange never watches a field.
        super(bindingComponent, root, 0
            , (com.chanven.lib.cptr.PtrClassicFrameLayout) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.CheckBox) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (android.widget.TextView) bindings[11]
        );
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Schedules the first pass: the flags become 0x1 here and drop to 0 once executeBindings
        // runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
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
        // There are no layout variables, so every id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
