/*
 * Binds a template-store row to its item: the name text view shows the item's stationName, and the
 * select-status image is only captured as a view reference. Setting the item, or a change the
 * observed item reports, sets dirty bit 0x1 and requests a rebind; invalidateAll sets 0x4.
 * executeBindings takes and clears the flags under the lock and rewrites the name whenever either
 * bit is set. The view model is stored, but no binding step reads it.
 */
package cn.rallevex.scaffold.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.bdcreatestore.viewmodel.BDTemplateStoreVm;
import cn.rallevex.scaffold.entity.BDTemplateStoreResult;

public class ItemBdTemplateStoreBindingImpl extends ItemBdTemplateStoreBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // The status image has an id but no binding expression, so it is found by id and placed in
    // slot 2 of the bindings array.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.templateStoreSelectStatusIV, 2);
  }

  // views
  @NonNull
  private final LinearLayout mboundView0;

  public ItemBdTemplateStoreBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Three slots: 0 is the root LinearLayout, 1 the name text view and 2 the status image.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ItemBdTemplateStoreBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 1
        , (TextView) bindings[1]
        , (ImageView) bindings[2]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Only the root and the name view carry binding tags to clear; the status image was located by
    // its id.
    this.templateStoreNameTV.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x4 falls inside the 0x5 mask tested in executeBindings, so a full refresh always rewrites
      // the name.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // 22 and 21 match the ids handled by the two setters; any other id returns false.
    if (22 == variableId) {
      setTemplateVm((BDTemplateStoreVm) variable);
    } else if (21 == variableId) {
      setTemplateStoreItem((BDTemplateStoreResult.BDTemplateStoreInfo) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setTemplateVm(@Nullable BDTemplateStoreVm TemplateVm) {
    // Only stored here: no dirty bit is set, no rebind is requested, and executeBindings does not
    // read it.
    this.mTemplateVm = TemplateVm;
  }

  @Override
  public void setTemplateStoreItem(@Nullable BDTemplateStoreResult.BDTemplateStoreInfo TemplateStoreItem) {
    // Observing the item as local field 0 routes its change notifications to onFieldChange.
    updateRegistration(0, TemplateStoreItem);
    this.mTemplateStoreItem = TemplateStoreItem;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(21);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeTemplateStoreItem((BDTemplateStoreResult.BDTemplateStoreInfo) object, fieldId);
    }
    return false;
  }

  private boolean onChangeTemplateStoreItem(BDTemplateStoreResult.BDTemplateStoreInfo TemplateStoreItem, int fieldId) {
    // Only fieldId 0 schedules a rebind; changes reported for other property ids return false.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taking and clearing the flags together means bits set while binding runs wait for the next
      // pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String templateStoreItemStationName = null;
    BDTemplateStoreResult.BDTemplateStoreInfo templateStoreItem = mTemplateStoreItem;

    // For example, after only setTemplateStoreItem the flags are 0x1, and 0x1 & 0x5 is nonzero, so
    // stationName is read; a null item leaves the name null.
    if ((dirtyFlags & 0x5L) != 0) {


      if (templateStoreItem != null) {
        // read templateStoreItem.stationName
        templateStoreItemStationName = templateStoreItem.stationName;
      }
    }
    if ((dirtyFlags & 0x5L) != 0) {

      TextViewBindingAdapter.setText(this.templateStoreNameTV, templateStoreItemStationName);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
