/*
 * BaseAdapter that flattens sections into one list in which each section takes a header row
 * followed by its items. Subclasses supply the section count, the item counts and the views per
 * (section, position); the final methods here convert flat positions into those pairs and memoise
 * counts and lookups. Only notifyDataSetChanged and notifyDataSetInvalidated clear the caches, so
 * a subclass must call one of them after its data changes. Example: item counts 2 and 3 give
 * position 0 as a header, 1–2 as items 0–1 of section 0, 3 as a header and 4–6 as items 0–2 of
 * section 1, for a total of 7.
 */
package cn.rallevex.scaffold.pickorder.pinnedheaderlistview;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 分组列表的适配器：每组先是一个组头，再是该组的条目。列表位置与（组，组内位置）互相换算，
 * 组头由 PinnedHeaderListView 钉在顶部。
 */
public abstract class SectionedBaseAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedSectionedHeaderAdapter {

    /**
     * Headers and items can both use 0 because getItemViewType shifts header types past the item
     * types.
     */
    private static final int HEADER_VIEW_TYPE = 0;
    private static final int ITEM_VIEW_TYPE = 0;

    /** 列表位置 -> 所在组 */
    private final SparseArray<Integer> mSectionPositionCache = new SparseArray<>();
    /** 列表位置 -> 组内位置（组头为 -1） */
    private final SparseArray<Integer> mSectionCache = new SparseArray<>();
    /** 组 -> 组内条目数 */
    private final SparseArray<Integer> mSectionCountCache = new SparseArray<>();
    /**
     * -1 marks the total as not yet computed.
     */
    private int mCount = -1;
    private int mSectionCount = -1;

    @Override
    public void notifyDataSetChanged() {
        clearCache();
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        clearCache();
        super.notifyDataSetInvalidated();
    }

    private void clearCache() {
        mSectionCache.clear();
        mSectionPositionCache.clear();
        mSectionCountCache.clear();
        mCount = -1;
        mSectionCount = -1;
    }

    @Override
    public final int getCount() {
        // Returns the cached total; the loop below runs only after a reset.
        if (mCount >= 0) {
            return mCount;
        }
        int count = 0;
        for (int i = 0; i < internalGetSectionCount(); i++) {
            count += internalGetCountForSection(i);
            // Each section adds one row for its header, even when it has no items.
            count++; // 组头
        }
        mCount = count;
        return count;
    }

    @Override
    public final Object getItem(int position) {
        // Header positions reach the subclass with a position-in-section of -1.
        return getItem(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public final long getItemId(int position) {
        return getItemId(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (isSectionHeader(position)) {
            return getSectionHeaderView(getSectionForPosition(position), convertView, parent);
        }
        return getItemView(getSectionForPosition(position), getPositionInSectionForPosition(position), convertView, parent);
    }

    @Override
    public final int getItemViewType(int position) {
        if (isSectionHeader(position)) {
            // Example: with one item type, items get type 0 and headers get 1 + 0 = 1, which stays
            // below getViewTypeCount.
            return getItemViewTypeCount() + getSectionHeaderViewType(getSectionForPosition(position));
        }
        return getItemViewType(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public final int getViewTypeCount() {
        // ListView needs every returned type to be below this count, and the shift for headers
        // keeps them within it.
        return getItemViewTypeCount() + getSectionHeaderViewTypeCount();
    }

    public final int getSectionForPosition(int position) {
        Integer cached = mSectionCache.get(position);
        if (cached != null) {
            return cached;
        }
        int sectionStart = 0;
        for (int i = 0; i < internalGetSectionCount(); i++) {
            // sectionEnd is exclusive and includes the header, so section i covers count + 1
            // positions starting at sectionStart.
            int sectionEnd = sectionStart + internalGetCountForSection(i) + 1;
            if (position >= sectionStart && position < sectionEnd) {
                mSectionCache.put(position, i);
                return i;
            }
            sectionStart = sectionEnd;
        }
        // Positions past the last section fall back to section 0 and are not cached.
        return 0;
    }

    public int getPositionInSectionForPosition(int position) {
        Integer cached = mSectionPositionCache.get(position);
        if (cached != null) {
            return cached;
        }
        int sectionStart = 0;
        for (int i = 0; i < internalGetSectionCount(); i++) {
            int sectionEnd = sectionStart + internalGetCountForSection(i) + 1;
            if (position >= sectionStart && position < sectionEnd) {
                // Subtracting 1 for the header gives -1 for the header row itself. Example: with
                // counts 2 and 3, position 4 is in section 1, which starts at 3, so it maps to 4 -
                // 3 - 1 = 0.
                int positionInSection = position - sectionStart - 1;
                mSectionPositionCache.put(position, positionInSection);
                return positionInSection;
            }
            sectionStart = sectionEnd;
        }
        // Out-of-range positions return 0 and are not cached.
        return 0;
    }

    /** 组 section 的组头在整个列表中的位置 */
    public int getPositionForSection(int section) {
        // Adds up each earlier section's items plus its header. Example: counts 2 and 3 put
        // section 1's header at 3; a section index past the end gives the total count.
        int position = 0;
        for (int i = 0; i < section && i < internalGetSectionCount(); i++) {
            position += internalGetCountForSection(i) + 1;
        }
        return position;
    }

    /**
     * Not cached: walks the sections on each call and stops early once the position lies before
     * the current section's start.
     */
    public final boolean isSectionHeader(int position) {
        int sectionStart = 0;
        for (int i = 0; i < internalGetSectionCount(); i++) {
            if (position == sectionStart) {
                return true;
            } else if (position < sectionStart) {
                return false;
            }
            sectionStart += internalGetCountForSection(i) + 1;
        }
        // Positions past the end are not headers.
        return false;
    }

    /**
     * Overriding this together with getItemViewTypeCount allows several item layouts; the values
     * must stay below that count.
     */
    public int getItemViewType(int section, int position) {
        return ITEM_VIEW_TYPE;
    }

    public int getItemViewTypeCount() {
        return 1;
    }

    public int getSectionHeaderViewType(int section) {
        return HEADER_VIEW_TYPE;
    }

    public int getSectionHeaderViewTypeCount() {
        return 1;
    }

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    /**
     * Asks the subclass for each section's item count only once per cache reset.
     */
    private int internalGetCountForSection(int section) {
        Integer cached = mSectionCountCache.get(section);
        if (cached != null) {
            return cached;
        }
        int count = getCountForSection(section);
        mSectionCountCache.put(section, count);
        return count;
    }

    /**
     * Asks the subclass for the number of sections only once per cache reset.
     */
    private int internalGetSectionCount() {
        if (mSectionCount >= 0) {
            return mSectionCount;
        }
        mSectionCount = getSectionCount();
        return mSectionCount;
    }
}
