/*
 * Abstract binding that exposes the category layout's two ListViews and one LinearLayout as public
 * final fields, set once by the Impl subclass.
 */
package cn.rallevex.scaffold.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for R.layout.activity_goodscat: the two category columns; no variables.
 */
public abstract class ActivityGoodscatBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout layoutGoods2;
    @NonNull
    public final ListView lvGoodscat1;
    @NonNull
    public final ListView lvGoodscat2;

    /**
     * Positional parameters: the subclass must pass layoutGoods2, lvGoodscat1, lvGoodscat2 in this
     * order, which is not the slot order of its id map.
     */
    protected ActivityGoodscatBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout layoutGoods2, ListView lvGoodscat1, ListView lvGoodscat2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutGoods2 = layoutGoods2;
        this.lvGoodscat1 = lvGoodscat1;
        this.lvGoodscat2 = lvGoodscat2;
    }
}
