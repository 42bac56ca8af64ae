/*
 * Gives typed access to the root LinearLayout of view_list_no_data and inflates that layout
 * through DataBindingUtil, which returns the library's binding for it.
 */
package cn.rallevex.scaffold.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.rallevex.scaffold.R;

/**
 * Binding for R.layout.view_list_no_data: the empty-list row, whose root is emptyDataLayout.
 */
public abstract class ViewListNoDataBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout emptyDataLayout;

    protected ViewListNoDataBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout emptyDataLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyDataLayout = emptyDataLayout;
    }

    @NonNull
    public static ViewListNoDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // No component parameter is offered here; DataBindingUtil.inflate uses the app-wide
        // default component.
        return DataBindingUtil.inflate(inflater, R.layout.view_list_no_data, root, attachToRoot);
    }
}
