/*
 * Pushes six ObservableField values of BDCreateStoreDetailVm into the form's views, one way only;
 * nothing here reads edits back from the EditTexts. Each field owns a listener slot, 0 to 5, and a
 * dirty bit, 0x1 to 0x20. Setting the model raises 0x40, and invalidateAll sets 0x80.
 * executeBindings takes the bits under the lock. For each view whose own bit, 0x40 or 0x80 is set,
 * it re-reads the field, re-registers its slot and calls TextViewBindingAdapter.setText. storeType
 * adds a null branch through the local bits 0x100 and 0x200, so its view shows either
 * stationTypeStr or null.
 */
package cn.rallevex.scaffold.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.rallevex.scaffold.R;

public class ActivityBdCreateStoreDetailBindingImpl extends ActivityBdCreateStoreDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the three views without expressions are looked up by id, at slots 7 to 9. Slot 0 is
        // the root, and slots 1 to 6 are the bound views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.backIV, 7);
        sViewsWithIds.put(R.id.titleTV, 8);
        sViewsWithIds.put(R.id.nextStepTV, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public ActivityBdCreateStoreDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityBdCreateStoreDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Six observable slots are reserved, one per ObservableField. The array indices map to the
        // parameters as 7 backIV, 4 bdCreateAreaTV, 3 bdCreateStoreTypeTV, 6 bdPhoneET, 5
        // bdStoreAddressET, 1 bdStoreNameET, 2 bdStoreNoET, 9 nextStepTV and 8 titleTV. A cast
        // fails if a slot holds a view of another type.
        super(bindingComponent, root, 6
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[5]
            , (android.widget.EditText) bindings[1]
            , (android.widget.EditText) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            );
        this.bdCreateAreaTV.setTag(null);
        this.bdCreateStoreTypeTV.setTag(null);
        this.bdPhoneET.setTag(null);
        this.bdStoreAddressET.setTag(null);
        this.bdStoreNameET.setTag(null);
        this.bdStoreNoET.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // The first bind reads every field even when no model is set, so each bound view starts
        // from a null value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 lies inside every mask in executeBindings, so this one bit reruns all six
                // reads.
                mDirtyFlags = 0x80L;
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the id that setBdDetailVm also passes to notifyPropertyChanged is taken. Anything
        // else returns false without touching the model.
        if (3 == variableId) {
            setBdDetailVm((cn.rallevex.scaffold.bdcreatestore.viewmodel.BDCreateStoreDetailVm) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setBdDetailVm(@Nullable cn.rallevex.scaffold.bdcreatestore.viewmodel.BDCreateStoreDetailVm BdDetailVm) {
        this.mBdDetailVm = BdDetailVm;
        synchronized(this) {
            // 0x40 is part of each per-field mask. Swapping the model therefore re-reads all six
            // fields and moves every listener slot to the new model's fields.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration in executeBindings. Any id outside
        // 0 to 5 returns false, meaning no rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeBdDetailVmStoreName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeBdDetailVmStoreAddress((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeBdDetailVmStoreArea((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeBdDetailVmStoreType((androidx.databinding.ObservableField<cn.rallevex.scaffold.entity.BDStoreTypeResult.BDStoreType>) object, fieldId);
            case 4 :
                return onChangeBdDetailVmStoreNo((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeBdDetailVmStorePhone((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    // in the handlers below, field id 0 means "all properties"
    private boolean onChangeBdDetailVmStoreName(androidx.databinding.ObservableField<java.lang.String> BdDetailVmStoreName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Marks only storeName stale. The rebind then touches bdStoreNameET alone,
                    // unless 0x40 or 0x80 is also set.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBdDetailVmStoreAddress(androidx.databinding.ObservableField<java.lang.String> BdDetailVmStoreAddress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBdDetailVmStoreArea(androidx.databinding.ObservableField<java.lang.String> BdDetailVmStoreArea, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBdDetailVmStoreType(androidx.databinding.ObservableField<cn.rallevex.scaffold.entity.BDStoreTypeResult.BDStoreType> BdDetailVmStoreType, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // For example, storeType.set(x) comes in as slot 3, so 0x8 is set here. The
                    // next pass sees that 0x8 & 0xc8 is not 0 and refreshes only
                    // bdCreateStoreTypeTV.
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBdDetailVmStoreNo(androidx.databinding.ObservableField<java.lang.String> BdDetailVmStoreNo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBdDetailVmStorePhone(androidx.databinding.ObservableField<java.lang.String> BdDetailVmStorePhone, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String bdDetailVmStoreTypeTypeStrJavaLangStringBdDetailVmStoreTypeTypeStr = null;
        synchronized(this) {
            // The bits are taken and cleared in one locked step, so bits set by a field change
            // during this pass wait for the next one. 0x100 and 0x200 are added only to this local
            // copy.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String bdDetailVmStoreNoGet = null;
        java.lang.String bdDetailVmStoreAddressGet = null;
        androidx.databinding.ObservableField<java.lang.String> bdDetailVmStoreNo = null;
        java.lang.String bdDetailVmStorePhoneGet = null;
        java.lang.String javaLangStringBdDetailVmStoreType = null;
        androidx.databinding.ObservableField<java.lang.String> bdDetailVmStorePhone = null;
        cn.rallevex.scaffold.bdcreatestore.viewmodel.BDCreateStoreDetailVm bdDetailVm = mBdDetailVm;
        androidx.databinding.ObservableField<java.lang.String> bdDetailVmStoreArea = null;
        androidx.databinding.ObservableField<java.lang.String> bdDetailVmStoreAddress = null;
        cn.rallevex.scaffold.entity.BDStoreTypeResult.BDStoreType bdDetailVmStoreTypeGet = null;
        java.lang.String bdDetailVmStoreNameGet = null;
        androidx.databinding.ObservableField<java.lang.String> bdDetailVmStoreName = null;
        java.lang.String bdDetailVmStoreAreaGet = null;
        boolean bdDetailVmStoreTypeGetNull = false;
        androidx.databinding.ObservableField<cn.rallevex.scaffold.entity.BDStoreTypeResult.BDStoreType> bdDetailVmStoreType = null;

        // 0xff covers all eight stored bits. If none is set, no field is read, and the later 0x100
        // and 0x200 checks cannot pass either.
        if ((dirtyFlags & 0xffL) != 0) {


            // The mask 0xc1 is 0x80 | 0x40 | 0x1, so this reruns on invalidate, on a new model, or
            // on a storeName change.
            if ((dirtyFlags & 0xc1L) != 0) {

                    if (bdDetailVm != null) {
                        // read bdDetailVm.storeName
                        bdDetailVmStoreName = bdDetailVm.storeName;
                    }
                    // Re-points slot 0 at the current storeName field. When the model or the field
                    // is absent, null drops the old listener.
                    updateRegistration(0, bdDetailVmStoreName);


                    // A missing field leaves the text null rather than throwing.
                    if (bdDetailVmStoreName != null) {
                        // read bdDetailVm.storeName.get()
                        bdDetailVmStoreNameGet = bdDetailVmStoreName.get();
                    }
            }
            // The mask 0xc2 works the same way for storeAddress, which feeds bdStoreAddressET.
            if ((dirtyFlags & 0xc2L) != 0) {

                    if (bdDetailVm != null) {
                        // read bdDetailVm.storeAddress
                        bdDetailVmStoreAddress = bdDetailVm.storeAddress;
                    }
                    updateRegistration(1, bdDetailVmStoreAddress);


                    if (bdDetailVmStoreAddress != null) {
                        // read bdDetailVm.storeAddress.get()
                        bdDetailVmStoreAddressGet = bdDetailVmStoreAddress.get();
                    }
            }
            // The mask 0xc4 covers storeArea, which is shown in bdCreateAreaTV, a TextView rather
            // than an EditText.
            if ((dirtyFlags & 0xc4L) != 0) {

                    if (bdDetailVm != null) {
                        // read bdDetailVm.storeArea
                        bdDetailVmStoreArea = bdDetailVm.storeArea;
                    }
                    updateRegistration(2, bdDetailVmStoreArea);


                    if (bdDetailVmStoreArea != null) {
                        // read bdDetailVm.storeArea.get()
                        bdDetailVmStoreAreaGet = bdDetailVmStoreArea.get();
                    }
            }
            if ((dirtyFlags & 0xc8L) != 0) {

                    if (bdDetailVm != null) {
                        // read bdDetailVm.storeType
                        bdDetailVmStoreType = bdDetailVm.storeType;
                    }
                    updateRegistration(3, bdDetailVmStoreType);


                    if (bdDetailVmStoreType != null) {
                        // read bdDetailVm.storeType.get()
                        bdDetailVmStoreTypeGet = bdDetailVmStoreType.get();
                    }


                    // read (BdDetailVm.storeType.get()) == (null)
                    bdDetailVmStoreTypeGetNull = (bdDetailVmStoreTypeGet) == (null);
                // Exactly one of 0x100 or 0x200 is added. For example, a null model leaves the
                // value null, which selects 0x200.
                if((dirtyFlags & 0xc8L) != 0) {
                    if(bdDetailVmStoreTypeGetNull) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
            }
            // The mask 0xd0 is 0x80 | 0x40 | 0x10, for storeNo.
            if ((dirtyFlags & 0xd0L) != 0) {

                    if (bdDetailVm != null) {
                        // read bdDetailVm.storeNo
                        bdDetailVmStoreNo = bdDetailVm.storeNo;
                    }
                    updateRegistration(4, bdDetailVmStoreNo);


                    if (bdDetailVmStoreNo != null) {
                        // read bdDetailVm.storeNo.get()
                        bdDetailVmStoreNoGet = bdDetailVmStoreNo.get();
                    }
            }
            // The mask 0xe0 is 0x80 | 0x40 | 0x20, for storePhone.
            if ((dirtyFlags & 0xe0L) != 0) {

                    if (bdDetailVm != null) {
                        // read bdDetailVm.storePhone
                        bdDetailVmStorePhone = bdDetailVm.storePhone;
                    }
                    updateRegistration(5, bdDetailVmStorePhone);


                    if (bdDetailVmStorePhone != null) {
                        // read bdDetailVm.storePhone.get()
                        bdDetailVmStorePhoneGet = bdDetailVmStorePhone.get();
                    }
            }
        }
        // With a null storeType value, the type view is cleared.
        if ((dirtyFlags & 0x200L) != 0) {
                // read null
                javaLangStringBdDetailVmStoreType = null;
        }
        // With a non-null value, the view shows its stationTypeStr, which may itself be null.
        if ((dirtyFlags & 0x100L) != 0) {



                if (bdDetailVmStoreTypeGet != null) {
                    // read BdDetailVm.storeType.get().stationTypeStr
                    bdDetailVmStoreTypeTypeStrJavaLangStringBdDetailVmStoreTypeTypeStr = bdDetailVmStoreTypeGet.stationTypeStr;
                }

                javaLangStringBdDetailVmStoreType = bdDetailVmStoreTypeTypeStrJavaLangStringBdDetailVmStoreTypeTypeStr;
        }

        // This uses the storeType mask rather than 0x100 or 0x200. The text is set whenever
        // storeType was re-read, with whichever value the branches above chose.
        if ((dirtyFlags & 0xc8L) != 0) {

            // TextViewBindingAdapter.setText skips the call when the new text equals the current
            // one, so a rebind leaves an unchanged view's cursor where it is.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bdCreateStoreTypeTV, javaLangStringBdDetailVmStoreType);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bdCreateAreaTV, bdDetailVmStoreAreaGet);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            // These EditTexts only receive model values. Text the user types stays in the view
            // until a later model change overwrites it.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bdPhoneET, bdDetailVmStorePhoneGet);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bdStoreAddressET, bdDetailVmStoreAddressGet);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bdStoreNameET, bdDetailVmStoreNameGet);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bdStoreNoET, bdDetailVmStoreNoGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bdDetailVm.storeName
        flag 1 (0x2L): bdDetailVm.storeAddress
        flag 2 (0x4L): bdDetailVm.storeArea
        flag 3 (0x8L): bdDetailVm.storeType
        flag 4 (0x10L): bdDetailVm.storeNo
        flag 5 (0x20L): bdDetailVm.storePhone
        flag 6 (0x40L): bdDetailVm
        flag 7 (0x80L): invalidate all
        flag 8 (0x100L): bdDetailVm.storeType.get() != null
        flag 9 (0x200L): bdDetailVm.storeType.get() == null
    flag mapping end*/
}
