/*
 * Base list adapter that adds a load-more footer row after the subclass's data rows whenever
 * hasMore is true. The count, the view types and the choice of row builder all derive from
 * getDataCount, and subclasses supply data rows through getDataView.
 */
package cn.rallevex.scaffold.manage.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 列表适配器基类：子类提供数据行（getDataCount / getDataView），还有更多数据时末尾多一行“加载更多”
 */
public abstract class AutoLoadAdapter extends BaseAdapter {

    private static final int TYPE_DATA = 0;
    private static final int TYPE_LOAD_MORE = 1;

    protected Context mContext;
    private boolean hasMore;

    public AutoLoadAdapter(Context context, boolean hasMore) {
        this.mContext = context;
        this.hasMore = hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        // Redraws at once, so the footer appears or disappears.
        notifyDataSetChanged();
    }

    public abstract int getDataCount();

    protected abstract View getDataView(int position, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        // E.g. 10 data rows with hasMore give 11, and position 10 is the footer.
        return getDataCount() + (hasMore ? 1 : 0);
    }

    @Override
    public int getViewTypeCount() {
        // Two types, so the list recycles footer views only into the footer and data views only
        // into data rows.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < getDataCount() ? TYPE_DATA : TYPE_LOAD_MORE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_DATA) {
            return getDataView(position, convertView, parent);
        }
        // A recycled footer is returned as is, since its text never changes; the padding is in
        // pixels.
        if (convertView == null) {
            TextView loadMore = new TextView(parent.getContext());
            loadMore.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            loadMore.setGravity(Gravity.CENTER);
            loadMore.setPadding(0, 24, 0, 24);
            loadMore.setText("加载更多…");
            convertView = loadMore;
        }
        return convertView;
    }
}
