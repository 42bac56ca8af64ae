/*
 * Declares typed, non-null references to the eleven id-tagged views of fragment_pre_picking,
 * including a CheckBox and two RecyclerViews, plus static inflate and bind entry points. Both
 * entry points go through the data binding library with the layout id. The concrete subclass reads
 * each view from its slot in the bindings array and passes it to the protected constructor, which
 * stores it in a final field. No layout variable is declared.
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
 * Binding for R.layout.fragment_pre_picking.
 */
public abstract class FragmentPrePickingBinding extends ViewDataBinding {
    @NonNull
    public final com.chanven.lib.cptr.PtrClassicFrameLayout ptrFrameLayout;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    @NonNull
    public final android.widget.CheckBox allCheckCb;

    @NonNull
    public final android.widget.TextView orderNumTv;

    @NonNull
    public final android.widget.TextView skuNumTv;

    @NonNull
    public final android.widget.TextView pickBtn;

    @NonNull
    public final android.widget.LinearLayout pickingCardView;

    @NonNull
    public final android.widget.TextView pickHintTv;

    @NonNull
    public final android.widget.TextView remindTimeTv;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView sOrderRecyclerView;

    @NonNull
    public final android.widget.TextView summaryBtn;

    /**
     * Parameter order follows slots 1 to 11 of the subclass's id table; recyclerView and
     * sOrderRecyclerView share a type, as do the TextViews, so a swap compiles but binds the wrong
     * view.
     */
    protected FragmentPrePickingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.chanven.lib.cptr.PtrClassicFrameLayout ptrFrameLayout
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , android.widget.CheckBox allCheckCb
        , android.widget.TextView orderNumTv
        , android.widget.TextView skuNumTv
        , android.widget.TextView pickBtn
        , android.widget.LinearLayout pickingCardView
        , android.widget.TextView pickHintTv
        , android.widget.TextView remindTimeTv
        , androidx.recyclerview.widget.RecyclerView sOrderRecyclerView
        , android.widget.TextView summaryBtn
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ptrFrameLayout = ptrFrameLayout;
        this.recyclerView = recyclerView;
        this.allCheckCb = allCheckCb;
        this.orderNumTv = orderNumTv;
        this.skuNumTv = skuNumTv;
        this.pickBtn = pickBtn;
        this.pickingCardView = pickingCardView;
        this.pickHintTv = pickHintTv;
        this.remindTimeTv = remindTimeTv;
        this.sOrderRecyclerView = sOrderRecyclerView;
        this.summaryBtn = summaryBtn;
    }

    @NonNull
    public static FragmentPrePickingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default DataBindingComponent, null unless one was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentPrePickingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The view is added to root only when attachToRoot is true, as with
        // LayoutInflater.inflate.
        return (FragmentPrePickingBinding) ViewDataBinding.<FragmentPrePickingBinding>inflateInternal(inflater, R.layout.fragment_pre_picking, root, attachToRoot, component);
    }

    public static FragmentPrePickingBinding bind(@NonNull View view) {
        // Expects the root of an inflated fragment_pre_picking layout and returns its binding.
        return (FragmentPrePickingBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_pre_picking);
    }
}
