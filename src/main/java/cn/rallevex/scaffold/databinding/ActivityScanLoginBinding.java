/*
 * Exposes the cancel and submit buttons of the scan-login screen, together with two bindable
 * slots: a ScanLoginVM and a ScanLoginListener. Static factories inflate
 * R.layout.activity_scan_login or attach to an existing tree of it, and return whatever subclass
 * the library maps to that layout. The getters read the protected fields, which only the abstract
 * setters implemented by the subclass write.
 */
package cn.rallevex.scaffold.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.minepage.ScanLoginListener;
import cn.rallevex.scaffold.minepage.ScanLoginVM;

public abstract class ActivityScanLoginBinding extends ViewDataBinding {

    /**
     * 取消登录按钮
     */
    @NonNull
    public final TextView cancelLoginTV;

    /**
     * 立即登录按钮
     */
    @NonNull
    public final TextView submitLoginTV;

    /**
     * Stored by the subclass setter; no view in the layout reads it.
     */
    @Bindable
    protected ScanLoginVM mScanLoginVm;
    /**
     * Read at click time by the subclass callbacks to dispatch submit and cancel.
     */
    @Bindable
    protected ScanLoginListener mLoginListener;

    /**
     * Takes the two buttons already cast by the subclass, with a local field count of 0.
     */
    protected ActivityScanLoginBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView cancelLoginTV
        , TextView submitLoginTV
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelLoginTV = cancelLoginTV;
        this.submitLoginTV = submitLoginTV;
    }

    /**
     * The implementation only stores the model, without scheduling a rebind.
     */
    public abstract void setScanLoginVm(@Nullable ScanLoginVM scanLoginVm);

    @Nullable
    public ScanLoginVM getScanLoginVm() {
        // Null until setScanLoginVm is called.
        return mScanLoginVm;
    }

    /**
     * The implementation marks the listener dirty and requests a rebind.
     */
    public abstract void setLoginListener(@Nullable ScanLoginListener listener);

    @Nullable
    public ScanLoginListener getLoginListener() {
        // Null until setLoginListener is called; while it is null, button clicks do nothing.
        return mLoginListener;
    }

    @NonNull
    public static ActivityScanLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityScanLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Attaches to root only when attachToRoot is true.
        return (ActivityScanLoginBinding)ViewDataBinding.<ActivityScanLoginBinding>inflateInternal(inflater, R.layout.activity_scan_login, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityScanLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityScanLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent; the caller places the returned root.
        return (ActivityScanLoginBinding)ViewDataBinding.<ActivityScanLoginBinding>inflateInternal(inflater, R.layout.activity_scan_login, null, false, component);
    }
    public static ActivityScanLoginBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityScanLoginBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of an activity_scan_login layout.
        return (ActivityScanLoginBinding)bind(component, view, R.layout.activity_scan_login);
    }
}
