/*
 * Response holding a list of Treasury entries, with its own JSON parsing override.
 */
package cn.rallevex.stockmanager.entity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jd.appbase.network.BaseResult;

import java.util.List;

public class TreasuryListResult extends BaseResult {

    public List<Treasury> result;

    /**
     * Returns null for null or empty input; otherwise Gson builds a new instance of the runtime
     * class from the text.
     */
    @Override
    public TreasuryListResult parserT(String data) {
        if(TextUtils.isEmpty(data))
            return null;

        return new Gson().fromJson(data, getClass());
    }
}
