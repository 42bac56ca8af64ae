/*
 * SearchLayout subclass with no changes of its own, so it behaves exactly like the bar it extends.
 */
package cn.rallevex.stockmanager.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 缺货页的搜索栏，同 SearchLayout
 */
public class SearchLayoutOutStock extends SearchLayout {

    public SearchLayoutOutStock(Context context) {
        super(context);
    }

    public SearchLayoutOutStock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
