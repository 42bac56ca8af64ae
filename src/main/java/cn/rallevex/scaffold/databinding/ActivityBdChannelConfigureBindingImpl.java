/*
 * Keeps the channel RecyclerView in step with BDChannelConfigureVm.channelInfoItems. Setting the
 * model or calling invalidateAll raises a bit in mDirtyFlags and requests a rebind. A change to
 * the observed list raises bit 0x1 through onFieldChange. executeBindings later takes and clears
 * the bits under the lock, moves the listener onto whatever list the model now holds, and hands
 * that list to BindDataUtils.setListItemts.
 */
package cn.rallevex.scaffold.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.rallevex.scaffold.BindDataUtils;
import cn.rallevex.scaffold.R;

public class ActivityBdChannelConfigureBindingImpl extends ActivityBdChannelConfigureBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the ids of views that no expression binds to their slots in the bindings array.
        // Slot 0 is the root and slot 1 the channel list, so neither is listed here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.backIV, 2);
        sViewsWithIds.put(R.id.titleTV, 3);
        sViewsWithIds.put(R.id.nextStepTV, 4);
        sViewsWithIds.put(R.id.noRelationChannelTV, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public ActivityBdChannelConfigureBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityBdChannelConfigureBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot is reserved, id 0, used for the channelInfoItems list. Each cast
        // depends on the slot numbers in sViewsWithIds: index 2 must hold the ImageView, and
        // indices 3 to 5 the TextViews.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the tag that mapBindings matched on for the list view.
        this.channelRV.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This overwrites rather than ORs. 0x4 alone already satisfies the 0x7 mask in
                // executeBindings.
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

    /**
     * Only the id that setChannelConfigVm also passes to notifyPropertyChanged is accepted. Any
     * other id returns false and leaves the binding untouched.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (5 == variableId) {
            setChannelConfigVm((cn.rallevex.scaffold.bdcreatestore.viewmodel.BDChannelConfigureVm) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setChannelConfigVm(@Nullable cn.rallevex.scaffold.bdcreatestore.viewmodel.BDChannelConfigureVm ChannelConfigVm) {
        this.mChannelConfigVm = ChannelConfigVm;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        // 0x2 falls inside the 0x7 mask, so a new model, or null, makes the next pass re-read its
        // list.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeChannelConfigVmChannelInfoItems((androidx.databinding.ObservableList<cn.rallevex.scaffold.entity.BDNewAddChannelInfo>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeChannelConfigVmChannelInfoItems(androidx.databinding.ObservableList<cn.rallevex.scaffold.entity.BDNewAddChannelInfo> ChannelConfigVmChannelInfoItems, int fieldId) {
        // 0 is the "all properties" field id
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            // Returning true tells the base class the binding is stale and a rebind must be
            // scheduled. Any other field id returns false and triggers nothing.
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared in one locked step. A list change that arrives while
            // binding sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableList<cn.rallevex.scaffold.entity.BDNewAddChannelInfo> channelConfigVmChannelInfoItems = null;
        cn.rallevex.scaffold.bdcreatestore.viewmodel.BDChannelConfigureVm channelConfigVm = mChannelConfigVm;

        if ((dirtyFlags & 0x7L) != 0) {



                if (channelConfigVm != null) {
                    // read channelConfigVm.channelInfoItems
                    channelConfigVmChannelInfoItems = channelConfigVm.channelInfoItems;
                }
                // Moves the slot-0 listener onto the current list. With no model the list is null,
                // so changes to an old model's list stop reaching onFieldChange.
                updateRegistration(0, channelConfigVmChannelInfoItems);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // This runs for any of the three bits, so a single item change rebinds the whole list.
            // When there is no model, null is passed through.
            BindDataUtils.setListItemts(this.channelRV, channelConfigVmChannelInfoItems);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): channelConfigVm.channelInfoItems
        flag 1 (0x2L): channelConfigVm
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
