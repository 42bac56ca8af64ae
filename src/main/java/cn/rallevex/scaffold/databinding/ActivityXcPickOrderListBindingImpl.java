/*
 * Concrete binding for the XC pick-order list layout. It maps the root LinearLayout to slot 0, and
 * the refresh frame and list to slots 1 and 2. setVariable accepts id 14 as the view model. The
 * setter only stores that model, and executeBindings binds nothing, so no view changes when the
 * model is set. invalidateAll, hasPendingBindings and executeBindings share mDirtyFlags under the
 * instance lock.
 */
package cn.rallevex.scaffold.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.xcpick.viewmodel.XCPickOrderListVm;

public class ActivityXcPickOrderListBindingImpl extends ActivityXcPickOrderListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers must match the bindings[] indexes in the private constructor:
        // ptrFrameLayout is 1, mlistview is 2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ptrFrameLayout, 1);
        sViewsWithIds.put(R.id.mlistview, 2);
    }
    /**
     * The root has no id entry, so it is kept from slot 0 here rather than in the parent class.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityXcPickOrderListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: the root plus two views mapped by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityXcPickOrderListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ListView) bindings[2]
            , (com.chanven.lib.cptr.PtrClassicFrameLayout) bindings[1]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the whole-layout flag 0x2L is raised; the view model flag 0x1L is never set
                // here.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 14 selects the view model; other ids return false, so the caller knows the value was
        // not taken.
        if (14 == variableId) {
            setXcPickOrderVm((XCPickOrderListVm) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setXcPickOrderVm(@Nullable XCPickOrderListVm XcPickOrderVm) {
        // Only stores the reference; no flag is set and no rebind is requested.
        this.mXcPickOrderVm = XcPickOrderVm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions depend on the model, so a pass just resets the flags, and
            // hasPendingBindings then returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): xcPickOrderVm
        flag 1 (0x2L): null
    flag mapping end*/
}
