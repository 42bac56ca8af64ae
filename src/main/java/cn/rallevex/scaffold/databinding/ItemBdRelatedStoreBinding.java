/*
 * Declares the bindable variables for R.layout.item_bd_related_store: a
 * BDRelatedStoreResponse.RelatedStoreList item and a BDRelatedStoreListener. It exposes no typed
 * view fields, so the only view handle it gives is getRoot(). The setters are abstract, and the
 * static inflate and bind factories resolve to ViewDataBinding.inflateInternal or bind with that
 * layout id.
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
import cn.rallevex.scaffold.bdcreatestore.BDRelatedStoreListener;
import cn.rallevex.scaffold.entity.BDRelatedStoreResponse;

public abstract class ItemBdRelatedStoreBinding extends ViewDataBinding {
  /**
   * Null until set; getRelatedStoreItem returns this field as is.
   */
  @Bindable
  protected BDRelatedStoreResponse.RelatedStoreList mRelatedStoreItem;

  /**
   * Null until set; getListener returns this field as is.
   */
  @Bindable
  protected BDRelatedStoreListener mListener;

  /**
   * Takes only the local field count, since the layout exposes no named views.
   */
  protected ItemBdRelatedStoreBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setRelatedStoreItem(@Nullable BDRelatedStoreResponse.RelatedStoreList relatedStoreItem);

  @Nullable
  public BDRelatedStoreResponse.RelatedStoreList getRelatedStoreItem() {
    return mRelatedStoreItem;
  }

  public abstract void setListener(@Nullable BDRelatedStoreListener listener);

  @Nullable
  public BDRelatedStoreListener getListener() {
    return mListener;
  }

  @NonNull
  public static ItemBdRelatedStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default DataBindingComponent registered with DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemBdRelatedStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout params.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_bd_related_store, root, attachToRoot, component);
  }

  @NonNull
  public static ItemBdRelatedStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemBdRelatedStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root has no layout params until it is placed in a
    // container.
    return ViewDataBinding.<ItemBdRelatedStoreBinding>inflateInternal(inflater, R.layout.item_bd_related_store, null, false, component);
  }

  public static ItemBdRelatedStoreBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemBdRelatedStoreBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of item_bd_related_store, because the result is cast to this type.
    return (ItemBdRelatedStoreBinding)bind(component, view, R.layout.item_bd_related_store);
  }
}
