/*
 * Feeds a grid of board metrics, one cell per ZbInfo showing its title and value. Cells are
 * recycled through a ViewHolder stored in each view's tag, so the text views are looked up once
 * per inflated cell. The list reference is kept as given; what the grid shows follows that list
 * each time the framework asks for a cell.
 */
package cn.rallevex.scaffold.datastore;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.ZbInfo;

/**
 * 数据看板网格：每格一项指标（名称、数值）。列表按引用持有，调用方更新后 notifyDataSetChanged 即可
 */
public class DataBoardStoreAdapter extends BaseAdapter {
    private final Activity mContext;
    /** 统计时间粒度（门店数据页传入；个人数据页传 0） */
    private final int type;
    /** 门店数据页传 true */
    private final boolean storeData;
    private final List<ZbInfo> mList;

    /**
     * The short form marks the grid as not store data, with storeData false.
     */
    public DataBoardStoreAdapter(Activity context, int type, List<ZbInfo> list) {
        this(context, type, false, list);
    }

    public DataBoardStoreAdapter(Activity context, int type, boolean storeData, List<ZbInfo> list) {
        this.mContext = context;
        this.type = type;
        this.storeData = storeData;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list yields an empty grid, so getItem is never reached.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ZbInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The first use of a cell inflates the layout and caches its two text views in a holder on
        // the tag; a reused cell reads the holder back and skips findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_data_board_store, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ZbInfo item = getItem(position);
        // A null entry skips binding, so a reused cell keeps the text it showed for its earlier
        // item.
        if (item != null) {
            holder.titleTv.setText(item.title);
            holder.valueTv.setText(item.value);
        }
        return convertView;
    }

    /**
     * Holds the two text views of one cell so binding does not search the view tree each time.
     */
    static final class ViewHolder {
        TextView titleTv;
        TextView valueTv;

        ViewHolder(View v) {
            titleTv = (TextView) v.findViewById(R.id.boardTitleTv);
            valueTv = (TextView) v.findViewById(R.id.boardValueTv);
        }
    }
}
