/*
 * Binds a list of DataOrderGroup objects to a two-level expandable list, where each group row can
 * show a pick date and each child row shows one order. Child rows show the order's channel badge,
 * order number, status tags, picking-area chips, item counts, timings and pickers. getGroupView
 * and getChildView reuse recycled rows through holders stored in each view's tag. pickMode and
 * dataType are set at construction (pickMode can also change later), and they decide which ID line
 * and which timing or picker rows a child shows. Taps on a child's content layout pass that order
 * to the listener.
 */
package cn.rallevex.scaffold.datadate;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.DataOrderGroup;
import cn.rallevex.scaffold.entity.SourceTitle;
import cn.rallevex.scaffold.entity.Tag;
import cn.rallevex.scaffold.order.adapter.OrderTagRecyclerAdapter;
import cn.rallevex.scaffold.widget.MyItemDecoration;
import cn.rallevex.scaffold.widget.MyListView;
import cn.rallevex.stockmanager.listener.MyListener;

import com.jd.appbase.app.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class DataOrderAdapter extends BaseExpandableListAdapter {

    LayoutInflater layoutInflater;
    /**
     * The list object passed to the constructor is held as given, so later changes to it appear
     * once the list view redraws its rows.
     */
    List<DataOrderGroup> list;
    Activity mcontext;
    /**
     * Decides whether group rows show the pickDate header or hide it entirely.
     */
    boolean isShowDate;
    /**
     * Called from every child row's click handler without a null check, so it must be non-null
     * whenever a row can be tapped.
     */
    MyListener myListener;
    /**
     * A value of 1 shows the channel order ID and the finish time, while any other value shows the
     * combine task ID and the picker list.
     */
    private int pickMode = 1;
    /**
     * A value of 2 selects the branch that hides the duration and finish-time rows, while any
     * other value shows durations when they are positive.
     */
    private int dataType = 1;

    public DataOrderAdapter(Activity mcontext, boolean isShowDate, List<DataOrderGroup> list, int pickMode, int dataType, MyListener myListener) {
        this.layoutInflater = LayoutInflater.from(mcontext);
        this.list = list;
        this.isShowDate = isShowDate;
        this.mcontext = mcontext;
        this.myListener = myListener;
        this.pickMode = pickMode;
        this.dataType = dataType;
    }

    /**
     * Only the field changes here, so rows that are already bound keep their old text and layout
     * until they are bound again.
     */
    public void setPickMode(int pickMode) {
        this.pickMode = pickMode;
    }

    /**
     * 获得分组的数量
     *
     * @return
     */
    @Override
    public int getGroupCount() {
        return list == null ? 0 : list.size();

    }

    /**
     * 获得某个组中CHILD的数量
     *
     * @param groupPosition
     * @return
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose orderList is null counts as having no children, but the group entry itself
        // must not be null.
        return list.get(groupPosition).orderList == null ? 0 : list.get(groupPosition).orderList.size();
    }

    /**
     * 获得某个组
     *
     * @param groupPosition
     * @return
     */
    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    /**
     * 获得组内的单个CHILD
     *
     * @param groupPosition
     * @param childPosition
     * @return
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // No null check is made here, because the list view asks only for positions below the
        // count that getChildrenCount reported.
        return list.get(groupPosition).orderList.get(childPosition);
    }

    /**
     * 获得组ID
     *
     * @param groupPosition
     * @return
     */
    @Override
    public long getGroupId(int groupPosition) {
        // IDs are plain positions, so child IDs repeat across groups; hasStableIds returning false
        // tells the list view not to rely on them.
        return groupPosition;
    }

    /**
     * 组内单个对象ID（CHILD的）
     *
     * @param groupPosition
     * @param childPosition
     * @return
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * 自定义组的界面
     *
     * @param groupPosition
     * @param isExpanded    :是否伸缩状态，启动为true
     * @param convertView
     * @param parent
     * @return
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        FatherViewHolder msFatherViewHolder = null;
        // Inflates a row only when none is recycled and keeps its holder in the view tag, so later
        // binds skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_data_list_item_father, parent, false);
            msFatherViewHolder = new FatherViewHolder(convertView);
            convertView.setTag(msFatherViewHolder);
        } else {
            msFatherViewHolder = (FatherViewHolder) convertView.getTag();
        }
        // Both branches set the visibility, so a recycled header never keeps the state left by an
        // earlier group.
        if (isShowDate) {
            msFatherViewHolder.titleTime.setVisibility(View.VISIBLE);
            msFatherViewHolder.titleTime.setText(list.get(groupPosition).pickDate);
        } else {
            msFatherViewHolder.titleTime.setVisibility(View.GONE);
        }


        return convertView;
    }

    /**
     * Holds the order most recently bound by getChildView; the click handler does not read it,
     * because by then it may point at another row's order.
     */
    DataOrderGroup.OrderInfo item;

    /**
     * 自定义组内CHILD的界面
     *
     * @param groupPosition
     * @param childPosition
     * @param isLastChild
     * @param convertView
     * @param parent
     * @return
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder childViewHolder = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_data_order, parent, false);
            childViewHolder = new ViewHolder(convertView);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ViewHolder) convertView.getTag();
        }
        // When the position is out of range or the group, its orderList or the order is null, the
        // row is returned without rebinding, so a recycled row keeps whatever it showed before.
        if (list != null && groupPosition < list.size()) {

            DataOrderGroup orderGroup = list.get(groupPosition);
            if (orderGroup == null || orderGroup.orderList == null || childPosition >= orderGroup.orderList.size())
                return convertView;
            item = orderGroup.orderList.get(childPosition);
            if (item == null) {
                return convertView;
            }
            drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(50.0F);
            // If CommonUtils.setThirdTip leaves the badge GONE, it is switched to INVISIBLE so it
            // still takes up its space and the rest of the row stays aligned.
            if (null != item.orderChannel) {
                // 取渠道简称
                String channelAbbreviationName = item.orderChannel.channelAbbreviationName;
                CommonUtils.setThirdTip(childViewHolder.platformName, channelAbbreviationName,
                        item.orderChannel.backgroundColor, item.orderChannel.textColor);
                if (childViewHolder.platformName.getVisibility() == View.GONE) {
                    childViewHolder.platformName.setVisibility(View.INVISIBLE);
                }
            } else {
                childViewHolder.platformName.setVisibility(View.INVISIBLE);
            }
            // String concatenation turns a null orderNo into the text "#null".
            childViewHolder.sOrderNo.setText("#" + item.orderNo);

            // 标签
            if (null != item.statusMsgList) {

                // One Tag is built per non-null status entry, so a list of [A, null, B] produces
                // two tags named after A's and B's titles.
                List<Tag> tagList = new ArrayList<>();

                int size = item.statusMsgList.size();
                for (int i = 0; i < size; i++) {

                    SourceTitle title = item.statusMsgList.get(i);
                    if (null != title) {
                        Tag tag = new Tag();
                        tag.name = title.title;
                        tagList.add(tag);
                    }
                }

                if (tagList.size() > 0) {
                    childViewHolder.tagRecyclerView.setVisibility(View.VISIBLE);
                    // Each holder keeps its own tag adapter: the first bind creates it and later
                    // binds only replace its tags.
                    if (null == childViewHolder.tagAdapter) {
                        childViewHolder.tagAdapter = new OrderTagRecyclerAdapter(tagList);
                    } else {
                        childViewHolder.tagAdapter.setOrderTags(tagList);
                    }
                    childViewHolder.tagRecyclerView.setAdapter(childViewHolder.tagAdapter);
                } else {
                    // An empty tag list and a null one both clear the adapter, so a recycled row
                    // cannot show the previous order's tags and the next row with tags gets a new
                    // adapter.
                    childViewHolder.tagRecyclerView.setVisibility(View.GONE);
                    childViewHolder.tagRecyclerView.setAdapter(null);
                    childViewHolder.tagAdapter = null;
                }
            } else {
                childViewHolder.tagRecyclerView.setVisibility(View.GONE);
                childViewHolder.tagRecyclerView.setAdapter(null);
                childViewHolder.tagAdapter = null;
            }

            // This line can be overwritten further down: when dataType is 2 and pickMode is not 1,
            // it is replaced with the channel order ID.
            if (pickMode == 1) {
                childViewHolder.pickingNo.setText("订单号：" + item.channelOrderId);
            } else {
                childViewHolder.pickingNo.setText("合流任务号：" + item.combineTaskId);
            }

            // Chips from the order this row showed before are removed first; otherwise each rebind
            // would add more chips to the row.
            childViewHolder.areall.removeAllViews();
            if (item.pickingArea != null && item.pickingArea.size() >= 1) {
                int size = item.pickingArea.size();
                for (int i = 0; i < size; i++) {
                    SourceTitle title = item.pickingArea.get(i);

                    // Each area gets a new chip with 12sp text, 2px padding and a 5px left margin,
                    // because raw ints in setPadding and margins are pixels.
                    areaTvSum = new TextView(parent.getContext());
                    areaTvSum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    areaTvSum.setPadding(2, 2, 2, 2);
                    layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.leftMargin = 5;
                    areaTvSum.setLayoutParams(layoutParams);

                    drawable = new GradientDrawable();
                    drawable.setShape(GradientDrawable.RECTANGLE);
                    // 设置背景色
                    if (title.backgroundColor == null || TextUtils.isEmpty(title.backgroundColor)) {
                        drawable.setColor(Color.parseColor("#ffffff"));
                    } else {
                        drawable.setColor(Color.parseColor(title.backgroundColor));
                    }

                    drawable.setCornerRadius(2);
                    // 设置字体颜色
                    if (title.textColor == null || TextUtils.isEmpty(title.textColor)) {
                        areaTvSum.setTextColor(Color.parseColor("#333333"));
                    } else {
                        areaTvSum.setTextColor(Color.parseColor(title.textColor));
                    }
                    areaTvSum.setBackground(drawable);
                    areaTvSum.setText(item.pickingArea.get(i).title);
                    childViewHolder.areall.addView(areaTvSum);

                    childViewHolder.areall.setVisibility(View.VISIBLE);
                    childViewHolder.pickArea.setVisibility(View.VISIBLE);
                }
            } else {
                childViewHolder.areall.setVisibility(View.GONE);
                childViewHolder.pickArea.setVisibility(View.GONE);
            }

            // With dataType 2, the accept and pick durations and the finish time are always
            // hidden, and both pick modes end up showing the channel order ID.
            if (dataType == 2) {
                if (pickMode == 1) {
                    childViewHolder.orderTakeTime.setVisibility(View.GONE);
                } else {
                    childViewHolder.pickingNo.setText("订单号：" + item.channelOrderId);
                    childViewHolder.orderTakeTime.setVisibility(View.GONE);
                }
                childViewHolder.allPickTime.setVisibility(View.GONE);
                childViewHolder.pickFinishTimeTV.setVisibility(View.GONE);
                if (item.userList != null && item.userList.size() > 0) {
                    childViewHolder.pickerLayout.setVisibility(View.VISIBLE);
                    // A new PickerAdapter is created on every bind with this order's userList;
                    // when there are no users, the whole picker block is hidden.
                    childViewHolder.pickerListView.setAdapter(new PickerAdapter(item.userList));
                } else {
                    childViewHolder.pickerLayout.setVisibility(View.GONE);
                }
                // categoryCount fills store_total_tip and skuCount fills store_goods_tip, and both
                // are styled by CommonUtils.getSpannableStringColorSize with the dark text colour
                // and factor 1.4; every branch below sets the same two texts.
                childViewHolder.goodsCountTv.setText(CommonUtils.getSpannableStringColorSize(SSApplication.getInstance().getString(R.string.store_total_tip, item.categoryCount), SSApplication.getInstance().getResources().getColor(R.color.txt_color_dark), 1.4f));
                childViewHolder.totalCountTv.setText(CommonUtils.getSpannableStringColorSize(SSApplication.getInstance().getString(R.string.store_goods_tip, item.skuCount), SSApplication.getInstance().getResources().getColor(R.color.txt_color_dark), 1.4f));

            } else {
                // A duration is shown only when it is above zero, so 0 hides its row; positive
                // values are formatted by CommonUtils.getTimeMS.
                if (item.pickTotalTime > 0) {
                    childViewHolder.allPickTime.setVisibility(View.VISIBLE);
                    childViewHolder.allPickTime.setText("拣货时长：" + CommonUtils.getTimeMS(item.pickTotalTime));
                } else {
                    childViewHolder.allPickTime.setVisibility(View.GONE);
                }
                if (item.acceptTime > 0) {
                    childViewHolder.orderTakeTime.setVisibility(View.VISIBLE);
                    childViewHolder.orderTakeTime.setText("接单时长：" + CommonUtils.getTimeMS(item.acceptTime));
                } else {
                    childViewHolder.orderTakeTime.setVisibility(View.GONE);
                }

                // pickMode 1 shows the finish time and hides pickers, while other modes hide the
                // finish time and show pickers when there are any.
                if (pickMode == 1) {
                    childViewHolder.goodsCountTv.setText(CommonUtils.getSpannableStringColorSize(SSApplication.getInstance().getString(R.string.store_total_tip, item.categoryCount), SSApplication.getInstance().getResources().getColor(R.color.txt_color_dark), 1.4f));
                    childViewHolder.totalCountTv.setText(CommonUtils.getSpannableStringColorSize(SSApplication.getInstance().getString(R.string.store_goods_tip, item.skuCount), SSApplication.getInstance().getResources().getColor(R.color.txt_color_dark), 1.4f));

                    childViewHolder.pickerLayout.setVisibility(View.GONE);
                    childViewHolder.pickFinishTimeTV.setVisibility(View.VISIBLE);
                } else {
                    childViewHolder.pickFinishTimeTV.setVisibility(View.GONE);
                    if (item.userList != null && item.userList.size() > 0) {
                        childViewHolder.pickerLayout.setVisibility(View.VISIBLE);
                        childViewHolder.pickerListView.setAdapter(new PickerAdapter(item.userList));
                    } else {
                        childViewHolder.pickerLayout.setVisibility(View.GONE);
                    }
                    childViewHolder.goodsCountTv.setText(CommonUtils.getSpannableStringColorSize(SSApplication.getInstance().getString(R.string.store_total_tip, item.categoryCount), SSApplication.getInstance().getResources().getColor(R.color.txt_color_dark), 1.4f));
                    childViewHolder.totalCountTv.setText(CommonUtils.getSpannableStringColorSize(SSApplication.getInstance().getString(R.string.store_goods_tip, item.skuCount), SSApplication.getInstance().getResources().getColor(R.color.txt_color_dark), 1.4f));

                }
            }
            // The finish time text is set even when its view is hidden, and a null finishTime
            // appears as "null".
            childViewHolder.pickFinishTimeTV.setText("拣货完成时间：" + item.finishTime);
            // A new listener replaces the earlier one on each bind. It captures the positions and
            // reads the order from the list when tapped, so recycled rows report the order they
            // currently show.
            childViewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myListener.onHandle(list.get(groupPosition).orderList.get(childPosition));
                }
            });
        }

        return convertView;

    }

    /**
     * These are scratch objects that getChildView overwrites while it builds chips; they carry no
     * state between calls.
     */
    GradientDrawable drawable;
    LinearLayout.LayoutParams layoutParams;
    TextView areaTvSum;

    /**
     * 当选择child的时候调用
     *
     * @param groupPosition
     * @param childPosition
     * @return
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children cannot be selected through the list view itself, so taps reach callers only
        // through the contentLayout click listener.
        return false;
    }


    /**
     * Caches the group row's date TextView so recycled header rows can skip the lookup.
     */
    static final class FatherViewHolder {
        TextView titleTime;

        public FatherViewHolder(View view) {
            titleTime = (TextView) view.findViewById(R.id.titleTime);

        }
    }


    /**
     * 子 viewholder
     */
    static final class ViewHolder {
        // 分拣区
        TextView pickArea;
        // 分拣区列表
        LinearLayout areall;

        // 渠道名称
        TextView platformName;
        // 共几件货
        TextView goodsCountTv;
        // 共多少种货
        TextView totalCountTv;
        //订单号
        TextView sOrderNo;
        //拣货单号
        TextView pickingNo;
        // 拣货总时长
        TextView allPickTime;
        // 接单时长
        TextView orderTakeTime;
        // 拣货完成时间
        TextView pickFinishTimeTV;
        // 拣货员列表
        MyListView pickerListView;
        //拣货员提示
        TextView pickerHintTv;
        //拣货员信息布局
        View pickerLayout;
        // 内容布局
        ConstraintLayout contentLayout;
        // 标签
        public RecyclerView tagRecyclerView;
        /**
         * Stays null until a row with tags is bound, and goes back to null whenever the bound
         * order has no tags.
         */
        public OrderTagRecyclerAdapter tagAdapter;

        /**
         * Runs once per inflated child row. The horizontal layout manager and MyItemDecoration
         * (built from 5 and a transparent colour) are set up here because RecyclerView stacks
         * decorations, so adding one on each bind would pile them up.
         */
        public ViewHolder(View view) {
            // 分拣区
            contentLayout = view.findViewById(R.id.contentLayout);
            pickArea = view.findViewById(R.id.pickArea);
            areall = view.findViewById(R.id.areall);
            platformName = view.findViewById(R.id.platformName);
            goodsCountTv = view.findViewById(R.id.goodsCountTv);
            totalCountTv = view.findViewById(R.id.totalCountTv);
            sOrderNo = view.findViewById(R.id.sOrderNo);
            pickingNo = view.findViewById(R.id.pickingNo);
            allPickTime = view.findViewById(R.id.allPickTime);
            orderTakeTime = view.findViewById(R.id.orderTakeTime);
            pickFinishTimeTV = view.findViewById(R.id.pickFinishTimeTV);
            pickerListView = view.findViewById(R.id.pickerListView);
            pickerHintTv = view.findViewById(R.id.pickerHintTv);
            pickerLayout = view.findViewById(R.id.pickerLayout);
            // 标签
            tagRecyclerView = (RecyclerView) view.findViewById(R.id.tagRecyclerView);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext());
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            tagRecyclerView.setLayoutManager(linearLayoutManager);
            tagRecyclerView.addItemDecoration(new MyItemDecoration(BaseApplication.getInstance(), 5, R.color.transparent));

        }
    }
}
