/*
 * Declares typed handles for the ten views of R.layout.item_bd_configure and its two bindable
 * variables, a BDNewAddChannelInfo item and a BDNewAddChannelListener. The static inflate and bind
 * factories all end in ViewDataBinding.inflateInternal or bind with that layout id.
 * ItemBdConfigureBindingImpl supplies the setters, the click wiring and the rebinds.
 */
package cn.rallevex.scaffold.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.bdcreatestore.BDNewAddChannelListener;
import cn.rallevex.scaffold.entity.BDNewAddChannelInfo;

public abstract class ItemBdConfigureBinding extends ViewDataBinding {
  @NonNull
  public final TextView addTV;

  @NonNull
  public final LinearLayout channelChoiceLL;

  @NonNull
  public final TextView channelChoiceTV;

  @NonNull
  public final RelativeLayout channelConfigureRL;

  @NonNull
  public final TextView channelTV;

  @NonNull
  public final ImageView chooseNextIV;

  @NonNull
  public final ImageView deleteIV;

  @NonNull
  public final EditText endChoiceET;

  @NonNull
  public final TextView endTV;

  @NonNull
  public final ImageView startEndAxisIV;

  /**
   * The item shown by the row; the subclass's setItemData stores it and also observes it for
   * changes.
   */
  @Bindable
  protected BDNewAddChannelInfo mItemData;

  /**
   * Receives the row's clicks. The subclass reads it at tap time, so a listener set after binding
   * is still the one called.
   */
  @Bindable
  protected BDNewAddChannelListener mAddListener;

  /**
   * Each view argument comes from a slot of the subclass's mapped view array; _localFieldCount is
   * how many observable slots it tracks.
   */
  protected ItemBdConfigureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView addTV, LinearLayout channelChoiceLL, TextView channelChoiceTV,
      RelativeLayout channelConfigureRL, TextView channelTV, ImageView chooseNextIV,
      ImageView deleteIV, EditText endChoiceET, TextView endTV, ImageView startEndAxisIV) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addTV = addTV;
    this.channelChoiceLL = channelChoiceLL;
    this.channelChoiceTV = channelChoiceTV;
    this.channelConfigureRL = channelConfigureRL;
    this.channelTV = channelTV;
    this.chooseNextIV = chooseNextIV;
    this.deleteIV = deleteIV;
    this.endChoiceET = endChoiceET;
    this.endTV = endTV;
    this.startEndAxisIV = startEndAxisIV;
  }

  public abstract void setItemData(@Nullable BDNewAddChannelInfo itemData);

  @Nullable
  public BDNewAddChannelInfo getItemData() {
    return mItemData;
  }

  public abstract void setAddListener(@Nullable BDNewAddChannelListener addListener);

  @Nullable
  public BDNewAddChannelListener getAddListener() {
    return mAddListener;
  }

  @NonNull
  public static ItemBdConfigureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default DataBindingComponent registered with DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemBdConfigureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated row is added to root; with false, root only supplies its
    // layout params.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_bd_configure, root, attachToRoot, component);
  }

  @NonNull
  public static ItemBdConfigureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemBdConfigureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the row root gets no layout params until it is added to a
    // container.
    return ViewDataBinding.<ItemBdConfigureBinding>inflateInternal(inflater, R.layout.item_bd_configure, null, false, component);
  }

  public static ItemBdConfigureBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemBdConfigureBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of item_bd_configure, because the result is cast to this type.
    return (ItemBdConfigureBinding)bind(component, view, R.layout.item_bd_configure);
  }
}
