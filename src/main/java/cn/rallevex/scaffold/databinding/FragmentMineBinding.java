/*
 * Holds typed, non-null references to the views of fragment_mine and a bindable MineVm variable,
 * and offers inflate and bind factories that obtain the binding through the data binding library.
 * A concrete subclass passes the found views into the protected constructor and implements
 * setMineVm. getMineVm returns whatever is in mMineVm, which is null until assigned. The views
 * include a Banner, several GrpRightArrow rows, FrameLayout, RelativeLayout and LinearLayout
 * containers, ImageViews, TextViews and one plain View.
 */
package cn.rallevex.scaffold.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import cn.rallevex.scaffold.minepage.viewmodel.MineVm;
import cn.rallevex.scaffold.widget.GrpRightArrow;

import com.youth.banner.Banner;

/**
 * Binding for R.layout.fragment_mine; the concrete subclass supplies the setter and the binding
 * logic.
 */
public abstract class FragmentMineBinding extends ViewDataBinding {
  @NonNull
  public final GrpRightArrow aboutHbLayout;

  @NonNull
  public final RelativeLayout accountManagerFL;

  @NonNull
  public final FrameLayout bannerAdContainer;

  @NonNull
  public final RelativeLayout bannerAdRootLayout;

  @NonNull
  public final RelativeLayout bannerGrpLayout;

  @NonNull
  public final Banner bannerLayout;

  @NonNull
  public final LinearLayout collegeLayout;

  @NonNull
  public final TextView gotoPointSystem;

  @NonNull
  public final GrpRightArrow hbCollegeLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final GrpRightArrow informationRemindLL;

  @NonNull
  public final TextView logOutBtn;

  @NonNull
  public final TextView messageIV;

  @NonNull
  public final ImageView messageTip;

  @NonNull
  public final RelativeLayout msgLayout;

  @NonNull
  public final LinearLayout printSettingLayout;

  @NonNull
  public final TextView scanCodeIV;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View smartKeFuDivider;

  @NonNull
  public final GrpRightArrow smartKeFuLayout;

  @NonNull
  public final LinearLayout stationLayout;

  @NonNull
  public final GrpRightArrow switchStoreLL;

  @NonNull
  public final LinearLayout thirdChannelLayout;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final TextView titleName;

  @NonNull
  public final ImageView topImageView;

  @NonNull
  public final TextView topPickingStoreTv;

  @NonNull
  public final TextView userAccountTv;

  @NonNull
  public final GrpRightArrow viewGrpClerkManage;

  @NonNull
  public final RelativeLayout viewGrpInformationNew;

  @NonNull
  public final GrpRightArrow viewGrpMovingAssistant;

  @NonNull
  public final GrpRightArrow viewGrpMytSet;

  @NonNull
  public final GrpRightArrow viewGrpPickSetting;

  @NonNull
  public final GrpRightArrow viewGrpPrintSetting;

  @NonNull
  public final GrpRightArrow viewGrpStockMsgSet;

  @NonNull
  public final GrpRightArrow viewGrpStoreSetting;

  @NonNull
  public final GrpRightArrow viewGrpWmChannelSet;

  @NonNull
  public final FrameLayout workStateFL;

  @Bindable
  protected MineVm mMineVm;

