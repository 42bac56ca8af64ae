/*
 * Keeps the template-store RecyclerView in step with the view model's templateStoreInfoItems list.
 * Three callers each set a bit in mDirtyFlags and request a rebind: setTemplateVm, the list
 * listener and invalidateAll. executeBindings later snapshots and clears the bits, rereads the
 * list from the current model and moves the listener onto it. It then passes the list to
 * BindDataUtils.setListItemts. The constructor maps the layout's views, clears their binding tags
 * and calls invalidateAll, so a first pass happens before any model is set.
 */
package cn.rallevex.scaffold.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.rallevex.scaffold.BindDataUtils;
import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.bdcreatestore.viewmodel.BDTemplateStoreVm;
import cn.rallevex.scaffold.entity.BDTemplateStoreResult;

public class ActivityBdTemplateStoreBindingImpl extends cn.rallevex.scaffold.databinding.ActivityBdTemplateStoreBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the four views with no expression are listed: the back icon at slot 2, the title at
        // 3, the next-step text at 4 and the frame layout at 5. The RecyclerView is slot 1, found
        // by its binding tag, and the root is slot 0.
        sViewsWithIds.put(R.id.backIV, 2);
        sViewsWithIds.put(R.id.titleTV, 3);
        sViewsWithIds.put(R.id.nextStepTV, 4);
        sViewsWithIds.put(R.id.bdPtrFrameLayout, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLinearLayout;

    public ActivityBdTemplateStoreBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 6 is the array size, one more than the highest slot used above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityBdTemplateStoreBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 gives the base class a single observable slot, local field 0, used for
        // templateStoreInfoItems.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[2]
            , (com.chanven.lib.cptr.PtrClassicFrameLayout) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.rootLinearLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLinearLayout.setTag(null);
        // Clearing the binding tags leaves the view tags free for other use. setRootTag then lets
        // the binding be looked up from root.
        this.templateStoreRV.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any earlier bits, including the all-ones start value, with the
                // full-refresh bit 0x4.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit set by a change still awaits executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 22 is the id paired with setTemplateVm and its notifyPropertyChanged call. Any other id
        // is rejected with false.
        if (22 == variableId) {
            setTemplateVm((BDTemplateStoreVm) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTemplateVm(@Nullable BDTemplateStoreVm TemplateVm) {
        this.mTemplateVm = TemplateVm;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTemplateVmTemplateStoreInfoItems((androidx.databinding.ObservableList<BDTemplateStoreResult.BDTemplateStoreInfo>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTemplateVmTemplateStoreInfoItems(androidx.databinding.ObservableList<BDTemplateStoreResult.BDTemplateStoreInfo> TemplateVmTemplateStoreInfoItems, int fieldId) {
        // A change reported with any other field id is ignored and returns false, so no rebind is
        // requested.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are read and zeroed under the same lock the setters use, so a change during the
        // pass raises new bits for another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.rallevex.scaffold.bdcreatestore.viewmodel.BDTemplateStoreVm templateVm = mTemplateVm;
        androidx.databinding.ObservableList<BDTemplateStoreResult.BDTemplateStoreInfo> templateVmTemplateStoreInfoItems = null;

        // Example: if only 0x1 is set because the list changed, 0x1 & 0x7 is nonzero, so the list
        // is reread from the model and rebound.
        if ((dirtyFlags & 0x7L) != 0) {

                if (templateVm != null) {
                    // read templateVm.templateStoreInfoItems
                    templateVmTemplateStoreInfoItems = templateVm.templateStoreInfoItems;
                }
                updateRegistration(0, templateVmTemplateStoreInfoItems);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Receives null when templateVm is null.
            BindDataUtils.setListItemts(this.templateStoreRV, templateVmTemplateStoreInfoItems);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): templateVm.templateStoreInfoItems
        flag 1 (0x2L): templateVm
        flag 2 (0x4L): null
    flag mapping end*/
}
