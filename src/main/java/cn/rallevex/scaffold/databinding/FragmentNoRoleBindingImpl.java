/*
 * Binds a NoRoleVm to fragment_no_role by keeping a six-bit dirty mask and rewriting only the
 * views whose bits are set. setNoRoleVm, or a change in one of the view model's four
 * ObservableFields, sets a bit and schedules a rebind. executeBindings then takes and clears the
 * mask under the lock, re-registers observers on the current fields, reads their values and pushes
 * them into the image and three text views. Every per-field mask also includes the view model bit
 * and the invalidate-all bit, so replacing the view model or invalidating refreshes all four
 * views.
 */
package cn.rallevex.scaffold.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentNoRoleBindingImpl extends FragmentNoRoleBinding  {

    /**
     * Both are null: the layout has no included layouts and no view is located by id alone, so
     * mapBindings finds every bound view by its tag.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;

    public FragmentNoRoleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills five slots: 0 is the root RelativeLayout, 1 the title text, 2 the
        // image, 3 the content text and 4 the course text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentNoRoleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observable slots, one for each ObservableField registered in
        // executeBindings with ids 0 to 3.
        super(bindingComponent, root, 4
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        // mapBindings found these views by their tags; clearing each tag frees it for app code.
        this.imgNorole.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.txtContent.setTag(null);
        this.txtToCourse.setTag(null);
        // Stores this binding on the root view so DataBindingUtil can find it from the view.
        setRootTag(root);
        // Replaces the all-ones starting mask with only the invalidate-all bit and schedules the
        // first pass, which fills every view because every mask includes 0x20.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, since the 0x20 bit alone selects every update block.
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
        // 15 is the only variable id this binding accepts; any other id returns false and changes
        // nothing.
        if (15 == variableId) {
            setNoRoleVm((cn.rallevex.scaffold.homepage.viewmodel.NoRoleVm) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setNoRoleVm(@Nullable cn.rallevex.scaffold.homepage.viewmodel.NoRoleVm NoRoleVm) {
        // Only the view model bit is set here; observers move to the new instance's fields during
        // the next executeBindings.
        this.mNoRoleVm = NoRoleVm;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 button text, 1 background image,
        // 2 title, 3 notice text. A true result makes the library schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeNoRoleVmObservableButtonText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeNoRoleVmObservableBgImg((androidx.databinding.ObservableField<android.graphics.drawable.Drawable>) object, fieldId);
            case 2 :
                return onChangeNoRoleVmObservableTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeNoRoleVmObservableNoticeText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeNoRoleVmObservableButtonText(androidx.databinding.ObservableField<java.lang.String> NoRoleVmObservableButtonText, int fieldId) {
        // fieldId 0 is the whole-value change an ObservableField reports from set; only that marks
        // the bit, and any other id is ignored. The three handlers below follow the same rule for
        // bits 0x2, 0x4 and 0x8.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeNoRoleVmObservableBgImg(androidx.databinding.ObservableField<android.graphics.drawable.Drawable> NoRoleVmObservableBgImg, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeNoRoleVmObservableTitle(androidx.databinding.ObservableField<java.lang.String> NoRoleVmObservableTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeNoRoleVmObservableNoticeText(androidx.databinding.ObservableField<java.lang.String> NoRoleVmObservableNoticeText, int fieldId) {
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
        // Taking and clearing the mask in one locked step means a change that arrives while views
        // are updated sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String noRoleVmObservableButtonTextGet = null;
        java.lang.String noRoleVmObservableTitleGet = null;
        cn.rallevex.scaffold.homepage.viewmodel.NoRoleVm noRoleVm = mNoRoleVm;
        android.graphics.drawable.Drawable noRoleVmObservableBgImgGet = null;
        java.lang.String noRoleVmObservableNoticeTextGet = null;
        androidx.databinding.ObservableField<java.lang.String> noRoleVmObservableButtonText = null;
        androidx.databinding.ObservableField<android.graphics.drawable.Drawable> noRoleVmObservableBgImg = null;
        androidx.databinding.ObservableField<java.lang.String> noRoleVmObservableTitle = null;
        androidx.databinding.ObservableField<java.lang.String> noRoleVmObservableNoticeText = null;

        // 0x3f covers all six bits.
        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x31 is the button text bit 0x1 plus the view model bit 0x10 plus invalidate 0x20.
            // Example: a change only to observableTitle sets 0x4, so only the 0x34 block runs and
            // only the title text is rewritten.
            if ((dirtyFlags & 0x31L) != 0) {

                if (noRoleVm != null) {
                    // read noRoleVm.observableButtonText
                    noRoleVmObservableButtonText = noRoleVm.observableButtonText;
                }
                // Runs even when the field is null, so the observer on a previous view model's
                // field is dropped; with a null view model the value stays null and the view's
                // text is cleared.
                updateRegistration(0, noRoleVmObservableButtonText);


                if (noRoleVmObservableButtonText != null) {
                    // read noRoleVm.observableButtonText.get()
                    noRoleVmObservableButtonTextGet = noRoleVmObservableButtonText.get();
                }
            }
            if ((dirtyFlags & 0x32L) != 0) {

                if (noRoleVm != null) {
                    // read noRoleVm.observableBgImg
                    noRoleVmObservableBgImg = noRoleVm.observableBgImg;
                }
                updateRegistration(1, noRoleVmObservableBgImg);


                if (noRoleVmObservableBgImg != null) {
                    // read noRoleVm.observableBgImg.get()
                    noRoleVmObservableBgImgGet = noRoleVmObservableBgImg.get();
                }
            }
            if ((dirtyFlags & 0x34L) != 0) {

                if (noRoleVm != null) {
                    // read noRoleVm.observableTitle
                    noRoleVmObservableTitle = noRoleVm.observableTitle;
                }
                updateRegistration(2, noRoleVmObservableTitle);


                if (noRoleVmObservableTitle != null) {
                    // read noRoleVm.observableTitle.get()
                    noRoleVmObservableTitleGet = noRoleVmObservableTitle.get();
                }
            }
            if ((dirtyFlags & 0x38L) != 0) {

                if (noRoleVm != null) {
                    // read noRoleVm.observableNoticeText
                    noRoleVmObservableNoticeText = noRoleVm.observableNoticeText;
                }
                updateRegistration(3, noRoleVmObservableNoticeText);


                if (noRoleVmObservableNoticeText != null) {
                    // read noRoleVm.observableNoticeText.get()
                    noRoleVmObservableNoticeTextGet = noRoleVmObservableNoticeText.get();
                }
            }
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // Each view write uses the same mask as its read block, so a value is pushed only in a
            // pass that just read it.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.imgNorole, noRoleVmObservableBgImgGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, noRoleVmObservableTitleGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtContent, noRoleVmObservableNoticeTextGet);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtToCourse, noRoleVmObservableButtonTextGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): noRoleVm.observableButtonText
        flag 1 (0x2L): noRoleVm.observableBgImg
        flag 2 (0x4L): noRoleVm.observableTitle
        flag 3 (0x8L): noRoleVm.observableNoticeText
        flag 4 (0x10L): noRoleVm
        flag 5 (0x20L): null
    flag mapping end*/
}
