/*
 * Keeps the trusteeship-configure views in step with the view model. Three observable strings fill
 * the store-name text and the two points edit fields, and an observable list fills the
 * platform-points RecyclerView. Each observable has a local field id (0 to 3) and a dirty bit (0x1
 * to 0x8); replacing the model sets 0x10 and invalidateAll sets 0x20. executeBindings snapshots
 * and clears the bits. For each observable whose mask matches, it rereads the value, moves the
 * listener and updates only that view, so one field's change leaves the other views untouched.
 */
package cn.rallevex.scaffold.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.rallevex.scaffold.BindDataUtils;
import cn.rallevex.scaffold.R;

public class ActivityBdTrusteeshipConfigureBindingImpl extends cn.rallevex.scaffold.databinding.ActivityBdTrusteeshipConfigureBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 5 to 8 hold the views with no expression. The bound views are found by binding tag
        // in slots 1 to 4: store-name text, service points, insurance points and the RecyclerView.
        // The root is slot 0.
        sViewsWithIds.put(R.id.backIV, 5);
        sViewsWithIds.put(R.id.titleTV, 6);
        sViewsWithIds.put(R.id.nextStepTV, 7);
        sViewsWithIds.put(R.id.bdRelationTemplateNextIV, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLinearLayout;

    public ActivityBdTrusteeshipConfigureBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityBdTrusteeshipConfigureBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 gives one observable slot per local field id, 0 to 3, which onFieldChange switches
        // on.
        super(bindingComponent, root, 4
            , (android.widget.ImageView) bindings[5]
            , (android.widget.EditText) bindings[3]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[1]
            , (android.widget.EditText) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[6]
            );
        // Clears the binding tags on the root and the four bound views. setRootTag then lets this
        // binding be found from root.
        this.bdInsurancePointsET.setTag(null);
        this.bdRelationTemplateStoreTV.setTag(null);
        this.bdServicePointsET.setTag(null);
        this.rootLinearLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLinearLayout.setTag(null);
        this.platformPointsRV.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is in every mask executeBindings tests (0x31, 0x32, 0x34, 0x38), so a full
                // refresh rereads all four observables.
                mDirtyFlags = 0x20L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 7, the id setConfigureVm also announces, is accepted. Other ids return false and
        // change nothing.
        if (7 == variableId) {
            setConfigureVm((cn.rallevex.scaffold.bdcreatestore.viewmodel.BDTrusteeshipConfigureVm) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setConfigureVm(@Nullable cn.rallevex.scaffold.bdcreatestore.viewmodel.BDTrusteeshipConfigureVm ConfigureVm) {
        this.mConfigureVm = ConfigureVm;
        synchronized(this) {
            // 0x10 is also in every per-view mask, so a new model, or null, makes all four views
            // reread from it.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field id is the slot passed to updateRegistration in executeBindings. An
        // unknown id returns false and requests no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeConfigureVmSelectedStoreName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeConfigureVmInsuranceDeductPoint((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeConfigureVmItems((androidx.databinding.ObservableList<cn.rallevex.scaffold.entity.BDNewAddChannelInfo>) object, fieldId);
            case 3 :
                return onChangeConfigureVmServiceDeductPoint((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeConfigureVmSelectedStoreName(androidx.databinding.ObservableField<java.lang.String> ConfigureVmSelectedStoreName, int fieldId) {
        // Only field id 0 counts, and returning true makes the base class request a rebind. The
        // three handlers below follow the same pattern, each with its own bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeConfigureVmInsuranceDeductPoint(androidx.databinding.ObservableField<java.lang.String> ConfigureVmInsuranceDeductPoint, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeConfigureVmItems(androidx.databinding.ObservableList<cn.rallevex.scaffold.entity.BDNewAddChannelInfo> ConfigureVmItems, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeConfigureVmServiceDeductPoint(androidx.databinding.ObservableField<java.lang.String> ConfigureVmServiceDeductPoint, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a change that arrives while the views are updated
        // raises new bits for a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String configureVmSelectedStoreNameGet = null;
        cn.rallevex.scaffold.bdcreatestore.viewmodel.BDTrusteeshipConfigureVm configureVm = mConfigureVm;
        java.lang.String configureVmInsuranceDeductPointGet = null;
        java.lang.String configureVmServiceDeductPointGet = null;
        androidx.databinding.ObservableList<cn.rallevex.scaffold.entity.BDNewAddChannelInfo> configureVmItems = null;
        androidx.databinding.ObservableField<java.lang.String> configureVmSelectedStoreName = null;
        androidx.databinding.ObservableField<java.lang.String> configureVmInsuranceDeductPoint = null;
        androidx.databinding.ObservableField<java.lang.String> configureVmServiceDeductPoint = null;

        // 0x3f is the union of all six bits, so any pending change enters the read phase.
        if ((dirtyFlags & 0x3fL) != 0) {

            // 0x31 is the name's own bit 0x1 plus the model bit 0x10 and the full-refresh bit
            // 0x20. The masks below follow the same shape.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (configureVm != null) {
                        // read ConfigureVm.selectedStoreName
                        configureVmSelectedStoreName = configureVm.selectedStoreName;
                    }
                    // Registering null when the model is missing removes the listener from the
                    // previous field, so that field no longer causes rebinds.
                    updateRegistration(0, configureVmSelectedStoreName);


                    if (configureVmSelectedStoreName != null) {
                        // read ConfigureVm.selectedStoreName.get()
                        configureVmSelectedStoreNameGet = configureVmSelectedStoreName.get();
                    }
            }

            if ((dirtyFlags & 0x32L) != 0) {

                    if (configureVm != null) {
                        // read ConfigureVm.insuranceDeductPoint
                        configureVmInsuranceDeductPoint = configureVm.insuranceDeductPoint;
                    }
                    updateRegistration(1, configureVmInsuranceDeductPoint);


                    if (configureVmInsuranceDeductPoint != null) {
                        // read ConfigureVm.insuranceDeductPoint.get()
                        configureVmInsuranceDeductPointGet = configureVmInsuranceDeductPoint.get();
                    }
            }

            // Unlike the strings, the list has no get() step: the list object itself is what the
            // RecyclerView receives.
            if ((dirtyFlags & 0x34L) != 0) {

                    if (configureVm != null) {
                        // read ConfigureVm.items
                        configureVmItems = configureVm.items;
                    }
                    updateRegistration(2, configureVmItems);
            }

            // Example: a new service points value sets only 0x8. 0x8 & 0x38 is nonzero while 0x31,
            // 0x32 and 0x34 give zero, so only this block and the bdServicePointsET update run.
            if ((dirtyFlags & 0x38L) != 0) {

                    if (configureVm != null) {
                        // read ConfigureVm.serviceDeductPoint
                        configureVmServiceDeductPoint = configureVm.serviceDeductPoint;
                    }
                    updateRegistration(3, configureVmServiceDeductPoint);


                    if (configureVmServiceDeductPoint != null) {
                        // read ConfigureVm.serviceDeductPoint.get()
                        configureVmServiceDeductPointGet = configureVmServiceDeductPoint.get();
                    }
            }
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // TextViewBindingAdapter.setText leaves the view alone when its text already matches,
            // so rebinding an unchanged value does not reset the edit field.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bdInsurancePointsET, configureVmInsuranceDeductPointGet);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bdRelationTemplateStoreTV, configureVmSelectedStoreNameGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            // Writes the model value into the edit field. Nothing in this class copies what the
            // user types back into serviceDeductPoint.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bdServicePointsET, configureVmServiceDeductPointGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            // Receives null when configureVm or its items field is null.
            BindDataUtils.setListItemts(this.platformPointsRV, configureVmItems);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): ConfigureVm.selectedStoreName
        flag 1 (0x2L): ConfigureVm.insuranceDeductPoint
        flag 2 (0x4L): ConfigureVm.items
        flag 3 (0x8L): ConfigureVm.serviceDeductPoint
        flag 4 (0x10L): ConfigureVm
        flag 5 (0x20L): null
    flag mapping end*/
}
