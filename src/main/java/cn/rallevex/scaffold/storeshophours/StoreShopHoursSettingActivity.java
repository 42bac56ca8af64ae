/*
 * Shows each channel's business-hour slots in a list, lets the user add, delete and time-pick
 * slots, and saves them all at once. The list rows are held in mData, which the adapter also
 * displays. Row views report clicks back through onViewClick with their row position as the view
 * tag. Edits change the slot objects inside mData directly and then refresh the adapter. Saving
 * first checks that every slot has both times, then posts the whole of mData and queries again on
 * success.
 */
package cn.rallevex.scaffold.storeshophours;

import android.app.TimePickerDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.ShopHoursTimeResult;
import cn.rallevex.scaffold.webapi.WebApiFactory;
import cn.rallevex.stockmanager.PlatformNetRequest;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.network.BaseResult;
import com.jd.appbase.network.HttpRequestCallBack;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 门店营业时间设置（门店设置页的“营业时间”一行打开）：按渠道列出营业时间段，可选时间、增删时间段，保存后重新查询
 */
public class StoreShopHoursSettingActivity extends BaseActivity implements ShopHoursTimeListener {

    // 各时间段（1~3）的开始、结束时间和删除按钮
    private static final int[] START_IDS = {R.id.startTimeChoiceTV, R.id.startTimeChoice2TV, R.id.startTimeChoice3TV};
    private static final int[] END_IDS = {R.id.endTimeChoiceTV, R.id.endTimeChoice2TV, R.id.endTimeChoice3TV};
    private static final int[] DELETE_IDS = {R.id.deleteShopHoursIV, R.id.deleteShopHours2IV, R.id.deleteShopHours3IV};

    /**
     * Replaced on every successful query, so the adapter has to be given the new list through
     * setData, or it keeps showing the old rows.
     */
    private ArrayList<ShopHoursTimeResult.StationBusinessDTO> mData = new ArrayList<>();
    private ShopHoursListAdapter mAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_store_shop_hours_setting;
    }

    @Override
    public void setTopTitle() {
        setTopTitle("营业时间");
        setRightText("保存");
    }

    @Override
    public void init() {
        // The activity is passed as the listener, so row clicks come back to onViewClick.
        mAdapter = new ShopHoursListAdapter(mData, this);
        ((ListView) findViewById(R.id.shopHoursLV)).setAdapter(mAdapter);
        queryShopHours();
    }

    private void queryShopHours() {
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.queryStoreBusinessTime(), ShopHoursTimeResult.class, new HttpRequestCallBack<ShopHoursTimeResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ShopHoursTimeResult result) {
                hideProgressDialog();
                // A null result only hides the progress dialog; no message is shown.
                if (result != null) {
                    if (result.code == 0) {
                        // A null list from the server becomes an empty list, so later get and
                        // iteration calls never meet null.
                        mData = result.result != null ? result.result : new ArrayList<>();
                        mAdapter.setData(mData);
                    } else {
                        AlertToast(result.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
            }
        });
    }

    @Override
    public void onViewClick(View v) {
        // The clicked view must carry its row index in mData as an Integer tag; any other tag
        // fails the cast.
        ShopHoursTimeResult.StationBusinessDTO data = mData.get((Integer) v.getTag());
        int id = v.getId();
        if (id == R.id.addShopHoursTV) {
            if (data.businessTime == null) {
                data.businessTime = new ArrayList<>();
            }
            // The new slot has no start or end yet, so saving is refused until both are picked.
            data.businessTime.add(new ShopHoursTimeResult.StationBusinessDTO.BusinessTime());
            mAdapter.notifyDataSetChanged();
            return;
        }
        // Position i in the three id arrays means slot i of the row; for example,
        // deleteShopHours2IV removes businessTime index 1.
        for (int i = 0; i < START_IDS.length; i++) {
            if (id == DELETE_IDS[i]) {
                data.businessTime.remove(i);
                mAdapter.notifyDataSetChanged();
            } else if (id == START_IDS[i] || id == END_IDS[i]) {
                // The third argument is true only for a start-time view, so the picked value goes
                // to start; otherwise it goes to end.
                chooseTime(data.businessTime.get(i), id == START_IDS[i]);
            }
        }
    }

    /**
     * 选择时间段的开始或结束时间（HH:mm）
     */
    private void chooseTime(ShopHoursTimeResult.StationBusinessDTO.BusinessTime time, boolean isStart) {
        String current = isStart ? time.start : time.end;
        int hour = 0;
        int minute = 0;
        // The stored text is split at the first colon, so "09:30" opens the picker at hour 9,
        // minute 30. An empty value, or one with no colon, opens it at 00:00.
        if (!TextUtils.isEmpty(current) && current.contains(":")) {
            hour = Integer.parseInt(current.substring(0, current.indexOf(':')));
            minute = Integer.parseInt(current.substring(current.indexOf(':') + 1));
        }
        // The last argument true puts the picker in 24-hour mode, which matches the HH:mm text
        // written back.
        new TimePickerDialog(this, (view, hourOfDay, min) -> {
            // Pads both parts to two digits, so 9 and 5 give "09:05". The fixed locale keeps the
            // output the same on any device language.
            String value = String.format(Locale.CHINA, "%02d:%02d", hourOfDay, min);
            if (isStart) {
                time.start = value;
            } else {
                time.end = value;
            }
            mAdapter.notifyDataSetChanged();
        }, hour, minute, true).show();
    }

    /**
     * 保存：还有“请选择”的时间时不提交
     */
    @Override
    protected void rightTextAction() {
        // Null rows and rows with no slot list are skipped. The first slot missing a start or end
        // stops the save and names that row's channel.
        for (ShopHoursTimeResult.StationBusinessDTO data : mData) {
            if (data != null && data.businessTime != null) {
                for (ShopHoursTimeResult.StationBusinessDTO.BusinessTime time : data.businessTime) {
                    if (TextUtils.isEmpty(time.start) || TextUtils.isEmpty(time.end)) {
                        AlertToast("请选择" + data.channelName + "的营业时间");
                        return;
                    }
                }
            }
        }
        // Sends every channel in mData, changed or not, in a single request.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.updateStoreBusinessTime(mData), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideProgressDialog();
                if (result != null) {
                    if (result.code == 0) {
                        AlertToast("保存成功");
                        // Queries again so the list shows the values as the server stored them.
                        queryShopHours();
                    } else {
                        AlertToast(result.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
            }
        });
    }
}
