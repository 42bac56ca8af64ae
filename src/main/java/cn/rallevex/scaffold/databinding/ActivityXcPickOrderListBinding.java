/*
 * Holds the list and refresh-frame views of the XC pick-order list screen, plus a bindable
 * XCPickOrderListVm slot, and offers static factories for R.layout.activity_xc_pick_order_list.
 * Inflate and bind calls go through ViewDataBinding, which returns the concrete subclass for that
 * layout. The view model is written only by the abstract setter implemented in that subclass, and
 * read back by the getter, which gives null before any set.
 */
package cn.rallevex.scaffold.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.xcpick.viewmodel.XCPickOrderListVm;

import com.chanven.lib.cptr.PtrClassicFrameLayout;

public abstract class ActivityXcPickOrderListBinding extends ViewDataBinding {

    /**
     * 拣货任务订单ListView
     */
    @NonNull
    public final ListView mlistview;

    /**
     * Pull-to-refresh frame from the cptr library, taken from slot 1 of the bindings array.
     */
    @NonNull
    public final PtrClassicFrameLayout ptrFrameLayout;

    /**
     * Written only by the subclass setter; no view in the layout reads it.
     */
    @Bindable
    protected XCPickOrderListVm mXcPickOrderVm;

    /**
     * Receives views already cast by the subclass; the local field count passed in is 0.
     */
    protected ActivityXcPickOrderListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ListView mlistview
        , PtrClassicFrameLayout ptrFrameLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mlistview = mlistview;
        this.ptrFrameLayout = ptrFrameLayout;
    }

    /**
     * The implementation only stores the model, without dirtying or rebinding.
     */
    public abstract void setXcPickOrderVm(@Nullable XCPickOrderListVm xcPickOrderVm);

    @Nullable
    public XCPickOrderListVm getXcPickOrderVm() {
        // Returns null until setXcPickOrderVm has been called.
        return mXcPickOrderVm;
    }

    @NonNull
    public static ActivityXcPickOrderListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityXcPickOrderListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Attaches the inflated layout to root only when attachToRoot is true.
        return (ActivityXcPickOrderListBinding)ViewDataBinding.<ActivityXcPickOrderListBinding>inflateInternal(inflater, R.layout.activity_xc_pick_order_list, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityXcPickOrderListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityXcPickOrderListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so the caller must add the returned root view itself.
        return (ActivityXcPickOrderListBinding)ViewDataBinding.<ActivityXcPickOrderListBinding>inflateInternal(inflater, R.layout.activity_xc_pick_order_list, null, false, component);
    }
    public static ActivityXcPickOrderListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityXcPickOrderListBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of an activity_xc_pick_order_list layout.
        return (ActivityXcPickOrderListBinding)bind(component, view, R.layout.activity_xc_pick_order_list);
    }
}
