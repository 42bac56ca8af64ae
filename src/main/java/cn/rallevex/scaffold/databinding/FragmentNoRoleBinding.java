/*
 * Declares the typed view handles and the inflate and bind entry points for
 * R.layout.fragment_no_role, which shows an image, a content text and a course text driven by a
 * NoRoleVm. Every static factory ends in ViewDataBinding.inflateInternal or bind with that layout
 * id. FragmentNoRoleBindingImpl supplies setNoRoleVm and the view updates.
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
import cn.rallevex.scaffold.homepage.viewmodel.NoRoleVm;

public abstract class FragmentNoRoleBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgNorole;

  @NonNull
  public final TextView txtContent;

  @NonNull
  public final TextView txtToCourse;

  /**
   * Null until set; getNoRoleVm returns this field as is, and the subclass's setNoRoleVm writes it
   * before scheduling a rebind.
   */
  @Bindable
  protected NoRoleVm mNoRoleVm;

  /**
   * _localFieldCount is the number of observable slots the subclass tracks; the three views come
   * from the subclass's mapped view array.
   */
  protected FragmentNoRoleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgNorole, TextView txtContent, TextView txtToCourse) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgNorole = imgNorole;
    this.txtContent = txtContent;
    this.txtToCourse = txtToCourse;
  }

  public abstract void setNoRoleVm(@Nullable NoRoleVm noRoleVm);

  @Nullable
  public NoRoleVm getNoRoleVm() {
    return mNoRoleVm;
  }

  @NonNull
  public static FragmentNoRoleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default DataBindingComponent registered with DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNoRoleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_no_role, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentNoRoleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNoRoleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the root gets no layout params from a
    // container.
    return ViewDataBinding.<FragmentNoRoleBinding>inflateInternal(inflater, R.layout.fragment_no_role, null, false, component);
  }

  public static FragmentNoRoleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNoRoleBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view, which must be the root of fragment_no_role because the
    // result is cast to this type.
    return (FragmentNoRoleBinding)bind(component, view, R.layout.fragment_no_role);
  }
}
