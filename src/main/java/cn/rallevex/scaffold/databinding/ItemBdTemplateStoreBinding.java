/*
 * Declares the typed binding for the item_bd_template_store layout: two public view references, a
 * bindable template-store item and view model, and static factories. The inflate overloads inflate
 * that layout through ViewDataBinding.inflateInternal, and bind wraps a view that has already been
 * inflated. The overloads without a component pass DataBindingUtil's default component. A subclass
 * supplies the setters and the logic that writes values into the views.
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
import cn.rallevex.scaffold.bdcreatestore.viewmodel.BDTemplateStoreVm;
import cn.rallevex.scaffold.entity.BDTemplateStoreResult;

public abstract class ItemBdTemplateStoreBinding extends ViewDataBinding {
  /**
   * Filled once from the subclass's mapped view array and marked non-null, so callers can use it
   * without checks.
   */
  @NonNull
  public final TextView templateStoreNameTV;

  @NonNull
  public final ImageView templateStoreSelectStatusIV;

  /**
   * Returned by getTemplateStoreItem and assigned by the subclass setter.
   */
  @Bindable
  protected BDTemplateStoreResult.BDTemplateStoreInfo mTemplateStoreItem;

  @Bindable
  protected BDTemplateStoreVm mTemplateVm;

  /**
   * _localFieldCount is the number of observable slots the subclass may register objects in.
   */
  protected ItemBdTemplateStoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView templateStoreNameTV, ImageView templateStoreSelectStatusIV) {
    super(_bindingComponent, _root, _localFieldCount);
    this.templateStoreNameTV = templateStoreNameTV;
    this.templateStoreSelectStatusIV = templateStoreSelectStatusIV;
  }

  public abstract void setTemplateStoreItem(@Nullable BDTemplateStoreResult.BDTemplateStoreInfo templateStoreItem);

  @Nullable
  public BDTemplateStoreResult.BDTemplateStoreInfo getTemplateStoreItem() {
    return mTemplateStoreItem;
  }

  public abstract void setTemplateVm(@Nullable BDTemplateStoreVm templateVm);

  @Nullable
  public BDTemplateStoreVm getTemplateVm() {
    return mTemplateVm;
  }

  @NonNull
  public static ItemBdTemplateStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemBdTemplateStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated row is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<ItemBdTemplateStoreBinding>inflateInternal(inflater, R.layout.item_bd_template_store, root, attachToRoot, component);
  }

  @NonNull
  public static ItemBdTemplateStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemBdTemplateStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the row gets no parent layout parameters and is not attached to anything.
    return ViewDataBinding.<ItemBdTemplateStoreBinding>inflateInternal(inflater, R.layout.item_bd_template_store, null, false, component);
  }

  @NonNull
  public static ItemBdTemplateStoreBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemBdTemplateStoreBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the binder which binding type to create, so the cast expects view to
    // come from item_bd_template_store.
    return (ItemBdTemplateStoreBinding)bind(component, view, R.layout.item_bd_template_store);
  }
}
