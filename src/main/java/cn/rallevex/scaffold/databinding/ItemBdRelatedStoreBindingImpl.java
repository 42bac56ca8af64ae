/*
 * Binds a store row, a root LinearLayout with three TextViews, to a related-store item and a
 * listener. Each setter stores its variable, sets that variable's bit in mDirtyFlags and requests
 * a rebind. executeBindings later takes and clears those bits under the lock and writes only the
 * views whose inputs changed. The item is also observed as local field 0, so a change it reports
 * sets the same bit through onFieldChange. The second and third text views send clicks through two
 * numbered callbacks into _internalCallbackOnClick, which hands the current item to the listener's
 * onEdit or onRelation.
 */
package cn.rallevex.scaffold.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.rallevex.scaffold.bdcreatestore.BDRelatedStoreListener;
import cn.rallevex.scaffold.entity.BDRelatedStoreResponse;
import cn.rallevex.scaffold.generated.callback.OnClickListener;

public class ItemBdRelatedStoreBindingImpl extends ItemBdRelatedStoreBinding implements OnClickListener.Listener {

    /**
     * There are no included layouts and no views found only by id, so mapBindings locates all four
     * views through their binding tags.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    // click callbacks
    @Nullable
    private final View.OnClickListener mCallback10;
    @Nullable
    private final View.OnClickListener mCallback9;

    public ItemBdRelatedStoreBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps the inflated hierarchy into a four-slot array: slot 0 is the root LinearLayout and
        // slots 1 to 3 are the text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemBdRelatedStoreBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable slot, which updateRegistration(0, ...) uses for the item.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Each view's tag is cleared once the view has been captured in its field.
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        mCallback10 = new OnClickListener(this, 2);
        // The callback above carries source id 2 and this one carries 1; _internalCallbackOnClick
        // switches on these ids to decide which listener method to call.
        mCallback9 = new OnClickListener(this, 1);
        // Sets the full-refresh bit so the first executeBindings writes the text and attaches both
        // click listeners.
        invalidateAll();
    }

    /**
     * Assigns 0x4 rather than OR-ing it in; both masks tested in executeBindings (0x5 and 0x4)
     * contain that bit, so every view is refreshed.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending, including the all-ones value the field starts with.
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
        // Each id matches the one its setter passes to notifyPropertyChanged; an unknown id
        // changes nothing and returns false.
        if (18 == variableId) {
            setRelatedStoreItem((BDRelatedStoreResponse.RelatedStoreList) variable);
        }
        else if (11 == variableId) {
            setListener((BDRelatedStoreListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRelatedStoreItem(@Nullable BDRelatedStoreResponse.RelatedStoreList RelatedStoreItem) {
        // Observing the item as local field 0 routes its change notifications to onFieldChange.
        updateRegistration(0, RelatedStoreItem);
        this.mRelatedStoreItem = RelatedStoreItem;
        synchronized(this) {
            // Bit 0x1 marks the item as changed, which makes executeBindings read stationName
            // again.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    @Override
    public void setListener(@Nullable BDRelatedStoreListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // Bit 0x2 marks the listener; no view write depends on it, because the click handlers
            // read mListener only when a click happens.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the item, is observed; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeRelatedStoreItem((BDRelatedStoreResponse.RelatedStoreList) object, fieldId);
        }
        return false;
    }
    private boolean onChangeRelatedStoreItem(BDRelatedStoreResponse.RelatedStoreList RelatedStoreItem, int fieldId) {
        // Only fieldId 0 marks the item dirty and returns true; other property ids return false
        // and schedule no rebind.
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
        synchronized(this) {
            // Copying and clearing the flags in one locked step means bits set by setters while
            // binding runs are kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String relatedStoreItemStationName = null;
        BDRelatedStoreResponse.RelatedStoreList relatedStoreItem = mRelatedStoreItem;
        BDRelatedStoreListener listener = mListener;

        // Mask 0x5 is the item bit 0x1 or the full-refresh bit 0x4. For example, after setListener
        // alone the flags are 0x2, 0x2 & 0x5 is 0, and the text is left as it was.
        if ((dirtyFlags & 0x5L) != 0) {



                // A null item leaves the name null, and that null is passed on to setText.
                if (relatedStoreItem != null) {
                    // read relatedStoreItem.stationName
                    relatedStoreItemStationName = relatedStoreItem.stationName;
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView1, relatedStoreItemStationName);
        }
        // Listeners are attached only on a full refresh because the callbacks are fixed objects
        // created in the constructor.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView2.setOnClickListener(mCallback9);
            this.mboundView3.setOnClickListener(mCallback10);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // Source 1 comes from the second text view and calls onEdit; source 2 comes from the third
        // text view and calls onRelation.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                BDRelatedStoreResponse.RelatedStoreList relatedStoreItem = mRelatedStoreItem;
                BDRelatedStoreListener listener = mListener;
                boolean listenerJavaLangObjectNull = false;



                // With no listener set, a click does nothing; the item is passed as it is and may
                // be null.
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {



                    listener.onEdit(relatedStoreItem);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                BDRelatedStoreResponse.RelatedStoreList relatedStoreItem = mRelatedStoreItem;
                BDRelatedStoreListener listener = mListener;
                boolean listenerJavaLangObjectNull = false;



                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {



                    listener.onRelation(relatedStoreItem);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
