/*
 * Concrete binding for the category layout. The id map assigns slots, and the private constructor
 * casts them into the base fields. A rebind only clears the dirty flag, since the layout binds no
 * data.
 */
package cn.rallevex.scaffold.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.rallevex.scaffold.R;

/**
 * Binds R.layout.activity_goodscat; the layout has no variables, only its views.
 */
public class ActivityGoodscatBindingImpl extends ActivityGoodscatBinding {

    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // lv_goodscat1 takes slot 1 and layout_goods2 takes slot 2, so the constructor passes
        // bindings[2] first to match the base parameter order.
        sViewsWithIds.put(R.id.lv_goodscat1, 1);
        sViewsWithIds.put(R.id.layout_goods2, 2);
        sViewsWithIds.put(R.id.lv_goodscat2, 3);
    }
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityGoodscatBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: root at 0 plus the three mapped views at 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private ActivityGoodscatBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ListView) bindings[1]
            , (android.widget.ListView) bindings[3]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value marks a rebind as pending; executeBindings() resets it to 0.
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
        // The layout has no variables; false tells the caller the id was not handled.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
