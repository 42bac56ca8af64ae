/*
 * Keeps a most-recent-first list of chosen brands as JSON in the shared config under one key.
 * getBrandHistory parses it and returns an empty mutable list when nothing is stored.
 * saveAndCheckBrand reads that list, drops entries with the same brandId and puts a copy of the
 * brand at the front. It then trims the list to ten entries and writes it back.
 */
package cn.rallevex.scaffold.manage.utils;

import cn.rallevex.scaffold.manage.entity.BrandBean;
import cn.rallevex.scaffold.util.SpUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 选过的品牌（最近的在前，同一品牌只留一条，最多 10 条），存在本地配置里
 */
public class GoodsBrandHistoryUtil {

    private static final String KEY_BRAND_HISTORY = "key_goods_brand_history";
    private static final int MAX_COUNT = 10;

    public static List<BrandBean.Brand> getBrandHistory() {
        String json = SpUtils.readStrConfig(KEY_BRAND_HISTORY, "");
        if (json == null || json.length() == 0) {
            return new ArrayList<>();
        }
        List<BrandBean.Brand> list = new Gson().fromJson(json, new TypeToken<List<BrandBean.Brand>>() {
        }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    public static void saveAndCheckBrand(BrandBean.Brand brand) {
        List<BrandBean.Brand> list = getBrandHistory();
        // Walking backwards keeps the indices valid during removal, so every stored duplicate is
        // dropped.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).brandId == brand.brandId) {
                list.remove(i);
            }
        }
        // Only the id, name and status are copied into the stored entry.
        BrandBean.Brand saved = new BrandBean.Brand();
        saved.brandId = brand.brandId;
        saved.brandName = brand.brandName;
        saved.status = brand.status;
        list.add(0, saved);
        while (list.size() > MAX_COUNT) {
            list.remove(list.size() - 1);
        }
        SpUtils.writeStrConfig(KEY_BRAND_HISTORY, new Gson().toJson(list));
    }
}
