/*
 * Finds the configure row's views, observes the current BDNewAddChannelInfo, and routes taps on
 * three views to BDNewAddChannelListener.onAddChannelPoints with a code telling which view was
 * tapped. The click listeners are OnClickListener wrappers built once in the constructor. They are
 * attached only in a pass with the invalidate-all bit set. They read mItemData and mAddListener at
 * tap time, so later setter calls change what a tap reports without reattaching anything.
 */
package cn.rallevex.scaffold.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.generated.callback.OnClickListener;

public class ItemBdConfigureBindingImpl extends ItemBdConfigureBinding implements cn.rallevex.scaffold.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 4 to 10 are found by view id; slots 0 to 3 (root, deleteIV, channelChoiceLL,
        // addTV) are found by tag.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.channelConfigureRL, 4);
        sViewsWithIds.put(R.id.startEndAxisIV, 5);
        sViewsWithIds.put(R.id.channelTV, 6);
        sViewsWithIds.put(R.id.channelChoiceTV, 7);
        sViewsWithIds.put(R.id.chooseNextIV, 8);
        sViewsWithIds.put(R.id.endTV, 9);
        sViewsWithIds.put(R.id.endChoiceET, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // click callbacks
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;

    public ItemBdConfigureBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ItemBdConfigureBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, used by setItemData to register on the item.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.EditText) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[5]
            );
        // Clears the tags mapBindings used to find these views.
        this.addTV.setTag(null);
        this.channelChoiceLL.setTag(null);
        this.deleteIV.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback7 = new OnClickListener(this, 2);
        mCallback8 = new OnClickListener(this, 3);
        mCallback6 = new OnClickListener(this, 1);
        // Sets only 0x4, so the first pass attaches the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Variable 1 is the listener and 10 the item data; any other id returns false and changes
        // nothing.
        if (1 == variableId) {
            setAddListener((cn.rallevex.scaffold.bdcreatestore.BDNewAddChannelListener) variable);
        }
        else if (10 == variableId) {
            setItemData((cn.rallevex.scaffold.entity.BDNewAddChannelInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAddListener(@Nullable cn.rallevex.scaffold.bdcreatestore.BDNewAddChannelListener AddListener) {
        this.mAddListener = AddListener;
        synchronized(this) {
            // The 0x2 bit only schedules a pass; the callbacks pick up the new listener because
            // they read mAddListener when tapped.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public void setItemData(@Nullable cn.rallevex.scaffold.entity.BDNewAddChannelInfo ItemData) {
        // Moves observation slot 0 to the new item and drops the previous one; a null item just
        // unregisters.
        updateRegistration(0, ItemData);
        this.mItemData = ItemData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItemData((cn.rallevex.scaffold.entity.BDNewAddChannelInfo) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemData(cn.rallevex.scaffold.entity.BDNewAddChannelInfo ItemData, int fieldId) {
        // Only a whole-object change (fieldId 0) marks the item dirty; a notification for a single
        // property returns false and schedules nothing.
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
            dirtyFlags = mDirtyFlags;
            // Takes and clears the mask under the lock, so a change during the pass sets fresh
            // bits for the next one.
            mDirtyFlags = 0;
        }
        cn.rallevex.scaffold.bdcreatestore.BDNewAddChannelListener addListener = mAddListener;
        cn.rallevex.scaffold.entity.BDNewAddChannelInfo itemData = mItemData;

        // Only the invalidate-all bit attaches listeners; item or listener changes alone run the
        // pass without touching any view.
        if ((dirtyFlags & 0x4L) != 0) {

            this.addTV.setOnClickListener(mCallback8);
            this.channelChoiceLL.setOnClickListener(mCallback7);
            this.deleteIV.setOnClickListener(mCallback6);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // source 1 is deleteIV, 2 is channelChoiceLL, 3 is addTV
        switch (sourceId) {
            // deleteIV breaks out of the switch and is handled inline below with code 1; the other
            // two sources go to their helpers.
            case 1:
                break;
            case 2:
                _internalCallbackOnClick1(sourceId, callbackArg_0);
                return;
            case 3:
                _internalCallbackOnClick2(sourceId, callbackArg_0);
                return;
            default:
                return;
        }
        // itemData
        cn.rallevex.scaffold.entity.BDNewAddChannelInfo itemData = mItemData;
        // addListener
        cn.rallevex.scaffold.bdcreatestore.BDNewAddChannelListener addListener = mAddListener;
        // addListener != null
        boolean addListenerJavaLangObjectNull = false;



        // With no listener the tap is ignored; the item is passed as is, so it can be null.
        addListenerJavaLangObjectNull = (addListener) != (null);
        if (addListenerJavaLangObjectNull) {




            addListener.onAddChannelPoints(callbackArg_0, itemData, 1);
        }
    }
    private final void _internalCallbackOnClick1(int sourceId , android.view.View callbackArg_0) {
        // itemData
        cn.rallevex.scaffold.entity.BDNewAddChannelInfo itemData = mItemData;
        // addListener
        cn.rallevex.scaffold.bdcreatestore.BDNewAddChannelListener addListener = mAddListener;
        // addListener != null
        boolean addListenerJavaLangObjectNull = false;



        addListenerJavaLangObjectNull = (addListener) != (null);
        if (addListenerJavaLangObjectNull) {




            // A tap on channelChoiceLL reports code 3, not its source id 2.
            addListener.onAddChannelPoints(callbackArg_0, itemData, 3);
        }
    }
    private final void _internalCallbackOnClick2(int sourceId , android.view.View callbackArg_0) {
        // itemData
        cn.rallevex.scaffold.entity.BDNewAddChannelInfo itemData = mItemData;
        // addListener
        cn.rallevex.scaffold.bdcreatestore.BDNewAddChannelListener addListener = mAddListener;
        // addListener != null
        boolean addListenerJavaLangObjectNull = false;



        addListenerJavaLangObjectNull = (addListener) != (null);
        if (addListenerJavaLangObjectNull) {




            // Example: a tap on addTV arrives as source 3 from mCallback8 and reports code 2.
            addListener.onAddChannelPoints(callbackArg_0, itemData, 2);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): itemData
        flag 1 (0x2L): addListener
        flag 2 (0x4L): null
    flag mapping end*/
}
