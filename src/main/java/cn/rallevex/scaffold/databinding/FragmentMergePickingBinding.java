/*
 * Declares typed, non-null references to the thirteen id-tagged views of fragment_merge_picking
 * and the static entry points that produce a binding for that layout. inflate and bind both go
 * through the data binding library with the layout id, and the library supplies the concrete
 * subclass. That subclass reads each view from its slot in the bindings array and passes it to the
 * protected constructor, which stores it in a final field. No layout variable is declared.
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
 * Binding for R.layout.fragment_merge_picking.
 */
public abstract class FragmentMergePickingBinding extends ViewDataBinding {
    @NonNull
    public final com.chanven.lib.cptr.PtrClassicFrameLayout ptrFrameLayout;

    @NonNull
    public final android.widget.ListView mListview;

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
     * Parameter order must match the slot order the subclass casts from; several parameters share
     * LinearLayout or TextView types, so a swap still compiles but binds the wrong view.
     * _localFieldCount goes straight to ViewDataBinding.
     */
    protected FragmentMergePickingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.chanven.lib.cptr.PtrClassicFrameLayout ptrFrameLayout
        , android.widget.ListView mListview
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
        this.mListview = mListview;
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

    @NonNull
    public static FragmentMergePickingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default DataBindingComponent from DataBindingUtil, which is null
        // unless one was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentMergePickingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout and returns the binding the library builds for it;
        // with attachToRoot true the new view is added to root, as with LayoutInflater.inflate.
        return (FragmentMergePickingBinding) ViewDataBinding.<FragmentMergePickingBinding>inflateInternal(inflater, R.layout.fragment_merge_picking, root, attachToRoot, component);
    }

    public static FragmentMergePickingBinding bind(@NonNull View view) {
        // Expects a view that is the root of an inflated fragment_merge_picking layout and returns
        // its binding, using the default component.
        return (FragmentMergePickingBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_merge_picking);
    }
}
