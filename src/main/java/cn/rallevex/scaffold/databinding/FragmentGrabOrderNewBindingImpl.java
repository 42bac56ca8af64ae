/*
 * Connects the fragment_grab_order_new views to a WaitGetOrderPickVm and shows or hides two panels
 * from the view model's Boolean observable fields. The constructor finds 14 view slots through
 * mapBindings and the id table below. It then calls invalidateAll, which sets a dirty bit and
 * schedules a rebind. setWaitGetOrderPickVm and the field-change callback set bits in mDirtyFlags
 * under the object's lock. executeBindings clears the flags, re-registers listeners on both fields
 * and sets the visibility of orderHandUpLL and pickingCardView.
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
 * Maps the views of R.layout.fragment_grab_order_new and binds the view model's visibility fields.
 */
public class FragmentGrabOrderNewBindingImpl extends FragmentGrabOrderNewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array; slot 0 is the top LinearLayout that
        // the private constructor reads directly, so ids start at 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ptrFrameLayout, 1);
        sViewsWithIds.put(R.id.mlistview, 2);
        sViewsWithIds.put(R.id.emptyDataLayout, 3);
        sViewsWithIds.put(R.id.orderHandUpLL, 4);
        sViewsWithIds.put(R.id.delayOrderTips, 5);
        sViewsWithIds.put(R.id.pickingCardView, 6);
        sViewsWithIds.put(R.id.pickHintTv, 7);
        sViewsWithIds.put(R.id.remindTimeTv, 8);
        sViewsWithIds.put(R.id.orderNumTv, 9);
        sViewsWithIds.put(R.id.skuNumTv, 10);
        sViewsWithIds.put(R.id.sOrderRecyclerView, 11);
        sViewsWithIds.put(R.id.summaryBtn, 12);
        sViewsWithIds.put(R.id.pickBtn, 13);
    }

    public FragmentGrabOrderNewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the size of the bindings array, slot 0 plus the 13 ids above; adding a view means
        // changing this count, the table and the casts in the private constructor together.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private FragmentGrabOrderNewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 passed up is the number of watched observable slots; executeBindings registers
        // slot 0 and slot 1, and onFieldChange answers for exactly those two.
        super(bindingComponent, root, 2
            , (com.chanven.lib.cptr.PtrClassicFrameLayout) bindings[1]
            , (android.widget.ListView) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
        );
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass runs even with no view model; then vm is null,
        // both fields stay null, safeUnbox(null) gives false and both panels become GONE.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment rather than OR replaces any pending bits with the single full-refresh bit
            // 0x8.
            mDirtyFlags = 0x8L;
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
        // 10 is the only variable id this layout accepts, the same id the setter announces through
        // notifyPropertyChanged; any other id returns false so the caller knows the variable does
        // not belong here.
        if (10 == variableId) {
            setWaitGetOrderPickVm((cn.rallevex.scaffold.fragment.viewmodel.WaitGetOrderPickVm) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setWaitGetOrderPickVm(@Nullable cn.rallevex.scaffold.fragment.viewmodel.WaitGetOrderPickVm waitGetOrderPickVm) {
        this.mWaitGetOrderPickVm = waitGetOrderPickVm;
        synchronized (this) {
            // Bit 0x4 records a new view model; its two fields are re-registered on the next
            // executeBindings, which also drops listeners on the old model's fields.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(10);
        // requestRebind schedules a later executeBindings instead of running it now, so several
        // changes in a row are applied in one pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration, 0 for isShowHandUpOrderView and 1
        // for isShowBottomLayout. fieldId 0 is the whole-object change that ObservableField.set
        // reports, and any other fieldId is ignored. Returning true tells the base class to
        // schedule a rebind.
        switch (localFieldId) {
            case 0:
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
            case 1:
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x2L;
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Flags are cleared before the fields are read, so a change that arrives during this
            // pass sets a bit again and causes another pass; the individual bits are not checked,
            // and both views are set on every pass.
            mDirtyFlags = 0;
        }
        cn.rallevex.scaffold.fragment.viewmodel.WaitGetOrderPickVm vm = mWaitGetOrderPickVm;
        androidx.databinding.ObservableField<Boolean> field0 = null;
        if (vm != null) {
            field0 = vm.isShowHandUpOrderView;
        }
        // Points slot 0's listener at the current field, or removes it when there is no view
        // model, so a replaced model's field stops triggering rebinds.
        updateRegistration(0, field0);
        // A null field or a null value unboxes to false and gives GONE; only true gives VISIBLE.
        orderHandUpLL.setVisibility(safeUnbox(field0 != null ? field0.get() : null) ? View.VISIBLE : View.GONE);
        androidx.databinding.ObservableField<Boolean> field1 = null;
        if (vm != null) {
            field1 = vm.isShowBottomLayout;
        }
        updateRegistration(1, field1);
        pickingCardView.setVisibility(safeUnbox(field1 != null ? field1.get() : null) ? View.VISIBLE : View.GONE);
    }

    /**
     * All bits start set; the constructor's invalidateAll then replaces them with 0x8.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
