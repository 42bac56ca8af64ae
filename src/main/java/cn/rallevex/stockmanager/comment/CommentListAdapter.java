/*
 * Binds a list of CommentOrderInfo rows to a ListView row layout, showing the order id, the score
 * and a strip of comment pictures. On each bind, clicks on the four row buttons and on each
 * picture go through handle(). handle() forwards a type code, the row position and a picture index
 * to the one HandleThirdIntListener given at construction. The list is held by reference, not
 * copied, so changes to it show after notifyDataSetChanged. Rows are recycled through a ViewHolder
 * kept in the view tag.
 */
package cn.rallevex.stockmanager.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.stockmanager.entity.CommentOrderInfo;
import cn.rallevex.stockmanager.listener.HandleThirdIntListener;

import com.jd.appbase.imageloader.GlideImageLoader;

import java.util.List;

/**
 * 评价列表。行内操作回调 listener.onHandle(type, position, index)：
 * 0 回复，1 追加回复，2 看大图（index 为图片下标），3 商品详情，4 评价痕迹
 */
public class CommentListAdapter extends BaseAdapter {

    public static final int TYPE_REPLY = 0;
    public static final int TYPE_REPLY_APPEND = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_PRODUCT = 3;
    public static final int TYPE_TRACE = 4;

    private final Context context;
    private final List<CommentOrderInfo> list;
    private final HandleThirdIntListener listener;

    public CommentListAdapter(Context context, List<CommentOrderInfo> list, HandleThirdIntListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of failing.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflate only when no recycled row is offered; otherwise reuse the holder stored in the
        // row's tag, which skips the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.stock_item_comment_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommentOrderInfo item = list.get(position);
        holder.orderIdTv.setText(item.orderIdThird);
        holder.scoreTv.setText(String.valueOf(item.scoreOrder));
        // Listeners are set on every bind, not only on inflate, because a recycled row must report
        // its new position; each lambda captures the final position parameter. Buttons send index
        // 0, which carries no meaning for them.
        holder.replyBtn.setOnClickListener(v -> handle(TYPE_REPLY, position, 0));
        holder.replyAppendBtn.setOnClickListener(v -> handle(TYPE_REPLY_APPEND, position, 0));
        holder.productBtn.setOnClickListener(v -> handle(TYPE_PRODUCT, position, 0));
        holder.traceBtn.setOnClickListener(v -> handle(TYPE_TRACE, position, 0));
        // A recycled row still holds the previous item's pictures, so they are cleared before new
        // ones are added; a null picture list leaves the strip empty.
        holder.imagesLayout.removeAllViews();
        if (item.commentpictureUrlList != null) {
            for (int i = 0; i < item.commentpictureUrlList.size(); i++) {
                final int index = i;
                ImageView imageView = new ImageView(context);
                // LayoutParams sizes are raw pixels, so each thumbnail is 120x120 px whatever the
                // screen density.
                holder.imagesLayout.addView(imageView, new LinearLayout.LayoutParams(120, 120));
                GlideImageLoader.getInstance().displayImage(item.commentpictureUrlList.get(i), R.mipmap.goods_default, imageView);
                // index is a final copy of i, so each picture reports its own slot in
                // commentpictureUrlList, e.g. the third picture of row 5 sends (2, 5, 2).
                imageView.setOnClickListener(v -> handle(TYPE_IMAGE, position, index));
            }
        }
        return convertView;
    }

    /**
     * Null-checks the listener so the adapter can be built without one; clicks are then ignored.
     */
    private void handle(int type, int position, int index) {
        if (listener != null) {
            listener.onHandle(type, position, index);
        }
    }

    /**
     * Caches the row's child views once per inflated row; the ids must exist in
     * stock_item_comment_list.
     */
    static class ViewHolder {
        TextView orderIdTv;
        TextView scoreTv;
        LinearLayout imagesLayout;
        TextView replyBtn;
        TextView replyAppendBtn;
        TextView productBtn;
        TextView traceBtn;

        ViewHolder(View view) {
            orderIdTv = (TextView) view.findViewById(R.id.orderIdTv);
            scoreTv = (TextView) view.findViewById(R.id.scoreTv);
            imagesLayout = (LinearLayout) view.findViewById(R.id.imagesLayout);
            replyBtn = (TextView) view.findViewById(R.id.replyBtn);
            replyAppendBtn = (TextView) view.findViewById(R.id.replyAppendBtn);
            productBtn = (TextView) view.findViewById(R.id.productBtn);
            traceBtn = (TextView) view.findViewById(R.id.traceBtn);
        }
    }
}
