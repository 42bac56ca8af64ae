/*
 * Concrete binding for the scan-login layout that routes clicks on the submit and cancel buttons
 * to a ScanLoginListener. The constructor maps the root and the two buttons through their binding
 * tags, creates two click callbacks numbered 1 and 2, and schedules a full pass. That full pass
 * attaches the callbacks to the buttons. When a button is pressed, the callback calls
 * _internalCallbackOnClick, which reads the current listener and calls submitLogin or cancelLogin.
 * Dirty flags are shared under the instance lock.
 */
package cn.rallevex.scaffold.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.rallevex.scaffold.minepage.ScanLoginListener;
import cn.rallevex.scaffold.minepage.ScanLoginVM;

public class ActivityScanLoginBindingImpl extends ActivityScanLoginBinding implements cn.rallevex.scaffold.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id map, mapBindings fills the slots from the layout's binding tags: root 0,
        // submitLoginTV 1, cancelLoginTV 2.
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.view.View.OnClickListener mCallback1;
    @NonNull
    private final android.view.View.OnClickListener mCallback2;

    public ActivityScanLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: the root and the two buttons.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityScanLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
        );
        // Clears the tags used for mapping once the views are held.
        this.cancelLoginTV.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.submitLoginTV.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new cn.rallevex.scaffold.generated.callback.OnClickListener(this, 1);
        // The numbers 1 and 2 become sourceId in _internalCallbackOnClick and select submit or
        // cancel.
        mCallback2 = new cn.rallevex.scaffold.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4L is the whole-layout flag; executeBindings attaches the click callbacks only
                // when it is set.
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
        // Id 11 sets the view model and id 6 sets the listener; any other id returns false.
        if (11 == variableId) {
            setScanLoginVm((ScanLoginVM) variable);
        }
        else if (6 == variableId) {
            setLoginListener((ScanLoginListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setScanLoginVm(@Nullable ScanLoginVM ScanLoginVm) {
        // Stores the model only, with no dirty flag or rebind.
        this.mScanLoginVm = ScanLoginVm;
    }
    public void setLoginListener(@Nullable ScanLoginListener LoginListener) {
        // Marks flag 0x2L, notifies observers of property 6 and schedules a pass. That pass does
        // not re-attach callbacks, because they read mLoginListener at click time.
        this.mLoginListener = LoginListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a setter that runs during the pass
        // marks work for the next pass instead of losing it.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.rallevex.scaffold.minepage.ScanLoginListener loginListener = mLoginListener;
        // Runs only on a full invalidation (0x4L). A listener-only change (0x2L) skips this, since
        // the callbacks already look the listener up on each click.
        if ((dirtyFlags & 0x4L) != 0) {
            this.cancelLoginTV.setOnClickListener(mCallback2);
            this.submitLoginTV.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // loginListener != null
        boolean loginListenerJavaLangObjectNull = false;
        // loginListener
        cn.rallevex.scaffold.minepage.ScanLoginListener loginListener = mLoginListener;
        // loginListener != null
        loginListenerJavaLangObjectNull = (loginListener) != (null);
        // With no listener set, clicks are silently dropped.
        if (loginListenerJavaLangObjectNull) {
            switch(sourceId) {
                // Source 1 is mCallback1, which is attached to submitLoginTV.
                case 1: {
                    loginListener.submitLogin();
                    break;
                }
                // Source 2 is mCallback2, which is attached to cancelLoginTV.
                case 2: {
                    loginListener.cancelLogin();
                    break;
                }
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): scanLoginVm
        flag 1 (0x2L): loginListener
        flag 2 (0x4L): null
    flag mapping end*/
}
