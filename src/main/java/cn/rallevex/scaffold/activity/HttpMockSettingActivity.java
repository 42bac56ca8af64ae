/*
 * Edits the three mock settings kept in SpUtils under the CommonParameter keys: an int on/off
 * switch, a mock server address and a JSON list of per-functionId entries. init loads all three
 * into the views and into settingInfoList, and the list adapter draws from that same list. Every
 * change is written back at once: the switch and address from onClick, and the whole list through
 * saveList whenever an entry is added or a row checkbox is clicked.
 */
package cn.rallevex.scaffold.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.common.CommonParameter;
import cn.rallevex.scaffold.entity.HttpMockSettingInfo;
import cn.rallevex.scaffold.util.SpUtils;

import com.google.gson.reflect.TypeToken;
import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 接口 mock 设置（辅助工具页进入）：全局开关、mock 服务地址、按 functionId 的开关列表，
 * 即 HttpMockInterceptor 读取的三项配置；每次修改立即保存。
 */
public class HttpMockSettingActivity extends BaseActivity implements View.OnClickListener {

    private CheckBox switchCb;
    private EditText addressEt;
    private TextView addressSaveTv;
    private EditText functionIdEt;
    private TextView addTv;
    private ListView listLv;
    /**
     * In-memory copy of the saved list; the adapter and saveList both work on this instance, so
     * every edit must go through it before saving.
     */
    private final List<HttpMockSettingInfo> settingInfoList = new ArrayList<>();
    private MockListAdapter adapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_http_mock_setting;
    }

    @Override
    public void setTopTitle() {
        setBackVisable(0);
        setTopTitle(getString(R.string.http_mock_title));
    }

    @Override
    public void init() {
        switchCb = findViewById(R.id.httpMockSwitchCb);
        addressEt = findViewById(R.id.httpMockAddressEt);
        addressSaveTv = findViewById(R.id.httpMockAddressSaveTv);
        functionIdEt = findViewById(R.id.httpMockFunctionIdEt);
        addTv = findViewById(R.id.httpMockAddTv);
        listLv = findViewById(R.id.httpMockListLv);

        // Any non-zero stored value counts as on, and the checkbox then writes back 1 or 0.
        switchCb.setChecked(SpUtils.readIntConfig(CommonParameter.KEY_HTTP_MOCK_SWITCH_STATE, 0) != 0);
        // Falls back to the default address when nothing has been saved yet.
        addressEt.setText(SpUtils.readStrConfig(CommonParameter.KEY_HTTP_MOCK_ADDRESS, CommonParameter.HTTP_MOCK_DEFAULT_ADDRESS));
        List<HttpMockSettingInfo> savedList = GsonUtil.jsonToList(new TypeToken<List<HttpMockSettingInfo>>() {
        }.getType(), SpUtils.readStrConfig(CommonParameter.KEY_HTTP_MOCK_FUNCTION_ID, null));
        // A missing or unparsable saved list leaves the list empty rather than null.
        if (savedList != null) {
            settingInfoList.addAll(savedList);
        }
        adapter = new MockListAdapter();
        listLv.setAdapter(adapter);
    }

    @Override
    public void setListenerForWidget() {
        // 点击（而非勾选监听）才保存，初始化时的 setChecked 不会写配置
        switchCb.setOnClickListener(this);
        addressSaveTv.setOnClickListener(this);
        addTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.httpMockSwitchCb:
                SpUtils.writeIntConfig(CommonParameter.KEY_HTTP_MOCK_SWITCH_STATE, switchCb.isChecked() ? 1 : 0);
                break;
            case R.id.httpMockAddressSaveTv:
                String address = addressEt.getText().toString().trim();
                // A blank address is ignored, so the stored address can never be cleared to empty
                // from here.
                if (!TextUtils.isEmpty(address)) {
                    SpUtils.writeStrConfig(CommonParameter.KEY_HTTP_MOCK_ADDRESS, address);
                }
                break;
            case R.id.httpMockAddTv:
                addFunctionId(functionIdEt.getText().toString().trim());
                break;
            default:
                break;
        }
    }

    /**
     * 新增的 functionId 默认开启；已在列表中的只把它打开
     */
    private void addFunctionId(String functionId) {
        if (TextUtils.isEmpty(functionId)) {
            return;
        }
        // A linear search by functionId keeps each id at most once in the list.
        HttpMockSettingInfo target = null;
        for (HttpMockSettingInfo info : settingInfoList) {
            if (functionId.equals(info.functionId)) {
                target = info;
                break;
            }
        }
        if (target == null) {
            target = new HttpMockSettingInfo();
            target.functionId = functionId;
            settingInfoList.add(target);
        }
        // Set after the search, so both a new entry and an existing one end up switched on.
        target.switchState = 1;
        functionIdEt.setText("");
        // The list is saved before the adapter refresh, so storage already holds the change when
        // the rows redraw.
        saveList();
        adapter.notifyDataSetChanged();
    }

    private void saveList() {
        SpUtils.writeStrConfig(CommonParameter.KEY_HTTP_MOCK_FUNCTION_ID, GsonUtil.objectToJson(settingInfoList));
    }

    private class MockListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return settingInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return settingInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions stand in for ids; rows carry no stable key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_http_mock_setting, parent, false);
            }
            // info is captured per call, so a reused convertView gets a new listener bound to the
            // entry for its current position.
            final HttpMockSettingInfo info = settingInfoList.get(position);
            TextView functionIdTv = convertView.findViewById(R.id.httpMockFunctionIdTv);
            final CheckBox itemCb = convertView.findViewById(R.id.httpMockItemCb);
            functionIdTv.setText(info.functionId);
            // Only a value of exactly 1 shows as checked.
            itemCb.setChecked(info.switchState == 1);
            itemCb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Changes the shared entry in place and saves the whole list, so one click
                    // persists all entries.
                    info.switchState = itemCb.isChecked() ? 1 : 0;
                    saveList();
                }
            });
            return convertView;
        }
    }
}
