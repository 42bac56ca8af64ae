/*
 * Binds view_list_no_data, whose only tracked view is its root. mapBindings fills a one-slot array
 * with no id table. The constructor clears that view's tag and marks the binding dirty, and each
 * later pass just resets the flags.
 */
package cn.rallevex.scaffold.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds R.layout.view_list_no_data; the layout has no variables, only its root.
 */
public class ViewListNoDataBindingImpl extends ViewListNoDataBinding {

    private long mDirtyFlags = 0xffffffffffffffffL;

    public ViewListNoDataBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot for the root; there are no included layouts and no id-tagged children, hence
        // the two nulls.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private ViewListNoDataBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.LinearLayout) bindings[0]);
        // The root's layout tag has served its use once mapBindings has run, so it is cleared
        // before setRootTag ties the root to this binding.
        this.emptyDataLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
