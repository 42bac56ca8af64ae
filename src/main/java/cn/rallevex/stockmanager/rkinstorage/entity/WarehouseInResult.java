/*
 * Parses a JSON response body with Gson into a WarehouseInResult holding a list of WarehouseInVO,
 * and returns null when the body is null or empty.
 */
package cn.rallevex.stockmanager.rkinstorage.entity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jd.appbase.network.BaseResult;

import java.util.List;

public class WarehouseInResult extends BaseResult<WarehouseInResult> {
    public List<WarehouseInVO> result;

    @Override
    public WarehouseInResult parserT(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        return new Gson().fromJson(data, WarehouseInResult.class);
    }
}
