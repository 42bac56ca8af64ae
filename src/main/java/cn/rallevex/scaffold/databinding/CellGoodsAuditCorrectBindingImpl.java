/*
 * Binds one audit correction row to its views: item fields fill the name, submit time, UPC and
 * reject reason texts, the view model turns the audit status into a status text and color, and a
 * click on the bottom bar goes to the listener with the current item. Each setter stores its
 * value, sets one dirty bit and requests a rebind. executeBindings later reads the bits and
 * rewrites only the views that depend on what changed. Bit 0x8 means a full refresh and is part of
 * every mask tested, so invalidateAll redraws everything and attaches the click handler.
 */
package cn.rallevex.scaffold.databinding;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.rallevex.scaffold.R;

public class CellGoodsAuditCorrectBindingImpl extends CellGoodsAuditCorrectBinding implements cn.rallevex.scaffold.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps two view ids to slots 8 and 9 of the bindings array; these views have no bound
        // expressions, so they are found by id rather than by binding tag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.goodsPicIv, 8);
        sViewsWithIds.put(R.id.confirmTv, 9);
    }
    // views
    @NonNull
    private final android.view.View mboundView3;
    /**
     * Single click handler created once in the constructor and attached to bottomRl on a full
     * refresh; its source id 1 is what _internalCallbackOnClick receives.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    /**
     * Starts with every bit set, so the binding counts as pending until the constructor's
     * invalidateAll narrows it to 0x8.
     */
    private long mDirtyFlags = -1L;
    public CellGoodsAuditCorrectBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and collects 10 views into an array indexed by slot: tagged
        // views take slots 0 to 7, and the two ids above take 8 and 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private CellGoodsAuditCorrectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 gives one observed slot, the one setItem uses; each cast picks
        // a view by slot, for example bindings[1] is the submit time text and bindings[9] the
        // confirm text.
        super(bindingComponent, root, 1
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[6]
            );
        // The tags served only to locate these views during mapBindings and are cleared once the
        // views are collected.
        this.bottomRl.setTag(null);
        this.goodsNameTv.setTag(null);
        this.mboundView3 = (android.view.View) bindings[3];
        this.mboundView3.setTag(null);
        this.rejectReasonTv.setTag(null);
        this.rootLl.setTag(null);
        this.statusTv.setTag(null);
        this.submitTimeTv.setTag(null);
        this.upcTv.setTag(null);
        // Tags the root with this binding so a later lookup or bind on the same view can find it.
        setRootTag(root);
        // listeners
        mCallback3 = new cn.rallevex.scaffold.generated.callback.OnClickListener(this, 1);
        // Forces the first pass to bind every view and attach the click handler.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Plain assignment is enough because 0x8 is in every mask tested in executeBindings,
            // so it covers any item, vm or listener bits that were pending.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any setter call until executeBindings has taken and cleared the bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The ids match those each setter passes to notifyPropertyChanged: 4 for item, 13 for vm,
        // 5 for listener; any other id leaves the binding unchanged and returns false.
        boolean variableSet = true;
        if (4 == variableId) {
            setItem((cn.rallevex.scaffold.manage.entity.AuditCorrectResponse.AppProductBean) variable);
        }
        else if (13 == variableId) {
            setVm((cn.rallevex.scaffold.manage.viewModel.GoodsAuditVm) variable);
        }
        else if (5 == variableId) {
            setListener((cn.rallevex.scaffold.manage.GoodsAuditClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable cn.rallevex.scaffold.manage.entity.AuditCorrectResponse.AppProductBean Item) {
        // Registers the item in observed slot 0 so its change notifications reach onFieldChange; a
        // new item replaces the earlier registration.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setVm(@Nullable cn.rallevex.scaffold.manage.viewModel.GoodsAuditVm Vm) {
        // The view model is not observed, so a change inside it appears only after setVm or
        // another rebind.
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setListener(@Nullable cn.rallevex.scaffold.manage.GoodsAuditClickListener Listener) {
        // No view depends on bit 0x4; the click handler reads mListener when the click happens, so
        // a new listener takes effect without any redraw.
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed slot and holds the item set by setItem.
        switch (localFieldId) {
            case 0 :
                return onChangeItem((cn.rallevex.scaffold.manage.entity.AuditCorrectResponse.AppProductBean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(cn.rallevex.scaffold.manage.entity.AuditCorrectResponse.AppProductBean Item, int fieldId) {
        // Field id 0 means every property of the item changed; a notification for a single
        // property returns false and triggers no rebind.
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
            // Flags are copied and cleared under the lock, so a setter that runs during this pass
            // sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemSubmitTime = null;
        int itemAuditStatus = 0;
        java.lang.String vmTextForAuditStatusItemAuditStatus = null;
        cn.rallevex.scaffold.manage.entity.AuditCorrectResponse.AppProductBean item = mItem;
        boolean itemAuditStatusInt1 = false;
        cn.rallevex.scaffold.manage.viewModel.GoodsAuditVm vm = mVm;
        int vmGetTextColorForAuditStatusItemAuditStatus = 0;
        boolean itemRejectReasonIsEmpty = false;
        java.lang.String itemUpc = null;
        cn.rallevex.scaffold.manage.GoodsAuditClickListener listener = mListener;
        int itemAuditStatusInt1ViewVISIBLEViewGONE = 0;
        java.lang.String stringSubmitItemSubmitTime = null;
        int itemRejectReasonIsEmptyViewVISIBLEViewGONE = 0;
        java.lang.String itemRejectReason = null;
        java.lang.String itemAuditStatusInt1ItemRejectReasonString = null;
        boolean itemUpcIsEmpty = false;
        java.lang.String stringUpcItemUpc = null;
        int itemUpcIsEmptyViewGONEViewVISIBLE = 0;
        java.lang.String itemSkuName = null;

        // Mask 0xb covers item, vm and full refresh; auditStatus stays 0 when item is null, and
        // both vm lookups are skipped when vm is null, leaving the text null and the color 0.
        if ((dirtyFlags & 0xbL) != 0) {


                if (item != null) {
                    // read item.auditStatus
                    itemAuditStatus = item.auditStatus;
                }
                if (vm != null) {
                    // read vm.getTextForAuditStatus(itemAuditStatus)
                    vmTextForAuditStatusItemAuditStatus = vm.getTextForAuditStatus(itemAuditStatus);
                    // read vm.getTextColorForAuditStatus(itemAuditStatus)
                    vmGetTextColorForAuditStatusItemAuditStatus = vm.getTextColorForAuditStatus(itemAuditStatus);
                }

            // Mask 0x9 is item or full refresh. Example: auditStatus 1 makes bottomRl and
            // rejectReasonTv visible, while any other value, such as 2, hides both.
            if ((dirtyFlags & 0x9L) != 0) {

                // read item.auditStatus == 1
                itemAuditStatusInt1 = (itemAuditStatus) == (1);
            if((dirtyFlags & 0x9L) != 0) {
                if(itemAuditStatusInt1) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
            }


                // read item.auditStatus == 1 ? View.VISIBLE : View.GONE
                itemAuditStatusInt1ViewVISIBLEViewGONE = (itemAuditStatusInt1) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
            }

            if ((dirtyFlags & 0x9L) != 0) {



                // With a null item the four strings stay null and both emptiness checks below come
                // out true, so the view in slot 3 shows and upcTv is hidden.
                if (item != null) {
                    // read item.skuName
                    itemSkuName = item.skuName;
                    // read item.submitTime
                    itemSubmitTime = item.submitTime;
                    // read item.rejectReason
                    itemRejectReason = item.rejectReason;
                    // read item.upc
                    itemUpc = item.upc;
                }


                // read "提交：" + item.submitTime
                stringSubmitItemSubmitTime = "\u63d0\u4ea4\uff1a" + itemSubmitTime;
                // read TextUtils.isEmpty(item.rejectReason)
                itemRejectReasonIsEmpty = TextUtils.isEmpty(itemRejectReason);
                // read "条形码：" + item.upc
                stringUpcItemUpc = "\u6761\u5f62\u7801\uff1a" + itemUpc;
                // read TextUtils.isEmpty(item.upc)
                itemUpcIsEmpty = TextUtils.isEmpty(itemUpc);
            // TextUtils.isEmpty treats null and an empty string alike; the view in slot 3 is shown
            // when the reject reason is empty, while upcTv is hidden when the UPC is empty.
            if((dirtyFlags & 0x9L) != 0) {
                if(itemRejectReasonIsEmpty) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if((dirtyFlags & 0x9L) != 0) {
                if(itemUpcIsEmpty) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }


                // read TextUtils.isEmpty(item.rejectReason) ? View.VISIBLE : View.GONE
                itemRejectReasonIsEmptyViewVISIBLEViewGONE = (itemRejectReasonIsEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
                // read TextUtils.isEmpty(item.upc) ? View.GONE : View.VISIBLE
                itemUpcIsEmptyViewGONEViewVISIBLE = (itemUpcIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE);
            }
        }

        // The reject reason text is kept only for status 1; any other status clears it to an empty
        // string, so status 2 with a non-empty reason still shows nothing.
        if ((dirtyFlags & 0x9L) != 0) {

                // read item.auditStatus == 1 ? item.rejectReason : ""
                itemAuditStatusInt1ItemRejectReasonString = ((itemAuditStatusInt1) ? (itemRejectReason) : (""));
        }
        // The click handler is attached only on a full refresh, since mCallback3 never changes
        // after construction.
        if ((dirtyFlags & 0x8L) != 0) {

            this.bottomRl.setOnClickListener(mCallback3);
        }
        // All item-driven texts and visibilities are rewritten together; a change to vm alone
        // skips this block.
        if ((dirtyFlags & 0x9L) != 0) {

            this.bottomRl.setVisibility(itemAuditStatusInt1ViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.goodsNameTv, itemSkuName);
            this.mboundView3.setVisibility(itemRejectReasonIsEmptyViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rejectReasonTv, itemAuditStatusInt1ItemRejectReasonString);
            this.rejectReasonTv.setVisibility(itemAuditStatusInt1ViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.submitTimeTv, stringSubmitItemSubmitTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.upcTv, stringUpcItemUpc);
            this.upcTv.setVisibility(itemUpcIsEmptyViewGONEViewVISIBLE);
        }
        // Status text and color depend on both item and vm, so a change to either, or a full
        // refresh, rewrites them.
        if ((dirtyFlags & 0xbL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusTv, vmTextForAuditStatusItemAuditStatus);
            this.statusTv.setTextColor(vmGetTextColorForAuditStatusItemAuditStatus);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // listener != null
        boolean listenerOnEditClickedJavaLangObjectNull = false;
        // listener
        cn.rallevex.scaffold.manage.GoodsAuditClickListener listener = mListener;
        // item
        cn.rallevex.scaffold.manage.entity.AuditCorrectResponse.AppProductBean item = mItem;



        // The null check uses the local copy taken above, so the listener tested is the one
        // called; with no listener the click does nothing.
        listenerOnEditClickedJavaLangObjectNull = (listener) != (null);
        if (listenerOnEditClickedJavaLangObjectNull) {




            // Passes the clicked view and the item that is current at click time, which is null if
            // no item was ever set.
            listener.onEditClicked(callbackArg_0, item);
        }
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): vm
        flag 2 (0x4L): listener
        flag 3 (0x8L): null
        flags 4-11 (0x10L-0x800L): branch flags of the conditional expressions
    flag mapping end*/
}
