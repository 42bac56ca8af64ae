/*
 * Fills the store-list RecyclerView from the view model's relatedStoreList and refills it when
 * that list changes or the model is replaced. Three callers record pending work as bits in
 * mDirtyFlags and request a rebind: setBdStoreVm, the list listener and invalidateAll.
 * executeBindings later takes and clears those bits, reads the list from the current model, moves
 * the listener onto it and hands it to BindDataUtils.setListItemts. The constructor maps the views
 * and then calls invalidateAll, so a first pass runs even before any model is set.
 */
package cn.rallevex.scaffold.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.rallevex.scaffold.BindDataUtils;
import cn.rallevex.scaffold.R;

public class ActivityBdStoreListBindingImpl extends cn.rallevex.scaffold.databinding.ActivityBdStoreListBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with an id but no expression get fixed slots: the frame layout at 2 and the
        // create-store text at 3. Slot 0 is the root, and slot 1 is the RecyclerView, found by its
        // binding tag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.bdPtrFrameLayout, 2);
        sViewsWithIds.put(R.id.bdCreateStoreTV, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLinearLayout;

    public ActivityBdStoreListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityBdStoreListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 gives the base class one observable slot, used as local field 0 for
        // relatedStoreList.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[3]
            , (com.chanven.lib.cptr.PtrClassicFrameLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        // Clearing the binding tags leaves the view tags free for other use. setRootTag then lets
        // this binding be looked up from root.
        this.bdStoreRV.setTag(null);
        this.rootLinearLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLinearLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit, and it replaces the all-ones start value. Since
                // executeBindings tests 0x7, this bit alone makes the next pass reread everything.
                mDirtyFlags = 0x4L;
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
        // Only id 4, the id setBdStoreVm also announces, is accepted; any other id returns false.
        if (4 == variableId) {
            setBdStoreVm((cn.rallevex.scaffold.bdcreatestore.viewmodel.BDStoreListVm) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBdStoreVm(@Nullable cn.rallevex.scaffold.bdcreatestore.viewmodel.BDStoreListVm BdStoreVm) {
        this.mBdStoreVm = BdStoreVm;
        synchronized(this) {
            // Bit 0x2 marks the model as replaced, so the next pass reads the new model's list and
            // moves the listener to it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBdStoreVmRelatedStoreList((androidx.databinding.ObservableList<cn.rallevex.scaffold.entity.BDRelatedStoreResponse.RelatedStoreList>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBdStoreVmRelatedStoreList(androidx.databinding.ObservableList<cn.rallevex.scaffold.entity.BDRelatedStoreResponse.RelatedStoreList> BdStoreVmRelatedStoreList, int fieldId) {
        // Only field id 0 marks the list dirty. Returning true makes the base class request a
        // rebind.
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
        // Taking and clearing the bits under the lock means a change raised mid-pass sets fresh
        // bits for another pass rather than being dropped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.rallevex.scaffold.bdcreatestore.viewmodel.BDStoreListVm bdStoreVm = mBdStoreVm;
        androidx.databinding.ObservableList<cn.rallevex.scaffold.entity.BDRelatedStoreResponse.RelatedStoreList> bdStoreVmRelatedStoreList = null;

        if ((dirtyFlags & 0x7L) != 0) {

                if (bdStoreVm != null) {
                    // read BdStoreVm.relatedStoreList
                    bdStoreVmRelatedStoreList = bdStoreVm.relatedStoreList;
                }
                // Registering a null list, as when no model is set, drops the previous list's
                // listener, so that list stops causing rebinds.
                updateRegistration(0, bdStoreVmRelatedStoreList);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Receives null when there is no model. Example: after setBdStoreVm(vm) the bits are
            // 0x2; 0x2 & 0x7 is nonzero, so vm.relatedStoreList is passed here.
            BindDataUtils.setListItemts(this.bdStoreRV, bdStoreVmRelatedStoreList);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bdStoreVm.relatedStoreList
        flag 1 (0x2L): bdStoreVm
        flag 2 (0x4L): null
    flag mapping end*/
}
