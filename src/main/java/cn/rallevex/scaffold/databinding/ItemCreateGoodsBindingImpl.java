/*
 * Binds a goods row to a goods item, a view model and a click listener. Each setter sets its own
 * dirty bit (item 0x1, view model 0x2, listener 0x4) and requests a rebind, while invalidateAll
 * sets 0x8. The item is also observed as local field 0, so its own change reports set 0x1 too.
 * executeBindings takes and clears the bits, then derives the name, barcode label, barcode
 * visibility and badge drawable only from inputs whose bits, or the full-refresh bit, are set. A
 * click on the inner RelativeLayout goes through one callback into _internalCallbackOnClick, which
 * passes the clicked view and the current item to the listener.
 */
package cn.rallevex.scaffold.databinding;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.generated.callback.OnClickListener;
import cn.rallevex.scaffold.manage.SearchCreateGoodsAdapterListener;
import cn.rallevex.scaffold.manage.entity.SearchGoodsCreateData;
import cn.rallevex.scaffold.manage.viewModel.SearchCreateGoodsVm;

public class ItemCreateGoodsBindingImpl extends ItemCreateGoodsBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The two images have ids but no binding expression, so they are found by id and stored in
        // slots 5 and 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_img, 5);
        sViewsWithIds.put(R.id.iv_pic, 6);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final RelativeLayout mboundView1;
    // click callbacks
    @Nullable
    private final View.OnClickListener mCallback4;

    public ItemCreateGoodsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: 0 is the root, 1 the clickable RelativeLayout, 2 the badge image, 3 the
        // name, 4 the barcode, and 5 and 6 the images found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemCreateGoodsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (ImageView) bindings[2]
            , (ImageView) bindings[5]
            , (ImageView) bindings[6]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            );
        // Tags are cleared only on views that carried binding tags; ivImg and ivPic were located
        // by id.
        this.ivBiao.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.tvName.setTag(null);
        this.tvUpc.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new OnClickListener(this, 1);
        // mCallback4, created just above with source id 1, is the only click callback, so
        // _internalCallbackOnClick does not switch on the id. This call then sets the full-refresh
        // bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is in both masks, 0x9 and 0xa, so a full refresh recomputes every view.
                mDirtyFlags = 0x8L;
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
        // Each id matches the one passed to notifyPropertyChanged in its setter; unknown ids
        // return false.
        if (9 == variableId) {
            setItem((SearchGoodsCreateData.Goods) variable);
        }
        else if (23 == variableId) {
            setVm((SearchCreateGoodsVm) variable);
        }
        else if (11 == variableId) {
            setListener((SearchCreateGoodsAdapterListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable SearchGoodsCreateData.Goods Item) {
        // Only the item is observed. The view model is never registered, so a later change to its
        // skuType shows only after setVm or invalidateAll.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setVm(@Nullable SearchCreateGoodsVm Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    @Override
    public void setListener(@Nullable SearchCreateGoodsAdapterListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // No branch of executeBindings tests bit 0x4, because the listener is read only when a
            // click happens.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((SearchGoodsCreateData.Goods) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(SearchGoodsCreateData.Goods Item, int fieldId) {
        // fieldId 0 is the only change that marks the item dirty; other property ids return false.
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
            // Clearing under the same lock keeps any bits set during binding for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SearchGoodsCreateData.Goods item = mItem;
        SearchCreateGoodsVm vm = mVm;
        SearchCreateGoodsAdapterListener listener = mListener;
        String itemUpcCode = null;
        String itemStandardName = null;
        String upcLable = null;
        int tvUpcVisibility = 0;
        boolean vmSkuTypeIsOne = false;
        Drawable ivBiaoDrawable = null;

        // Mask 0x9 is the item bit or the full-refresh bit; a change to only the view model (0x2)
        // skips this block.
        if ((dirtyFlags & 0x9L) != 0) {

                if (item != null) {
                    itemUpcCode = item.upcCode;
                    itemStandardName = item.standardName;
                }

                // For example, upcCode "123" gives the fixed prefix followed by "123", and the
                // text stays visible. A null upcCode still builds a label, with "null" appended by
                // string concatenation, but isEmpty is true so the view is hidden.
                upcLable = ("条形码 ") + (itemUpcCode);
                boolean hasUpcCode = !TextUtils.isEmpty(itemUpcCode);
            if ((dirtyFlags & 0x9L) != 0) {
                if (hasUpcCode) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
                // hide the barcode line when the goods have no UPC code
                tvUpcVisibility = hasUpcCode ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0xaL) != 0) {

                // A null view model counts as skuType 0, which selects icon_goods_f; only skuType
                // 1 selects icon_goods_b.
                vmSkuTypeIsOne = (vm != null ? vm.skuType : 0) == 1;
            if ((dirtyFlags & 0xaL) != 0) {
                if (vmSkuTypeIsOne) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
                // The drawable is resolved through AppCompatResources using the badge view's own
                // context.
                ivBiaoDrawable = AppCompatResources.getDrawable(ivBiao.getContext(),
                        vmSkuTypeIsOne ? R.drawable.icon_goods_b : R.drawable.icon_goods_f);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.ivBiao, ivBiaoDrawable);
        }
        // The click listener is attached only on a full refresh because mCallback4 is a fixed
        // object that reads the listener at click time.
        if ((dirtyFlags & 0x8L) != 0) {

            this.mboundView1.setOnClickListener(mCallback4);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            TextViewBindingAdapter.setText(this.tvName, itemStandardName);
            // Visibility and text are written under the same mask, so both come from the same
            // item.
            this.tvUpc.setVisibility(tvUpcVisibility);
            TextViewBindingAdapter.setText(this.tvUpc, upcLable);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        SearchGoodsCreateData.Goods item = mItem;
        SearchCreateGoodsAdapterListener listener = mListener;
        boolean listenerJavaLangObjectNull = false;



        // A null listener makes the click do nothing; the item may be null and is passed
        // unchanged, together with the clicked view.
        listenerJavaLangObjectNull = (listener) != (null);
        if (listenerJavaLangObjectNull) {



            listener.onGoodsCreateClicked(callbackArg_0, item);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
