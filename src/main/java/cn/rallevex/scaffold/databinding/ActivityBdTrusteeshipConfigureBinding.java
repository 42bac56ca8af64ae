/*
 * Declares the eight views and the model slot of the trusteeship-configure screen, with static
 * inflate and bind entry points for layout activity_bd_trusteeship_configure. A concrete subclass
 * casts each view from the mapped layout and passes them to the constructor with its observable
 * count. It also implements setConfigureVm to store mConfigureVm and schedule a rebind. The
 * overloads without a component forward to the deprecated ones with DataBindingUtil's default
 * component. Those call the library's inflateInternal or bind with this layout id.
 */
package cn.rallevex.scaffold.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import cn.rallevex.scaffold.bdcreatestore.viewmodel.BDTrusteeshipConfigureVm;

public abstract class ActivityBdTrusteeshipConfigureBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.ImageView backIV;
    @NonNull
    public final android.widget.EditText bdInsurancePointsET;
    @NonNull
    public final android.widget.ImageView bdRelationTemplateNextIV;
    @NonNull
    public final android.widget.TextView bdRelationTemplateStoreTV;
    @NonNull
    public final android.widget.EditText bdServicePointsET;
    @NonNull
    public final android.widget.TextView nextStepTV;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView platformPointsRV;
    @NonNull
    public final android.widget.TextView titleTV;
    @Bindable
    protected BDTrusteeshipConfigureVm mConfigureVm;

    /**
     * Each view is stored once in a final field, so the view references stay fixed for the life of
     * this binding.
     */
    protected ActivityBdTrusteeshipConfigureBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView backIV
        , android.widget.EditText bdInsurancePointsET
        , android.widget.ImageView bdRelationTemplateNextIV
        , android.widget.TextView bdRelationTemplateStoreTV
        , android.widget.EditText bdServicePointsET
        , android.widget.TextView nextStepTV
        , androidx.recyclerview.widget.RecyclerView platformPointsRV
        , android.widget.TextView titleTV
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backIV = backIV;
        this.bdInsurancePointsET = bdInsurancePointsET;
        this.bdRelationTemplateNextIV = bdRelationTemplateNextIV;
        this.bdRelationTemplateStoreTV = bdRelationTemplateStoreTV;
        this.bdServicePointsET = bdServicePointsET;
        this.nextStepTV = nextStepTV;
        this.platformPointsRV = platformPointsRV;
        this.titleTV = titleTV;
    }
    /**
     * Implemented by the subclass, which flags the model as replaced and requests a rebind.
     */
    public abstract void setConfigureVm(@Nullable BDTrusteeshipConfigureVm ConfigureVm);
    @Nullable
    public BDTrusteeshipConfigureVm getConfigureVm() {
        return mConfigureVm;
    }

    @NonNull
    public static ActivityBdTrusteeshipConfigureBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityBdTrusteeshipConfigureBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout and returns the binding made for it. attachToRoot
        // decides whether the view is added to root.
        return androidx.databinding.ViewDataBinding.<ActivityBdTrusteeshipConfigureBinding>inflateInternal(inflater, cn.rallevex.scaffold.R.layout.activity_bd_trusteeship_configure, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityBdTrusteeshipConfigureBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityBdTrusteeshipConfigureBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent, so the caller must attach the returned root view.
        return androidx.databinding.ViewDataBinding.<ActivityBdTrusteeshipConfigureBinding>inflateInternal(inflater, cn.rallevex.scaffold.R.layout.activity_bd_trusteeship_configure, null, false, component);
    }
    @NonNull
    public static ActivityBdTrusteeshipConfigureBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityBdTrusteeshipConfigureBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // The cast assumes view is the root of an activity_bd_trusteeship_configure layout.
        // bind(view) reaches this method with the default component.
        return (ActivityBdTrusteeshipConfigureBinding)bind(component, view, cn.rallevex.scaffold.R.layout.activity_bd_trusteeship_configure);
    }
}
