/*
 * Concrete binding for the goods-brand layout. The static map ties each view id to a slot in the
 * array that mapBindings returns. The private constructor casts slots 1 to 8 into the base fields.
 * A rebind only clears the dirty flag, because the layout has no variables or observed fields.
 */
package cn.rallevex.scaffold.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.rallevex.scaffold.R;

/**
 * Binds R.layout.activity_goodsbrand; the layout has no variables, only its views.
 */
public class ActivityGoodsbrandBindingImpl extends ActivityGoodsbrandBinding {

    /**
     * Slot numbers are the indexes the private constructor reads; changing one here means changing
     * the matching bindings[n] cast.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imgback, 1);
        sViewsWithIds.put(R.id.ett_search_goods, 2);
        sViewsWithIds.put(R.id.img_cancel, 3);
        sViewsWithIds.put(R.id.img_search, 4);
        sViewsWithIds.put(R.id.goodsbrand_itemcontainer, 5);
        sViewsWithIds.put(R.id.ptrFrameLayout, 6);
        sViewsWithIds.put(R.id.brand_listview, 7);
        sViewsWithIds.put(R.id.no_result, 8);
    }
    /**
     * Overwritten with 0x1 by invalidateAll() at the end of the constructor.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityGoodsbrandBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // An array of 9 covers root slot 0 plus the eight mapped views; slot 0 is not read here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }

    private ActivityGoodsbrandBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: nothing is registered for observation, so onFieldChange has nothing
        // to react to.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.EditText) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (com.chanven.lib.cptr.PtrClassicFrameLayout) bindings[6]
            , (android.widget.ListView) bindings[7]
            , (android.widget.TextView) bindings[8]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough: any non-zero value keeps hasPendingBindings() true until
            // executeBindings() runs.
            mDirtyFlags = 0x1L;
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
        // The layout has no variables, so every id is rejected with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing to bind; clearing the flags is what makes hasPendingBindings()
            // report false afterwards.
            mDirtyFlags = 0;
        }
    }
}
