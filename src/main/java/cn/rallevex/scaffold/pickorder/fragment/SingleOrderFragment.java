/*
 * Shows one order's SKU categories in two linked lists: a left list of categories and a right
 * pinned-header list of items grouped by category. The order reaches the fragment through
 * newInstance, which sets the field directly and also stores a JSON copy in the arguments, so
 * onCreate can rebuild it whenever the field is still null. Tapping a left row jumps the right
 * list to that section, and user scrolling of the right list moves the left highlight to match;
 * the shared isScroll flag keeps these two directions from fighting. The notes text opens a tips
 * dialog, and the lianxi text passes the order's phoneNo to CommonUtils.callAction.
 */
package cn.rallevex.scaffold.pickorder.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.Order;
import cn.rallevex.scaffold.entity.PickingTip;
import cn.rallevex.scaffold.pickorder.adapter.CategoryAdapter;
import cn.rallevex.scaffold.pickorder.adapter.CategoryLeftAdapter;
import cn.rallevex.scaffold.pickorder.pinnedheaderlistview.PinnedHeaderListView;
import cn.rallevex.scaffold.widget.PickingTipsDialog;

import com.jd.appbase.app.BaseFragment;
import com.jd.appbase.utils.GsonUtil;

import java.util.ArrayList;

public class SingleOrderFragment extends BaseFragment {
    /**
     * Bundle key under which newInstance stores the order JSON and onCreate reads it back.
     */
    public static String SINGLEORDER_FRAGMENT = "single_order_fragment";
    CategoryLeftAdapter leftAdapter;
    ListView leftListView;
    public Order order = null;
    TextView lianxi;
    TextView notesTv;
    CategoryAdapter rightAdapter;
    PinnedHeaderListView rightListView;
    /**
     * True only while the user is scrolling the right list, so onScroll calls caused by a left-row
     * jump do not move the left highlight.
     */
    private boolean isScroll = false;
    /**
     * Built on the first notes click and then reused, so its tips reflect the order at that
     * moment.
     */
    PickingTipsDialog ptd = null;

    public static SingleOrderFragment newInstance(Order order) {
        SingleOrderFragment newFragment = new SingleOrderFragment();
        Bundle bundle = new Bundle();
        // The order is stored as a JSON String, which is Serializable; onCreate casts it back to
        // String before parsing.
        bundle.putSerializable(SINGLEORDER_FRAGMENT, GsonUtil.objectToJson(order));
        newFragment.setArguments(bundle);
        // Setting the field directly lets onCreate skip parsing for a fragment made here.
        newFragment.order = order;
        return newFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && this.order == null) {
            this.order = GsonUtil.jsonToObject(Order.class, (String) getArguments().getSerializable(SINGLEORDER_FRAGMENT));
        }
    }

    @Override
    protected void initView(View view, Bundle bundle) {
        this.leftListView = (ListView) view.findViewById(R.id.category_left_listview);
        this.rightListView = (PinnedHeaderListView) view.findViewById(R.id.category_right_listview);
        this.notesTv = (TextView) view.findViewById(R.id.notes_tv);
        // With no order, both lists are left without adapters and the notes view keeps its layout
        // state.
        if (this.order != null) {
            this.leftAdapter = new CategoryLeftAdapter(getActivity(), this.order.skuCategory);
            this.rightAdapter = new CategoryAdapter(getActivity(), this.order.orderId, this.order.skuCategory);
            this.leftListView.setAdapter(this.leftAdapter);
            this.rightListView.setAdapter(this.rightAdapter);
            Order order = this.order;
            if (order.notes != null && !order.notes.isEmpty()) {
                // 0 is View.VISIBLE; the notes row is shown only when the order has non-empty
                // notes.
                this.notesTv.setVisibility(0);
                this.notesTv.setText("备注：" + this.order.notes);
            }
        }
        this.notesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                SingleOrderFragment.this.showTipsDialog();
            }
        });
        this.lianxi = (TextView) view.findViewById(R.id.lianxi_tv);
        this.lianxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                CommonUtils.callAction(SingleOrderFragment.this.getActivity(), SingleOrderFragment.this.order.phoneNo);
            }
        });
        this.leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view2, int position, long id) {
                SingleOrderFragment.this.isScroll = false;
                SingleOrderFragment.this.leftAdapter.setSelectState(position);
                // Each preceding section contributes its items plus one header row
                int i = 0;
                // Example: with sections of 3 and 2 items, tapping position 2 gives i = (3+1) +
                // (2+1) = 7, the row of section 2's header.
                for (int i2 = 0; i2 < position; i2++) {
                    i += SingleOrderFragment.this.rightAdapter.getCountForSection(i2) + 1;
                }
                SingleOrderFragment.this.rightListView.setSelection(i);
            }
        });
        this.rightListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view2, int scrollState) {
                // 0 is AbsListView.SCROLL_STATE_IDLE; both the touch-scroll state and the fling
                // state count as user scrolling.
                if (scrollState != 0) {
                    SingleOrderFragment.this.isScroll = true;
                } else {
                    SingleOrderFragment.this.isScroll = false;
                }
            }

            @Override
            public void onScroll(AbsListView view2, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                Log.i("onScroll", "onScroll");
                if (SingleOrderFragment.this.isScroll) {
                    int i = 0;
                    // Searches the indices below the left list's child view count for the section
                    // that owns the first visible right row, highlights it and stops at the first
                    // match.
                    while (i < SingleOrderFragment.this.leftListView.getChildCount()) {
                        if (i == SingleOrderFragment.this.rightAdapter.getSectionForPosition(firstVisibleItem)) {
                            SingleOrderFragment.this.leftAdapter.setSelectState(i);
                            return;
                        }
                        i++;
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns an empty array when notes are empty; otherwise it returns one tip whose sOrderId is
     * the order's sOrderId as a string.
     */
    private PickingTip[] getTipsDialogData() {
        ArrayList<PickingTip> tipArray = new ArrayList<>();
        if (!TextUtils.isEmpty(this.order.notes)) {
            PickingTip pt1 = new PickingTip();
            pt1.sOrderId = String.valueOf(this.order.sOrderId);
            pt1.notes = this.order.notes;
            pt1.sourceTitle = this.order.sourceTitle;
            tipArray.add(pt1);
        }
        return (PickingTip[]) tipArray.toArray(new PickingTip[0]);
    }

    private void showTipsDialog() {
        if (this.ptd == null) {
            this.ptd = new PickingTipsDialog(getActivity(), getTipsDialogData());
            this.ptd.setCancelable(false);
            this.ptd.setCanceledOnTouchOutside(false);
        }
        // A dialog is not shown on a finishing activity, because its window could no longer be
        // attached.
        if (!getActivity().isFinishing()) {
            this.ptd.show();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_single_order_new;
    }
}
