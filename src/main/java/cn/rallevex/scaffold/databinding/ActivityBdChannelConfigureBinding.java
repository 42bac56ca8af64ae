/*
 * Gives typed access to the activity_bd_channel_configure layout: a back image, a channel
 * RecyclerView, three text views and the BDChannelConfigureVm the layout reads from. Every static
 * factory ends in ViewDataBinding.inflateInternal or bind with that same layout id. The overloads
 * without a component pass DataBindingUtil.getDefaultComponent(). The class is abstract, so what
 * the factories return is a subclass instance, and that subclass is where setChannelConfigVm
 * stores the model and schedules a rebind.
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
import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.bdcreatestore.viewmodel.BDChannelConfigureVm;

public abstract class ActivityBdChannelConfigureBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backIV;

  @NonNull
  public final RecyclerView channelRV;

  @NonNull
  public final TextView nextStepTV;

  @NonNull
  public final TextView noRelationChannelTV;

  @NonNull
  public final TextView titleTV;

  /**
   * The subclass reads this during binding. It stays null until setChannelConfigVm is called, and
   * getChannelConfigVm returns it as it is, null included.
   */
  @Bindable
  protected BDChannelConfigureVm mChannelConfigVm;

  /**
   * The views arrive already located in the inflated tree. _localFieldCount is the number of
   * observable slots the subclass registers listeners in.
   */
  protected ActivityBdChannelConfigureBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView backIV, RecyclerView channelRV, TextView nextStepTV,
      TextView noRelationChannelTV, TextView titleTV) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backIV = backIV;
    this.channelRV = channelRV;
    this.nextStepTV = nextStepTV;
    this.noRelationChannelTV = noRelationChannelTV;
    this.titleTV = titleTV;
  }

  public abstract void setChannelConfigVm(@Nullable BDChannelConfigureVm channelConfigVm);

  @Nullable
  public BDChannelConfigureVm getChannelConfigVm() {
    return mChannelConfigVm;
  }

  @NonNull
  public static ActivityBdChannelConfigureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBdChannelConfigureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityBdChannelConfigureBinding>inflateInternal(inflater, R.layout.activity_bd_channel_configure, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBdChannelConfigureBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, inflation uses a null root and attachToRoot false. The root view therefore
    // gets no layout params from a container, and the caller must add it, for example with
    // setContentView(getRoot()).
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBdChannelConfigureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityBdChannelConfigureBinding>inflateInternal(inflater, R.layout.activity_bd_channel_configure, null, false, component);
  }

  /**
   * view must be the root of an inflated activity_bd_channel_configure tree, and the result is
   * cast to this type.
   */
  public static ActivityBdChannelConfigureBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBdChannelConfigureBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityBdChannelConfigureBinding)bind(component, view, R.layout.activity_bd_channel_configure);
  }
}
