/*
 * Holds typed references to the views of the multitask search screen layout, and offers static
 * factories that either inflate that layout or attach to a view tree that is already inflated.
 * Every inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.activity_multitask_search. Every bind overload resolves an existing tree against the
 * same layout id, so the concrete subclass that comes back is chosen by the data binding library.
 * The view fields are final and are filled once, in the constructor. The class declares no
 * bindable variables, so it only carries views.
 */
package cn.rallevex.scaffold.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;
import cn.rallevex.stockmanager.widget.EditTextClear;

import com.chanven.lib.cptr.PtrClassicFrameLayout;

public abstract class ActivityMultitaskSearchBinding extends ViewDataBinding {

    /**
     * 输入的要搜索的内容
     */
    @NonNull
    public final EditTextClear multitaskSearchET;

    /**
     * 搜索按钮
     */
    @NonNull
    public final TextView multitaskSearchTV;

    /**
     * Non-null view that the subclass constructor takes from slot 4 of the mapped bindings array.
     */
    @NonNull
    public final ImageView orderTypeIV;

    /**
     * Pull-to-refresh frame from the cptr library; like the other non-root views, it is found
     * through its view id during mapping.
     */
    @NonNull
    public final PtrClassicFrameLayout ptrFrameLayout;

    /**
     * 返回键
     */
    @NonNull
    public final ImageView searchBackIV;

    /**
     * 根布局 FrameLayout
     */
    @NonNull
    public final FrameLayout searchFL;

    /**
     * Non-null list view taken from slot 8 of the mapped bindings array.
     */
    @NonNull
    public final RecyclerView searchRecyclerView;

    /**
     * 搜索类型文字
     */
    @NonNull
    public final TextView searchType;

    /**
     * 选择搜索类型的布局
     */
    @NonNull
    public final LinearLayout searchTypeLL;

    /**
     * 扫码按钮
     */
    @NonNull
    public final ImageView sweepCodeIV;

    /**
     * _localFieldCount goes straight to ViewDataBinding and sizes its observed-field tracking. The
     * subclass shown passes 0, because this layout observes nothing.
     */
    protected ActivityMultitaskSearchBinding(Object _bindingComponent, View _root, int _localFieldCount
        , EditTextClear multitaskSearchET
        , TextView multitaskSearchTV
        , ImageView orderTypeIV
        , PtrClassicFrameLayout ptrFrameLayout
        , ImageView searchBackIV
        , FrameLayout searchFL
        , RecyclerView searchRecyclerView
        , TextView searchType
        , LinearLayout searchTypeLL
        , ImageView sweepCodeIV
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.multitaskSearchET = multitaskSearchET;
        this.multitaskSearchTV = multitaskSearchTV;
        this.orderTypeIV = orderTypeIV;
        this.ptrFrameLayout = ptrFrameLayout;
        this.searchBackIV = searchBackIV;
        this.searchFL = searchFL;
        this.searchRecyclerView = searchRecyclerView;
        this.searchType = searchType;
        this.searchTypeLL = searchTypeLL;
        this.sweepCodeIV = sweepCodeIV;
    }

    @NonNull
    public static ActivityMultitaskSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses whatever default DataBindingComponent was registered with DataBindingUtil; it may
        // be null if none was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityMultitaskSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true, the inflated layout is added to root. The cast narrows the
        // generic result to this type.
        return (ActivityMultitaskSearchBinding)ViewDataBinding.<ActivityMultitaskSearchBinding>inflateInternal(inflater, R.layout.activity_multitask_search, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityMultitaskSearchBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent given, the inflated root gets no layout params from a container.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityMultitaskSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null root with attach false means the caller must add the returned root view to a
        // hierarchy itself.
        return (ActivityMultitaskSearchBinding)ViewDataBinding.<ActivityMultitaskSearchBinding>inflateInternal(inflater, R.layout.activity_multitask_search, null, false, component);
    }
    public static ActivityMultitaskSearchBinding bind(@NonNull View view) {
        // The view must be the root of an inflated activity_multitask_search layout, so the
        // library can match it to this layout id.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityMultitaskSearchBinding bind(@NonNull View view, @Nullable Object component) {
        // Delegates to ViewDataBinding.bind with this layout id and then casts the result.
        return (ActivityMultitaskSearchBinding)bind(component, view, R.layout.activity_multitask_search);
    }
}
