/*
 * Holds typed references to the views of the goods audit correction cell layout and to the three
 * variables bound into it: the product row, the audit view model and the click listener. The
 * setters are abstract, so a subclass decides how a new value reaches the views. The getters only
 * return the stored field. The static inflate methods build the view tree from the layout and
 * return its binding, while bind attaches a binding to a view tree that already exists.
 */
package cn.rallevex.scaffold.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import cn.rallevex.scaffold.manage.GoodsAuditClickListener;
import cn.rallevex.scaffold.manage.entity.AuditCorrectResponse;
import cn.rallevex.scaffold.manage.viewModel.GoodsAuditVm;

/**
 * Each view field is set once in the constructor and never reassigned, so callers can keep these
 * references for the life of the binding.
 */
public abstract class CellGoodsAuditCorrectBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout bottomRl;

  @NonNull
  public final TextView confirmTv;

  @NonNull
  public final TextView goodsNameTv;

  @NonNull
  public final ImageView goodsPicIv;

  @NonNull
  public final TextView rejectReasonTv;

  @NonNull
  public final LinearLayout rootLl;

  @NonNull
  public final TextView statusTv;

  @NonNull
  public final TextView submitTimeTv;

  @NonNull
  public final TextView upcTv;

  /**
   * Bindable fields are protected so a subclass setter can store the new value before asking for a
   * rebind; the getters read them directly and return null until the matching setter has run.
   */
  @Bindable
  protected AuditCorrectResponse.AppProductBean mItem;

  @Bindable
  protected GoodsAuditVm mVm;

  @Bindable
  protected GoodsAuditClickListener mListener;

  /**
   * Arguments follow the field order; the local field count goes to the base class, which sizes
   * its table of observed objects from it.
   */
  protected CellGoodsAuditCorrectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout bottomRl, TextView confirmTv, TextView goodsNameTv, ImageView goodsPicIv,
      TextView rejectReasonTv, LinearLayout rootLl, TextView statusTv, TextView submitTimeTv,
      TextView upcTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomRl = bottomRl;
    this.confirmTv = confirmTv;
    this.goodsNameTv = goodsNameTv;
    this.goodsPicIv = goodsPicIv;
    this.rejectReasonTv = rejectReasonTv;
    this.rootLl = rootLl;
    this.statusTv = statusTv;
    this.submitTimeTv = submitTimeTv;
    this.upcTv = upcTv;
  }

  public abstract void setItem(@Nullable AuditCorrectResponse.AppProductBean item);

  @Nullable
  public AuditCorrectResponse.AppProductBean getItem() {
    return mItem;
  }

  public abstract void setVm(@Nullable GoodsAuditVm vm);

  @Nullable
  public GoodsAuditVm getVm() {
    return mVm;
  }

  public abstract void setListener(@Nullable GoodsAuditClickListener listener);

  @Nullable
  public GoodsAuditClickListener getListener() {
    return mListener;
  }

  /**
   * Delegates to the four-argument overload with the default binding component, so the views
   * inflate under root and are attached to it only when attachToRoot is true.
   */
  @NonNull
  public static CellGoodsAuditCorrectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellGoodsAuditCorrectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CellGoodsAuditCorrectBinding>inflateInternal(inflater, R.layout.cell_goods_audit_correct, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, so layout parameters that need a parent are not
   * applied and the caller must add the root view itself.
   */
  @NonNull
  public static CellGoodsAuditCorrectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellGoodsAuditCorrectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CellGoodsAuditCorrectBinding>inflateInternal(inflater, R.layout.cell_goods_audit_correct, null, false, component);
  }

  /**
   * The view must be the root of an inflated copy of this layout, since the layout id passed along
   * selects which binding the lookup builds.
   */
  public static CellGoodsAuditCorrectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CellGoodsAuditCorrectBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (CellGoodsAuditCorrectBinding)bind(component, view, R.layout.cell_goods_audit_correct);
  }
}
