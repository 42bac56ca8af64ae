/*
 * Declares the typed binding for the item_create_goods layout. It holds five public view
 * references, three bindable variables with getters (a goods item, a view model and an adapter
 * listener) and static factories. The inflate overloads inflate that layout through
 * ViewDataBinding.inflateInternal, and bind wraps an existing view. Variants without a component
 * use DataBindingUtil's default component. The setters are abstract, so the subclass decides how
 * each variable marks the binding dirty.
 */
package cn.rallevex.scaffold.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.manage.SearchCreateGoodsAdapterListener;
import cn.rallevex.scaffold.manage.entity.SearchGoodsCreateData;
import cn.rallevex.scaffold.manage.viewModel.SearchCreateGoodsVm;

public abstract class ItemCreateGoodsBinding extends ViewDataBinding {
  /**
   * The five views are assigned once in the constructor from the subclass's mapped view array.
   */
  @NonNull
  public final ImageView ivBiao;

  @NonNull
  public final ImageView ivImg;

  @NonNull
  public final ImageView ivPic;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvUpc;

  /**
   * The bindable fields are assigned by the subclass setters and read back by the getters below.
   */
  @Bindable
  protected SearchGoodsCreateData.Goods mItem;

  @Bindable
  protected SearchCreateGoodsVm mVm;

  @Bindable
  protected SearchCreateGoodsAdapterListener mListener;

  /**
   * _localFieldCount reserves observable slots; the view arguments must come from the inflated
   * item_create_goods hierarchy.
   */
  protected ItemCreateGoodsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBiao, ImageView ivImg, ImageView ivPic, TextView tvName, TextView tvUpc) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBiao = ivBiao;
    this.ivImg = ivImg;
    this.ivPic = ivPic;
    this.tvName = tvName;
    this.tvUpc = tvUpc;
  }

  public abstract void setItem(@Nullable SearchGoodsCreateData.Goods item);

  @Nullable
  public SearchGoodsCreateData.Goods getItem() {
    return mItem;
  }

  public abstract void setVm(@Nullable SearchCreateGoodsVm vm);

  @Nullable
  public SearchCreateGoodsVm getVm() {
    return mVm;
  }

  public abstract void setListener(@Nullable SearchCreateGoodsAdapterListener listener);

  @Nullable
  public SearchCreateGoodsAdapterListener getListener() {
    return mListener;
  }

  @NonNull
  public static ItemCreateGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCreateGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters and the binding's root view
    // is not added to it.
    return ViewDataBinding.<ItemCreateGoodsBinding>inflateInternal(inflater, R.layout.item_create_goods, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCreateGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCreateGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the row is detached and has no parent layout parameters.
    return ViewDataBinding.<ItemCreateGoodsBinding>inflateInternal(inflater, R.layout.item_create_goods, null, false, component);
  }

  @NonNull
  public static ItemCreateGoodsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCreateGoodsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects view to have been inflated from item_create_goods, the layout id passed
    // here.
    return (ItemCreateGoodsBinding)bind(component, view, R.layout.item_create_goods);
  }
}
