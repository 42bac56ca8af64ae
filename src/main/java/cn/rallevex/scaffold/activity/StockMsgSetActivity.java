/*
 * Lets the user pick which sales-level group triggers stock warnings. init builds six fixed
 * levels, restores the saved index from preferences and shows that level's name. Tapping the row
 * opens the select-level screen with the list and the current index. onActivityResult applies a
 * new index only for request 10 with result 11, then saves it and refreshes the label.
 */
package cn.rallevex.scaffold.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.SkuLevelVO;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.utils.SharePreferencesUtils;

import java.util.ArrayList;

/**
 * 库存预警消息设置：按销量等级选择哪些商品缺货时提醒（在 StockMsgSetSelectLevelActivity 中选择，结果码 11 返回 curPosition）
 */
public class StockMsgSetActivity extends BaseActivity {

    /**
     * Preference key for the chosen level, stored as its index in skuLevelList.
     */
    private static final String KEY_STOCK_MSG_LEVEL = "key_stock_msg_level";
    private static final int REQUEST_SELECT_LEVEL = 10;
    /**
     * The select-level screen must return this result code for its choice to apply; any other code
     * leaves the setting unchanged.
     */
    private static final int RESULT_SELECT_LEVEL = 11;

    private final ArrayList<SkuLevelVO> skuLevelList = new ArrayList<>();
    private TextView levelValueTv;
    private int curPosition;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_stock_msg_set;
    }

    @Override
    public void setTopTitle() {
        setTopTitle("库存预警设置");
    }

    @Override
    public void init() {
        // Each entry's array index becomes its SkuLevelVO id and is the value stored in
        // preferences, so reordering this array changes what every saved index means.
        String[] levels = {"A类商品提醒", "A~B类商品提醒", "A~C类商品提醒", "A~D类商品提醒", "A~E类商品提醒", "全部商品提醒"};
        for (int i = 0; i < levels.length; i++) {
            skuLevelList.add(new SkuLevelVO(i, levels[i]));
        }
        // With nothing saved yet, the default is the last index (5, the all-goods entry).
        curPosition = SharePreferencesUtils.readIntConfig(KEY_STOCK_MSG_LEVEL, this, levels.length - 1);
        levelValueTv = findViewById(R.id.levelValueTv);
        showLevel();
    }

    @Override
    public void setListenerForWidget() {
        findViewById(R.id.levelSetLayout).setOnClickListener((View.OnClickListener) v -> {
            Intent intent = new Intent(this, StockMsgSetSelectLevelActivity.class);
            intent.putParcelableArrayListExtra("skuLevelList", skuLevelList);
            intent.putExtra("curPosition", curPosition);
            startActivityForResult(intent, REQUEST_SELECT_LEVEL);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_LEVEL && resultCode == RESULT_SELECT_LEVEL && data != null) {
            // Falls back to the current index when the extra is missing. The range check then
            // rejects anything outside 0..size-1, for example 6 with six levels.
            int position = data.getIntExtra("curPosition", curPosition);
            if (position >= 0 && position < skuLevelList.size()) {
                curPosition = position;
                SharePreferencesUtils.writeIntConfig(KEY_STOCK_MSG_LEVEL, curPosition, this);
                showLevel();
            }
        }
    }

    private void showLevel() {
        // Expects curPosition to be a valid index into skuLevelList.
        levelValueTv.setText(skuLevelList.get(curPosition).name);
    }
}
