/*
 * Shows the filter screen for orders waiting to be accepted. It builds a multi-choice category
 * list from the JSON list passed in, alongside three checkboxes. Confirm and reset both go through
 * postFilter, which turns the current choices into one event, posts it on the default EventBus and
 * closes the screen. Reset clears every choice first, so it posts the empty filter.
 */
package cn.rallevex.scaffold.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.Categorie;
import cn.rallevex.scaffold.listener.FilterOptionNewEvent;

import com.google.gson.reflect.TypeToken;
import com.jd.appbase.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 门店商品维度的待接订单筛选：超时、已拣完、缺货，以及商品分类（extra Categories，分类列表的 JSON）；
 * 确定时以 FilterOptionNewEvent 发出（isTimeOut 1 只看超时 / -1 不限，状态 1 / 0，分类编号以逗号分隔），重置清空后发出
 */
public class FilterActivityNew extends AppBaseActivity {

    /**
     * Stays an empty list when the extra is absent or fails to parse, so the list view simply
     * shows no rows.
     */
    private List<Categorie> categories = new ArrayList<>();
    private CheckBox timeOutCb, finishCb, lackCb;
    private ListView categoryLv;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_filter_new);
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("Categories"))) {
            List<Categorie> list = GsonUtil.jsonToList(new TypeToken<List<Categorie>>() {
            }.getType(), getIntent().getStringExtra("Categories"));
            if (list != null) {
                categories = list;
            }
        }
        timeOutCb = findViewById(R.id.timeOutCb);
        finishCb = findViewById(R.id.finishCb);
        lackCb = findViewById(R.id.lackCb);
        categoryLv = findViewById(R.id.categoryLv);
        // Names are added in the same order as categories, so a list position maps straight to the
        // same index in categories.
        List<String> names = new ArrayList<>();
        for (Categorie categorie : categories) {
            names.add(categorie.skuCategoryName);
        }
        categoryLv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        categoryLv.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        findViewById(R.id.resetBtn).setOnClickListener(v -> {
            timeOutCb.setChecked(false);
            finishCb.setChecked(false);
            lackCb.setChecked(false);
            categoryLv.clearChoices();
            // After clearing, the posted event is isTimeOut -1, both states 0 and an empty id
            // string.
            postFilter();
        });
        findViewById(R.id.confirmBtn).setOnClickListener(v -> postFilter());
    }

    private void postFilter() {
        FilterOptionNewEvent event = new FilterOptionNewEvent();
        event.isTimeOut = timeOutCb.isChecked() ? 1 : -1;
        event.finishstate = finishCb.isChecked() ? 1 : 0;
        event.quehuostate = lackCb.isChecked() ? 1 : 0;
        StringBuilder ids = new StringBuilder();
        SparseBooleanArray checked = categoryLv.getCheckedItemPositions();
        for (int i = 0; i < categories.size(); i++) {
            // The null check covers the case where the list returns no checked-position array. A
            // position missing from the array reads as false.
            if (checked != null && checked.get(i)) {
                if (ids.length() > 0) {
                    ids.append(",");
                }
                // Example: checking rows 0 and 2, with ids 11 and 35, builds "11,35". The comma is
                // added only before entries after the first.
                ids.append(categories.get(i).skuCategoryId);
            }
        }
        event.skuCategoryIds = ids.toString();
        EventBus.getDefault().post(event);
        finish();
    }
}
