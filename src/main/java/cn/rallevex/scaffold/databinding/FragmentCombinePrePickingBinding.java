/*
 * Abstract binding for the combined pre-picking screen that exposes thirteen views as public final
 * fields, set once by the constructor. inflate() builds the hierarchy from the layout, and bind()
 * attaches to a view already inflated; both use the default binding component. The Impl subclass
 * does the view mapping and the data binding.
 */
package cn.rallevex.scaffold.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.rallevex.scaffold.R;

/**
 * Binding for R.layout.fragment_combine_pre_picking.
 */
public abstract class FragmentCombinePrePickingBinding extends ViewDataBinding {
    @NonNull
    public final com.chanven.lib.cptr.PtrClassicFrameLayout ptrFrameLayout;
    @NonNull
    public final android.widget.ListView mlistview;
    @NonNull
    public final android.widget.TextView emptyDataLayout;
    /**
     * The Impl subclass sets its visibility on every rebind from the view model's
     * isShowHandUpOrderView, so a visibility set directly here is replaced on the next pass.
     */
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
    public final androidx.recyclerview.widget.RecyclerView sOrderRecyclerView;
    @NonNull
    public final android.widget.TextView pickBtn;
    @NonNull
    public final android.widget.TextView orderNumTv;
    @NonNull
    public final android.widget.TextView skuNumTv;
    @NonNull
    public final android.widget.TextView summaryBtn;

    /**
     * Positional parameters, eight of them TextView, so swapping two TextView arguments compiles
     * and silently puts views into the wrong fields.
     */
    protected FragmentCombinePrePickingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.chanven.lib.cptr.PtrClassicFrameLayout ptrFrameLayout
        , android.widget.ListView mlistview
        , android.widget.TextView emptyDataLayout
        , android.widget.LinearLayout orderHandUpLL
        , android.widget.TextView delayOrderTips
        , android.widget.LinearLayout pickingCardView
        , android.widget.TextView pickHintTv
        , android.widget.TextView remindTimeTv
        , androidx.recyclerview.widget.RecyclerView sOrderRecyclerView
        , android.widget.TextView pickBtn
        , android.widget.TextView orderNumTv
        , android.widget.TextView skuNumTv
        , android.widget.TextView summaryBtn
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
        this.sOrderRecyclerView = sOrderRecyclerView;
        this.pickBtn = pickBtn;
        this.orderNumTv = orderNumTv;
        this.skuNumTv = skuNumTv;
        this.summaryBtn = summaryBtn;
    }

    @NonNull
    public static FragmentCombinePrePickingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates fragment_combine_pre_picking with the default component, so callers do not pass
        // one.
        return (FragmentCombinePrePickingBinding) ViewDataBinding.<FragmentCombinePrePickingBinding>inflateInternal(inflater, R.layout.fragment_combine_pre_picking, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentCombinePrePickingBinding bind(@NonNull View view) {
        // The view should be the root of fragment_combine_pre_picking; the layout id decides which
        // binding is built for it.
        return (FragmentCombinePrePickingBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_combine_pre_picking);
    }
}
