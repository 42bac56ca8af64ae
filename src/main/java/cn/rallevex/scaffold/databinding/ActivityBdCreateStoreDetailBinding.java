/*
 * Exposes the nine views of activity_bd_create_store_detail as public fields, four of them
 * EditTexts, plus the BDCreateStoreDetailVm its expressions read. The factories resolve that
 * layout id through ViewDataBinding.inflateInternal or bind. When no component is given they
 * substitute DataBindingUtil.getDefaultComponent(). The returned instance is a subclass, and that
 * subclass implements setBdDetailVm.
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

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.bdcreatestore.viewmodel.BDCreateStoreDetailVm;

public abstract class ActivityBdCreateStoreDetailBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backIV;

  @NonNull
  public final TextView bdCreateAreaTV;

  @NonNull
  public final TextView bdCreateStoreTypeTV;

  @NonNull
  public final EditText bdPhoneET;

  @NonNull
  public final EditText bdStoreAddressET;

  @NonNull
  public final EditText bdStoreNameET;

  @NonNull
  public final EditText bdStoreNoET;

  @NonNull
  public final TextView nextStepTV;

  @NonNull
  public final TextView titleTV;

  /**
   * This is null until setBdDetailVm runs. getBdDetailVm returns it unchanged, so callers must
   * handle null.
   */
  @Bindable
  protected BDCreateStoreDetailVm mBdDetailVm;

  /**
   * Each view is assigned once here and never replaced. _localFieldCount tells the base class how
   * many observable slots the subclass listens on.
   */
  protected ActivityBdCreateStoreDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView backIV, TextView bdCreateAreaTV,
      TextView bdCreateStoreTypeTV, EditText bdPhoneET, EditText bdStoreAddressET,
      EditText bdStoreNameET, EditText bdStoreNoET, TextView nextStepTV, TextView titleTV) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backIV = backIV;
    this.bdCreateAreaTV = bdCreateAreaTV;
    this.bdCreateStoreTypeTV = bdCreateStoreTypeTV;
    this.bdPhoneET = bdPhoneET;
    this.bdStoreAddressET = bdStoreAddressET;
    this.bdStoreNameET = bdStoreNameET;
    this.bdStoreNoET = bdStoreNoET;
    this.nextStepTV = nextStepTV;
    this.titleTV = titleTV;
  }

  public abstract void setBdDetailVm(@Nullable BDCreateStoreDetailVm bdDetailVm);

  @Nullable
  public BDCreateStoreDetailVm getBdDetailVm() {
    return mBdDetailVm;
  }

  @NonNull
  public static ActivityBdCreateStoreDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This three-argument form is the one to use when inflating into a parent. attachToRoot true
    // adds the root to that parent at once. With false, the parent only supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBdCreateStoreDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityBdCreateStoreDetailBinding>inflateInternal(inflater, R.layout.activity_bd_create_store_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBdCreateStoreDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must attach the root itself, for example with
    // setContentView(getRoot()).
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBdCreateStoreDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityBdCreateStoreDetailBinding>inflateInternal(inflater, R.layout.activity_bd_create_store_detail, null, false, component);
  }

  /**
   * view must be the root of an inflated activity_bd_create_store_detail tree, and the result is
   * cast to this type.
   */
  public static ActivityBdCreateStoreDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBdCreateStoreDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityBdCreateStoreDetailBinding)bind(component, view, R.layout.activity_bd_create_store_detail);
  }
}
