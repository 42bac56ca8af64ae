/*
 * Binds a list of per-channel shop-hour entries to list rows. Each row shows a channel name, up to
 * three start/end time slots with delete icons, and an add button. Every clickable view in a row
 * is tagged with its row position and routed to this adapter's onClick, which passes the view on
 * to the ShopHoursTimeListener. The listener gets only the view, so the tag is how it finds the
 * row. The adapter holds the caller's list by reference, so changes the caller makes show up at
 * the next getView.
 */
package cn.rallevex.scaffold.storeshophours;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.ShopHoursTimeResult;

import java.util.ArrayList;

public class ShopHoursListAdapter extends BaseAdapter implements View.OnClickListener{
    /**
     * The list passed in, held by reference; null is allowed and makes the adapter report zero
     * rows.
     */
    private ArrayList<ShopHoursTimeResult.StationBusinessDTO> mData;
    /**
     * Receives every row click; may be null, in which case clicks are ignored.
     */
    private ShopHoursTimeListener mListener;

    public ShopHoursListAdapter(ArrayList<ShopHoursTimeResult.StationBusinessDTO> mData, ShopHoursTimeListener mListener) {
        this.mData = mData;
        this.mListener = mListener;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        // The position is not range-checked; the list throws for positions outside it.
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id changes when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder = null;
        // Reuses a recycled row when one is given; the ViewHolder kept in its tag avoids repeating
        // the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_shop_hours_list, null);
            mHolder = new ViewHolder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        // Entries may be null; such a row is returned without rebinding its views.
        ShopHoursTimeResult.StationBusinessDTO data = mData.get(position);
        if (data == null) {
            return convertView;
        }

        mHolder.channelNameTV.setText(data.channelName);
        // Slot rows follow the slot count: two slots show the first and second rows and hide the
        // third, while an empty or null list hides all three. The first slot's texts are filled
        // for any non-empty list, the second and third only when their rows are shown.
        if (data.businessTime != null && data.businessTime.size() > 0) {
            // 处理营业时间
            int businessTimeSize = data.businessTime.size();
            // An empty start or end value shows the placeholder prompt instead of a blank.
            mHolder.startTimeChoiceTV.setText(TextUtils.isEmpty(data.businessTime.get(0).start) ? "请选择"
                    : data.businessTime.get(0).start);
            // The position tag lets the click handler find which entry this time view belongs to.
            mHolder.startTimeChoiceTV.setTag(position);
            mHolder.endTimeChoiceTV.setText(TextUtils.isEmpty(data.businessTime.get(0).end) ? "请选择" : data.businessTime.get(0).end);
            mHolder.endTimeChoiceTV.setTag(position);
            if (businessTimeSize == 1) {
                mHolder.shopHoursTime1RL.setVisibility(View.VISIBLE);
                mHolder.shopHoursTime2RL.setVisibility(View.GONE);
                mHolder.shopHoursTime3RL.setVisibility(View.GONE);
            } else if (businessTimeSize == 2) {
                mHolder.shopHoursTime1RL.setVisibility(View.VISIBLE);
                mHolder.shopHoursTime2RL.setVisibility(View.VISIBLE);
                mHolder.shopHoursTime3RL.setVisibility(View.GONE);
                mHolder.startTimeChoice2TV.setText(TextUtils.isEmpty(data.businessTime.get(1).start) ? "请选择"
                        : data.businessTime.get(1).start);
                mHolder.startTimeChoice2TV.setTag(position);
                mHolder.endTimeChoice2TV.setText(TextUtils.isEmpty(data.businessTime.get(1).end) ? "请选择" : data.businessTime.get(1).end);
                mHolder.endTimeChoice2TV.setTag(position);
            } else if (businessTimeSize == 3) {
                mHolder.shopHoursTime1RL.setVisibility(View.VISIBLE);
                mHolder.shopHoursTime2RL.setVisibility(View.VISIBLE);
                mHolder.shopHoursTime3RL.setVisibility(View.VISIBLE);

                mHolder.startTimeChoice2TV.setText(TextUtils.isEmpty(data.businessTime.get(1).start) ? "请选择"
                        : data.businessTime.get(1).start);
                mHolder.startTimeChoice2TV.setTag(position);
                mHolder.endTimeChoice2TV.setText(TextUtils.isEmpty(data.businessTime.get(1).end) ? "请选择" : data.businessTime.get(1).end);
                mHolder.endTimeChoice2TV.setTag(position);

                mHolder.startTimeChoice3TV.setText(TextUtils.isEmpty(data.businessTime.get(2).start) ? "请选择"
                        : data.businessTime.get(2).start);
                mHolder.startTimeChoice3TV.setTag(position);
                mHolder.endTimeChoice3TV.setText(TextUtils.isEmpty(data.businessTime.get(2).end) ? "请选择" : data.businessTime.get(2).end);
                mHolder.endTimeChoice3TV.setTag(position);
            }
        } else {
            mHolder.shopHoursTime1RL.setVisibility(View.GONE);
            mHolder.shopHoursTime2RL.setVisibility(View.GONE);
            mHolder.shopHoursTime3RL.setVisibility(View.GONE);
        }

        // Tags are set on every bind because recycled views still carry the position of the row
        // they last showed.
        mHolder.deleteShopHoursIV.setTag(position);
        mHolder.deleteShopHours2IV.setTag(position);
        mHolder.deleteShopHours3IV.setTag(position);
        mHolder.addShopHoursTV.setTag(position);

        // The add button hides once the slot count reaches a per-channel cap: 2 for codes 1 and 3,
        // and 3 for code 2. For example, code 2 with two slots still shows it, and with three
        // slots hides it. Other codes leave its visibility as it was.
        if (data.channelCode == 1) {
            if (data.businessTime != null && data.businessTime.size() >= 2) {
                mHolder.addShopHoursTV.setVisibility(View.GONE);
            } else {
                mHolder.addShopHoursTV.setVisibility(View.VISIBLE);
            }
        } else if (data.channelCode == 2) {
            if (data.businessTime != null && data.businessTime.size() >= 3) {
                mHolder.addShopHoursTV.setVisibility(View.GONE);
            } else {
                mHolder.addShopHoursTV.setVisibility(View.VISIBLE);
            }
        } else if (data.channelCode == 3) {
            if (data.businessTime != null && data.businessTime.size() >= 2) {
                mHolder.addShopHoursTV.setVisibility(View.GONE);
            } else {
                mHolder.addShopHoursTV.setVisibility(View.VISIBLE);
            }
        }
        // All controls share this adapter as their click listener, so setting it again on each
        // bind puts the same object back in place.
        mHolder.deleteShopHoursIV.setOnClickListener(this);
        mHolder.startTimeChoiceTV.setOnClickListener(this);
        mHolder.endTimeChoiceTV.setOnClickListener(this);

        mHolder.deleteShopHours2IV.setOnClickListener(this);
        mHolder.startTimeChoice2TV.setOnClickListener(this);
        mHolder.endTimeChoice2TV.setOnClickListener(this);

        mHolder.deleteShopHours3IV.setOnClickListener(this);
        mHolder.startTimeChoice3TV.setOnClickListener(this);
        mHolder.endTimeChoice3TV.setOnClickListener(this);

        mHolder.addShopHoursTV.setOnClickListener(this);
        return convertView;
    }

