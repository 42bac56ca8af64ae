/*
 * Abstract binding for the goods search screen: six views as public final fields plus a bindable
 * view-model reference. Callers create it with inflate() and then pass a view model to setVm().
 * The Impl subclass stores it in mVm and schedules a rebind, which feeds the view model's items to
 * the RecyclerView.
 */
package cn.rallevex.scaffold.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.manage.viewModel.SearchCreateGoodsVm;

import com.chanven.lib.cptr.PtrClassicFrameLayout;

/**
 * Binding for R.layout.activity_search_create_goods: the goods search screen, variable vm (id 23).
 */
public abstract class ActivitySearchCreateGoodsBinding extends ViewDataBinding {
    @NonNull
    public final EditText et;
    @NonNull
    public final ImageView imgback;
    @NonNull
    public final TextView noResult;
    @NonNull
    public final PtrClassicFrameLayout ptrFrameLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView tvSearch;

    /**
     * Written only by the subclass's setVm() and read back by getVm(), so it stays null until a
     * view model is set.
     */
    @Bindable
    protected SearchCreateGoodsVm mVm;

    protected ActivitySearchCreateGoodsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            EditText et, ImageView imgback, TextView noResult, PtrClassicFrameLayout ptrFrameLayout,
            RecyclerView recyclerView, TextView tvSearch) {
        super(_bindingComponent, _root, _localFieldCount);
        this.et = et;
        this.imgback = imgback;
        this.noResult = noResult;
        this.ptrFrameLayout = ptrFrameLayout;
        this.recyclerView = recyclerView;
        this.tvSearch = tvSearch;
    }

    /**
     * The subclass implementation also marks the binding dirty, so the new view model's items are
     * bound on the next pass.
     */
    public abstract void setVm(@Nullable SearchCreateGoodsVm vm);

    @Nullable
    public SearchCreateGoodsVm getVm() {
        return mVm;
    }

    @NonNull
    public static ActivitySearchCreateGoodsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // DataBindingUtil builds the binding class registered for this layout; attachToRoot true
        // also adds the inflated view to root.
        return DataBindingUtil.inflate(inflater, R.layout.activity_search_create_goods, root, attachToRoot);
    }
}
