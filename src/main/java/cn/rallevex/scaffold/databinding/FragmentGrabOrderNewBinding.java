/*
 * Abstract binding for the new grab-order screen: thirteen views as public final fields plus a
 * bindable WaitGetOrderPickVm reference. Screens create it with inflate(), or attach it to an
 * existing view with bind(), and then pass the view model to setWaitGetOrderPickVm(), which the
 * Impl subclass implements. getWaitGetOrderPickVm() just returns the stored reference.
 */
package cn.rallevex.scaffold.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.rallevex.scaffold.R;

/**
 * Binding for R.layout.fragment_grab_order_new.
 */
public abstract class FragmentGrabOrderNewBinding extends ViewDataBinding {
    @NonNull
    public final com.chanven.lib.cptr.PtrClassicFrameLayout ptrFrameLayout;

    @NonNull
    public final android.widget.ListView mlistview;

    /**
     * Typed LinearLayout here, while the combined pre-picking binding types its field of the same
     * name as TextView, so shared code cannot treat the two fields alike.
     */
    @NonNull
    public final android.widget.LinearLayout emptyDataLayout;

    @NonNull
    public final android.widget.LinearLayout orderHandUpLL;

    @NonNull
    public final android.widget.TextView delayOrderTips;

    @NonNull
    public final android.widget.LinearLayout pickingCardView;

    @NonNull
    public final android.widget.TextView pickHintTv;

    @NonNull
    public final android.widget.TextView remindTimeTv;

    @NonNull
    public final android.widget.TextView orderNumTv;

    @NonNull
    public final android.widget.TextView skuNumTv;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView sOrderRecyclerView;

    @NonNull
    public final android.widget.TextView summaryBtn;

    @NonNull
    public final android.widget.TextView pickBtn;

    /**
     * Set only through the subclass's setter, so it stays null until a view model has been
     * assigned.
     */
    @Bindable
    protected cn.rallevex.scaffold.fragment.viewmodel.WaitGetOrderPickVm mWaitGetOrderPickVm;

    /**
     * Positional parameters in this exact order. The order differs from the combined pre-picking
     * binding, where sOrderRecyclerView comes before pickBtn, orderNumTv and skuNumTv.
     */
    protected FragmentGrabOrderNewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.chanven.lib.cptr.PtrClassicFrameLayout ptrFrameLayout
        , android.widget.ListView mlistview
        , android.widget.LinearLayout emptyDataLayout
        , android.widget.LinearLayout orderHandUpLL
        , android.widget.TextView delayOrderTips
        , android.widget.LinearLayout pickingCardView
        , android.widget.TextView pickHintTv
        , android.widget.TextView remindTimeTv
        , android.widget.TextView orderNumTv
        , android.widget.TextView skuNumTv
        , androidx.recyclerview.widget.RecyclerView sOrderRecyclerView
        , android.widget.TextView summaryBtn
        , android.widget.TextView pickBtn
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ptrFrameLayout = ptrFrameLayout;
        this.mlistview = mlistview;
        this.emptyDataLayout = emptyDataLayout;
        this.orderHandUpLL = orderHandUpLL;
        this.delayOrderTips = delayOrderTips;
        this.pickingCardView = pickingCardView;
        this.pickHintTv = pickHintTv;
        this.remindTimeTv = remindTimeTv;
        this.orderNumTv = orderNumTv;
        this.skuNumTv = skuNumTv;
        this.sOrderRecyclerView = sOrderRecyclerView;
        this.summaryBtn = summaryBtn;
        this.pickBtn = pickBtn;
    }

    /**
     * getWaitGetOrderPickVm() returns whatever the subclass implementation stored in
     * mWaitGetOrderPickVm.
     */
    public abstract void setWaitGetOrderPickVm(@Nullable cn.rallevex.scaffold.fragment.viewmodel.WaitGetOrderPickVm waitGetOrderPickVm);

    @Nullable
    public cn.rallevex.scaffold.fragment.viewmodel.WaitGetOrderPickVm getWaitGetOrderPickVm() {
        return mWaitGetOrderPickVm;
    }

    @NonNull
    public static FragmentGrabOrderNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the default component on to the four-argument overload, so callers do not need
        // one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentGrabOrderNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Accepts an explicit component object and is marked deprecated; callers without one use
        // the three-argument form.
        return (FragmentGrabOrderNewBinding) ViewDataBinding.<FragmentGrabOrderNewBinding>inflateInternal(inflater, R.layout.fragment_grab_order_new, root, attachToRoot, component);
    }

    public static FragmentGrabOrderNewBinding bind(@NonNull View view) {
        // Binds a view already inflated from fragment_grab_order_new, using the default component
        // and this layout's id.
        return (FragmentGrabOrderNewBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_grab_order_new);
    }
}
