/*
 * Holds the two views of the pick-order list screen plus a bindable PickOrderListVm slot, and
 * offers static factories that inflate R.layout.activity_pickorder_list or attach to an existing
 * tree of that layout. The view model is written only through the abstract setter, whose subclass
 * implementation is chosen by the library when inflating or binding. The getter returns the stored
 * reference, or null before any set.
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
import cn.rallevex.scaffold.pickorder.viewmodel.PickOrderListVm;

import com.chanven.lib.cptr.PtrClassicFrameLayout;

public abstract class ActivityPickorderListBinding extends ViewDataBinding {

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
     * Written only by the subclass setter; no view in this binding reads it.
     */
    @Bindable
    protected PickOrderListVm mPickOrderListVm;

    /**
     * Receives views already cast by the subclass; _localFieldCount is 0 there because nothing is
     * observed.
     */
    protected ActivityPickorderListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ListView mlistview
        , PtrClassicFrameLayout ptrFrameLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mlistview = mlistview;
        this.ptrFrameLayout = ptrFrameLayout;
    }

    /**
     * The implementation decides whether setting the model marks anything dirty; the one shown
     * only stores it.
     */
    public abstract void setPickOrderListVm(@Nullable PickOrderListVm pickOrderListVm);

    @Nullable
    public PickOrderListVm getPickOrderListVm() {
        // Returns null until setPickOrderListVm has been called.
        return mPickOrderListVm;
    }

    @NonNull
    public static ActivityPickorderListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityPickorderListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates through the library, attaching to root only when attachToRoot is true.
        return (ActivityPickorderListBinding)ViewDataBinding.<ActivityPickorderListBinding>inflateInternal(inflater, R.layout.activity_pickorder_list, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityPickorderListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityPickorderListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent, so the caller must place the returned root view.
        return (ActivityPickorderListBinding)ViewDataBinding.<ActivityPickorderListBinding>inflateInternal(inflater, R.layout.activity_pickorder_list, null, false, component);
    }
    public static ActivityPickorderListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityPickorderListBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must come from activity_pickorder_list, or the library cannot match this layout
        // id.
        return (ActivityPickorderListBinding)bind(component, view, R.layout.activity_pickorder_list);
    }
}
