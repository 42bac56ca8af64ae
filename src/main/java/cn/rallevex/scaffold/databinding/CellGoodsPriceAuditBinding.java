/*
 * Holds typed references to the views of the goods price audit cell layout, including separate
 * title and value texts for the price before and after, and stores three bindable variables: the
 * price audit product row, its view model and a click listener. The setters are abstract, so a
 * subclass decides how new values reach the views. The getters return the stored fields and stay
 * null until set. The static inflate methods build the view tree from the layout and return its
 * binding, while bind attaches one to a view tree that already exists.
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
import cn.rallevex.scaffold.manage.GoodsPriceAuditClickListener;
import cn.rallevex.scaffold.manage.entity.GoodsPriceAuditResponse;
import cn.rallevex.scaffold.manage.viewModel.GoodsPriceAuditVm;

/**
 * Each view field is final and assigned once in the constructor, so its reference stays valid for
 * the life of the binding.
 */
public abstract class CellGoodsPriceAuditBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout bottomRL;

  @NonNull
  public final TextView confirmTV;

  @NonNull
  public final TextView goodsNameTV;

  @NonNull
  public final ImageView goodsPicIV;

  @NonNull
  public final TextView priceAfterTV;

  @NonNull
  public final TextView priceAfterTitleTV;

  @NonNull
  public final TextView priceBeforeTV;

  @NonNull
  public final TextView priceBeforeTitleTV;

  @NonNull
  public final LinearLayout rootLL;

  @NonNull
  public final TextView statusTV;

  @NonNull
  public final TextView submitTimeTV;

  @NonNull
  public final TextView upcTV;

  /**
   * Protected so a subclass setter can store the new value before it asks for a rebind.
   */
  @Bindable
  protected GoodsPriceAuditResponse.PriceAuditProductBean mItem;

  @Bindable
  protected GoodsPriceAuditVm mVm;

  @Bindable
  protected GoodsPriceAuditClickListener mListener;

  /**
   * Each view argument lands in the field of the same name; the local field count goes to the base
   * class, which sizes its table of observed objects from it.
   */
  protected CellGoodsPriceAuditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout bottomRL, TextView confirmTV, TextView goodsNameTV, ImageView goodsPicIV,
      TextView priceAfterTV, TextView priceAfterTitleTV, TextView priceBeforeTV,
      TextView priceBeforeTitleTV, LinearLayout rootLL, TextView statusTV, TextView submitTimeTV,
      TextView upcTV) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomRL = bottomRL;
    this.confirmTV = confirmTV;
    this.goodsNameTV = goodsNameTV;
    this.goodsPicIV = goodsPicIV;
    this.priceAfterTV = priceAfterTV;
    this.priceAfterTitleTV = priceAfterTitleTV;
    this.priceBeforeTV = priceBeforeTV;
    this.priceBeforeTitleTV = priceBeforeTitleTV;
    this.rootLL = rootLL;
    this.statusTV = statusTV;
    this.submitTimeTV = submitTimeTV;
    this.upcTV = upcTV;
  }

  public abstract void setItem(@Nullable GoodsPriceAuditResponse.PriceAuditProductBean item);

  @Nullable
  public GoodsPriceAuditResponse.PriceAuditProductBean getItem() {
    return mItem;
  }

  public abstract void setVm(@Nullable GoodsPriceAuditVm vm);

  @Nullable
  public GoodsPriceAuditVm getVm() {
    return mVm;
  }

  public abstract void setListener(@Nullable GoodsPriceAuditClickListener listener);

  @Nullable
  public GoodsPriceAuditClickListener getListener() {
    return mListener;
  }

  /**
   * Uses the default binding component; the views join root only when attachToRoot is true.
   */
  @NonNull
  public static CellGoodsPriceAuditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passing null as root inflates the views without parent layout parameters.
   */
  @NonNull
  @Deprecated
  public static CellGoodsPriceAuditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CellGoodsPriceAuditBinding>inflateInternal(inflater, R.layout.cell_goods_price_audit, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so layout parameters that depend on one are not applied and the
   * caller must attach the root view itself.
   */
  @NonNull
  public static CellGoodsPriceAuditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellGoodsPriceAuditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CellGoodsPriceAuditBinding>inflateInternal(inflater, R.layout.cell_goods_price_audit, null, false, component);
  }

  /**
   * The view must be the root of an inflated copy of this layout, since the layout id passed along
   * selects which binding is created.
   */
  public static CellGoodsPriceAuditBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CellGoodsPriceAuditBinding bind(@NonNull View view, @Nullable Object component) {
    return (CellGoodsPriceAuditBinding)bind(component, view, R.layout.cell_goods_price_audit);
  }
}
