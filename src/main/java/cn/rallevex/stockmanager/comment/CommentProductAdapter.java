/*
 * Turns a list of commented goods into rows, showing at most showCount of them. Each row shows the
 * goods name, then for channelId 3 a numeric score beside a star, otherwise a good or bad icon
 * chosen by praiseCritic. Rows are recycled through a ViewHolder kept in the row's tag.
 */
package cn.rallevex.stockmanager.comment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.stockmanager.entity.CommentGoodsInfo;

import java.util.List;

public class CommentProductAdapter extends BaseAdapter {

    private Context context;
    List<CommentGoodsInfo> mList;
    /**
     * Caps what getCount reports: 8 items with showCount 5 give 5 rows, 3 items give 3.
     */
    private int showCount = 5;

    static class ViewHolder {
        LinearLayout scoreLayout;
        TextView mText;
        ImageView mState;
        ImageView scoreValueImg;
        TextView scoreValueTv;

        public ViewHolder(View view) {
            scoreLayout = view.findViewById(R.id.scoreLayout);
            mText = view.findViewById(R.id.name);
            mState = view.findViewById(R.id.state);
            scoreValueImg = view.findViewById(R.id.scoreValueImg);
            scoreValueTv = view.findViewById(R.id.scoreValueTv);
        }
    }

    public CommentProductAdapter(Context context, List<CommentGoodsInfo> list) {
        this.context = context;
        this.mList = list;
    }

    /**
     * Swaps the list without notifying; the rows change on the next notifyDataSetChanged or
     * redraw. setShowCount behaves the same way.
     */
    public void setmList(List<CommentGoodsInfo> mlist){
        mList = mlist;
    }

    public void setShowCount(int count) {
        this.showCount = count;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows.
        if (mList != null) {
            if (mList.size() > showCount) {
                return showCount;
            } else {
                return mList.size();
            }
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A recycled row already carries its ViewHolder in its tag; a new row is inflated and
        // tagged once.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_products, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        CommentGoodsInfo commentGoodsInfo = mList.get(position);
        if (commentGoodsInfo != null) {
            viewHolder.mText.setText(commentGoodsInfo.skuName);
            // Channel 3 rows hide the good/bad icon and show the score; a score of 0 uses the gray
            // colour and gray star, any other score the coloured ones.
            if(commentGoodsInfo.channelId == 3) {
                viewHolder.mState.setVisibility(View.GONE);
                viewHolder.scoreLayout.setVisibility(View.VISIBLE);
                viewHolder.scoreValueTv.setText(""+commentGoodsInfo.score);
                if(commentGoodsInfo.score == 0) {
                    viewHolder.scoreValueTv.setTextColor(ContextCompat.getColor(SSApplication.getInstance(),
                            com.jd.appbase.R.color.color_gray_CCCCCC));
                    viewHolder.scoreValueImg.setBackgroundResource(R.mipmap.icon_comment_star_gray);

                }else {
                    viewHolder.scoreValueTv.setTextColor(ContextCompat.getColor(SSApplication.getInstance(),
                            com.zt.common.res.R.color.color_FF7A37));
                    viewHolder.scoreValueImg.setBackgroundResource(R.mipmap.icon_comment_star);
                }
            }else {
                viewHolder.mState.setVisibility(View.VISIBLE);
                viewHolder.scoreLayout.setVisibility(View.GONE);
                // praiseCritic 1 shows the good icon; every other value, including 0, shows the
                // bad one.
                if(commentGoodsInfo.praiseCritic == 1)
                    viewHolder.mState.setBackgroundResource(R.mipmap.ic_comment_good);
                else
                    viewHolder.mState.setBackgroundResource(R.mipmap.ic_comment_bad);
            }

        }

        return convertView;
    }
}
