/*
 * Declares the views and the model slot of the template-store screen, which a concrete subclass
 * fills in, and offers static inflate and bind entry points for layout activity_bd_template_store.
 * Each overload without a component argument forwards to its deprecated twin, passing
 * DataBindingUtil's default component. The twin then calls the library's inflateInternal or bind
 * with this layout id. Subclasses pass the already-cast views to the constructor and implement
 * setTemplateVm, which stores the mTemplateVm that getTemplateVm returns.
 */
package cn.rallevex.scaffold.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import cn.rallevex.scaffold.bdcreatestore.viewmodel.BDTemplateStoreVm;

public abstract class ActivityBdTemplateStoreBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.ImageView backIV;
    @NonNull
    public final com.chanven.lib.cptr.PtrClassicFrameLayout bdPtrFrameLayout;
    @NonNull
    public final android.widget.TextView nextStepTV;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView templateStoreRV;
    @NonNull
    public final android.widget.TextView titleTV;
    @Bindable
    protected BDTemplateStoreVm mTemplateVm;

    /**
     * _localFieldCount tells the base class how many observables the subclass will register. The
     * views arrive already cast by the subclass.
     */
    protected ActivityBdTemplateStoreBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView backIV
        , com.chanven.lib.cptr.PtrClassicFrameLayout bdPtrFrameLayout
        , android.widget.TextView nextStepTV
        , androidx.recyclerview.widget.RecyclerView templateStoreRV
        , android.widget.TextView titleTV
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backIV = backIV;
        this.bdPtrFrameLayout = bdPtrFrameLayout;
        this.nextStepTV = nextStepTV;
        this.templateStoreRV = templateStoreRV;
        this.titleTV = titleTV;
    }
    public abstract void setTemplateVm(@Nullable BDTemplateStoreVm TemplateVm);
    @Nullable
    public BDTemplateStoreVm getTemplateVm() {
        // Null until a model is set.
        return mTemplateVm;
    }

    @NonNull
    public static ActivityBdTemplateStoreBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityBdTemplateStoreBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates activity_bd_template_store and returns the binding made for it.
        // attachToRoot decides whether the new view is added to root.
        return androidx.databinding.ViewDataBinding.<ActivityBdTemplateStoreBinding>inflateInternal(inflater, cn.rallevex.scaffold.R.layout.activity_bd_template_store, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityBdTemplateStoreBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityBdTemplateStoreBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // There is no parent and no attach, so the caller must place the returned root view
        // itself.
        return androidx.databinding.ViewDataBinding.<ActivityBdTemplateStoreBinding>inflateInternal(inflater, cn.rallevex.scaffold.R.layout.activity_bd_template_store, null, false, component);
    }
    @NonNull
    public static ActivityBdTemplateStoreBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityBdTemplateStoreBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // The cast assumes view is the root of an activity_bd_template_store layout.
        return (ActivityBdTemplateStoreBinding)bind(component, view, cn.rallevex.scaffold.R.layout.activity_bd_template_store);
    }
}
