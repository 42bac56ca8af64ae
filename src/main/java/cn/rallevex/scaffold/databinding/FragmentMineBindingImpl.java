/*
 * Binds the "mine" page layout to a MineVm view model. The constructor collects the layout's views
 * into a 43-slot array, passes most of them to the FragmentMineBinding base class and keeps six
 * unnamed views itself. Sixteen ObservableField members of the view model each own one listener
 * slot and one dirty bit; a change report sets that field's bit, and setMineVm sets bit 16 so that
 * the next pass re-reads everything. executeBindings takes and clears the dirty bits under the
 * object lock, re-reads only the fields whose bits are set, turns Boolean flags into View.VISIBLE
 * or View.GONE, and then writes only to the views whose inputs changed. All dirty-bit updates
 * happen inside synchronized(this), while the view writes in executeBindings happen after the lock
 * is released.
 */
package cn.rallevex.scaffold.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.rallevex.scaffold.BR;
import cn.rallevex.scaffold.R;

/**
 * Concrete binding for the layout. The view fields it fills (aboutHbLayout, switchStoreLL, the
 * viewGrp views and others) and mMineVm are declared in FragmentMineBinding. This class adds the
 * static id map, the unnamed bound views and the dirty-bit bookkeeping.
 */
public class FragmentMineBindingImpl extends FragmentMineBinding {

    /**
     * Stays null because this layout wires no included sub-layouts, so mapBindings builds no
     * nested bindings and hasPendingBindings has no child bindings to ask.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the ids of views that carry no binding expression to their slot in the bindings array.
     * mapBindings uses it to find those views by id, while slots 0 to 22 are found through the
     * tags the layout puts on bound views.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 23 to 42 follow straight after the tagged slots, with logOutBtn in 42, the highest
        // slot. That is why the public constructor asks mapBindings for 43 positions; a slot
        // number here beyond 42 would fall outside that array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.viewGrpInformationNew, 23);
        sViewsWithIds.put(R.id.topImageView, 24);
        sViewsWithIds.put(R.id.titleName, 25);
        sViewsWithIds.put(R.id.titleLayout, 26);
        sViewsWithIds.put(R.id.scanCodeIV, 27);
        sViewsWithIds.put(R.id.msgLayout, 28);
        sViewsWithIds.put(R.id.messageIV, 29);
        sViewsWithIds.put(R.id.accountManagerFL, 30);
        sViewsWithIds.put(R.id.workStateFL, 31);
        sViewsWithIds.put(R.id.imageView, 32);
        sViewsWithIds.put(R.id.bannerGrpLayout, 33);
        sViewsWithIds.put(R.id.bannerAdRootLayout, 34);
        sViewsWithIds.put(R.id.bannerAdContainer, 35);
        sViewsWithIds.put(R.id.informationRemindLL, 36);
        sViewsWithIds.put(R.id.printSettingLayout, 37);
        sViewsWithIds.put(R.id.collegeLayout, 38);
        sViewsWithIds.put(R.id.hbCollegeLayout, 39);
        sViewsWithIds.put(R.id.smartKeFuDivider, 40);
        sViewsWithIds.put(R.id.smartKeFuLayout, 41);
        sViewsWithIds.put(R.id.logOutBtn, 42);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Slots 11, 14, 16, 20 and 9 are bound views that are not passed to the base class, so this
     * class holds them itself. executeBindings shows or hides each together with one base-class
     * view: 11 with viewGrpMovingAssistant, 14 with viewGrpPrintSetting, 16 with
     * viewGrpPickSetting, 20 with viewGrpMytSet and 9 with viewGrpStoreSetting.
     */
    @NonNull
    private final android.view.View mboundView11;
    @NonNull
    private final android.view.View mboundView14;
    @NonNull
    private final android.view.View mboundView16;
    @NonNull
    private final android.view.View mboundView20;
    @NonNull
    private final android.view.View mboundView9;

