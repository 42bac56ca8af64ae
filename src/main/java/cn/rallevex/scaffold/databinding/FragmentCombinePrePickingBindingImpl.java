/*
 * Concrete binding for the combined pre-picking layout. The id map puts the thirteen views in
 * slots 1 to 13 for the constructor, and setVariable accepts only the view model. On every pass,
 * executeBindings reads the view model's isShowHandUpOrderView, registers it as local field 0 and
 * turns it into orderHandUpLL's visibility.
 */
package cn.rallevex.scaffold.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.rallevex.scaffold.R;

import com.rallevex.scaffold.combine.fragment.viewmodel.CombinePrePickVm;

/**
 * Maps the views of R.layout.fragment_combine_pre_picking. Variable 10 is the CombinePrePickVm;
 * its isShowHandUpOrderView (local field 0) shows or hides orderHandUpLL.
 */
public class FragmentCombinePrePickingBindingImpl extends FragmentCombinePrePickingBinding {

    /**
     * Variable id of the view model; setVariable rejects every other id.
     */
    private static final int VARIABLE_VM = 10;

    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot numbers match the bindings[n] casts in the private constructor one to one, starting
        // at 1; slot 0 is the root LinearLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ptrFrameLayout, 1);
        sViewsWithIds.put(R.id.mlistview, 2);
        sViewsWithIds.put(R.id.emptyDataLayout, 3);
        sViewsWithIds.put(R.id.orderHandUpLL, 4);
        sViewsWithIds.put(R.id.delayOrderTips, 5);
        sViewsWithIds.put(R.id.pickingCardView, 6);
        sViewsWithIds.put(R.id.pickHintTv, 7);
        sViewsWithIds.put(R.id.remindTimeTv, 8);
        sViewsWithIds.put(R.id.sOrderRecyclerView, 9);
        sViewsWithIds.put(R.id.pickBtn, 10);
        sViewsWithIds.put(R.id.orderNumTv, 11);
        sViewsWithIds.put(R.id.skuNumTv, 12);
        sViewsWithIds.put(R.id.summaryBtn, 13);
    }

    @Nullable
    private CombinePrePickVm mVm;

    public FragmentCombinePrePickingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots: root at 0 plus the thirteen mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private FragmentCombinePrePickingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, reserved for the observed isShowHandUpOrderView.
        super(bindingComponent, root, 1
            , (com.chanven.lib.cptr.PtrClassicFrameLayout) bindings[1]
            , (android.widget.ListView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
        );
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x3 marks both the field bit 0x1 and the variable bit 0x2 for the first pass.
            mDirtyFlags = 0x3L;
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
        if (variableId == VARIABLE_VM) {
            // The cast throws ClassCastException if an object of another type arrives under id 10.
            mVm = (CombinePrePickVm) variable;
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            requestRebind();
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any change reported for local field 0 counts, whatever its field id.
        if (localFieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Dirty bits are cleared without being read, so each pass evaluates the one visibility
            // binding again.
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<Boolean> isShowHandUpOrderView = mVm != null ? mVm.isShowHandUpOrderView : null;
        // Observing the current field routes its later set() calls back through onFieldChange;
        // when it is null nothing is observed.
        updateRegistration(0, isShowHandUpOrderView);
        // safeUnbox turns a null Boolean into false: no view model gives GONE, a field holding
        // null gives GONE, and a field holding true gives VISIBLE.
        boolean show = isShowHandUpOrderView != null && safeUnbox(isShowHandUpOrderView.get());
        this.orderHandUpLL.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Overwritten with 0x3 by invalidateAll() in the constructor.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
