/*
 * Shows one order's SKU categories in two linked lists for a split pick, with a bottom scan button
 * that binds the order. Like SingleOrderFragment, the order comes from newInstance or from its
 * JSON copy in the arguments, and the left list and the pinned-header right list are kept in step
 * through the isScroll flag. In initView, the order's yn and pickStatus decide whether the bottom
 * layout is hidden, the button shows as already done, or the button becomes clickable. One onClick
 * routes the contact, notes and scan views by id. A scan starts CaptureActivity for a result; on
 * result code 100 the button is greyed out and a SaomaEvent carrying the order id is posted on the
 * default EventBus. The host activity must be a BasePickingActivity, which supplies the pick id.
 */
package cn.rallevex.scaffold.pickorder.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.Order;
import cn.rallevex.scaffold.entity.PickingTip;
import cn.rallevex.scaffold.listener.SaomaEvent;
import cn.rallevex.scaffold.pickorder.adapter.CategoryAdapter;
import cn.rallevex.scaffold.pickorder.adapter.CategoryLeftAdapter;
import cn.rallevex.scaffold.pickorder.pinnedheaderlistview.PinnedHeaderListView;
import cn.rallevex.scaffold.pickorder.window.BasePickingActivity;
import cn.rallevex.scaffold.widget.PickingTipsDialog;
import cn.rallevex.scaffold.zxing.CaptureActivity;