    /**
     * mapBindings walks the view tree under root and returns an array of 43 slots, filled from the
     * layout's binding tags and from the sViewsWithIds map. The private constructor then casts
     * each slot to the view type it expects. If a layout edit changes a view's type or slot, the
     * error shows up as a ClassCastException there.
     */
    public FragmentMineBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 43, sIncludes, sViewsWithIds));
    }
    /**
     * The 16 passed to the base constructor is the number of observable listener slots. It matches
     * localFieldId 0 to 15 in onFieldChange and the first argument of every updateRegistration
     * call in executeBindings. The remaining arguments hand array slots to the base class fields
     * in the order its constructor declares them.
     */
    private FragmentMineBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 16
            , (cn.rallevex.scaffold.widget.GrpRightArrow) bindings[22]
            , (android.widget.RelativeLayout) bindings[30]
            , (android.widget.FrameLayout) bindings[35]
            , (android.widget.RelativeLayout) bindings[34]
            , (android.widget.RelativeLayout) bindings[33]
            , (com.youth.banner.Banner) bindings[5]
            , (android.widget.LinearLayout) bindings[38]
            , (android.widget.TextView) bindings[4]
            , (cn.rallevex.scaffold.widget.GrpRightArrow) bindings[39]
            , (android.widget.ImageView) bindings[32]
            , (cn.rallevex.scaffold.widget.GrpRightArrow) bindings[36]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[29]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.RelativeLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[37]
            , (android.widget.TextView) bindings[27]
            , (android.view.View) bindings[40]
            , (cn.rallevex.scaffold.widget.GrpRightArrow) bindings[41]
            , (android.widget.LinearLayout) bindings[7]
            , (cn.rallevex.scaffold.widget.GrpRightArrow) bindings[6]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.TextView) bindings[25]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (cn.rallevex.scaffold.widget.GrpRightArrow) bindings[12]
            , (android.widget.RelativeLayout) bindings[23]
            , (cn.rallevex.scaffold.widget.GrpRightArrow) bindings[10]
            , (cn.rallevex.scaffold.widget.GrpRightArrow) bindings[21]
            , (cn.rallevex.scaffold.widget.GrpRightArrow) bindings[15]
            , (cn.rallevex.scaffold.widget.GrpRightArrow) bindings[13]
            , (cn.rallevex.scaffold.widget.GrpRightArrow) bindings[17]
            , (cn.rallevex.scaffold.widget.GrpRightArrow) bindings[8]
            , (cn.rallevex.scaffold.widget.GrpRightArrow) bindings[19]
            , (android.widget.FrameLayout) bindings[31]
            );
        // Clearing the tag on each bound view frees the android:tag value that mapBindings used to
        // locate it, so other code can set its own tags on these views. Views that are found only
        // by id (slots 23 to 42) are not cleared here.
        this.aboutHbLayout.setTag(null);
        this.bannerLayout.setTag(null);
        this.gotoPointSystem.setTag(null);
        // Slot 0 holds the layout's root RelativeLayout. It is kept as mboundView0 and has its tag
        // cleared like the other bound views.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView11 = (android.view.View) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView14 = (android.view.View) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView16 = (android.view.View) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView20 = (android.view.View) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView9 = (android.view.View) bindings[9];
        this.mboundView9.setTag(null);
        this.messageTip.setTag(null);
        this.stationLayout.setTag(null);
        this.switchStoreLL.setTag(null);
        this.thirdChannelLayout.setTag(null);
        this.topPickingStoreTv.setTag(null);
        this.userAccountTv.setTag(null);
        this.viewGrpClerkManage.setTag(null);
        this.viewGrpMovingAssistant.setTag(null);
        this.viewGrpMytSet.setTag(null);
        this.viewGrpPickSetting.setTag(null);
        this.viewGrpPrintSetting.setTag(null);
        this.viewGrpStockMsgSet.setTag(null);
        this.viewGrpStoreSetting.setTag(null);
        this.viewGrpWmChannelSet.setTag(null);
        // Stores this binding on the root view, so the binding can be looked up again from that
        // view, for example through DataBindingUtil.
        setRootTag(root);
        // Schedules the first pass with every binding marked dirty. If no MineVm has been set by
        // the time that pass runs, every field read yields null and safeUnbox turns each flag into
        // false. Every visibility-bound view is then set to View.GONE, and null is passed as every
        // bound text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns instead of ORing. Bit 17 (0x20000) alone is enough because every block and apply
        // mask in executeBindings contains 0x30000, so any earlier per-field bits add nothing.
        // This is also what replaces the all-ones starting value of mDirtyFlags during
        // construction.
        synchronized(this) {
                mDirtyFlags = 0x20000L;
        }
        // Called after leaving the lock. The pass it schedules reads and clears mDirtyFlags in
        // executeBindings.
        requestRebind();
    }

    /**
     * Reports true while any dirty bit is still set, that is, between a change report or setMineVm
     * and the next executeBindings, which clears the field to 0.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a generic variable assignment by id. Id 8 is cast to MineVm and stored through
     * setMineVm; it is the same id that setMineVm passes to notifyPropertyChanged. Any other id
     * leaves the binding untouched and returns false, which tells the caller that this layout has
     * no such variable. A non-null object of another type under id 8 fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (8 == variableId) {
            setMineVm((cn.rallevex.scaffold.minepage.viewmodel.MineVm) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the new view model, then sets bit 16 (0x10000) under the lock. Because 0x10000 is
     * part of every mask in executeBindings, the next pass re-reads all sixteen fields from the
     * new model and moves each listener slot onto its fields. Passing null is allowed: the next
     * pass drops the listeners and hides every visibility-bound view.
     */
    @Override
    public void setMineVm(@Nullable cn.rallevex.scaffold.minepage.viewmodel.MineVm MineVm) {
        this.mMineVm = MineVm;
        synchronized(this) {
            mDirtyFlags |= 0x10000L;
        }
        // Notifies callbacks registered on this binding under id 8, then schedules the pass that
        // applies the new model.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    /**
     * The base class calls this when an observable registered through updateRegistration reports a
     * change. localFieldId is the slot it was registered under, and the base class schedules a
     * rebind only when this returns true. For example, slot 9 holds pointFunVisibility, so its
     * change ends up as bit 0x200.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each case casts to the ObservableField type registered in that slot. These slot numbers
        // must stay in step with the first argument of the updateRegistration calls in
        // executeBindings, or a change would set the bit of a different field.
        switch (localFieldId) {
            case 0 :
                return onChangeMineVmClerkManageVisibility((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeMineVmVersionInfo((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeMineVmStoreSettingVisibility((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeMineVmPickingStoreInfo((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeMineVmPickerPin((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeMineVmStoreInfoVisibility((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeMineVmStockMsgSetVisibility((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onChangeMineVmUserPhone((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeMineVmJfInfo((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeMineVmPointFunVisibility((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 10 :
                return onChangeMineVmPickSettingVisibility((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 11 :
                return onChangeMineVmMytSetVisibility((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 12 :
                return onChangeMineVmMessageTipVisibility((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 13 :
                return onChangeMineVmWmChannelSetVisibility((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 14 :
                return onChangeMineVmMovingAssistantVisibility((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 15 :
                return onChangeMineVmPrintingVisibility((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        // An unknown slot sets no bit and returns false, so it triggers no rebind.
        return false;
    }
    /**
     * Each handler sets the bit 1 << localFieldId for its slot; slot 0 (clerkManageVisibility)
     * sets 0x1.
     */
    private boolean onChangeMineVmClerkManageVisibility(androidx.databinding.ObservableField<java.lang.Boolean> MineVmClerkManageVisibility, int fieldId) {
        // Marks the slot dirty only for a whole-value change, which ObservableField reports under
        // BR._all when its value is set. A change reported under any other property id returns
        // false and is ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMineVmVersionInfo(androidx.databinding.ObservableField<java.lang.String> MineVmVersionInfo, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2 sets 0x4. executeBindings reads this field in the same block as clerkManageVisibility
     * (mask 0x30005), because stationLayout's visibility depends on both.
     */
    private boolean onChangeMineVmStoreSettingVisibility(androidx.databinding.ObservableField<java.lang.Boolean> MineVmStoreSettingVisibility, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3 sets 0x8. This bit drives only the right-hand text of switchStoreLL, not its
     * visibility.
     */
    private boolean onChangeMineVmPickingStoreInfo(androidx.databinding.ObservableField<java.lang.String> MineVmPickingStoreInfo, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4 sets 0x10, which refreshes only the text of userAccountTv.
     */
    private boolean onChangeMineVmPickerPin(androidx.databinding.ObservableField<java.lang.String> MineVmPickerPin, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5 sets 0x20, which drives the visibility of switchStoreLL. It is kept apart from bit
     * 0x8, so a text change there does not re-apply this visibility.
     */
    private boolean onChangeMineVmStoreInfoVisibility(androidx.databinding.ObservableField<java.lang.Boolean> MineVmStoreInfoVisibility, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMineVmStockMsgSetVisibility(androidx.databinding.ObservableField<java.lang.Boolean> MineVmStockMsgSetVisibility, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 7 sets 0x80, which refreshes only the text of topPickingStoreTv.
     */
    private boolean onChangeMineVmUserPhone(androidx.databinding.ObservableField<java.lang.String> MineVmUserPhone, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 8 sets 0x100 for the text of gotoPointSystem. The visibility of the same view comes
     * from slot 9 and bit 0x200, so the two can change independently.
     */
    private boolean onChangeMineVmJfInfo(androidx.databinding.ObservableField<java.lang.String> MineVmJfInfo, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMineVmPointFunVisibility(androidx.databinding.ObservableField<java.lang.Boolean> MineVmPointFunVisibility, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 10 sets 0x400, which drives mboundView16 and viewGrpPickSetting together.
     */
    private boolean onChangeMineVmPickSettingVisibility(androidx.databinding.ObservableField<java.lang.Boolean> MineVmPickSettingVisibility, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 11 sets 0x800. It shares block mask 0x32800 with slot 13 (0x2000), because
     * thirdChannelLayout shows when either field is true.
     */
    private boolean onChangeMineVmMytSetVisibility(androidx.databinding.ObservableField<java.lang.Boolean> MineVmMytSetVisibility, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 12 sets 0x1000, which drives only the visibility of messageTip.
     */
    private boolean onChangeMineVmMessageTipVisibility(androidx.databinding.ObservableField<java.lang.Boolean> MineVmMessageTipVisibility, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMineVmWmChannelSetVisibility(androidx.databinding.ObservableField<java.lang.Boolean> MineVmWmChannelSetVisibility, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 14 sets 0x4000, which drives mboundView11 and viewGrpMovingAssistant together.
     */
    private boolean onChangeMineVmMovingAssistantVisibility(androidx.databinding.ObservableField<java.lang.Boolean> MineVmMovingAssistantVisibility, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 15, the last of the 16 slots counted in the constructor, sets 0x8000. This is the
     * highest per-field bit; bit 16 above it belongs to the view model itself.
     */
    private boolean onChangeMineVmPrintingVisibility(androidx.databinding.ObservableField<java.lang.Boolean> MineVmPrintingVisibility, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs in two phases. The first phase snapshots the dirty bits, then for each set of bits
     * re-reads the affected fields, re-registers their listeners and computes the values. The
     * second phase writes those values to views, and each write is guarded by a mask, so untouched
     * views keep their current state.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears under the lock. A change that arrives while views are being written
        // sets a fresh bit in mDirtyFlags and leads to another pass, instead of being wiped out by
        // this one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String mineVmPickerPinGet = null;
        int mineVmPointFunVisibilityViewVISIBLEViewGONE = 0;
        java.lang.String mineVmUserPhoneGet = null;
        java.lang.String mineVmPickingStoreInfoGet = null;
        int mineVmWmChannelSetVisibilityViewVISIBLEViewGONE = 0;
        java.lang.String mineVmJfInfoGet = null;
        int viewVISIBLEViewGONE = 0;
        boolean mineVmClerkManageVisibilityGet = false;
        int mineVmMessageTipVisibilityViewVISIBLEViewGONE = 0;
        java.lang.Boolean mineVmClerkManageVisibilityGetJavaLangObjectNull = null;
        java.lang.Boolean mineVmMessageTipVisibilityGetJavaLangObjectNull = null;
        java.lang.Boolean mineVmStockMsgSetVisibilityGetJavaLangObjectNull = null;
        java.lang.String mineVmVersionInfoGet = null;
        // mMineVm is read once into a local, so every block in this pass uses the same model even
        // if setMineVm runs meanwhile. That call sets bit 16 again, so the next pass picks up the
        // new model.
        cn.rallevex.scaffold.minepage.viewmodel.MineVm mineVm = mMineVm;
        int mineVmMytSetVisibilityViewVISIBLEViewGONE = 0;
        int mineVmPrintingVisibilityViewVISIBLEViewGONE = 0;
        boolean mineVmMytSetVisibilityGet = false;
        int mineVmStockMsgSetVisibilityViewVISIBLEViewGONE = 0;
        int mineVmPickSettingVisibilityViewVISIBLEViewGONE = 0;
        int mineVmStoreInfoVisibilityViewVISIBLEViewGONE = 0;
        int shopListResourcesColorColorAccentAndroidColorWhite = 0;
        boolean mineVmStoreSettingVisibilityGet = false;
        androidx.databinding.ObservableField<java.lang.Boolean> mineVmClerkManageVisibility = null;
        androidx.databinding.ObservableField<java.lang.String> mineVmVersionInfo = null;
        boolean mineVmMovingAssistantVisibilityGet = false;
        java.lang.Boolean mineVmMytSetVisibilityGetJavaLangObjectNull = null;
        boolean mineVmWmChannelSetVisibilityGet = false;
        boolean mineVmStoreInfoVisibilityGet = false;
        java.lang.Boolean mineVmMovingAssistantVisibilityGetJavaLangObjectNull = null;
        int viewVISIBLEViewGONE1 = 0;
        java.lang.Boolean mineVmPrintingVisibilityGetJavaLangObjectNull = null;
        boolean mineVmPrintingVisibilityGet = false;
        androidx.databinding.ObservableField<java.lang.String> mineVmPickerPin = null;
        androidx.databinding.ObservableField<java.lang.String> mineVmPickingStoreInfo = null;
        boolean mineVmPointFunVisibilityGet = false;
        int mineVmStoreSettingVisibilityViewVISIBLEViewGONE = 0;
        java.lang.Boolean mineVmStoreSettingVisibilityGetJavaLangObjectNull = null;
        androidx.databinding.ObservableField<java.lang.Boolean> mineVmMytSetVisibility = null;
        androidx.databinding.ObservableField<java.lang.String> mineVmJfInfo = null;
        java.lang.Boolean mineVmWmChannelSetVisibilityGetJavaLangObjectNull = null;
        androidx.databinding.ObservableField<java.lang.Boolean> mineVmWmChannelSetVisibility = null;
        java.lang.Boolean mineVmStoreInfoVisibilityGetJavaLangObjectNull = null;
        boolean mineVmMessageTipVisibilityGet = false;
        int mineVmClerkManageVisibilityViewVISIBLEViewGONE = 0;
        androidx.databinding.ObservableField<java.lang.Boolean> mineVmStockMsgSetVisibility = null;
        java.lang.Boolean mineVmPointFunVisibilityGetJavaLangObjectNull = null;
        androidx.databinding.ObservableField<java.lang.Boolean> mineVmPrintingVisibility = null;
        androidx.databinding.ObservableField<java.lang.Boolean> mineVmStoreInfoVisibility = null;
        androidx.databinding.ObservableField<java.lang.String> mineVmUserPhone = null;
        androidx.databinding.ObservableField<java.lang.Boolean> mineVmPickSettingVisibility = null;
        java.lang.Boolean mineVmPickSettingVisibilityGetJavaLangObjectNull = null;
        androidx.databinding.ObservableField<java.lang.Boolean> mineVmStoreSettingVisibility = null;
        androidx.databinding.ObservableField<java.lang.Boolean> mineVmPointFunVisibility = null;
        androidx.databinding.ObservableField<java.lang.Boolean> mineVmMessageTipVisibility = null;
        androidx.databinding.ObservableField<java.lang.Boolean> mineVmMovingAssistantVisibility = null;
        boolean java_lang_Boolean_mineVm_stockMsgSetVisibility_get = false;

        // 0x3ffff covers bits 0 to 17: the sixteen fields, the model and full invalidation. When
        // none of these is set, no field is read. Every apply mask below also lies within these
        // bits, so no view is touched either.
        if ((dirtyFlags & 0x3ffffL) != 0) {


            // clerkManageVisibility (bit 0) and storeSettingVisibility (bit 2) are handled in one
            // block, because stationLayout's visibility is their OR. A change in either field
            // re-reads both and re-registers both slots.
            if ((dirtyFlags & 0x30005L) != 0) {

                    // With a null model both field locals stay null. updateRegistration then drops
                    // the listeners in slots 0 and 2, the get() calls are skipped, safeUnbox(null)
                    // gives false, and all three results become View.GONE.
                    if (mineVm != null) {
                        // read mineVm.clerkManageVisibility
                        mineVmClerkManageVisibility = mineVm.clerkManageVisibility;
                        // read mineVm.storeSettingVisibility
                        mineVmStoreSettingVisibility = mineVm.storeSettingVisibility;
                    }
                    // updateRegistration points the listener in the given slot at the field object
                    // just read, replacing any listener on an older object. This is how a new
                    // model, or a field object swapped between passes, gets watched from this pass
                    // on.
                    updateRegistration(0, mineVmClerkManageVisibility);
                    updateRegistration(2, mineVmStoreSettingVisibility);


                    // Both the field and its value can be null. In either case the Boolean stays
                    // null, and safeUnbox treats that null as false.
                    if (mineVmClerkManageVisibility != null) {
                        // read mineVm.clerkManageVisibility.get()
                        mineVmClerkManageVisibilityGetJavaLangObjectNull = mineVmClerkManageVisibility.get();
                    }
                    if (mineVmStoreSettingVisibility != null) {
                        // read mineVm.storeSettingVisibility.get()
                        mineVmStoreSettingVisibilityGetJavaLangObjectNull = mineVmStoreSettingVisibility.get();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(mineVm.clerkManageVisibility.get())
                    mineVmClerkManageVisibilityGet = androidx.databinding.ViewDataBinding.safeUnbox(mineVmClerkManageVisibilityGetJavaLangObjectNull);
                    // read androidx.databinding.ViewDataBinding.safeUnbox(mineVm.storeSettingVisibility.get())
                    mineVmStoreSettingVisibilityGet = androidx.databinding.ViewDataBinding.safeUnbox(mineVmStoreSettingVisibilityGetJavaLangObjectNull);
                // Each inner check narrows to one field's bit plus the model bits. It records
                // which branch the value took by setting bits from 0x40000 upward, but only in the
                // local dirtyFlags copy; these bits are not written back to mDirtyFlags.
                if((dirtyFlags & 0x30001L) != 0) {
                    if(mineVmClerkManageVisibilityGet) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }
                // Records storeSettingVisibility's branch: 0x80000000 when true, 0x40000000 when
                // false.
                if((dirtyFlags & 0x30004L) != 0) {
                    if(mineVmStoreSettingVisibilityGet) {
                            dirtyFlags |= 0x80000000L;
                    }
                    else {
                            dirtyFlags |= 0x40000000L;
                    }
                }
                // Worked case: clerkManageVisibility false and storeSettingVisibility true give
                // false | true = true. stationLayout becomes View.VISIBLE, while
                // viewGrpClerkManage becomes View.GONE.
                if((dirtyFlags & 0x30005L) != 0) {
                    if(mineVmClerkManageVisibilityGet | mineVmStoreSettingVisibilityGet) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }

                    // read androidx.databinding.ViewDataBinding.safeUnbox(mineVm.clerkManageVisibility.get()) ? View.VISIBLE : View.GONE
                    mineVmClerkManageVisibilityViewVISIBLEViewGONE = ((mineVmClerkManageVisibilityGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read (clerkManageVisibility || storeSettingVisibility) ? View.VISIBLE : View.GONE
                    viewVISIBLEViewGONE = ((mineVmClerkManageVisibilityGet | mineVmStoreSettingVisibilityGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read androidx.databinding.ViewDataBinding.safeUnbox(mineVm.storeSettingVisibility.get()) ? View.VISIBLE : View.GONE
                    mineVmStoreSettingVisibilityViewVISIBLEViewGONE = ((mineVmStoreSettingVisibilityGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Text fields need no conversion: versionInfo's string is read as is. A null model or
            // a null value leaves null as the right-hand text passed to aboutHbLayout.
            if ((dirtyFlags & 0x30002L) != 0) {

                    if (mineVm != null) {
                        // read mineVm.versionInfo
                        mineVmVersionInfo = mineVm.versionInfo;
                    }
                    updateRegistration(1, mineVmVersionInfo);


                    if (mineVmVersionInfo != null) {
                        // read mineVm.versionInfo.get()
                        mineVmVersionInfoGet = mineVmVersionInfo.get();
                    }
            }
            // Same read-register-get pattern for pickingStoreInfo in slot 3. Its string feeds
            // switchStoreLL's right-hand text and nothing else.
            if ((dirtyFlags & 0x30008L) != 0) {

                    if (mineVm != null) {
                        // read mineVm.pickingStoreInfo
                        mineVmPickingStoreInfo = mineVm.pickingStoreInfo;
                    }
                    updateRegistration(3, mineVmPickingStoreInfo);


                    if (mineVmPickingStoreInfo != null) {
                        // read mineVm.pickingStoreInfo.get()
                        mineVmPickingStoreInfoGet = mineVmPickingStoreInfo.get();
                    }
            }
            // pickerPin in slot 4. Its string becomes the text of userAccountTv, or null when the
            // model or value is missing.
            if ((dirtyFlags & 0x30010L) != 0) {

                    if (mineVm != null) {
                        // read mineVm.pickerPin
                        mineVmPickerPin = mineVm.pickerPin;
                    }
                    updateRegistration(4, mineVmPickerPin);


                    if (mineVmPickerPin != null) {
                        // read mineVm.pickerPin.get()
                        mineVmPickerPinGet = mineVmPickerPin.get();
                    }
            }
            // storeInfoVisibility in slot 5. Its result goes only to the visibility of
            // switchStoreLL.
            if ((dirtyFlags & 0x30020L) != 0) {

                    if (mineVm != null) {
                        // read mineVm.storeInfoVisibility
                        mineVmStoreInfoVisibility = mineVm.storeInfoVisibility;
                    }
                    updateRegistration(5, mineVmStoreInfoVisibility);


                    if (mineVmStoreInfoVisibility != null) {
                        // read mineVm.storeInfoVisibility.get()
                        mineVmStoreInfoVisibilityGetJavaLangObjectNull = mineVmStoreInfoVisibility.get();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(mineVm.storeInfoVisibility.get())
                    mineVmStoreInfoVisibilityGet = androidx.databinding.ViewDataBinding.safeUnbox(mineVmStoreInfoVisibilityGetJavaLangObjectNull);
                if((dirtyFlags & 0x30020L) != 0) {
                    if(mineVmStoreInfoVisibilityGet) {
                            dirtyFlags |= 0x800000000L;
                    }
                    else {
                            dirtyFlags |= 0x400000000L;
                    }
                }

                    // read androidx.databinding.ViewDataBinding.safeUnbox(mineVm.storeInfoVisibility.get()) ? View.VISIBLE : View.GONE
                    mineVmStoreInfoVisibilityViewVISIBLEViewGONE = ((mineVmStoreInfoVisibilityGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // The model member read here is StockMsgSetVisibility, with a capital S, in slot 6.
            // Its result drives only viewGrpStockMsgSet.
            if ((dirtyFlags & 0x30040L) != 0) {

                    if (mineVm != null) {
                        // read mineVm.StockMsgSetVisibility
                        mineVmStockMsgSetVisibility = mineVm.StockMsgSetVisibility;
                    }
                    updateRegistration(6, mineVmStockMsgSetVisibility);


                    if (mineVmStockMsgSetVisibility != null) {
                        // read mineVm.StockMsgSetVisibility.get()
                        mineVmStockMsgSetVisibilityGetJavaLangObjectNull = mineVmStockMsgSetVisibility.get();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(mineVm.StockMsgSetVisibility.get())
                    java_lang_Boolean_mineVm_stockMsgSetVisibility_get = androidx.databinding.ViewDataBinding.safeUnbox(mineVmStockMsgSetVisibilityGetJavaLangObjectNull);
                if((dirtyFlags & 0x30040L) != 0) {
                    if(java_lang_Boolean_mineVm_stockMsgSetVisibility_get) {
                            dirtyFlags |= 0x200000000L;
                    }
                    else {
                            dirtyFlags |= 0x100000000L;
                    }
                }

                    // read androidx.databinding.ViewDataBinding.safeUnbox(mineVm.StockMsgSetVisibility.get()) ? View.VISIBLE : View.GONE
                    mineVmStockMsgSetVisibilityViewVISIBLEViewGONE = ((java_lang_Boolean_mineVm_stockMsgSetVisibility_get) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // userPhone in slot 7. Its string becomes the text of topPickingStoreTv.
            if ((dirtyFlags & 0x30080L) != 0) {

                    if (mineVm != null) {
                        // read mineVm.userPhone
                        mineVmUserPhone = mineVm.userPhone;
                    }
                    updateRegistration(7, mineVmUserPhone);


                    if (mineVmUserPhone != null) {
                        // read mineVm.userPhone.get()
                        mineVmUserPhoneGet = mineVmUserPhone.get();
                    }
            }
            // jfInfo in slot 8. Bit 0x100 alone refreshes gotoPointSystem's text without
            // recomputing its visibility.
            if ((dirtyFlags & 0x30100L) != 0) {

                    if (mineVm != null) {
                        // read mineVm.jfInfo
                        mineVmJfInfo = mineVm.jfInfo;
                    }
                    updateRegistration(8, mineVmJfInfo);


                    if (mineVmJfInfo != null) {
                        // read mineVm.jfInfo.get()
                        mineVmJfInfoGet = mineVmJfInfo.get();
                    }
            }
            // pointFunVisibility in slot 9. One visibility value is computed here and applied to
            // both bannerLayout and gotoPointSystem.
            if ((dirtyFlags & 0x30200L) != 0) {


                    if (mineVm != null) {
                        // read mineVm.pointFunVisibility
                        mineVmPointFunVisibility = mineVm.pointFunVisibility;
                    }
                    updateRegistration(9, mineVmPointFunVisibility);


                    if (mineVmPointFunVisibility != null) {
                        // read mineVm.pointFunVisibility.get()
                        mineVmPointFunVisibilityGetJavaLangObjectNull = mineVmPointFunVisibility.get();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(mineVm.pointFunVisibility.get())
                    mineVmPointFunVisibilityGet = androidx.databinding.ViewDataBinding.safeUnbox(mineVmPointFunVisibilityGetJavaLangObjectNull);
                if((dirtyFlags & 0x30200L) != 0) {
                    if(mineVmPointFunVisibilityGet) {
                            dirtyFlags |= 0x2000000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000000L;
                    }
                }

                    // read androidx.databinding.ViewDataBinding.safeUnbox(mineVm.pointFunVisibility.get()) ? View.VISIBLE : View.GONE
                    mineVmPointFunVisibilityViewVISIBLEViewGONE = ((mineVmPointFunVisibilityGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // pickSettingVisibility in slot 10. Its result goes to mboundView16 and
            // viewGrpPickSetting.
            if ((dirtyFlags & 0x30400L) != 0) {

                    if (mineVm != null) {
                        // read mineVm.pickSettingVisibility
                        mineVmPickSettingVisibility = mineVm.pickSettingVisibility;
                    }
                    updateRegistration(10, mineVmPickSettingVisibility);


                    if (mineVmPickSettingVisibility != null) {
                        // read mineVm.pickSettingVisibility.get()
                        mineVmPickSettingVisibilityGetJavaLangObjectNull = mineVmPickSettingVisibility.get();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(mineVm.pickSettingVisibility.get())
                    boolean pickSettingVisibilityGetJavaLangBooleanFalse = androidx.databinding.ViewDataBinding.safeUnbox(mineVmPickSettingVisibilityGetJavaLangObjectNull);
                // Records the branch in the local copy only: 0x8000000 when true, 0x4000000 when
                // false.
                if((dirtyFlags & 0x30400L) != 0) {
                    if(pickSettingVisibilityGetJavaLangBooleanFalse) {
                            dirtyFlags |= 0x8000000L;
                    }
                    else {
                            dirtyFlags |= 0x4000000L;
                    }
                }

                    // read androidx.databinding.ViewDataBinding.safeUnbox(mineVm.pickSettingVisibility.get()) ? View.VISIBLE : View.GONE
                    mineVmPickSettingVisibilityViewVISIBLEViewGONE = ((pickSettingVisibilityGetJavaLangBooleanFalse) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // mytSetVisibility (bit 11) and wmChannelSetVisibility (bit 13) share this block under
            // mask 0x32800, because thirdChannelLayout shows when either is true. Slots 11 and 13
            // are both re-registered whenever either field bit or a model bit is set.
            if ((dirtyFlags & 0x32800L) != 0) {


                    if (mineVm != null) {
                        // read mineVm.mytSetVisibility
                        mineVmMytSetVisibility = mineVm.mytSetVisibility;
                        // read mineVm.wmChannelSetVisibility
                        mineVmWmChannelSetVisibility = mineVm.wmChannelSetVisibility;
                    }
                    updateRegistration(11, mineVmMytSetVisibility);
                    updateRegistration(13, mineVmWmChannelSetVisibility);


                    if (mineVmMytSetVisibility != null) {
                        // read mineVm.mytSetVisibility.get()
                        mineVmMytSetVisibilityGetJavaLangObjectNull = mineVmMytSetVisibility.get();
                    }
                    if (mineVmWmChannelSetVisibility != null) {
                        // read mineVm.wmChannelSetVisibility.get()
                        mineVmWmChannelSetVisibilityGetJavaLangObjectNull = mineVmWmChannelSetVisibility.get();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(mineVm.mytSetVisibility.get())
                    mineVmMytSetVisibilityGet = androidx.databinding.ViewDataBinding.safeUnbox(mineVmMytSetVisibilityGetJavaLangObjectNull);
                    // read androidx.databinding.ViewDataBinding.safeUnbox(mineVm.wmChannelSetVisibility.get())
                    mineVmWmChannelSetVisibilityGet = androidx.databinding.ViewDataBinding.safeUnbox(mineVmWmChannelSetVisibilityGetJavaLangObjectNull);
                // The per-field checks use only their own bit, 0x30800 for mytSetVisibility and
                // 0x32000 for wmChannelSetVisibility, while the OR check below uses both.
                if((dirtyFlags & 0x30800L) != 0) {
                    if(mineVmMytSetVisibilityGet) {
                            dirtyFlags |= 0x2000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000L;
                    }
                }
                if((dirtyFlags & 0x32000L) != 0) {
                    if(mineVmWmChannelSetVisibilityGet) {
                            dirtyFlags |= 0x80000000000L;
                    }
                    else {
                            dirtyFlags |= 0x40000000000L;
                    }
                }
                // Worked case: a null mytSetVisibility value and a true wmChannelSetVisibility
                // give false | true. shopListResourcesColorColorAccentAndroidColorWhite then holds
                // View.VISIBLE for thirdChannelLayout, while the mytSet value is View.GONE for
                // viewGrpMytSet and mboundView20.
                if((dirtyFlags & 0x32800L) != 0) {
                    if(mineVmMytSetVisibilityGet | mineVmWmChannelSetVisibilityGet) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                }

                    // read androidx.databinding.ViewDataBinding.safeUnbox(mineVm.mytSetVisibility.get()) ? View.VISIBLE : View.GONE
                    mineVmMytSetVisibilityViewVISIBLEViewGONE = ((mineVmMytSetVisibilityGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read (mytSetVisibility || wmChannelSetVisibility) ? View.VISIBLE : View.GONE
                    shopListResourcesColorColorAccentAndroidColorWhite = ((mineVmMytSetVisibilityGet | mineVmWmChannelSetVisibilityGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read androidx.databinding.ViewDataBinding.safeUnbox(mineVm.wmChannelSetVisibility.get()) ? View.VISIBLE : View.GONE
                    mineVmWmChannelSetVisibilityViewVISIBLEViewGONE = ((mineVmWmChannelSetVisibilityGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // messageTipVisibility in slot 12. Its result goes only to messageTip.
            if ((dirtyFlags & 0x31000L) != 0) {

                    if (mineVm != null) {
                        // read mineVm.messageTipVisibility
                        mineVmMessageTipVisibility = mineVm.messageTipVisibility;
                    }
                    updateRegistration(12, mineVmMessageTipVisibility);


                    if (mineVmMessageTipVisibility != null) {
                        // read mineVm.messageTipVisibility.get()
                        mineVmMessageTipVisibilityGetJavaLangObjectNull = mineVmMessageTipVisibility.get();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(mineVm.messageTipVisibility.get())
                    mineVmMessageTipVisibilityGet = androidx.databinding.ViewDataBinding.safeUnbox(mineVmMessageTipVisibilityGetJavaLangObjectNull);
                if((dirtyFlags & 0x31000L) != 0) {
                    if(mineVmMessageTipVisibilityGet) {
                            dirtyFlags |= 0x20000000L;
                    }
                    else {
                            dirtyFlags |= 0x10000000L;
                    }
                }

                    // read androidx.databinding.ViewDataBinding.safeUnbox(mineVm.messageTipVisibility.get()) ? View.VISIBLE : View.GONE
                    mineVmMessageTipVisibilityViewVISIBLEViewGONE = ((mineVmMessageTipVisibilityGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // movingAssistantVisibility in slot 14. The result is held in viewVISIBLEViewGONE1 and
            // applied to mboundView11 and viewGrpMovingAssistant.
            if ((dirtyFlags & 0x34000L) != 0) {

                    if (mineVm != null) {
                        // read mineVm.movingAssistantVisibility
                        mineVmMovingAssistantVisibility = mineVm.movingAssistantVisibility;
                    }
                    updateRegistration(14, mineVmMovingAssistantVisibility);


                    if (mineVmMovingAssistantVisibility != null) {
                        // read mineVm.movingAssistantVisibility.get()
                        mineVmMovingAssistantVisibilityGetJavaLangObjectNull = mineVmMovingAssistantVisibility.get();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(mineVm.movingAssistantVisibility.get())
                    mineVmMovingAssistantVisibilityGet = androidx.databinding.ViewDataBinding.safeUnbox(mineVmMovingAssistantVisibilityGetJavaLangObjectNull);
                if((dirtyFlags & 0x34000L) != 0) {
                    if(mineVmMovingAssistantVisibilityGet) {
                            dirtyFlags |= 0x20000000000L;
                    }
                    else {
                            dirtyFlags |= 0x10000000000L;
                    }
                }

                    // read androidx.databinding.ViewDataBinding.safeUnbox(mineVm.movingAssistantVisibility.get()) ? View.VISIBLE : View.GONE
                    viewVISIBLEViewGONE1 = ((mineVmMovingAssistantVisibilityGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // printingVisibility in slot 15. The result is applied to mboundView14 and
            // viewGrpPrintSetting.
            if ((dirtyFlags & 0x38000L) != 0) {

                    if (mineVm != null) {
                        // read mineVm.printingVisibility
                        mineVmPrintingVisibility = mineVm.printingVisibility;
                    }
                    updateRegistration(15, mineVmPrintingVisibility);


                    if (mineVmPrintingVisibility != null) {
                        // read mineVm.printingVisibility.get()
                        mineVmPrintingVisibilityGetJavaLangObjectNull = mineVmPrintingVisibility.get();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(mineVm.printingVisibility.get())
                    mineVmPrintingVisibilityGet = androidx.databinding.ViewDataBinding.safeUnbox(mineVmPrintingVisibilityGetJavaLangObjectNull);
                // Records the branch in the local copy only: 0x8000000000 when true, 0x4000000000
                // when false.
                if((dirtyFlags & 0x38000L) != 0) {
                    if(mineVmPrintingVisibilityGet) {
                            dirtyFlags |= 0x8000000000L;
                    }
                    else {
                            dirtyFlags |= 0x4000000000L;
                    }
                }

                    // read androidx.databinding.ViewDataBinding.safeUnbox(mineVm.printingVisibility.get()) ? View.VISIBLE : View.GONE
                    mineVmPrintingVisibilityViewVISIBLEViewGONE = ((mineVmPrintingVisibilityGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // Apply phase. Each apply mask equals its read block's mask or is a subset of it, so a
        // value is written only when its block above has run. This matters because the int locals
        // start at 0, which is View.VISIBLE, and the string locals start at null.
        if ((dirtyFlags & 0x30002L) != 0) {

            this.aboutHbLayout.setTextRight(mineVmVersionInfoGet);
        }
        // bannerLayout and gotoPointSystem share the pointFunVisibility result. gotoPointSystem's
        // text is set separately under bit 0x100.
        if ((dirtyFlags & 0x30200L) != 0) {

            this.bannerLayout.setVisibility(mineVmPointFunVisibilityViewVISIBLEViewGONE);
            this.gotoPointSystem.setVisibility(mineVmPointFunVisibilityViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x30100L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.gotoPointSystem, mineVmJfInfoGet);
        }
        // mboundView11 and viewGrpMovingAssistant always receive the same value, so they appear
        // and disappear together.
        if ((dirtyFlags & 0x34000L) != 0) {

            this.mboundView11.setVisibility(viewVISIBLEViewGONE1);
            this.viewGrpMovingAssistant.setVisibility(viewVISIBLEViewGONE1);
        }
        // mboundView14 follows viewGrpPrintSetting under bit 0x8000 or the model bits.
        if ((dirtyFlags & 0x38000L) != 0) {

            this.mboundView14.setVisibility(mineVmPrintingVisibilityViewVISIBLEViewGONE);
            this.viewGrpPrintSetting.setVisibility(mineVmPrintingVisibilityViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x30400L) != 0) {

            this.mboundView16.setVisibility(mineVmPickSettingVisibilityViewVISIBLEViewGONE);
            this.viewGrpPickSetting.setVisibility(mineVmPickSettingVisibilityViewVISIBLEViewGONE);
        }
        // Uses 0x30800 rather than the shared block mask 0x32800. A change to
        // wmChannelSetVisibility alone therefore re-reads mytSetVisibility but leaves these two
        // views untouched.
        if ((dirtyFlags & 0x30800L) != 0) {

            this.mboundView20.setVisibility(mineVmMytSetVisibilityViewVISIBLEViewGONE);
            this.viewGrpMytSet.setVisibility(mineVmMytSetVisibilityViewVISIBLEViewGONE);
        }
        // Only bit 2 or the model bits reach this write. A change to clerkManageVisibility alone
        // re-reads storeSettingVisibility in the shared block, yet leaves mboundView9 and
        // viewGrpStoreSetting as they are.
        if ((dirtyFlags & 0x30004L) != 0) {

            this.mboundView9.setVisibility(mineVmStoreSettingVisibilityViewVISIBLEViewGONE);
            this.viewGrpStoreSetting.setVisibility(mineVmStoreSettingVisibilityViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x31000L) != 0) {

            this.messageTip.setVisibility(mineVmMessageTipVisibilityViewVISIBLEViewGONE);
        }
        // stationLayout uses the full shared mask 0x30005, so it is refreshed when either of its
        // two inputs changes.
        if ((dirtyFlags & 0x30005L) != 0) {

            this.stationLayout.setVisibility(viewVISIBLEViewGONE);
        }
        // switchStoreLL receives visibility and right-hand text under separate bits, 0x20 here and
        // 0x8 below.
        if ((dirtyFlags & 0x30020L) != 0) {

            this.switchStoreLL.setVisibility(mineVmStoreInfoVisibilityViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x30008L) != 0) {

            this.switchStoreLL.setTextRight(mineVmPickingStoreInfoGet);
        }
        // thirdChannelLayout uses the full mask 0x32800 and is refreshed when mytSetVisibility or
        // wmChannelSetVisibility changes.
        if ((dirtyFlags & 0x32800L) != 0) {

            this.thirdChannelLayout.setVisibility(shopListResourcesColorColorAccentAndroidColorWhite);
        }
        // topPickingStoreTv shows the userPhone string. The pickerPin string goes to userAccountTv
        // below.
        if ((dirtyFlags & 0x30080L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.topPickingStoreTv, mineVmUserPhoneGet);
        }
        if ((dirtyFlags & 0x30010L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userAccountTv, mineVmPickerPinGet);
        }
        // Only bit 0 or the model bits update viewGrpClerkManage, even though bit 0 also feeds
        // stationLayout.
        if ((dirtyFlags & 0x30001L) != 0) {

            this.viewGrpClerkManage.setVisibility(mineVmClerkManageVisibilityViewVISIBLEViewGONE);
        }
        // viewGrpStockMsgSet is the only view driven by slot 6.
        if ((dirtyFlags & 0x30040L) != 0) {

            this.viewGrpStockMsgSet.setVisibility(mineVmStockMsgSetVisibilityViewVISIBLEViewGONE);
        }
        // viewGrpWmChannelSet updates only under bit 13 or the model bits. The OR of this field
        // with mytSetVisibility was already applied to thirdChannelLayout above.
        if ((dirtyFlags & 0x32000L) != 0) {

            this.viewGrpWmChannelSet.setVisibility(mineVmWmChannelSetVisibilityViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mineVm.clerkManageVisibility
        flag 1 (0x2L): mineVm.versionInfo
        flag 2 (0x4L): mineVm.storeSettingVisibility
        flag 3 (0x8L): mineVm.pickingStoreInfo
        flag 4 (0x10L): mineVm.pickerPin
        flag 5 (0x20L): mineVm.storeInfoVisibility
        flag 6 (0x40L): mineVm.StockMsgSetVisibility
        flag 7 (0x80L): mineVm.userPhone
        flag 8 (0x100L): mineVm.jfInfo
        flag 9 (0x200L): mineVm.pointFunVisibility
        flag 10 (0x400L): mineVm.pickSettingVisibility
        flag 11 (0x800L): mineVm.mytSetVisibility
        flag 12 (0x1000L): mineVm.messageTipVisibility
        flag 13 (0x2000L): mineVm.wmChannelSetVisibility
        flag 14 (0x4000L): mineVm.movingAssistantVisibility
        flag 15 (0x8000L): mineVm.printingVisibility
        flag 16 (0x10000L): mineVm
        flag 17 (0x20000L): null
        flag 18 (0x40000L): (clerkManageVisibility || storeSettingVisibility) ? View.VISIBLE : View.GONE, false
        flag 19 (0x80000L): (clerkManageVisibility || storeSettingVisibility) ? View.VISIBLE : View.GONE, true
        flag 20 (0x100000L): androidx.databinding.ViewDataBinding.safeUnbox(mineVm.clerkManageVisibility.get()) ? View.VISIBLE : View.GONE, false
        flag 21 (0x200000L): androidx.databinding.ViewDataBinding.safeUnbox(mineVm.clerkManageVisibility.get()) ? View.VISIBLE : View.GONE, true
        flag 22 (0x400000L): (mytSetVisibility || wmChannelSetVisibility) ? View.VISIBLE : View.GONE, false
        flag 23 (0x800000L): (mytSetVisibility || wmChannelSetVisibility) ? View.VISIBLE : View.GONE, true
        flag 24 (0x1000000L): androidx.databinding.ViewDataBinding.safeUnbox(mineVm.mytSetVisibility.get()) ? View.VISIBLE : View.GONE, false
        flag 25 (0x2000000L): androidx.databinding.ViewDataBinding.safeUnbox(mineVm.mytSetVisibility.get()) ? View.VISIBLE : View.GONE, true
        flag 26 (0x4000000L): androidx.databinding.ViewDataBinding.safeUnbox(mineVm.pickSettingVisibility.get()) ? View.VISIBLE : View.GONE, false
        flag 27 (0x8000000L): androidx.databinding.ViewDataBinding.safeUnbox(mineVm.pickSettingVisibility.get()) ? View.VISIBLE : View.GONE, true
        flag 28 (0x10000000L): androidx.databinding.ViewDataBinding.safeUnbox(mineVm.messageTipVisibility.get()) ? View.VISIBLE : View.GONE, false
        flag 29 (0x20000000L): androidx.databinding.ViewDataBinding.safeUnbox(mineVm.messageTipVisibility.get()) ? View.VISIBLE : View.GONE, true
        flag 30 (0x40000000L): androidx.databinding.ViewDataBinding.safeUnbox(mineVm.storeSettingVisibility.get()) ? View.VISIBLE : View.GONE, false
        flag 31 (0x80000000L): androidx.databinding.ViewDataBinding.safeUnbox(mineVm.storeSettingVisibility.get()) ? View.VISIBLE : View.GONE, true
        flag 32 (0x100000000L): androidx.databinding.ViewDataBinding.safeUnbox(mineVm.StockMsgSetVisibility.get()) ? View.VISIBLE : View.GONE, false
        flag 33 (0x200000000L): androidx.databinding.ViewDataBinding.safeUnbox(mineVm.StockMsgSetVisibility.get()) ? View.VISIBLE : View.GONE, true
        flag 34 (0x400000000L): androidx.databinding.ViewDataBinding.safeUnbox(mineVm.storeInfoVisibility.get()) ? View.VISIBLE : View.GONE, false
        flag 35 (0x800000000L): androidx.databinding.ViewDataBinding.safeUnbox(mineVm.storeInfoVisibility.get()) ? View.VISIBLE : View.GONE, true
        flag 36 (0x1000000000L): androidx.databinding.ViewDataBinding.safeUnbox(mineVm.pointFunVisibility.get()) ? View.VISIBLE : View.GONE, false
        flag 37 (0x2000000000L): androidx.databinding.ViewDataBinding.safeUnbox(mineVm.pointFunVisibility.get()) ? View.VISIBLE : View.GONE, true
        flag 38 (0x4000000000L): androidx.databinding.ViewDataBinding.safeUnbox(mineVm.printingVisibility.get()) ? View.VISIBLE : View.GONE, false
        flag 39 (0x8000000000L): androidx.databinding.ViewDataBinding.safeUnbox(mineVm.printingVisibility.get()) ? View.VISIBLE : View.GONE, true
        flag 40 (0x10000000000L): androidx.databinding.ViewDataBinding.safeUnbox(mineVm.movingAssistantVisibility.get()) ? View.VISIBLE : View.GONE, false
        flag 41 (0x20000000000L): androidx.databinding.ViewDataBinding.safeUnbox(mineVm.movingAssistantVisibility.get()) ? View.VISIBLE : View.GONE, true
        flag 42 (0x40000000000L): androidx.databinding.ViewDataBinding.safeUnbox(mineVm.wmChannelSetVisibility.get()) ? View.VISIBLE : View.GONE, false
        flag 43 (0x80000000000L): androidx.databinding.ViewDataBinding.safeUnbox(mineVm.wmChannelSetVisibility.get()) ? View.VISIBLE : View.GONE, true
    flag mapping end*/
}
