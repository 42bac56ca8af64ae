/*
 * Lets the user choose picking areas for the task list filter. init restores the comma-separated
 * area codes saved in preferences and wires a grid whose taps toggle codes in selectedAreaCodes.
 * queryAreas then loads the area list from the server, and if nothing was restored it preselects
 * the areas flagged as bound. Confirm posts a FilterOptionsEvent carrying the selected codes and
 * finishes the screen. The activity reads the saved codes but does not write them.
 */
package cn.rallevex.scaffold.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.SSApplication;
import cn.rallevex.scaffold.common.AppConstant;
import cn.rallevex.scaffold.entity.CombineConditionResult;
import cn.rallevex.scaffold.entity.TaskFilter;
import cn.rallevex.scaffold.listener.FilterOptionsEvent;
import cn.rallevex.scaffold.webapi.PlatformNetRequest;
import cn.rallevex.scaffold.webapi.WebApiFactory;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.utils.SharePreferencesUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 任务筛选（首页多任务列表的筛选按钮打开，taskFilterType 为当前页）：选择负责的拣货分区，
 * 确定后分区编号（逗号分隔）随 FilterOptionsEvent 交给任务列表，其余筛选条件保持不变
 */
public class TaskFilterActivity extends BaseActivity {

    /**
     * Areas in server order; this order sets grid positions and the order of codes on confirm.
     */
    private final List<TaskFilter> areaList = new ArrayList<>();
    /**
     * Codes the user has selected. It may hold codes that are absent from areaList, such as
     * restored ones the server no longer returns; confirm drops those.
     */
    private final List<String> selectedAreaCodes = new ArrayList<>();
    private AreaAdapter areaAdapter;
    private int taskFilterType;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_task_filter;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Defaults to 0 when the caller passes no extra.
        taskFilterType = intent.getIntExtra("taskFilterType", 0);
    }

    @Override
    public void setTopTitle() {
        setTopTitle("任务筛选");
    }

    @Override
    public void init() {
        // The saved value is a comma-separated code list such as "A1,B2"; an empty string means no
        // saved selection, and the guard below keeps split from producing a single empty code.
        String saved = SharePreferencesUtils.readStrConfig("key_mode456_pickingAreaNos", SSApplication.getInstance(), "");
        if (!TextUtils.isEmpty(saved)) {
            selectedAreaCodes.addAll(Arrays.asList(saved.split(",")));
        }
        GridView areaGridView = findViewById(R.id.areaGridView);
        areaAdapter = new AreaAdapter();
        areaGridView.setAdapter(areaAdapter);
        areaGridView.setOnItemClickListener((parent, view, position, id) -> {
            // position indexes areaList directly because the adapter shows areaList in the same
            // order.
            String areaCode = areaList.get(position).areaCode;
            // A second tap on the same area removes its code, so each tap flips that cell's
            // selection.
            if (selectedAreaCodes.contains(areaCode)) {
                selectedAreaCodes.remove(areaCode);
            } else {
                selectedAreaCodes.add(areaCode);
            }
            areaAdapter.notifyDataSetChanged();
        });
        queryAreas();
    }

    @Override
    public void setListenerForWidget() {
        findViewById(R.id.reset_btn).setOnClickListener(v -> {
            // Reset only clears the on-screen selection; nothing is posted until confirm.
            selectedAreaCodes.clear();
            areaAdapter.notifyDataSetChanged();
        });
        findViewById(R.id.confirm_btn).setOnClickListener(v -> {
            // 只保留当前分区中存在的编号，按分区顺序拼接
            List<String> codes = new ArrayList<>();
            // Walking areaList instead of selectedAreaCodes puts codes in area order and skips
            // unknown ones. For example, areas [A,B,C] with selected [C,X,A] yield "A,C".
            for (TaskFilter area : areaList) {
                if (selectedAreaCodes.contains(area.areaCode)) {
                    codes.add(area.areaCode);
                }
            }
            // With no area selected, TextUtils.join returns an empty string, so the event carries
            // "" for areas.
            EventBus.getDefault().post(new FilterOptionsEvent(AppConstant.overTimeFlag, AppConstant.channelIds,
                    TextUtils.join(",", codes), ""));
            finish();
        });
    }

    private void queryAreas() {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getTaskFilter(), CombineConditionResult.class, new HttpRequestCallBack<CombineConditionResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(CombineConditionResult result) {
                hideProgressDialog();
                // A null result hides the dialog but leaves the grid as it was.
                if (result == null) {
                    return;
                }
                if (result.code == 0) {
                    // The list is cleared only on code 0, so an error response keeps the
                    // previously loaded areas.
                    areaList.clear();
                    if (result.result != null && result.result.areaInfoList != null) {
                        areaList.addAll(result.result.areaInfoList);
                    }
                    // 没有保存过筛选时，默认选中已绑定的分区
                    if (selectedAreaCodes.isEmpty()) {
                        for (TaskFilter area : areaList) {
                            if (area.boundFlag) {
                                selectedAreaCodes.add(area.areaCode);
                            }
                        }
                    }
                    // Redraws after both the list and the default selection are in place.
                    areaAdapter.notifyDataSetChanged();
                } else {
                    AlertToast(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
            }
        });
    }

    /**
     * Reads areaList and selectedAreaCodes straight from the activity, so calling
     * notifyDataSetChanged after changing either one is what redraws the highlights.
     */
    class AreaAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return areaList.size();
        }

        @Override
        public Object getItem(int position) {
            return areaList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A recycled cell is reused. Every bind resets its text, color and background, so
                // no cell keeps the previous item's highlight.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_goods_label, parent, false);
            }
            TextView labelTxt = convertView.findViewById(R.id.textview);
            TaskFilter area = areaList.get(position);
            labelTxt.setText(area.areaCode);
            boolean selected = selectedAreaCodes.contains(area.areaCode);
            labelTxt.setTextColor(getResources().getColor(selected ? R.color.color_blue_FF1D81FC : R.color.txt_color_mid, null));
            labelTxt.setBackgroundResource(selected ? R.drawable.bg_outstockfilter_eaf3ff : R.drawable.bg_outstockfilter_fafafa);
            return convertView;
        }
    }
}
