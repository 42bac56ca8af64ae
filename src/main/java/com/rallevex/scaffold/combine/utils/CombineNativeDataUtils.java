/*
 * Stores two lists as JSON strings in shared preferences, each under a fixed key and through the
 * application instance: the picking categories and the order title details. Each list has a save,
 * a get and a remove. Saving overwrites the previous value, get returns null when nothing is
 * stored, and remove deletes the key so that the next get returns null.
 */
package com.rallevex.scaffold.combine.utils;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.utils.GsonUtil;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.rallevex.scaffold.combine.entity.PickingCategoryInfo;
import com.rallevex.scaffold.combine.entity.PickingTitleDetail;

import java.util.List;

/**
 * 合单拣货的本地记录：拣货中的商品分类（含拣货状态）和订单标题，
 * 再次进入拣货页时用来恢复拣货状态、找出被取消或调整的订单
 */
public class CombineNativeDataUtils {
    private static final String KEY_NATIVE_DATA = "key_combine_native_category_data";
    private static final String KEY_NATIVE_TITLE_DATA = "key_combine_native_title_data";

    public static void saveNativeData(List<PickingCategoryInfo> categoryList) {
        // Serializes the whole list every time; nothing is merged with what was stored before.
        SharePreferencesUtils.writeStrConfig(KEY_NATIVE_DATA, GsonUtil.objectToJson(categoryList), BaseApplication.getInstance());
    }

    public static List<PickingCategoryInfo> getNativeData() {
        String json = SharePreferencesUtils.readStrConfig(KEY_NATIVE_DATA, BaseApplication.getInstance());
        // Stored text that is missing or empty gives null rather than an empty list, so callers
        // must check for null.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // PickingCategoryInfo objects instead of maps.
        return GsonUtil.jsonToList(new TypeToken<List<PickingCategoryInfo>>() {
        }.getType(), json);
    }

    public static void removeNativeData() {
        SharePreferencesUtils.removeConfig(KEY_NATIVE_DATA, BaseApplication.getInstance());
    }

    public static void saveNativeTitleData(List<PickingTitleDetail> titleList) {
        SharePreferencesUtils.writeStrConfig(KEY_NATIVE_TITLE_DATA, GsonUtil.objectToJson(titleList), BaseApplication.getInstance());
    }

    public static List<PickingTitleDetail> getNativeTitleData() {
        String json = SharePreferencesUtils.readStrConfig(KEY_NATIVE_TITLE_DATA, BaseApplication.getInstance());
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return GsonUtil.jsonToList(new TypeToken<List<PickingTitleDetail>>() {
        }.getType(), json);
    }

    public static void removeNativeTitleData() {
        SharePreferencesUtils.removeConfig(KEY_NATIVE_TITLE_DATA, BaseApplication.getInstance());
    }
}