    /**
     * Caches the row's child views, looked up once when the row is inflated.
     */
    static final class ViewHolder {
        TextView channelNameTV;

        RelativeLayout shopHoursTime1RL;
        RelativeLayout shopHoursTime2RL;
        RelativeLayout shopHoursTime3RL;

        ImageView deleteShopHoursIV;
        TextView startTimeChoiceTV;
        TextView endTimeChoiceTV;

        ImageView deleteShopHours2IV;
        TextView startTimeChoice2TV;
        TextView endTimeChoice2TV;

        ImageView deleteShopHours3IV;
        TextView startTimeChoice3TV;
        TextView endTimeChoice3TV;
        TextView addShopHoursTV;

        public ViewHolder(View view) {
            channelNameTV = (TextView) view.findViewById(R.id.channelNameTV);
            shopHoursTime1RL = (RelativeLayout) view.findViewById(R.id.shopHoursTime1RL);
            shopHoursTime2RL = (RelativeLayout) view.findViewById(R.id.shopHoursTime2RL);
            shopHoursTime3RL = (RelativeLayout) view.findViewById(R.id.shopHoursTime3RL);
            deleteShopHoursIV = (ImageView) view.findViewById(R.id.deleteShopHoursIV);
            startTimeChoiceTV = (TextView) view.findViewById(R.id.startTimeChoiceTV);
            endTimeChoiceTV = (TextView) view.findViewById(R.id.endTimeChoiceTV);
            deleteShopHours2IV = (ImageView) view.findViewById(R.id.deleteShopHours2IV);
            startTimeChoice2TV = (TextView) view.findViewById(R.id.startTimeChoice2TV);
            endTimeChoice2TV = (TextView) view.findViewById(R.id.endTimeChoice2TV);
            deleteShopHours3IV = (ImageView) view.findViewById(R.id.deleteShopHours3IV);
            startTimeChoice3TV = (TextView) view.findViewById(R.id.startTimeChoice3TV);
            endTimeChoice3TV = (TextView) view.findViewById(R.id.endTimeChoice3TV);
            addShopHoursTV = (TextView) view.findViewById(R.id.addShopHoursTV);
        }
    }

    @Override
    public void onClick(View v) {
        // The view's id and its position tag identify which control and which row were clicked.
        if (mListener != null) {
            mListener.onViewClick(v);
        }
    }

    /**
     * Replaces the list reference and redraws the list; passing null empties the list.
     */
    public void setData(ArrayList<ShopHoursTimeResult.StationBusinessDTO> data) {
        mData = data;
        notifyDataSetChanged();
    }
}
