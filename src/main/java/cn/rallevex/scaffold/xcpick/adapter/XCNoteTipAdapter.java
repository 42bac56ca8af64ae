/*
 * Feeds a ListView with one row per PickingTip, inflated from item_xc_note_tip and cached through
 * a ViewHolder stored in the row tag. Each row shows a title joined from the channel name and
 * sequence number, the notes, and the phone number when there is one. Any tap on the phone view
 * goes to XCNoteTipListener with the row position and the view id, and the adapter itself changes
 * nothing. setPageEncryptInfo only stores a function id and a key list, which the owner reads back
 * through the getters.
 */
package cn.rallevex.scaffold.xcpick.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.PickingTip;
import cn.rallevex.scaffold.xcpick.listener.XCNoteTipListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the order-notes dialog (XCNoteTipDialog): channel and sequence number of the order,
 * its notes, and the customer phone, masked until revealed. Tapping a masked phone
 * (showRealStatus not 1) reports the row so the dialog asks for the real number.
 */
public class XCNoteTipAdapter extends BaseAdapter {

    private final ArrayList<PickingTip> mList;
    private final XCNoteTipListener listener;
    private String functionID;
    private List<String> encryptKeyList;

    public XCNoteTipAdapter(ArrayList<PickingTip> list, XCNoteTipListener listener) {
        // A null list becomes an empty one so that getCount and getView never see null. Otherwise
        // the caller's list itself is kept, so its changes appear after notifyDataSetChanged.
        this.mList = list == null ? new ArrayList<PickingTip>() : list;
        this.listener = listener;
    }

    /** The page (function id) and parameter keys the masked values belong to. */
    public void setPageEncryptInfo(String functionID, List<String> encryptKeyList) {
        this.functionID = functionID;
        this.encryptKeyList = encryptKeyList;
    }

    public String getFunctionID() {
        return functionID;
    }

    public List<String> getEncryptKeyList() {
        return encryptKeyList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public PickingTip getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and are not stable across
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated only when there is no recycled view. Recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_xc_note_tip, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PickingTip tip = mList.get(position);
        // The channel is the abbreviation when that is non-empty, otherwise the title, otherwise
        // empty. A null sourceTitle also gives empty.
        String channel = tip.sourceTitle == null ? "" : (TextUtils.isEmpty(tip.sourceTitle.channelAbbreviationName)
                ? (tip.sourceTitle.title == null ? "" : tip.sourceTitle.title) : tip.sourceTitle.channelAbbreviationName);
        String seq = TextUtils.isEmpty(tip.seqNo) ? "" : "#" + tip.seqNo;
        // trim removes the joining space when one side is empty. With no channel and seqNo "12",
        // the title is "#12".
        holder.title.setText((channel + " " + seq).trim());
        holder.notes.setText(tip.notes == null ? "" : tip.notes);
        // Both branches set visibility because a recycled row may carry the state of a different
        // tip.
        if (TextUtils.isEmpty(tip.phoneNo)) {
            holder.phone.setVisibility(View.GONE);
        } else {
            holder.phone.setVisibility(View.VISIBLE);
            holder.phone.setText(tip.phoneNo);
        }
        // Re-set on every bind so that a recycled row reports its current position and not the one
        // it was created for.
        holder.phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The view id reported here is always that of notePhoneTv, since this listener
                    // is only on the phone view.
                    listener.onClick(position, v.getId());
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        final TextView title;
        final TextView notes;
        final TextView phone;

        ViewHolder(View v) {
            title = v.findViewById(R.id.noteTitleTv);
            notes = v.findViewById(R.id.noteContentTv);
            phone = v.findViewById(R.id.notePhoneTv);
        }
    }
}
