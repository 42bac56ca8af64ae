/*
 * Concrete binding for the multitask search layout. The constructor walks the inflated tree once
 * with mapBindings, casts each slot to its view type and passes the views to the parent class.
 * Slot 0 is the root FrameLayout and slots 1 to 9 come from sViewsWithIds, ten slots in all. The
 * layout has no variables, so a binding pass only clears the dirty flag. invalidateAll,
 * hasPendingBindings and executeBindings share mDirtyFlags under the instance lock.
 */
package cn.rallevex.scaffold.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.rallevex.scaffold.R;

public class ActivityMultitaskSearchBindingImpl extends ActivityMultitaskSearchBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These slot numbers must match the bindings[] indexes in the private constructor. For
        // example, R.id.sweepCodeIV maps to 9, which becomes the sweepCodeIV field.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.searchBackIV, 1);
        sViewsWithIds.put(R.id.searchTypeLL, 2);
        sViewsWithIds.put(R.id.searchType, 3);
        sViewsWithIds.put(R.id.orderTypeIV, 4);
        sViewsWithIds.put(R.id.multitaskSearchET, 5);
        sViewsWithIds.put(R.id.multitaskSearchTV, 6);
        sViewsWithIds.put(R.id.ptrFrameLayout, 7);
        sViewsWithIds.put(R.id.searchRecyclerView, 8);
        sViewsWithIds.put(R.id.sweepCodeIV, 9);
    }

    public ActivityMultitaskSearchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the slot count: the root plus nine views mapped by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityMultitaskSearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (cn.rallevex.stockmanager.widget.EditTextClear) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (com.chanven.lib.cptr.PtrClassicFrameLayout) bindings[7]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.FrameLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ImageView) bindings[9]
        );
        // Clears the tag the layout left on the root; then setRootTag links this binding to the
        // root so later lookups return this instance.
        this.searchFL.setTag(null);
        setRootTag(root);
        // Marks everything dirty and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1L is the only flag this layout has: the whole-layout flag.
                mDirtyFlags = 0x1L;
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
        // Reports success for every id and stores nothing, since no variables exist here.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound, so a pass only resets the flags; after it, hasPendingBindings
            // returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
