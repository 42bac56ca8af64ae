/*
 * Exposes the three views of activity_bd_store_list: bdCreateStoreTV, the PtrClassicFrameLayout
 * bdPtrFrameLayout and the bdStoreRV list. It also holds the BDStoreListVm the layout reads. The
 * inflate and bind factories resolve that layout id through ViewDataBinding, and when no component
 * is given they fall back to DataBindingUtil.getDefaultComponent(). The abstract setBdStoreVm is
 * implemented by the subclass instance they return.
 */
package cn.rallevex.scaffold.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.bdcreatestore.viewmodel.BDStoreListVm;

import com.chanven.lib.cptr.PtrClassicFrameLayout;

public abstract class ActivityBdStoreListBinding extends ViewDataBinding {
  @NonNull
  public final TextView bdCreateStoreTV;

  @NonNull
  public final PtrClassicFrameLayout bdPtrFrameLayout;

  @NonNull
  public final RecyclerView bdStoreRV;

  /**
   * This is null until setBdStoreVm runs. getBdStoreVm returns it unchanged, so callers must
   * handle null.
   */
  @Bindable
  protected BDStoreListVm mBdStoreVm;

  /**
   * The views are final and set once. _localFieldCount tells the base class how many observable
   * listener slots the subclass uses.
   */
  protected ActivityBdStoreListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView bdCreateStoreTV, PtrClassicFrameLayout bdPtrFrameLayout, RecyclerView bdStoreRV) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bdCreateStoreTV = bdCreateStoreTV;
    this.bdPtrFrameLayout = bdPtrFrameLayout;
    this.bdStoreRV = bdStoreRV;
  }

  public abstract void setBdStoreVm(@Nullable BDStoreListVm bdStoreVm);

  @Nullable
  public BDStoreListVm getBdStoreVm() {
    return mBdStoreVm;
  }

  @NonNull
  public static ActivityBdStoreListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the root is added to the given parent at once. With false, the
    // parent only supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBdStoreListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityBdStoreListBinding>inflateInternal(inflater, R.layout.activity_bd_store_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBdStoreListBinding inflate(@NonNull LayoutInflater inflater) {
    // There is no parent and no attach, so the root has no parent layout params until the caller
    // adds it somewhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBdStoreListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityBdStoreListBinding>inflateInternal(inflater, R.layout.activity_bd_store_list, null, false, component);
  }

  public static ActivityBdStoreListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBdStoreListBinding bind(@NonNull View view, @Nullable Object component) {
    // component is passed straight through to ViewDataBinding.bind with the layout id, so view
    // must be the root of that layout.
    return (ActivityBdStoreListBinding)bind(component, view, R.layout.activity_bd_store_list);
  }
}
