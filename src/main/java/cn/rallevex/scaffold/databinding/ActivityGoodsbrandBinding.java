/*
 * Abstract binding that exposes the eight views of the goods-brand search layout as public final
 * fields. The Impl subclass takes the views out of the inflated hierarchy and passes them to the
 * constructor, which stores them unchanged. Nothing here observes data or sets view content.
 */
package cn.rallevex.scaffold.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.chanven.lib.cptr.PtrClassicFrameLayout;

/**
 * Binding for R.layout.activity_goodsbrand: search box, brand history and results; no variables.
 */
public abstract class ActivityGoodsbrandBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imgback;
    @NonNull
    public final EditText ettSearchGoods;
    @NonNull
    public final ImageView imgCancel;
    /**
     * Declared as a TextView despite its name, so code must not cast it to ImageView.
     */
    @NonNull
    public final TextView imgSearch;
    @NonNull
    public final LinearLayout goodsbrandItemcontainer;
    @NonNull
    public final PtrClassicFrameLayout ptrFrameLayout;
    @NonNull
    public final ListView brandListview;
    @NonNull
    public final TextView noResult;

    /**
     * Parameters are positional; imgback and imgCancel are both ImageView, so swapping them here
     * or in the subclass compiles and silently mixes up the fields.
     */
    protected ActivityGoodsbrandBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView imgback, EditText ettSearchGoods, ImageView imgCancel, TextView imgSearch,
            LinearLayout goodsbrandItemcontainer, PtrClassicFrameLayout ptrFrameLayout, ListView brandListview, TextView noResult) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imgback = imgback;
        this.ettSearchGoods = ettSearchGoods;
        this.imgCancel = imgCancel;
        this.imgSearch = imgSearch;
        this.goodsbrandItemcontainer = goodsbrandItemcontainer;
        this.ptrFrameLayout = ptrFrameLayout;
        this.brandListview = brandListview;
        this.noResult = noResult;
    }
}