import com.jd.appbase.app.BaseFragment;
import com.jd.appbase.utils.GsonUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SplitOrderFragment extends BaseFragment implements View.OnClickListener {
    public static String SPLITORDER_FRAGMENT = "split_order_fragment";
    CategoryLeftAdapter leftAdapter;
    ListView leftListView;
    public Order order = null;
    TextView lianxi;
    TextView notesTv;
    private String pickId;
    CategoryAdapter rightAdapter;
    PinnedHeaderListView rightListView;
    private RelativeLayout sBottomLayout;
    Button saohuBtn;
    /**
     * Passed to startActivityForResult and checked in onActivityResult to recognise the scan's
     * reply.
     */
    int saomaRequestCode = 1002;
    /**
     * Cleared in onCreate and set true when the order is already done or a scan succeeds.
     */
    private boolean isFinished = false;
    private boolean isScroll = false;
    PickingTipsDialog ptd = null;

    public static SplitOrderFragment newInstance(Order order) {
        SplitOrderFragment newFragment = new SplitOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(SPLITORDER_FRAGMENT, GsonUtil.objectToJson(order));
        newFragment.setArguments(bundle);
        newFragment.order = order;
        return newFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.isFinished = false;
        if (getArguments() != null && this.order == null) {
            this.order = GsonUtil.jsonToObject(Order.class, (String) getArguments().getSerializable(SPLITORDER_FRAGMENT));
        }
    }

    @Override
    protected void initView(View view, Bundle bundle) {
        this.leftListView = (ListView) view.findViewById(R.id.category_left_listview);
        this.rightListView = (PinnedHeaderListView) view.findViewById(R.id.category_right_listview);
        this.notesTv = (TextView) view.findViewById(R.id.notes_tv);
        this.sBottomLayout = (RelativeLayout) view.findViewById(R.id.saoma_bottom_layout);
        this.saohuBtn = (Button) view.findViewById(R.id.saoma_btn);
        // Here the order is used before any null check, so it must be set by newInstance or the
        // arguments before the view is built.
        this.leftAdapter = new CategoryLeftAdapter(getActivity(), this.order.skuCategory);
        this.rightAdapter = new CategoryAdapter(getActivity(), this.order.orderId, this.order.skuCategory);
        this.leftListView.setAdapter(this.leftAdapter);
        this.rightListView.setAdapter(this.rightAdapter);
        if (this.order.notes != null && !this.order.notes.isEmpty()) {
            this.notesTv.setVisibility(0);
            this.notesTv.setText("备注：" + this.order.notes);
        }
        this.lianxi = (TextView) view.findViewById(R.id.lianxi_tv);
        // The cast requires the host to be a BasePickingActivity; the pick id is read once here
        // and later sent with the scan intent.
        this.pickId = ((BasePickingActivity) getActivity()).getPickId();
        Order order = this.order;
        if (order == null) {
            return;
        }
        // yn 1 hides the whole bottom layout (8 is View.GONE), and pickStatus 4 shows the button
        // as already done; the scan listener is set only in the remaining case.
        if (order.yn == 1) {
            this.isFinished = true;
            this.sBottomLayout.setVisibility(8);
        } else if (this.order.pickStatus == 4) {
            this.isFinished = true;
            setButtonEnable();
        } else {
            this.saohuBtn.setOnClickListener(this);
        }
        // The contact and notes views are wired in all three branches, and both go through
        // onClick.
        this.lianxi.setOnClickListener(this);
        this.notesTv.setOnClickListener(this);
        this.leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view2, int position, long id) {
                SplitOrderFragment.this.isScroll = false;
                SplitOrderFragment.this.leftAdapter.setSelectState(position);
                // Each preceding section contributes its items plus one header row
                int i = 0;
                // Example: with sections of 3 and 2 items, tapping position 2 selects right row
                // (3+1) + (2+1) = 7, the header of section 2.
                for (int i2 = 0; i2 < position; i2++) {
                    i += SplitOrderFragment.this.rightAdapter.getCountForSection(i2) + 1;
                }
                SplitOrderFragment.this.rightListView.setSelection(i);
            }
        });
        this.rightListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view2, int scrollState) {
                // Any non-idle scroll state means the user is moving the list; idle (0) turns off
                // left-highlight syncing again.
                if (scrollState != 0) {
                    SplitOrderFragment.this.isScroll = true;
                } else {
                    SplitOrderFragment.this.isScroll = false;
                }
            }

            @Override
            public void onScroll(AbsListView view2, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                Log.i("onScroll", "onScroll");
                if (SplitOrderFragment.this.isScroll) {
                    int i = 0;
                    // The section matching the first visible right row gets the highlight, checked
                    // only among indices below the left list's child view count.
                    while (i < SplitOrderFragment.this.leftListView.getChildCount()) {
                        if (i == SplitOrderFragment.this.rightAdapter.getSectionForPosition(firstVisibleItem)) {
                            SplitOrderFragment.this.leftAdapter.setSelectState(i);
                            return;
                        }
                        i++;
                    }
                }
            }
        });
    }

    /**
     * Switches the scan button between VISIBLE (0) and GONE (8); it uses saohuBtn, so it only
     * works after initView.
     */
    public void setButtonVisible(boolean visible) {
        if (visible) {
            this.saohuBtn.setVisibility(0);
        } else {
            this.saohuBtn.setVisibility(8);
        }
    }

    @Override
    public void onClick(View v) {
        // Routes by view id: lianxi_tv calls the order's phone, notes_tv opens the tips dialog,
        // saoma_btn starts the scan, and any other id is ignored.
        int id = v.getId();
        if (id != R.id.lianxi_tv) {
            if (id != R.id.notes_tv) {
                if (id == R.id.saoma_btn) {
                    Intent intent = new Intent(getActivity(), CaptureActivity.class);
                    // The intent carries originFlag 1, this fragment's pickId and the order's
                    // orderId.
                    intent.putExtra("originFlag", 1);
                    intent.putExtra("pickNo", this.pickId);
                    intent.putExtra("orderNo", this.order.orderId);
                    startActivityForResult(intent, this.saomaRequestCode);
                    return;
                }
                return;
            }
            showTipsDialog();
            return;
        }
        CommonUtils.callAction(getActivity(), this.order.phoneNo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scan request returning result code 100 counts; any other result leaves the
        // button as it was.
        if (requestCode == this.saomaRequestCode && resultCode == 100) {
            this.isFinished = true;
            setButtonEnable();
            EventBus.getDefault().post(new SaomaEvent(this.order.orderId, true));
        }
    }

    /**
     * Despite its name, this disables the button, turns its background and text gray, and sets its
     * label to the already_saoma_bangding string.
     */
    private void setButtonEnable() {
        this.saohuBtn.setEnabled(false);
        this.saohuBtn.setBackgroundResource(R.drawable.bg_common_btn_darkgray_no_corner);
        this.saohuBtn.setTextColor(getResources().getColor(R.color.txt_color_gray));
        this.saohuBtn.setText(getString(R.string.already_saoma_bangding));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns null with no order; otherwise it returns zero or one tip. seqNo is '#' plus
     * sOrderId, so 57 becomes "#57".
     */
    private PickingTip[] getTipsDialogData() {
        if (this.order == null) {
            return null;
        }
        ArrayList<PickingTip> tipArray = new ArrayList<>();
        if (!TextUtils.isEmpty(this.order.notes)) {
            PickingTip pt1 = new PickingTip();
            pt1.seqNo = "#" + this.order.sOrderId;
            pt1.notes = this.order.notes;
            pt1.sourceTitle = this.order.sourceTitle;
            tipArray.add(pt1);
        }
        return (PickingTip[]) tipArray.toArray(new PickingTip[0]);
    }

    private void showTipsDialog() {
        // Created once with the tips at first use; later clicks show the same dialog, which cannot
        // be cancelled by back or by touching outside.
        if (this.ptd == null) {
            this.ptd = new PickingTipsDialog(getActivity(), getTipsDialogData());
            this.ptd.setCancelable(false);
            this.ptd.setCanceledOnTouchOutside(false);
        }
        // Showing is skipped while the activity is finishing, since the dialog's window could not
        // be attached.
        if (!getActivity().isFinishing()) {
            this.ptd.show();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_split_order_new;
    }
}