  /**
   * Parameters follow the fields, sorted by name; the subclass must pass views in exactly this
   * order, because many share a type and a swap would still compile.
   */
  protected FragmentMineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      GrpRightArrow aboutHbLayout,
      RelativeLayout accountManagerFL,
      FrameLayout bannerAdContainer,
      RelativeLayout bannerAdRootLayout,
      RelativeLayout bannerGrpLayout,
      Banner bannerLayout,
      LinearLayout collegeLayout,
      TextView gotoPointSystem,
      GrpRightArrow hbCollegeLayout,
      ImageView imageView,
      GrpRightArrow informationRemindLL,
      TextView logOutBtn,
      TextView messageIV,
      ImageView messageTip,
      RelativeLayout msgLayout,
      LinearLayout printSettingLayout,
      TextView scanCodeIV,
      View smartKeFuDivider,
      GrpRightArrow smartKeFuLayout,
      LinearLayout stationLayout,
      GrpRightArrow switchStoreLL,
      LinearLayout thirdChannelLayout,
      LinearLayout titleLayout,
      TextView titleName,
      ImageView topImageView,
      TextView topPickingStoreTv,
      TextView userAccountTv,
      GrpRightArrow viewGrpClerkManage,
      RelativeLayout viewGrpInformationNew,
      GrpRightArrow viewGrpMovingAssistant,
      GrpRightArrow viewGrpMytSet,
      GrpRightArrow viewGrpPickSetting,
      GrpRightArrow viewGrpPrintSetting,
      GrpRightArrow viewGrpStockMsgSet,
      GrpRightArrow viewGrpStoreSetting,
      GrpRightArrow viewGrpWmChannelSet,
      FrameLayout workStateFL) {
    // _localFieldCount is the number of observable slots the concrete binding watches, passed
    // through unchanged.
    super(_bindingComponent, _root, _localFieldCount);
    this.aboutHbLayout = aboutHbLayout;
    this.accountManagerFL = accountManagerFL;
    this.bannerAdContainer = bannerAdContainer;
    this.bannerAdRootLayout = bannerAdRootLayout;
    this.bannerGrpLayout = bannerGrpLayout;
    this.bannerLayout = bannerLayout;
    this.collegeLayout = collegeLayout;
    this.gotoPointSystem = gotoPointSystem;
    this.hbCollegeLayout = hbCollegeLayout;
    this.imageView = imageView;
    this.informationRemindLL = informationRemindLL;
    this.logOutBtn = logOutBtn;
    this.messageIV = messageIV;
    this.messageTip = messageTip;
    this.msgLayout = msgLayout;
    this.printSettingLayout = printSettingLayout;
    this.scanCodeIV = scanCodeIV;
    this.smartKeFuDivider = smartKeFuDivider;
    this.smartKeFuLayout = smartKeFuLayout;
    this.stationLayout = stationLayout;
    this.switchStoreLL = switchStoreLL;
    this.thirdChannelLayout = thirdChannelLayout;
    this.titleLayout = titleLayout;
    this.titleName = titleName;
    this.topImageView = topImageView;
    this.topPickingStoreTv = topPickingStoreTv;
    this.userAccountTv = userAccountTv;
    this.viewGrpClerkManage = viewGrpClerkManage;
    this.viewGrpInformationNew = viewGrpInformationNew;
    this.viewGrpMovingAssistant = viewGrpMovingAssistant;
    this.viewGrpMytSet = viewGrpMytSet;
    this.viewGrpPickSetting = viewGrpPickSetting;
    this.viewGrpPrintSetting = viewGrpPrintSetting;
    this.viewGrpStockMsgSet = viewGrpStockMsgSet;
    this.viewGrpStoreSetting = viewGrpStoreSetting;
    this.viewGrpWmChannelSet = viewGrpWmChannelSet;
    this.workStateFL = workStateFL;
  }

  /**
   * The concrete binding implements this; null is accepted.
   */
  public abstract void setMineVm(@Nullable MineVm mineVm);

  @Nullable
  public MineVm getMineVm() {
    // Null until a view model has been assigned.
    return mMineVm;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the app-wide default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal is generic, so the fragment_mine binding it creates comes back as this type
    // without a cast.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_mine, root, attachToRoot, component);
  }

  public static FragmentMineBinding bind(@NonNull View view) {
    // Delegates to the two-argument overload with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMineBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up or creates the binding for a view already inflated from fragment_mine.
    return (FragmentMineBinding)bind(component, view, R.layout.fragment_mine);
  }
}
